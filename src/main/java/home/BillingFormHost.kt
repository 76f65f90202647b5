/*
 * Shows the store's extra checkout fields and an order-notes box as one Compose form, keeps the
 * answers for the order, and moves the checkout on. onViewCreated restores the saved answers into
 * the shared answers map, sets the form, then shows fields from the cached field data or fetches
 * them and caches them. fieldsState, answers and texts are Compose state, so the form redraws when
 * fields arrive, an answer changes or a translated label comes in. saveAndContinue checks the
 * required fields, stores the non-blank answers as meta data fields and opens the shipping or
 * payment screen.
 */
package home

import android.app.Application
import android.app.DatePickerDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentCheckoutFieldEditorComposeBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.RemoteDataSource
import app.fenteto.android.network.Resource
import app.fenteto.android.network.models.checkoutFields.CheckoutField
import app.fenteto.android.network.models.checkoutFields.CheckoutFieldData
import app.fenteto.android.network.models.checkoutFields.MetaDataField
import app.loader.AdditionalFieldViewModel
import app.network.requests.FieldEditorRepository
import app.network.requests.SettingsRepository
import app.support.BaseFragment
import com.google.android.material.textfield.TextInputLayout
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * The checkout's additional fields: the store's checkout fields that are not part of an address
 * (e.g. a delivery time), and the order notes. The answers go with the order as its meta data
 * ("saved_checkout_fields"); "Continue" goes on to the shipping method, or to the payment method
 * when the store does not ship.
 */
class BillingFormHost : BaseFragment<AdditionalFieldViewModel, FragmentCheckoutFieldEditorComposeBinding, SettingsRepository>() {

    /**
     * The fields the form shows, in display order. It starts empty, so until fields arrive the
     * form shows only the notes box and Continue.
     */
    private val fieldsState = mutableStateOf<List<CheckoutField>>(emptyList())
    /**
     * Field name to answer, written by every input. A checkbox stores "1" or "", a multiselect
     * stores its keys joined by commas, and the notes use ORDER_NOTES. Restored answers stay here
     * even when their field is not shown, and they are saved again with the rest.
     */
    private val answers = mutableStateMapOf<String, String>()
    /**
     * The labels the form draws: the defaults of Texts until each translation arrives and replaces
     * its one entry.
     */
    private val texts = mutableStateOf(Texts())

    /**
     * The theme colours are read once, when the fragment is built. Primary colours text, borders
     * and the Continue button, secondary the labels and idle borders, and background is also the
     * button's text colour.
     */
    val primaryColor = AMSThemeColorUtils.getDefaultPrimaryColor()
    val secondaryColor = AMSThemeColorUtils.getDefaultSecondaryColor()
    val backgroundColor = AMSThemeColorUtils.getDefaultBackgroundColor()

    /**
     * The default wording, shown until translate delivers the translated text.
     */
    private data class Texts(
        val notes: String = "Order notes",
        val next: String = "Continue",
        val required: String = "Please fill in"
    )

    override fun getViewModelClass(): Class<AdditionalFieldViewModel> = AdditionalFieldViewModel::class.java

    /**
     * The field list is not fetched through this repository; loadFields builds its own
     * FieldEditorRepository.
     */
    override fun createUiState(): SettingsRepository =
        SettingsRepository(RemoteDataSource().buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCheckoutFieldEditorComposeBinding =
        FragmentCheckoutFieldEditorComposeBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachToHome(requireContext())
        binding.root.setBackgroundColor(backgroundColor.toArgb())
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        binding.amsTitleBar.setTitleBarListener(TitleBarDelegate(this))
        // Each translation may arrive later and in any order. Each callback copies texts with only
        // its own entry changed, so labels that arrived earlier are kept.
        translate(R.string.n_additional_information) { binding.amsTitleBar.setTitleBarHeading(it) }
        translate(R.string.n_order_notes) { texts.value = texts.value.copy(notes = it) }
        translate(R.string.n_continue) { texts.value = texts.value.copy(next = it) }
        translate(R.string.n_please_fill_in) { texts.value = texts.value.copy(required = it) }

        // Answers given before (this order or an earlier one) are shown again.
        ApiData.getInstance().getSavedCheckoutFields(requireContext())?.forEach { answers[it.key] = it.value }
        binding.amsComposeView.setContent { FormContent() }

        // The saved answers were put into answers before this call, so showFields only fills
        // defaults for fields that are still unanswered. Once field data is cached, this screen
        // does not fetch it again.
        val cached = ApiData.getInstance().getCheckoutFields(requireContext())
        if (cached != null) showFields(cached) else loadFields()
    }

    /**
     * The translated text is dropped if the fragment is no longer added when it arrives, so
     * nothing touches a removed view.
     */
    private fun translate(resId: Int, onText: (String) -> Unit) {
        AMSLanguageUtils.downloadLanguageStaticModel(getString(resId)) { if (isAdded) onText(it) }
    }

    private fun loadFields() {
        // Without a checkout-fields URL in the default data nothing is fetched, and the form keeps
        // only the notes box.
        val url = ApiData.getInstance().getDefaultData(requireContext())
            .api_version_info?.api_ams_wc_get_checkout_fields?.apiUrl ?: return
        binding.progressBar.visibility = View.VISIBLE
        val repository = FieldEditorRepository(RemoteDataSource().buildApi(ApiInterface::class.java))
        viewLifecycleOwner.lifecycleScope.launch {
            val result = repository.getCheckoutFields(url)
            // The request suspends; by the time it ends the fragment may have been removed, and
            // the binding must not be used then.
            if (!isAdded) return@launch
            binding.progressBar.visibility = View.GONE
            // Any result other than Success only hides the spinner, so the form stays with just
            // the notes box.
            if (result is Resource.Success) {
                // The field data is cached so that the next time this screen opens it skips the
                // request.
                ApiData.getInstance().setCheckoutFields(requireContext(), result.value)
                showFields(result.value)
            }
        }
    }

    /** Shows the enabled fields that are not part of the billing or shipping address. */
    private fun showFields(data: CheckoutFieldData) {
        // Billing fields come before shipping fields, and distinctBy keeps the first field of each
        // name. So when both lists hold the same name, the billing entry is the one shown.
        val fields = (data.checkout_billing_fields.orEmpty() + data.checkout_shipping_fields.orEmpty())
            .filter { it.isEnabled && !isAddressField(it.name) }
            .distinctBy { it.name }
        for (field in fields) {
            // A default fills only an empty slot, so a saved or typed answer is never overwritten.
            // A null or empty default leaves the field blank.
            if (!answers.containsKey(field.name) && !field.default.isNullOrEmpty()) answers[field.name] = field.default
        }
        // Setting the state redraws the form with the new field list.
        fieldsState.value = fields
    }

    /**
     * Strips one "billing_" prefix, then one "shipping_" prefix, and looks up the rest. For
     * example, "shipping_city" becomes "city", which is an address part; "billing_delivery_time"
     * becomes "delivery_time", which is not.
     */
    private fun isAddressField(name: String): Boolean =
        name.removePrefix("billing_").removePrefix("shipping_") in ADDRESS_PARTS

    /** Opens a date picker; the date chosen goes to [onDate] (as "day/ month/ year"). */
    fun post(onDate: (String) -> Unit) {
        // The picker opens on today's date. Calendar.MONTH is zero-based, which is what
        // DatePickerDialog expects.
        val now = Calendar.getInstance()
        DatePickerDialog(
            requireContext(),
            DatePickerDateSetListener(onDate, 0),
            now.get(Calendar.YEAR),
            now.get(Calendar.MONTH),
            now.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    @Composable
    private fun FormContent() {
        // Reading the state values here is what makes the form recompose when the fields or the
        // labels change.
        val fields = fieldsState.value
        val text = texts.value
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            for (field in fields) {
                FieldRow(field)
                Spacer(modifier = Modifier.height(12.dp))
            }
            // The notes box is always shown, whatever the field list holds. Its answer sits in
            // answers under ORDER_NOTES, so it is saved with the others.
            TextBox(
                label = text.notes,
                value = answers[ORDER_NOTES] ?: "",
                onValueChange = { answers[ORDER_NOTES] = it },
                singleLine = false
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Continue is a clickable Text with the colours swapped: primary as its background and
            // the screen background as its text.
            Text(
                text = text.next,
                color = backgroundColor,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(primaryColor)
                    .clickable { saveAndContinue() }
                    .padding(14.dp)
            )
        }
    }

    @Composable
    private fun FieldRow(field: CheckoutField) {
        // The label falls back to the field name, and a required field gets " *". For example, a
        // required field with no label named "delivery_time" shows "delivery_time *".
        val label = (field.label ?: field.name) + if (field.required) " *" else ""
        val value = answers[field.name] ?: ""
        val options = field.options.orEmpty()
        // Any type not listed below falls back to a single-line text box. A "heading" shows only
        // its label, takes no input and is skipped by the required check.
        when (field.type) {
            "heading" -> Text(text = field.label ?: "", color = primaryColor, fontWeight = FontWeight.Bold)
            "textarea" -> TextBox(label, value, { answers[field.name] = it }, singleLine = false)
            "password" -> TextBox(label, value, { answers[field.name] = it }, password = true)
            "select" -> SelectBox(label, options, value) { answers[field.name] = it }
            "radio" -> Column {
                Text(text = label, color = secondaryColor)
                // Options map a stored key to a shown name; the key becomes the answer. Tapping
                // the whole row selects it, as tapping the radio button does.
                options.forEach { (key, name) ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.clickable { answers[field.name] = key }
                    ) {
                        RadioButton(
                            selected = value == key,
                            onClick = { answers[field.name] = key },
                            colors = RadioButtonDefaults.colors(selectedColor = primaryColor)
                        )
                        Text(text = name, color = primaryColor)
                    }
                }
            }
            "checkbox" -> Row(verticalAlignment = Alignment.CenterVertically) {
                // Unchecking stores "", which counts as blank. A required checkbox left unchecked
                // is therefore reported as missing, and it is not saved.
                Checkbox(
                    checked = value == "1",
                    onCheckedChange = { answers[field.name] = if (it) "1" else "" },
                    colors = CheckboxDefaults.colors(checkedColor = primaryColor)
                )
                Text(text = label, color = primaryColor)
            }
            "multiselect" -> Column {
                Text(text = label, color = secondaryColor)
                // The stored answer is split back into keys. For example, "a, b" gives [a, b];
                // checking c then stores "a,b,c", and unchecking a from [a, b] stores "b". An
                // empty answer gives no keys.
                val chosen = value.split(",").map { it.trim() }.filter { it.isNotEmpty() }
                options.forEach { (key, name) ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(
                            checked = key in chosen,
                            onCheckedChange = { on ->
                                val next = if (on) chosen + key else chosen - key
                                answers[field.name] = next.joinToString(",")
                            },
                            colors = CheckboxDefaults.colors(checkedColor = primaryColor)
                        )
                        Text(text = name, color = primaryColor)
                    }
                }
            }
            "date" -> Box(modifier = Modifier.fillMaxWidth()) {
                // The box is read-only, so the only way to set a date is the picker; its result
                // goes straight into answers.
                TextBox(label, value, { answers[field.name] = it }, readOnly = true)
                // A transparent layer over the read-only box opens the picker.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clickable { post { answers[field.name] = it } }
                )
            }
            else -> TextBox(label, value, { answers[field.name] = it })
        }
    }

    @Composable
    private fun TextBox(
        label: String,
        value: String,
        onValueChange: (String) -> Unit,
        singleLine: Boolean = true,
        password: Boolean = false,
        readOnly: Boolean = false
    ) {
        // Every text input of the form is built here. A multi-line box gets a minimum height of
        // 110dp.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            label = { Text(text = label) },
            singleLine = singleLine,
            readOnly = readOnly,
            visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = primaryColor,
                focusedBorderColor = primaryColor,
                unfocusedBorderColor = secondaryColor,
                focusedLabelColor = primaryColor,
                unfocusedLabelColor = secondaryColor,
                cursorColor = primaryColor
            ),
            modifier = Modifier
                .fillMaxWidth()
                .then(if (singleLine) Modifier else Modifier.heightIn(min = 110.dp))
        )
    }

    @Composable
    private fun SelectBox(label: String, options: Map<String, String>, value: String, onSelect: (String) -> Unit) {
        // Each select keeps its own open or closed state, remembered across recompositions.
        var expanded by remember { mutableStateOf(false) }
        Box(modifier = Modifier.fillMaxWidth()) {
            // Shows the shown name of the stored key. A stored value that is not among the
            // options, such as an older saved answer, is shown as it is.
            TextBox(label, options[value] ?: value, {}, readOnly = true)
            // The read-only box does not react to taps, so this overlay opens the menu.
            Box(modifier = Modifier.matchParentSize().clickable { expanded = true })
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.background(backgroundColor)
            ) {
                options.forEach { (key, name) ->
                    DropdownMenuItem(onClick = {
                        onSelect(key)
                        expanded = false
                    }) {
                        Text(text = name, color = primaryColor)
                    }
                }
            }
        }
    }

    /** Checks the required fields, keeps the answers for the order and goes on. */
    private fun saveAndContinue() {
        // Only the fields now shown are checked, in display order, and only the first gap is
        // reported. A blank answer counts as missing, and the notes are never required.
        val missing = fieldsState.value.firstOrNull {
            it.required && it.type != "heading" && answers[it.name].isNullOrBlank()
        }
        if (missing != null) {
            // For example, with the default wording and a field labelled "Delivery time", the
            // message is "Please fill in Delivery time".
            val message = texts.value.required + " " + (missing.label ?: missing.name)
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            return
        }
        val saved = ArrayList<MetaDataField>()
        // Blank answers are dropped. Every other entry of answers is kept, including the notes and
        // restored answers for fields that are not shown.
        answers.forEach { (key, value) -> if (value.isNotBlank()) saved.add(MetaDataField(key, value)) }
        // This replaces the stored list that onViewCreated reads back the next time the screen
        // opens.
        ApiData.getInstance().setSavedCheckoutFields(requireContext(), saved)
        // When the store does not ship, the shipping step is skipped and the payment method opens.
        if (ApiData.getInstance().getIsShippingDisabled()) {
            addChildFragment(PaymentMethodContent())
        } else {
            addChildFragment(ShippingMethodContent())
        }
    }

    companion object {
        /** The answer key of the order notes. */
        const val ORDER_NOTES = "order_comments"

        /**
         * Address field names as they are once the "billing_" or "shipping_" prefix is removed.
         */
        private val ADDRESS_PARTS = setOf(
            "first_name", "last_name", "company", "country", "address_1", "address_2",
            "city", "state", "postcode", "phone", "email"
        )

        /**
         * Gives a field view of the form the screen's colours and, when the store has its own
         * fonts, the paragraph font.
         */
        @JvmStatic
        fun applyStyle(view: View) {
            // The colours are read on each call, so each styled view gets the theme colours
            // current at that moment.
            val primary = AMSThemeColorUtils.getDefaultPrimaryColor().toArgb()
            val secondary = AMSThemeColorUtils.getDefaultSecondaryColor().toArgb()
            // A TextInputLayout gets the hint and border colours, a TextView gets the text and
            // hint colours, and any other view is left unchanged.
            when (view) {
                is TextInputLayout -> {
                    view.defaultHintTextColor = ColorStateList.valueOf(secondary)
                    view.boxStrokeColor = primary
                }
                is TextView -> {
                    view.setTextColor(primary)
                    view.setHintTextColor(secondary)
                    // The font changes only when dynamic fonts are on and a paragraph typeface
                    // exists; otherwise the view keeps its own.
                    if (AMSFontUtils.hasDynamicFonts) AMSFontUtils.currentParagraphTypeface?.let { view.typeface = it }
                }
            }
        }
    }
}
