/*
 * Recycler view holder for the popular blog item that keeps its generated layout binding so that
 * callers can reach the item's views.
 */
package u;

import androidx.recyclerview.widget.RecyclerView;

import app.fenteto.android.databinding.LayoutItemPopularBlogBinding;

public final class PopularBlogViewHolder extends RecyclerView.ViewHolder {

    public final LayoutItemPopularBlogBinding binding;

    public PopularBlogViewHolder(LayoutItemPopularBlogBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
