package home

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import app.fenteto.android.databinding.FragmentProductDetailsBinding
import app.fenteto.android.interfaces.ProductPagingInterface
import app.fenteto.android.interfaces.PurchaseCallback
import app.fenteto.android.interfaces.Scrollable
import app.fenteto.android.network.models.asyncDashboard.Attribute
import app.fenteto.android.network.models.defaultData.DefaultData
import app.fenteto.android.network.models.settings.SettingsData
import loader.ProductDetailsState
import com.obvomex.baselibrary.custompost.AMSPostListListener
import com.obvomex.baselibrary.custompost.AMSProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import modifiers.clipRounded
import repository.ProductDetailsRepository
import support.BaseBindingFragment

class ProductDetailsFragment :
    BaseBindingFragment<ProductDetailsState, FragmentProductDetailsBinding, ProductDetailsRepository>(),
    AMSPostListListener, AMSTitleBarListener, ProductPagingInterface, AMSProductListener,
    PurchaseCallback, Scrollable {

    private val viewModel: ProductDetailsState by viewModels()
    private val binding by lazy { FragmentProductDetailsBinding.inflate(layoutInflater) }

    private var defaultData: DefaultData? = null
    private var settingsData: SettingsData? = null

    private val backgroundColor: Color = Color.White

    private val borderColor: Color = Color.LightGray

    private val primaryTextColor: Color = Color.Black

    private val mutedTextColor: Color = Color.Gray

    private val productReverseTextColor: Color = Color.Black

    private val fontFamily: FontFamily = FontFamily.Default

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun CreateVariationRow(attribute: Attribute) {

        Box(
            modifier = Modifier
                .padding(0.dp, 3.3.dp)
        ) {
            FlowRow {

                // Remembered without keys, so the default selection is read once and later changes
                // to the attribute do not reset it. An empty string means nothing is selected.
                val selectedOptions = remember {
                    mutableStateOf(attribute.getDefaultSelectedValue())
                }

                attribute.getOptions().forEach { option ->

                    // Options of this attribute that are still offered by the variations
                    // matching the values selected for the other attributes
                    val res: MutableList<String> = obtainViewModel().run {
                        val label = attribute.getName().toString()
                        val allAttributes = getAttributes()
                        val selectedAttribute =
                            allAttributes.filter { it.getName() == label }
                        // When no attribute carries this name, the list is empty and every option
                        // is shown muted and ignores clicks.
                        if (selectedAttribute.isNotEmpty()) {

                            // Starts from every variation, so with nothing selected any option
                            // that appears in some variation is available.
                            var dependentVariations: List<HashMap<String, String>> =
                                allVariations
                            if (selectedVariations.isNotEmpty()) {
                                selectedVariations.forEach { variation ->

                                    val selectedVariationName = variation.first
                                    val selectedVariationValue = variation.second
                                    // This attribute's own selection is skipped so its other
                                    // options stay offered; filtering on it would leave only the
                                    // chosen value.
                                    if (selectedVariationName != label) {
                                        dependentVariations = dependentVariations.filter { element ->
                                            element[selectedVariationName] == selectedVariationValue
                                        }
                                    }

                                }
                            }

                            val options = ArrayList<String>()
                            // Copied into a new list so the removals below never touch the
                            // attribute's own options.
                            for (item in selectedAttribute[0].getOptions() as ArrayList<String>) {
                                options.add(item)
                            }

                            // Removed entries shift later ones down, so the index only advances
                            // when the current option is kept. For variations [{size:S,
                            // color:Red}, {size:M, color:Blue}] with color=Red selected, the size
                            // row keeps [S] out of [S, M].
                            var index = 0
                            while (index < options.size) {
                                val item = options[index]

                                // The option is matched against every value of a variation, not
                                // only the entry keyed by this attribute's name.
                                if (dependentVariations.any { element -> element.containsValue(item) }) {
                                    index++
                                } else {
                                    options.remove(item)
                                }
                            }
                            options
                        } else {
                            arrayListOf()
                        }
                    }

                    val isAvailable = res.any { it == option }

                    var optionBackground = backgroundColor
                    // Only an available option equal to the current selection gets the reversed
                    // background.
                    if (isAvailable && selectedOptions.value.isNotEmpty() && selectedOptions.value == option) {
                        optionBackground = productReverseTextColor
                    }

                    Column(
                        modifier = Modifier
                            .padding(0.dp, 6.7.dp, 6.7.dp, 0.dp)
                            .clipRounded(5.dp)
                            .border(
                                1.dp,
                                color = borderColor,
                                shape = RoundedCornerShape(5.dp)
                            )
                            .background(optionBackground)
                            .clickable {

                                // Clicks on options missing from the available list do nothing.
                                if (isAvailable) {
                                    if (selectedOptions.value.isNotEmpty()) {
                                        // Tapping the selected option again deselects it and
                                        // reports the change with true.
                                        if (selectedOptions.value == option) {
                                            optionBackground = backgroundColor
                                            viewModel.selectedVariations.remove(
                                                Pair(
                                                    attribute.getName().toString(),
                                                    option
                                                )
                                            )
                                            selectedOptions.value = ""
                                            viewModel.isDataUpdated(true)

                                        } else {
                                            Log.d("MyTag", "isDataUpdatedMain")
                                            viewModel.getAllVariations(
                                                attribute.getName().toString(),
                                                option
                                            )
                                            viewModel.isDataUpdated(false)

                                            // The drawn background follows selectedOptions on
                                            // recomposition, not this local assignment.
                                            optionBackground = productReverseTextColor
                                            // A pair is added here only when none exists yet for
                                            // this attribute name.
                                            if (viewModel.selectedVariations.none { element ->
                                                    val elementValue = element.first
                                                    elementValue == attribute.getName().toString()
                                                }) {
                                                viewModel.selectedVariations.add(
                                                    Pair(
                                                        attribute.getName().toString(),
                                                        option
                                                    )
                                                )
                                            }
                                            selectedOptions.value = option
                                        }
                                    } else {

                                        Log.d("MyTag", "isDataUpdatedMain")
                                        viewModel.getAllVariations(
                                            attribute.getName().toString(),
                                            option
                                        )
                                        viewModel.isDataUpdated(false)
                                        optionBackground = productReverseTextColor
                                        viewModel.selectedVariations.add(
                                            Pair(attribute.getName().toString(), option)
                                        )
                                        selectedOptions.value = option


                                    }
                                }
                            }
                    ) {
                        val textColor =
                            if (isAvailable) {
                                // The selected option reuses the background color for its text, to
                                // contrast with the reversed fill.
                                if (selectedOptions.value.isEmpty() || selectedOptions.value != option) primaryTextColor else backgroundColor
                            } else {
                                mutedTextColor
                            }
                        // The shown label starts as the raw option. Selection and availability
                        // always compare the raw option, never this label.
                        val downloadLanguage = remember {
                            mutableStateOf(option)
                        }
                        val onLanguageDownloaded = remember<(String) -> Unit> {
                            { line1 ->
                                downloadLanguage.value = line1
                            }
                        }
                        // Runs on every recomposition with whatever label is currently shown,
                        // which may already be the callback's replacement.
                        AMSLanguageUtils.downloadLanguageModel(downloadLanguage.value, onLanguageDownloaded)

                        Text(
                            text = downloadLanguage.value,
                            modifier = Modifier
                                .padding(19.dp, 7.dp),
                            color = textColor, fontSize = 12.sp, fontWeight = FontWeight.Medium,
                            fontFamily = fontFamily
                        )
                    }
                }

            }

        }

    }

}
