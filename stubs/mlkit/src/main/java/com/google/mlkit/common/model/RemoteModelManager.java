/*
 * Stand-in for Google ML Kit (com.google.mlkit:common, part of its translate library), which is not served here.
 * Only what com.obvomex.baselibrary.utils.AMSLanguageUtils uses. Models "download" at once,
 * translation returns the source text unchanged and language identification answers "und".
 */
package com.google.mlkit.common.model;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for ML Kit's RemoteModelManager: "downloads" complete at once and are remembered. */
public class RemoteModelManager {
    private static final RemoteModelManager INSTANCE = new RemoteModelManager();
    private final Set<String> downloaded = Collections.synchronizedSet(new HashSet<>());

    public static RemoteModelManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the conditions and finishes at once; ML Kit's manager fetches the model and honours
     * them.
     */
    public Task<Void> download(RemoteModel model, DownloadConditions conditions) {
        downloaded.add(model.getUniqueModelNameForPersist());
        return Tasks.forResult(null);
    }

    /**
     * Knows only models "downloaded" in this process; ML Kit keeps downloaded models on the
     * device.
     */
    public Task<Boolean> isModelDownloaded(RemoteModel model) {
        return Tasks.forResult(downloaded.contains(model.getUniqueModelNameForPersist()));
    }
}
