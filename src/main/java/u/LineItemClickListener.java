/*
 * Click handler that passes a line item's product id to its adapter's callback, but only while
 * NetworkUtils.isSettingEnabled accepts the settings captured at construction.
 */
package u;

import android.view.View;

import app.fenteto.android.network.models.order.LineItem;
import app.fenteto.android.network.models.settings.SettingsData;

import theme.NetworkUtils;

public final class LineItemClickListener implements View.OnClickListener {

    public final int kind;
    public final SettingsData settings;
    public final LineItemAdapter owner;
    public final LineItem item;

    public LineItemClickListener(SettingsData settings, LineItemAdapter owner, LineItem item, int kind) {
        this.kind = kind;
        this.settings = settings;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        LineItem item = this.item;
        LineItemAdapter owner = this.owner;
        SettingsData settings = this.settings;
        // Both branches run the same steps, so every kind value behaves identically. When the
        // setting check fails, the click does nothing and the callback is not called.
        switch (kind) {
            case 0: {
                NetworkUtils networkUtils = NetworkUtils.INSTANCE;
                if (NetworkUtils.isSettingEnabled(settings)) {
                    // The callback receives only the product id, not the whole line item.
                    owner.callback.invoke(item.getProduct_id());
                }
                break;
            }
            default: {
                NetworkUtils networkUtils = NetworkUtils.INSTANCE;
                if (NetworkUtils.isSettingEnabled(settings)) {
                    owner.callback.invoke(item.getProduct_id());
                }
                break;
            }
        }
    }
}
