package home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.support.BaseFragment
import app.fenteto.android.databinding.FragmentProductDetailsBinding
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.interfaces.PurchaseCallback
import app.fenteto.android.interfaces.Scrollable
import app.fenteto.android.network.models.asyncDashboard.CommonAttributeData
import app.fenteto.android.network.models.asyncDashboard.Value
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.settings.SettingsData
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import repository.ProductDetailsRepository
import viewmodel.ProductDetailsViewModel

class ProductDetailsFragment : BaseFragment<ProductDetailsViewModel, FragmentProductDetailsBinding, ProductDetailsRepository>(), AMSProductListener, AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, PurchaseCallback, Scrollable {
    var settingsData: SettingsData?= null
    private val viewModel: ProductDetailsViewModel by viewModel()
    /**
     * Must be assigned before CreateAdditionalInfoLayout composes, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData

    /**
     * Falls back to the library default when preferenceHelper or its stored color is null; read
     * once when the fragment is constructed.
     */
    private val primaryTextColor = preferenceHelper?.getPrimaryTextColor() ?: AMSColorUtils.primaryTextColor
    private val secondaryTextColor = preferenceHelper?.getSecondaryTextColor() ?: AMSColorUtils.secondaryTextColor

    // Builds the additional-information section of a product: its visible attributes
    // and its custom fields, each with a translated title and its options.
    @Composable
    fun CreateAdditionalInfoLayout(data: Value) {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 0.dp,
                )
        ) {
            // Any null along this settings chain, or a value other than 1, leaves showAsList
            // false, so options are joined on one line.
            val showAsList = defaultData.theme?.app_settings?.product_settings?.show_additional_information_as_list_on_detail_page == 1

            // Visible attributes are added first, then custom fields, and they render in that
            // order.
            val dataList = arrayListOf<CommonAttributeData>()
            data.attributes?.forEach {
                if (it.visible) {
                    var name = it.name.toString()
                    var optionList = it.options as ArrayList<String>
                    dataList.add(CommonAttributeData(name, options = optionList))
                }
            }
            // Custom fields whose label starts with "_" are hidden; only non-blank values are shown
            val amsACFData = data.ams_acf?.filter { !it.label.startsWith("_")
                    &&(it.value is Int
                    || it.value is String && it.value.trim() != "")
            }
            // Each custom field becomes a single-option entry so it renders like an attribute.
            amsACFData?.forEach {
                val options = arrayListOf<String>()
                // Int values are shown through toString, e.g. 5 becomes "5".
                options.add(it.value.toString())
                dataList.add(CommonAttributeData(it.label, options = options))
            }

            // With no attributes or custom fields, only the padded outer column is emitted.
            if (dataList.isNotEmpty()) {
                dataList.forEach {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                end = 0.dp,
                                top = 20.dp,
                                bottom = 0.dp,
                            )
                    ) {
                        // remember keeps the translated title across recompositions; the
                        // untranslated name shows until the callback replaces it.
                        val text = remember { mutableStateOf(it.name) }

                        // Setting text.value from the callback triggers recomposition with the
                        // translated title.
                        AMSLanguageUtils.downloadLanguageModel(it.name) { translated -> text.value = translated }
                        Text(
                            text.value,
                            color = primaryTextColor,
                            modifier = Modifier.padding(
                                start = 0.dp,
                                end = 0.dp,
                                top = 0.dp,
                                bottom = 10.dp,
                            ),
                            fontSize = 14.sp,
                            fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                            fontWeight = FontWeight.Bold,
                        )

                        // An entry with null or empty options shows only its title.
                        if (!it.options.isNullOrEmpty()){
                            if (showAsList){
                                // Only the first option has no top gap; each later one is spaced
                                // 5dp below the previous.
                                it.options!!.forEachIndexed { optionIndex, option ->
                                    val optionText = remember { mutableStateOf(option) }

                                    AMSLanguageUtils.downloadLanguageModel(option) { translated -> optionText.value = translated }
                                    Text(
                                        optionText.value,
                                        color = secondaryTextColor,
                                        modifier = Modifier.padding(
                                            start = 0.dp,
                                            end = 0.dp,
                                            top = if (optionIndex == 0) 0.dp else 5.dp,
                                            bottom = 0.dp,
                                        ),
                                        fontSize = 12.sp,
                                        fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                                        fontWeight = FontWeight.Normal,
                                    )
                                }
                            }else{
                                // The joined string is translated as one unit, e.g. ["Red",
                                // "Blue"] becomes "Red, Blue" before translation.
                                val optionsValue = it.options!!.joinToString(", ") { it }
                                val optionsText = remember { mutableStateOf(optionsValue) }
                                AMSLanguageUtils.downloadLanguageModel(optionsValue) { translated -> optionsText.value = translated }
                                Text(
                                    optionsText.value,
                                    color = secondaryTextColor,

                                    fontSize = 12.sp,
                                    fontFamily = AMSFontUtils.getCurrentParagraphFont(),
                                    fontWeight = FontWeight.Normal,
                                )
                            }

                        }

                    }
                }
            }
        }
    }

}
