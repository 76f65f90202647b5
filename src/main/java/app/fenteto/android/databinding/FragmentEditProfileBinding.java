/*
 * Binds fragment_edit_profile: a title bar, three text inputs, a save button and a progress bar
 * under a LinearLayout root. inflate creates the view tree and delegates to bind. bind resolves
 * the six children by id in the order title bar, first name, last name, email, save, progress, and
 * builds the binding only when all are found. A missing child stops the sequence and raises a
 * NullPointerException with that child's resource name, so views after it are never searched. The
 * fields are public and final, set once by the private constructor.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.google.android.material.textfield.TextInputEditText;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Holds the views of fragment_edit_profile: the plain edit-profile form (names, email, save).
 */
public final class FragmentEditProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the child fields it is not public, so callers reach the root only
   * through that method.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final TextInputEditText etFirstName;

  @NonNull
  public final TextInputEditText etLastName;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentEditProfileBinding(@NonNull LinearLayout rootView, @NonNull AMSTitleBar amsTitleBar, @NonNull TextInputEditText etFirstName, @NonNull TextInputEditText etLastName, @NonNull TextInputEditText etEmail, @NonNull AppCompatButton btnSave, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etEmail = etEmail;
    this.btnSave = btnSave;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind always receives the bare root; when attachToParent is true
    // the root is added with parent.addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; its id names the missing view.
    int id;
    missingId: {
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      TextInputEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLastName;
      TextInputEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.btnSave;
      // Typed as AppCompatButton, so a view with this id must be that class or a subclass; any
      // other class fails at this assignment with ClassCastException rather than through the null
      // branch.
      AppCompatButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Arguments are positional and three share the TextInputEditText type, so reordering
      // etFirstName, etLastName and etEmail here still compiles but silently swaps what those
      // fields point to.
      return new FragmentEditProfileBinding((LinearLayout) rootView, amsTitleBar, etFirstName, etLastName, etEmail, btnSave, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
