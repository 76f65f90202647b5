/*
 * Gives typed access to the views of the activity_main layout under a FrameLayout root: the
 * fl_container frame, a ComposeView and the allAps floating view. bind looks them up in that order
 * below the root and throws a NullPointerException naming the first one absent. inflate produces
 * the tree and defers to bind, so both paths check the same views.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.floatingIcon.AMSFloatingView;

/**
 * Holds the views of activity_main: the splash's fragment container, the language-download overlay
 * and the demo's all-apps button.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final AMSFloatingView allAps;

  /**
   * Private; bind is the only caller.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flContainer, @NonNull ComposeView composeView, @NonNull AMSFloatingView allAps) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.composeView = composeView;
    this.allAps = allAps;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; addView below attaches it when asked, and then
    // a null parent throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.composeView;
      // Searches the descendants of rootView, excluding rootView itself.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.allAps;
      AMSFloatingView allAps = ViewBindings.findChildViewById(rootView, id);
      if (allAps == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityMainBinding((FrameLayout) rootView, flContainer, composeView, allAps);
    }
    // id still holds the id of the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
