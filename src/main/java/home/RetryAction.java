/*
 * No-argument callback that asks the details fragment to show an ad at the slot after the stored
 * one, passing the stored items, title and subtitle unchanged.
 */
package home;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RetryAction implements Function0 {

    public final DetailsFragment adapter;
    public final int attempt;
    public final ArrayList items;
    public final String title;
    public final String subtitle;

    public RetryAction(DetailsFragment adapter, int attempt, ArrayList items, String title, String subtitle) {
        this.adapter = adapter;
        this.attempt = attempt;
        this.items = items;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final Object invoke() {
        // The index is attempt + 1; for example, attempt 2 shows the ad at index 3.
        adapter.showAdAtIndex(attempt + 1, items, title, subtitle);
        return Unit.INSTANCE;
    }

}
