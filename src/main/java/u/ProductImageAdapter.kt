package u

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.fenteto.android.databinding.LayoutItemProductDetailPhotoBinding
import app.fenteto.android.network.models.asyncDashboard.Image
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.defaultData.DefaultData
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import theme.loadImage

/**
 * Pages of the product details image pager: one photo per page (the medium rendition when the
 * store has one). A tap reports the photo's address and position to [onImageClick].
 */
class ProductImageAdapter(
    images: ArrayList<Image>,
    val defaultData: DefaultData,
    val onImageClick: (String, Int) -> Unit
) : RecyclerView.Adapter<ProductDetailPhotoViewHolder>() {

    /**
     * Own copy: updateImages and addItems never change the caller's list.
     */
    private val images = ArrayList(images)

    /** Shows [list] in place of the photos shown so far. */
    @SuppressLint("NotifyDataSetChanged")
    fun updateImages(list: List<Image>) {
        images.clear()
        images.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * A variation was chosen: its own photo goes first, so the pager shows it (photos already
     * shown are not repeated).
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addItems(variations: List<Value>) {
        // Duplicates are judged by src alone and only against the photos already held, so two
        // variations carrying the same new src both add it.
        val added = variations.flatMap { it.images.orEmpty() }.filter { image -> images.none { it.src == image.src } }
        if (added.isEmpty()) return
        // Index 0 puts the new photos ahead of the existing ones, in the variations' order.
        images.addAll(0, added)
        notifyDataSetChanged()
    }

    fun getImages(): List<Image> = images

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductDetailPhotoViewHolder =
        ProductDetailPhotoViewHolder(
            LayoutItemProductDetailPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: ProductDetailPhotoViewHolder, position: Int) {
        val image = images[position]
        val url = image.medium?.takeIf { it.isNotEmpty() } ?: image.src.orEmpty()
        val imageView = holder.binding.ivPhoto
        // Placeholder first, so a recycled page never shows the previous photo while loading or
        // when there is no url.
        imageView.setImageResource(AMSThemeColorUtils.getPlaceHolderImage())
        if (url.isNotEmpty()) loadImage(imageView, url)
        // The position is read at tap time; it is -1 if the page is no longer bound.
        imageView.setOnClickListener { onImageClick(url, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = images.size
}
