/*
 * Wraps the inflated product-reviews layout, whose FrameLayout root holds a title bar, a Compose
 * host, a no-internet image and a progress bar, in final typed fields. Both inflate overloads end
 * in bind, and callers that already hold an inflated root can call bind directly. bind looks up
 * every child by id before it calls the private constructor, so no binding is built with a null
 * field. If a view is missing, bind throws a NullPointerException that names that view's resource.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Holds typed references to the views of fragment_product_reviews (a product's reviews).
 */
public final class FragmentProductReviewsBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot. bind casts it to FrameLayout, so the layout's top element
   * must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ImageView ivNoInternet;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentProductReviewsBinding(@NonNull FrameLayout rootView,
      @NonNull AMSTitleBar amsTitleBar,
      @NonNull ComposeView composeView,
      @NonNull ImageView ivNoInternet,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.composeView = composeView;
    this.ivNoInternet = ivNoInternet;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is attached to nothing and gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentProductReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes attachToRoot false even when attaching, so inflate returns the layout root and not
   * parent. parent still supplies the layout params. attachToParent true needs a non-null parent,
   * because addView is called on it.
   */
  @NonNull
  public static FragmentProductReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_product_reviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductReviewsBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each lookup, so after a break it names the view that failed. For
    // example, if ivNoInternet is absent, id holds R.id.ivNoInternet and the message names
    // ivNoInternet.
    missingId: {
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = (AMSTitleBar) ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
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

      return new FragmentProductReviewsBinding((FrameLayout) rootView, amsTitleBar, composeView, ivNoInternet, progressBar);
    }
    // getResourceName turns the numeric id into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
