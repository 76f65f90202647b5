/*
 * Corner size that ignores the shape bounds and always reports the fixed size given at
 * construction, with equality based on that size.
 */
package app.util.codec;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class AbsoluteCornerSize implements CornerSize {

    public final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        return this.size;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (this == other) {
            return true;
        }
        if (!(other instanceof AbsoluteCornerSize)) {
            return false;
        }
        final AbsoluteCornerSize absoluteCornerSize = (AbsoluteCornerSize) other;
        // Two instances are equal exactly when their sizes compare equal with primitive ==.
        return size != absoluteCornerSize.size ? false : result;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode of a one-element array gives 31 + Float.hashCode(size).
        return Arrays.hashCode(new Object[]{Float.valueOf(size)});
    }
}
