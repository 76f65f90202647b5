/*
 * Binds the views of the product list layout. inflate loads the layout, optionally attaches it,
 * and passes the root to bind. bind looks up five child views by id in a fixed order and wraps
 * them with the root. The private constructor runs only after every lookup succeeds, so all public
 * fields are non-null. A missing view stops the lookups at the first gap and raises a
 * NullPointerException carrying that view's resource name.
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

import com.obvomex.baselibrary.custompost.AMSProductListComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Holds typed references to the views of fragment_product_list_compose (the product list screen).
 */
public final class FragmentProductListComposeBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so the layout's top element must be a RelativeLayout or
   * binding throws a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSProductListComposeView amsProductListComposeView;

  @NonNull
  public final ComposeView cvProductList;

  @NonNull
  public final ImageView ivNoInternet;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AMSTitleBar titleBarPosts;

  private FragmentProductListComposeBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSProductListComposeView amsProductListComposeView,
      @NonNull ComposeView cvProductList,
      @NonNull ImageView ivNoInternet,
      @NonNull ProgressBar progressBar,
      @NonNull AMSTitleBar titleBarPosts) {
    this.rootView = rootView;
    this.amsProductListComposeView = amsProductListComposeView;
    this.cvProductList = cvProductList;
    this.ivNoInternet = ivNoInternet;
    this.progressBar = progressBar;
    this.titleBarPosts = titleBarPosts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductListComposeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false yields a detached root with no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductListComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, then calls addView itself; attachToParent true with a
    // null parent throws there.
    View root = inflater.inflate(R.layout.fragment_product_list_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductListComposeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: list view, compose host, no-internet image, progress bar, title
    // bar. Only the first missing one is reported, because each failure leaves the block at once.
    missingId: {
      id = R.id.amsProductListComposeView;
      AMSProductListComposeView amsProductListComposeView = (AMSProductListComposeView) ViewBindings.findChildViewById(rootView, id);
      if (amsProductListComposeView == null) {
        break missingId;
      }

      id = R.id.cvProductList;
      ComposeView cvProductList = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (cvProductList == null) {
        break missingId;
      }

      id = R.id.ivNoInternet;
      ImageView ivNoInternet = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNoInternet == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleBarPosts;
      AMSTitleBar titleBarPosts = (AMSTitleBar) ViewBindings.findChildViewById(rootView, id);
      if (titleBarPosts == null) {
        break missingId;
      }

      // Each lookup is cast without a check, so a view with the right id but a different class
      // makes binding throw a ClassCastException, not the missing-view error.
      return new FragmentProductListComposeBinding((RelativeLayout) rootView, amsProductListComposeView, cvProductList, ivNoInternet, progressBar, titleBarPosts);
    }
    // Example: if ivNoInternet and progressBar are both absent, id still holds R.id.ivNoInternet,
    // so the message names only ivNoInternet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
