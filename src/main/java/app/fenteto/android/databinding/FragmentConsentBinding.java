/*
 * Binds the consent screen's layout to typed fields. Either inflate method inflates the layout and
 * hands the root to bind. bind finds three required child views by id and passes them, with the
 * FrameLayout root, to the private constructor. A binding therefore exists only when every
 * required view was found; otherwise bind throws and names the first id it could not find.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.consentview.AMSConsentComposeView;

public final class FragmentConsentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSConsentComposeView consentView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final RelativeLayout rlBackgroundOpacity;

  /**
   * Private, so bind is the only way to build an instance, and the views are stored exactly as
   * bind found them.
   */
  private FragmentConsentBinding(@NonNull FrameLayout rootView,
      @NonNull AMSConsentComposeView consentView, @NonNull ImageView ivBackground,
      @NonNull RelativeLayout rlBackgroundOpacity) {
    this.rootView = rootView;
    this.consentView = consentView;
    this.ivBackground = ivBackground;
    this.rlBackgroundOpacity = rlBackgroundOpacity;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout parameters; attaching happens
    // separately below. A true attachToParent needs a non-null parent, because addView is called
    // on it.
    View root = inflater.inflate(R.layout.fragment_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConsentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A lookup that returns null breaks out of this labeled block while id still holds that view's
    // id. For example, if consentView is found but ivBackground is not, id equals
    // R.id.ivBackground and the exception reports it.
    missingId: {
      id = R.id.consentView;
      AMSConsentComposeView consentView = ViewBindings.findChildViewById(rootView, id);
      if (consentView == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.rlBackgroundOpacity;
      RelativeLayout rlBackgroundOpacity = ViewBindings.findChildViewById(rootView, id);
      if (rlBackgroundOpacity == null) {
        break missingId;
      }

      return new FragmentConsentBinding((FrameLayout) rootView, consentView, ivBackground,
          rlBackgroundOpacity);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
