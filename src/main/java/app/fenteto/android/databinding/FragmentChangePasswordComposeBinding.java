/*
 * Binds the fragment_change_password_compose layout: an AMSChangePasswordView, a no-internet image
 * and a progress bar under a RelativeLayout root. The inflate overloads build the tree and
 * delegate to bind. bind requires all three children and otherwise throws a NullPointerException
 * with the first missing id's resource name.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.changePassword.AMSChangePasswordView;

public final class FragmentChangePasswordComposeBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind, so that view must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSChangePasswordView changePasswordView;

  /**
   * Required like the other children: bind refuses to build the binding if the layout lacks
   * ivNoInternet.
   */
  @NonNull
  public final ImageView ivNoInternet;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentChangePasswordComposeBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSChangePasswordView changePasswordView, @NonNull ImageView ivNoInternet,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.changePasswordView = changePasswordView;
    this.ivNoInternet = ivNoInternet;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when a parent is given, so the returned view is the new root. A true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_change_password_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordComposeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it naming the absent view. With several
    // views missing, change_password_view is reported first.
    missingId: {
      id = R.id.change_password_view;
      AMSChangePasswordView changePasswordView = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordView == null) {
        break missingId;
      }

      id = R.id.ivNoInternet;
      ImageView ivNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (ivNoInternet == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after all three lookups return non-null views.
      return new FragmentChangePasswordComposeBinding((RelativeLayout) rootView, changePasswordView,
          ivNoInternet, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
