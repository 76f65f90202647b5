/*
 * Binds the custom search layout to twelve typed view fields plus its FrameLayout root. Both
 * inflate overloads inflate the layout and delegate to bind. bind looks up every required child by
 * id in a fixed order and calls the private constructor only when all are present. Callers
 * therefore get either a complete binding or a NullPointerException naming the first missing view.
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

public final class FragmentCustomSearchBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to FrameLayout; callers reach it only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The public view fields are final and assigned once; bind never hands the constructor a null,
   * so they need no null checks.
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
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout relativeTop;

  @NonNull
  public final RecyclerView rvPosts;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, so every instance comes from bind, after all twelve lookups succeed.
   */
  private FragmentCustomSearchBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout adView, @NonNull LinearLayout adViewBottom,
      @NonNull AMSTitleBar amsPostTitleBar, @NonNull ImageView ivFilter, @NonNull ImageView ivGrid,
      @NonNull ImageView ivList, @NonNull ImageView ivNoBlog, @NonNull ImageView ivSort,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout relativeTop,
      @NonNull RecyclerView rvPosts, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.adView = adView;
    this.adViewBottom = adViewBottom;
    this.amsPostTitleBar = amsPostTitleBar;
    this.ivFilter = ivFilter;
    this.ivGrid = ivGrid;
    this.ivList = ivList;
    this.ivNoBlog = ivNoBlog;
    this.ivSort = ivSort;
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

  @NonNull
  public static FragmentCustomSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the parent only supplies layout parameters, and
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_custom_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root. The children are searched beneath it, and the final cast
   * to FrameLayout throws ClassCastException for another root type, even after every lookup
   * succeeds.
   */
  @NonNull
  public static FragmentCustomSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The first lookup that returns null ends the block with id still on that view. For example,
    // if the first seven views are found but ivSort is absent, id is R.id.ivSort, and the
    // progressBar, relativeTop, rvPosts and swipeRefresh lookups never run.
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

      // This is the last of the twelve lookups; getting past it means every required view exists.
      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentCustomSearchBinding((FrameLayout) rootView, adView, adViewBottom,
          amsPostTitleBar, ivFilter, ivGrid, ivList, ivNoBlog, ivSort, progressBar, relativeTop,
          rvPosts, swipeRefresh);
    }
    // Only a break reaches this point; the resource name turns the failing numeric id into
    // readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
