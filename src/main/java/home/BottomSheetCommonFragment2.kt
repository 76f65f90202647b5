/*
 * Shows one of five confirmation sheets (logout, delete account, exit, notification permission,
 * language change) as a DialogFragment. The "bottom_sheet_screen" argument picks which Compose
 * layout is drawn. Callers can set listener directly or go through onButtonClickedListener,
 * onConfirmed or languageChangeListener; all of these write the same listener field, so the last
 * one set wins. onCreateView loads theme data and builds the button text style and background
 * brush before setContent, so the composables can read them. Each primary button calls
 * onPositiveButtonClick and then dismiss(). Every dismissal, however it happens, reaches
 * onDismiss, which calls onNegativeButtonClick and then hides the soft keyboard.
 */
package home

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import app.fenteto.android.R
import app.fenteto.android.interfaces.BottomSheetDualButtonListener
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.models.defaultData.DefaultData
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSComposeViewUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import theme.ThemeColors

/**
 * The constructor takes no arguments, which the framework needs when it re-creates a fragment. The
 * layout choice comes only from the arguments bundle, so "bottom_sheet_screen" must be put there
 * before the sheet is shown. Listeners set through the properties below are plain fields and are
 * not in the bundle. After the system re-creates the fragment, listener is null and the buttons
 * only dismiss.
 */
class BottomSheetCommonFragment2() : DialogFragment(){
    @JvmField
    var listener: BottomSheetDualButtonListener? = null

    /** The same [listener], under the name the delete-account confirmation sets it by. */
    var onButtonClickedListener: BottomSheetDualButtonListener?
        get() = listener
        set(value) {
            // This writes straight through to listener. A later write to listener, onConfirmed or
            // languageChangeListener replaces what was set here.
            listener = value
        }

    /** Runs when the logout is confirmed; set, it becomes the sheet's [listener]. */
    var onConfirmed: (() -> Unit)? = null
        set(value) {
            // Assigning onConfirmed replaces any listener already set. Assigning null also clears
            // listener, even one that came from onButtonClickedListener or languageChangeListener.
            field = value
            // The adapter captures the lambda passed to this setter and runs it for the positive
            // button. Its negative method is empty, so cancel, the close icon and the onDismiss
            // call that follows a confirm add nothing further.
            listener = if (value == null) null else object : BottomSheetDualButtonListener {
                override fun onPositiveButtonClick() = value()
                override fun onNegativeButtonClick() {}
            }
        }

    /** The language screen's listener; set, it becomes the sheet's [listener]. */
    var languageChangeListener: LanguageChangeListener? = null
        set(value) {
            // Like onConfirmed, this overwrites listener, and null clears it. The onConfirmed
            // field keeps its old lambda after this runs, but that lambda is no longer reachable
            // through listener.
            field = value
            listener = if (value == null) null else object : BottomSheetDualButtonListener {
                // A confirm maps to onLanguageChangeConfirmed. The button then calls dismiss(),
                // and onDismiss calls onNegativeButtonClick, so onBottomSheetDismissed also runs
                // right after a confirm, not only on cancel.
                override fun onPositiveButtonClick() = value.onLanguageChangeConfirmed()
                // This is reached from onDismiss on each dismissal: the close icon, the cancel
                // button, any other dismissal of the dialog, and the dismiss() that follows a
                // confirm.
                override fun onNegativeButtonClick() = value.onBottomSheetDismissed()
            }
        }

    /** What the language screen hears from the "language" sheet and what it tells it. */
    interface LanguageChangeListener {
        /**
         * The sheet calls only this method and onBottomSheetDismissed, both through the adapter
         * built in the languageChangeListener setter. This class never calls the four getters
         * below.
         */
        fun onLanguageChangeConfirmed()
        fun onBottomSheetDismissed()
        fun getBottomSheet(): BottomSheetCommonFragment2
        fun getLanguageFragment(): LanguageFragment
        fun getLanguageName(): String
        fun getLanguageCode(): String
    }
    /**
     * Assigned in onCreateView from ApiData. It is lateinit, so reading it before the view is
     * created throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData

    /**
     * These colors, and the shape and text styles below, are read once in property initializers
     * when the fragment instance is constructed, not each time the view is built. A theme value
     * that changes after construction does not show until a new instance is made.
     */
    private val backColor = AMSThemeColorUtils.getBottomSheetDefaultBackColor()
    private val titleColor = AMSThemeColorUtils.getBottomSheetTitleColor()
    private val textColor = AMSThemeColorUtils.getBottomSheetTextColor()
    private val buttonBorderColor = AMSThemeColorUtils.getBottomSheetButtonBorderColor()
    private val cancelTextColor = AMSThemeColorUtils.getBottomSheetCancelTextColor()

    /**
     * Every bordered cancel button and filled primary button uses this one shape for border, clip
     * and background, so outline, ripple and fill all follow the same outline.
     */
    private val buttonShape = AMSIconUtils.getButtonShape()
    
    /**
     * Only the notification layout uses this style. There the title Text also passes color =
     * titleColor, and an explicit Text argument overrides the style's value. The title is
     * therefore drawn in titleColor, while the style still supplies 20.sp, W700 and the paragraph
     * font.
     */
    private val titleTextStyle = TextStyle(
        color = AMSThemeColorUtils.getMergeTextColor(),
        fontSize = 20.sp,
        fontWeight = FontWeight.W700,
        fontFamily = AMSFontUtils.getCurrentParagraphFont()
    )
    
    /**
     * Only the notification layout uses this style, for its body text and cancel label. The cancel
     * label also passes fontSize = 16.sp and cancelTextColor, which override this style's 12.sp
     * and merge color. It keeps only the W400 weight and the paragraph font.
     */
    private val bodyTextStyle = TextStyle(
        color = AMSThemeColorUtils.getMergeTextColor(),
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        fontFamily = AMSFontUtils.getCurrentParagraphFont()
    )
    /**
     * Both fields are lateinit and are assigned in onCreateView before setContent. The composables
     * read them only while composing, which starts after the ComposeView is attached, so both are
     * set by then.
     */
    lateinit var fontStyleButton: TextStyle
    lateinit var btnBackgroundColor: Brush

    /**
     * setStyle has to run before the dialog is created, which is why it sits in onCreate rather
     * than onCreateView. STYLE_NORMAL keeps the standard dialog frame, and the given theme
     * resource is applied to the dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.PagerBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is a ComposeView rather than an inflated layout, so all of the sheet's content
        // comes from the setContent call below.
        val view = ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed. For a
            // fragment that owner is the view lifecycle, so the composition does not outlive the
            // fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            // defaultData is filled here, inside apply and before setContent. requireContext()
            // throws only when the fragment is not attached, and onCreateView runs while it is
            // attached.
            defaultData = ApiData.getInstance().getDefaultData(requireContext())
            // The first entry of the button text color list is used when both the model and its
            // list exist. A null at either step passes null to getButtonTextColor. A list that
            // exists but is empty makes get(0) throw IndexOutOfBoundsException.
            val buttonTextColor = AMSThemeColorUtils.getButtonTextColor(
                ThemeColors.getButtonTextColorModel()?.getColorList()?.get(0)
            )
            // The logout, exit, notification and language primary buttons share this style. The
            // delete button sets its own color, size and weight instead.
            fontStyleButton = TextStyle(
                fontSize = 16.sp,
                fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                fontWeight = FontWeight.W500,
                color = buttonTextColor
            )

            // The primary button background is built in two steps: getButtonBackColor receives
            // this default color, and its result goes to getComposeBackgroundColor, which returns
            // the Brush painted behind primary buttons.
            val defaultBackColor =
                AMSColorUtils.getButtonBackgroundColor()
            defaultData.theme?.base_style?.button_color?.let {
                Color(android.graphics.Color.parseColor(it))
            }
            btnBackgroundColor = AMSComposeViewUtils.getComposeBackgroundColor(
                AMSThemeColorUtils.getButtonBackColor(defaultBackColor)
            )

            // setContent only records the content; composition starts once this view is attached
            // to the dialog window. By then defaultData, fontStyleButton and btnBackgroundColor
            // have all been assigned above.
            setContent {
                // The whole sheet sits in the Scaffold's bottomBar, with an empty content slot, so
                // it is anchored to the bottom of the full-size Scaffold. The argument value
                // "settings" selects the notification permission layout, and any value not matched
                // below falls through to logout.
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    scaffoldState = rememberScaffoldState(),
                    bottomBar = {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // The "bottom_sheet_screen" argument picks the layout; without it
                            // the sheet shows logout.
                            when (arguments?.getString("bottom_sheet_screen")) {
                                "language" -> displayLanguageChangePopup()
                                "delete" -> displayDeleteAccount()
                                "exit" -> displayExitPopup()
                                "settings" -> displayNotificationPopup()
                                else -> displayLogout()
                            }
                        }
                    }
                ) { }
            }
        }
        return view
    }

    /**
     * Displays the logout bottom sheet using Jetpack Compose.
     */
    @Composable
    fun displayLogout() {

        // Only the top corners are rounded; the bottom corners stay square because the sheet sits
        // against the bottom edge. The delete, exit and language layouts use the same background
        // shape.
        Column(
            Modifier
                .background(
                    color = backColor,
                    shape = RoundedCornerShape(
                        topStart = 10.dp,
                        topEnd = 10.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {

            // The title Text takes weight(1f), so it fills all the width the close icon leaves and
            // pushes the icon to the right edge.
            Row(modifier = Modifier.fillMaxWidth()) {

                // remember keeps this state across recompositions, seeded with the resource string
                // so text shows at once. The download callback below overwrites it, and that state
                // write recomposes this Text with the new string. The download call sits in the
                // composable body, so it runs again whenever this scope recomposes.
                val value = remember {
                    mutableStateOf(getString(R.string.logout_title))
                }
                // The resource string goes in, and whatever string the callback delivers replaces
                // the title. If the callback never fires, the resource string stays.
                AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.logout_title)) {
                    value.value = it
                }

                // The title uses the heading font and falls back to the profile screen font when
                // getCurrentHeadingFont returns null. The body and cancel texts use the paragraph
                // font with the same fallback.
                Text(
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            top = 30.dp,
                            end = 16.dp,
                            bottom = 0.dp
                        )
                        .weight(1f),
                    text = value.value.toString(),
                    color = titleColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AMSFontUtils.getCurrentHeadingFont()
                        ?: AMSFontUtils.getProfileScreenFont()
                )

                // The close icon only calls dismiss(). That still reaches onDismiss, so listener
                // gets onNegativeButtonClick exactly as it does for the cancel button.
                Image(
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 16.dp,
                            end = 16.dp,
                            bottom = 0.dp
                        )
                        .clickable(onClick = {
                            dismiss()
                        }),
                    painter = painterResource(id = R.drawable.cancel),
                    contentDescription = ""
                )
            }

            // sub text

            val value1 = remember {
                mutableStateOf(getString(R.string.are_you_sure_you_want_to_logout))
            }
            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.are_you_sure_you_want_to_logout)) {
                value1.value = it
            }

            // The body text has no weight or fixed width, so it wraps inside the 16dp side
            // padding. It uses textColor at 12.sp, lighter than the title.
            Text(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 6.dp,
                        end = 16.dp,
                        bottom = 0.dp
                    ),
                text = value1.value.toString(),
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.W500,
                fontFamily = AMSFontUtils.getCurrentParagraphFont()
                    ?: AMSFontUtils.getProfileScreenFont()
            )

            // action buttons
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp),
                horizontalArrangement = Arrangement.Start,
            ) {

                // Cancel
                Row(
                    Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 4.85f.dp, bottom = 0.dp)
                        .border(BorderStroke(1.dp, buttonBorderColor), buttonShape)
                        .clip(buttonShape)
                        .weight(1f)
                        .clickable {
                            // Cancel only dismisses. The negative callback comes from onDismiss,
                            // not from here, so it fires once per dismissal no matter what closed
                            // the sheet.
                            dismiss()
                        }
                )
                {
                    // Each of the two buttons has weight(1f), so they split the row width equally.
                    // This button's 4.85dp end padding and the next button's 4.85dp start padding
                    // leave a 9.7dp gap between them.
                    val valueCancel = remember {
                        mutableStateOf(getString(R.string.cancel))
                    }
                    AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.cancel)) {
                        valueCancel.value = it
                    }

                    // fillMaxWidth with TextAlign.Center centers the label inside its half of the
                    // row. The 11.3dp vertical padding sets the button's height, because the
                    // surrounding Row has no fixed height.
                    Text(
                        modifier = Modifier
                            .padding(vertical = 11.3.dp)
                            .fillMaxWidth(),
                        text = valueCancel.value.toString(),
                        color = cancelTextColor,
                        textAlign = TextAlign.Center,
                        fontFamily = AMSFontUtils.getCurrentParagraphFont()
                            ?: AMSFontUtils.getProfileScreenFont(),
                        fontWeight = FontWeight.W500,
                        fontSize = 16.sp
                    )
                }

                // Logout
                Box(
                    Modifier
                        .padding(
                            start = 4.85f.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 0.dp
                        )
                        .weight(1f)
                        .clip(buttonShape)
                        .background(btnBackgroundColor, buttonShape)
                        .clickable {
                            // The order matters: the positive callback runs first, then dismiss(),
                            // which leads to onDismiss calling onNegativeButtonClick. A listener
                            // that treats the negative call as a cancel will see both calls after
                            // a logout confirm.
                            listener?.onPositiveButtonClick()
                            dismiss()
                        }
                )
                {

                    val value2 = remember {
                        mutableStateOf(getString(R.string.logout))
                    }

                    AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.logout)) {
                        value2.value = it
                    }

                    // This label takes fontStyleButton, built in onCreateView, rather than an
                    // explicit color and font. That makes it match the exit, notification and
                    // language primary labels.
                    Text(
                        modifier = Modifier
                            .padding(vertical = 11.3.dp)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        text = value2.value.toString(),
                        style = fontStyleButton
                    )
                }
            }
        }
    }
    /**
     * Displays the delete account bottom sheet using Jetpack Compose.
     */
    @Composable
    fun displayDeleteAccount() {

        Column(
            Modifier
                .background(
                    color = backColor,
                    shape = RoundedCornerShape(
                        topStart = 10.dp,
                        topEnd = 10.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {

                val value = remember {
                    mutableStateOf(getString(R.string.delete_account))
                }
                AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.delete_account)) {
                    value.value = it
                }

                Text(
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            top = 30.dp,
                            end = 16.dp,
                            bottom = 0.dp
                        )
                        .weight(1f),
                    text = value.value.toString(),
                    color = titleColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AMSFontUtils.getCurrentHeadingFont()
                        ?: AMSFontUtils.getProfileScreenFont()
                )

                // This close icon is fixed at 22dp; the logout layout leaves its icon at the
                // drawable's own size.
                Image(
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 16.dp,
                            end = 16.dp,
                            bottom = 0.dp
                        )
                        .size(22.dp)
                        .clickable(onClick = {
                            dismiss()
                        }),
                    painter = painterResource(id = R.drawable.cancel),
                    contentDescription = null
                )
            }

            // sub text

            val value1 = remember {
                mutableStateOf(getString(R.string.delete_account_sub_text))
            }
            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.delete_account_sub_text)) {
                value1.value = it
            }

            Text(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 6.dp,
                        end = 16.dp,
                        bottom = 0.dp
                    ),
                text = value1.value.toString(),
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.W500,
                fontFamily = AMSFontUtils.getCurrentParagraphFont()
                    ?: AMSFontUtils.getProfileScreenFont()
            )

            // action buttons
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp),
                horizontalArrangement = Arrangement.Start,
            ) {

                // Cancel
                Row(
                    Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 4.85f.dp, bottom = 0.dp)
                        .border(BorderStroke(1.dp, buttonBorderColor), buttonShape)
                        .clip(buttonShape)
                        .weight(1f)
                        .clickable {
                            dismiss()
                        }
                )
                {
                    val valueCancel = remember {
                        mutableStateOf(getString(R.string.cancel))
                    }
                    AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.cancel)) {
                        valueCancel.value = it
                    }

                    Text(
                        modifier = Modifier
                            .padding(vertical = 11.3.dp)
                            .fillMaxWidth(),
                        text = valueCancel.value.toString(),
                        color = cancelTextColor,
                        textAlign = TextAlign.Center,
                        fontFamily = AMSFontUtils.getCurrentParagraphFont()
                            ?: AMSFontUtils.getProfileScreenFont(),
                        fontWeight = FontWeight.W500,
                        fontSize = 16.sp
                    )
                }

                // Delete
                Row(
                    Modifier
                        .padding(
                            start = 4.85f.dp,
                            top = 0.dp,
                            end = 5.dp,
                            bottom = 0.dp
                        )
                        .weight(1f)
                        .clip(buttonShape)
                        .background(Color(255, 77, 95), buttonShape)
                        .clickable {
                            // Same order as logout: whatever listener is set gets
                            // onPositiveButtonClick, then dismiss() brings onNegativeButtonClick
                            // through onDismiss.
                            listener?.onPositiveButtonClick()
                            dismiss()
                        }
                )
                {

                    // This button's background is a fixed RGB color and its text is white, instead
                    // of btnBackgroundColor and fontStyleButton, so theme button colors do not
                    // apply here. Its extra 5dp end padding also sets it slightly in from the row
                    // edge, unlike the primary buttons in the other layouts.
                    val value2 = remember {
                        mutableStateOf(getString(R.string.delete))
                    }

                    AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.delete)) {
                        value2.value = it
                    }

                    Text(
                        modifier = Modifier
                            .padding(vertical = 11.3.dp)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        text = value2.value.toString(),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.getCurrentParagraphFont()
                            ?: AMSFontUtils.getProfileScreenFont()
                    )
                }
            }
        }
    }

    /**
     * Displays the notification permission dialog using Jetpack Compose.
     */

    @Composable
    fun displayNotificationPopup() {
        // notification bottom sheet
        Column(
            Modifier
                .fillMaxWidth()
                .background(
                    color = backColor,
                    shape = RoundedCornerShape(
                        topStart = 10.dp,
                        topEnd = 10.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {

            // This Column fills the width, so Alignment.End puts the close icon at the right edge,
            // and CenterHorizontally centers the image and title below it.
            Image(
                modifier = Modifier
                    .padding(12.dp)
                    .size(22.dp)
                    .align(Alignment.End)
                    .clickable(onClick = {
                        dismiss()
                    }),
                painter = painterResource(id = R.drawable.cancel),
                contentDescription = null
            )

            //notification image
            Image(
                modifier = Modifier
                    .size(85.dp)
                    .align(Alignment.CenterHorizontally),
                painter = painterResource(id = R.drawable.notification),
                contentDescription = null
            )


            // The state is seeded with a literal English string and passed with "en" as the source
            // language. Until the callback replaces it, the title shows these English words
            // whatever the device locale.
            val value = remember {
                mutableStateOf("Enable notifications")
            }

            AMSLanguageUtils.downloadLanguageModelWithSourceString(
                "Enable notifications",
                "en"
            ) {
                value.value = it
            }

            // titleColor here overrides the color inside titleTextStyle. The style still supplies
            // the 20.sp size, W700 weight and paragraph font.
            Text(
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = 23.dp,
                        end = 0.dp,
                        bottom = 0.dp
                    )
                    .align(Alignment.CenterHorizontally),
                text = value.value.toString(),
                color = titleColor,
                style = titleTextStyle
            )

            val value1 = remember {
                mutableStateOf(resources.getString(R.string.enter_your_email_mobile_no_to_receive_verification_code))
            }

            AMSLanguageUtils.downloadLanguageModelWithSourceString(
                resources.getString(R.string.enter_your_email_mobile_no_to_receive_verification_code),
                "en"
            ) {
                value1.value = it
            }

            // The 40dp side padding and center alignment keep this body text narrower than the
            // buttons and centered under the title.
            Text(
                modifier = Modifier
                    .padding(
                        start = 40.dp,
                        top = 9.dp,
                        end = 40.dp,
                        bottom = 0.dp
                    ),
                text = value1.value.toString(),
                color = textColor,
                textAlign = TextAlign.Center,
                style = bodyTextStyle
            )

            // action buttons
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 40.dp, end = 16.dp, bottom = 31.dp),
                horizontalArrangement = Arrangement.Start,
            ) {

                val valueCancel = remember {
                    mutableStateOf(getString(R.string.cancel))
                }
                AMSLanguageUtils.downloadLanguageModelWithSourceString(
                    getString(R.string.cancel),
                    "en"
                ) {
                    valueCancel.value = it
                }

                // The modifier order is border, then padding, then clickable. The outline wraps
                // the whole padded box, but taps register only inside the 11dp vertical padding,
                // not on it. The explicit 16.sp and cancelTextColor override bodyTextStyle's 12.sp
                // and merge color.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .border(1.dp, buttonBorderColor, buttonShape)
                        .padding(horizontal = 0.dp, vertical = 11.dp)
                        .clickable {
                            dismiss()
                        },
                    textAlign = TextAlign.Center,
                    text = valueCancel.value.toString(),
                    color = cancelTextColor,
                    fontSize = 16.sp,
                    style = bodyTextStyle
                )

                // A fixed 10dp spacer separates the two weighted buttons, and each button takes
                // half of the width left after it.
                Spacer(modifier = Modifier.width(10.dp))

                val value2 = remember {
                    mutableStateOf("Enable")
                }

                AMSLanguageUtils.downloadLanguageModelWithSourceString(
                    "Enable",
                    "en"
                ) {
                    value2.value = it
                }

                // The background is painted before the padding, so the filled shape covers the
                // whole button. As with cancel, clickable comes after padding, so only the inner
                // area takes taps.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .background(btnBackgroundColor, buttonShape)
                        .padding(horizontal = 0.dp, vertical = 11.dp)
                        .clickable {
                            // The positive callback runs, then dismiss(), and onDismiss follows
                            // with onNegativeButtonClick as in the other layouts.
                            listener?.onPositiveButtonClick()
                            dismiss()
                        },
                    textAlign = TextAlign.Center,
                    text = value2.value.toString(),
                    style = fontStyleButton
                )
            }
        }
    }

    /**
     * Displays the exit popup using Jetpack Compose.
     */
    @Composable
    fun displayExitPopup() {

        Column(
            Modifier
                .background(
                    color = backColor,
                    shape = RoundedCornerShape(
                        topStart = 10.dp,
                        topEnd = 10.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {
            Row(modifier = Modifier.fillMaxWidth()) {

                val value = remember {
                    mutableStateOf(getString(R.string.ok))
                }
                // This layout, the language layout's title and body, and the notification layout
                // call downloadLanguageModelWithSourceString with "en". Logout and delete call
                // downloadLanguageStaticModel, and so do the language layout's two buttons.
                AMSLanguageUtils.downloadLanguageModelWithSourceString(
                    getString(R.string.ok),
                    "en"
                ) {
                    value.value = it
                }

                // This layout uses getProfileScreenFont directly, with no heading or paragraph
                // font lookup first, unlike logout and delete. The language layout does the same.
                Text(
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            top = 30.dp,
                            end = 16.dp,
                            bottom = 0.dp
                        )
                        .weight(1f),
                    text = value.value.toString(),
                    color = titleColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AMSFontUtils.getProfileScreenFont()
                )

                Image(
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 16.dp,
                            end = 16.dp,
                            bottom = 0.dp
                        )
                        .size(22.dp)
                        .clickable(onClick = {
                            dismiss()
                        }),
                    painter = painterResource(id = R.drawable.cancel),
                    contentDescription = null
                )
            }

            // sub text

            val value1 = remember {
                mutableStateOf(getString(R.string.are_you_sure_you_want_to_exit_app))
            }
            AMSLanguageUtils.downloadLanguageModelWithSourceString(
                getString(R.string.are_you_sure_you_want_to_exit_app),
                "en",
            ) {
                value1.value = it
            }

            Text(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 6.dp,
                        end = 16.dp,
                        bottom = 0.dp
                    ),
                text = value1.value.toString(),
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.W500,
                fontFamily = AMSFontUtils.getProfileScreenFont()
            )

            // action buttons
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp),
                horizontalArrangement = Arrangement.Start,
            ) {

                // Cancel
                Row(
                    Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 4.85f.dp, bottom = 0.dp)
                        .border(BorderStroke(1.dp, buttonBorderColor), buttonShape)
                        .clip(buttonShape)
                        .weight(1f)
                        .clickable {
                            dismiss()
                        }
                )
                {
                    val valueCancel = remember {
                        mutableStateOf(getString(R.string.cancel))
                    }
                    AMSLanguageUtils.downloadLanguageModelWithSourceString(
                        getString(R.string.cancel),
                        "en"
                    ) {
                        valueCancel.value = it
                    }

                    Text(
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        text = valueCancel.value.toString(),
                        color = cancelTextColor,
                        textAlign = TextAlign.Center,
                        fontFamily = AMSFontUtils.getProfileScreenFont(),
                        fontWeight = FontWeight.W500,
                        fontSize = 16.sp
                    )
                }

                // Exit
                Box(
                    Modifier
                        .padding(
                            start = 4.85f.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 0.dp
                        )
                        .weight(1f)
                        .clip(buttonShape)
                        .background(btnBackgroundColor, buttonShape)
                        .clickable {
                            // The sheet only reports the confirm and closes itself; what exiting
                            // does is left entirely to the listener it calls.
                            listener?.onPositiveButtonClick()
                            dismiss()
                        }
                )
                {

                    val value2 = remember {
                        mutableStateOf(getString(R.string.exit))
                    }

                    AMSLanguageUtils.downloadLanguageModelWithSourceString(
                        getString(R.string.exit),
                        "en"
                    ) {
                        value2.value = it
                    }

                    Text(
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        text = value2.value.toString(),
                        style = fontStyleButton
                    )
                }
            }
        }
    }

    /**
     * Displays the language change confirmation using Jetpack Compose.
     */
    @Composable
    fun displayLanguageChangePopup() {
        Column(
            Modifier
                .background(
                    color = backColor,
                    shape = RoundedCornerShape(
                        topStart = 10.dp,
                        topEnd = 10.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {

            Row(modifier = Modifier.fillMaxWidth()) {

                val value = remember {
                    mutableStateOf(getString(R.string.change_language_title))
                }
                AMSLanguageUtils.downloadLanguageModelWithSourceString(
                    getString(R.string.change_language_title),
                    "en",
                ) {
                    value.value = it
                }

                Text(
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            top = 30.dp,
                            end = 16.dp,
                            bottom = 0.dp
                        )
                        .weight(1f),
                    text = value.value.toString(),
                    color = titleColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AMSFontUtils.getProfileScreenFont()
                )

                Image(
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 16.dp,
                            end = 16.dp,
                            bottom = 0.dp
                        )
                        .size(22.dp)
                        .clickable(onClick = {
                            dismiss()
                        }),
                    painter = painterResource(id = R.drawable.cancel),
                    contentDescription = null
                )
            }

            // sub text
            val value1 = remember {
                mutableStateOf(getString(R.string.are_you_sure_to_change_language))
            }
            AMSLanguageUtils.downloadLanguageModelWithSourceString(
                getString(R.string.are_you_sure_to_change_language),
                "en",
            ) {
                value1.value = it
            }

            Text(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 6.dp,
                        end = 16.dp,
                        bottom = 0.dp
                    ),
                text = value1.value.toString(),
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.W500,
                fontFamily = AMSFontUtils.getProfileScreenFont()
            )

            // action buttons
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp),
                horizontalArrangement = Arrangement.Start,
            ) {

                // Cancel
                Row(
                    Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 4.85f.dp, bottom = 0.dp)
                        .border(BorderStroke(1.dp, buttonBorderColor), buttonShape)
                        .clip(buttonShape)
                        .weight(1f)
                        .clickable {
                            dismiss()
                        }
                )
                {
                    val valueCancel = remember {
                        mutableStateOf(getString(R.string.cancel))
                    }
                    AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.cancel)) {
                        valueCancel.value = it
                    }

                    Text(
                        modifier = Modifier
                            .padding(vertical = 11.3.dp)
                            .fillMaxWidth(),
                        text = valueCancel.value.toString(),
                        color = cancelTextColor,
                        textAlign = TextAlign.Center,
                        fontFamily = AMSFontUtils.getProfileScreenFont(),
                        fontWeight = FontWeight.W500,
                        fontSize = 16.sp
                    )
                }

                // Change Language
                Box(
                    Modifier
                        .padding(
                            start = 4.85f.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 0.dp
                        )
                        .weight(1f)
                        .clip(buttonShape)
                        .background(btnBackgroundColor, buttonShape)
                        .clickable {
                            // With languageChangeListener set, this calls
                            // onLanguageChangeConfirmed. dismiss() then leads to
                            // onBottomSheetDismissed through onDismiss, so the language screen
                            // hears both calls, in that order.
                            listener?.onPositiveButtonClick()
                            dismiss()
                        }
                )
                {

                    val value2 = remember {
                        mutableStateOf(getString(R.string.change))
                    }

                    // The two buttons here use downloadLanguageStaticModel, while the title and
                    // body above pass their strings with "en" as the source.
                    AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.change)) {
                        value2.value = it
                    }

                    Text(
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        text = value2.value.toString(),
                        style = fontStyleButton
                    )
                }
            }
        }
    }
    /**
     * This runs for each dismissal of the dialog: dismiss() from any button, the close icon, or a
     * cancel. The negative callback therefore fires once per dismissal, before DialogFragment's
     * own dismissal handling in super.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener?.onNegativeButtonClick()
        super.onDismiss(dialog)
        // Ensure keyboard hiding runs on the UI thread
        activity?.runOnUiThread {
            try {
                // The as? cast gives null instead of throwing when the service is missing or of
                // another type. Every later imm call then does nothing through ?..
                val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                val rootView = activity?.findViewById<View>(android.R.id.content)
                rootView?.let {
                    // The window token of the focused view inside the content view is used first;
                    // with no focused view, the content view's own token is used instead.
                    val focusedView = it.findFocus()
                    if (focusedView != null) {
                        imm?.hideSoftInputFromWindow(focusedView.windowToken, 0)
                    } else {
                        imm?.hideSoftInputFromWindow(it.windowToken, 0)
                    }
                    // Two more hide requests follow: one with the token of the view tree's root,
                    // and one with HIDE_IMPLICIT_ONLY, which hides only a keyboard that was not
                    // shown explicitly.
                    imm?.hideSoftInputFromWindow(it.rootView.windowToken, 0)
                    imm?.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY)
                }
                // Clearing the activity's focus keeps a focused text field from bringing the
                // keyboard back once the sheet is gone.
                activity?.currentFocus?.clearFocus()
                // This sets the activity window's soft input mode, not the dialog's. It stays in
                // effect after the sheet closes, so the keyboard stays hidden whenever that window
                // regains focus, until something else changes the mode.
                activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            } catch (e: Exception) {
                // Failing to hide the keyboard is not fatal
            }
        }
    }
}
