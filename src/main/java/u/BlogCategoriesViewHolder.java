/*
 * Recycler view holder for the blog categories item that keeps its generated layout binding so
 * that callers can reach the item's views.
 */
package u;

import androidx.recyclerview.widget.RecyclerView;

import app.fenteto.android.databinding.LayoutItemBlogCategoriesBinding;

public final class BlogCategoriesViewHolder extends RecyclerView.ViewHolder {

    public final LayoutItemBlogCategoriesBinding binding;

    public BlogCategoriesViewHolder(LayoutItemBlogCategoriesBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
