/*
 * Corner size that adds a constant offset to another corner size and clamps the sum at zero.
 * Nested instances are collapsed at construction, so each object wraps a non-sum size directly.
 * Equality and hashing compare that inner size together with the total offset.
 */
package app.util.codec;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

public final class SumCornerSize implements CornerSize {
    public final float offset;
    public final CornerSize wrapped;

    public SumCornerSize(float offset, CornerSize corner) {
        // Flatten nested offsets into a single wrapper.
        while (corner instanceof SumCornerSize) {
            SumCornerSize inner = (SumCornerSize) corner;
            corner = inner.wrapped;
            offset += inner.offset;
        }

        this.wrapped = corner;
        this.offset = offset;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        // wrapped must be non-null. Example: a wrapped size of 4 with offset -6 gives max(0, -2) =
        // 0.
        return Math.max(0.0F, this.wrapped.getCornerSize(bounds) + this.offset);
    }

    @Override
    public boolean equals(Object object) {
        boolean result = true;
        if (this == object) {
            return true;
        } else if (!(object instanceof app.util.codec.SumCornerSize)) {
            return false;
        } else {
            final SumCornerSize other = (SumCornerSize)object;
            CornerSize otherWrapped = other.wrapped;
            CornerSize ownWrapped = this.wrapped;
            return ownWrapped.equals(otherWrapped) && this.offset == other.offset ? result : false;
        }
    }

    @Override
    public int hashCode() {
        Object[] values = new Object[2];
        Float boxedOffset = Float.valueOf(this.offset);
        values[0] = this.wrapped;
        values[1] = boxedOffset;
        return Arrays.hashCode(values);
    }
}
