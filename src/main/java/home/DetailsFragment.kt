/*
 * Shows the detail screen for one post, custom post or page, choosing which one to fetch from the
 * fragment arguments and drawing it as rows in the page view. Content can arrive in two ways: as a
 * post passed in the arguments and drawn at once, or through the view-model observers
 * `postDetails`, `customPostDetails` and `pageDetails`, which the load methods trigger. The
 * observers must be registered before any load starts, because each draw happens inside an
 * observer. Ads are picked from the stored monetization data and shown one after another through a
 * chain of callbacks. Bookmark taps update the stored bookmark list first, then either call the
 * server or, when offline, save pending actions that `syncBookmarks` sends later.
 */
package home

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.fenteto.android.databinding.FragmentDetailsBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.models.asyncDashboard.Image
import app.fenteto.android.network.models.defaultData.AppMonetizationDataItem
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.defaultData.Location
import app.fenteto.android.network.models.postDetailResponse.PostDetailResponseItem
import app.fenteto.android.network.models.productDetail.ProductDetailsImageModel
import app.fenteto.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.custompages.AMSCustomPageAdapter
import com.obvomex.baselibrary.custompages.AMSCustomPageListener
import com.obvomex.baselibrary.custompages.AMSCustomPagesValue
import com.obvomex.baselibrary.custompages.AMSCustomPagesValue.CustomPagesType
import com.obvomex.baselibrary.custompages.AMSPageListValue
import com.obvomex.baselibrary.custompost.AMSPostListComposeView
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar.LeftButtonType
import com.obvomex.baselibrary.titlebar.AMSTitleBar.RightButtonType
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.CommonUtils
import ads.NativeAdLoader as AdManager
import app.support.BaseFragment
import kotlinx.coroutines.launch
import app.network.requests.Repository
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.postsData.PostsDataItem
import com.google.gson.Gson
import source.toListValue
import utils.isEnabled
import app.loader.AlertViewModel
import app.loader.CartViewModel
import app.loader.DataViewModel as DetailsViewModel
import theme.NetworkUtils
import loader.BookmarkViewModel

class DetailsFragment : BaseFragment<DetailsViewModel, FragmentDetailsBinding, Repository>(),
  AMSTitleBarListener, AMSCustomPageListener {
  /**
   * Read in `onViewCreated` and read again in `onBookmarkClicked`. Because it is `lateinit`, any
   * use before `onViewCreated` throws.
   */
  private lateinit var defaultData: DefaultData
  /**
   * These two containers are the page view's top and bottom ad slots. They are assigned before the
   * first `showAdAtIndex` call, so custom and banner ads have somewhere to attach.
   */
  private lateinit var adTopView: LinearLayout
  private lateinit var adBottomView: LinearLayout
  /**
   * Set to true once a post or page has been drawn, and reset by `onRefreshButtonClick` and for
   * shared posts. While it is true, `loadPostDetails` skips the progress bar and the access check
   * skips the timeout screen.
   */
  private var isContentLoaded = false
  /**
   * Scoped to the activity, so the values written in `onImageButtonClick` stay alive after this
   * fragment is gone.
   */
  private val imageViewModel by activityViewModels<CartViewModel>()
  /**
   * Filled from the arguments in `onViewCreated` and passed to `loadCustomUrl` on both the first
   * load and a refresh. `loadPostDetails` and `loadRelatedBlogs` build their own local maps with
   * the same name instead of using this one.
   */
  private val requestParams = HashMap<String, Any?>()
  /**
   * Stays empty until content has loaded. While it is empty, the share button does nothing.
   */
  private var shareUrl = ""
  /**
   * Set to an empty string when the default data has no add-bookmark endpoint. The same is done
   * for the remove URL below.
   */
  private var bookmarkAddUrl = ""
  private var bookmarkRemoveUrl = ""

  override fun getViewModelClass() = DetailsViewModel::class.java

  /**
   * Builds the repository from the base fragment's remote data source, database and network
   * manager. The API interface comes from `buildApi`.
   */
  override fun createUiState() = Repository(
    remoteDataSource.buildApi(ApiInterface::class.java) as ApiInterface, database, networkManager
  )

  override fun createBinding(
    inflater: LayoutInflater, container: ViewGroup?
  ) = FragmentDetailsBinding.inflate(inflater, container, false)

  /**
   * Scoped to the activity, so bookmark changes made on other screens reach this fragment through
   * `bookmarkUpdated`.
   */
  private val bookmarkViewModel by activityViewModels<BookmarkViewModel>()
  private val loginViewModel: AlertViewModel by activityViewModels<AlertViewModel>()

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // Loaded first, because almost every later step reads settings or endpoint URLs from it.
    defaultData = ApiData.getInstance().getDefaultData(requireContext())
    binding.amsPageView.setPageListener(this)
    try {
      val args = arguments
      // The menu or no-menu button is chosen only when the screen was opened from the bottom bar.
      // If the host activity is not a `HomeActivity`, the cast throws and the catch leaves the
      // left button as it was.
      if (args != null && args.containsKey("fromBottom") && args.getBoolean("fromBottom")) {
        /*check if drawer menu is enable*/
        val activity = requireActivity() as HomeActivity
        if (activity.isDrawerMenuEnabled()) {
          binding.amsPageView.setLeftButton(LeftButtonType.MENU) // Handle menu icon click
        } else {
          binding.amsPageView.setLeftButton(LeftButtonType.NONE) // Hide menu icon click
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    bookmarkAddUrl =
      defaultData.api_version_info?.api_ams_wc_post_bookmarks_add?.apiUrl ?: ""
    bookmarkRemoveUrl =
      defaultData.api_version_info?.api_ams_wc_post_bookmarks_remove?.apiUrl ?: ""
    val login = ApiData.getInstance().getLoginData(requireContext())
    viewModel.authToken = "Bearer ${login?.access_token}"
    viewModel.bookmarkList = ApiData.getInstance().getBookmarkData(requireContext())
    /*google banner ads*/
    if (defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() ||
      defaultData.theme?.app_monetization?.implementation_version.equals("1")
    ) {
      if (defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_toggle != null &&
        defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_toggle != 0 &&
        defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_ads != null &&
        defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_ads!!.isNotEmpty() &&
        defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_ads!![0].ad_unit_id != null &&
        defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_ads!![0].ad_unit_id!!.isNotEmpty()
      ) {
        val ad = defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_ads!![0]
        // Passing false here means the banner is not stretched to full screen. The completion
        // lambda is empty, so nothing else is chained after this ad.
        AdManager().loadBannerAd(
          requireActivity(), ad.ad_unit_id ?: "", ad.ad_position ?: "",
          binding.amsPageView.topAdView, binding.amsPageView.bottomAdView, false
        ) {}
      }
    }

    /*if article bookmarking is enable on level CMs*/
    if (defaultData.theme?.app_settings?.post_settings?.enable_bookmarking == 1) {
      // An absent disable_login_signup_module counts as not disabled. When login is disabled,
      // showBookmarkIcon is left unchanged rather than set to false.
      if (defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module != 1) {
        viewModel.showBookmarkIcon =
          defaultData.theme?.app_settings?.post_settings?.enable_bookmarking == 1
      }
    } else {
      viewModel.showBookmarkIcon = false
    }
    val args = arguments
    // A missing `postId` becomes "0". A missing page or title becomes an empty string, and a
    // missing flag becomes false.
    val postId = arguments?.getString("postId") ?: "0"
    val postTitle = arguments?.getString("postTitle") ?: ""
    val pageId = args?.getString("pageId") ?: ""
    val pageTitle = args?.getString("pageTitle") ?: ""
    val fromPosts = args?.getBoolean("fromPost") ?: false
    val customApi = args?.getBoolean("custom_api") ?: false
    val customApiPage = args?.getBoolean("custom_api_page") ?: false
    val fromAllPosts = args?.getBoolean("fromCategory") ?: false
    val restBase = args?.getString("rest_base") ?: ""
    val itemId = args?.getString("id") ?: ""
    val postType = args?.getString("post_type") ?: ""
    val customTitle = args?.getString("customTitle") ?: ""
    val fromHomeScreen = args?.getBoolean("from_home_screen") ?: false
    val fromSharedPost = args?.getBoolean("sharedPost") ?: false
    // An empty `rest_base` is still stored as an empty string, so the key is always present in
    // `requestParams`.
    requestParams["rest_base"] = restBase.ifEmpty { null } ?: ""
    requestParams["post_type"] = postType
    // The `id` argument is turned into a number: "42" gives 42L and an empty string gives 0L. Any
    // other non-numeric text throws `NumberFormatException` here.
    requestParams["id"] = itemId.ifEmpty { "0" }.toLong()
    /*bookmark adding*/
    viewModel.bookmarkAdded.observe(viewLifecycleOwner) { response ->
      if (fromSharedPost) {
        val post = response.get(0)
        if (post.rest_base == "posts") {
          loadPostDetails(post.id?.toString() ?: "", true, post.title?.rendered ?: "", false)
        } else {
          loadPostDetails(post.id?.toString() ?: "", false, post.title?.rendered ?: "", false)
        }
      } else
        onBookmarkClicked(response.get(0).id.toString(), true) {}
    }
    /*Bookmark removing*/
    viewModel.bookmarkRemoved.observe(viewLifecycleOwner) { response ->
      onBookmarkClicked(response.get(0).id.toString(), false) {}
    }
    /*sync bookmarks on details page from other screens*/
    viewModel.bookmarkSync.observe(viewLifecycleOwner) {
      syncBookmarks()
    }
    val advertisementsToShow = ArrayList<AppMonetizationDataItem>()
    adTopView = binding.amsPageView.topAdView
    adBottomView = binding.amsPageView.bottomAdView
    // From API 33 the typed `getSerializable` overload is used. Older versions cast the result of
    // the untyped call.
    val post = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      args?.getSerializable("post", AMSPostListValue::class.java)
    } else {
      // Deprecated method
      @Suppress("DEPRECATION")
      args?.getSerializable("post") as AMSPostListValue?
    }
    var question = post
    // A shared post ignores the serialized post in the arguments and is fetched fresh instead.
    // Clearing `isContentLoaded` lets `loadPostDetails` show the progress bar.
    if (fromSharedPost) {
      isContentLoaded = false
      question = null
    }
    // Draws a post either as a `WebViewFragment` or as native rows. Row order is heading 0, then
    // the image if there is one, then the content, then tags. With an image and tags, the rows are
    // 0 heading, 1 image, 2 content and 3 tags. Without an image, they are 0, 1 and 2. If
    // `post_settings` is null, the empty adapter is still set.
    val showPost = { question: AMSPostListValue ->
      isContentLoaded = true
      shareUrl = question.webLink ?: ""
      val adapter = AMSCustomPageAdapter()
      defaultData.theme?.app_settings?.post_settings?.let { postSettings ->
        /*webview*/
        if (postSettings.enable_web_view_interface_bool?.equals(1)!!) {
          addChildFragment(
            WebViewFragment().also {
              it.arguments = Bundle().apply {
                putString("url", question.webLink)
              }
            }
          )
        } else {
          val postTittle = AMSCustomPagesValue()
          postTittle.setItemType(AMSCustomPagesValue.CustomPagesType.POST_HEADING)
          // `Html.fromHtml` turns the rendered title into plain text, so tags are removed and
          // entities become characters.
          postTittle.setTextValue(
            Html.fromHtml(
              question.itemTitle ?: "", Html.FROM_HTML_MODE_COMPACT
            ).toString()
          )
          if (postSettings.show_publish_date?.isEnabled()!!) {
            postTittle.setCreatedDate(question.dateString)
          }
          if (postSettings.show_author?.isEnabled()!!) {
            postTittle.setAuthor(question.authorName)
          }
          if (postSettings.show_categories?.isEnabled()!!) {
            question.categoriesList?.let { postTittle.setCategoryList(it) }
          }
          postTittle.setFeatured(question.isFeatured)
          var index = 0
          adapter.addCustomView(index, postTittle)
          // The image row is added only for a non-empty URL. Shape defaults to "soft_corner" and
          // ratio to "2:1" when they are not configured.
          if (!question.itemImageUrl.isNullOrEmpty()) {
            val postImage = AMSCustomPagesValue()
            postImage.setItemType(AMSCustomPagesValue.CustomPagesType.IMAGE)
            postImage.setImageLink(question.itemImageUrl ?: "")
            postImage.setImageShape(
              defaultData.theme?.app_settings?.post_settings?.imageShapeOnPostDetailPage
                ?: "soft_corner"
            )
            postImage.setAspectRatio(
              defaultData.theme?.app_settings?.post_settings?.imageRatioOnPostDetailPage ?: "2:1"
            )
            postImage.setCenterCrop(
              defaultData.theme?.app_settings?.post_settings?.showCenterCropImagesOnPostDetailPage.isEnabled()
            )
            adapter.addCustomView(++index, postImage)
          }
          val webViewItem = AMSCustomPagesValue()
          webViewItem.setItemType(AMSCustomPagesValue.CustomPagesType.WEBVIEW)
          // The content row receives the HTML from `contentForDetailsPage`, which the page view
          // shows in its web view row.
          webViewItem.setTextValue(question.contentForDetailsPage)
          adapter.addCustomView(++index, webViewItem)

          // Tags are added only when the post has a tag list and `show_tags` is enabled. Both
          // checks must pass.
          question.tagsList?.let { tags ->
            if (postSettings.show_tags?.isEnabled()!!) {
              val postTags = AMSCustomPagesValue()
              postTags.setItemType(AMSCustomPagesValue.CustomPagesType.TAG_LIST)
              postTags.setTagsList(tags)
              adapter.addCustomView(++index, postTags)
            }
          }
        }
      }
      binding.amsPageView.setViewAdapter(adapter)
      binding.amsPageView.createPageView(true)
    }
    // A passed post is drawn at once, without a network call.
    if (question != null) showPost(question)
    // The loaded post or custom post is drawn as a passed one is (a post then loads its related
    // posts); a page shows its title and content. A failed or empty answer shows the timeout.
    val postSettings = defaultData.theme?.app_settings?.post_settings
    // Both the typed post detail and a raw JSON element are serialized with Gson and read back as
    // `PostsDataItem`. This lets one `toListValue` path serve both sources. The timeout flag is
    // true only when no network is available.
    val showLoaded = { item: Any? ->
      val value = item?.let { Gson().fromJson(Gson().toJson(it), PostsDataItem::class.java) }
      if (value == null) {
        hideLoading()
        binding.amsPageView.showTimeOut(!NetworkUtils.isNetworkAvailable(requireContext()))
      } else {
        showPost(value.toListValue(false, postSettings?.show_author == 1, viewModel.showBookmarkIcon, viewModel.bookmarkList))
      }
    }
    // A failure result or an empty list both become null. Related posts are requested only after a
    // post has been drawn and `related_to` is set.
    viewModel.postDetails.observe(viewLifecycleOwner) { result ->
      val details = (result as? Resource.Success)?.value?.firstOrNull()
      showLoaded(details)
      if (details != null && !postSettings?.related_to.isNullOrEmpty()) {
        loadRelatedBlogs(details, postSettings?.show_publish_date_for_listing ?: 0)
      }
    }
    // A custom endpoint may answer with an array or a single object. An array uses its first
    // element, and an empty array leads to the timeout.
    viewModel.customPostDetails.observe(viewLifecycleOwner) { result ->
      val json = (result as? Resource.Success)?.value
      showLoaded(if (json?.isJsonArray == true) json.asJsonArray.firstOrNull() else json)
    }
    viewModel.pageDetails.observe(viewLifecycleOwner) { result ->
      val page = (result as? Resource.Success)?.value?.firstOrNull()
      if (page == null) {
        hideLoading()
        binding.amsPageView.showTimeOut(!NetworkUtils.isNetworkAvailable(requireContext()))
        return@observe
      }
      // A page gets only two rows, the heading at 0 and the content at 1. It never gets an image
      // or tags.
      isContentLoaded = true
      shareUrl = page.link ?: ""
      val adapter = AMSCustomPageAdapter()
      adapter.addCustomView(0, AMSCustomPagesValue().apply {
        setItemType(CustomPagesType.POST_HEADING)
        setTextValue(Html.fromHtml(page.title?.rendered ?: "", Html.FROM_HTML_MODE_COMPACT).toString())
      })
      adapter.addCustomView(1, AMSCustomPagesValue().apply {
        setItemType(CustomPagesType.WEBVIEW)
        setTextValue(page.content?.rendered ?: "")
      })
      binding.amsPageView.setViewAdapter(adapter)
      binding.amsPageView.createPageView(true)
    }
    // Without access the screen shows a timeout, unless a passed post is already drawn. The
    // branches are checked in order: custom API, then `fromPost`, then `fromCategory`, then a page
    // as the fallback.
    if (isAccessGranted(requireContext(), this)) {
      if (customApi) {
        var apiDetails =
          defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!
        // Take post type "product", `rest_base` "product_cat", id "12" and title "Shoes". This
        // gives `base/product?product_cat=12&taxonomy_title=Shoes&_embed`. With no post type,
        // `rest_base` "product" and id "12`, the result is `base/product/12?_embed`.
        apiDetails = if (postType.isNotEmpty()) {
          val taxonomy = "?$restBase=$itemId&taxonomy_title=${customTitle}"
          if (postType == "product") {
            "$apiDetails/$postType$taxonomy&_embed"
          } else {
            "$apiDetails/$postType$taxonomy"
          }
        } else {
          val api1 = if (restBase.isNotEmpty()) "$apiDetails/$restBase" else apiDetails
          val api2 = if (itemId.isNotEmpty()) "$api1/$itemId" else api1
          if (restBase == "product") "$api2?_embed" else api2
        }
        loadCustomUrl(apiDetails, requestParams)
        /*load the advertisements*/
        val moduleName = if (customApiPage) "page_details" else "post_details"
        ApiData.getInstance().getAdvertisementsData(requireContext())?.let { items ->
          for (ad in items) {
            val location = ad.location
            for (postsInLocation in location) {
              if (ad.ad_status.equals("active", ignoreCase = true)) {
                if (postsInLocation.module_name.equals(moduleName, ignoreCase = true)) {
                  if (postsInLocation.item.isEmpty() || postsInLocation.item.equals(
                      "all",
                      ignoreCase = true
                    ) || postsInLocation.item == itemId
                  ) {
                    advertisementsToShow.add(ad)
                    break
                  }
                }
              }
            }
          }
          if (advertisementsToShow.isNotEmpty()) {
            showAdAtIndex(0, advertisementsToShow, moduleName, itemId)
          }
        }
      } else if (fromPosts) {
        // Post details are loaded with `blog_id` and the home-screen flag. Ad locations are
        // matched against `postId` here, and not against the `id` argument.
        loadPostDetails(postId, true, postTitle, fromHomeScreen)
        val moduleName = "post_details"
        ApiData.getInstance().getAdvertisementsData(requireContext())?.let { items ->
          for (ad in items) {
            val location = ad.location
            for (postsInLocation in location) {
              if (ad.ad_status.equals("active", ignoreCase = true)) {
                if (postsInLocation.module_name.equals(moduleName, ignoreCase = true)) {
                  if (postsInLocation.item.isEmpty() || postsInLocation.item.equals(
                      "all",
                      ignoreCase = true
                    ) || postsInLocation.item == postId
                  ) {
                    advertisementsToShow.add(ad)
                    break
                  }
                }
              }
            }
          }
          if (advertisementsToShow.isNotEmpty()) {
            showAdAtIndex(0, advertisementsToShow, moduleName, postId)
          }
        }
      } else if (fromAllPosts) {
        // Category entries load through the categories query, and no location ads are picked for
        // them.
        loadPostDetails(postId, false, postTitle, false)
      } else {
        // Ad locations for pages are matched against `pageId`.
        loadPage(pageId, pageTitle)
        /*load the advertisements*/
        val moduleName = "page_details"
        ApiData.getInstance().getAdvertisementsData(requireContext())?.let { items ->
          for (ad in items) {
            val location = ad.location
            for (postsInLocation in location) {
              if (ad.ad_status.equals("active", ignoreCase = true)) {
                if (postsInLocation.module_name.equals(moduleName, ignoreCase = true)) {
                  if (postsInLocation.item.isEmpty() || postsInLocation.item.equals(
                      "all",
                      ignoreCase = true
                    ) || postsInLocation.item == pageId
                  ) {
                    advertisementsToShow.add(ad)
                    break
                  }
                }
              }
            }
          }
          if (advertisementsToShow.isNotEmpty()) {
            showAdAtIndex(0, advertisementsToShow, moduleName, pageId)
          }
        }
      }
    } else {
      if (!isContentLoaded) {
        hideLoading()
        binding.amsPageView.showTimeOut(true)
      }
    }
    /*show share icon*/
    val showShareIcon = if (customApi || fromPosts || fromAllPosts) {
      defaultData.theme?.app_settings?.post_settings?.enable_share_on_post_detail_page == 1
    } else {
      defaultData.theme?.app_settings?.cms_settings?.enable_share_feature_on_pages_detail_page == 1
    }
    if (showShareIcon) {
      binding.amsPageView.setRightButton(arrayListOf(RightButtonType.SHARE))
    }
    // A bookmark change on another screen reloads this content through the refresh path.
    bookmarkViewModel.bookmarkUpdated.observe(viewLifecycleOwner) {
      onRefreshButtonClick()
    }
    // Only a true value opens login, so a false emission is ignored.
    loginViewModel.loginRequested.observe(viewLifecycleOwner) {
      if (it) {
        onLoginClicked()
      }
    }
    loginViewModel.closeRequested.observe(viewLifecycleOwner) {
      requireActivity().onBackPressed()
    }
  }

  /**
   * The result arrives in the `pageDetails` observer. The `!!` on the pages endpoint throws when
   * it is not configured.
   */
  private fun loadPage(
    pageId: String, pageTitle: String
  ) {
    binding.amsPageView.showProgressBar()
    val url = defaultData.api_version_info?.api_ams_wc_get_pages?.apiUrl!!
    viewModel.getPageDetails(url, pageId, pageTitle)
  }

  /**
   * `include[]` is always the id. A post adds `blog_id` and `blog_title`, while anything else adds
   * `categories` and `category_title`, each title only when it is non-empty. For embeds,
   * categories plus author give "wp:term,author", and author alone gives "author". The result
   * arrives in the `postDetails` observer. Before all this, the call and up to 12 stack frames are
   * logged under "BookMarkReSync".
   */
  private fun loadPostDetails(
    id: String, fromPost: Boolean, title: String, fromHomeScreen: Boolean
  ) {
    android.util.Log.e("BookMarkReSync", "Details: getPostDetails() called - fromPost: $fromPost, id: $id, title: $title, fromHomeScreen: $fromHomeScreen")
    android.util.Log.e("BookMarkReSync", "Details: getPostDetails() stack trace:")
    Thread.currentThread().stackTrace.take(12).forEach { element ->
      android.util.Log.e("BookMarkReSync", "Details:   at ${element.className}.${element.methodName}(${element.fileName}:${element.lineNumber})")
    }
    /*We need to show lodr on details screen if user is not switching from screen i.e shareFragmentToTheScreen*/
    if (!isContentLoaded) {
      binding.amsPageView.showProgressBar()
    }
    // This local map shadows the `requestParams` field, so each post request starts empty.
    val requestParams = HashMap<String, Any?>()
    requestParams["include[]"] = id
    if (fromPost) {
      requestParams["blog_id"] = id
      if (title.isNotEmpty()) {
        requestParams["blog_title"] = title
      }
    } else {
      requestParams["categories"] = id
      if (title.isNotEmpty()) {
        requestParams["category_title"] = title
      }
    }
    // ask the server for embedded terms and author when they are shown
    defaultData.theme?.app_settings?.post_settings?.let {
      if (it.show_categories?.equals(1)!! || it.show_tags?.equals(1)!!) {
        requestParams["embed"] = "wp:term"
      }
      if (it.show_author?.equals(1)!!) {
        if (requestParams.containsKey("embed")) {
          requestParams["embed"] = "wp:term,author"
        } else {
          requestParams["embed"] = "author"
        }
      }
    }
    android.util.Log.e(DetailsFragment::class.java.name, "Fetching details of post id - $id")
    val url = defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!
    viewModel.getPostDetails(url, requestParams, fromHomeScreen)
  }

  /**
   * The shared field map is sent as it is. The response arrives in the `customPostDetails`
   * observer.
   */
  private fun loadCustomUrl(
    url: String, requestParams: HashMap<String, Any?>
  ) {
    binding.amsPageView.showProgressBar()
    viewModel.getCustomPostDetails(url, requestParams)
  }

  /**
   * Builds the related-posts query, stores the URL, params and flags on the view model, and then
   * starts collecting into the page view. The embed choice uses the listing author setting, not
   * the detail one.
   */
  private fun loadRelatedBlogs(details: PostDetailResponseItem, showPublishDate: Int) {
    android.util.Log.e("BookMarkReSync", "Details: getRelatedBlogs() called - postId: ${details.id}, showPublishDate: $showPublishDate")
    android.util.Log.e("BookMarkReSync", "Details: getRelatedBlogs() stack trace:")
    Thread.currentThread().stackTrace.take(12).forEach { element ->
      android.util.Log.e("BookMarkReSync", "Details:   at ${element.className}.${element.methodName}(${element.fileName}:${element.lineNumber})")
    }
    viewModel.relatedPostsUrl = defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!
    // add embedded if category or tag is set to show
    val requestParams = HashMap<String, Any?>()
    defaultData.theme?.app_settings?.post_settings?.let {
      if (it.show_categories?.equals(1)!! || it.show_tags?.equals(1)!!) {
        requestParams["embed"] = "wp:term"
      }
      if (it.show_author_on_post_listing_page?.equals(1)!!) {
        if (requestParams.containsKey("embed")) {
          requestParams["embed"] = "wp:term,author"
        } else {
          requestParams["embed"] = "author"
        }
      }
    }
    defaultData.theme?.app_settings?.post_settings?.let {
      // "featured" asks for sticky posts and "authors" filters by the post's author. "categories"
      // and "tags" read ids from the embedded terms. Those terms exist only when the detail
      // request embedded "wp:term", which happens when categories or tags are shown.
      when (it.related_to) {
        "featured" -> {
          requestParams["sticky"] = true
        }

        "authors" -> {
          requestParams["author"] = details.author
        }

        "categories" -> {
          var catIds = ""
          // Term groups such as [[category 3, tag 9], [category 5]] give "3,5". Tags work the same
          // way with "post_tag". When no ids are found, no filter key is added.
          details._embedded?.wp_term?.forEach { categories ->
            categories.forEach { category ->
              if (category.taxonomy == "category") {
                if (catIds.isNotEmpty()) {
                  catIds += ","
                }
                catIds += "${category.id}"
              }
            }
          }
          if (catIds.isNotEmpty()) {
            requestParams["categories"] = catIds
          }
        }

        "tags" -> {
          var tagIds = ""
          details._embedded?.wp_term?.forEach { categories ->
            categories.forEach { category ->
              if (category.taxonomy == "post_tag") {
                if (tagIds.isNotEmpty()) {
                  tagIds += ","
                }
                tagIds += "${category.id}"
              }
            }
          }
          if (tagIds.isNotEmpty()) {
            requestParams["tags"] = tagIds
          }
        }
      }
    }
    viewModel.relatedPostsParams = requestParams

    // Listing ratio and shape come from the shared `defaultData` on `ApiData`, not from this
    // fragment's copy. They default to "1:1" and "soft_corner".
    ApiData.getInstance().defaultData?.let { data ->
      data.theme?.app_settings?.post_settings?.let {
        binding.amsPageView.setImageRatio(
          it.imageRatioOnPostListingPage
            ?: "1:1"
        )
        binding.amsPageView.setImageShape(it.imageShapeOnPostListingPage ?: "soft_corner")
      }
    }
    // hide this type of views on post page
    binding.amsPageView.createPostList(false)
    viewModel.relatedPostId = details.id ?: 0
    // The flag is stored on the shared `ApiData` instance, so every other reader of
    // `showPublishDateListing` sees it too.
    ApiData.getInstance().showPublishDateListing = showPublishDate
    viewModel.showAuthor = defaultData.theme?.app_settings?.post_settings?.show_author_on_post_listing_page == 1
    // `lifecycleScope` belongs to the fragment, not to its view, so collecting stops when the
    // fragment is destroyed.
    lifecycleScope.launch {
      viewModel.collectRelatedPosts(binding.amsPageView)
    }
  }

  private fun hideLoading() {
    binding.amsPageView.hideProgressBar()
  }

  /**
   * Walks the ad list recursively. Each ad starts only after the previous ad's location chain
   * calls its completion. For two ads the order is 0, then 1, then index 2, which equals the size
   * and ends the walk.
   */
  fun showAdAtIndex(
    index: Int, list: ArrayList<AppMonetizationDataItem>, module: String, itemID: String
  ) {
    if (index == list.size) return else {
      val item = list.get(index) as AppMonetizationDataItem
      showAdForLocation(item, item.location, 0, module, itemID) {
        showAdAtIndex(index + 1, list, module, itemID)
      }
    }
  }

  /**
   * Steps through one ad's locations in order. Interstitials and banners go to the next location
   * inside their load callback, while custom ads go on at once. An unknown type calls the
   * completion directly, skipping the rest of its locations. The module comparison here is exact,
   * unlike the case-ignoring filter that selected the ad.
   */
  fun showAdForLocation(
    item: AppMonetizationDataItem,
    location: List<Location>,
    index: Int,
    module: String,
    itemID: String,
    completion: () -> Unit
  ) {
    if (index == location.size) {
      completion()
      return
    }

    val loc = location[index]
    if (loc.module_name != module) {
      showAdForLocation(item, location, index + 1, module, itemID, completion)
      return
    }
    if (loc.item.isNotEmpty() && !loc.item.equals("all", ignoreCase = true) && loc.item != itemID) {
      showAdForLocation(item, location, index + 1, module, itemID, completion)
      return
    }

    when (item.type) {
      "interstitial" -> {
        AdManager()
          .loadInterstitialAd(requireActivity(), item.android_ad_unit_id) {
            showAdForLocation(item, location, index + 1, module, itemID, completion)
          }
      }

      "custom" -> {
        val webviewLayout = LinearLayout(requireContext())
        val screenWidth = requireActivity().resources.displayMetrics.widthPixels
        // The height is scaled by the screen width. A 300 by 250 ad on a 1080 px wide screen gives
        // 250 × 1080 / 300 = 900 px.
        val calculatedHeight =
          item.custom_ad_height.toFloat() * screenWidth.toFloat() / item.custom_ad_width.toFloat()
        // the calculated height is already in pixels
        val heightInPixels = TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_PX, calculatedHeight, requireContext().resources.displayMetrics
        ).toInt()
        val paramsView =
          LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightInPixels)
        webviewLayout.layoutParams = paramsView
        val webview = WebView(requireContext())
        webviewLayout.addView(webview)
        // Only "top" goes to the top slot, and every other position goes to the bottom.
        if (location.get(index).ad_position == "top") {
          adTopView.addView(webviewLayout)
        } else {
          adBottomView.addView(webviewLayout)
        }
        AdManager.loadCustomAd(requireContext(), webview, item.android_ad_custom_script, calculatedHeight.toInt())
        showAdForLocation(item, location, index + 1, module, itemID, completion)
      }

      "banner" -> {
        val position = location[index].ad_position
        AdManager()
          .loadBannerAd(
            requireActivity(),
            item.android_ad_unit_id,
            position,
            adTopView,
            adBottomView,
            defaultData.theme?.app_monetization?.app_monetization_settings?.fit_banner_ad_in_full_screen == 1
          ) {
            showAdForLocation(item, location, index + 1, module, itemID, completion)
          }
      }
      else -> completion()
    }
  }

  /**
   * Opens a nested detail screen with `sharedPost` true. That screen ignores the serialized post
   * and fetches it again by `postId`.
   */
  override fun onItemPostClick(
    positionItem: AMSPostListValue
  ) {
    addChildFragment(DetailsFragment().also {
      it.arguments = Bundle().apply {
        putSerializable("post", positionItem)
        putString("postId", positionItem.itemId.toString())
        putString("postTitle", positionItem.itemTitle)
        putBoolean("fromPost", true)
        putBoolean("sharedPost", true)
      }
    })
  }

  override fun onLeftButtonClick(leftButton: LeftButtonType) {
    setTitleBarLeftButton(leftButton, this)
  }

  /**
   * Sends the loaded content's link as plain text through the system chooser. Until `shareUrl` is
   * set, a tap does nothing.
   */
  override fun onRightButtonClick(rightButton: RightButtonType) {
    if (rightButton == RightButtonType.SHARE && shareUrl.isNotEmpty()) {
      val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, shareUrl)
      }
      startActivity(Intent.createChooser(shareIntent, "Share via"))
    }
  }

  override fun onItemClick(
    positionItem: AMSPageListValue
  ) {
  }

  /**
   * Links tapped inside the content open in a child `WebViewFragment` and do not leave the app.
   */
  override fun onWebviewRedirection(url: String) {
    addChildFragment(WebViewFragment().also {
      it.arguments = Bundle().apply {
        putString("url", url)
      }
    })
  }

  /**
   * A tag tap passes its id under "tags" and a category tap under "categories". Both pass the name
   * as "category_title".
   */
  override fun onCatTagItemClick(
    itemId: String, name: String, isTag: Boolean
  ) {
    super.onCatTagItemClick(itemId, name, isTag)
    addChildFragment(ArticleDetailFragment().also {
      it.arguments = Bundle().apply {
        putString(if (isTag) "tags" else "categories", itemId)
        putString("category_title", name)
      }
    })
  }

  override fun onImageButtonClick(url: String) {
    // Only when full-screen media is enabled does a tap build a one-image gallery model at index 0
    // before adding the gallery. With the setting off, the tap is ignored.
    if (defaultData.theme?.app_settings?.post_settings?.show_media_in_full_screen_on_post_detail_page == 1) {
      // mark the activity as global screen activity
      imageViewModel.globalScreenMode.value = false
      // parse and show the details and highlight the click image
      imageViewModel.productDetails.value = ProductDetailsImageModel(
        0,
        arrayListOf(
          Image(
            src = url
          )
        )
      )
      //redirect
      addChildFragment(
        GalleryFragment()
      )
    }
  }

  override fun onGalleyItemClick(
    imageList: List<*>,
    selectedIndex: Int,
    imageView: ImageView
  ) {
  }

  override fun onLoadAdsView(
    moduleName: String, itemId: String, position: CustomPagesType, adView: LinearLayout
  ) {
  }

  /**
   * Reloads with the same branch order as `onViewCreated`, but with some differences. The custom
   * URL gets no "_embed" and no ads are loaded again. Posts always pass `fromHomeScreen` as false.
   */
  override fun onRefreshButtonClick() {
    isContentLoaded = false
    val args = arguments
    val postId = args?.getString("postId") ?: "0"
    val postTitle = args?.getString("postTitle") ?: ""
    val pageId = args?.getString("pageId") ?: ""
    val pageTitle = args?.getString("pageTitle") ?: ""
    val fromPosts = args?.getBoolean("fromPost") ?: false
    val customApi = args?.getBoolean("custom_api") ?: false
    val fromAllPosts = args?.getBoolean("fromCategory") ?: false
    val restBase = args?.getString("rest_base") ?: ""
    val itemId = args?.getString("id") ?: ""
    val postType = args?.getString("post_type") ?: ""
    val customTitle = args?.getString("customTitle") ?: ""
    viewModel.bookmarkList = ApiData.getInstance().getBookmarkData(requireContext())
    if (isAccessGranted(requireContext(), this)) {
      if (customApi) {
        var apiDetails =
          defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!
        apiDetails = if (postType.isNotEmpty()) {
          "$apiDetails/$postType?$restBase=$itemId&taxonomy_title=${customTitle}"
        } else {
          val api1 = if (restBase.isNotEmpty()) "$apiDetails/$restBase" else apiDetails
          if (itemId.isNotEmpty()) "$api1/$itemId" else api1
        }
        loadCustomUrl(apiDetails, requestParams)
      } else if (fromPosts) {
        loadPostDetails(postId, true, postTitle, false)
      } else if (fromAllPosts) {
        loadPostDetails(postId, false, postTitle, false)
      } else {
        loadPage(pageId, pageTitle)
      }
    } else {
      if (!isContentLoaded) {
        hideLoading()
        binding.amsPageView.showTimeOut(true)
      }
    }
  }

  override fun provideApplication(): Application {
    return requireActivity().application
  }

  /**
   * Clears any earlier login state first, so a stale value does not trigger again.
   */
  override fun onLoginClicked() {
    /*This method will be called if the user did not login yet*/
    loginViewModel.resetState()
    addChildFragment(LoginFragment())
  }

  /**
   * A user who is not logged in gets a login screen whose completion refreshes this page, and the
   * bookmark is left unchanged. Otherwise the stored list, the view model and the compose list are
   * updated first. Then the change is either sent to the server or queued offline. A non-numeric
   * id throws on `toLong`.
   */
  override fun onBookmarkClicked(
    id: String, isAdded: Boolean, isSuccess: (success: Boolean) -> Unit
  ) {
    android.util.Log.e("BookMarkReSync", "Details: onBookmarkClicked called - id: $id, isAdded: $isAdded")

    // Login state is read from the "CMS_SHARED_PREFERENCES" file, and a missing key counts as not
    // logged in.
    val isLoggedIn = requireContext().getSharedPreferences(
      "CMS_SHARED_PREFERENCES",
      Context.MODE_PRIVATE
    )
      .getBoolean("isLoggedIn", false)
    android.util.Log.e("BookMarkReSync", "Details: User login status: $isLoggedIn")
    if (!isLoggedIn) {
      android.util.Log.e("BookMarkReSync", "Details: Not logged in - triggering bookmark login flow for $id")

      // Navigate to login with bookmark completion callback
      android.util.Log.e("BookMarkReSync", "Details: Navigating to login with bookmark intent for $id (action: true)")
      val loginFragment = LoginFragment().also {
        it.arguments = Bundle().apply {
          putString("bookmark_item_id", id)
          putBoolean("bookmark_action", true)
        }
        it.bookmarkCompletionHandler = {
          onRefreshButtonClick()
        }
        android.util.Log.e("BookMarkReSync", "LoginFragment: Bookmark completion handler set for item: ${it.bookmarkItemId}")
      }
      loginViewModel.resetState()
      addChildFragment(loginFragment)
      android.util.Log.e("BookMarkReSync", "Details: Added LoginFragment to stack")
      return
    }

    // `ArrayList(...)` makes a new list, so the edits below stay out of the stored instance until
    // `setBookmarkData` saves them.
    val bookmarkedList =
      ArrayList(ApiData.getInstance().getBookmarkData(requireContext()) as ArrayList<Long>)
    if (isAdded) {
      if (!bookmarkedList.contains(id.toLong())) {
        bookmarkedList.add(id.toLong())
      }
    } else {
      bookmarkedList.remove(id.toLong())
    }
    ApiData.getInstance().setBookmarkData(requireContext(), bookmarkedList)
    viewModel.bookmarkList = bookmarkedList
    AMSPostListComposeView.triggerBookmarkUpdate(bookmarkedList)

    // get the auth token from preferences if there are changes
    android.util.Log.e("BookMarkReSync", "Details: Refreshing auth token and URLs")
    // The token and endpoints are read again here, because a login that just finished may have
    // changed them since `onViewCreated`.
    val login = ApiData.getInstance().getLoginData(requireContext())
    val newToken = "Bearer ${login?.access_token}"
    android.util.Log.e("BookMarkReSync", "Details: Old token present: ${viewModel.authToken.isNotEmpty()}")
    android.util.Log.e("BookMarkReSync", "Details: New token present: ${login?.access_token != null}")
    viewModel.authToken = newToken

    defaultData = ApiData.getInstance().getDefaultData(requireContext())
    bookmarkAddUrl =
      defaultData.api_version_info?.api_ams_wc_post_bookmarks_add?.apiUrl ?: ""
    bookmarkRemoveUrl =
      defaultData.api_version_info?.api_ams_wc_post_bookmarks_remove?.apiUrl ?: ""
    android.util.Log.e("BookMarkReSync", "Details: Token and URLs refreshed")
    /*update the logic for finally when user bookmarked item*/
    bookmarkViewModel.updateBookmark(id, isAdded)
    /*internet not available then save offline*/
    if (!CommonUtils.checkForInternet(requireContext())) {
      // Offline changes are kept only when offline mode is on. Otherwise the local list change
      // above is the only effect.
      if (AMSColorUtils.isOfflineModeEnabled) {
        val bookmarkOfflineData =
          ApiData.getInstance().getBookmarkList(requireContext()).toMutableMap()
        // Keyed by id, so a later tap overrides an earlier one. Adding 7 and then removing it
        // leaves {7: false}, and 7 ends up in the remove list.
        bookmarkOfflineData[id.toLong()] = isAdded
        ApiData.getInstance().saveBookmarkList(HashMap(bookmarkOfflineData), requireContext())
        val addOfflineBookmarks = bookmarkOfflineData.filterValues { it }.keys.toMutableList()
        val removeOfflineBookmarks = bookmarkOfflineData.filterValues { !it }.keys.toMutableList()
        viewModel.offlineBookmarks(addOfflineBookmarks, removeOfflineBookmarks)
        /*internet not available then save bookmark on click Un sync bookmark*/
        val mapBookmark =
          ArrayList(ApiData.getInstance().getBookmarkData(requireContext()))
        val mapBookmarkOffline = ArrayList(
          ApiData.getInstance().getBookmarkOfflineData(requireContext())
        )
        // Pending adds are merged into both the bookmark list and the offline list without
        // duplicates. Pending removals are then taken out of both.
        mapBookmark.addAll(addOfflineBookmarks.filterNot { mapBookmark.contains(it) })
        mapBookmarkOffline.addAll(addOfflineBookmarks.filterNot { mapBookmarkOffline.contains(it) })
        mapBookmark.removeAll(removeOfflineBookmarks)
        mapBookmarkOffline.removeAll(removeOfflineBookmarks)
        ApiData.getInstance().setBookmarkData(requireContext(), mapBookmark)
        ApiData.getInstance().setBookmarkOfflineData(requireContext(), mapBookmarkOffline)
        bookmarkViewModel.refreshBookmarks()
        /*internet not available then save notification unSync bookmark on click*/
        bookmarkViewModel.syncNotification()
      }
    } else {
      if (isAdded) {
        val requestModel = ArrayList<Long>()
        requestModel.add(id.toLong())
        val jsonObject = HashMap<String, Any>()
        jsonObject["post_ids"] = requestModel
        // The single id is sent as `post_ids`. The server's `success` flag goes to `isSuccess`. A
        // failure removes the id from the view model's list only, and the saved list is not
        // touched.
        viewModel.addBookmark(
          bookmarkAddUrl,
          authToken = viewModel.authToken,
          jsonObject,
          onSuccessHandler = { response ->
            if (response.get("success") as Boolean) {
              isSuccess(true)
            } else {
              isSuccess(false)
            }
          },
          onFailureHandler = {
            id.toLong().let {
              if (viewModel.bookmarkList.contains(it)) viewModel.bookmarkList.remove(it)
            }
          }
        )
      } else {
        val requestModel = ArrayList<Long>()
        requestModel.add(id.toLong())
        val jsonObject = HashMap<String, Any>()
        jsonObject["post_ids"] = requestModel
        // When a removal fails, the id is put back in the view model's list, which is the reverse
        // of the add handling.
        viewModel.removeBookmark(
          bookmarkRemoveUrl,
          authToken = viewModel.authToken,
          jsonObject,
          onSuccessHandler = { response ->
            if (response.get("success") as Boolean) {
              isSuccess(true)
            } else {
              isSuccess(false)
            }
          },
          onFailureHandler = {
            id.toLong().let {
              if (!viewModel.bookmarkList.contains(it)) viewModel.bookmarkList.add(it)
            }
          }
        )
      }
    }
  }

  /**
   * Runs only when this fragment is the last one in the parent manager's list. Pending offline
   * actions are split into adds and removes, and each group is sent in one request. When the queue
   * is empty, the page is refreshed instead.
   */
  override fun syncBookmarks() {
    if (parentFragmentManager.fragments.last() == this) {
      val addOfflineBookmarks = ArrayList<Long>()
      val removeOfflineBookmarks = ArrayList<Long>()
      val bookmarkOfflineData =
        ApiData.getInstance().getBookmarkList(requireContext())
      if (bookmarkOfflineData.isNotEmpty()) {
        bookmarkOfflineData.forEach { (key, value) ->
          if (value) {
            addOfflineBookmarks.add(key)
          } else {
            removeOfflineBookmarks.add(key)
          }
        }
        if (addOfflineBookmarks.isNotEmpty()) {
          val jsonObject = HashMap<String, Any>()
          jsonObject["post_ids"] = addOfflineBookmarks
          viewModel.addBookmark(
            bookmarkAddUrl,
            authToken = viewModel.authToken,
            jsonObject,
            onSuccessHandler = { response ->
              if (response.get("success") as Boolean) {
                // Only the ids of the group that succeeded leave the pending map. A failed group
                // stays queued for the next sync.
                addOfflineBookmarks.forEach { bookmarkOfflineData.remove(it) }
                ApiData.getInstance().saveBookmarkList(bookmarkOfflineData, requireContext())
              }
            },
            onFailureHandler = {})
        }
        if (removeOfflineBookmarks.isNotEmpty()) {
          val jsonObject = HashMap<String, Any>()
          jsonObject["post_ids"] = removeOfflineBookmarks
          viewModel.removeBookmark(
            bookmarkRemoveUrl,
            authToken = viewModel.authToken,
            jsonObject,
            onSuccessHandler = { response ->
              if (response.get("success") as Boolean) {
                removeOfflineBookmarks.forEach { bookmarkOfflineData.remove(it) }
                ApiData.getInstance().saveBookmarkList(bookmarkOfflineData, requireContext())
              }
            },
            onFailureHandler = {})
        }
      } else {
        onRefreshButtonClick()
      }
    }
  }
}
