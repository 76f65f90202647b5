/*
 * Holds typed, non-null references to the views of the fragment_checkout_field_editor layout,
 * whose root is a FrameLayout. The views include a button, a title bar, several RelativeLayout
 * rows with images and labels, billing and shipping LinearLayout containers, a scroll view, a
 * progress bar and a separator view. The inflate overloads produce the tree and pass it to bind.
 * bind checks 21 ids in declaration order and takes checkoutRoot from the root itself rather than
 * by id. It constructs the binding only when every id is present and otherwise reports the first
 * absent id through a NullPointerException.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.button.AMSButtonComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentCheckoutFieldEditorBinding implements ViewBinding {
  /**
   * Same object as checkoutRoot; both come from the view passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSButtonComposeView amsButton;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  /**
   * Not found by id but taken as the cast root, so it can never be the missing view that bind
   * reports.
   */
  @NonNull
  public final FrameLayout checkoutRoot;

  @NonNull
  public final RelativeLayout clCreateAccount;

  @NonNull
  public final RelativeLayout clParent;

  @NonNull
  public final RelativeLayout clShipDiffAddress;

  @NonNull
  public final RelativeLayout clUpdateAccount;

  /**
   * The image fields and the row layouts are independent lookups. bind does not verify that an
   * image sits inside the row with the matching name.
   */
  @NonNull
  public final ImageView ivCreateAccount;

  @NonNull
  public final ImageView ivNoInternet;

  @NonNull
  public final ImageView ivShipDiffAddress;

  @NonNull
  public final ImageView ivUpdateAccount;

  /**
   * Each field's type must match its view in the layout. The assignment from the generic lookup
   * casts, so a mismatch throws ClassCastException in bind rather than the missing-view exception.
   */
  @NonNull
  public final LinearLayout llContainerBilling;

  @NonNull
  public final LinearLayout llContainerShipping;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlButton;

  @NonNull
  public final TextView tvBillingLabel;

  @NonNull
  public final TextView tvCreateAccount;

  @NonNull
  public final TextView tvShipDiffAddress;

  @NonNull
  public final TextView tvShippingLabel;

  @NonNull
  public final TextView tvUpdateProfileRadio;

  /**
   * Declared as plain View, so any view class under vwSeparatorCheck satisfies the lookup.
   */
  @NonNull
  public final View vwSeparatorCheck;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private FragmentCheckoutFieldEditorBinding(@NonNull FrameLayout rootView,
      @NonNull AMSButtonComposeView amsButton, @NonNull AMSTitleBar amsTitleBar,
      @NonNull FrameLayout checkoutRoot, @NonNull RelativeLayout clCreateAccount,
      @NonNull RelativeLayout clParent, @NonNull RelativeLayout clShipDiffAddress,
      @NonNull RelativeLayout clUpdateAccount, @NonNull ImageView ivCreateAccount,
      @NonNull ImageView ivNoInternet, @NonNull ImageView ivShipDiffAddress,
      @NonNull ImageView ivUpdateAccount, @NonNull LinearLayout llContainerBilling,
      @NonNull LinearLayout llContainerShipping, @NonNull NestedScrollView nestedScrollView,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlButton,
      @NonNull TextView tvBillingLabel, @NonNull TextView tvCreateAccount,
      @NonNull TextView tvShipDiffAddress, @NonNull TextView tvShippingLabel,
      @NonNull TextView tvUpdateProfileRadio, @NonNull View vwSeparatorCheck) {
    this.rootView = rootView;
    this.amsButton = amsButton;
    this.amsTitleBar = amsTitleBar;
    this.checkoutRoot = checkoutRoot;
    this.clCreateAccount = clCreateAccount;
    this.clParent = clParent;
    this.clShipDiffAddress = clShipDiffAddress;
    this.clUpdateAccount = clUpdateAccount;
    this.ivCreateAccount = ivCreateAccount;
    this.ivNoInternet = ivNoInternet;
    this.ivShipDiffAddress = ivShipDiffAddress;
    this.ivUpdateAccount = ivUpdateAccount;
    this.llContainerBilling = llContainerBilling;
    this.llContainerShipping = llContainerShipping;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.rlButton = rlButton;
    this.tvBillingLabel = tvBillingLabel;
    this.tvCreateAccount = tvCreateAccount;
    this.tvShipDiffAddress = tvShipDiffAddress;
    this.tvShippingLabel = tvShippingLabel;
    this.tvUpdateProfileRadio = tvUpdateProfileRadio;
    this.vwSeparatorCheck = vwSeparatorCheck;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutFieldEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutFieldEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's root, which bind needs.
    // Attaching happens afterwards through addView and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_checkout_field_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutFieldEditorBinding bind(@NonNull View rootView) {
    int id;
    // The block is exited by break as soon as a lookup returns null. id then still holds that
    // lookup's id for the message below.
    missingId: {
      id = R.id.ams_button;
      AMSButtonComposeView amsButton = ViewBindings.findChildViewById(rootView, id);
      if (amsButton == null) {
        break missingId;
      }

      id = R.id.ams_title_bar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      // The root is taken by cast before the remaining lookups. If ams_button and ams_title_bar
      // are present but the root is not a FrameLayout, this throws ClassCastException before any
      // later id is checked.
      FrameLayout checkoutRoot = (FrameLayout) rootView;

      id = R.id.clCreateAccount;
      RelativeLayout clCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (clCreateAccount == null) {
        break missingId;
      }

      id = R.id.clParent;
      RelativeLayout clParent = ViewBindings.findChildViewById(rootView, id);
      if (clParent == null) {
        break missingId;
      }

      id = R.id.clShipDiffAddress;
      RelativeLayout clShipDiffAddress = ViewBindings.findChildViewById(rootView, id);
      if (clShipDiffAddress == null) {
        break missingId;
      }

      id = R.id.clUpdateAccount;
      RelativeLayout clUpdateAccount = ViewBindings.findChildViewById(rootView, id);
      if (clUpdateAccount == null) {
        break missingId;
      }

      id = R.id.ivCreateAccount;
      ImageView ivCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivCreateAccount == null) {
        break missingId;
      }

      id = R.id.ivNoInternet;
      ImageView ivNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (ivNoInternet == null) {
        break missingId;
      }

      id = R.id.ivShipDiffAddress;
      ImageView ivShipDiffAddress = ViewBindings.findChildViewById(rootView, id);
      if (ivShipDiffAddress == null) {
        break missingId;
      }

      id = R.id.ivUpdateAccount;
      ImageView ivUpdateAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdateAccount == null) {
        break missingId;
      }

      id = R.id.llContainerBilling;
      LinearLayout llContainerBilling = ViewBindings.findChildViewById(rootView, id);
      if (llContainerBilling == null) {
        break missingId;
      }

      id = R.id.llContainerShipping;
      LinearLayout llContainerShipping = ViewBindings.findChildViewById(rootView, id);
      if (llContainerShipping == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // R.id.progressBar is one app-wide constant, also used by the other bindings. The search is
      // confined to this rootView's tree, so it finds this layout's bar.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlButton;
      RelativeLayout rlButton = ViewBindings.findChildViewById(rootView, id);
      if (rlButton == null) {
        break missingId;
      }

      id = R.id.tvBillingLabel;
      TextView tvBillingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingLabel == null) {
        break missingId;
      }

      id = R.id.tvCreateAccount;
      TextView tvCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateAccount == null) {
        break missingId;
      }

      id = R.id.tvShipDiffAddress;
      TextView tvShipDiffAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvShipDiffAddress == null) {
        break missingId;
      }

      id = R.id.tvShippingLabel;
      TextView tvShippingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvShippingLabel == null) {
        break missingId;
      }

      id = R.id.tvUpdateProfileRadio;
      TextView tvUpdateProfileRadio = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateProfileRadio == null) {
        break missingId;
      }

      id = R.id.vwSeparatorCheck;
      View vwSeparatorCheck = ViewBindings.findChildViewById(rootView, id);
      if (vwSeparatorCheck == null) {
        break missingId;
      }

      // rootView is passed twice, as the private root and as checkoutRoot, so getRoot and
      // checkoutRoot return the same FrameLayout. All 21 looked-up fields are non-null here.
      return new FragmentCheckoutFieldEditorBinding((FrameLayout) rootView, amsButton, amsTitleBar,
          checkoutRoot, clCreateAccount, clParent, clShipDiffAddress, clUpdateAccount, ivCreateAccount,
          ivNoInternet, ivShipDiffAddress, ivUpdateAccount, llContainerBilling, llContainerShipping,
          nestedScrollView, progressBar, rlButton, tvBillingLabel, tvCreateAccount,
          tvShipDiffAddress, tvShippingLabel, tvUpdateProfileRadio, vwSeparatorCheck);
    }
    // Example: a layout lacking tvShippingLabel but containing every earlier id reaches this line
    // with id equal to R.id.tvShippingLabel, and that id's resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
