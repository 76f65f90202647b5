/*
 * Binds the ams_bottom_bar layout: a LinearLayout root containing another LinearLayout, a plain
 * border View and an AmsComposeView. inflate creates the tree and bind pulls out the three
 * children by id, constructing the holder only when all three resolve. A missing child produces a
 * NullPointerException carrying its resource name.
 */
package com.obvomex.baselibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.baselibrary.R;
import com.obvomex.baselibrary.composeview.AmsComposeView;

public final class AmsBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final View bottomBorderview;

  /**
   * Typed as the library's AmsComposeView, so the view with id composeView1 must be that class or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AmsComposeView composeView1;

  private AmsBottomBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomBar,
      @NonNull View bottomBorderview, @NonNull AmsComposeView composeView1) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomBorderview = bottomBorderview;
    this.composeView1 = composeView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmsBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmsBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ams_bottom_bar, parent, false);
    // Adding the view after inflation, rather than letting inflate attach it, keeps root as the
    // layout's own root instead of the parent, which is what bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmsBottomBarBinding bind(@NonNull View rootView) {
    // On a failed lookup, id holds the ID of the missing view.
    int id;
    // The labelled block is a single failure exit: every null lookup breaks out to the throw
    // below, while success returns from inside it.
    missingId: {
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottom_borderview;
      View bottomBorderview = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorderview == null) {
        break missingId;
      }

      id = R.id.composeView1;
      AmsComposeView composeView1 = ViewBindings.findChildViewById(rootView, id);
      if (composeView1 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the inflated or supplied root is a
      // LinearLayout.
      return new AmsBottomBarBinding((LinearLayout) rootView, bottomBar, bottomBorderview,
          composeView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
