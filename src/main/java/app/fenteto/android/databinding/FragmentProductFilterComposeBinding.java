/*
 * Binds the views of the product filter layout. inflate loads the layout, optionally attaches it,
 * and hands the root to bind. bind looks up the title bar and the filter view by id and wraps them
 * with the root. The constructor is private and called only from bind after both lookups succeed,
 * so each public field is non-null. A layout lacking either view fails with a NullPointerException
 * that names the missing resource.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.posts.AMSFilterComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Holds typed references to the views of fragment_product_filter_compose (the product list's
 * filters).
 */
public final class FragmentProductFilterComposeBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be a LinearLayout or
   * binding throws a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final AMSFilterComposeView filterComposeView;

  private FragmentProductFilterComposeBinding(@NonNull LinearLayout rootView,
      @NonNull AMSTitleBar amsTitleBar,
      @NonNull AMSFilterComposeView filterComposeView) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.filterComposeView = filterComposeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductFilterComposeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductFilterComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, then adds the view itself when asked; with attachToParent
    // true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.fragment_product_filter_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductFilterComposeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one shared error path, and id keeps the last
    // id tried so the message names the first missing view.
    missingId: {
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = (AMSTitleBar) ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.filterComposeView;
      AMSFilterComposeView filterComposeView = (AMSFilterComposeView) ViewBindings.findChildViewById(rootView, id);
      if (filterComposeView == null) {
        break missingId;
      }

      return new FragmentProductFilterComposeBinding((LinearLayout) rootView, amsTitleBar, filterComposeView);
    }
    // Example: if the title bar is found but filterComposeView is not, id still holds
    // R.id.filterComposeView here, so that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
