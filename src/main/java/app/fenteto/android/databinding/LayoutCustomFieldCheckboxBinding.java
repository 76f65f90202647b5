/*
 * Binds the checkbox field layout. inflate creates the tree from layout_custom_field_checkbox and
 * passes it to bind, which looks up the single checkbox by id. It throws with that id's resource
 * name if the checkbox is absent.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

public final class LayoutCustomFieldCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  private LayoutCustomFieldCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomFieldCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root carries no container-derived layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomFieldCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through this addView, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_custom_field_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomFieldCheckboxBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the layout's top element must be a
      // LinearLayout.
      return new LayoutCustomFieldCheckboxBinding((LinearLayout) rootView, checkbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
