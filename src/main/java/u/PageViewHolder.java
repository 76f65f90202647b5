/*
 * Recycler view holder for a page item that keeps the generated layout binding so that callers can
 * reach its views.
 */
package u;

import androidx.recyclerview.widget.RecyclerView;

import app.fenteto.android.databinding.LayoutItemPageBinding;

public final class PageViewHolder extends RecyclerView.ViewHolder {

    public final LayoutItemPageBinding binding;

    public PageViewHolder(LayoutItemPageBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
