/*
 * Recycler view holder for a product detail photo item that keeps its generated layout binding so
 * that callers can reach its views.
 */
package u;

import androidx.recyclerview.widget.RecyclerView;

import app.fenteto.android.databinding.LayoutItemProductDetailPhotoBinding;

public final class ProductDetailPhotoViewHolder extends RecyclerView.ViewHolder {

    public final LayoutItemProductDetailPhotoBinding binding;

    public ProductDetailPhotoViewHolder(LayoutItemProductDetailPhotoBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
