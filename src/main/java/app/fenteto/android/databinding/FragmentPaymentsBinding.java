/*
 * Binds fragment_payments so its title bar, web view and redirection views are reached through
 * typed fields. The inflate overloads build the tree and hand the root to bind. bind searches each
 * child by id in alphabetical field order and takes paymentRoot by casting the root. It only
 * constructs the binding when all four lookups returned views; otherwise it throws
 * NullPointerException naming the first missing id.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.baselibrary.webview.AMSWebView;

/**
 * Holds typed references to the views of fragment_payments (the web payment screen): title bar,
 * the payment web view and the redirection message.
 */
public final class FragmentPaymentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  @NonNull
  public final LinearLayout llRedirection;

  @NonNull
  public final RelativeLayout paymentRoot;

  @NonNull
  public final TextView tvRedirection;

  @NonNull
  public final AMSWebView wvPayments;

  private FragmentPaymentsBinding(@NonNull RelativeLayout rootView, @NonNull AMSTitleBar amsTitleBar, @NonNull LinearLayout llRedirection, @NonNull RelativeLayout paymentRoot, @NonNull TextView tvRedirection, @NonNull AMSWebView wvPayments) {
    this.rootView = rootView;
    this.amsTitleBar = amsTitleBar;
    this.llRedirection = llRedirection;
    this.paymentRoot = paymentRoot;
    this.tvRedirection = tvRedirection;
    this.wvPayments = wvPayments;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout params for the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; addView below does it, and it needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentsBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first missing view.
    int id;
    missingId: {
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.llRedirection;
      LinearLayout llRedirection = ViewBindings.findChildViewById(rootView, id);
      if (llRedirection == null) {
        break missingId;
      }

      // paymentRoot is the root cast to RelativeLayout, not a lookup, so it is the same object
      // getRoot returns and id keeps its last looked-up value.
      RelativeLayout paymentRoot = (RelativeLayout) rootView;

      id = R.id.tvRedirection;
      TextView tvRedirection = ViewBindings.findChildViewById(rootView, id);
      if (tvRedirection == null) {
        break missingId;
      }

      // wvPayments is searched last, so a missing web view is reported only when the three views
      // before it were all found.
      id = R.id.wvPayments;
      AMSWebView wvPayments = ViewBindings.findChildViewById(rootView, id);
      if (wvPayments == null) {
        break missingId;
      }

      return new FragmentPaymentsBinding((RelativeLayout) rootView, amsTitleBar, llRedirection, paymentRoot, tvRedirection, wvPayments);
    }
    // If both llRedirection and wvPayments are missing, id is R.id.llRedirection here, because
    // that lookup broke out first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
