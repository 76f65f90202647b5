/*
 * Binds fragment_login: a FrameLayout root with an AMSLoginView and a ProgressBar. inflate creates
 * the tree and calls bind, which looks up the login view and then the progress bar. If either is
 * missing, bind throws a NullPointerException naming the first missing id, so a missing login view
 * is reported even when the progress bar is missing too.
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

import com.obvomex.baselibrary.login.AMSLoginView;

/**
 * Holds the views of fragment_login: the library login view and the progress shown over it.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSLoginView amsLoginView;

  /**
   * Looked up second, so its absence is reported only once amsLoginView has been found.
   */
  @NonNull
  public final ProgressBar progressBar;

  private FragmentLoginBinding(@NonNull FrameLayout rootView, @NonNull AMSLoginView amsLoginView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsLoginView = amsLoginView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the root is added with parent.addView
    // after detached inflation.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; its id names the missing view.
    int id;
    missingId: {
      id = R.id.amsLoginView;
      AMSLoginView amsLoginView = ViewBindings.findChildViewById(rootView, id);
      if (amsLoginView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast to FrameLayout throws ClassCastException for any other root type.
      return new FragmentLoginBinding((FrameLayout) rootView, amsLoginView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
