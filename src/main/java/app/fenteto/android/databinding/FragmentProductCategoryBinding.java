/*
 * Binds fragment_product_category so its Compose category view, progress bar and inner layout are
 * reached through fields. The inflate overloads build the tree and hand its root to bind. bind
 * casts the root for categoryRoot and then looks up the remaining children by id. It constructs
 * the binding only after all lookups succeed; otherwise it throws NullPointerException naming the
 * first missing id.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView;

/**
 * Holds typed references to the views of fragment_product_category (the product categories
 * screen). categoryRoot and the root are the same RelativeLayout.
 */
public final class FragmentProductCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout categoryRoot;

  @NonNull
  public final AMSCategoryComposeView custAllPagesView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlRootView;

  private FragmentProductCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout categoryRoot,
      @NonNull AMSCategoryComposeView custAllPagesView,
      @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlRootView) {
    this.rootView = rootView;
    this.categoryRoot = categoryRoot;
    this.custAllPagesView = custAllPagesView;
    this.progressBar = progressBar;
    this.rlRootView = rlRootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params; attaching is done with addView,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_product_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Every break happens after id was assigned, which is what lets the code after this block read
    // it.
    missingId: {
      // The root cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before any id is checked.
      RelativeLayout categoryRoot = (RelativeLayout) rootView;

      id = R.id.custAllPagesView;
      AMSCategoryComposeView custAllPagesView = (AMSCategoryComposeView) ViewBindings.findChildViewById(rootView, id);
      if (custAllPagesView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // rlRootView is searched by id like the other children, unlike categoryRoot, which is the
      // root itself.
      id = R.id.rlRootView;
      RelativeLayout rlRootView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlRootView == null) {
        break missingId;
      }

      return new FragmentProductCategoryBinding((RelativeLayout) rootView, categoryRoot, custAllPagesView, progressBar, rlRootView);
    }
    // With both progressBar and rlRootView missing, the message names progressBar, the earlier
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
