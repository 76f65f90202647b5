/*
 * Holds the title bar, the ComposeView and the progress bar of fragment_edit_profile_compose,
 * whose root is a RelativeLayout. Both inflate overloads funnel into bind. bind searches for the
 * three children by id in that order and returns a binding only if every one is present. When one
 * is absent, bind turns the id held at that moment into its resource name and throws a
 * NullPointerException with it.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Holds the views of fragment_edit_profile_compose: title bar, the compose form, a progress bar.
 */
public final class FragmentEditProfileComposeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  /**
   * Only the host view is held here; the binding sets no content on it, so what it shows is
   * outside this class.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentEditProfileComposeBinding(@NonNull RelativeLayout rootView, @NonNull AMSTitleBar amsTitleBar, @NonNull ComposeView composeView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.composeView = composeView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfileComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditProfileComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed to inflate only for layout params; the root is added to it afterwards, and
    // only when attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_profile_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditProfileComposeBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; its id names the missing view.
    int id;
    missingId: {
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout makes this cast throw ClassCastException even
      // though all three lookups succeeded.
      return new FragmentEditProfileComposeBinding((RelativeLayout) rootView, amsTitleBar, composeView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
