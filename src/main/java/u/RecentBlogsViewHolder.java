/*
 * Recycler view holder for the recent blogs item that keeps its generated layout binding so that
 * callers can reach the item's views.
 */
package u;

import androidx.recyclerview.widget.RecyclerView;

import app.fenteto.android.databinding.LayoutItemRecentBlogsBinding;

public final class RecentBlogsViewHolder extends RecyclerView.ViewHolder {

    public final LayoutItemRecentBlogsBinding binding;

    public RecentBlogsViewHolder(LayoutItemRecentBlogsBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
