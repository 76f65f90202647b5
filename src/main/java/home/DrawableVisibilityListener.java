/*
 * Callback that receives a Boolean and, when it is true, replaces the ImageView's drawable; a
 * false value leaves the image as it is. The id selects the drawable: ids 0, 2, 4 and 6 load
 * aa_payment_methods, while ids 1, 3, 5 and every other id load aa_payment_method. Drawables are
 * loaded through the fragment's context, so the fragment must still be attached whenever true
 * arrives.
 */
package home;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.fenteto.android.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Sets the wishlist heart when the passed boolean is true: even ids (after an add) use
 * aa_payment_methods, the full heart; odd ids (after a removal) use aa_payment_method, the empty one.
 */
public final class DrawableVisibilityListener implements Function1 {
    /**
     * Used only for requireContext. If the fragment is detached when true arrives, requireContext
     * throws IllegalStateException and the image stays unchanged.
     */
    public final HomeFragment fragment;
    /**
     * The view whose drawable is replaced; it is only touched when the Boolean is true.
     */
    public final ImageView imageView;
    /**
     * Fixed at construction; it picks one of the two drawables in invoke.
     */
    public final int id;

    public DrawableVisibilityListener(ImageView button, HomeFragment fragment, int id) {
        this.id = id;
        this.imageView = button;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        if (id == 0) {
            // obj must be a Boolean; null or any other type fails at this cast or at unboxing,
            // before any drawable is loaded.
            boolean show = ((Boolean) obj).booleanValue();
            if (show) {
                imageView.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.aa_payment_methods));
            }
            // Each branch returns Unit, because Function1 requires an Object result even though
            // nothing is produced.
            return Unit.INSTANCE;
        } else if (id == 1) {
            boolean show2 = ((Boolean) obj).booleanValue();
            if (show2) {
                imageView.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.aa_payment_method));
            }
            return Unit.INSTANCE;
        } else if (id == 2) {
            boolean show3 = ((Boolean) obj).booleanValue();
            if (show3) {
                imageView.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.aa_payment_methods));
            }
            return Unit.INSTANCE;
        } else if (id == 3) {
            boolean show4 = ((Boolean) obj).booleanValue();
            if (show4) {
                imageView.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.aa_payment_method));
            }
            return Unit.INSTANCE;
        } else if (id == 4) {
            boolean show5 = ((Boolean) obj).booleanValue();
            if (show5) {
                imageView.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.aa_payment_methods));
            }
            return Unit.INSTANCE;
        } else if (id == 5) {
            boolean show6 = ((Boolean) obj).booleanValue();
            if (show6) {
                imageView.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.aa_payment_method));
            }
            return Unit.INSTANCE;
        } else if (id == 6) {
            boolean show7 = ((Boolean) obj).booleanValue();
            if (show7) {
                imageView.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.aa_payment_methods));
            }
            return Unit.INSTANCE;
        } else {
            boolean show8 = ((Boolean) obj).booleanValue();
            if (show8) {
                imageView.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.aa_payment_method));
            }
            return Unit.INSTANCE;
        }
    }
}
