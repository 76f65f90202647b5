/*
 * Holds what a datatransport upload pass needs, in final fields set once by the constructor: the
 * context, the event and client-health stores, the synchronization guard, the work scheduler and
 * the Uploader itself. Steps such as OfflineUploadSection read these fields directly, for example
 * to reschedule through workScheduler.
 */
package app.callbacks;

import android.content.Context;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * What the upload steps in this package read from datatransport's Uploader, whose own fields are
 * private: its context, stores, guard and scheduler. upload runs one attempt through Uploader's
 * public logAndUpdateState.
 */
public final class ViewModelFactory {
    public final Context context;
    public final EventStore eventStore;
    public final ClientHealthMetricsStore metricsStore;
    public final SynchronizationGuard guard;
    /**
     * OfflineUploadSection schedules through this with the attempt raised by one, so attempt 2 is
     * retried as 3.
     */
    public final WorkScheduler workScheduler;
    public final Uploader uploader;

    public ViewModelFactory(Context context, EventStore eventStore, ClientHealthMetricsStore metricsStore, SynchronizationGuard guard, WorkScheduler workScheduler, Uploader uploader) {
        this.context = context;
        this.eventStore = eventStore;
        this.metricsStore = metricsStore;
        this.guard = guard;
        this.workScheduler = workScheduler;
        this.uploader = uploader;
    }

    /**
     * Returns exactly what logAndUpdateState gives; this object keeps no state of its own.
     */
    public final BackendResponse upload(TransportContext transportContext, int attempt) {
        return this.uploader.logAndUpdateState(transportContext, attempt);
    }
}
