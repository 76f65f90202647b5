/*
 * Wraps one inflated full-width photo in a binding holding its root FrameLayout and the ImageView
 * inside it. Either inflate overload inflates layout_item_product_detail_photo unattached, adds it
 * to the parent only when asked, and finishes in bind. bind requires the root to be a FrameLayout
 * and one ImageView child with the ivPhoto id; otherwise it throws. flPhoto is the root again.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.fenteto.android.R;

/**
 * Views of layout_item_product_detail_photo: one full-width image (a banner slide).
 */
public final class LayoutItemProductDetailPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flPhoto;

  @NonNull
  public final ImageView ivPhoto;

  private LayoutItemProductDetailPhotoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flPhoto, @NonNull ImageView ivPhoto) {
    this.rootView = rootView;
    this.flPhoto = flPhoto;
    this.ivPhoto = ivPhoto;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemProductDetailPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller adds getRoot() to a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemProductDetailPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens by hand afterward because inflate with attach true returns the parent,
    // while bind needs the photo's own root.
    View root = inflater.inflate(R.layout.layout_item_product_detail_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemProductDetailPhotoBinding bind(@NonNull View rootView) {
    // id holds the latest lookup, so after a break it names the view that is missing.
    int id;
    missingId: {
      // Throws ClassCastException when the root is not a FrameLayout; flPhoto and rootView end up
      // as the same view.
      FrameLayout flPhoto = (FrameLayout) rootView;

      id = R.id.ivPhoto;
      // A null result breaks out to the exception below, whose message carries the resource name
      // of ivPhoto.
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      return new LayoutItemProductDetailPhotoBinding((FrameLayout) rootView, flPhoto, ivPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
