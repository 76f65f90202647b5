/*
 * Binds the floating-view layout, a RelativeLayout root wrapping one ComposeView. Both inflate
 * overloads create the layout and call bind. bind finds the ComposeView, fails with a
 * NullPointerException naming chat_compose if it is absent, and otherwise builds the binding.
 */
package com.obvomex.baselibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.baselibrary.R;

public final class AmsFloatViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComposeView chatCompose;

  private AmsFloatViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView chatCompose) {
    this.rootView = rootView;
    this.chatCompose = chatCompose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmsFloatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmsFloatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns this layout's root; attaching, when asked, is done
    // by addView on a non-null parent.
    View root = inflater.inflate(R.layout.ams_float_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmsFloatViewBinding bind(@NonNull View rootView) {
    int id = R.id.chat_compose;
    ComposeView chatCompose = ViewBindings.findChildViewById(rootView, id);
    if (chatCompose == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast to RelativeLayout happens only once chat_compose is found.
    return new AmsFloatViewBinding((RelativeLayout) rootView, chatCompose);
  }
}
