/*
 * Binds fragment_gallery: a title bar, a tab layout, a RecyclerView of product images and a cancel
 * card with an image, all under a RelativeLayout root. inflate builds the tree and hands it to
 * bind. bind looks up the five children in that order and stops with a NullPointerException naming
 * the first one not found. The root is stored in two fields under two names, and both refer to the
 * same object.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.google.android.material.tabs.TabLayout;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Holds the views of fragment_gallery: close button, thumbnails or tabs, on a root named rootView.
 */
public final class FragmentGalleryBinding implements ViewBinding {
  /**
   * The trailing underscore keeps this private field apart from the public rootView; getRoot
   * returns this one.
   */
  @NonNull
  private final RelativeLayout rootView_;

  /**
   * Same instance as rootView_, so code may use either; changing the root's type means changing
   * both fields and both casts in bind.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RecyclerView rvAllProductImages;

  /**
   * cvCancel and ivCancel are looked up separately, so each needs its own id in the layout for
   * bind to succeed.
   */
  @NonNull
  public final CardView cvCancel;

  @NonNull
  public final ImageView ivCancel;

  private FragmentGalleryBinding(@NonNull RelativeLayout rootView_, @NonNull RelativeLayout rootView, @NonNull AMSTitleBar amsTitleBar, @NonNull TabLayout tabLayout, @NonNull RecyclerView rvAllProductImages, @NonNull CardView cvCancel, @NonNull ImageView ivCancel) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.tabLayout = tabLayout;
    this.rvAllProductImages = rvAllProductImages;
    this.cvCancel = cvCancel;
    this.ivCancel = ivCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only when attachToParent is true; that case requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; its id names the missing view.
    int id;
    missingId: {
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.rvAllProductImages;
      RecyclerView rvAllProductImages = ViewBindings.findChildViewById(rootView, id);
      if (rvAllProductImages == null) {
        break missingId;
      }

      id = R.id.cvCancel;
      CardView cvCancel = ViewBindings.findChildViewById(rootView, id);
      if (cvCancel == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      // The first two arguments are the same cast of rootView, filling rootView_ and rootView; a
      // root that is not a RelativeLayout throws ClassCastException here.
      return new FragmentGalleryBinding((RelativeLayout) rootView, (RelativeLayout) rootView, amsTitleBar, tabLayout, rvAllProductImages, cvCancel, ivCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
