/*
 * Chains the splash screen's app-open ads. A kind-0 action asks the loader to show the ad at index
 * and passes a kind-1 action as its follow-up, which either ends the splash at the last index or
 * asks the fragment for the next one.
 */
package home

import app.fenteto.android.network.models.defaultData.AppMonetizationDataItem
import app.fenteto.android.network.models.defaultData.DefaultData

class ChainedAction private constructor(
    val kind: Int,
    val index: Int,
    val items: ArrayList<Any>,
    val fragment: SplashFragment,
    val defaultData: DefaultData,
) : () -> Unit {
    /**
     * Index-first argument order builds the kind-1 follow-up, and fragment-first order builds kind
     * 0.
     */
    constructor(
        index: Int,
        items: ArrayList<Any>,
        fragment: SplashFragment,
        defaultData: DefaultData,
    ) : this(1, index, items, fragment, defaultData)

    constructor(
        fragment: SplashFragment,
        index: Int,
        items: ArrayList<Any>,
        defaultData: DefaultData,
    ) : this(0, index, items, fragment, defaultData)

    override fun invoke() = when (kind) {
        0 -> {
            val p1 = fragment.requireActivity()
            val p2 = ChainedAction(index, items, fragment, defaultData)
            fragment.loader.showAppOpenAds(p1, items.filterIsInstance<AppMonetizationDataItem>(), index, p2)
        }
        else ->         if (index == items.size - 1) {
            // The last index is judged on the unfiltered items: with three items, index 2 ends the
            // splash.
            fragment.proceedAfterSplash(defaultData)
        } else {
            fragment.showAppOpenAds(index + 1, ArrayList(items.filterIsInstance<AppMonetizationDataItem>()), defaultData)
        }
    }
}
