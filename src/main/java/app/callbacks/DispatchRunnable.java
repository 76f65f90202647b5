/*
 * The runnable does one of two jobs, chosen by kind. Kind 0 runs a cleanup section under the guard
 * and then uploads if the device is connected, or records the context through an offline section
 * otherwise. When the guard throws, it reschedules with the next attempt number, and it always
 * runs the done callback. Other kinds point the splash fragment's ad loader at the list item at
 * index and start a load, with a ChainedAction carrying the same position, list and default data.
 */
package app.callbacks;

import ads.NativeAdLoader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.fragment.app.FragmentActivity;
import app.fenteto.android.network.models.defaultData.AppMonetizationDataItem;
import app.fenteto.android.network.models.defaultData.DefaultData;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import home.ChainedAction;
import home.SplashFragment;
import java.util.ArrayList;
import app.transport.cct.MultiplexedAdapter;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object items;
    public final int index;
    public final Object extra;

    /**
     * The parameter order differs from the fields, with kind last: owner, items, index, extra.
     */
    public DispatchRunnable(Object obj, Object obj2, int index, Object obj3, int kind) {
        this.kind = kind;
        this.owner = obj;
        this.items = obj2;
        this.index = index;
        this.extra = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                TransportContext transportContext = (TransportContext) this.items;
                int attempt = this.index;
                Runnable onDone = (Runnable) this.extra;
                ViewModelFactory viewModelFactory = (ViewModelFactory) this.owner;
                SynchronizationGuard synchronizationGuard = viewModelFactory.guard;
                try {
                    EventStore eventStore = viewModelFactory.eventStore;
                    // This runs before the connectivity check, so it happens whether or not an
                    // upload follows; if it throws SynchronizationException, the upload is skipped
                    // and the catch reschedules.
                    synchronizationGuard.runCriticalSection(new MultiplexedAdapter(eventStore, 4));
                    // getActiveNetworkInfo returns null with no active network, so both null and
                    // not-connected lead to the offline section.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) viewModelFactory.context.getSystemService("connectivity")).getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        viewModelFactory.upload(transportContext, attempt);
                    } else {
                        synchronizationGuard.runCriticalSection(new OfflineUploadSection(viewModelFactory, transportContext, attempt));
                    }
                } catch (SynchronizationException unused) {
                    WorkScheduler workScheduler = viewModelFactory.workScheduler;
                    // Only SynchronizationException is caught; a failing attempt 2 is rescheduled
                    // as attempt 3. Other exceptions propagate, but only after the finally block
                    // runs.
                    attempt++;
                    workScheduler.schedule(transportContext, attempt);
                } finally {
                    // onDone runs after an upload, after an offline record, after rescheduling,
                    // and before any other exception leaves run.
                    onDone.run();
                }
                break;
            }
            default: {
                NativeAdLoader loader = ((SplashFragment) this.owner).getLoader();
                // An index outside the list throws IndexOutOfBoundsException here, before the
                // loader's ad unit id changes or any load starts.
                loader.adUnitId = ((AppMonetizationDataItem) ((ArrayList) this.items).get(this.index)).getAndroid_ad_unit_id();
                FragmentActivity fragmentActivityRequireActivity = ((SplashFragment) this.owner).requireActivity();
                ChainedAction chainedAction = new ChainedAction((SplashFragment) this.owner, this.index, (ArrayList) this.items, (DefaultData) this.extra);
                ((SplashFragment) this.owner).getLoader().load(fragmentActivityRequireActivity, chainedAction);
                break;
            }
        }
    }
}
