/*
 * Binds the ams_button layout, whose RelativeLayout root holds a Button, an AmsComposeView and a
 * LinearLayout. The inflate overloads feed the new tree to bind, which finds the three children by
 * id, casts the root and then builds the holder. The first child not found aborts with a
 * NullPointerException naming it. relativeButton and the private rootView refer to the same root
 * view.
 */
package com.obvomex.baselibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.baselibrary.R;
import com.obvomex.baselibrary.composeview.AmsComposeView;

public final class AmsButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnView;

  @NonNull
  public final AmsComposeView composeViewButton;

  @NonNull
  public final LinearLayout layoutButton;

  /**
   * Same view as the root returned by getRoot, kept as its own public field.
   */
  @NonNull
  public final RelativeLayout relativeButton;

  private AmsButtonBinding(@NonNull RelativeLayout rootView, @NonNull Button btnView,
      @NonNull AmsComposeView composeViewButton, @NonNull LinearLayout layoutButton,
      @NonNull RelativeLayout relativeButton) {
    this.rootView = rootView;
    this.btnView = btnView;
    this.composeViewButton = composeViewButton;
    this.layoutButton = layoutButton;
    this.relativeButton = relativeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmsButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment, so the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmsButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ams_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmsButtonBinding bind(@NonNull View rootView) {
    // On a failed lookup, id holds the ID of the missing view.
    int id;
    missingId: {
      id = R.id.btn_View;
      Button btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      id = R.id.composeViewButton;
      AmsComposeView composeViewButton = ViewBindings.findChildViewById(rootView, id);
      if (composeViewButton == null) {
        break missingId;
      }

      id = R.id.layout_button;
      LinearLayout layoutButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutButton == null) {
        break missingId;
      }

      // The root doubles as relativeButton and is cast only after all three child lookups succeed,
      // so a missing child is reported before a wrong root type.
      RelativeLayout relativeButton = (RelativeLayout) rootView;

      return new AmsButtonBinding((RelativeLayout) rootView, btnView, composeViewButton,
          layoutButton, relativeButton);
    }
    // Reached only by a break, when id still names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
