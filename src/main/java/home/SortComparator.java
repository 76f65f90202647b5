/*
 * Orders several item types for sorting, with kind selecting the type and key. Kinds 0 and 3 order
 * pages by rendered title and kind 1 orders dashboard items by numeric position. Kind 2 orders
 * social menu entries by position, and any other kind orders value lists by sort name. Every key
 * goes through compareValues, which places null before any non-null value.
 */
package home;

import app.fenteto.android.network.models.asyncDashboard.DashboardDataItem;
import app.fenteto.android.network.models.commonModel.Title;
import app.fenteto.android.network.models.defaultData.SocialMenu;
import app.fenteto.android.network.models.pagesData.PagesDataItem;

import com.obvomex.baselibrary.posts.AMSValueList;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
    // Selects which item type and sort key this shared comparator uses.
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // A missing title or rendered text yields null, so such pages sort first.
                PagesDataItem pagesDataItem = (PagesDataItem) obj;
                Title title = pagesDataItem.getTitle();
                String rendered = title != null ? title.getRendered() : null;
                PagesDataItem pagesDataItem2 = (PagesDataItem) obj2;
                Title title2 = pagesDataItem2.getTitle();
                return ComparisonsKt.compareValues(rendered, title2 != null ? title2.getRendered() : null);
            case 1:
                DashboardDataItem dashboardDataItem = (DashboardDataItem) obj;
                // Positions are parsed as integers, so 9 comes before 10. A position that is not a
                // decimal integer makes parseInt throw NumberFormatException, and the sort fails.
                return ComparisonsKt.compareValues(Integer.parseInt(dashboardDataItem.getPosition()), Integer.parseInt(((DashboardDataItem) obj2).getPosition()));
            case 2:
                SocialMenu socialMenu = (SocialMenu) obj;
                Integer item_position = socialMenu.getItem_position();
                // A missing position becomes Integer.MAX_VALUE, so the entry sorts last; positions
                // 2, none and 1 sort as 1, 2, then the unpositioned entry.
                int i = item_position != null ? item_position.intValue() : Integer.MAX_VALUE;
                SocialMenu socialMenu2 = (SocialMenu) obj2;
                Integer item_position2 = socialMenu2.getItem_position();
                return ComparisonsKt.compareValues(i, item_position2 != null ? item_position2.intValue() : Integer.MAX_VALUE);
            case 3:
                PagesDataItem pagesDataItem3 = (PagesDataItem) obj;
                Title title3 = pagesDataItem3.getTitle();
                String rendered2 = title3 != null ? title3.getRendered() : null;
                PagesDataItem pagesDataItem4 = (PagesDataItem) obj2;
                Title title4 = pagesDataItem4.getTitle();
                return ComparisonsKt.compareValues(rendered2, title4 != null ? title4.getRendered() : null);
            default:
                AMSValueList aMSValueList = (AMSValueList) obj;
                // Names compare in natural String order, so the order is case-sensitive and null
                // names come first.
                return ComparisonsKt.compareValues(aMSValueList.getSortName(), ((AMSValueList) obj2).getSortName());
        }
    }
}
