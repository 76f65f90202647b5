/*
 * Binds the custom chat layout, whose FrameLayout root is exposed both through getRoot and as
 * chatMain, together with three child views found by id. The inflate overloads inflate the layout
 * and pass its root to bind. bind casts the root, looks up each child in order, and constructs the
 * binding only if all of them exist; otherwise it throws naming the missing id.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.chatlibrary.AMSChatViewImpl;

public final class FragmentCustomChatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as the root returned by getRoot: bind assigns the cast root here
   * instead of looking it up by id.
   */
  @NonNull
  public final FrameLayout chatMain;

  @NonNull
  public final AMSChatViewImpl chatwebview;

  @NonNull
  public final ImageView imgNoBlog;

  @NonNull
  public final AMSTitleBar titleBarChat;

  private FragmentCustomChatBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout chatMain,
      @NonNull AMSChatViewImpl chatwebview, @NonNull ImageView imgNoBlog,
      @NonNull AMSTitleBar titleBarChat) {
    this.rootView = rootView;
    this.chatMain = chatMain;
    this.chatwebview = chatwebview;
    this.imgNoBlog = imgNoBlog;
    this.titleBarChat = titleBarChat;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attachment is left to addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_custom_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a FrameLayout fails here with
      // ClassCastException rather than with the missing-view exception.
      FrameLayout chatMain = (FrameLayout) rootView;

      // If this lookup returns null, id already holds R.id.chatwebview, so the exception names
      // that view and the other two lookups are skipped.
      id = R.id.chatwebview;
      AMSChatViewImpl chatwebview = ViewBindings.findChildViewById(rootView, id);
      if (chatwebview == null) {
        break missingId;
      }

      id = R.id.imgNoBlog;
      ImageView imgNoBlog = ViewBindings.findChildViewById(rootView, id);
      if (imgNoBlog == null) {
        break missingId;
      }

      id = R.id.titleBarChat;
      AMSTitleBar titleBarChat = ViewBindings.findChildViewById(rootView, id);
      if (titleBarChat == null) {
        break missingId;
      }

      return new FragmentCustomChatBinding((FrameLayout) rootView, chatMain, chatwebview, imgNoBlog,
          titleBarChat);
    }
    // Reached only through a break, with id set to the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
