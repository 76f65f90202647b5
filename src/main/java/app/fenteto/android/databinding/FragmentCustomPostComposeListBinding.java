/*
 * Binds the custom post compose list layout, a FrameLayout root with two required children, to
 * typed fields. The inflate overloads inflate the layout and pass the root to bind. bind finds the
 * title bar and then the post view by id, and builds the binding only when both exist; otherwise
 * it throws naming the first missing id.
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

import com.obvomex.baselibrary.custompost.AMSPostListComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentCustomPostComposeListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSTitleBar amsPostTitleBar;

  @NonNull
  public final AMSPostListComposeView postView;

  /**
   * Private, so instances come only from bind, after both lookups have succeeded.
   */
  private FragmentCustomPostComposeListBinding(@NonNull FrameLayout rootView,
      @NonNull AMSTitleBar amsPostTitleBar, @NonNull AMSPostListComposeView postView) {
    this.rootView = rootView;
    this.amsPostTitleBar = amsPostTitleBar;
    this.postView = postView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomPostComposeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomPostComposeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens through addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_custom_post_compose_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomPostComposeListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // If amsPostTitleBar is missing, the block ends at once with id on it, and postView is never
    // looked up. If only postView is missing, id holds R.id.postView instead.
    missingId: {
      id = R.id.amsPostTitleBar;
      AMSTitleBar amsPostTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsPostTitleBar == null) {
        break missingId;
      }

      id = R.id.postView;
      AMSPostListComposeView postView = ViewBindings.findChildViewById(rootView, id);
      if (postView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups succeed; any other root type
      // throws ClassCastException here.
      return new FragmentCustomPostComposeListBinding((FrameLayout) rootView, amsPostTitleBar,
          postView);
    }
    // Reached only through a break, so id is the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
