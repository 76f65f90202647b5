/*
 * One Function0 with two uses, selected by id. Ids 0 and 1 come from the five-argument constructor
 * and behave the same way: they store the text in the target state, set the secondary state to
 * false and clear the tertiary state. Id 2 is fixed by the four-argument constructor and ends the
 * font-loading wait on the splash screen: it cancels the pending StartupTask and, unless that task
 * has already timed out, applies the default data.
 */
package home;

import android.os.Handler;

import androidx.compose.runtime.MutableState;

import app.fenteto.android.network.models.defaultData.DefaultData;

import com.obvomex.baselibrary.utils.CommonUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class FontLoadAction implements Function0 {
    public final int id;
    public final Object target;
    public final Object secondary;
    public final Object tertiary;
    public final Object text;

    public FontLoadAction(Handler handler, StartupTask startupTask, SplashFragment splashFragment, DefaultData defaultData) {
        this.id = 2;
        this.target = handler;
        this.secondary = startupTask;
        this.tertiary = splashFragment;
        this.text = defaultData;
    }

    /**
     * This constructor is for ids 0 and 1; the states it stores only fit the casts made in those
     * branches.
     */
    public FontLoadAction(MutableState mutableState, String str, MutableState mutableState2, MutableState mutableState3, int id) {
        this.id = id;
        this.target = mutableState;
        this.text = str;
        this.secondary = mutableState2;
        this.tertiary = mutableState3;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                ((MutableState) this.target).setValue((String) this.text);
                ((MutableState) this.secondary).setValue(Boolean.FALSE);
                ((MutableState) this.tertiary).setValue("");
                return Unit.INSTANCE;
            case 1:
                ((MutableState) this.target).setValue((String) this.text);
                ((MutableState) this.secondary).setValue(Boolean.FALSE);
                ((MutableState) this.tertiary).setValue("");
                return Unit.INSTANCE;
            default:
                ((Handler) this.target).removeCallbacks((StartupTask) this.secondary);
                // Removing the callback first stops a later timeout from firing. If the timeout
                // has already fired, the default settings are not applied here.
                if (((StartupTask) this.secondary).getTimedOut()) {
                    return Unit.INSTANCE;
                }
                CommonUtils.INSTANCE.showLogs("[DynamicFontManager] ✅ Font loading completed - proceeding with app initialization");
                ((SplashFragment) this.tertiary).applyDefaultSettings((DefaultData) this.text);
                return Unit.INSTANCE;
        }
    }
}
