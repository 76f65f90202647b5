/*
 * Binds the custom blog list layout to thirteen typed view fields plus its FrameLayout root. Both
 * inflate overloads inflate the layout and delegate to bind. bind looks each required view up by
 * id in a fixed order and only then calls the private constructor, so callers get either a fully
 * populated binding or an exception naming the first missing view. The binding holds references
 * only; it does not configure or listen to any view.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentCustomBlogListBinding implements ViewBinding {
  /**
   * The view that was passed to bind, cast to FrameLayout; callers reach it through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view field is final and set once in the constructor; bind never passes a null, so
   * callers can use these without null checks.
   */
  @NonNull
  public final LinearLayout adView;

  @NonNull
  public final LinearLayout adViewBottom;

  @NonNull
  public final AMSTitleBar amsPostTitleBar;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivGrid;

  @NonNull
  public final ImageView ivList;

  @NonNull
  public final ImageView ivNoBlog;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final ImageView ivTimeout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout relativeTop;

  @NonNull
  public final RecyclerView rvPosts;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, so every instance comes from bind, after all thirteen lookups have succeeded.
   */
  private FragmentCustomBlogListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout adView, @NonNull LinearLayout adViewBottom,
      @NonNull AMSTitleBar amsPostTitleBar, @NonNull ImageView ivFilter, @NonNull ImageView ivGrid,
      @NonNull ImageView ivList, @NonNull ImageView ivNoBlog, @NonNull ImageView ivSort,
      @NonNull ImageView ivTimeout, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout relativeTop, @NonNull RecyclerView rvPosts,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.adView = adView;
    this.adViewBottom = adViewBottom;
    this.amsPostTitleBar = amsPostTitleBar;
    this.ivFilter = ivFilter;
    this.ivGrid = ivGrid;
    this.ivList = ivList;
    this.ivNoBlog = ivNoBlog;
    this.ivSort = ivSort;
    this.ivTimeout = ivTimeout;
    this.progressBar = progressBar;
    this.relativeTop = relativeTop;
    this.rvPosts = rvPosts;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given parent layout parameters.
   */
  @NonNull
  public static FragmentCustomBlogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomBlogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so the inflater only uses parent for layout parameters;
    // attaching is done by addView, which requires parent to be non-null when the flag is true.
    View root = inflater.inflate(R.layout.fragment_custom_blog_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root. The ids are searched in the tree beneath it, and the cast
   * to FrameLayout on the return line throws ClassCastException for another root type, even when
   * every child was found.
   */
  @NonNull
  public static FragmentCustomBlogListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The lookups run in a fixed order, and the first null ends the block with id left on that
    // view. For example, if adView and adViewBottom are found but amsPostTitleBar is absent, id is
    // R.id.amsPostTitleBar, and the later lookups never run.
    missingId: {
      id = R.id.adView;
      LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.adViewBottom;
      LinearLayout adViewBottom = ViewBindings.findChildViewById(rootView, id);
      if (adViewBottom == null) {
        break missingId;
      }

      id = R.id.amsPostTitleBar;
      AMSTitleBar amsPostTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsPostTitleBar == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.ivGrid;
      ImageView ivGrid = ViewBindings.findChildViewById(rootView, id);
      if (ivGrid == null) {
        break missingId;
      }

      id = R.id.ivList;
      ImageView ivList = ViewBindings.findChildViewById(rootView, id);
      if (ivList == null) {
        break missingId;
      }

      id = R.id.ivNoBlog;
      ImageView ivNoBlog = ViewBindings.findChildViewById(rootView, id);
      if (ivNoBlog == null) {
        break missingId;
      }

      id = R.id.ivSort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.ivTimeout;
      ImageView ivTimeout = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relativeTop;
      RelativeLayout relativeTop = ViewBindings.findChildViewById(rootView, id);
      if (relativeTop == null) {
        break missingId;
      }

      id = R.id.rvPosts;
      RecyclerView rvPosts = ViewBindings.findChildViewById(rootView, id);
      if (rvPosts == null) {
        break missingId;
      }

      // This is the last of the thirteen lookups, so reaching the return below means no id was
      // missing.
      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentCustomBlogListBinding((FrameLayout) rootView, adView, adViewBottom,
          amsPostTitleBar, ivFilter, ivGrid, ivList, ivNoBlog, ivSort, ivTimeout, progressBar,
          relativeTop, rvPosts, swipeRefresh);
    }
    // Only a break reaches this point; the resource name of the failing id makes the exception
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
