/*
 * Wraps a gallery item whose ConstraintLayout root contains one required ImageView, ivProduct.
 * inflate creates the view tree and calls bind. bind finds the ImageView by id below the root and
 * either returns the binding or throws a NullPointerException naming the missing id.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

public final class LayoutItemGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivProduct;

  private LayoutItemGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivProduct) {
    this.rootView = rootView;
    this.ivProduct = ivProduct;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so parent only supplies layout params; attaching via
    // addView requires a non-null parent.
    View root = inflater.inflate(2131558631, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemGalleryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.ivProduct;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after the lookup, so with a wrong root type and a
      // missing ImageView, the missing-view error is the one thrown.
      return new LayoutItemGalleryBinding((ConstraintLayout) rootView, ivProduct);
    }
    // getResourceName yields the full package:type/entry name of R.id.ivProduct for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
