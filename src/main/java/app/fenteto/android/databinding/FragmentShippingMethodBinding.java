/*
 * Binds the shipping-method layout: a RelativeLayout root holding a title bar, a progress bar, a
 * Compose shimmer view and the library's shipping list view. bind is reached from both inflate
 * overloads. It looks up the children in a fixed order, takes the root itself as
 * shippingMethodRoot between the lookups, and constructs the binding only after all lookups
 * succeed. Any absent child raises a NullPointerException that names it.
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

import com.obvomex.baselibrary.shipping.AMSShippingComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Holds typed references to the views of fragment_shipping_method (the checkout's shipping method
 * choice): title bar, the shimmer shown while the methods load, and the methods list.
 */
public final class FragmentShippingMethodBinding implements ViewBinding {
  /**
   * The layout root. bind requires a RelativeLayout here and casts it twice.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ComposeView shimmerView;

  /**
   * The same object as rootView. It comes from the root, not from an id lookup.
   */
  @NonNull
  public final RelativeLayout shippingMethodRoot;

  /**
   * Typed as the library's shipping view. The view with this id must be that class, or the
   * assignment in bind fails.
   */
  @NonNull
  public final AMSShippingComposeView shippingMethodsComposeView;

  private FragmentShippingMethodBinding(@NonNull RelativeLayout rootView, @NonNull AMSTitleBar amsTitleBar, @NonNull ProgressBar progressBar, @NonNull ComposeView shimmerView, @NonNull RelativeLayout shippingMethodRoot, @NonNull AMSShippingComposeView shippingMethodsComposeView) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.progressBar = progressBar;
    this.shimmerView = shimmerView;
    this.shippingMethodRoot = shippingMethodRoot;
    this.shippingMethodsComposeView = shippingMethodsComposeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShippingMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so that inflate returns the layout root. When attachToParent is true, parent
   * must be non-null for addView.
   */
  @NonNull
  public static FragmentShippingMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shipping_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShippingMethodBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first missing view.
    int id;
    missingId: {
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shimmerView;
      ComposeView shimmerView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerView == null) {
        break missingId;
      }

      // Needs no lookup, so id still holds R.id.shimmerView until the next step. No break can
      // happen here.
      RelativeLayout shippingMethodRoot = (RelativeLayout) rootView;

      // For example, if only this view is absent, the first three lookups pass, id becomes
      // R.id.shippingMethodsComposeView, and the message names it.
      id = R.id.shippingMethodsComposeView;
      AMSShippingComposeView shippingMethodsComposeView = ViewBindings.findChildViewById(rootView, id);
      if (shippingMethodsComposeView == null) {
        break missingId;
      }

      return new FragmentShippingMethodBinding((RelativeLayout) rootView, amsTitleBar, progressBar, shimmerView, shippingMethodRoot, shippingMethodsComposeView);
    }
    // The message uses the resource name of the last id that was tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
