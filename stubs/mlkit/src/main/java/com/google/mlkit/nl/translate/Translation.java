/*
 * Stand-in for Google ML Kit (com.google.mlkit:translate), which is not served here.
 * Only what com.obvomex.baselibrary.utils.AMSLanguageUtils uses. Models "download" at once,
 * translation returns the source text unchanged and language identification answers "und".
 */
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;

/** Stand-in for ML Kit's Translation entry point. */
public final class Translation {
    private Translation() {
    }

    public static Translator getClient(TranslatorOptions options) {
        return new Translator() {
            @Override
            public Task<Void> downloadModelIfNeeded() {
                RemoteModelManager manager = RemoteModelManager.getInstance();
                DownloadConditions conditions = new DownloadConditions.Builder().build();
                manager.download(new TranslateRemoteModel.Builder(options.getSourceLanguage()).build(), conditions);
                return manager.download(new TranslateRemoteModel.Builder(options.getTargetLanguage()).build(), conditions);
            }

            @Override
            public Task<String> translate(String text) {
                return Tasks.forResult(text);
            }

            // Does nothing in this stub, unlike ML Kit, whose Translator.close frees the
            // translator's resources.
            @Override
            public void close() {
            }
        };
    }
}
