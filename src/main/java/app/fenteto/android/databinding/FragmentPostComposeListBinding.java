/*
 * Binds fragment_post_compose_list so its title bar and post list are reached through fields. The
 * inflate overloads build the tree and pass the root to bind. bind looks up amsPostTitleBar and
 * then postView by id and constructs the binding only when both are present; otherwise it throws
 * NullPointerException naming the missing id.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.custompost.AMSPostListComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Holds the views of fragment_post_compose_list: title bar and the post list under it.
 */
public final class FragmentPostComposeListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsPostTitleBar;

  @NonNull
  public final AMSPostListComposeView postView;

  private FragmentPostComposeListBinding(@NonNull RelativeLayout rootView, @NonNull AMSTitleBar amsPostTitleBar, @NonNull AMSPostListComposeView postView) {
    this.rootView = rootView;
    this.amsPostTitleBar = amsPostTitleBar;
    this.postView = postView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostComposeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without parent layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostComposeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent adds the root below and then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_post_compose_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostComposeListBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; its id names the missing view.
    int id;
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

      // The RelativeLayout cast on the root is unchecked by id, so a root of another class throws
      // ClassCastException here.
      return new FragmentPostComposeListBinding((RelativeLayout) rootView, amsPostTitleBar, postView);
    }
    // With both views missing, id is R.id.amsPostTitleBar, since that lookup runs and breaks
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
