/*
 * Binds the country field layout, a TextInputLayout with an AutoCompleteTextView. inflate creates
 * the tree from layout_custom_field_country, then bind finds both views by id. bind checks
 * til_country before tv_country and throws on the first one missing.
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

public final class LayoutCustomFieldCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout tilCountry;

  @NonNull
  public final AutoCompleteTextView tvCountry;

  private LayoutCustomFieldCountryBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout tilCountry, @NonNull AutoCompleteTextView tvCountry) {
    this.rootView = rootView;
    this.tilCountry = tilCountry;
    this.tvCountry = tvCountry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomFieldCountryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent's layout params; the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomFieldCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; the addView below attaches, and it needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_field_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomFieldCountryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.til_country;
      TextInputLayout tilCountry = ViewBindings.findChildViewById(rootView, id);
      if (tilCountry == null) {
        break missingId;
      }

      // Reaching this line means til_country was found, so a failure from here on reports
      // tv_country.
      id = R.id.tv_country;
      AutoCompleteTextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      // Casting the root requires the layout to start with a LinearLayout.
      return new LayoutCustomFieldCountryBinding((LinearLayout) rootView, tilCountry, tvCountry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
