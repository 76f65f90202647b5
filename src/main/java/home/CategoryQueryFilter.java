/*
 * Filters a list of option entries as the search text changes, keeping those whose name contains
 * the query, and passes the matches to a result listener while making the recycler view visible.
 */
package home;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.support.FilterResultListener;
import app.fenteto.android.network.models.checkoutFields.MultipleOptionData;

import java.util.ArrayList;

public final class CategoryQueryFilter implements SearchView.OnQueryTextListener {
    public final RecyclerView recyclerView;
    public final ArrayList<MultipleOptionData> moDataList;
    public final FilterResultListener listener;

    public CategoryQueryFilter(RecyclerView recyclerView, ArrayList<MultipleOptionData> moDataList, FilterResultListener listener) {
        this.recyclerView = recyclerView;
        this.moDataList = moDataList;
        this.listener = listener;
    }

    /**
     * Returning false leaves submit handling to the SearchView's default behaviour.
     */
    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override // androidx.appcompat.widget.SearchView.OnQueryTextListener
    public final boolean onQueryTextChange(String newText) {
        // 0 is View.VISIBLE; the list is shown on every text change, even when nothing matches.
        this.recyclerView.setVisibility(0);
        ArrayList list = new ArrayList();
        for (Object element : this.moDataList) {
            MultipleOptionData moData = (MultipleOptionData) element;
            // The match is case-sensitive, and a null query becomes "", which every name contains,
            // so all entries pass. Example: names Shoes and shirt with query Sh keep only Shoes.
            boolean bool = kotlin.text.StringsKt.contains(moData.getName(), newText == null ? "" : newText, false);
            if (bool) {
                list.add(element);
            }
        }
        // The listener gets a new list on each change; the source list is not modified.
        this.listener.onFilterResult(list);
        return false;
    }
}
