/*
 * Binds the language screen: a RelativeLayout root with a ComposeView, a title bar and a version
 * TextView. Both inflate overloads create the layout and delegate to bind. bind looks up the three
 * children in field order inside a labeled block, and any null result breaks to one error path.
 * The private constructor runs only when all three were found, so the public fields are never
 * null.
 */
package com.obvomex.baselibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.baselibrary.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class AmsLanguageViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final AMSTitleBar languageTitleBar;

  @NonNull
  public final TextView tvVersionName;

  private AmsLanguageViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView composeView, @NonNull AMSTitleBar languageTitleBar,
      @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.languageTitleBar = languageTitleBar;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmsLanguageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmsLanguageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's root; the attach below uses addView
    // and throws if parent is null.
    View root = inflater.inflate(R.layout.ams_language_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmsLanguageViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Order here is compose_view, then language_title_bar, then tv_version_name; with the title
    // bar and version text both missing, only language_title_bar is named.
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.language_title_bar;
      AMSTitleBar languageTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (languageTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_version_name;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass, so a wrong root type shows up as
      // ClassCastException, not as a missing-view error.
      return new AmsLanguageViewBinding((RelativeLayout) rootView, composeView, languageTitleBar,
          tvVersionName);
    }
    // id still holds the value set just before the failing lookup, which lets this one shared path
    // serve all three checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
