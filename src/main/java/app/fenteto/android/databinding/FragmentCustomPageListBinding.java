/*
 * Binds the custom page list layout, whose root is a ConstraintLayout, to three typed child views.
 * Both inflate overloads inflate the layout and delegate to bind. bind looks up each required
 * child by id in order and calls the private constructor only when all three are present. When one
 * is missing, the exception names that id, so a layout that drops or renames a view fails at
 * binding time instead of later.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.custompages.AMSPageListComposeView;

public final class FragmentCustomPageListBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot returns that type and bind casts the given root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AMSPageListComposeView amsPageListView;

  @NonNull
  public final ComposeView custAllPageView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private; bind is the only caller, and it passes views that were each found non-null.
   */
  private FragmentCustomPageListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AMSPageListComposeView amsPageListView, @NonNull ComposeView custAllPageView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsPageListView = amsPageListView;
    this.custAllPageView = custAllPageView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomPageListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomPageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater; the parent only provides layout parameters,
    // and addView below needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.fragment_custom_page_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomPageListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks here with id still on that view. For example, if amsPageListView
    // is found but custAllPageView is not, the message reports custAllPageView and the progressBar
    // lookup is skipped.
    missingId: {
      id = R.id.amsPageListView;
      AMSPageListComposeView amsPageListView = ViewBindings.findChildViewById(rootView, id);
      if (amsPageListView == null) {
        break missingId;
      }

      id = R.id.custAllPageView;
      ComposeView custAllPageView = ViewBindings.findChildViewById(rootView, id);
      if (custAllPageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new FragmentCustomPageListBinding((ConstraintLayout) rootView, amsPageListView,
          custAllPageView, progressBar);
    }
    // getResourceName maps the numeric id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
