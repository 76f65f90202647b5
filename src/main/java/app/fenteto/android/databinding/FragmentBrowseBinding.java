/*
 * Binds fragment_browse to a typed holder of a title bar, a tab layout and a Compose view under a
 * LinearLayout root. The inflate overloads produce the root and pass it to bind. bind looks up the
 * three children in that order and either builds the holder or throws a NullPointerException that
 * names the first absent id.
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
import com.google.android.material.tabs.TabLayout;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Views of fragment_browse: the title bar, one tab per kind of content and the list of the chosen kind.
 */
public final class FragmentBrowseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ComposeView cvBrowse;

  /**
   * Private, so a holder exists only after bind has found all three children.
   */
  private FragmentBrowseBinding(@NonNull LinearLayout rootView, @NonNull AMSTitleBar amsTitleBar, @NonNull TabLayout tabLayout, @NonNull ComposeView cvBrowse) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.tabLayout = tabLayout;
    this.cvBrowse = cvBrowse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attachToParent is true the next lines add the root, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowseBinding bind(@NonNull View rootView) {
    // id holds the latest lookup, so after a break it names the view that is missing.
    int id;
    missingId: {
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // If the tab layout and this view are both absent, the message names tabLayout, since it is
      // checked first and ends the block.
      id = R.id.cvBrowse;
      ComposeView cvBrowse = ViewBindings.findChildViewById(rootView, id);
      if (cvBrowse == null) {
        break missingId;
      }

      return new FragmentBrowseBinding((LinearLayout) rootView, amsTitleBar, tabLayout, cvBrowse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
