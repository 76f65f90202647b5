/*
 * Binds a single multi-line text field layout: a LinearLayout root with a TextInputEditText and a
 * label. Both inflate overloads lead to bind, which finds the text box first and then the label.
 * It returns a binding only when both are present.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds typed references to the views of layout_custom_field_textarea, a multi-line checkout
 * field: its label and its text box.
 */
public final class LayoutCustomFieldTextareaBinding implements ViewBinding {
  /**
   * The layout root. bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the id et_value. The field name differs from the id in the layout.
   */
  @NonNull
  public final TextInputEditText etValue;

  /**
   * Looked up by the id tv_label.
   */
  @NonNull
  public final TextView tvLabel;

  private LayoutCustomFieldTextareaBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText etValue, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.etValue = etValue;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomFieldTextareaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so that the returned view is the layout root. addView runs only when
   * attachToParent is true and needs a non-null parent.
   */
  @NonNull
  public static LayoutCustomFieldTextareaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_custom_field_textarea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomFieldTextareaBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first missing view.
    int id;
    missingId: {
      // For example, if et_value is absent, the break comes here and tv_label is never looked up.
      id = R.id.et_value;
      TextInputEditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new LayoutCustomFieldTextareaBinding((LinearLayout) rootView, etValue, tvLabel);
    }
    // The message carries the package:type/name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
