/*
 * Binds the settings layout: a LinearLayout root holding a title bar and a Compose host. Either
 * inflate overload inflates the layout and then calls bind. bind requires both children and
 * returns a binding only when both are found.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.fenteto.android.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Views of fragment_settings: the settings screen's title bar and its Compose rows.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The layout root, cast to LinearLayout in bind. The layout's top element must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final ComposeView cvSettings;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull AMSTitleBar amsTitleBar, @NonNull ComposeView cvSettings) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.cvSettings = cvSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToRoot false makes inflate return the layout root. It is then added to parent
   * only when attachToParent is true, and parent must then be non-null.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // id holds the latest lookup, so after a break it names the view that is missing.
    int id;
    missingId: {
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.cvSettings;
      ComposeView cvSettings = ViewBindings.findChildViewById(rootView, id);
      if (cvSettings == null) {
        break missingId;
      }

      // Reached only after both lookups return a view, so neither field is ever null.
      return new FragmentSettingsBinding((LinearLayout) rootView, amsTitleBar, cvSettings);
    }
    // For example, if cvSettings is absent, id is R.id.cvSettings and its resource name forms the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
