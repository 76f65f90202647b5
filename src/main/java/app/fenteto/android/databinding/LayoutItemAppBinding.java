/*
 * Holds typed references to the views of one app item layout and connects them to the data-binding
 * framework through ViewDataBinding. The layout has two sets of container, logo and name views
 * (the Grid and List fields) plus two more text views. The non-deprecated inflate and bind
 * overloads supply DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads
 * that take an explicit component. Those overloads call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the same layout resource id and cast the result to this abstract type.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so callers get instances only through the static inflate and bind methods below; every
 * view field is final and set once.
 */
public abstract class LayoutItemAppBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clGridView;

  @NonNull
  public final ConstraintLayout clListView;

  @NonNull
  public final ImageView ivGridLogo;

  @NonNull
  public final ImageView ivListLogo;

  @NonNull
  public final TextView tvAppId;

  @NonNull
  public final TextView tvAppNameGrid;

  @NonNull
  public final TextView tvAppNameList;

  @NonNull
  public final TextView tvTechnology;

  /**
   * Hands the binding component, the root view and the count of observed local fields to
   * ViewDataBinding, then stores the eight child view references, which cannot be re-pointed
   * afterwards.
   */
  public LayoutItemAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clGridView, ConstraintLayout clListView, ImageView ivGridLogo,
      ImageView ivListLogo, TextView tvAppId, TextView tvAppNameGrid, TextView tvAppNameList,
      TextView tvTechnology) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clGridView = clGridView;
    this.clListView = clListView;
    this.ivGridLogo = ivGridLogo;
    this.ivListLogo = ivListLogo;
    this.tvAppId = tvAppId;
    this.tvAppNameGrid = tvAppNameGrid;
    this.tvAppNameList = tvAppNameList;
    this.tvTechnology = tvTechnology;
  }

  @NonNull
  public static LayoutItemAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through inflate(inflater, component), which inflates with a null root and attachToRoot
    // false, so the view is neither attached nor given layout params from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutItemAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutItemAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, a non-null root only
    // supplies layout params for the new view.
    return ViewDataBinding.<LayoutItemAppBinding>inflateInternal(inflater, 2131558623, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutItemAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutItemAppBinding>inflateInternal(inflater, 2131558623, null, false, component);
  }

  public static LayoutItemAppBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutItemAppBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated instead of creating one; the view must come from the
    // same layout resource id used by inflate, and the ViewDataBinding result is cast down to this
    // type.
    return (LayoutItemAppBinding)bind(component, view, 2131558623);
  }
}
