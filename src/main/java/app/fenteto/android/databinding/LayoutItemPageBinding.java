/*
 * Wraps one inflated page row in a binding that holds typed references to its root LinearLayout
 * and its name TextView. Both inflate overloads inflate layout_item_page without attaching it and
 * pass the root to bind. bind looks up the single child by id and throws, naming that id's
 * resource, when the layout lacks it. The root doubles as llPageItem, so those two fields refer to
 * the same view.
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

/**
 * Views of layout_item_page: one page row of the home screen's pages section.
 */
public final class LayoutItemPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPageItem;

  @NonNull
  public final TextView tvPageName;

  private LayoutItemPageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llPageItem, @NonNull TextView tvPageName) {
    this.rootView = rootView;
    this.llPageItem = llPageItem;
    this.tvPageName = tvPageName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still lets the parent build the root's LayoutParams;
    // attaching by hand below keeps the inflated row, not the parent, as the view handed to bind.
    View root = inflater.inflate(R.layout.layout_item_page, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemPageBinding bind(@NonNull View rootView) {
    // id holds the latest lookup, so after a break it names the view that is missing.
    int id;
    missingId: {
      // The row's root is itself the llPageItem view, so this cast throws ClassCastException when
      // bind receives a view that is not a LinearLayout.
      LinearLayout llPageItem = (LinearLayout) rootView;

      id = R.id.tvPageName;
      TextView tvPageName = ViewBindings.findChildViewById(rootView, id);
      if (tvPageName == null) {
        break missingId;
      }

      return new LayoutItemPageBinding((LinearLayout) rootView, llPageItem, tvPageName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
