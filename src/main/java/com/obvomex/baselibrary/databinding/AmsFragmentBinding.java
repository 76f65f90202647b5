/*
 * Binds a layout whose only view is a FrameLayout root, exposed both by getRoot and by
 * amsHomeContainer. inflate creates the layout and calls bind, which needs no child lookups and
 * just casts the root.
 */
package com.obvomex.baselibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvomex.baselibrary.R;

public final class AmsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout amsHomeContainer;

  private AmsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout amsHomeContainer) {
    this.rootView = rootView;
    this.amsHomeContainer = amsHomeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind gets the FrameLayout root; addView below attaches it on request.
    View root = inflater.inflate(R.layout.ams_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmsFragmentBinding bind(@NonNull View rootView) {
    // The explicit null check gives the message "rootView" instead of a failure at the cast or the
    // constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // amsHomeContainer and rootView end up as the same object; a root that is not a FrameLayout
    // throws ClassCastException here.
    FrameLayout amsHomeContainer = (FrameLayout) rootView;

    return new AmsFragmentBinding((FrameLayout) rootView, amsHomeContainer);
  }
}
