/*
 * Recycler view holder for the single-column blog categories item that keeps its generated layout
 * binding so that callers can reach its views.
 */
package u;

import androidx.recyclerview.widget.RecyclerView;

import app.fenteto.android.databinding.LayoutItemBlogCategoriesColumns1Binding;

public final class BlogCategoriesColumns1ViewHolder extends RecyclerView.ViewHolder {

    public final LayoutItemBlogCategoriesColumns1Binding binding;

    public BlogCategoriesColumns1ViewHolder(LayoutItemBlogCategoriesColumns1Binding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
