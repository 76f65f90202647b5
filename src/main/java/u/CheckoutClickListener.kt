/*
 * Handles clicks on checkout and order screens, choosing its behaviour by the which value fixed at
 * construction and casting its four untyped arguments to the types that branch expects. Branch 0
 * either shakes an order row's button or sends the order to a payment callback. Every other branch
 * marks the options already typed in an EditText, then opens a searchable multi-select dialog over
 * those options. The casts are only checked when the view is clicked.
 */
package u

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.appcompat.widget.SearchView
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.support.FilterResultListener
import app.fenteto.android.R
import app.fenteto.android.dao.DispatchLambda
import app.fenteto.android.network.models.checkoutFields.MultipleOptionData
import app.fenteto.android.network.models.order.CreateOrderResponse

import com.obvomex.baselibrary.button.AMSButtonComposeView
import com.obvomex.baselibrary.posts.DialogActionListener

import home.BillingFormHost
import home.CartActionLambda
import home.CategoryQueryFilter
import home.CheckoutFieldEditorFragment
import home.DialogDismissClickListener
import home.StringCallback as FilterSelectionCallback
import home.MultipleOptionSearchListener

/**
 * The meaning of the four arguments depends on which: for 0 they are the order, its row holder, a
 * button view and the callbacks; otherwise they are the field, the options, the host fragment and
 * the selection callback.
 */
class CheckoutClickListener(
    val primary: Any,
    val secondary: Any,
    val tertiary: Any,
    val extra: Any,
    val which: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (which) {
            0 -> {
                val order = primary as CreateOrderResponse
                // The shake path needs both payment links to be null or empty. If either is
                // present, for example payment_url is set while order_checkout_payment_url is
                // empty, the order goes to onPaymentClick.
                if (order.order_checkout_payment_url.isNullOrEmpty() && order.payment_url.isNullOrEmpty()) {
                    val holder = secondary as OrderViewHolder
                    val buttonView = tertiary as AMSButtonComposeView
                    // The animation is read from the passed button view but started on the
                    // holder's actionButton; when no animation is attached, the click has no
                    // effect.
                    val shake = buttonView.animation
                    if (shake != null) {
                        holder.actionButton.startAnimation(shake)
                    }
                } else {
                    val callbacks = extra as OrderCallbacks
                    callbacks.onPaymentClick(order, true, callbacks.index)
                }
            }
            1 -> {
                val editText = primary as EditText
                val allOptions = secondary as ArrayList<MultipleOptionData>
                val callback = extra as FilterSelectionCallback
                val query = editText.text.toString()
                // Pre-select the options already entered in the field (comma separated)
                if (query.isNotEmpty()) {
                    // Each comma-separated token is trimmed and matched exactly and
                    // case-sensitively against option names, and only the first option with that
                    // name is marked. For the text "Red, Blue", the tokens "Red" and "Blue" mark
                    // one option each, and a token with no match is ignored. Nothing here clears a
                    // selection that is already set.
                    for (token in query.split(",")) {
                        val filtered = allOptions.filter { it.name == token.trim() }
                        if (filtered.isNotEmpty()) {
                            filtered.first().isSelected = true
                        }
                    }
                }
                val listener = DispatchLambda(14, editText, callback)
                // The host is cast to BillingFormHost but is used only through Fragment methods,
                // for the inflater, the strings and the context.
                val formHost: Fragment = tertiary as BillingFormHost

                val dialogView: View = formHost.getLayoutInflater().inflate(R.layout.dialog_multiple_select_option, null)
                val searchView: SearchView = dialogView.findViewById(R.id.optionSearchView)
                val optionList: RecyclerView = dialogView.findViewById(R.id.optionList)
                val cancelButton: Button = dialogView.findViewById(R.id.cancelButton)
                val doneButton: Button = dialogView.findViewById(R.id.doneButton)

                searchView.isActivated = true
                searchView.queryHint = formHost.getString(R.string.search_options)
                searchView.onActionViewExpanded()
                searchView.isIconified = false
                searchView.isFocusable = false
                searchView.requestFocusFromTouch()

                val dialogBuilder = AlertDialog.Builder(formHost.requireContext())
                dialogBuilder.setView(dialogView)
                dialogBuilder.setCancelable(true)
                val dialog: AlertDialog = dialogBuilder.create()
                dialog.show()

                // The adapter gets the same allOptions instance that the loop above updated, and
                // the search listener and the done button get that instance too.
                val adapter = FilterResultListener(R.layout.search_size_option, allOptions, false, androidx.sqlite.db.framework.b_2(allOptions, 1))
                optionList.layoutManager = LinearLayoutManager(formHost.requireContext())
                optionList.adapter = adapter
                searchView.setOnQueryTextListener(CategoryQueryFilter(optionList, allOptions, adapter))
                cancelButton.setOnClickListener(DialogDismissClickListener(dialog, 0))
                doneButton.setOnClickListener(DialogActionListener(allOptions, listener, 2, dialog))
            }
            else -> {
                // Runs for every which other than 0 and 1. It repeats the pre-selection and the
                // dialog of branch 1, but takes the callback as a (String) -> Unit and colours the
                // dialog from the CheckoutFieldEditorFragment.
                val editText = primary as EditText
                val allOptions = secondary as ArrayList<MultipleOptionData>
                val callback = extra as Function1<String, Unit>
                val query = editText.text.toString()
                // Pre-select the options already entered in the field (comma separated)
                if (query.isNotEmpty()) {
                    for (token in query.split(",")) {
                        val filtered = allOptions.filter { it.name == token.trim() }
                        if (filtered.isNotEmpty()) {
                            filtered.first().isSelected = true
                        }
                    }
                }
                val listener = DispatchLambda(15, editText, callback)
                val formHost = tertiary as CheckoutFieldEditorFragment

                val dialogView: View = formHost.getLayoutInflater().inflate(R.layout.dialog_multiple_select_option, null)
                val searchView: SearchView = dialogView.findViewById(R.id.optionSearchView)
                val optionList: RecyclerView = dialogView.findViewById(R.id.optionList)
                val cancelButton: Button = dialogView.findViewById(R.id.cancelButton)
                val doneButton: Button = dialogView.findViewById(R.id.doneButton)
                val dialogParentView: RelativeLayout = dialogView.findViewById(R.id.dialogParentView)

                searchView.isIconified = false
                // The SearchView's inner text field is looked up by resource name at runtime. If
                // the lookup fails, getIdentifier returns 0 and no view is found, a case the null
                // check below covers.
                val editTextId = formHost.getResources().getIdentifier("search_src_text", "id", "androidx.appcompat")
                val searchEditText = searchView.findViewById<EditText>(editTextId)
                val mainTextColor = formHost.primaryColor
                if (searchEditText != null) {
                    searchEditText.setTextColor(mainTextColor.toArgb())
                    searchEditText.setHintTextColor(formHost.hintColor.toArgb())
                }
                val backgroundColor = formHost.surfaceColor
                dialogParentView.setBackgroundColor(backgroundColor.toArgb())
                // Done and cancel swap the two colours: done has a primary background with surface
                // text, and cancel has primary text on a surface background.
                doneButton.setBackgroundColor(mainTextColor.toArgb())
                doneButton.setTextColor(backgroundColor.toArgb())
                cancelButton.setTextColor(mainTextColor.toArgb())
                cancelButton.setBackgroundColor(backgroundColor.toArgb())
                searchView.isActivated = true
                searchView.queryHint = formHost.getString(R.string.search_options)
                searchView.onActionViewExpanded()
                searchView.isIconified = false
                searchView.isFocusable = false
                searchView.requestFocusFromTouch()

                val dialogBuilder = AlertDialog.Builder(formHost.requireContext())
                dialogBuilder.setView(dialogView)
                dialogBuilder.setCancelable(true)
                val dialog: AlertDialog = dialogBuilder.create()
                dialog.show()

                // Unlike which 1, the adapter here gets a CartActionLambda built from the host and
                // the options, and the search box uses MultipleOptionSearchListener.
                val adapter = FilterResultListener(R.layout.search_size_option, allOptions, false, CartActionLambda(formHost, allOptions, 1))
                optionList.layoutManager = LinearLayoutManager(formHost.requireContext())
                optionList.adapter = adapter
                searchView.setOnQueryTextListener(MultipleOptionSearchListener(optionList, allOptions, adapter))
                cancelButton.setOnClickListener(DialogDismissClickListener(dialog, 1))
                doneButton.setOnClickListener(DialogActionListener(allOptions, listener, 4, dialog))
            }
        }
    }
}
