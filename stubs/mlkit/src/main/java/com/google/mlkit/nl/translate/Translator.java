/*
 * Stand-in for Google ML Kit (com.google.mlkit:translate), which is not served here.
 * Only what com.obvomex.baselibrary.utils.AMSLanguageUtils uses. Models "download" at once,
 * translation returns the source text unchanged and language identification answers "und".
 */
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;

import java.io.Closeable;

/** Stand-in for ML Kit's Translator: one source-target language pair. */
public interface Translator extends Closeable {
    /** Makes sure both language models are present; here they are at once. */
    Task<Void> downloadModelIfNeeded();

    /** The translation of the text; here the text itself. */
    Task<String> translate(String text);

    @Override
    void close();
}
