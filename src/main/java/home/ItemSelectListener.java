/*
 * Passes the clicked adapter item, converted with toString, to the callback. Id 0 first casts the
 * callback to StringCallback and calls it through that type; every other id calls it as a plain
 * Function1. Both paths pass the same string.
 */
package home;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.functions.Function1;

public final class ItemSelectListener implements AdapterView.OnItemClickListener {
    public final int id;
    public final Function1 callback;

    public ItemSelectListener(Function1 function, int id) {
        this.id = id;
        this.callback = function;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long j) {
        switch (this.id) {
            case 0:
                ((StringCallback) this.callback).invoke(adapterView.getItemAtPosition(position).toString());
                return;
            default:
                this.callback.invoke(adapterView.getItemAtPosition(position).toString());
                return;
        }
    }
}
