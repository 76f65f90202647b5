/*
 * Binds the newer review layout: a FrameLayout root containing a title bar, a Compose view, a
 * no-internet image and a progress bar. inflate builds the tree and passes its root to bind. bind
 * checks the required ids in order and returns an instance only when all of them are found.
 * newReviewRoot is the root view itself, so it and getRoot() refer to the same object.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentNewReviewNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ImageView ivNoInternet;

  @NonNull
  public final FrameLayout newReviewRoot;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentNewReviewNewBinding(@NonNull FrameLayout rootView,
      @NonNull AMSTitleBar amsTitleBar, @NonNull ComposeView composeView,
      @NonNull ImageView ivNoInternet, @NonNull FrameLayout newReviewRoot,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.composeView = composeView;
    this.ivNoInternet = ivNoInternet;
    this.newReviewRoot = newReviewRoot;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewReviewNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false); the result is not attached anywhere, and root layout
    // params from the layout are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewReviewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind always gets the layout root. With attachToRoot true, the
    // inflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_new_review_new, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewReviewNewBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup, id holds that view's id for the message below.
    missingId: {
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = (AMSTitleBar) ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.ivNoInternet;
      ImageView ivNoInternet = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNoInternet == null) {
        break missingId;
      }

      // Assigned from rootView with no lookup, so it needs no id and no null check.
      FrameLayout newReviewRoot = (FrameLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The FrameLayout cast throws ClassCastException
      // if the root has another type.
      return new FragmentNewReviewNewBinding((FrameLayout) rootView, amsTitleBar, composeView,
          ivNoInternet, newReviewRoot, progressBar);
    }
    // For a missing progress bar the message reads "Missing required view with ID:
    // app.fenteto.android:id/progressBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
