/*
 * Binds the multi-site layout to typed public fields: a RelativeLayout root holding a merge view,
 * a no-blog image, a progress bar and a title bar. Inflation and binding follow one path. inflate
 * builds the view tree without attaching, optionally adds it to the parent, and then bind resolves
 * each id in turn and throws on the first one absent. siteMain is the root view itself, so
 * getRoot() and siteMain return the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.mergeapp.AMSMergeComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentMultiSiteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSMergeComposeView amsMergeApp;

  @NonNull
  public final ImageView imgNoBlog;

  @NonNull
  public final ProgressBar progressBarMerge;

  @NonNull
  public final RelativeLayout siteMain;

  @NonNull
  public final AMSTitleBar titleBar;

  private FragmentMultiSiteBinding(@NonNull RelativeLayout rootView,
      @NonNull AMSMergeComposeView amsMergeApp, @NonNull ImageView imgNoBlog,
      @NonNull ProgressBar progressBarMerge, @NonNull RelativeLayout siteMain,
      @NonNull AMSTitleBar titleBar) {
    this.rootView = rootView;
    this.amsMergeApp = amsMergeApp;
    this.imgNoBlog = imgNoBlog;
    this.progressBarMerge = progressBarMerge;
    this.siteMain = siteMain;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiSiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attach; the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps root as the layout's root and never the parent, because attaching
    // is left to the branch below.
    View root = inflater.inflate(R.layout.fragment_multi_site, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiSiteBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the throw below, with id set to the view that was missing.
    missingId: {
      id = R.id.ams_merge_app;
      AMSMergeComposeView amsMergeApp = (AMSMergeComposeView) ViewBindings.findChildViewById(rootView, id);
      if (amsMergeApp == null) {
        break missingId;
      }

      id = R.id.img_no_blog;
      ImageView imgNoBlog = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgNoBlog == null) {
        break missingId;
      }

      id = R.id.progressBar_merge;
      ProgressBar progressBarMerge = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarMerge == null) {
        break missingId;
      }

      // Taken from rootView instead of being looked up, so it needs no id check and cannot fail
      // here. The cast fails with ClassCastException if the root is not a RelativeLayout.
      RelativeLayout siteMain = (RelativeLayout) rootView;

      // Checked last, so if both the progress bar and the title bar are missing, only
      // progressBar_merge is named in the message.
      id = R.id.title_bar;
      AMSTitleBar titleBar = (AMSTitleBar) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new FragmentMultiSiteBinding((RelativeLayout) rootView, amsMergeApp, imgNoBlog,
          progressBarMerge, siteMain, titleBar);
    }
    // The message carries the full resource name, such as "app.fenteto.android:id/title_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
