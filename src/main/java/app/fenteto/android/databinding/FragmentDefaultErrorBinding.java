/*
 * Wraps an inflated fragment_default_error tree in final, typed fields so callers reach its
 * FrameLayout root, its SwipeRefreshLayout and its inner LinearLayout without repeated lookups.
 * Either inflate overload builds the tree and hands it to bind. bind can also be called on a tree
 * inflated elsewhere. It finds each required child by id and throws a NullPointerException naming
 * the first one absent; otherwise it calls the private constructor. An instance only holds
 * references set once at construction and is tied to that one tree.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

/**
 * Holds the views of fragment_default_error, the offline/error screen: the root (defaultRoot), the
 * pull-to-retry layout and the tap-to-retry message.
 */
public final class FragmentDefaultErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind casts the root to FrameLayout for both fields, so defaultRoot is
   * never looked up among the children and cannot be reported missing.
   */
  @NonNull
  public final FrameLayout defaultRoot;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout innerLayout;

  private FragmentDefaultErrorBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout defaultRoot, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull LinearLayout innerLayout) {
    this.rootView = rootView;
    this.defaultRoot = defaultRoot;
    this.swipeRefresh = swipeRefresh;
    this.innerLayout = innerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDefaultErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDefaultErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so parent only supplies layout params, then adds the
    // root by hand when asked; attachToParent true therefore needs a non-null parent, or
    // parent.addView fails.
    View root = inflater.inflate(R.layout.fragment_default_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDefaultErrorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.innerLayout;
      LinearLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      FrameLayout defaultRoot = (FrameLayout) rootView;

      return new FragmentDefaultErrorBinding((FrameLayout) rootView, defaultRoot, swipeRefresh, innerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
