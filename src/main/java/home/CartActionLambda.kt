/*
 * Acts as a single four-argument callback for three screens, and the mode fixed at construction
 * picks what it does. Mode 0 handles a quantity change in the cart fragment, mode 1 binds one
 * checkbox row in the checkout field editor, and any other mode binds a product card on the home
 * fragment. Each branch casts the owner to the fragment type it needs and casts the untyped
 * arguments to its own expected types, so pairing the wrong mode, owner or argument order fails
 * with a ClassCastException. The extra value also depends on the mode: a string passed to amount
 * parsing and formatting in mode 0, a list handed to the checkbox listener in mode 1, and a
 * dashboard item whose style colors the card otherwise.
 */
package home

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import app.support.BaseFragment
import home.LanguageTextObserver as LanguageTextCallback
import app.fenteto.android.R
import app.fenteto.android.dao.DispatchLambda
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.asyncDashboard.DashboardDataItem
import app.fenteto.android.network.models.cart.CartProductItem
import app.fenteto.android.network.models.checkoutFields.MultipleOptionData
import theme.ProductUtils
import theme.ThemeColors
import theme.loadImage
import theme.setPriceText
import theme.setStrikeThrough
import theme.setVisible
import theme.stripHtml
import theme.toRating

import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetModel
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

import java.math.BigDecimal


import kotlinx.coroutines.launch

class CartActionLambda(
    @JvmField val owner: BaseFragment<*, *, *>,
    @JvmField val extra: Any?,
    @JvmField val mode: Int
) : Function4<Any, Any, Any, Any, Any> {
    /**
     * Function4 types every parameter and the result as Any, so each branch recovers concrete
     * types by casting; p1 and p3 are read only in mode 0, while p2 and p4 are read by every
     * branch.
     */
    override fun invoke(
        p1: Any,
        p2: Any,
        p3: Any,
        p4: Any
    ): Any {
        // mode 0: cart quantity change, mode 1: checkout checkbox binding, otherwise: home product card binding
        when (mode) {
            // Here p1 is the cart line, p2 chooses between removal and update, and p3 and p4 are
            // integers used as shown below.
            0 -> {
                val item = p1 as CartProductItem
                val isFinalQuantity = p2 as Boolean
                val sellingPrice = p3 as Int
                val position = p4 as Int
                val fragment = owner as CartFragment
                // When the flag is true the item is not changed here; a confirmation sheet is
                // shown, and DualButtonSheetListener receives the cart id and the p3 value to act
                // on the user's answer.
                if (isFinalQuantity) {
                    val cartId = item.id
                    try {
                        val bottomSheetCommonFragment =
                            BottomSheetCommonFragment()
                        val bundle = Bundle()
                        bundle.putString("bottom_sheet", "custom_popup")
                        // The arguments are attached before show so the sheet has them when it is
                        // created.
                        bottomSheetCommonFragment.arguments = bundle
                        val bottomSheetModel = BottomSheetModel()
                        bottomSheetModel.setDialogTitle(fragment.getString(R.string.alert))
                        bottomSheetModel.setDialogDescription(fragment.getString(R.string.Remove_item_message))
                        bottomSheetModel.setPositiveButtonText("Yes")
                        bottomSheetModel.setNegativeButtonText("No")
                        // With no cross button and no dismissal on outside touch, the user has to
                        // answer with one of the two buttons.
                        bottomSheetModel.setShowCrossButton(false)
                        bottomSheetModel.setCancellableOnTouchOutside(false)
                        bottomSheetCommonFragment.setConfig(bottomSheetModel)
                        // The sheet goes on the activity's fragment manager rather than the cart
                        // fragment's child manager, and its listener is attached right after it is
                        // shown.
                        bottomSheetCommonFragment.show(fragment.requireActivity().supportFragmentManager, bottomSheetCommonFragment.tag)
                        bottomSheetCommonFragment.setListener(DualButtonSheetListener(bottomSheetCommonFragment, fragment, sellingPrice, cartId))
                    } catch (e: Exception) {
                        // Any exception while building or showing the sheet is logged and reported
                        // with a short toast, and the cart is left as it was.
                        e.printStackTrace()
                        Toast.makeText(fragment.requireContext(), "Something went wrong, Please try again", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // The update runs in a coroutine tied to the fragment's lifecycle; the code
                    // below does not wait for it and continues at once on the calling thread.
                    fragment.lifecycleScope.launch {
                        fragment.updateCartItem(item, position)
                    }

                    // The applied coupon amount is read back from the label on screen, with its
                    // minus sign removed before parsing; an empty label means no coupon and gives
                    // 0.0.
                    val existingCoupon = if (fragment.binding.tvCouponDiscountAmount.text.toString().isNotEmpty()) {
                        ProductUtils.parseAmount(
                            fragment
                                .binding.tvCouponDiscountAmount.text.toString()
                                .replace("-", ""),
                            fragment.settingsData,
                            AMSViewUtils.asHtmlString2(fragment.defaultData.currency_symbol)
                        )
                    } else {
                        0.0
                    }
                    // Rewards are recovered the same way from their label, and an empty label
                    // gives 0.0.
                    val existingRewards = if (fragment.binding.tvRewardsAmount.text.toString().isNotEmpty()) {
                        ProductUtils.parseAmount(
                            fragment
                                .binding.tvRewardsAmount.text.toString()
                                .replace("-", ""),
                            fragment.settingsData,
                            AMSViewUtils.asHtmlString2(fragment.defaultData.currency_symbol)
                        )
                    } else {
                        0.0
                    }
                    // Totals are recomputed only when position is greater than zero; for position
                    // 0 only the coroutine update above takes place.
                    if (position > 0) {
                        fragment.cartProducts[sellingPrice].points
                        // The list is reloaded from the ApiData singleton, so the sums below come
                        // from the stored cart and not from the list the fragment held before.
                        fragment.cartProducts = ApiData.getInstance().getCartProducts(
                            fragment.requireContext()
                        )
                        val oldAmount = extra as String
                        // Each line's old price is parsed and multiplied by its quantity in
                        // BigDecimal. The parsed double passes through toString first, so 12.5
                        // becomes exactly 12.5, and with quantity 3 it contributes 37.5.
                        val oldList = fragment
                            .cartProducts.map { cartItem ->
                                val old = ProductUtils.parseAmount(
                                    cartItem.oldPrice,
                                    fragment.settingsData,
                                    oldAmount
                                ).toString()
                                BigDecimal(old).multiply(BigDecimal(cartItem.quantity))
                            }
                        // Summing starts at zero, so an empty cart gives a total of 0.
                        var oldSum =
                            BigDecimal.valueOf(0L)
                        for (i in oldList) {
                            oldSum = oldSum.add(i)
                        }
                        // Current prices are summed the same way as the old prices, line by line
                        // and multiplied by quantity.
                        val newList =
                            fragment.cartProducts.map { cartItem ->
                                val new = ProductUtils.parseAmount(
                                    cartItem.price,
                                    fragment.settingsData,
                                    oldAmount
                                ).toString()
                                BigDecimal(new).multiply(BigDecimal(cartItem.quantity))
                            }
                        var newSum =
                            BigDecimal.valueOf(0L)
                        for (i in newList) {
                            newSum = newSum.add(i)
                        }

                        // toPlainString keeps the sums free of exponent notation, so a value such
                        // as 1E+3 reaches formatAmount as "1000".
                        val actualPrice = ProductUtils.formatAmount(
                            oldSum.toPlainString().toString(),
                            fragment.settingsData,
                            oldAmount
                        )
                        val displayPrice = ProductUtils.formatAmount(
                            newSum.toPlainString().toString(),
                            fragment.settingsData,
                            oldAmount
                        )
                        // The subtotal shows the current-price sum when it is positive and falls
                        // back to the old-price sum otherwise; for example, a current sum of 0
                        // with an old sum of 40 shows the formatted 40.
                        if (newSum.toDouble() > 0.0) {
                            fragment.binding.tvSubtotalAmount.text = displayPrice
                        } else {
                            fragment.binding.tvSubtotalAmount.text = actualPrice
                        }
                        // If a coupon or rewards were applied, the applied coupon list is hidden
                        // and both cancel controls are clicked in code, so their own handlers
                        // remove discounts that were computed against the previous subtotal.
                        if (existingCoupon > 0.0 || existingRewards > 0.0) {
                            fragment.binding.rvAppliedCoupons.visibility = View.GONE
                            fragment.binding.ivCouponDiscount.performClick()
                            fragment.binding.ivRewardsCancel.performClick()
                        }
                        // The cart is refreshed first, then the summary is rebuilt, and only then
                        // is the content shown.
                        fragment.getCartViewModel().refreshCart(fragment.requireContext())
                        fragment.updateSummary()
                        fragment.showContent()
                    }
                }
            }

            // Here p2 is the option and p4 is the row view; p1 and p3 are not read.
            1 -> {
                val item = p2 as MultipleOptionData
                val viewCheckbox = p4 as View
                val checkBox = viewCheckbox.findViewById<CheckBox>(R.id.multiSelectCheckbox)
                val fragment = owner as CheckoutFieldEditorFragment
                // The fragment keeps Compose colors, so they are converted to ARGB ints for the
                // classic view.
                checkBox.setTextColor(fragment.textColor.toArgb())
                checkBox.setBackgroundColor(fragment.backgroundColor.toArgb())
                checkBox.text = item.name
                // The checked state is assigned before the listener is replaced, so this
                // assignment is not reported to the new CheckedChangeListener.
                checkBox.isChecked = item.isSelected
                // The listener gets the code 1, the list taken from extra, and the checkbox it
                // belongs to.
                checkBox.setOnCheckedChangeListener(
                    CheckedChangeListener(
                        1,
                        extra as ArrayList<*>,
                        checkBox
                    )
                )
            }

            else -> {
                // Here p2 is the product and p4 is the card view; p1 and p3 are not read.
                val product = p2 as CartProductItem
                val view = p4 as View
                val amsViewGradient = view.findViewById<AmsComposeView>(R.id.amsViewGradient)
                val productImage = view.findViewById<ImageView>(R.id.productImage)
                val favoriteCard = view.findViewById<CardView>(R.id.favoriteCard)
                val productName = view.findViewById<TextView>(R.id.productName)
                val ratingBarLayout = view.findViewById<LinearLayout>(R.id.ratingBarLayout)
                val ratingBar = view.findViewById<RatingBar>(R.id.ratingBar)
                val reviewCount = view.findViewById<TextView>(R.id.reviewCount)
                val oldPrice = view.findViewById<TextView>(R.id.oldPrice)
                val cartPrice = view.findViewById<TextView>(R.id.cartPrice)
                val oldProductName = view.findViewById<TextView>(R.id.oldProductName)
                val discountLayout = view.findViewById<RelativeLayout>(R.id.discountLayout)
                val discountPercentage = view.findViewById<TextView>(R.id.discountPercentage)
                val favoriteIcon = view.findViewById<ImageView>(R.id.favoriteIcon)
                val discountIcon = view.findViewById<ImageView>(R.id.discountIcon)
                // The card background is a rectangle filled with the home block color, with a
                // 3-pixel border in the separator color and 20-pixel corners.
                val drawable =
                    GradientDrawable()
                drawable.shape = GradientDrawable.RECTANGLE
                drawable.setColor(AMSThemeColorUtils.homeBlockColor.toArgb())
                drawable.setStroke(3, AMSThemeColorUtils.homeSepartor.toArgb())
                drawable.cornerRadius = 20f
                favoriteCard.background = drawable
                productName.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
                reviewCount.setTextColor(AMSThemeColorUtils.defaultSecondaryColor.toArgb())
                oldPrice.setTextColor(AMSThemeColorUtils.defaultSecondaryColor.toArgb())
                cartPrice.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
                // With dynamic fonts, the name and both prices use the heading typeface and the
                // review count, label and discount text use the paragraph typeface; without them
                // the layout's fonts stay.
                if (AMSFontUtils.hasDynamicFonts) {
                    productName.setTypeface(AMSFontUtils.currentHeadingTypeface)
                    reviewCount.setTypeface(AMSFontUtils.currentParagraphTypeface)
                    oldPrice.setTypeface(AMSFontUtils.currentHeadingTypeface)
                    cartPrice.setTypeface(AMSFontUtils.currentHeadingTypeface)
                    oldProductName.setTypeface(AMSFontUtils.currentParagraphTypeface)
                    discountPercentage.setTypeface(AMSFontUtils.currentParagraphTypeface)
                }
                // When the wishlist is disabled the icon is hidden, but its image and click
                // handler are still set below.
                if (ProductUtils.wishlistEnabled) favoriteIcon.visibility = View.VISIBLE else favoriteIcon.visibility = View.GONE
                val fragment = owner as HomeFragment
                // A missing isLoggedIn preference counts as logged out, and a logged-out user
                // always sees the empty heart.
                if (!fragment.requireContext()
                        .getSharedPreferences(
                            "CMS_SHARED_PREFERENCES",
                            Context.MODE_PRIVATE
                        )
                        .getBoolean("isLoggedIn", false)
                ) {
                    favoriteIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            R.drawable.ic_product_fav_heart
                        )
                    )
                } else {
                    // For a logged-in user the filled icon is chosen when the product id, as a
                    // string, is found in the stored wishlist data.
                    if (ApiData.getInstance().getWishListData(fragment.requireContext())
                            .contains(product.id.toString())
                    ) favoriteIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            R.drawable.ic_favcircle
                        )
                    ) else favoriteIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            R.drawable.ic_product_fav_heart
                        )
                    )
                }
                // The favorite handler is built with the code 6 and runs through a debounced click
                // listener.
                val favoriteClick = androidx.room.support.MultiCaseLambda(fragment, product, 6, favoriteIcon)
                with(AMSViewUtils) {
                    favoriteIcon.setDebouncedClickListener { favoriteClick(favoriteIcon) }
                }
                // bindDiscountBadge is given originalProduct through !!, so a product without one
                // throws a NullPointerException here.
                fragment.bindDiscountBadge(
                    product.originalProduct!!,
                    discountLayout,
                    discountPercentage,
                    discountIcon
                )
                val style = (extra as DashboardDataItem).style
                // Without a color object, a non-empty color string is parsed with Color.parseColor
                // (for example "#FF5722"); null or empty leaves the card color unchanged, and text
                // that cannot be parsed throws IllegalArgumentException.
                if (style.section_button_color_object == null) {
                    if (style.section_button_color != null && style.section_button_color!!.isNotEmpty()) {
                        favoriteCard.setCardBackgroundColor(
                            ColorStateList.valueOf(
                                Color.parseColor(style.section_button_color)
                            )
                        )
                    }
                } else {
                    val colorModel: AMSColorModel? =
                        ThemeColors.headerBackgroundModel
                    // With a color object, its app_data becomes a gradient drawn on the Compose
                    // view instead of a card color.
                    val amsColorModel =
                        ThemeColors.createColorModel(style.section_button_color_object!!.app_data)
                    amsViewGradient.createBackgroundColor(amsColorModel)
                }
                // Image loading is skipped when the URL is empty.
                if (product.imageUrl.isNotEmpty()) loadImage(
                    productImage,
                    product.imageUrl
                )
                if (product.originalProduct != null) {
                    // buildLabel returns a pair made of the label text and a sale flag; a sale
                    // label is shown in the error color and any other label in the secondary text
                    // color.
                    val (label, isSale) = ProductUtils.buildLabel(
                        fragment.requireContext(),
                        product.originalProduct!!,
                        fragment.currentTitle
                    )
                    if (!label.isNullOrEmpty()) {
                        // The label goes to downloadLanguageModel along with a callback that holds
                        // oldProductName and the code 27.
                        AMSLanguageUtils.downloadLanguageModel(
                            label,
                            LanguageTextCallback(oldProductName, 27)
                        )
                        if (isSale) {
                            oldProductName.setTextColor(
                                fragment.requireContext().getColor(R.color.ugc_errorColor)
                            )
                        } else {
                            oldProductName.setTextColor(
                                fragment.requireContext().getColor(R.color.ugc_secondaryTextColor)
                            )
                        }
                    }
                }
                // The label view is shown whenever originalProduct exists, even if the label came
                // back empty.
                setVisible(oldProductName, product.originalProduct != null)
                // The stripped name is shown at once and then also passed to downloadLanguageModel
                // with a callback that holds productName and the code 28.
                productName.text = stripHtml(product.name)
                AMSLanguageUtils.downloadLanguageModel(
                    stripHtml(product.name),
                    LanguageTextCallback(productName, 28)
                )
                // The rating row is visible only once the fragment's hasLoaded flag is true,
                // though the rating and count are set either way.
                setVisible(ratingBarLayout, fragment.hasLoaded)
                ratingBar.rating = toRating(product.averageRating)
                // The count is wrapped in parentheses, so 12 is shown as "(12)".
                reviewCount.text = "(${product.ratingCount})"
                // The strike-through and old price are applied only when an old price exists;
                // otherwise the old price text is cleared.
                if (product.oldPrice.isNotEmpty()) {
                    setStrikeThrough(oldPrice)
                    setPriceText(oldPrice, product.oldPrice)
                } else {
                    oldPrice.text = ""
                }
                // The current price is assigned as raw text, unlike the old price, which goes
                // through setPriceText.
                cartPrice.text = product.price
                // Clicking anywhere on the card runs DispatchLambda with the code 17, the product
                // and the fragment, through a debounced listener.
                val cardClick = DispatchLambda(17, product, fragment)
                with(AMSViewUtils) {
                    favoriteCard.setDebouncedClickListener { cardClick(favoriteCard) }
                }
            }
        }
        // Unit is returned to satisfy Function4's Any result, since no branch produces a value.
        return Unit
    }
}
