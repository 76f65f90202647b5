/*
 * Holds typed references to the four required child views of the menu layout, under a
 * ConstraintLayout root. Both inflate overloads inflate the layout and then call bind. bind looks
 * up each child by id and builds the only instance through the private constructor, so every
 * public field is non-null once an object exists. A layout missing any of the required ids fails
 * in bind with a NullPointerException naming that id.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.sidemenu.AMSNewSliderMenu;
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView;
import com.obvomex.baselibrary.sidemenu.AMSSubSideMenuView;

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AMSNewSliderMenu amsNewSideMenu;

  @NonNull
  public final AMSSideMenuView amsSideMenu;

  @NonNull
  public final AMSSubSideMenuView amsSideSubMenu;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AMSNewSliderMenu amsNewSideMenu, @NonNull AMSSideMenuView amsSideMenu,
      @NonNull AMSSubSideMenuView amsSideSubMenu, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsNewSideMenu = amsNewSideMenu;
    this.amsSideMenu = amsSideMenu;
    this.amsSideSubMenu = amsSideSubMenu;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means layout params on the layout's root element are not
    // applied, and the caller must add the returned root to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true. The parent still supplies
    // layout params, and the root is added by hand below, so bind always receives the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so after a break id still holds the one that was not
    // found. When several views are missing, only the first in this order is reported.
    missingId: {
      id = R.id.ams_new_side_menu;
      AMSNewSliderMenu amsNewSideMenu = (AMSNewSliderMenu) ViewBindings.findChildViewById(rootView, id);
      if (amsNewSideMenu == null) {
        break missingId;
      }

      id = R.id.ams_side_menu;
      AMSSideMenuView amsSideMenu = (AMSSideMenuView) ViewBindings.findChildViewById(rootView, id);
      if (amsSideMenu == null) {
        break missingId;
      }

      id = R.id.ams_side_sub_menu;
      AMSSubSideMenuView amsSideSubMenu = (AMSSubSideMenuView) ViewBindings.findChildViewById(rootView, id);
      if (amsSideSubMenu == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ConstraintLayout, even after all four
      // lookups have passed.
      return new FragmentMenuBinding((ConstraintLayout) rootView, amsNewSideMenu, amsSideMenu,
          amsSideSubMenu, progressBar);
    }
    // getResourceName gives the full name, for example "app.fenteto.android:id/progressBar"
    // when the progress bar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
