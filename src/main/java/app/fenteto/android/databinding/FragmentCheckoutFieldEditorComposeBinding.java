/*
 * Binds the fragment_checkout_field_editor_compose layout: a ComposeView, a title bar and a
 * progress bar under a RelativeLayout root. The inflate overloads create the tree and hand it to
 * bind. bind resolves each child by id and builds the binding only if all three exist; otherwise
 * it throws a NullPointerException with the absent id's resource name.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentCheckoutFieldEditorComposeBinding implements ViewBinding {
  /**
   * Cast in bind from the supplied view, so the layout root must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A plain androidx ComposeView, located like any other child. This binding sets no content on
   * it.
   */
  @NonNull
  public final ComposeView amsComposeView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentCheckoutFieldEditorComposeBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView amsComposeView, @NonNull AMSTitleBar amsTitleBar,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsComposeView = amsComposeView;
    this.amsTitleBar = amsTitleBar;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutFieldEditorComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutFieldEditorComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as this layout's root. addView then attaches it,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_checkout_field_editor_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutFieldEditorComposeBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so that a break reports it. The order is compose view, then
    // title bar, then progress bar.
    missingId: {
      id = R.id.ams_compose_view;
      ComposeView amsComposeView = ViewBindings.findChildViewById(rootView, id);
      if (amsComposeView == null) {
        break missingId;
      }

      id = R.id.ams_title_bar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The RelativeLayout cast is applied here.
      return new FragmentCheckoutFieldEditorComposeBinding((RelativeLayout) rootView, amsComposeView,
          amsTitleBar, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
