/*
 * Corner size that never exceeds half the shorter side of the bounds, so the configured size is
 * clipped on small shapes.
 */
package app.util.codec;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class CappedCornerSize implements CornerSize {
    public final float size;

    public CappedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        float width = bounds.width();
        float divisor = 2.0F;
        float halfWidth = width / divisor;
        float halfHeight = bounds.height() / divisor;
        float limit = Math.min(halfWidth, halfHeight);
        // Example: bounds 100 wide and 40 high give limit min(50, 20) = 20, so a size of 30 yields
        // 20 and a size of 12 stays 12.
        return Math.min(this.size, limit);
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (this == other) {
            return true;
        } else if (!(other instanceof app.util.codec.CappedCornerSize)) {
            return false;
        } else {
            final CappedCornerSize capped = (CappedCornerSize)other;
            return this.size != capped.size ? false : result;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.size)});
    }
}
