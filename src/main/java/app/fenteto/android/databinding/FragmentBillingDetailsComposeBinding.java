/*
 * Binds fragment_billing_details_compose to a typed holder of its title bar, Compose view,
 * no-internet image and progress bar, plus the root under a second name. Both inflate overloads
 * inflate the layout without attaching, optionally add it to the parent, and hand the root to
 * bind. bind finds each child by id in turn and throws a NullPointerException naming the first id
 * it cannot find. Otherwise it passes all views to the private constructor, so every field of a
 * built holder is non-null.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Holds typed references to the views of fragment_billing_details_compose (the billing address
 * form): title bar, the Compose form, the no-internet image and the progress bar.
 */
public final class FragmentBillingDetailsComposeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComposeView amsComposeView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final RelativeLayout billingRoot;

  @NonNull
  public final ImageView ivNoInternet;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * billingRoot and rootView receive the same object from bind.
   */
  private FragmentBillingDetailsComposeBinding(@NonNull RelativeLayout rootView, @NonNull ComposeView amsComposeView, @NonNull AMSTitleBar amsTitleBar, @NonNull RelativeLayout billingRoot, @NonNull ImageView ivNoInternet, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsComposeView = amsComposeView;
    this.amsTitleBar = amsTitleBar;
    this.billingRoot = billingRoot;
    this.ivNoInternet = ivNoInternet;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBillingDetailsComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBillingDetailsComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so the inflater can make layout params for the root; attaching is left
    // to the next step.
    View root = inflater.inflate(R.layout.fragment_billing_details_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBillingDetailsComposeBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first missing view.
    int id;
    missingId: {
      id = R.id.amsComposeView;
      ComposeView amsComposeView = ViewBindings.findChildViewById(rootView, id);
      if (amsComposeView == null) {
        break missingId;
      }

      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      // No lookup here: billingRoot is rootView cast to RelativeLayout, so this step cannot break
      // and id keeps the title bar's id. A root of any other type throws ClassCastException here.
      RelativeLayout billingRoot = (RelativeLayout) rootView;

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

      return new FragmentBillingDetailsComposeBinding((RelativeLayout) rootView, amsComposeView, amsTitleBar, billingRoot, ivNoInternet, progressBar);
    }
    // getResourceName turns the id into its full resource name; for example, a missing progress
    // bar yields a message ending in a name of the form package:id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
