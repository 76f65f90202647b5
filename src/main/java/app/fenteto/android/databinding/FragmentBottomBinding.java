/*
 * Binds fragment_bottom to a typed holder of a title bar, two text views, a menu container and a
 * progress bar. Control runs from either inflate overload to bind, which checks each child in
 * turn: title bar, name, email, menu, progress bar. The first absent one ends the checks with a
 * NullPointerException carrying its resource name. If all five exist, the private constructor
 * stores them with the LinearLayout root.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.fenteto.android.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Views of fragment_bottom: the profile tab's title bar, the user's name and email, and its menu rows.
 */
public final class FragmentBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserEmail;

  @NonNull
  public final LinearLayout llProfileMenu;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only bind calls this, after every argument has been checked against null.
   */
  private FragmentBottomBinding(@NonNull LinearLayout rootView, @NonNull AMSTitleBar amsTitleBar, @NonNull TextView tvUserName, @NonNull TextView tvUserEmail, @NonNull LinearLayout llProfileMenu, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.tvUserName = tvUserName;
    this.tvUserEmail = tvUserEmail;
    this.llProfileMenu = llProfileMenu;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching; the parent is still used to build layout
    // params for the root.
    View root = inflater.inflate(R.layout.fragment_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomBinding bind(@NonNull View rootView) {
    // id holds the latest lookup, so after a break it names the view that is missing.
    int id;
    missingId: {
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserEmail;
      TextView tvUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvUserEmail == null) {
        break missingId;
      }

      // If the menu's id is missing from the layout, this throws naming llProfileMenu even though
      // the three views before it were found; those found views are dropped.
      id = R.id.llProfileMenu;
      LinearLayout llProfileMenu = ViewBindings.findChildViewById(rootView, id);
      if (llProfileMenu == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentBottomBinding((LinearLayout) rootView, amsTitleBar, tvUserName, tvUserEmail, llProfileMenu, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
