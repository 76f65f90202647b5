package app.callbacks;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Run under the guard when there is no network: the context is scheduled again for the next
 * attempt instead of uploading now.
 */
public final class OfflineUploadSection implements SynchronizationGuard.CriticalSection<Object> {
    public final ViewModelFactory uploader;
    public final TransportContext transportContext;
    public final int attempt;

    public OfflineUploadSection(ViewModelFactory uploader, TransportContext transportContext, int attempt) {
        this.uploader = uploader;
        this.transportContext = transportContext;
        this.attempt = attempt;
    }

    @Override
    public final Object execute() {
        // The context is rescheduled with the next attempt number; for example, a section built
        // with attempt 2 schedules attempt 3.
        this.uploader.workScheduler.schedule(this.transportContext, this.attempt + 1);
        // There is no result to give back, so the guard receives null.
        return null;
    }
}
