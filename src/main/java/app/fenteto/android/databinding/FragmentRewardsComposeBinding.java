/*
 * Binds the rewards layout: a RelativeLayout root holding a title bar, a redeem-rewards view and a
 * progress bar. The inflate overloads and bind lead to the same place, bind, which finds the three
 * children by id in a fixed order. The root fills both rootView and rewardsRoot. No binding is
 * built unless every lookup returns a view.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.fenteto.android.R;

import com.obvomex.baselibrary.redeemRewards.AMSRedeemRewardsView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Holds the views of fragment_rewards_compose: title bar, the redeem form, a progress bar.
 */
public final class FragmentRewardsComposeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, since bind passes the root for both parameters.
   */
  @NonNull
  public final RelativeLayout rewardsRoot;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  /**
   * Typed as the library's redeem-rewards view. bind assigns the lookup result to this type, so
   * the view with this id must be that class.
   */
  @NonNull
  public final AMSRedeemRewardsView cvRedeemRewards;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentRewardsComposeBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rewardsRoot, @NonNull AMSTitleBar amsTitleBar, @NonNull AMSRedeemRewardsView cvRedeemRewards, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.rewardsRoot = rewardsRoot;
    this.amsTitleBar = amsTitleBar;
    this.cvRedeemRewards = cvRedeemRewards;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewardsComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned view is the layout root. When attachToParent
   * is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentRewardsComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rewards_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewardsComposeBinding bind(@NonNull View rootView) {
    // The first view not found ends the lookups; its id names the missing view.
    int id;
    missingId: {
      id = R.id.amsTitleBar;
      AMSTitleBar amsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.cvRedeemRewards;
      AMSRedeemRewardsView cvRedeemRewards = ViewBindings.findChildViewById(rootView, id);
      if (cvRedeemRewards == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Both RelativeLayout casts act on the same root, so rewardsRoot and getRoot() always return
      // one object.
      return new FragmentRewardsComposeBinding((RelativeLayout) rootView, (RelativeLayout) rootView, amsTitleBar, cvRedeemRewards, progressBar);
    }
    // For example, if cvRedeemRewards is absent, id is R.id.cvRedeemRewards here, and its resource
    // name is what ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
