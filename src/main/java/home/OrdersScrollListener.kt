package home

import androidx.recyclerview.widget.RecyclerView

/**
 * Raises the orders screen's title bar above the list once the list is scrolled away from its top.
 */
class OrdersScrollListener(private val fragment: MyOrdersFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Scroll events can still arrive after the fragment has left, when its binding may be
        // gone.
        if (!fragment.isAdded) return
        val scrolled = recyclerView.canScrollVertically(-1)
        // 8dp converted to pixels, e.g. 16px at density 2.
        fragment.binding.amsTitleBar.elevation = if (scrolled) 8f * recyclerView.resources.displayMetrics.density else 0f
    }
}
