package com.obvomex.baselibrary.posts;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of the sort sheet (AMSSortingComposeView), in display order.
 */
public class AMSSortingValue {
    private List<AMSValueList> sortingList = new ArrayList<>();

    public List<AMSValueList> getSortingList() { return sortingList; }

    public void setSortingList(List<AMSValueList> sortingList) {
        // A null list is stored as an empty one, so the getter never returns null.
        this.sortingList = sortingList != null ? sortingList : new ArrayList<>();
    }
}
