/*
 * Gives typed access to the blog banner layout. inflate builds the view tree from
 * layout_blog_banner and hands its root to bind, which finds each required child by id and throws
 * as soon as one is absent. The bound object then holds direct references to the background
 * compose view, a nested header binding, the tab strip and the pager, so callers reach them
 * without repeated lookups.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.fenteto.android.R;

import com.obvomex.baselibrary.composeview.AmsComposeView;
import com.google.android.material.tabs.TabLayout;

public final class LayoutBlogBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AmsComposeView acvBlogBannerBackground;

  /**
   * A nested binding built over the header child, so that view's own children are reached through
   * this object rather than through a plain View.
   */
  @NonNull
  public final LayoutHomeCommonHeaderBinding header;

  /**
   * Holds the same object as rootView; no separate child is searched for.
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private LayoutBlogBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull AmsComposeView acvBlogBannerBackground, @NonNull LayoutHomeCommonHeaderBinding header,
      @NonNull RelativeLayout rlParent, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.acvBlogBannerBackground = acvBlogBannerBackground;
    this.header = header;
    this.rlParent = rlParent;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBlogBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBlogBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build matching layout params; attaching is
    // left to the addView below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_blog_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBlogBannerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.acv_blog_banner_background;
      AmsComposeView acvBlogBannerBackground = ViewBindings.findChildViewById(rootView, id);
      if (acvBlogBannerBackground == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      LayoutHomeCommonHeaderBinding binding_header = LayoutHomeCommonHeaderBinding.bind(header);

      // The root itself fills this field, so there is no lookup or failure branch, but the cast
      // requires the layout's root to be a RelativeLayout.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new LayoutBlogBannerBinding((RelativeLayout) rootView, acvBlogBannerBackground,
          binding_header, rlParent, tabLayout, viewPager);
    }
    // Only the first missing view is named: if the tab layout is absent, id was last set to
    // R.id.tabLayout, so the message names that entry even though the first two lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
