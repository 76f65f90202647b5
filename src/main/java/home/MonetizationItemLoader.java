/*
 * Deferred step in the details screen's ad sequence. When called with no arguments, it asks the
 * fragment to show the ad for the next adapter position. It passes along the item, the loaded
 * list, the name and source ids, and the follow-up action wrapped in RunAndReturnUnit.
 */
package home;

import app.fenteto.android.network.models.defaultData.AppMonetizationDataItem;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class MonetizationItemLoader implements Function0 {
    public final int classId;
    public final Function0 $actionBlock;
    public final int $adapterPosition;
    public final AppMonetizationDataItem $item;
    public final List $loadedItems;
    public final String $nameId;
    public final String $sourceId;
    public final DetailsFragment this$0;

    public MonetizationItemLoader(DetailsFragment detailsFragment, AppMonetizationDataItem appMonetizationDataItem, List list, int i, String str, String str2, Function0 function0, int classId) {
        this.classId = classId;
        this.this$0 = detailsFragment;
        this.$item = appMonetizationDataItem;
        this.$loadedItems = list;
        this.$adapterPosition = i;
        this.$nameId = str;
        this.$sourceId = str2;
        this.$actionBlock = function0;
    }

    // Loads the item at the next position, wrapping the action in the matching variant.
    @Override
    public final Object invoke() {
        // The position moves up by one for each call, so adapter position 2 shows the ad for 3.
        // classId 0 picks wrapper variant 4 and any other value picks variant 3; nothing else
        // differs.
        switch (this.classId) {
            case 0:
                this.this$0.showAdForLocation(this.$item, this.$loadedItems, this.$adapterPosition + 1, this.$nameId, this.$sourceId, new RunAndReturnUnit(this.$actionBlock, 4));
                return Unit.INSTANCE;
            default:
                this.this$0.showAdForLocation(this.$item, this.$loadedItems, this.$adapterPosition + 1, this.$nameId, this.$sourceId, new RunAndReturnUnit(this.$actionBlock, 3));
                return Unit.INSTANCE;
        }
    }
}
