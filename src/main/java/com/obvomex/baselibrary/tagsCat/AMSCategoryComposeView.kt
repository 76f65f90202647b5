package com.obvomex.baselibrary.tagsCat

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.custompages.AMSCustomCategotyListener
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.custompost.AMSItemText
import com.obvomex.baselibrary.custompost.AMSItemTitle
import com.obvomex.baselibrary.custompost.AMSListImage
import com.obvomex.baselibrary.custompost.AMSListStatus
import com.obvomex.baselibrary.custompost.AMSSwipeComposeLayout
import com.obvomex.baselibrary.shimmerCompose.AMSShimmerCompose
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * Product category screen body: title bar, ad slots and the categories as one-column rows or
 * two-column tiles. A tap on a category goes to the listener's onItemClick, a tap on the arrow
 * of a category with children to onArrowClick.
 */
class AMSCategoryComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AMSSwipeComposeLayout(context, attrs, defStyleAttr) {

    private var listener: AMSCustomCategotyListener? = null
    private var categories by mutableStateOf<List<AMSPageListValue>>(emptyList())
    private var ui by mutableStateOf(AMSCategoryValue())
    private var loading by mutableStateOf(false)
    private var created by mutableStateOf(false)

    init {
        swipeRefresh.setOnRefreshListener {
            endRefresh()
            listener?.onRefreshButtonClick()
        }
        setComposeContent { Content() }
    }

    fun setPageListener(listener: AMSCustomCategotyListener) {
        this.listener = listener
        titleBar.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
                listener.onLeftButtonClick(leftButton)
            }

            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
                listener.onRightButtonClick(rightButton)
            }
        })
    }

    fun setLeftButton(type: AMSTitleBar.LeftButtonType) {
        titleBar.setLeftButton(type)
    }

    fun setRightButton(types: MutableList<AMSTitleBar.RightButtonType>) {
        titleBar.setRightButton(types)
    }

    fun setTitleHeading(title: String) {
        titleBar.setTitleBarHeading(title)
    }

    /** Cart badge of the title bar: the count and its visibility (View.VISIBLE / View.GONE). */
    fun setCartText(count: String, visibility: Int) {
        titleBar.setCartText(count, visibility)
    }

    /** Shows the loading placeholders, laid out as [ui] describes. */
    fun showProgressbar(ui: AMSCategoryValue) {
        this.ui = ui
        swipeRefresh.isEnabled = ui.showRefresh
        loading = true
    }

    fun hideProgressBar() {
        endRefresh()
        loading = false
    }

    /** Turns pull-to-refresh off. */
    fun hideSwipeRefresh() {
        endRefresh()
        swipeRefresh.isEnabled = false
    }

    /** Shows [list] as [ui] describes. */
    fun createPageList(list: List<AMSPageListValue>, ui: AMSCategoryValue) {
        this.ui = ui
        categories = ArrayList(list)
        created = true
        loading = false
        swipeRefresh.isEnabled = ui.showRefresh
    }

    /** A category was tapped. */
    fun onItemClick(data: AMSPageListValue) {
        listener?.onItemClick(data)
    }

    /** The arrow of a category was tapped: its children open, or the category itself without any. */
    fun onClick(data: AMSPageListValue) {
        if (!data.pageSubList.isNullOrEmpty()) listener?.onArrowClick(data) else listener?.onItemClick(data)
    }

    internal fun showImages(): Boolean = ui.showImage

    @Composable
    private fun Content() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AMSThemeColorUtils.getDefaultBackgroundColor())
        ) {
            when {
                loading -> {
                    val widths = AMSShimmerCompose.rememberShimmerWidths(12, 120, 260)
                    AMSShimmerCompose.ComponentTagListView(widths)
                }
                created && categories.isEmpty() -> AMSListStatus(AMSThemeColorUtils.noPost, "No categories found")
                ui.uiLayout == 2 -> CreateCategoryUITwo(categories)
                else -> CreateCategoryUIOne(categories)
            }
        }
    }

    /** One category per row. */
    @Composable
    private fun CreateCategoryUIOne(list: List<AMSPageListValue>) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().nestedScroll(rememberNestedScrollInteropConnection()),
            content = CreateCategoryUIOneLazyList(list, ui.hasBackground, this, ui.uiType == 1)
        )
    }

    /** Two category tiles per row. */
    @Composable
    private fun CreateCategoryUITwo(list: List<AMSPageListValue>) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(rememberNestedScrollInteropConnection())
                .padding(horizontal = 10.dp)
        ) {
            items(list.size) { index ->
                val data = list[index]
                val title = remember(data.itemId) { mutableStateOf(data.itemTitle ?: "") }
                LaunchedEffect(data.itemId) {
                    if (title.value.isNotEmpty()) {
                        AMSLanguageUtils.downloadLanguageModel(title.value, CreateCategoryUITwoTitleLambda(title))
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(6.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(if (ui.hasBackground) AMSThemeColorUtils.getHomeBlockColor() else AMSThemeColorUtils.getDefaultBackgroundColor())
                        .clickable(onClick = CreateCategoryUITwoClickA(this@AMSCategoryComposeView, data))
                        .padding(8.dp)
                ) {
                    if (ui.showImage) {
                        AMSListImage(
                            data.imageUrl, RoundedCornerShape(8.dp), 1f,
                            Modifier.fillMaxWidth().clickable(onClick = CreateCategoryUITwoClickB(this@AMSCategoryComposeView, data))
                        )
                    }
                    AMSItemTitle(
                        title.value,
                        modifier = Modifier
                            .padding(top = 6.dp)
                            .clickable(onClick = CreateCategoryUITwoClickC(this@AMSCategoryComposeView, data))
                    )
                    val count = data.count
                    if (!count.isNullOrEmpty() && count != "0") {
                        AMSItemText(
                            "($count)", maxLines = 1,
                            modifier = Modifier.clickable(onClick = CreateCategoryUITwoClickD(this@AMSCategoryComposeView, data))
                        )
                    }
                }
            }
        }
    }
}
