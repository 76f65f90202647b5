/*
 * Binds fragment_forgot_password_compose, whose FrameLayout root holds a progress bar and an
 * included forgot-password layout. bind first finds the progress bar. It then finds the included
 * view and wraps it with AmsForgotPasswordViewBinding.bind, so callers reach the included views
 * through a nested binding instead of a bare View. If either the progress bar or the include is
 * missing, bind ends with a NullPointerException naming that id.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.databinding.AmsForgotPasswordViewBinding;

/**
 * Holds the views of fragment_forgot_password_compose: the library forgot-password form and a progress bar.
 */
public final class FragmentForgotPasswordComposeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds a nested binding object rather than a View; bind builds it from the view found under
   * R.id.forgotPasswordView.
   */
  @NonNull
  public final AmsForgotPasswordViewBinding forgotPasswordView;

  private FragmentForgotPasswordComposeBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar, @NonNull AmsForgotPasswordViewBinding forgotPasswordView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.forgotPasswordView = forgotPasswordView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forgot_password_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordComposeBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; its id names the missing view.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.forgotPasswordView;
      // Looked up as a plain View because only its binding is stored; the null check must come
      // before the nested bind, which is handed this view as its root.
      View forgotPasswordView = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordView == null) {
        break missingId;
      }
      AmsForgotPasswordViewBinding binding_forgotPasswordView = AmsForgotPasswordViewBinding.bind(forgotPasswordView);

      // The FrameLayout cast fails with ClassCastException for any other root type, after both
      // lookups and the nested bind have run.
      return new FragmentForgotPasswordComposeBinding((FrameLayout) rootView, progressBar, binding_forgotPasswordView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
