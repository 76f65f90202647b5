/*
 * Binds the forgot-password screen: a RelativeLayout root with eleven typed views covering the
 * email input, the continue and cancel controls, background images and containers, and label
 * texts. inflate creates the tree and passes it to bind. bind resolves each child in a fixed order
 * inside a labeled block, and the first lookup that returns null breaks out to a single path that
 * throws a NullPointerException with that view's resource name. The constructor is private, so
 * every instance comes from bind with all fields non-null, and rootMain is the same object getRoot
 * returns.
 */
package com.obvomex.baselibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.baselibrary.R;
import com.obvomex.baselibrary.button.AMSButtonView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AmsForgotPasswordViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSButtonView btnContinue;

  @NonNull
  public final CardView cvCancel;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RelativeLayout rlBackgroundOpacity;

  @NonNull
  public final RelativeLayout rlMainContainer;

  @NonNull
  public final RelativeLayout rootMain;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextView tvForgotLabel;

  @NonNull
  public final TextView tvForgotMessage;

  /**
   * Arguments follow the field order; only bind calls this, after every lookup has passed.
   */
  private AmsForgotPasswordViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSButtonView btnContinue, @NonNull CardView cvCancel,
      @NonNull TextInputEditText etEmail, @NonNull ImageView ivBackground,
      @NonNull ImageView ivCancel, @NonNull RelativeLayout rlBackgroundOpacity,
      @NonNull RelativeLayout rlMainContainer, @NonNull RelativeLayout rootMain,
      @NonNull TextInputLayout tilEmail, @NonNull TextView tvForgotLabel,
      @NonNull TextView tvForgotMessage) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.cvCancel = cvCancel;
    this.etEmail = etEmail;
    this.ivBackground = ivBackground;
    this.ivCancel = ivCancel;
    this.rlBackgroundOpacity = rlBackgroundOpacity;
    this.rlMainContainer = rlMainContainer;
    this.rootMain = rootMain;
    this.tilEmail = tilEmail;
    this.tvForgotLabel = tvForgotLabel;
    this.tvForgotMessage = tvForgotMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmsForgotPasswordViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmsForgotPasswordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root, as bind requires; the optional
    // attach below uses addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.ams_forgot_password_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmsForgotPasswordViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The order of steps decides which id is reported: if both et_email and til_email are missing,
    // et_email is checked first and becomes the only name in the message.
    missingId: {
      id = R.id.btn_continue;
      AMSButtonView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cv_cancel;
      CardView cvCancel = ViewBindings.findChildViewById(rootView, id);
      if (cvCancel == null) {
        break missingId;
      }

      id = R.id.et_email;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.rl_background_opacity;
      RelativeLayout rlBackgroundOpacity = ViewBindings.findChildViewById(rootView, id);
      if (rlBackgroundOpacity == null) {
        break missingId;
      }

      id = R.id.rl_main_container;
      RelativeLayout rlMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlMainContainer == null) {
        break missingId;
      }

      // rootMain needs no lookup because it is the root; the cast throws ClassCastException if the
      // root is not a RelativeLayout, and it runs only after the seven earlier lookups succeed.
      RelativeLayout rootMain = (RelativeLayout) rootView;

      id = R.id.til_email;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.tv_forgot_label;
      TextView tvForgotLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotLabel == null) {
        break missingId;
      }

      id = R.id.tv_forgot_message;
      TextView tvForgotMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotMessage == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view, so no null reaches the constructor.
      return new AmsForgotPasswordViewBinding((RelativeLayout) rootView, btnContinue, cvCancel,
          etEmail, ivBackground, ivCancel, rlBackgroundOpacity, rlMainContainer, rootMain, tilEmail,
          tvForgotLabel, tvForgotMessage);
    }
    // For example, if iv_cancel is absent, the break comes right after id is set to
    // R.id.iv_cancel, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
