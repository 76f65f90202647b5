/*
 * Passes each value from the wish list view model's flow to the fragment's async differ,
 * suspending while the flow is collected.
 */
package home

import app.loader.WishListViewModel

suspend fun RewardsCollector(fragment: WishListFragment) {
    (fragment.viewModel as WishListViewModel).flow.collect {
        fragment.asyncDiffer.submitData(it)
    }
}
