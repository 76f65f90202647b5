/*
 * Builds view models for a ViewModelProvider from one repository object and an optional
 * Application. The create method walks a fixed chain of class checks. The first branch whose view
 * model class can be assigned to the requested class casts the repository to the concrete type
 * that view model takes, then constructs it. Because the factory holds only one repository, a
 * given instance can only build the view models whose branch expects that repository's actual
 * type. Any other request fails at the cast.
 */
package app.support

import repository.BaseRepository as ViewModelFactory
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.network.requests.AccountRepository
import app.network.requests.AdminRepository
import app.network.requests.ApiRepository
import app.network.requests.ApiRepository2
import app.network.requests.AuthRepository
import app.network.requests.AuthRepository2
import app.network.requests.BookmarkRepository
import app.network.requests.CategoryRepository
import app.network.requests.CategoryRepository2
import app.network.requests.CheckoutRepository
import app.network.requests.ContentRepository
import app.network.requests.CouponRepository
import app.network.requests.DefaultDataRepository
import app.network.requests.FieldEditorRepository
import app.network.requests.GenericApiRepository
import app.network.requests.HomeRepository
import app.network.requests.MenuRepository
import app.network.requests.OrdersRepository
import app.network.requests.PageListViewModelFactory
import app.network.requests.PageRepository
import app.network.requests.PostRepository
import app.network.requests.ProductRepository
import app.network.requests.ProfileRepository
import app.network.requests.Repository
import app.network.requests.ReviewRepository
import app.network.requests.RewardsRepository
import app.network.requests.SettingsRepository
import app.network.requests.UserProfileRepository
import app.network.requests.UserRepository
import repository.ProductDetailsRepository
import app.loader.AddressViewModel
import app.loader.AdditionalFieldViewModel
import app.loader.ApplyCouponViewModel
import app.loader.BillingViewModel
import app.loader.BookMarkListData
import app.loader.CartViewModel
import app.loader.CategoryViewModel
import app.loader.CategoryViewModel2
import app.loader.CheckoutViewModel2
import app.loader.CinemaViewModel
import app.loader.CustomPageViewModel
import app.loader.CustomSearchViewModel
import app.loader.DataViewModel
import app.loader.DefaultDataViewModel
import app.loader.FieldEditorViewModel
import app.loader.ForgotPasswordViewModel
import app.loader.HomeViewModel
import app.loader.ItemsViewModel
import app.loader.MenuViewModel
import app.loader.MyAppsViewModel
import app.loader.OrderDetailsViewModel
import app.loader.PagedItemsViewModel
import app.loader.PageListViewModel
import app.loader.PostViewModel
import app.loader.ProductDetailsState
import app.loader.ProductListViewModel
import app.loader.ProfileViewModel
import app.loader.RepositoryViewModel
import app.loader.RewardsViewModel
import app.loader.SettingsViewModel
import app.loader.ShippingViewModel
import app.loader.WishListViewModel

/**
 * The suppressed unchecked cast is the final conversion of the built model to T. T is erased, so
 * at runtime this cast only checks against ViewModel. A mismatch with the requested class would
 * surface where the caller uses the result, not here.
 */
@Suppress("UNCHECKED_CAST")
class RepositoryViewModelFactory(
    val repository: ViewModelFactory,
    val application: Application?
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass.isAssignableFrom(X) is true when X is the requested class or a subclass of it.
     * Asking for a shared supertype therefore returns whichever matching branch comes first, so
     * branch order matters when cases are added or reordered.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return (if (modelClass.isAssignableFrom(RepositoryViewModel::class.java)) {
            // application!! throws NullPointerException when the factory was built with a null
            // Application. This branch, the ItemsViewModel branch and the DefaultDataViewModel
            // branch all need a non-null application.
            RepositoryViewModel(repository as HomeRepository, application!!)
        } else if (modelClass.isAssignableFrom(MyAppsViewModel::class.java)) {
            // If the held repository is not an AdminRepository, this cast throws
            // ClassCastException. Every cast in the branches below behaves the same way.
            MyAppsViewModel(repository as AdminRepository)
        } else if (modelClass.isAssignableFrom(MenuViewModel::class.java)) {
            MenuViewModel(repository as MenuRepository)
        } else if (modelClass.isAssignableFrom(PageListViewModel::class.java)) {
            PageListViewModel(repository as ContentRepository)
        } else if (modelClass.isAssignableFrom(BookMarkListData::class.java)) {
            BookMarkListData(repository as PostRepository)
        } else if (modelClass.isAssignableFrom(ItemsViewModel::class.java)) {
            ItemsViewModel(repository as AuthRepository2, application!!)
        } else if (modelClass.isAssignableFrom(ForgotPasswordViewModel::class.java)) {
            ForgotPasswordViewModel(repository as AuthRepository)
        } else if (modelClass.isAssignableFrom(ProfileViewModel::class.java)) {
            ProfileViewModel(repository as ProfileRepository)
        } else if (modelClass.isAssignableFrom(SettingsViewModel::class.java)) {
            // SettingsViewModel is created with its no-argument constructor. It then gets its
            // repository and a fresh MutableLiveData right after construction, before the provider
            // hands it out.
            val model = SettingsViewModel()
            model.repository = repository as GenericApiRepository
            model.liveData = MutableLiveData<Any?>()
            model
        } else if (modelClass.isAssignableFrom(DataViewModel::class.java)) {
            DataViewModel(repository as Repository)
        } else if (modelClass.isAssignableFrom(PostViewModel::class.java)) {
            PostViewModel(repository as PageRepository)
        } else if (modelClass.isAssignableFrom(CustomPageViewModel::class.java)) {
            CustomPageViewModel(repository as PageListViewModelFactory)
        } else if (modelClass.isAssignableFrom(CustomSearchViewModel::class.java)) {
            // no repository implementation can be cast for this view model
            throw ClassCastException()
        } else if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            HomeViewModel(repository as AccountRepository)
        } else if (modelClass.isAssignableFrom(CategoryViewModel2::class.java)) {
            CategoryViewModel2(repository as CategoryRepository)
        } else if (modelClass.isAssignableFrom(ProductDetailsState::class.java)) {
            // ProductDetailsRepository (repository package) is the product-details repository; the
            // app.loader ProductDetailsState is its view model.
            ProductDetailsState(repository as ProductDetailsRepository)
        } else if (modelClass.isAssignableFrom(ProductListViewModel::class.java)) {
            ProductListViewModel(repository as ProductRepository)
        } else if (modelClass.isAssignableFrom(CategoryViewModel::class.java)) {
            CategoryViewModel(repository as CategoryRepository2)
        } else if (modelClass.isAssignableFrom(PagedItemsViewModel::class.java)) {
            PagedItemsViewModel(repository as ReviewRepository)
        } else if (modelClass.isAssignableFrom(BillingViewModel::class.java)) {
            BillingViewModel(repository as ApiRepository)
        } else if (modelClass.isAssignableFrom(ShippingViewModel::class.java)) {
            ShippingViewModel(repository as CheckoutRepository)
        } else if (modelClass.isAssignableFrom(CartViewModel::class.java)) {
            CartViewModel(repository as ApiRepository2)
        } else if (modelClass.isAssignableFrom(ApplyCouponViewModel::class.java)) {
            ApplyCouponViewModel(repository as CouponRepository)
        } else if (modelClass.isAssignableFrom(RewardsViewModel::class.java)) {
            RewardsViewModel(repository as RewardsRepository)
        } else if (modelClass.isAssignableFrom(FieldEditorViewModel::class.java)) {
            FieldEditorViewModel(repository as FieldEditorRepository)
        } else if (modelClass.isAssignableFrom(AddressViewModel::class.java)) {
            AddressViewModel(repository as UserProfileRepository)
        } else if (modelClass.isAssignableFrom(AdditionalFieldViewModel::class.java)) {
            AdditionalFieldViewModel(repository as SettingsRepository)
        } else if (modelClass.isAssignableFrom(AdditionalFieldViewModel::class.java)) {
            AdditionalFieldViewModel(repository as SettingsRepository)
        } else if (modelClass.isAssignableFrom(CheckoutViewModel2::class.java)) {
            // The cast runs before the model is constructed, so a wrong repository type throws
            // before any CheckoutViewModel2 exists. The new model then receives the repository and
            // four new, empty MutableLiveData holders.
            val userRepository = repository as UserRepository
            val model = CheckoutViewModel2()
            model.repository = userRepository
            model.detailsLiveData = MutableLiveData()
            model.loginLiveData = MutableLiveData()
            model.cartLiveData = MutableLiveData()
            model.statusLiveData = MutableLiveData()
            model
        } else if (modelClass.isAssignableFrom(OrderDetailsViewModel::class.java)) {
            OrderDetailsViewModel(repository as OrdersRepository)
        } else if (modelClass.isAssignableFrom(WishListViewModel::class.java)) {
            // WishListViewModel takes the same ProductRepository type as ProductListViewModel, so
            // a factory holding a ProductRepository can build either one.
            WishListViewModel(repository as ProductRepository)
        }else if (modelClass.isAssignableFrom(DefaultDataViewModel::class.java)) {
            // As in the RepositoryViewModel branch, the Application is force-unwrapped and passed
            // alongside the cast repository.
            DefaultDataViewModel(repository as DefaultDataRepository, application!!)
        }else if (modelClass.isAssignableFrom(CinemaViewModel::class.java)) {
            CinemaViewModel(repository as BookmarkRepository)
        } else {
            // Reached when no branch's view model class can be assigned to the requested class.
            // The caller then gets this IllegalArgumentException instead of a model.
            throw IllegalArgumentException("------ViewModel Class not found!")
        }) as T
    }
}
