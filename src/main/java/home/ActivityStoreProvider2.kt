package home

import kotlin.jvm.internal.Lambda

/**
 * Supplies the hosting activity's view model store, creation extras or factory, chosen by [case].
 */
class ActivityStoreProvider(val fragment: BrowseFragment, val case: Int) : Lambda<Any>(0),
    Function0<Any> {
    /**
     * Case 0 gives the store, 1 the creation extras, any other value the factory; requireActivity
     * throws if the fragment is detached.
     */
    override fun invoke(): Any {
       return when(case){0->{
           fragment.requireActivity().viewModelStore
        }
           1->{
               fragment.requireActivity().defaultViewModelCreationExtras
           }

           else->{
               fragment.requireActivity().defaultViewModelProviderFactory
           }
       }

    }
}
