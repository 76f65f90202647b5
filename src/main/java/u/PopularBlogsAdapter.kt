/*
 * RecyclerView adapter that turns a fixed list of blog values into popular-post cards with an
 * image, a plain-text title, a formatted date, theme colors and fonts. Each bind first undoes
 * anything an earlier bind may have hidden. It then loads the image with Coil, hides the card
 * contents if that load fails, and hands the blog to onBlogSelected on a debounced tap.
 */
package u

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView

import app.fenteto.android.databinding.LayoutItemPopularBlogBinding
import app.fenteto.android.network.models.asyncDashboard.Value

import coil.load

import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.AMSViewUtils

import home.HomeFragmentCallback
import theme.ThemeColors
import theme.NetworkUtils

class PopularBlogsAdapter(
    val blogs: List<Value>,
    val onBlogSelected: HomeFragmentCallback
) : RecyclerView.Adapter<PopularBlogViewHolder>() {

    override fun getItemCount(): Int = blogs.size

    override fun onBindViewHolder(holder: PopularBlogViewHolder, position: Int) {
        val blog = blogs[position]

        holder.binding.run {
            // Shown again on every bind because a failed image load on a recycled holder hides
            // both views.
            this.ivGridPost.visibility = View.VISIBLE
            this.slInfoContainer.visibility = View.VISIBLE
            this.ivGridPost.load(blog.featuredImageSource) {
                placeholder(AMSThemeColorUtils.getPlaceHolderImage())
                listener(onError = { _, _ ->
                    holder.binding.run {
                        this.ivGridPost.visibility = View.GONE
                        this.slInfoContainer.visibility = View.GONE
                    }
                })
            }

            // The rendered title is shown with its HTML markup stripped, and a null title shows as
            // empty.
            this.tvGridPostDescription.text =
                Html.fromHtml(blog.title.rendered ?: "", Html.FROM_HTML_MODE_COMPACT).toString()

            AMSLanguageUtils.downloadLanguageModel(
                Html.fromHtml(blog.title.rendered ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            ) { string ->
                if (holder.bindingAdapterPosition == position) {
                    holder.binding.tvGridPostDescription.text = string
                }
            }
            this.tvGridPostDescription.setTextColor(AMSThemeColorUtils.getDefaultPrimaryColor().toArgb())

            // Falls back to the F j, Y format string when there is no default data or no date
            // format.
            this.tvGridDate.text = NetworkUtils.formatDate(blog.date,
                NetworkUtils.toDateFormat(
                    ThemeColors.defaultData?.date_format ?: "F j, Y")
            )

            if (AMSFontUtils.hasDynamicFonts) {
                this.tvGridPostDescription.typeface = AMSFontUtils.getCurrentHeadingTypeface()
                this.tvGridDate.typeface = AMSFontUtils.getCurrentParagraphTypeface()
            }

            this.rlPopularBlogParent.setBackgroundColor(AMSThemeColorUtils.getHomeBlockColor().toArgb())

            // Debounced so that quick repeated taps on the card do not call onBlogSelected several
            // times.
            AMSViewUtils.setDebouncedClickListener(this.rlPopularBlogParent) {
                onBlogSelected(blog)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularBlogViewHolder {
        val binding = LayoutItemPopularBlogBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PopularBlogViewHolder(binding)
    }

}
