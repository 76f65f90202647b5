/*
 * Binds a country field layout made of a TextView and a Spinner. inflate builds it from
 * layout_custom_field_country_new, and bind finds both by id. The ids match the other country
 * binding, but the types differ, so each layout must declare the widget types its binding expects.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

public final class LayoutCustomFieldCountryNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept under this name though the view is a plain TextView.
   */
  @NonNull
  public final TextView tilCountry;

  @NonNull
  public final Spinner tvCountry;

  private LayoutCustomFieldCountryNewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tilCountry, @NonNull Spinner tvCountry) {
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
  public static LayoutCustomFieldCountryNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither sized for a container nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomFieldCountryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_custom_field_country_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomFieldCountryNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.til_country;
      TextView tilCountry = ViewBindings.findChildViewById(rootView, id);
      if (tilCountry == null) {
        break missingId;
      }

      id = R.id.tv_country;
      // The generic lookup is assigned to a Spinner, so the view under tv_country must be one or
      // the assignment throws ClassCastException.
      Spinner tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new LayoutCustomFieldCountryNewBinding((LinearLayout) rootView, tilCountry, tvCountry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
