/*
 * Text watcher that filters a fixed option list as the user types. For each non-empty text it
 * stores the options and the query as the view model's input, runs its filter, publishes the
 * result and reports the query through onQueryChanged.
 */
package home;

import android.text.Editable;
import android.text.TextWatcher;

import app.loader.FilterViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class QueryTextWatcher implements TextWatcher {
    public final CheckoutFieldEditorFragment viewModel;
    public final List options;
    public final Function1 onQueryChanged;

    public QueryTextWatcher(CheckoutFieldEditorFragment viewModel, List options, Function1 onQueryChanged) {
        this.viewModel = viewModel;
        this.options = options;
        this.onQueryChanged = onQueryChanged;
    }

    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) { }
    @Override
    public final void afterTextChanged(Editable s) {
        String query = s != null ? s.toString() : "";
        // Clearing the text to empty does nothing here, so queryCleared, the last results and the
        // callback are all left as they were.
        if (query.length() > 0) {
            CheckoutFieldEditorFragment fragment = viewModel;
            fragment.queryCleared = false;
            FilterViewModel filterViewModel = (FilterViewModel) fragment.getViewModel();
            filterViewModel.input = new Pair(options, query);
            // items must be an ArrayList or the cast throws. A null list skips publishing, but the
            // callback below still runs.
            ArrayList list = (ArrayList) filterViewModel.filter().items;
            if (list != null) {
                filterViewModel.results.setValue(list);
            }
            onQueryChanged.invoke(query);
        }
    }

}
