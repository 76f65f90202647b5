/*
 * Gives typed access to the blog categories layout. inflate creates the tree from
 * layout_blog_categories, and bind resolves the background compose view, the header child and the
 * recycler view by id, in that order. bind stops at the first one it cannot find, and the finished
 * object keeps all of them for direct use.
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

import com.obvomex.baselibrary.composeview.AmsComposeView;

public final class LayoutBlogCategoriesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AmsComposeView acvBlogBackground;

  /**
   * Wraps the header child in its own binding, so its inner views are reached through this field.
   */
  @NonNull
  public final LayoutHomeCommonHeaderBinding header;

  /**
   * Same object as rootView; it is taken from the root, not looked up as a child.
   */
  @NonNull
  public final RelativeLayout rlBlogCategoryParent;

  @NonNull
  public final RecyclerView rvBlogCategories;

  private LayoutBlogCategoriesBinding(@NonNull RelativeLayout rootView,
      @NonNull AmsComposeView acvBlogBackground, @NonNull LayoutHomeCommonHeaderBinding header,
      @NonNull RelativeLayout rlBlogCategoryParent, @NonNull RecyclerView rvBlogCategories) {
    this.rootView = rootView;
    this.acvBlogBackground = acvBlogBackground;
    this.header = header;
    this.rlBlogCategoryParent = rlBlogCategoryParent;
    this.rvBlogCategories = rvBlogCategories;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBlogCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBlogCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root for that container without attaching it;
    // addView then attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_blog_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBlogCategoriesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.acv_blog_background;
      AmsComposeView acvBlogBackground = ViewBindings.findChildViewById(rootView, id);
      if (acvBlogBackground == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      LayoutHomeCommonHeaderBinding binding_header = LayoutHomeCommonHeaderBinding.bind(header);

      // The cast fails with ClassCastException unless the layout's root is a RelativeLayout.
      RelativeLayout rlBlogCategoryParent = (RelativeLayout) rootView;

      id = R.id.rvBlogCategories;
      RecyclerView rvBlogCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvBlogCategories == null) {
        break missingId;
      }

      return new LayoutBlogCategoriesBinding((RelativeLayout) rootView, acvBlogBackground,
          binding_header, rlBlogCategoryParent, rvBlogCategories);
    }
    // If the recycler view is the missing one, id already holds R.id.rvBlogCategories, so that
    // entry's full resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
