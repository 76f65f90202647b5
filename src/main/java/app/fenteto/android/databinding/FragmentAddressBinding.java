/*
 * Gives typed access to the views of the fragment_address layout, whose root is a RelativeLayout.
 * bind first takes the root itself as addressRoot. It then finds amsTitleBar, composeView and
 * progressBar by id below it and throws naming the first missing one. inflate builds the tree,
 * optionally adds it to a parent and defers to bind, and getRoot and addressRoot return the same
 * view.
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
 * Holds typed references to the views of fragment_address (the billing and shipping addresses of
 * the checkout and of the profile): title bar, the Compose content and the progress bar.
 */
public final class FragmentAddressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same view as rootView, not a child of it.
   */
  @NonNull
  public final RelativeLayout addressRoot;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private: instances come only from bind, once every lookup has found its view.
   */
  private FragmentAddressBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout addressRoot, @NonNull AMSTitleBar amsTitleBar, @NonNull ComposeView composeView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.addressRoot = addressRoot;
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
  public static FragmentAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without its XML layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, after inflation has already run.
    View root = inflater.inflate(R.layout.fragment_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first missing view.
    int id;
    missingId: {
      // A cast, not a lookup, runs before the id checks, so a root of another type throws
      // ClassCastException before any missing view is reported.
      RelativeLayout addressRoot = (RelativeLayout) rootView;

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

      return new FragmentAddressBinding((RelativeLayout) rootView, addressRoot, amsTitleBar, composeView, progressBar);
    }
    // The name comes from the root's resources, in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
