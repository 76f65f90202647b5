/*
 * Gives typed access to the single AMSCustomPageView of fragment_details under its FrameLayout
 * root. inflate builds the tree and passes it to bind. bind looks up amsPageView by id and either
 * returns a binding holding it with the root, or throws a NullPointerException carrying that
 * view's resource name.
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

import com.obvomex.baselibrary.custompages.AMSCustomPageView;

/**
 * Holds the views of fragment_details: the page or post detail view.
 */
public final class FragmentDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSCustomPageView amsPageView;

  private FragmentDetailsBinding(@NonNull FrameLayout rootView, @NonNull AMSCustomPageView amsPageView) {
    this.rootView = rootView;
    this.amsPageView = amsPageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The one-argument form calls this with a null parent and false, so its result is detached and
   * inflated without parent layout params; attachToParent true requires a non-null parent.
   */
  @NonNull
  public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailsBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; its id names the missing view.
    int id;
    missingId: {
      id = R.id.amsPageView;
      AMSCustomPageView amsPageView = ViewBindings.findChildViewById(rootView, id);
      if (amsPageView == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a FrameLayout; any other root type fails here with
      // a ClassCastException, after the lookup has already succeeded.
      return new FragmentDetailsBinding((FrameLayout) rootView, amsPageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
