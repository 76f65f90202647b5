/*
 * Gives typed access to the views of the activity_home layout, whose root is a DrawerLayout.
 * inflate passes the new tree to bind, which looks up eight children by id in order and throws
 * naming the first one missing. The children are the header, the screens' container, the bottom
 * nav and its border, the Compose bottom bar, the loading bar, the all-apps view and the side
 * menu. The drawerLayout field is then taken from the root itself, so getRoot and drawerLayout
 * return the same object.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.floatingIcon.AMSFloatingView;

/**
 * Holds the views of activity_home: the drawer (root) with the side menu container, the status-bar
 * header, the screens' container, the bottom bar, a loading bar and the demo's all-apps button.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView; getRoot returns it too.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Typed as a plain View, so bind accepts any view class under the header id.
   */
  @NonNull
  public final View header;

  @NonNull
  public final FrameLayout flHomeContainer;

  @NonNull
  public final LinearLayout bottomNav;

  @NonNull
  public final View bottomBorder;

  @NonNull
  public final ComposeView cvBottomBar;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final AMSFloatingView imgAllApps;

  @NonNull
  public final FrameLayout flSideMenu;

  /**
   * Private: only bind creates instances, and only after every lookup has succeeded.
   */
  private ActivityHomeBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout, @NonNull View header, @NonNull FrameLayout flHomeContainer, @NonNull LinearLayout bottomNav, @NonNull View bottomBorder, @NonNull ComposeView cvBottomBar, @NonNull ProgressBar pbLoading, @NonNull AMSFloatingView imgAllApps, @NonNull FrameLayout flSideMenu) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.header = header;
    this.flHomeContainer = flHomeContainer;
    this.bottomNav = bottomNav;
    this.bottomBorder = bottomBorder;
    this.cvBottomBar = cvBottomBar;
    this.pbLoading = pbLoading;
    this.imgAllApps = imgAllApps;
    this.flSideMenu = flSideMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the root gets layout params from parent without being
    // added. The add below happens only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.fl_home_container;
      FrameLayout flHomeContainer = ViewBindings.findChildViewById(rootView, id);
      if (flHomeContainer == null) {
        break missingId;
      }

      id = R.id.bottomNav;
      LinearLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.bottomBorder;
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.cvBottomBar;
      ComposeView cvBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (cvBottomBar == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.imgAllApps;
      AMSFloatingView imgAllApps = ViewBindings.findChildViewById(rootView, id);
      if (imgAllApps == null) {
        break missingId;
      }

      // Checked last, so it is reported only when all earlier views exist.
      id = R.id.fl_side_menu;
      FrameLayout flSideMenu = ViewBindings.findChildViewById(rootView, id);
      if (flSideMenu == null) {
        break missingId;
      }

      // No lookup for the drawer: the root is cast, which throws ClassCastException if the
      // layout's top view is not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      return new ActivityHomeBinding((DrawerLayout) rootView, drawerLayout, header, flHomeContainer, bottomNav, bottomBorder, cvBottomBar, pbLoading, imgAllApps, flSideMenu);
    }
    // Resolves the id held by the failed step into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
