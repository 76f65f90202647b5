/*
 * Holds typed, non-null references to the children of the fragment_category_compose layout, under
 * a RelativeLayout root. Both inflate overloads create the tree and pass its root to bind, which
 * also accepts a tree inflated elsewhere. bind looks up the three children in a fixed order and
 * builds an instance only when all are found; otherwise it throws a NullPointerException naming
 * the first absent id.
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
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentCategoryComposeBinding implements ViewBinding {
  /**
   * Returned by getRoot. It comes from casting the view given to bind, so that view must be a
   * RelativeLayout or construction throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSCategoryComposeView custAllPagesView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AMSTitleBar titleBarPosts;

  private FragmentCategoryComposeBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSCategoryComposeView custAllPagesView, @NonNull ProgressBar progressBar,
      @NonNull AMSTitleBar titleBarPosts) {
    this.rootView = rootView;
    this.custAllPagesView = custAllPagesView;
    this.progressBar = progressBar;
    this.titleBarPosts = titleBarPosts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryComposeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from any container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that LayoutInflater returns the inflated layout itself rather than
    // the parent. When a parent is given, it still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_category_compose, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryComposeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so after a break, id holds the one that was not
    // found.
    missingId: {
      id = R.id.cust_all_pages_view;
      AMSCategoryComposeView custAllPagesView = ViewBindings.findChildViewById(rootView, id);
      if (custAllPagesView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title_bar_posts;
      AMSTitleBar titleBarPosts = ViewBindings.findChildViewById(rootView, id);
      if (titleBarPosts == null) {
        break missingId;
      }

      return new FragmentCategoryComposeBinding((RelativeLayout) rootView, custAllPagesView,
          progressBar, titleBarPosts);
    }
    // getResourceName gives the full package:type/entry name, so a missing title bar is reported
    // as title_bar_posts rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
