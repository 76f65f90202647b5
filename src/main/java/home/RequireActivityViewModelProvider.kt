/*
 * Each invoke reads the value fresh through requireActivity, which throws if the fragment is not
 * attached to an activity. Selectors 0 and 3 give the view model store, 1 and 4 the creation
 * extras, and 2 or any other value the factory.
 */
package home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

// Supplies the hosting activity's store, creation extras or factory, chosen by selector
class RequireActivityViewModelProvider(
    private val fragment: Fragment,
    private val selector: Int
) : Function0<Any> {

    /**
     * The result is typed Any, so callers must cast it to the type their selector yields.
     */
    override fun invoke(): Any {
        return when (selector) {
            0 -> {
                val viewModelStore: ViewModelStore = fragment.requireActivity().viewModelStore
                viewModelStore
            }
            1 -> {
                val defaultViewModelCreationExtras: CreationExtras = fragment.requireActivity().defaultViewModelCreationExtras
                defaultViewModelCreationExtras
            }
            2 -> {
                val defaultViewModelProviderFactory: ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
                defaultViewModelProviderFactory
            }
            3 -> {
                val viewModelStore: ViewModelStore = fragment.requireActivity().viewModelStore
                viewModelStore
            }
            4 -> {
                val defaultViewModelCreationExtras: CreationExtras = fragment.requireActivity().defaultViewModelCreationExtras
                defaultViewModelCreationExtras
            }
            else -> {
                // Any selector outside 0 to 4, such as 7 or -1, ends here and gets the factory.
                val defaultViewModelProviderFactory: ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
                defaultViewModelProviderFactory
            }
        }
    }
}
