/*
 * Recycler view holder for the blog banner item that keeps the generated layout binding so that
 * binding code can reach its views.
 */
package u;

import androidx.recyclerview.widget.RecyclerView;

import app.fenteto.android.databinding.LayoutItemBlogBannerBinding;

public final class BlogBannerViewHolder extends RecyclerView.ViewHolder {

    public final LayoutItemBlogBannerBinding binding;

    public BlogBannerViewHolder(LayoutItemBlogBannerBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
