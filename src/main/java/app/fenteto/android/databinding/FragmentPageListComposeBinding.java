/*
 * Binds the views of fragment_page_list_compose to typed fields. The inflate overloads build the
 * tree and pass its root to bind. bind looks up amsPageListView and then custAllPageView by id and
 * builds the binding only when both are found. getRoot returns that same root as a FrameLayout.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.custompages.AMSPageListComposeView;

/**
 * Holds the views of fragment_page_list_compose: the page list and the compose view that collects its pages.
 */
public final class FragmentPageListComposeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSPageListComposeView amsPageListView;

  @NonNull
  public final ComposeView custAllPageView;

  private FragmentPageListComposeBinding(@NonNull FrameLayout rootView, @NonNull AMSPageListComposeView amsPageListView, @NonNull ComposeView custAllPageView) {
    this.rootView = rootView;
    this.amsPageListView = amsPageListView;
    this.custAllPageView = custAllPageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageListComposeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageListComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added afterwards with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_page_list_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageListComposeBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; its id names the missing view.
    int id;
    missingId: {
      id = R.id.amsPageListView;
      AMSPageListComposeView amsPageListView = ViewBindings.findChildViewById(rootView, id);
      if (amsPageListView == null) {
        break missingId;
      }

      id = R.id.custAllPageView;
      ComposeView custAllPageView = ViewBindings.findChildViewById(rootView, id);
      if (custAllPageView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without any id check, so a root of another class throws
      // ClassCastException, and only after both children were found.
      return new FragmentPageListComposeBinding((FrameLayout) rootView, amsPageListView, custAllPageView);
    }
    // Reached only through a break; getResourceName turns the id that produced null into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
