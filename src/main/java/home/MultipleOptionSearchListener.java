/*
 * Search callback over a list of checkout options. Each query change makes the result RecyclerView
 * visible, scans options in order and sends a new list of matches to the adapter, leaving options
 * itself unchanged.
 */
package home;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.support.FilterResultListener;
import app.fenteto.android.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;

/**
 * Filters the options by name as the query changes and passes the matches on.
 */
public final class MultipleOptionSearchListener implements SearchView.OnQueryTextListener {
        public final RecyclerView recyclerView;
        public final ArrayList options;
        public final FilterResultListener adapter;

        public MultipleOptionSearchListener(RecyclerView recyclerView, ArrayList options, FilterResultListener adapter) {
            this.recyclerView = recyclerView;
            this.options = options;
            this.adapter = adapter;
        }

        /**
         * Returning false lets SearchView apply its default submit handling. Filtering happens
         * only on text change.
         */
        @Override public final boolean onQueryTextSubmit(String query) { return false; }
        @Override
        public final boolean onQueryTextChange(String newText) {
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList list = new ArrayList();
            for (Object option : options) {
                MultipleOptionData item = (MultipleOptionData) option;
                // The match is a case-sensitive substring test on getName(). A null query becomes
                // "", which every name contains, so all options are shown. For example, "Red"
                // matches "Dark Red" but not "red".
                if (kotlin.text.StringsKt.contains(item.getName(), newText != null ? newText : "", false)) {
                    list.add(option);
                }
            }
            adapter.updateList(list);
            return false;
        }
    }
