/*
 * Gives typed access to the three required children of the my-apps layout, whose root is a
 * RelativeLayout. bind is the only way to get an instance: both inflate overloads go through it.
 * It checks each id in order and throws a NullPointerException naming the first one absent.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.myapp.AMSMyAppsView;

public final class FragmentMyAppsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSMyAppsView amsMyApp;

  @NonNull
  public final RelativeLayout rlProgressBar;

  @NonNull
  public final View viewStatus;

  private FragmentMyAppsBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSMyAppsView amsMyApp, @NonNull RelativeLayout rlProgressBar,
      @NonNull View viewStatus) {
    this.rootView = rootView;
    this.amsMyApp = amsMyApp;
    this.rlProgressBar = rlProgressBar;
    this.viewStatus = viewStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the view passed to bind is the layout's root and not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_my_apps, parent, false);
    // A null parent with attachToParent true throws NullPointerException in the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyAppsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ams_my_app;
      AMSMyAppsView amsMyApp = (AMSMyAppsView) ViewBindings.findChildViewById(rootView, id);
      if (amsMyApp == null) {
        break missingId;
      }

      id = R.id.rlProgressBar;
      RelativeLayout rlProgressBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlProgressBar == null) {
        break missingId;
      }

      id = R.id.viewStatus;
      // No cast is made, so any view type with this id is accepted. The typed lookups above throw
      // ClassCastException when the types do not match.
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      return new FragmentMyAppsBinding((RelativeLayout) rootView, amsMyApp, rlProgressBar,
          viewStatus);
    }
    // id still holds the last id assigned before the break, which is the lookup that returned
    // null; for example, a missing viewStatus puts that id's full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
