/*
 * Binds the review form layout, rooted in a FrameLayout. It holds a title bar, a submit button, a
 * rating bar, and three text fields, each paired with its TextInputLayout wrapper. Both inflate
 * overloads produce the view tree and pass its root to bind, which resolves all nine ids before
 * building the binding. The edit texts and their wrapping layouts are held as separate fields, so
 * a caller can read text from one and set error state on the other. No field is optional: a layout
 * lacking any of these ids cannot be bound.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.button.AMSButtonView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentNewReviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final AMSButtonView btnSubmit;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etReview;

  @NonNull
  public final RatingBar rbReview;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilName;

  @NonNull
  public final TextInputLayout tilReview;

  private FragmentNewReviewBinding(@NonNull FrameLayout rootView,
      @NonNull AMSTitleBar amsTitleBar, @NonNull AMSButtonView btnSubmit,
      @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etName,
      @NonNull TextInputEditText etReview, @NonNull RatingBar rbReview,
      @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilName,
      @NonNull TextInputLayout tilReview) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.btnSubmit = btnSubmit;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etReview = etReview;
    this.rbReview = rbReview;
    this.tilEmail = tilEmail;
    this.tilName = tilName;
    this.tilReview = tilReview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever attachToParent says, so the returned view is the form's
    // root and not the parent. Attaching is done explicitly next.
    View root = inflater.inflate(R.layout.fragment_new_review, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewReviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and stop at the first null. When several views are missing, only
    // the earliest in this order is reported.
    missingId: {
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = (AMSTitleBar) ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      AMSButtonView btnSubmit = (AMSButtonView) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextInputEditText etEmail = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputEditText etName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etReview;
      TextInputEditText etReview = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etReview == null) {
        break missingId;
      }

      id = R.id.rbReview;
      RatingBar rbReview = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (rbReview == null) {
        break missingId;
      }

      // Wrappers are looked up after all the edit texts. A layout that has etEmail but lacks
      // tilEmail passes the earlier checks and fails only here.
      id = R.id.tilEmail;
      TextInputLayout tilEmail = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.tilName;
      TextInputLayout tilName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilName == null) {
        break missingId;
      }

      id = R.id.tilReview;
      TextInputLayout tilReview = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilReview == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, even after all nine lookups
      // have passed.
      return new FragmentNewReviewBinding((FrameLayout) rootView, amsTitleBar, btnSubmit, etEmail,
          etName, etReview, rbReview, tilEmail, tilName, tilReview);
    }
    // The message gives the full resource name, such as "app.fenteto.android:id/tilReview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
