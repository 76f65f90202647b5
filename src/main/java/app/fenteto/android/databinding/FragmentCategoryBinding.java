/*
 * Binds fragment_category to a typed holder of one page list view under a FrameLayout root. The
 * inflate overloads inflate and optionally attach the layout, then call bind. bind finds the list
 * by id and builds the holder, or throws a NullPointerException carrying the id's resource name.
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

import com.obvomex.baselibrary.custompages.AMSPageListComposeView;

/**
 * Holds the views of fragment_category: the category list view.
 */
public final class FragmentCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSPageListComposeView amsPageListView;

  /**
   * Private; bind calls it only after the list was found, so amsPageListView is never null.
   */
  private FragmentCategoryBinding(@NonNull FrameLayout rootView, @NonNull AMSPageListComposeView amsPageListView) {
    this.rootView = rootView;
    this.amsPageListView = amsPageListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params here. The root is added to parent on the
    // next line when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; its id names the missing view.
    int id;
    missingId: {
      id = R.id.amsPageListView;
      AMSPageListComposeView amsPageListView = ViewBindings.findChildViewById(rootView, id);
      if (amsPageListView == null) {
        break missingId;
      }

      return new FragmentCategoryBinding((FrameLayout) rootView, amsPageListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
