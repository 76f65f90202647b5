package home

import androidx.lifecycle.Observer

/**
 * LiveData observer that hands each value to [function] (a one-argument callback such as
 * [WishlistObserver]); [kind] names the screen's observer set.
 */
class LiveDataObserver(
    val function: Function1<*, *>,
    val kind: Int
) : Observer<Any?> {

    /**
     * The cast is unchecked: a value function can't take fails inside its call, not at this line.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        (function as (Any?) -> Any?).invoke(value)
    }
}
