/*
 * Same shape as LayoutItemDropdownBinding but inflates a different layout resource id. The
 * inflated root is itself the TextView, so bind casts it once and uses it for both rootView and
 * tvNames. No child lookup takes place.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class LayoutItemDropdownNewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvNames;

  private LayoutItemDropdownNewBinding(@NonNull TextView rootView, @NonNull TextView tvNames) {
    this.rootView = rootView;
    this.tvNames = tvNames;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemDropdownNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemDropdownNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; the later addView for attachToParent
    // requires it to be non-null.
    View root = inflater.inflate(2131558629, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemDropdownNewBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this explicit check is what stops a null root from
    // producing a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any non-null root that is not a TextView fails with ClassCastException on this cast.
    TextView tvNames = (TextView) rootView;

    return new LayoutItemDropdownNewBinding((TextView) rootView, tvNames);
  }
}
