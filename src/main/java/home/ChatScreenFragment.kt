package home

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fenteto.android.databinding.FragmentCustomChatBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.ui.activities.HomeActivity
import app.loader.RepositoryViewModel
import app.network.requests.HomeRepository
import app.support.BackPressHandler
import app.support.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.chatlibrary.AMSChatViewImpl
import theme.NetworkUtils

/**
 * Chat with the store (profile "Chat with us" when the chat add-on is on). The chat page is the
 * "url" argument, or else the store's contact page. The bottom navigation stays hidden while the
 * chat is shown; back closes the chat (see [BackPressHandler] kind 4).
 */
class ChatScreenFragment : BaseFragment<RepositoryViewModel, FragmentCustomChatBinding, HomeRepository>(),
    AMSTitleBarListener {

    /** The chat view, once the screen has its views. */
    var chatView: AMSChatViewImpl? = null

    /** True when the chat is a tab of the home screen: back then goes through the home screen. */
    var fromHomeTab = false

    override fun getViewModelClass(): Class<RepositoryViewModel> = RepositoryViewModel::class.java

    override fun createUiState(): HomeRepository =
        HomeRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCustomChatBinding =
        FragmentCustomChatBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "fromBottom" argument means the chat is not a home tab.
        fromHomeTab = arguments?.getBoolean("fromBottom") ?: false
        // Registered with this fragment as owner, so it is removed when the fragment is destroyed.
        // The title bar's back button uses the same kind.
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressHandler(this, 4))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? HomeActivity)?.setBottomNavVisibility(View.GONE)
        chatView = binding.chatwebview
        binding.titleBarChat.setTitleBarHeading(arguments?.getString("chat_title") ?: "Chat with us")
        binding.titleBarChat.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        binding.titleBarChat.setTitleBarListener(this)
        // Trailing slashes are dropped so only one slash comes before "contact".
        val homeUrl = ApiData.getInstance().getDefaultData(requireContext()).home_url?.trimEnd('/') ?: ""
        // An empty "url" argument counts as missing.
        val chatUrl = arguments?.getString("url")?.takeIf { it.isNotEmpty() }
            ?: if (homeUrl.isNotEmpty()) "$homeUrl/contact" else ""
        val online = NetworkUtils.isNetworkAvailable(requireContext())
        // The placeholder shows when offline or when there is no page to load.
        binding.imgNoBlog.visibility = if (online && chatUrl.isNotEmpty()) View.GONE else View.VISIBLE
        binding.chatwebview.visibility = if (online) View.VISIBLE else View.GONE
        if (online) binding.chatwebview.loadChat(chatUrl)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // A new handler of the same kind, so the button and system back behave alike.
        BackPressHandler(this, 4).handleOnBackPressed()
    }

    override fun onDestroyView() {
        // Dropped so the chat view is not held after the view is gone.
        chatView = null
        super.onDestroyView()
    }
}
