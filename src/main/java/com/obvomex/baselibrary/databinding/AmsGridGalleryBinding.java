/*
 * Binds one grid-gallery cell: a ConstraintLayout root that is also exposed as constImgView,
 * holding one ImageView. inflate creates the cell and calls bind. bind casts the root, finds
 * img_gallery, and throws a NullPointerException naming it if the image is absent.
 */
package com.obvomex.baselibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.baselibrary.R;

public final class AmsGridGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constImgView;

  @NonNull
  public final ImageView imgGallery;

  private AmsGridGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constImgView, @NonNull ImageView imgGallery) {
    this.rootView = rootView;
    this.constImgView = constImgView;
    this.imgGallery = imgGallery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmsGridGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmsGridGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the cell root reaches bind; attaching, when requested, is done by addView
    // on a non-null parent.
    View root = inflater.inflate(R.layout.ams_grid_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmsGridGalleryBinding bind(@NonNull View rootView) {
    // The root doubles as constImgView, so no lookup is needed; this cast runs before the lookup
    // and throws ClassCastException for a root of another type.
    ConstraintLayout constImgView = (ConstraintLayout) rootView;

    int id = R.id.img_gallery;
    ImageView imgGallery = ViewBindings.findChildViewById(rootView, id);
    // The message uses the resource name, so a missing image is reported as img_gallery rather
    // than a bare integer.
    if (imgGallery == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AmsGridGalleryBinding((ConstraintLayout) rootView, constImgView, imgGallery);
  }
}
