package app.callbacks;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

/**
 * What the reschedule step of MultiplexedAdapter reads from datatransport's WorkInitializer, whose
 * own fields are private: the event store and the work scheduler.
 */
public final class ContextRescheduler {
    public final EventStore store;
    public final WorkScheduler scheduler;

    /**
     * Both references are kept exactly as given and never replaced, and nothing checks them for
     * null.
     */
    public ContextRescheduler(EventStore store, WorkScheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
