package app.util.codec;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public final class CutCornerTreatment extends CornerTreatment {
    @Override
    public final
    void getCornerPath(ShapePath shapePath, float cornerAngle, float angle, float radius) {
        // The cut is drawn for a right-angle corner whatever cornerAngle is; angle scales the cut.
        shapePath.reset(0.0F, radius * angle, 180.0F, 90.0F);
        final double rightAngle = Math.toRadians(90.0F);
        // sin(90°) is 1 and sin(0°) is 0, so the line runs straight from (0, radius*angle) to
        // (radius*angle, 0).
        float endX = (float) (Math.sin(rightAngle) * (double) radius * (double) angle);
        double zeroAngle = Math.toRadians(0.0F);
        float endY = (float)(Math.sin(zeroAngle) * (double) radius * (double) angle);
        shapePath.lineTo(endX, endY);
    }
}
