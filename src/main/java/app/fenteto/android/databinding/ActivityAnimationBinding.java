/*
 * Gives typed access to the views of the activity_animation layout, found once when the binding is
 * made. Both inflate overloads build the tree and pass it to bind. bind looks up cvMain and then
 * fl_animation_container under the root and throws if either is missing, so a binding exists only
 * when all its views are present.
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

/**
 * Holds the views of activity_animation: the Compose screen of the language download and a
 * container for the offline screen.
 */
public final class ActivityAnimationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView cvMain;

  @NonNull
  public final FrameLayout flAnimationContainer;

  /**
   * Private: instances come only from bind.
   */
  private ActivityAnimationBinding(@NonNull FrameLayout rootView, @NonNull ComposeView cvMain, @NonNull FrameLayout flAnimationContainer) {
    this.rootView = rootView;
    this.cvMain = cvMain;
    this.flAnimationContainer = flAnimationContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the root's layout params; with
    // attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnimationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.cvMain;
      ComposeView cvMain = ViewBindings.findChildViewById(rootView, id);
      if (cvMain == null) {
        break missingId;
      }

      id = R.id.fl_animation_container;
      FrameLayout flAnimationContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAnimationContainer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose top view is another type throws
      // ClassCastException.
      return new ActivityAnimationBinding((FrameLayout) rootView, cvMain, flAnimationContainer);
    }
    // The message carries the full resource name, in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
