/*
 * Binds the ams_button_compose layout, a RelativeLayout root with a single Jetpack Compose
 * ComposeView child. inflate creates the tree and bind looks up that one child by id, returning
 * the holder if it is found and otherwise throwing a NullPointerException that names the id.
 */
package com.obvomex.baselibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.baselibrary.R;

public final class AmsButtonComposeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the plain androidx ComposeView, not the library's AmsComposeView used in the other
   * button layout.
   */
  @NonNull
  public final ComposeView amsComposeView;

  private AmsButtonComposeBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView amsComposeView) {
    this.rootView = rootView;
    this.amsComposeView = amsComposeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmsButtonComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmsButtonComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.ams_button_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmsButtonComposeBinding bind(@NonNull View rootView) {
    // On a failed lookup, id holds the ID of the missing view.
    int id;
    missingId: {
      id = R.id.ams_compose_view;
      ComposeView amsComposeView = ViewBindings.findChildViewById(rootView, id);
      if (amsComposeView == null) {
        break missingId;
      }

      // With a single required child, the labelled block has one exit; the cast to RelativeLayout
      // throws ClassCastException for any other root type.
      return new AmsButtonComposeBinding((RelativeLayout) rootView, amsComposeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
