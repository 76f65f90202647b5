/*
 * Holds the views of the orders screen under a RelativeLayout root: a title bar, two empty-state
 * images, a progress bar, an empty-orders container, the order list, a Compose view and a
 * swipe-refresh container. inflate creates the tree from the layout and always hands its root to
 * bind, which fills every field or throws. Callers reach the list, the refresh container and the
 * empty-state views through these fields. The binding keeps no state beyond the references set
 * once in the private constructor.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentMyOrdersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final ImageView ivNoInternet;

  @NonNull
  public final ImageView ivNoOrder;

  /**
   * The same object as the private root, exposed as a public field.
   */
  @NonNull
  public final RelativeLayout orderRoot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlNoOrders;

  @NonNull
  public final RecyclerView rvMyOrders;

  @NonNull
  public final ComposeView shimmerComposeView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentMyOrdersBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSTitleBar amsTitleBar, @NonNull ImageView ivNoInternet,
      @NonNull ImageView ivNoOrder, @NonNull RelativeLayout orderRoot,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlNoOrders,
      @NonNull RecyclerView rvMyOrders, @NonNull ComposeView shimmerComposeView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.ivNoInternet = ivNoInternet;
    this.ivNoOrder = ivNoOrder;
    this.orderRoot = orderRoot;
    this.progressBar = progressBar;
    this.rlNoOrders = rlNoOrders;
    this.rvMyOrders = rvMyOrders;
    this.shimmerComposeView = shimmerComposeView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params on the layout's root element are not applied, and the caller
    // adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root is the layout's own root and bind sees the view it
    // expects.
    View root = inflater.inflate(R.layout.fragment_my_orders, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyOrdersBinding bind(@NonNull View rootView) {
    int id;
    // Eight ids are checked in the order below. A break leaves id on the first one not found, and
    // the later views are not searched.
    missingId: {
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = (AMSTitleBar) ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.ivNoInternet;
      ImageView ivNoInternet = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNoInternet == null) {
        break missingId;
      }

      id = R.id.ivNoOrder;
      ImageView ivNoOrder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNoOrder == null) {
        break missingId;
      }

      // This is the root itself and is not searched for, so it sits between lookups without a null
      // check.
      RelativeLayout orderRoot = (RelativeLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlNoOrders;
      RelativeLayout rlNoOrders = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlNoOrders == null) {
        break missingId;
      }

      id = R.id.rvMyOrders;
      // Casts like this throw ClassCastException if the view with this id is of another type.
      RecyclerView rvMyOrders = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvMyOrders == null) {
        break missingId;
      }

      id = R.id.shimmerComposeView;
      ComposeView shimmerComposeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (shimmerComposeView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed, so no field of the binding is ever null.
      return new FragmentMyOrdersBinding((RelativeLayout) rootView, amsTitleBar, ivNoInternet,
          ivNoOrder, orderRoot, progressBar, rlNoOrders, rvMyOrders, shimmerComposeView,
          swipeRefresh);
    }
    // For a missing list the message reads "Missing required view with ID:
    // app.fenteto.android:id/rvMyOrders".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
