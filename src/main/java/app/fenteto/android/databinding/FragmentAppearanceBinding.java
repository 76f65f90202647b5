/*
 * Binds the fragment_appearance layout to a typed holder of one appearance view under a
 * FrameLayout root. Both inflate overloads inflate the layout and then call bind. A caller with an
 * already inflated root can call bind directly; bind finds the view by id and builds the holder,
 * or throws naming the absent id.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.appearance.AMSAppearanceView;

/**
 * Holds the views of fragment_appearance: the appearance (colour mode) view.
 */
public final class FragmentAppearanceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSAppearanceView amsAppearanceView;

  /**
   * Private, so only bind creates instances, and it does so only after the view was found.
   */
  private FragmentAppearanceBinding(@NonNull FrameLayout rootView, @NonNull AMSAppearanceView amsAppearanceView) {
    this.rootView = rootView;
    this.amsAppearanceView = amsAppearanceView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppearanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppearanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while parent still shapes the root's layout params;
    // attaching happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_appearance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppearanceBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; its id names the missing view.
    int id;
    missingId: {
      id = R.id.amsAppearanceView;
      AMSAppearanceView amsAppearanceView = ViewBindings.findChildViewById(rootView, id);
      if (amsAppearanceView == null) {
        break missingId;
      }

      return new FragmentAppearanceBinding((FrameLayout) rootView, amsAppearanceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
