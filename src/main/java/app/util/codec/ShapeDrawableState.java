/*
 * Shareable drawable state that records shape, tint, paint and geometry settings and turns them
 * into a fresh MaterialShapeDrawable on demand. Both constructors start from the same defaults.
 * The second then copies another state's values, sharing its model, color lists and overlay
 * provider but giving it its own padding Rect. newDrawable passes on only the model, fill, stroke
 * and general tints, tint mode, alpha, elevation, paint style and padding. The corner radius,
 * scales, translation and shadow fields are carried between states but are not read there.
 */
package app.util.codec;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.elevation.ElevationOverlayProvider;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public class ShapeDrawableState extends Drawable.ConstantState {
    public float cornerRadius;
    public ColorStateList fillTint;
    public float scaleX;
    public int shadowAlpha;
    public ColorStateList strokeTint;
    public float scaleY;
    public int alpha;
    public float elevation;
    public float translationX;
    public int shadowColor;
    public ColorStateList tint;
    public PorterDuff.Mode tintMode;
    public ShapeAppearanceModel shapeModel;
    public Rect padding;
    public ElevationOverlayProvider shadowEffect;
    public Paint.Style style;

    /**
     * Defaults are fully opaque alpha 255, unit scales, SRC_IN tint mode, fill-and-stroke style,
     * and no tints, padding or overlay provider; cornerRadius keeps the float default 0.
     */
    public ShapeDrawableState(ShapeAppearanceModel model) {
        this.fillTint = null;
        this.strokeTint = null;
        this.tint = null;
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.padding = null;
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.alpha = 255;
        this.elevation = 0.0F;
        this.translationX = 0.0F;
        this.shadowColor = 0;
        this.shadowAlpha = 0;
        this.style = Paint.Style.FILL_AND_STROKE;
        this.shapeModel = model;
        this.shadowEffect = null;
    }

    /**
     * source must be non-null, since its fields are read directly.
     */
    public ShapeDrawableState(ShapeDrawableState source) {
        this.fillTint = null;
        this.strokeTint = null;
        this.tint = null;
        this.tintMode = PorterDuff.Mode.SRC_IN;
        this.padding = null;
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.alpha = 255;
        this.elevation = 0.0F;
        this.translationX = 0.0F;
        this.shadowColor = 0;
        this.shadowAlpha = 0;
        this.style = Paint.Style.FILL_AND_STROKE;
        this.shapeModel = source.shapeModel;
        this.shadowEffect = source.shadowEffect;
        this.cornerRadius = source.cornerRadius;
        this.fillTint = source.fillTint;
        this.strokeTint = source.strokeTint;
        this.tintMode = source.tintMode;
        this.tint = source.tint;
        this.alpha = source.alpha;
        this.scaleX = source.scaleX;
        this.shadowAlpha = source.shadowAlpha;
        this.scaleY = source.scaleY;
        this.elevation = source.elevation;
        this.translationX = source.translationX;
        this.shadowColor = source.shadowColor;
        this.style = source.style;
        // Padding is copied into a new Rect so that later edits to one state's padding do not move
        // the other's; a null padding stays null.
        if (source.padding != null) {
            this.padding = new Rect(source.padding);
        }

    }

    /**
     * Returning 0 reports no configuration-change bits for drawables made from this state.
     */
    public final int getChangingConfigurations() {
        return 0;
    }

    public Drawable newDrawable() {
        // MaterialShapeDrawable takes its own state class only through a protected constructor, so
        // the public one is used and this state's values are applied through its setters.
        MaterialShapeDrawable drawable = new MaterialShapeDrawable(this.shapeModel);
        drawable.setFillColor(this.fillTint);
        drawable.setStrokeTint(this.strokeTint);
        drawable.setTintList(this.tint);
        drawable.setTintMode(this.tintMode);
        drawable.setAlpha(this.alpha);
        drawable.setElevation(this.elevation);
        drawable.setPaintStyle(this.style);
        if (this.padding != null) {
            drawable.setPadding(this.padding.left, this.padding.top, this.padding.right, this.padding.bottom);
        }
        // Each new drawable starts with pathDirty set, because no path has been built for it from
        // this state yet; invalidateSelf() is what sets it.
        drawable.invalidateSelf();
        return drawable;
    }
}
