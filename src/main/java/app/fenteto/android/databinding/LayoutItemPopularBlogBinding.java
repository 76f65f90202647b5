/*
 * Wraps one inflated post card in a binding with typed references to its root RelativeLayout,
 * image, info container and two text views. Inflation and attaching happen in inflate, which
 * always ends in bind. bind looks up the four children in a fixed order and stops at the first one
 * absent, reporting that id. The root is stored twice, as rootView and as rlPopularBlogParent.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.fenteto.android.R;

/**
 * Views of layout_item_popular_blog: one post card (image, title, date) of the home screen's blog list.
 */
public final class LayoutItemPopularBlogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlPopularBlogParent;

  @NonNull
  public final ImageView ivGridPost;

  @NonNull
  public final LinearLayout slInfoContainer;

  @NonNull
  public final TextView tvGridDate;

  @NonNull
  public final TextView tvGridPostDescription;

  private LayoutItemPopularBlogBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlPopularBlogParent, @NonNull ImageView ivGridPost, @NonNull LinearLayout slInfoContainer, @NonNull TextView tvGridDate, @NonNull TextView tvGridPostDescription) {
    this.rootView = rootView;
    this.rlPopularBlogParent = rlPopularBlogParent;
    this.ivGridPost = ivGridPost;
    this.slInfoContainer = slInfoContainer;
    this.tvGridDate = tvGridDate;
    this.tvGridPostDescription = tvGridPostDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemPopularBlogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot generate LayoutParams, so the layout_ attributes on
    // the card's root tag are dropped until a container supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemPopularBlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when a parent is given, because inflating with attach
    // true would return the parent and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.layout_item_popular_blog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemPopularBlogBinding bind(@NonNull View rootView) {
    // id holds the latest lookup, so after a break it names the view that is missing.
    int id;
    missingId: {
      // A root of any other type fails here with ClassCastException before any child is looked up.
      RelativeLayout rlPopularBlogParent = (RelativeLayout) rootView;

      // Lookups run image, container, date, description; if several are absent the exception names
      // only the first in this order, e.g. missing both date and description reports tvGridDate.
      id = R.id.ivGridPost;
      ImageView ivGridPost = ViewBindings.findChildViewById(rootView, id);
      if (ivGridPost == null) {
        break missingId;
      }

      id = R.id.slInfoContainer;
      LinearLayout slInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (slInfoContainer == null) {
        break missingId;
      }

      id = R.id.tvGridDate;
      TextView tvGridDate = ViewBindings.findChildViewById(rootView, id);
      if (tvGridDate == null) {
        break missingId;
      }

      id = R.id.tvGridPostDescription;
      TextView tvGridPostDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvGridPostDescription == null) {
        break missingId;
      }

      return new LayoutItemPopularBlogBinding((RelativeLayout) rootView, rlPopularBlogParent, ivGridPost, slInfoContainer, tvGridDate, tvGridPostDescription);
    }
    // getResourceName yields the full "package:id/name" form, which makes the message point at the
    // exact missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
