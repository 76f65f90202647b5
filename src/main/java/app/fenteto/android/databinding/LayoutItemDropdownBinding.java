/*
 * Wraps a layout that is a single TextView, so bind needs no child lookup. bind casts the root and
 * stores it as both rootView and tvNames, making the two fields the same object.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class LayoutItemDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvNames;

  private LayoutItemDropdownBinding(@NonNull TextView rootView, @NonNull TextView tvNames) {
    this.rootView = rootView;
    this.tvNames = tvNames;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; a true attachToParent adds the view by hand and needs parent to
    // be non-null.
    View root = inflater.inflate(2131558628, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemDropdownBinding bind(@NonNull View rootView) {
    // Needed because nothing else dereferences rootView: casting null succeeds, so without this
    // check a binding holding null would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root that is not a TextView throws ClassCastException here.
    TextView tvNames = (TextView) rootView;

    return new LayoutItemDropdownBinding((TextView) rootView, tvNames);
  }
}
