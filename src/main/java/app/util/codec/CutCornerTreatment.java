package app.util.codec;

import shape.ComparatorUtils;

public final class CutCornerTreatment extends ComparatorUtils {
    @Override
    public final
    void getCornerPath(PathBuilder shapePath, float angle, float radius) {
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
