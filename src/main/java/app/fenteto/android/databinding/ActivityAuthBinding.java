/*
 * Gives typed access to the views of the activity_auth layout: the root FrameLayout, the
 * fl_auth_container frame and the imgAllApps floating view. inflate hands a freshly inflated tree
 * to bind. bind finds the two children by id, in that order, and throws naming the first one that
 * is absent, so no binding is built from a partial layout.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.floatingIcon.AMSFloatingView;

/**
 * Holds the views of activity_auth: the container of the demo's admin login and app list.
 */
public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flAuthContainer;

  @NonNull
  public final AMSFloatingView imgAllApps;

  private ActivityAuthBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flAuthContainer, @NonNull AMSFloatingView imgAllApps) {
    this.rootView = rootView;
    this.flAuthContainer = flAuthContainer;
    this.imgAllApps = imgAllApps;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's XML layout params are dropped, since LayoutInflater has nothing
    // to generate them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    // Attaching happens here rather than inside inflate, so the view is added once; parent must
    // then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.fl_auth_container;
      FrameLayout flAuthContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAuthContainer == null) {
        break missingId;
      }

      id = R.id.imgAllApps;
      AMSFloatingView imgAllApps = ViewBindings.findChildViewById(rootView, id);
      if (imgAllApps == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityAuthBinding((FrameLayout) rootView, flAuthContainer, imgAllApps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
