/*
 * Binds a FrameLayout root that holds one web view from the library. The inflate overloads inflate
 * the layout and then pass its root to bind. bind finds the web view by id and throws a
 * NullPointerException naming it if it is absent.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.webview.AMSSimpleWebView;

/**
 * Holds the views of fragment_simple_web_view: one simple web view with its own title bar.
 */
public final class FragmentSimpleWebViewBinding implements ViewBinding {
  /**
   * The layout root. bind casts it to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSSimpleWebView simpleWebview;

  private FragmentSimpleWebViewBinding(@NonNull FrameLayout rootView, @NonNull AMSSimpleWebView simpleWebview) {
    this.rootView = rootView;
    this.simpleWebview = simpleWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimpleWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the layout root is returned. When attachToParent is true,
   * parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentSimpleWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_simple_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimpleWebViewBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; its id names the missing view.
    int id;
    missingId: {
      // This is the only lookup, so a failure always reports simpleWebview.
      id = R.id.simpleWebview;
      AMSSimpleWebView simpleWebview = ViewBindings.findChildViewById(rootView, id);
      if (simpleWebview == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's top element is not a FrameLayout.
      return new FragmentSimpleWebViewBinding((FrameLayout) rootView, simpleWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
