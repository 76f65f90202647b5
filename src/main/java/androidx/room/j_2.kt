/*
 * Runs one of several zero-argument actions picked by index against a single captured source. The
 * actions are iterator factories over an array or list, UI actions on an activity, a file-picker
 * permission request from a WebViewFragment, and factories that build a data source from a view
 * model's fields. The source is cast to the type each branch expects, so the index and the
 * source's type must agree or the cast throws ClassCastException.
 */
package androidx.room

import android.Manifest
import android.view.HapticFeedbackConstants
import app.loader.MyAppsViewModel as AdminViewModel
import app.loader.CinemaViewModel
import app.loader.CustomPageViewModel
import app.loader.DataViewModel
import app.loader.OrderDetailsViewModel
import app.loader.PageListViewModel
import app.loader.PagedItemsViewModel
import app.loader.ProductDetailsState
import app.loader.ProductListViewModel
import app.loader.WishListViewModel
import app.fenteto.android.ui.activities.AuthActivity
import app.fenteto.android.ui.activities.MainActivity
import com.obvomex.baselibrary.utils.CommonUtils
import home.ReviewListFragment
import home.WebViewFragment
import source.AdminDataSource
import source.CachedDataSource
import source.CinemaDataSource
import source.CustomPageDataSource
import source.LiveDataObserver2
import source.OrderDetailsDataSource
import source.PageListDataSource
import source.PagedItemsDataSource
import source.ProductListDataSource
import source.WishListDataSource

public class j_2(
    val source: Any?,
    val index: Int,
) : () -> Any? {
  override fun invoke(): Any? {
    // Indexes 0 to 3 are not matched below and fall to the final branch, like any other unlisted
    // index.
    return when (index) {
      // Indexes 0 to 3 were lazy initialisers inside Room and SQLite's statement, connection-pool,
      // paging and open-helper classes; they stay inside those libraries.
      4 -> {
        @Suppress("UNCHECKED_CAST") val arr = source as Array<Any>
        arr.iterator()
      }
      5 -> {
        @Suppress("UNCHECKED_CAST") val list = source as List<Any>
        list.iterator()
      }
      6 -> {
        source
      }
      7 -> {
        val activity = source as AuthActivity
        val f = activity.currentFragment
        // A null current fragment, or one of another type, falls through to showMyApps, so the
        // list is refreshed in place only while a ReviewListFragment is showing.
        if (f != null && f is ReviewListFragment) {
          f.binding.amsMyApp.onRefreshApps()
        } else {
          activity.showMyApps()
        }
        Unit
      }
      8 -> {
        val activity = source as MainActivity
        val ams = activity.allAps
        ams.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        activity.showAllApps()
        Unit
      }
      9 -> {
        CommonUtils.showLogsError("[FilePicker] Permission request callback invoked")

        val permissionsToRequest = ArrayList<String>()
        val webView = source as WebViewFragment

        // Below API 33 (TIRAMISU) the storage permission is READ_EXTERNAL_STORAGE, and from 33 on
        // it is READ_MEDIA_IMAGES; CAMERA is considered on every level.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
          // A permission is added to the request list only when webView.hasPermission returns true
          // for it.
          if (webView.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionsToRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE)
          }
        } else {
          if (webView.hasPermission(Manifest.permission.READ_MEDIA_IMAGES)) {
            permissionsToRequest.add(Manifest.permission.READ_MEDIA_IMAGES)
          }
        }

        if (webView.hasPermission(Manifest.permission.CAMERA)) {
          permissionsToRequest.add(Manifest.permission.CAMERA)
        }

        // With an empty list no request is made and only a log line is written. Otherwise the
        // whole list goes out in one requestPermissions call with the fragment's
        // FILE_PICKER_REQUEST_CODE, so the result callback gets all of them together.
        if (permissionsToRequest.isNotEmpty()) {
          CommonUtils.showLogsError("[FilePicker] Requesting permissions: $permissionsToRequest")
          webView.requestPermissions(
              permissionsToRequest.toTypedArray(),
              webView.FILE_PICKER_REQUEST_CODE,
          )
        } else {
          CommonUtils.showLogsError("[FilePicker] No permissions to request")
        }
        Unit
      }
      10 -> {
        val vm = source as CinemaViewModel
        // Each data-source branch reads the view model's fields at call time, so every invocation
        // builds a new instance from their current values.
        CinemaDataSource(
            vm.repository,
            vm.token,
            vm.params,
            vm.listener,
            vm.canLoadMore,
            vm.loading,
            vm.refreshing,
            vm.items,
            vm.filters,
            vm.query,
        )
      }
      11 -> {
        val vm = source as CustomPageViewModel
        CustomPageDataSource(
            vm.factory,
            vm.pageType,
            vm.params,
            vm.listener,
            vm.extras,
        )
      }
      12 -> {
        val vm = source as DataViewModel
        CachedDataSource(
            vm.repository,
            vm.token,
            vm.params,
            vm.ttl,
            vm.isCached,
            vm.isRefreshing,
            vm.items,
        )
      }
      13 -> {
        val vm = source as AdminViewModel
        AdminDataSource(
            vm.repository,
            vm.token,
            vm.listener,
        )
      }
      14 -> {
        val vm = source as OrderDetailsViewModel
        OrderDetailsDataSource(
            vm.repository,
            vm.apiUrl,
            vm.token,
            vm.params,
            vm.status,
            vm.listener,
        )
      }
      15 -> {
        val vm = source as PageListViewModel
        PageListDataSource(
            vm.repository,
            vm.pageType,
            vm.params,
            vm.listener,
        )
      }
      16 -> {
        val vm = source as ProductDetailsState
        // The !! on defaultData, here and in index 17 and the final branch, throws
        // NullPointerException when the view model's defaultData is still null.
        LiveDataObserver2(
            vm.repository,
            vm.productId,
            vm.params,
            vm.defaultData!!,
            vm.listener,
            vm.isLoading,
            vm.isRefreshing,
        )
      }
      17 -> {
        val vm = source as ProductListViewModel
        ProductListDataSource(
            vm.repository,
            vm.query,
            vm.filters,
            vm.defaultData!!,
            vm.listener,
            vm.isLoading,
            vm.isPending,
        )
      }
      18 -> {
        val vm = source as PagedItemsViewModel
        PagedItemsDataSource(
            vm.repository,
            vm.query,
            vm.filters,
        )
      }
      else -> {
        // Every index not handled above reaches this branch, so it expects a WishListViewModel as
        // source.
        val vm = source as WishListViewModel
        WishListDataSource(
            vm.repository,
            vm.token,
            vm.params,
            vm.defaultData!!,
            vm.listener,
            vm.isLoading,
            vm.isRefreshing,
            vm.query,
        )
      }
    }
  }
}
