/*
 * Wraps a blog banner item whose root is a LinearLayout and gives typed access to one image and
 * two text views. inflate builds the view tree and passes it to bind. bind looks up each required
 * child by id in a fixed order and throws as soon as one is absent. The root itself serves as
 * llBlogBannerItem, so getRoot() and that field are the same object.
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

public final class LayoutItemBlogBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBlog;

  @NonNull
  public final LinearLayout llBlogBannerItem;

  @NonNull
  public final TextView tvBlogDate;

  @NonNull
  public final TextView tvBlogTitle;

  private LayoutItemBlogBannerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBlog,
      @NonNull LinearLayout llBlogBannerItem, @NonNull TextView tvBlogDate,
      @NonNull TextView tvBlogTitle) {
    this.rootView = rootView;
    this.ivBlog = ivBlog;
    this.llBlogBannerItem = llBlogBannerItem;
    this.tvBlogDate = tvBlogDate;
    this.tvBlogTitle = tvBlogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemBlogBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemBlogBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so a given parent only supplies layout params;
    // attaching is done by hand below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131558624, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemBlogBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_blog;
      ImageView ivBlog = ViewBindings.findChildViewById(rootView, id);
      if (ivBlog == null) {
        break missingId;
      }

      // The root is cast instead of looked up, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view message.
      LinearLayout llBlogBannerItem = (LinearLayout) rootView;

      id = R.id.tv_blog_date;
      TextView tvBlogDate = ViewBindings.findChildViewById(rootView, id);
      if (tvBlogDate == null) {
        break missingId;
      }

      id = R.id.tv_blog_title;
      TextView tvBlogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBlogTitle == null) {
        break missingId;
      }

      return new LayoutItemBlogBannerBinding((LinearLayout) rootView, ivBlog, llBlogBannerItem,
          tvBlogDate, tvBlogTitle);
    }
    // id still holds the lookup that failed; for example, with tv_blog_date absent, id equals
    // R.id.tv_blog_date and getResourceName gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
