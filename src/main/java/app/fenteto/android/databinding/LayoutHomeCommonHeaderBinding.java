/*
 * Binds a header layout whose LinearLayout root holds a title text and a view-all text. The root
 * also serves as llHeader. Both inflate overloads go through bind, which looks up the two texts
 * and builds the binding only when both are found.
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
 * Views of layout_home_common_header: a home section's title and its "view all" link.
 */
public final class LayoutHomeCommonHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, because bind takes it from the root and not from a child lookup.
   */
  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvViewAll;

  private LayoutHomeCommonHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llHeader, @NonNull TextView tvHeaderTitle, @NonNull TextView tvViewAll) {
    this.rootView = rootView;
    this.llHeader = llHeader;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvViewAll = tvViewAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeCommonHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the layout root is returned. When attachToParent is true,
   * parent must be non-null.
   */
  @NonNull
  public static LayoutHomeCommonHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_home_common_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeCommonHeaderBinding bind(@NonNull View rootView) {
    // id holds the latest lookup, so after a break it names the view that is missing.
    int id;
    missingId: {
      // No lookup here, so no break can happen before id is first assigned below. A root of
      // another type fails this cast.
      LinearLayout llHeader = (LinearLayout) rootView;

      id = R.id.tvHeaderTitle;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      // For example, if tvViewAll is absent but tvHeaderTitle is found, the break leaves id at
      // R.id.tvViewAll.
      id = R.id.tvViewAll;
      TextView tvViewAll = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAll == null) {
        break missingId;
      }

      return new LayoutHomeCommonHeaderBinding((LinearLayout) rootView, llHeader, tvHeaderTitle, tvViewAll);
    }
    // getResourceName supplies the readable name of the failing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
