package home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.fenteto.android.R
import app.fenteto.android.databinding.LayoutItemGalleryBinding
import app.fenteto.android.network.models.asyncDashboard.Image
import app.support.FilterResultListener
import com.google.android.material.tabs.TabLayoutMediator
import theme.loadImage
import u.ProductImageAdapter

/**
 * The gallery's observers of the shared image model: kind 0 receives the images (the pager, its
 * dots and the thumbnail row are built from them), kind 1 the position to show.
 */
class GalleryLambda(
    val fragment: GalleryFragment,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // Events can arrive after the view is gone, and reading the binding then would throw.
        if (!fragment.isAdded || fragment.view == null) return
        val binding = fragment.binding
        // The pager behind the dots and thumbnails (in the layout, not in the binding).
        val viewPager = binding.root.findViewById<ViewPager2>(R.id.viewPager)
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val images = ArrayList((value as List<Image>?).orEmpty())
                fragment.images = images
                viewPager.adapter = ProductImageAdapter(images, fragment.defaultData) { _, _ -> }
                // The tabs are left without text, so they show only as dots.
                TabLayoutMediator(binding.tabLayout, viewPager) { _, _ -> }.attach()
                viewPager.registerOnPageChangeCallback(PageChangeListener(fragment))
                fragment.allProductImagesAdapter = FilterResultListener(
                    R.layout.layout_item_gallery, images, true
                ) { _, item, position, itemView ->
                    val image = item as Image
                    val thumbnail = LayoutItemGalleryBinding.bind(itemView as View).ivProduct
                    loadImage(thumbnail, image.medium?.takeIf { it.isNotEmpty() } ?: image.src.orEmpty())
                    // The image shown in the pager is drawn opaque, the others dimmed.
                    thumbnail.alpha = if (image.selected) 1f else 0.5f
                    thumbnail.setOnClickListener {
                        // The adapter hands the position over untyped, so it is cast back to Int
                        // here.
                        viewPager.setCurrentItem(position as Int, true)
                        fragment.highlightImage(position, fragment.images)
                    }
                }
                binding.rvAllProductImages.layoutManager =
                    LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
                binding.rvAllProductImages.adapter = fragment.allProductImagesAdapter
                // Marks the thumbnail of the page shown now, once the row is built.
                fragment.highlightImage(viewPager.currentItem, images)
            }
            else -> {
                // A null position means 0.
                val position = (value as Int?) ?: 0
                // A position outside the loaded images is ignored, which covers every position
                // before the images arrive.
                if (position in 0 until fragment.images.size) {
                    viewPager.setCurrentItem(position, false)
                    if (fragment.images.isNotEmpty()) fragment.highlightImage(position, fragment.images)
                }
            }
        }
    }
}
