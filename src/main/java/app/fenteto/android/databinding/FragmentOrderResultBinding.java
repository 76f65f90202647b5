/*
 * Wraps the inflated fragment_order_result tree so callers reach its two buttons, image and two
 * texts through final fields instead of repeated id lookups. Either inflate overload builds the
 * tree and hands its root to bind. bind finds each required child by id, takes llOrderResult by
 * casting the root, and calls the private constructor only when every lookup succeeded. Otherwise
 * the first id that yields no view becomes a NullPointerException naming it.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

/**
 * Holds typed references to the views of fragment_order_result (the result of an in-app
 * purchase order). llOrderResult and the root are the same LinearLayout.
 */
public final class FragmentOrderResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinueShopping;

  @NonNull
  public final Button btnViewOrders;

  @NonNull
  public final ImageView ivResult;

  @NonNull
  public final LinearLayout llOrderResult;

  @NonNull
  public final TextView tvResultMessage;

  @NonNull
  public final TextView tvResultTitle;

  private FragmentOrderResultBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnContinueShopping,
      @NonNull Button btnViewOrders,
      @NonNull ImageView ivResult,
      @NonNull LinearLayout llOrderResult,
      @NonNull TextView tvResultMessage,
      @NonNull TextView tvResultTitle) {
    this.rootView = rootView;
    this.btnContinueShopping = btnContinueShopping;
    this.btnViewOrders = btnViewOrders;
    this.ivResult = ivResult;
    this.llOrderResult = llOrderResult;
    this.tvResultMessage = tvResultMessage;
    this.tvResultTitle = tvResultTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no parent layout params and is left unattached for the
    // caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach; parent, when given, only shapes the root's layout
    // params. Attaching happens below with addView, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_order_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderResultBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still holding the id just searched, which the
    // code after the block turns into the error message. Lookups follow alphabetical field order,
    // so with ivResult and tvResultTitle both missing, ivResult is reported.
    missingId: {
      id = R.id.btnContinueShopping;
      Button btnContinueShopping = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnContinueShopping == null) {
        break missingId;
      }

      id = R.id.btnViewOrders;
      Button btnViewOrders = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnViewOrders == null) {
        break missingId;
      }

      id = R.id.ivResult;
      ImageView ivResult = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      // llOrderResult is the root itself, taken by cast rather than lookup, so id is not
      // reassigned here; a root of another class throws ClassCastException.
      LinearLayout llOrderResult = (LinearLayout) rootView;

      id = R.id.tvResultMessage;
      TextView tvResultMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvResultMessage == null) {
        break missingId;
      }

      id = R.id.tvResultTitle;
      TextView tvResultTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvResultTitle == null) {
        break missingId;
      }

      return new FragmentOrderResultBinding((LinearLayout) rootView, btnContinueShopping, btnViewOrders, ivResult, llOrderResult, tvResultMessage, tvResultTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
