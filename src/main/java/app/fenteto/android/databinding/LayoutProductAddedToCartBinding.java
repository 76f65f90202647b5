/*
 * Wraps the inflated added-to-cart sheet in a binding holding its root FrameLayout, continue
 * button, main container, close icon and message text. inflate builds layout_product_added_to_cart
 * unattached, adds it to the parent on request, then calls bind. bind finds the four children in
 * declaration order and throws on the first one absent. Unlike the row bindings, no field repeats
 * the root, and the root is cast only once every child has been found.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

/**
 * Holds typed references to the views of layout_product_added_to_cart, the sheet the product
 * details screen slides up after adding to cart.
 */
public final class LayoutProductAddedToCartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final RelativeLayout clMain;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvMessage;

  private LayoutProductAddedToCartBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnContinue,
      @NonNull RelativeLayout clMain,
      @NonNull ImageView ivClose,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.clMain = clMain;
    this.ivClose = ivClose;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProductAddedToCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProductAddedToCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_product_added_to_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProductAddedToCartBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that came back null and the
    // exception can name it.
    int id;
    missingId: {
      // Lookups go button, container, close icon, message; if more than one is missing, only the
      // earliest in this order is reported.
      id = R.id.btnContinue;
      Button btnContinue = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.clMain;
      RelativeLayout clMain = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The FrameLayout cast comes after every lookup, so a root of the wrong type throws
      // ClassCastException only once all four children are present.
      return new LayoutProductAddedToCartBinding((FrameLayout) rootView, btnContinue, clMain, ivClose, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message combines a fixed prefix with the resource name, e.g. the full
    // package:id/tvMessage name when the message view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
