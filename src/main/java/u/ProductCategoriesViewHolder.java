/*
 * Recycler view holder for the product categories item that keeps its generated layout binding so
 * that callers can reach the item's views.
 */
package u;

import androidx.recyclerview.widget.RecyclerView;

import app.fenteto.android.databinding.LayoutItemProductCategoriesBinding;

public final class ProductCategoriesViewHolder extends RecyclerView.ViewHolder {

    public final LayoutItemProductCategoriesBinding binding;

    public ProductCategoriesViewHolder(LayoutItemProductCategoriesBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
