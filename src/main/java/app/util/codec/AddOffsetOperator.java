/*
 * Corner operator that grows every non-relative corner size by a fixed offset by wrapping it in a
 * SumCornerSize, while RelativeCornerSize instances pass through untouched.
 */
package app.util.codec;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class AddOffsetOperator implements ShapeAppearanceModel.CornerSizeUnaryOperator {
    public final float offset;

    public AddOffsetOperator(float value) {
        this.offset = value;
    }

    @Override
    public final CornerSize apply(CornerSize size) {
        return size instanceof RelativeCornerSize ? size : new SumCornerSize(this.offset, size);
    }
}
