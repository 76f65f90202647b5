/*
 * Binds the profile layout: a RelativeLayout root with a title bar, a version text, a Compose host
 * and a progress bar. The inflate overloads create the view tree and then go through bind. bind
 * resolves each child by id and builds the binding only when all four are found, so every public
 * field is non-null once construction succeeds. A missing child stops binding with a
 * NullPointerException that carries the child's resource name.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Holds the views of fragment_profile_compose: title bar, the profile content, the version line.
 */
public final class FragmentProfileComposeBinding implements ViewBinding {
  /**
   * The top element of the layout. bind requires it to be a RelativeLayout and casts it without a
   * check.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set to the same object as rootView. bind passes the cast root twice, so changes made through
   * profilePage act on the root layout itself.
   */
  @NonNull
  public final RelativeLayout profilePage;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final TextView tvVersionName;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentProfileComposeBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout profilePage, @NonNull AMSTitleBar amsTitleBar, @NonNull TextView tvVersionName, @NonNull ComposeView composeView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.profilePage = profilePage;
    this.amsTitleBar = amsTitleBar;
    this.tvVersionName = tvVersionName;
    this.composeView = composeView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached so that the call returns its own root. When attachToParent is
   * true it is then added to parent, which must be non-null.
   */
  @NonNull
  public static FragmentProfileComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileComposeBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; its id names the missing view.
    int id;
    missingId: {
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.tvVersionName;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast twice, once for rootView and once for profilePage. A top element of any
      // other type fails here with a ClassCastException, after all four lookups have already
      // succeeded.
      return new FragmentProfileComposeBinding((RelativeLayout) rootView, (RelativeLayout) rootView, amsTitleBar, tvVersionName, composeView, progressBar);
    }
    // For example, if tvVersionName is absent, the block breaks with id equal to
    // R.id.tvVersionName, and that name goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
