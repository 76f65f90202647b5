/*
 * Toggles one attribute value on the product details screen, using the shared border colour to
 * tell whether the value is selected. A selected value is removed from the view model's selected
 * pairs, its border and state are reset, the listener is told, and the image pager and image model
 * go back to the full image list at index 0. An unselected value is handled only in multi-select
 * mode: it replaces the attribute's earlier pair, the listener is told, and a matching variation's
 * term ids go to the fragment.
 */
package home

import androidx.compose.runtime.MutableState
import app.loader.ProductDetailsState
import app.fenteto.android.databinding.FragmentProductDetailsBinding
import app.fenteto.android.network.models.asyncDashboard.Attribute
import app.fenteto.android.network.models.asyncDashboard.Image
import app.fenteto.android.network.models.productDetail.ProductDetailsImageModel
import io.sentry.Sentry
import kotlin.jvm.internal.Ref

/**
 * colorRef is a mutable box shared with the caller, so writing its element changes the border
 * colour value the caller reads.
 */
class AttributeSelectAction(
    val colorRef: Ref.LongRef,
    val fragment: ProductDetailsFragment,
    val attribute: Attribute,
    val value: String,
    val selectedState: MutableState<String>,
    val multiSelect: Boolean,
) : () -> Unit {
    override fun invoke() {
        val colorRef = colorRef
        val fragment = fragment
        val attribute = attribute
        val value = value
        val selectedState = selectedState
        // Tapping the already selected value clears the selection
        if (colorRef.element == fragment.selectedBorderColor) {
            // Pair equality is structural, so this removes an entry only when both the name string
            // and the value match what the multi-select branch added.
            val pair =
                Pair(attribute.name.toString(), value)
            (fragment.getViewModel() as ProductDetailsState).selectedAttributes.remove(pair)
            // With the default colour back in place, the next tap on this value takes the
            // selecting branch.
            colorRef.element = fragment.defaultBorderColor
            selectedState.value = ""
            attribute.setDefaultSelectedValue("")

            val fragment = fragment
            val attributeListener = fragment.attributeListener
            attributeListener?.onAttributesChanged((fragment.getViewModel() as ProductDetailsState).getProductDetail().attributes!!)
            // Failures in the image reset are reported to Sentry and printed, and the cleared
            // selection above stays in effect.
            try {
                fragment.adapter.updateImages((fragment.getViewModel() as ProductDetailsState).getProductDetail().images ?: ArrayList<Image>())
                val viewBinding = fragment.getBinding() as FragmentProductDetailsBinding
                viewBinding.viewPager.post(ProductDetailsPageRunnable(fragment, 0))
                fragment.getImageViewModel().imageModel.value = ProductDetailsImageModel(
                    0,
                    (fragment.getViewModel() as ProductDetailsState).getProductDetail().images ?: ArrayList<Image>()
                )
            } catch (e: Exception) {
                Sentry.captureException(e)
                e.printStackTrace()
            }
        } else {
            // When multiSelect is false, tapping an unselected value does nothing.
            if (multiSelect) {
                selectedState.value = value
                attribute.setDefaultSelectedValue(value)
                val pair2 = Pair(attribute.name.toString(), value)
                // Only the first earlier selection of this attribute is replaced
                val previous = (fragment.getViewModel() as ProductDetailsState).selectedAttributes.filter { it.first == attribute.name.toString() }
                if (previous.isNotEmpty()) {
                    (fragment.getViewModel() as ProductDetailsState).selectedAttributes.remove(previous[0])
                }
                (fragment.getViewModel() as ProductDetailsState).selectedAttributes.add(pair2)
                val stateManager = fragment.attributeListener
                stateManager?.onAttributesChanged((fragment.getViewModel() as ProductDetailsState).getProductDetail().attributes!!)
                // The first element is cast to Boolean as the match flag and the third to the term
                // id list; any other runtime type throws ClassCastException.
                val variationResult = (fragment.getViewModel() as ProductDetailsState).checkVariation(fragment.requireContext())
                if (variationResult.first as Boolean) {
                    fragment.updateVariation(
                        0,
                        variationResult.third as ArrayList<TermId>,
                        (fragment.getViewModel() as ProductDetailsState).variationData
                    )
                }
            }
        }
    }
}
