/*
 * Binds the search layout: a RelativeLayout root holding a title bar and a RecyclerView. bind is
 * the single path to a binding. It is reached from both inflate overloads, and it resolves the
 * title bar first, then the list, before building the object. The root is stored twice, as
 * rootView and as searchRoot.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Holds the views of fragment_search: the title bar with the search field and the history list.
 */
public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final RelativeLayout searchRoot;

  @NonNull
  public final AMSTitleBar titleBarPosts;

  @NonNull
  public final RecyclerView rvSearch;

  private FragmentSearchBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout searchRoot, @NonNull AMSTitleBar titleBarPosts, @NonNull RecyclerView rvSearch) {
    this.rootView = rootView;
    this.searchRoot = searchRoot;
    this.titleBarPosts = titleBarPosts;
    this.rvSearch = rvSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so the call returns the layout root. With attachToParent true, parent must
   * be non-null for addView.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; its id names the missing view.
    int id;
    missingId: {
      id = R.id.titleBarPosts;
      AMSTitleBar titleBarPosts = ViewBindings.findChildViewById(rootView, id);
      if (titleBarPosts == null) {
        break missingId;
      }

      id = R.id.rvSearch;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      // Both children were found by this point. The root casts throw ClassCastException if the
      // layout's top element is not a RelativeLayout.
      return new FragmentSearchBinding((RelativeLayout) rootView, (RelativeLayout) rootView, titleBarPosts, rvSearch);
    }
    // For example, if titleBarPosts is absent, the block breaks before rvSearch is looked up, so
    // only titleBarPosts is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
