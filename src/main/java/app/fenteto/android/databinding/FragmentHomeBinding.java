/*
 * Holds typed references to the views of fragment_home under its RelativeLayout root. These are a
 * title bar, a swipe-refresh layout and a nested scroll view, a ComposeView, a LinearLayout
 * container, a timeout group with two images, and a progress bar. Both inflate overloads end in
 * bind, which looks up the nine children one after another and constructs the binding only when
 * every lookup returns a view. The first absent child makes bind throw a NullPointerException
 * built from that child's resource name. The lookup order therefore decides which id is reported
 * when several are missing.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.fenteto.android.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Views of fragment_home: the home dashboard's title bar, the pull-to-refresh list its sections are added to, the loading shimmer and the timeout / empty images.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Found by its own id, apart from swipeRefresh, so it must carry its own id wherever it sits in
   * the tree.
   */
  @NonNull
  public final NestedScrollView nsvHome;

  /**
   * A ComposeView looked up like any other child; the binding sets nothing on what it draws.
   */
  @NonNull
  public final ComposeView shimmerView;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Despite its prefix this field is a LinearLayout, not an ImageView; ivTimeout1 and ivTimeout2
   * are the two ImageViews, each looked up on its own.
   */
  @NonNull
  public final LinearLayout ivTimeout;

  @NonNull
  public final ImageView ivTimeout1;

  @NonNull
  public final ImageView ivTimeout2;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull AMSTitleBar amsTitleBar, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull NestedScrollView nsvHome, @NonNull ComposeView shimmerView, @NonNull LinearLayout llContainer, @NonNull LinearLayout ivTimeout, @NonNull ImageView ivTimeout1, @NonNull ImageView ivTimeout2, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.swipeRefresh = swipeRefresh;
    this.nsvHome = nsvHome;
    this.shimmerView = shimmerView;
    this.llContainer = llContainer;
    this.ivTimeout = ivTimeout;
    this.ivTimeout1 = ivTimeout1;
    this.ivTimeout2 = ivTimeout2;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to parent only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // id holds the latest lookup, so after a break it names the view that is missing.
    int id;
    missingId: {
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.nsvHome;
      NestedScrollView nsvHome = ViewBindings.findChildViewById(rootView, id);
      if (nsvHome == null) {
        break missingId;
      }

      id = R.id.shimmerView;
      ComposeView shimmerView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerView == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ivTimeout;
      // The lookup returns whatever type the assignment asks for, so a view with this id that is
      // not a LinearLayout fails here with ClassCastException instead of taking the null path.
      LinearLayout ivTimeout = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeout == null) {
        break missingId;
      }

      id = R.id.ivTimeout1;
      ImageView ivTimeout1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeout1 == null) {
        break missingId;
      }

      id = R.id.ivTimeout2;
      ImageView ivTimeout2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeout2 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters; ivTimeout1 and ivTimeout2 share a
      // type, so swapping them still compiles and silently exchanges the fields.
      return new FragmentHomeBinding((RelativeLayout) rootView, amsTitleBar, swipeRefresh, nsvHome, shimmerView, llContainer, ivTimeout, ivTimeout1, ivTimeout2, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
