/*
 * Binds the dropdown field layout: a labelled TextInputLayout plus an AutoCompleteTextView for the
 * value. inflate creates it from layout_custom_field_dropdown and bind resolves til_label first,
 * then tv_value. The first id not found is named in the thrown exception.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.google.android.material.textfield.TextInputLayout;

public final class LayoutCustomFieldDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout tilLabel;

  @NonNull
  public final AutoCompleteTextView tvValue;

  private LayoutCustomFieldDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout tilLabel, @NonNull AutoCompleteTextView tvValue) {
    this.rootView = rootView;
    this.tilLabel = tilLabel;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomFieldDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root keeps no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomFieldDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes only layout params; attaching is the addView below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_field_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomFieldDropdownBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.til_label;
      TextInputLayout tilLabel = ViewBindings.findChildViewById(rootView, id);
      if (tilLabel == null) {
        break missingId;
      }

      // til_label was already found by this point, so a failure here reports tv_value.
      id = R.id.tv_value;
      AutoCompleteTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The root is cast directly, so the layout must begin with a LinearLayout.
      return new LayoutCustomFieldDropdownBinding((LinearLayout) rootView, tilLabel, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
