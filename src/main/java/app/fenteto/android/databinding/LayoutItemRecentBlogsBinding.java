/*
 * Wraps one inflated post row in a binding with typed references to its root LinearLayout,
 * thumbnail, title and date. inflate creates the row without attaching it, adds it to the parent
 * if asked, and hands the root to bind. bind fetches the three children in order and throws a
 * NullPointerException naming the first id that is missing. llRecentBlog and rootView refer to one
 * and the same view.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.fenteto.android.R;

/**
 * Views of layout_item_recent_blogs: one post row (thumbnail, title, date) of a home blog list.
 */
public final class LayoutItemRecentBlogsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRecentBlog;

  @NonNull
  public final ImageView ivRecentBlog;

  @NonNull
  public final TextView tvRecentBlogTitle;

  @NonNull
  public final TextView tvRecentBlogDate;

  private LayoutItemRecentBlogsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRecentBlog, @NonNull ImageView ivRecentBlog, @NonNull TextView tvRecentBlogTitle, @NonNull TextView tvRecentBlogDate) {
    this.rootView = rootView;
    this.llRecentBlog = llRecentBlog;
    this.ivRecentBlog = ivRecentBlog;
    this.tvRecentBlogTitle = tvRecentBlogTitle;
    this.tvRecentBlogDate = tvRecentBlogDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemRecentBlogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemRecentBlogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is always inflated unattached so that bind gets the row itself; inflating with
    // attach true would return the parent instead.
    View root = inflater.inflate(R.layout.layout_item_recent_blogs, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemRecentBlogsBinding bind(@NonNull View rootView) {
    // id holds the latest lookup, so after a break it names the view that is missing.
    int id;
    missingId: {
      // The cast to LinearLayout is checked first, so a root of another type throws
      // ClassCastException even if all children exist.
      LinearLayout llRecentBlog = (LinearLayout) rootView;

      // Order is thumbnail, title, date; with both title and date absent, the message names
      // tvRecentBlogTitle only.
      id = R.id.ivRecentBlog;
      ImageView ivRecentBlog = ViewBindings.findChildViewById(rootView, id);
      if (ivRecentBlog == null) {
        break missingId;
      }

      id = R.id.tvRecentBlogTitle;
      TextView tvRecentBlogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentBlogTitle == null) {
        break missingId;
      }

      id = R.id.tvRecentBlogDate;
      TextView tvRecentBlogDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentBlogDate == null) {
        break missingId;
      }

      return new LayoutItemRecentBlogsBinding((LinearLayout) rootView, llRecentBlog, ivRecentBlog, tvRecentBlogTitle, tvRecentBlogDate);
    }
    // Converts the id of the failed lookup to its "package:id/name" resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
