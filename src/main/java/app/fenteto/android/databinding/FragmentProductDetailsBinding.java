/*
 * Binds the large fragment_product_details tree so its buttons, cards, images, texts, Compose
 * hosts, web views and an included layout are reached through final fields. The inflate overloads
 * build the tree and hand its root to bind. bind looks up each required child by id in
 * alphabetical field order, takes productDetRoot by casting the root, and wraps the bottomView
 * container in its own LayoutProductAddedToCartBinding. Only when every lookup succeeds does bind
 * call the private constructor; the first id that yields no view stops the walk and becomes a
 * NullPointerException naming it.
 */
package app.fenteto.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.fenteto.android.R;

import com.google.android.material.tabs.TabLayout;
import com.obvomex.baselibrary.composeview.AmsComposeView;
import com.obvomex.baselibrary.product.AMSProductDetailsComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Holds typed references to the views of fragment_product_details (the product details screen).
 * productDetRoot and the root are the same FrameLayout; bottomView binds the included
 * layout_product_added_to_cart sheet.
 */
public final class FragmentProductDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same object in as productDetRoot, so both fields refer to
   * one FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as AmsComposeView, a different class from the plain ComposeView fields below, so the
   * view under this id must be of that class or bind throws ClassCastException.
   */
  @NonNull
  public final AmsComposeView acvAddCartBackground;

  @NonNull
  public final AMSTitleBar amsTitleBar;

  /**
   * Holds a nested binding rather than a view; the included layout's root is reached through
   * bottomView.getRoot() and its children through that binding's own fields.
   */
  @NonNull
  public final LayoutProductAddedToCartBinding bottomView;

  @NonNull
  public final Button btnAddCart;

  /**
   * Declared as a LinearLayout, so only LinearLayout and View methods are available on it without
   * a cast.
   */
  @NonNull
  public final LinearLayout btnInApp;

  @NonNull
  public final CardView clBack;

  @NonNull
  public final CardView clCart;

  @NonNull
  public final CardView clShare;

  /**
   * Unlike the other cl fields, which are CardViews, this one is a LinearLayout.
   */
  @NonNull
  public final LinearLayout clSku;

  @NonNull
  public final CardView clWishlist;

  @NonNull
  public final ComposeView cvAdditionalInfo;

  @NonNull
  public final CardView cvDiscount;

  @NonNull
  public final ImageView imgInApp;

  @NonNull
  public final ImageView ivAddQuantity;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCart;

  @NonNull
  public final ImageView ivEmptyDetails;

  @NonNull
  public final ImageView ivEmptyProduct;

  @NonNull
  public final ImageView ivMoreReviews;

  @NonNull
  public final ImageView ivNoInternet;

  @NonNull
  public final ImageView ivRewards;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivSubtractQuantity;

  @NonNull
  public final ImageView ivWishlist;

  @NonNull
  public final LinearLayout llAdBottom;

  @NonNull
  public final LinearLayout llAdTop;

  @NonNull
  public final LinearLayout llAddQuantity;

  @NonNull
  public final LinearLayout llRelatedProducts;

  @NonNull
  public final LinearLayout llReviewsRating;

  @NonNull
  public final LinearLayout llRewards;

  @NonNull
  public final LinearLayout llSubtractQuantity;

  @NonNull
  public final LinearLayout llWriteReview;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final FrameLayout productDetRoot;

  @NonNull
  public final AMSProductDetailsComposeView productsView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlCartButtons;

  @NonNull
  public final RelativeLayout rlCartButtonsParent;

  @NonNull
  public final RelativeLayout rlCartCount;

  @NonNull
  public final RelativeLayout rlFreePlan;

  @NonNull
  public final RelativeLayout rlMainProductImage;

  /**
   * The only RecyclerView here; rvVariations below is a ComposeView, so adapter code applies to
   * this field alone.
   */
  @NonNull
  public final RecyclerView rvRelatedProducts;

  @NonNull
  public final ComposeView rvVariations;

  /**
   * A ComposeView shows nothing until setContent is called on it, so these shimmer fields, like
   * the other ComposeView fields, render only what the caller supplies.
   */
  @NonNull
  public final ComposeView shimmerComposeView;

  @NonNull
  public final ComposeView shimmerRelatedProducts;

  @NonNull
  public final ComposeView shimmerReviewCount;

  @NonNull
  public final ComposeView shimmerVariations;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvCartCount;

  @NonNull
  public final TextView tvCustomerReviews;

  @NonNull
  public final TextView tvDiscountPercentage;

  @NonNull
  public final TextView tvInApp;

  @NonNull
  public final TextView tvNewPrice;

  @NonNull
  public final TextView tvOldPrice;

  @NonNull
  public final TextView tvProductQuantity;

  @NonNull
  public final TextView tvProductTitle;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvReviews;

  @NonNull
  public final TextView tvRewards;

  @NonNull
  public final TextView tvSkuLabel;

  @NonNull
  public final TextView tvSkuValue;

  @NonNull
  public final TextView tvTotalRating;

  @NonNull
  public final TextView tvWriteReview;

  /**
   * Fields typed as plain View, which are all the view* fields except viewPager, accept any view
   * class the layout puts under their id and expose only View methods.
   */
  @NonNull
  public final View viewAdditionalInfo;

  @NonNull
  public final View viewLongDescription;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View viewProductImages;

  @NonNull
  public final View viewRelatedProducts;

  @NonNull
  public final View viewReviews;

  @NonNull
  public final View viewRewards;

  @NonNull
  public final View viewShortDescription;

  @NonNull
  public final View viewVariableDescription;

  @NonNull
  public final View viewVariations;

  /**
   * These three are platform android.webkit.WebView instances, and callers load their content
   * themselves.
   */
  @NonNull
  public final WebView webLongDescription;

  @NonNull
  public final WebView webShortDescription;

  @NonNull
  public final WebView webVariableDescription;

  private FragmentProductDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull AmsComposeView acvAddCartBackground,
      @NonNull AMSTitleBar amsTitleBar,
      @NonNull LayoutProductAddedToCartBinding bottomView,
      @NonNull Button btnAddCart,
      @NonNull LinearLayout btnInApp,
      @NonNull CardView clBack,
      @NonNull CardView clCart,
      @NonNull CardView clShare,
      @NonNull LinearLayout clSku,
      @NonNull CardView clWishlist,
      @NonNull ComposeView cvAdditionalInfo,
      @NonNull CardView cvDiscount,
      @NonNull ImageView imgInApp,
      @NonNull ImageView ivAddQuantity,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivCart,
      @NonNull ImageView ivEmptyDetails,
      @NonNull ImageView ivEmptyProduct,
      @NonNull ImageView ivMoreReviews,
      @NonNull ImageView ivNoInternet,
      @NonNull ImageView ivRewards,
      @NonNull ImageView ivShare,
      @NonNull ImageView ivSubtractQuantity,
      @NonNull ImageView ivWishlist,
      @NonNull LinearLayout llAdBottom,
      @NonNull LinearLayout llAdTop,
      @NonNull LinearLayout llAddQuantity,
      @NonNull LinearLayout llRelatedProducts,
      @NonNull LinearLayout llReviewsRating,
      @NonNull LinearLayout llRewards,
      @NonNull LinearLayout llSubtractQuantity,
      @NonNull LinearLayout llWriteReview,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull FrameLayout productDetRoot,
      @NonNull AMSProductDetailsComposeView productsView,
      @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlCartButtons,
      @NonNull RelativeLayout rlCartButtonsParent,
      @NonNull RelativeLayout rlCartCount,
      @NonNull RelativeLayout rlFreePlan,
      @NonNull RelativeLayout rlMainProductImage,
      @NonNull RecyclerView rvRelatedProducts,
      @NonNull ComposeView rvVariations,
      @NonNull ComposeView shimmerComposeView,
      @NonNull ComposeView shimmerRelatedProducts,
      @NonNull ComposeView shimmerReviewCount,
      @NonNull ComposeView shimmerVariations,
      @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TabLayout tabLayout,
      @NonNull TextView tvCartCount,
      @NonNull TextView tvCustomerReviews,
      @NonNull TextView tvDiscountPercentage,
      @NonNull TextView tvInApp,
      @NonNull TextView tvNewPrice,
      @NonNull TextView tvOldPrice,
      @NonNull TextView tvProductQuantity,
      @NonNull TextView tvProductTitle,
      @NonNull TextView tvQuantity,
      @NonNull TextView tvRating,
      @NonNull TextView tvReviews,
      @NonNull TextView tvRewards,
      @NonNull TextView tvSkuLabel,
      @NonNull TextView tvSkuValue,
      @NonNull TextView tvTotalRating,
      @NonNull TextView tvWriteReview,
      @NonNull View viewAdditionalInfo,
      @NonNull View viewLongDescription,
      @NonNull ViewPager2 viewPager,
      @NonNull View viewProductImages,
      @NonNull View viewRelatedProducts,
      @NonNull View viewReviews,
      @NonNull View viewRewards,
      @NonNull View viewShortDescription,
      @NonNull View viewVariableDescription,
      @NonNull View viewVariations,
      @NonNull WebView webLongDescription,
      @NonNull WebView webShortDescription,
      @NonNull WebView webVariableDescription) {
    // References are stored as given; the binding keeps no other state and never looks views up
    // again.
    this.rootView = rootView;
    this.acvAddCartBackground = acvAddCartBackground;
    this.amsTitleBar = amsTitleBar;
    this.bottomView = bottomView;
    this.btnAddCart = btnAddCart;
    this.btnInApp = btnInApp;
    this.clBack = clBack;
    this.clCart = clCart;
    this.clShare = clShare;
    this.clSku = clSku;
    this.clWishlist = clWishlist;
    this.cvAdditionalInfo = cvAdditionalInfo;
    this.cvDiscount = cvDiscount;
    this.imgInApp = imgInApp;
    this.ivAddQuantity = ivAddQuantity;
    this.ivBack = ivBack;
    this.ivCart = ivCart;
    this.ivEmptyDetails = ivEmptyDetails;
    this.ivEmptyProduct = ivEmptyProduct;
    this.ivMoreReviews = ivMoreReviews;
    this.ivNoInternet = ivNoInternet;
    this.ivRewards = ivRewards;
    this.ivShare = ivShare;
    this.ivSubtractQuantity = ivSubtractQuantity;
    this.ivWishlist = ivWishlist;
    this.llAdBottom = llAdBottom;
    this.llAdTop = llAdTop;
    this.llAddQuantity = llAddQuantity;
    this.llRelatedProducts = llRelatedProducts;
    this.llReviewsRating = llReviewsRating;
    this.llRewards = llRewards;
    this.llSubtractQuantity = llSubtractQuantity;
    this.llWriteReview = llWriteReview;
    this.nestedScrollView = nestedScrollView;
    this.productDetRoot = productDetRoot;
    this.productsView = productsView;
    this.progressBar = progressBar;
    this.rlCartButtons = rlCartButtons;
    this.rlCartButtonsParent = rlCartButtonsParent;
    this.rlCartCount = rlCartCount;
    this.rlFreePlan = rlFreePlan;
    this.rlMainProductImage = rlMainProductImage;
    this.rvRelatedProducts = rvRelatedProducts;
    this.rvVariations = rvVariations;
    this.shimmerComposeView = shimmerComposeView;
    this.shimmerRelatedProducts = shimmerRelatedProducts;
    this.shimmerReviewCount = shimmerReviewCount;
    this.shimmerVariations = shimmerVariations;
    this.swipeRefresh = swipeRefresh;
    this.tabLayout = tabLayout;
    this.tvCartCount = tvCartCount;
    this.tvCustomerReviews = tvCustomerReviews;
    this.tvDiscountPercentage = tvDiscountPercentage;
    this.tvInApp = tvInApp;
    this.tvNewPrice = tvNewPrice;
    this.tvOldPrice = tvOldPrice;
    this.tvProductQuantity = tvProductQuantity;
    this.tvProductTitle = tvProductTitle;
    this.tvQuantity = tvQuantity;
    this.tvRating = tvRating;
    this.tvReviews = tvReviews;
    this.tvRewards = tvRewards;
    this.tvSkuLabel = tvSkuLabel;
    this.tvSkuValue = tvSkuValue;
    this.tvTotalRating = tvTotalRating;
    this.tvWriteReview = tvWriteReview;
    this.viewAdditionalInfo = viewAdditionalInfo;
    this.viewLongDescription = viewLongDescription;
    this.viewPager = viewPager;
    this.viewProductImages = viewProductImages;
    this.viewRelatedProducts = viewRelatedProducts;
    this.viewReviews = viewReviews;
    this.viewRewards = viewRewards;
    this.viewShortDescription = viewShortDescription;
    this.viewVariableDescription = viewVariableDescription;
    this.viewVariations = viewVariations;
    this.webLongDescription = webLongDescription;
    this.webShortDescription = webShortDescription;
    this.webVariableDescription = webVariableDescription;
  }

  /**
   * Satisfies ViewBinding by returning the FrameLayout that bind received, the same object as
   * productDetRoot.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no parent layout params and the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent, when given, only shapes the root's layout params,
    // and attaching is a separate step below.
    View root = inflater.inflate(R.layout.fragment_product_details, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is invoked on it directly.
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws while the root is already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentProductDetailsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it is the id that produced null, and
    // it feeds the error message.
    int id;
    missingId: {
      // Lookups follow alphabetical field order, so when several views are missing the earliest is
      // reported: with llAdTop and tvRating both absent, the message names llAdTop.
      id = R.id.acvAddCartBackground;
      AmsComposeView acvAddCartBackground = (AmsComposeView) ViewBindings.findChildViewById(rootView, id);
      if (acvAddCartBackground == null) {
        break missingId;
      }

      id = R.id.amsTitleBar;
      // An id that holds a view of another class makes this cast throw ClassCastException instead
      // of the missing-view exception.
      AMSTitleBar amsTitleBar = (AMSTitleBar) ViewBindings.findChildViewById(rootView, id);
      if (amsTitleBar == null) {
        break missingId;
      }

      id = R.id.bottomView;
      // Fetched as a plain View because only the nested binding, not this class, keeps it.
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }
      // The nested bind runs at once, before the remaining lookups, so any exception it throws
      // surfaces ahead of a missing view later in this list; it does not change id.
      LayoutProductAddedToCartBinding binding_bottomView = LayoutProductAddedToCartBinding.bind(bottomView);

      id = R.id.btnAddCart;
      Button btnAddCart = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAddCart == null) {
        break missingId;
      }

      id = R.id.btnInApp;
      LinearLayout btnInApp = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnInApp == null) {
        break missingId;
      }

      id = R.id.clBack;
      CardView clBack = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (clBack == null) {
        break missingId;
      }

      id = R.id.clCart;
      CardView clCart = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (clCart == null) {
        break missingId;
      }

      id = R.id.clShare;
      CardView clShare = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (clShare == null) {
        break missingId;
      }

      id = R.id.clSku;
      LinearLayout clSku = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clSku == null) {
        break missingId;
      }

      id = R.id.clWishlist;
      CardView clWishlist = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (clWishlist == null) {
        break missingId;
      }

      id = R.id.cvAdditionalInfo;
      ComposeView cvAdditionalInfo = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (cvAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.cvDiscount;
      CardView cvDiscount = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvDiscount == null) {
        break missingId;
      }

      id = R.id.imgInApp;
      ImageView imgInApp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgInApp == null) {
        break missingId;
      }

      id = R.id.ivAddQuantity;
      ImageView ivAddQuantity = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAddQuantity == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCart;
      ImageView ivCart = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCart == null) {
        break missingId;
      }

      id = R.id.ivEmptyDetails;
      ImageView ivEmptyDetails = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyDetails == null) {
        break missingId;
      }

      id = R.id.ivEmptyProduct;
      ImageView ivEmptyProduct = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyProduct == null) {
        break missingId;
      }

      id = R.id.ivMoreReviews;
      ImageView ivMoreReviews = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMoreReviews == null) {
        break missingId;
      }

      id = R.id.ivNoInternet;
      ImageView ivNoInternet = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNoInternet == null) {
        break missingId;
      }

      id = R.id.ivRewards;
      ImageView ivRewards = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRewards == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivSubtractQuantity;
      ImageView ivSubtractQuantity = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSubtractQuantity == null) {
        break missingId;
      }

      id = R.id.ivWishlist;
      ImageView ivWishlist = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivWishlist == null) {
        break missingId;
      }

      id = R.id.llAdBottom;
      LinearLayout llAdBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAdBottom == null) {
        break missingId;
      }

      id = R.id.llAdTop;
      LinearLayout llAdTop = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAdTop == null) {
        break missingId;
      }

      id = R.id.llAddQuantity;
      LinearLayout llAddQuantity = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAddQuantity == null) {
        break missingId;
      }

      id = R.id.llRelatedProducts;
      LinearLayout llRelatedProducts = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRelatedProducts == null) {
        break missingId;
      }

      id = R.id.llReviewsRating;
      LinearLayout llReviewsRating = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llReviewsRating == null) {
        break missingId;
      }

      id = R.id.llRewards;
      LinearLayout llRewards = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRewards == null) {
        break missingId;
      }

      id = R.id.llSubtractQuantity;
      LinearLayout llSubtractQuantity = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSubtractQuantity == null) {
        break missingId;
      }

      id = R.id.llWriteReview;
      LinearLayout llWriteReview = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llWriteReview == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // productDetRoot is rootView cast to FrameLayout, with no lookup and no change to id; a root
      // of another class throws ClassCastException here, only after every earlier lookup
      // succeeded.
      FrameLayout productDetRoot = (FrameLayout) rootView;

      id = R.id.productsView;
      AMSProductDetailsComposeView productsView = (AMSProductDetailsComposeView) ViewBindings.findChildViewById(rootView, id);
      if (productsView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlCartButtons;
      RelativeLayout rlCartButtons = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlCartButtons == null) {
        break missingId;
      }

      id = R.id.rlCartButtonsParent;
      RelativeLayout rlCartButtonsParent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlCartButtonsParent == null) {
        break missingId;
      }

      id = R.id.rlCartCount;
      RelativeLayout rlCartCount = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlCartCount == null) {
        break missingId;
      }

      id = R.id.rlFreePlan;
      RelativeLayout rlFreePlan = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlFreePlan == null) {
        break missingId;
      }

      id = R.id.rlMainProductImage;
      RelativeLayout rlMainProductImage = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlMainProductImage == null) {
        break missingId;
      }

      id = R.id.rvRelatedProducts;
      RecyclerView rvRelatedProducts = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvRelatedProducts == null) {
        break missingId;
      }

      // Requested as a ComposeView, so the view under this id must be a ComposeView even though
      // its field name shares the rv prefix with the RecyclerView above.
      id = R.id.rvVariations;
      ComposeView rvVariations = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (rvVariations == null) {
        break missingId;
      }

      id = R.id.shimmerComposeView;
      ComposeView shimmerComposeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (shimmerComposeView == null) {
        break missingId;
      }

      id = R.id.shimmerRelatedProducts;
      ComposeView shimmerRelatedProducts = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (shimmerRelatedProducts == null) {
        break missingId;
      }

      id = R.id.shimmerReviewCount;
      ComposeView shimmerReviewCount = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (shimmerReviewCount == null) {
        break missingId;
      }

      id = R.id.shimmerVariations;
      ComposeView shimmerVariations = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (shimmerVariations == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvCartCount;
      TextView tvCartCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCartCount == null) {
        break missingId;
      }

      id = R.id.tvCustomerReviews;
      TextView tvCustomerReviews = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerReviews == null) {
        break missingId;
      }

      id = R.id.tvDiscountPercentage;
      TextView tvDiscountPercentage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPercentage == null) {
        break missingId;
      }

      id = R.id.tvInApp;
      TextView tvInApp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInApp == null) {
        break missingId;
      }

      id = R.id.tvNewPrice;
      TextView tvNewPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNewPrice == null) {
        break missingId;
      }

      id = R.id.tvOldPrice;
      TextView tvOldPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOldPrice == null) {
        break missingId;
      }

      id = R.id.tvProductQuantity;
      TextView tvProductQuantity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProductQuantity == null) {
        break missingId;
      }

      id = R.id.tvProductTitle;
      TextView tvProductTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView tvRating = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tvReviews;
      TextView tvReviews = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvReviews == null) {
        break missingId;
      }

      id = R.id.tvRewards;
      TextView tvRewards = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRewards == null) {
        break missingId;
      }

      id = R.id.tvSkuLabel;
      TextView tvSkuLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSkuLabel == null) {
        break missingId;
      }

      id = R.id.tvSkuValue;
      TextView tvSkuValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSkuValue == null) {
        break missingId;
      }

      id = R.id.tvTotalRating;
      TextView tvTotalRating = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalRating == null) {
        break missingId;
      }

      id = R.id.tvWriteReview;
      TextView tvWriteReview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWriteReview == null) {
        break missingId;
      }

      id = R.id.viewAdditionalInfo;
      // A cast to View cannot fail, so for the view* fields typed as View the only possible
      // failure is a missing id.
      View viewAdditionalInfo = (View) ViewBindings.findChildViewById(rootView, id);
      if (viewAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.viewLongDescription;
      View viewLongDescription = (View) ViewBindings.findChildViewById(rootView, id);
      if (viewLongDescription == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // viewPager is the one view* field with a specific type, ViewPager2, so unlike its
      // neighbours its cast can fail.
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewProductImages;
      View viewProductImages = (View) ViewBindings.findChildViewById(rootView, id);
      if (viewProductImages == null) {
        break missingId;
      }

      id = R.id.viewRelatedProducts;
      View viewRelatedProducts = (View) ViewBindings.findChildViewById(rootView, id);
      if (viewRelatedProducts == null) {
        break missingId;
      }

      id = R.id.viewReviews;
      View viewReviews = (View) ViewBindings.findChildViewById(rootView, id);
      if (viewReviews == null) {
        break missingId;
      }

      id = R.id.viewRewards;
      View viewRewards = (View) ViewBindings.findChildViewById(rootView, id);
      if (viewRewards == null) {
        break missingId;
      }

      id = R.id.viewShortDescription;
      View viewShortDescription = (View) ViewBindings.findChildViewById(rootView, id);
      if (viewShortDescription == null) {
        break missingId;
      }

      id = R.id.viewVariableDescription;
      View viewVariableDescription = (View) ViewBindings.findChildViewById(rootView, id);
      if (viewVariableDescription == null) {
        break missingId;
      }

      id = R.id.viewVariations;
      View viewVariations = (View) ViewBindings.findChildViewById(rootView, id);
      if (viewVariations == null) {
        break missingId;
      }

      id = R.id.webLongDescription;
      WebView webLongDescription = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webLongDescription == null) {
        break missingId;
      }

      id = R.id.webShortDescription;
      WebView webShortDescription = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webShortDescription == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every required id resolved to a view of the
      // expected class.
      id = R.id.webVariableDescription;
      WebView webVariableDescription = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webVariableDescription == null) {
        break missingId;
      }

      // Passes binding_bottomView rather than the raw bottomView view, and passes rootView both as
      // the root and, through productDetRoot, as a field.
      return new FragmentProductDetailsBinding((FrameLayout) rootView, acvAddCartBackground, amsTitleBar, binding_bottomView, btnAddCart, btnInApp, clBack, clCart, clShare, clSku, clWishlist, cvAdditionalInfo, cvDiscount, imgInApp, ivAddQuantity, ivBack, ivCart, ivEmptyDetails, ivEmptyProduct, ivMoreReviews, ivNoInternet, ivRewards, ivShare, ivSubtractQuantity, ivWishlist, llAdBottom, llAdTop, llAddQuantity, llRelatedProducts, llReviewsRating, llRewards, llSubtractQuantity, llWriteReview, nestedScrollView, productDetRoot, productsView, progressBar, rlCartButtons, rlCartButtonsParent, rlCartCount, rlFreePlan, rlMainProductImage, rvRelatedProducts, rvVariations, shimmerComposeView, shimmerRelatedProducts, shimmerReviewCount, shimmerVariations, swipeRefresh, tabLayout, tvCartCount, tvCustomerReviews, tvDiscountPercentage, tvInApp, tvNewPrice, tvOldPrice, tvProductQuantity, tvProductTitle, tvQuantity, tvRating, tvReviews, tvRewards, tvSkuLabel, tvSkuValue, tvTotalRating, tvWriteReview, viewAdditionalInfo, viewLongDescription, viewPager, viewProductImages, viewRelatedProducts, viewReviews, viewRewards, viewShortDescription, viewVariableDescription, viewVariations, webLongDescription, webShortDescription, webVariableDescription);
    }
    // getResourceName gives the package-qualified name of the failed id resource, for example the
    // webShortDescription id when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so inflate and bind fail at once whenever the
    // tree lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
