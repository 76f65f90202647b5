/*
 * Builds a checkout form at run time. Once the view exists, it fills the shared
 * StringCallback.values map from the answers kept for the order, then fetches the store's field
 * list on the view's coroutine scope. Each add…Field method builds one row, appends it to the
 * billing or shipping column, seeds it from startValue and reports later changes to its
 * StringCallback. The map must be filled before any row is built, because every start value is
 * read from it. saveAnswers later reads the same map to keep the order's answers.
 */
package home

import android.app.Application
import android.app.DatePickerDialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.lifecycleScope
import app.fenteto.android.R
import app.fenteto.android.databinding.FragmentCheckoutFieldEditorBinding
import app.fenteto.android.databinding.LayoutCustomFieldCheckboxBinding
import app.fenteto.android.databinding.LayoutCustomFieldCountryBinding
import app.fenteto.android.databinding.LayoutCustomFieldDateviewBinding
import app.fenteto.android.databinding.LayoutCustomFieldDropdownBinding
import app.fenteto.android.databinding.LayoutCustomFieldHeadingBinding
import app.fenteto.android.databinding.LayoutCustomFieldMultiselectBinding
import app.fenteto.android.databinding.LayoutCustomFieldRadioBinding
import app.fenteto.android.databinding.LayoutCustomFieldTextareaBinding
import app.fenteto.android.network.ApiData
import app.fenteto.android.network.ApiInterface
import app.fenteto.android.network.RemoteDataSource
import app.fenteto.android.network.models.checkoutFields.CheckoutField
import app.fenteto.android.network.models.checkoutFields.CheckoutFieldData
import app.fenteto.android.network.models.checkoutFields.MetaDataField
import app.fenteto.android.network.models.checkoutFields.MultipleOptionData
import app.loader.FieldEditorViewModel
import app.network.requests.FieldEditorRepository
import app.support.BaseFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import java.util.Calendar
import kotlinx.coroutines.launch
import u.CheckoutClickListener

/**
 * The store's checkout fields as a form of views: the billing fields, then the shipping fields
 * (shown with "ship to a different address"), each by its type (text, textarea, select, radio,
 * checkbox, date, multiselect, country, state, heading). The fields load from the store
 * (androidx.room.e kind 24 adds them); each answer goes to its [StringCallback]; "Save" keeps the
 * answers for the order ("saved_checkout_fields").
 */
class CheckoutFieldEditorFragment :
    BaseFragment<FieldEditorViewModel, FragmentCheckoutFieldEditorBinding, FieldEditorRepository>() {

    /** The fields as the store sent them. */
    lateinit var checkoutFields: CheckoutFieldData

    /**
     * The theme colours are read once, when the fragment is created, and each view gets them
     * through toArgb.
     */
    val textColor: Color = AMSThemeColorUtils.getEPPrimaryColor()
    val backgroundColor: Color = AMSThemeColorUtils.getEPBackgroundColor()
    val primaryColor: Color = AMSThemeColorUtils.getEPPrimaryColor()
    val hintColor: Color = AMSThemeColorUtils.getEPSecondaryColor()
    val surfaceColor: Color = AMSThemeColorUtils.getEPDropBackColor()

    /** Tint of a focused field's end icon, as a packed Compose colour (home.ComposeCalls.toArgb). */
    @JvmField
    val accentColor: Long = AMSThemeColorUtils.getEPCursorColor().value.toLong()

    /** The keyboard is closed before the back button leaves the screen. */
    var hideKeyboardOnBack = true

    /** False once a search field was typed into after it was last cleared. */
    @JvmField
    var queryCleared = true

    /** What a focused search field's clear icon does. */
    private var clearAction: ((String) -> Unit)? = null

    override fun getViewModelClass(): Class<FieldEditorViewModel> = FieldEditorViewModel::class.java

    /**
     * The repository is built on its own RemoteDataSource instance.
     */
    override fun createUiState(): FieldEditorRepository =
        FieldEditorRepository(RemoteDataSource().buildApi(ApiInterface::class.java))

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCheckoutFieldEditorBinding =
        FragmentCheckoutFieldEditorBinding.inflate(inflater, container, false)

    override fun provideApplication(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachToHome(requireContext())
        binding.checkoutRoot.setBackgroundColor(backgroundColor.toArgb())
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        binding.amsTitleBar.setTitleBarListener(TitleBarListener(this))
        // Each label is filled in later, when translate's download answers.
        translate(R.string.n_checkout_fields) { binding.amsTitleBar.setTitleBarHeading(it) }
        translate(R.string.n_billing_address) { binding.tvBillingLabel.text = it }
        translate(R.string.n_shipping_address) { binding.tvShippingLabel.text = it }
        translate(R.string.n_ship_to_different_address) { binding.tvShipDiffAddress.text = it }
        listOf(binding.tvBillingLabel, binding.tvShippingLabel, binding.tvShipDiffAddress).forEach {
            it.setTextColor(textColor.toArgb())
        }
        binding.ivNoInternet.visibility = View.GONE
        binding.clCreateAccount.visibility = View.GONE
        binding.clUpdateAccount.visibility = View.GONE
        // With shipping disabled the toggle row is hidden, so the shipping column cannot be opened
        // from this screen.
        binding.clShipDiffAddress.visibility =
            if (ApiData.getInstance().getIsShippingDisabled()) View.GONE else View.VISIBLE
        // The shipping column starts closed; each tap on the toggle row flips it by reading the
        // column's current visibility.
        setShippingShown(false)
        binding.clShipDiffAddress.setOnClickListener {
            setShippingShown(binding.llContainerShipping.visibility != View.VISIBLE)
        }
        binding.amsButton.createButtonView(getString(R.string.n_save))
        binding.amsButton.setOnClickListener { saveAnswers() }

        // Answers given before are shown again.
        StringCallback.values.clear()
        // The map was just cleared, so only stored answers survive; with nothing stored the form
        // starts from field defaults.
        ApiData.getInstance().getSavedCheckoutFields(requireContext())?.forEach { StringCallback.values[it.key] = it.value }
        // Comes after the map is filled, since the rows built from the result read their start
        // values from it.
        loadFields()
    }

    private fun translate(resId: Int, onText: (String) -> Unit) {
        // The text may arrive after the fragment has left its activity; it is then dropped so no
        // view is touched.
        AMSLanguageUtils.downloadLanguageStaticModel(getString(resId)) { if (isAdded) onText(it) }
    }

    private fun setShippingShown(shown: Boolean) {
        val visibility = if (shown) View.VISIBLE else View.GONE
        binding.tvShippingLabel.visibility = visibility
        binding.llContainerShipping.visibility = visibility
        binding.ivShipDiffAddress.setImageResource(
            if (shown) android.R.drawable.checkbox_on_background else android.R.drawable.checkbox_off_background
        )
    }

    private fun loadFields() {
        // Without this address in the default data no request is made, and null is passed on as
        // the result.
        val url = ApiData.getInstance().getDefaultData(requireContext())
            .api_version_info?.api_ams_wc_get_checkout_fields?.apiUrl
        // The spinner shows, and the form and Save button are hidden, while the fields load.
        binding.progressBar.visibility = View.VISIBLE
        binding.nestedScrollView.visibility = View.GONE
        binding.amsButton.visibility = View.GONE
        // The coroutine runs in the view's lifecycle scope, so it is cancelled with the view;
        // isAdded is checked again once the request returns.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = if (url != null) viewModel.repository.getCheckoutFields(url) else null
            if (isAdded) androidx.room.e(this@CheckoutFieldEditorFragment, 24).invoke(result)
        }
    }

    /** Keeps every answer given for the order and leaves the screen. */
    private fun saveAnswers() {
        val saved = ArrayList<MetaDataField>()
        // Blank answers are dropped: with {"gift_note" to "Hi", "newsletter" to ""} only one
        // MetaDataField is kept.
        StringCallback.values.forEach { (key, value) -> if (value.isNotBlank()) saved.add(MetaDataField(key, value)) }
        ApiData.getInstance().setSavedCheckoutFields(requireContext(), saved)
        // Leaving through the dispatcher lets any registered back callback run, as a system back
        // would.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    // ---- the fields --------------------------------------------------------------------------

    private fun container(isBilling: Boolean): LinearLayout =
        if (isBilling) binding.llContainerBilling else binding.llContainerShipping

    /**
     * The label, or the field's name when it has none, with " *" for a required field: name
     * "vat_id", no label, required gives "vat_id *".
     */
    private fun labelOf(field: CheckoutField): String =
        (field.label ?: field.name) + if (field.required) " *" else ""

    /**
     * A stored answer wins over the field's default, even an empty one; with neither, the start
     * value is empty.
     */
    private fun startValue(field: CheckoutField): String =
        StringCallback.values[field.name] ?: field.default.orEmpty()

    /** A text field (also a password field) with a floating hint. */
    fun addTextField(field: CheckoutField, isBilling: Boolean, callback: StringCallback) {
        val layout = TextInputLayout(requireContext())
        val editText = TextInputEditText(layout.context)
        // Password fields hide their text and get a show/hide toggle; every other type is plain
        // text.
        if (field.type == "password") {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            layout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        } else {
            editText.inputType = InputType.TYPE_CLASS_TEXT
        }
        // The start value is set before the watcher is added, so seeding the field is not reported
        // as an answer.
        editText.setText(startValue(field))
        layout.addView(editText)
        styleLayout(layout, editText)
        // The hint is set when the translated label arrives.
        AMSLanguageUtils.downloadLanguageStaticModel(labelOf(field), HintTextUpdater(1, layout, this))
        editText.addTextChangedListener(answerWatcher(callback))
        addRow(isBilling, layout)
    }

    /** A multi-line text field. */
    fun addTextAreaField(field: CheckoutField, isBilling: Boolean, callback: StringCallback) {
        val row = LayoutCustomFieldTextareaBinding.inflate(layoutInflater, container(isBilling), false)
        row.tvLabel.setTextColor(textColor.toArgb())
        AMSLanguageUtils.downloadLanguageStaticModel(labelOf(field)) { row.tvLabel.text = it }
        row.etValue.setTextColor(textColor.toArgb())
        field.placeholder?.let { row.etValue.hint = it }
        // Seeded before its watcher too, so the start value is not reported.
        row.etValue.setText(startValue(field))
        row.etValue.addTextChangedListener(answerWatcher(callback))
        addRow(isBilling, row.root)
    }

    /** A field whose value is picked from the field's options. */
    fun addSelectField(field: CheckoutField, isBilling: Boolean, callback: StringCallback) {
        val row = LayoutCustomFieldDropdownBinding.inflate(layoutInflater, container(isBilling), false)
        // Options keep their map order; the list shows the values, while the answer is the key.
        val options = field.options.orEmpty().entries.toList()
        AMSLanguageUtils.downloadLanguageStaticModel(labelOf(field), HintTextUpdater(2, row.tilLabel, this))
        // The start answer is looked up by key and shown by name. With options {"s" to "Small",
        // "l" to "Large"} and a stored "l", the box shows "Large", and picking row 0 reports "s".
        bindPicker(row.tvValue, options.map { it.value }, options.firstOrNull { it.key == startValue(field) }?.value) { index ->
            callback(options[index].key)
        }
        styleLayout(row.tilLabel, null)
        addRow(isBilling, row.root)
    }

    /** A date field: a tap opens a date picker. */
    fun addDateField(field: CheckoutField, isBilling: Boolean, callback: StringCallback) {
        val row = LayoutCustomFieldDateviewBinding.inflate(layoutInflater, container(isBilling), false)
        AMSLanguageUtils.downloadLanguageStaticModel(labelOf(field), HintTextUpdater(3, row.tilLabel, this))
        row.etValue.setText(startValue(field))
        // Not focusable, so a tap opens the date picker instead of the keyboard.
        row.etValue.isFocusable = false
        row.etValue.setOnClickListener {
            val now = Calendar.getInstance()
            // The picker starts at today's date, not at the date already in the field.
            DatePickerDialog(
                requireContext(),
                DatePickerDateSetListener({ date: String ->
                    row.etValue.setText(date)
                    // The listener's date text fills the field and is reported as the answer.
                    callback(date)
                }, 0),
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
        styleLayout(row.tilLabel, row.etValue)
        addRow(isBilling, row.root)
    }

    /** One choice among the field's options. */
    fun addRadioField(field: CheckoutField, isBilling: Boolean, callback: StringCallback) {
        val row = LayoutCustomFieldRadioBinding.inflate(layoutInflater, container(isBilling), false)
        row.tvLabel.setTextColor(textColor.toArgb())
        AMSLanguageUtils.downloadLanguageStaticModel(labelOf(field)) { row.tvLabel.text = it }
        val start = startValue(field)
        for ((key, name) in field.options.orEmpty()) {
            val button = RadioButton(requireContext())
            // Each button needs its own id for the RadioGroup to keep only one checked.
            button.id = View.generateViewId()
            button.text = name
            button.setTextColor(textColor.toArgb())
            button.buttonTintList = ColorStateList.valueOf(primaryColor.toArgb())
            row.radioGroup.addView(button)
            // Checked before its listener is set, so the start choice is not reported again.
            if (key == start) button.isChecked = true
            // Only the button that becomes checked reports; the one being unchecked is ignored.
            button.setOnCheckedChangeListener { _, checked -> if (checked) callback(key) }
        }
        addRow(isBilling, row.root)
    }

    /** A state, picked from the states of the country answered in the same section. */
    fun addStateField(field: CheckoutField, isBilling: Boolean, callback: StringCallback) {
        val row = LayoutCustomFieldCountryBinding.inflate(layoutInflater, container(isBilling), false)
        val prefix = if (isBilling) "billing_" else "shipping_"
        // The country is read once, when this row is built, so choosing another country afterwards
        // does not change this row's list.
        val country = StringCallback.values[prefix + "country"]
        // A country not yet answered matches no entry, so it also gets the typed field.
        val states = ApiData.getInstance().getAllCountries(requireContext())
            .firstOrNull { it.code == country }?.states.orEmpty()
        AMSLanguageUtils.downloadLanguageStaticModel(labelOf(field), HintTextUpdater(4, row.tilCountry, this))
        if (states.isEmpty()) {
            // Without a list the state is typed.
            row.tvCountry.setText(startValue(field))
            // Typed states report every edit through the same watcher as text fields.
            row.tvCountry.addTextChangedListener(answerWatcher(callback))
        } else {
            bindPicker(row.tvCountry, states.map { it.name }, states.firstOrNull { it.code == startValue(field) }?.name) { index ->
                callback(states[index].code ?: states[index].name)
            }
        }
        styleLayout(row.tilCountry, null)
        addRow(isBilling, row.root)
    }

    /** Several choices among the field's options, picked in a searchable list. */
    fun addMultiSelectField(field: CheckoutField, isBilling: Boolean, callback: StringCallback) {
        val row = LayoutCustomFieldMultiselectBinding.inflate(layoutInflater, container(isBilling), false)
        AMSLanguageUtils.downloadLanguageStaticModel(labelOf(field), HintTextUpdater(0, row.tilLabel, this))
        // The stored text is shown as is; the option list below is not marked from it.
        row.etValue.setText(startValue(field))
        row.etValue.isFocusable = false
        // Every option starts unchecked, whatever the field already shows.
        val options = ArrayList(field.options.orEmpty().values.map { MultipleOptionData(it, false) })
        row.etValue.setOnClickListener(CheckoutClickListener(row.etValue, options, this, callback, 2))
        styleLayout(row.tilLabel, row.etValue)
        addRow(isBilling, row.root)
    }

    /** A heading between the fields. */
    fun addHeadingField(field: CheckoutField, isBilling: Boolean) {
        // A heading has no callback and so gives no answer.
        val row = LayoutCustomFieldHeadingBinding.inflate(layoutInflater, container(isBilling), false)
        row.tvHeading.setTextColor(textColor.toArgb())
        AMSLanguageUtils.downloadLanguageStaticModel(field.label ?: "") { row.tvHeading.text = it }
        addRow(isBilling, row.root)
    }

    /** A country, picked from the store's countries. */
    fun addCountryField(field: CheckoutField, isBilling: Boolean, callback: StringCallback) {
        val row = LayoutCustomFieldCountryBinding.inflate(layoutInflater, container(isBilling), false)
        val countries = ApiData.getInstance().getAllCountries(requireContext())
        AMSLanguageUtils.downloadLanguageStaticModel(labelOf(field), HintTextUpdater(4, row.tilCountry, this))
        // With no countries stored the country is typed, like a state without a list.
        if (countries.isEmpty()) {
            row.tvCountry.setText(startValue(field))
            row.tvCountry.addTextChangedListener(answerWatcher(callback))
        } else {
            bindPicker(row.tvCountry, countries.map { it.name }, countries.firstOrNull { it.code == startValue(field) }?.name) { index ->
                callback(countries[index].code ?: countries[index].name)
            }
        }
        styleLayout(row.tilCountry, null)
        addRow(isBilling, row.root)
    }

    /** A yes/no field ("1" when checked). */
    fun addCheckboxField(field: CheckoutField, isBilling: Boolean, callback: StringCallback) {
        val row = LayoutCustomFieldCheckboxBinding.inflate(layoutInflater, container(isBilling), false)
        row.checkbox.setTextColor(textColor.toArgb())
        row.checkbox.buttonTintList = ColorStateList.valueOf(primaryColor.toArgb())
        AMSLanguageUtils.downloadLanguageStaticModel(labelOf(field)) { androidx.room.e(row.checkbox, 23)(it) }
        // Set before the listener, so the start value is not reported; only "1" counts as checked.
        row.checkbox.isChecked = startValue(field) == "1"
        // Unchecking reports an empty string, which saveAnswers drops as blank.
        row.checkbox.setOnCheckedChangeListener { _, checked -> callback(if (checked) "1" else "") }
        addRow(isBilling, row.root)
    }

    private fun addRow(isBilling: Boolean, view: View) {
        // Rows are appended, so they appear in the order the add methods are called.
        container(isBilling).addView(view)
    }

    private fun answerWatcher(callback: StringCallback) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Only afterTextChanged reports, once per edit, with the whole text; null becomes an
            // empty string.
            callback(s?.toString().orEmpty())
        }
    }

    /** Makes [view] pick one of [names]; the index picked goes to [onPick]. */
    private fun bindPicker(
        view: android.widget.AutoCompleteTextView,
        names: List<String>,
        start: String?,
        onPick: (Int) -> Unit
    ) {
        val adapter: ArrayAdapter<Any?> = StyledArrayAdapter(this, requireContext(), names)
        view.setAdapter(adapter)
        // TYPE_NULL keeps the keyboard closed, so a value can only be picked from the list.
        view.inputType = InputType.TYPE_NULL
        view.setTextColor(textColor.toArgb())
        // The false stops the box from filtering its list by this text, so the drop-down still
        // lists every name; an unmatched start leaves the box empty.
        if (start != null) view.setText(start, false)
        view.setOnClickListener { view.showDropDown() }
        // The adapter holds the names unfiltered, so position is an index into names and into the
        // list the caller mapped them from.
        view.setOnItemClickListener { _, _, position, _ -> onPick(position) }
    }

    private fun styleLayout(layout: TextInputLayout, editText: TextInputEditText?) {
        // Every row is styled with mode 1.
        setProcessRipple(layout, editText, 1)
    }

    /**
     * Gives a field box the form's colours (outline, hint, text, end icon); [mode] names the
     * field kind that asked (0 multiselect, 1 text, 2 select, 3 date, 4 country/state, 5 other).
     */
    fun setProcessRipple(layout: TextInputLayout, editText: TextInputEditText?, mode: Int) {
        // The outline and the focused hint take the primary colour, the resting hint the secondary
        // one.
        layout.boxStrokeColor = primaryColor.toArgb()
        layout.defaultHintTextColor = ColorStateList.valueOf(hintColor.toArgb())
        layout.hintTextColor = ColorStateList.valueOf(primaryColor.toArgb())
        // accentColor is a packed Compose colour, unpacked by toArgb(Long).
        layout.setEndIconTintList(ColorStateList.valueOf(toArgb(accentColor)))
        // Rows without their own edit text fall back to the one inside the layout, if any.
        val field = editText ?: layout.editText
        field?.setTextColor(textColor.toArgb())
        // The paragraph font is applied only when dynamic fonts are on and a typeface is loaded.
        if (AMSFontUtils.hasDynamicFonts) AMSFontUtils.currentParagraphTypeface?.let { field?.typeface = it }
    }

    /** The action a focused search field's clear icon runs. */
    fun setClearAction(action: (String) -> Unit) {
        clearAction = action
    }

    /** Closes the keyboard. */
    fun hideKeyboard(context: Context) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Uses the window token of the fragment's view.
        manager?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    companion object {
        /** Gives every text of [group] (and its children) the store's paragraph font. */
        @JvmStatic
        fun applyDynamicFonts(group: ViewGroup) {
            // Without a paragraph typeface nothing changes.
            val typeface = AMSFontUtils.currentParagraphTypeface ?: return
            for (i in 0 until group.childCount) {
                // Buttons and edit texts are TextViews too and get the font; nested groups are
                // walked recursively.
                when (val child = group.getChildAt(i)) {
                    is TextView -> child.typeface = typeface
                    is ViewGroup -> applyDynamicFonts(child)
                }
            }
        }
    }
}
