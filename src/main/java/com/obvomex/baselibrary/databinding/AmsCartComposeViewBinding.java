/*
 * Binds the ams_cart_compose_view layout: a RelativeLayout root holding the library's AMSTitleBar,
 * a ComposeView and an ImageView with id iv_empty_cart. inflate builds the tree and passes it to
 * bind, which resolves the title bar, compose view and image in that order. The holder is
 * constructed only after all three are found; otherwise bind throws with the first missing id's
 * resource name.
 */
package com.obvomex.baselibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.baselibrary.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class AmsCartComposeViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final ComposeView composeView;

  /**
   * Required like the other children: bind throws if the layout lacks iv_empty_cart.
   */
  @NonNull
  public final ImageView ivEmptyCart;

  private AmsCartComposeViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSTitleBar amsTitleBar, @NonNull ComposeView composeView,
      @NonNull ImageView ivEmptyCart) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.composeView = composeView;
    this.ivEmptyCart = ivEmptyCart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmsCartComposeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmsCartComposeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left false here so inflate returns the inflated root itself; attaching
    // afterwards with addView keeps that return value for bind.
    View root = inflater.inflate(R.layout.ams_cart_compose_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmsCartComposeViewBinding bind(@NonNull View rootView) {
    // On a failed lookup, id holds the ID of the missing view.
    int id;
    // The lookup order fixes which id is reported when more than one child is absent: the title
    // bar is checked first, the empty-cart image last.
    missingId: {
      id = R.id.ams_title_bar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.iv_empty_cart;
      ImageView ivEmptyCart = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyCart == null) {
        break missingId;
      }

      return new AmsCartComposeViewBinding((RelativeLayout) rootView, amsTitleBar, composeView,
          ivEmptyCart);
    }
    // getResourceName can itself throw Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
