/*
 * Stand-in for Google ML Kit (com.google.mlkit:language-id), which is not served here.
 * Only what com.obvomex.baselibrary.utils.AMSLanguageUtils uses. Models "download" at once,
 * translation returns the source text unchanged and language identification answers "und".
 */
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;

/** Stand-in for ML Kit's LanguageIdentifier. */
public interface LanguageIdentifier {
    /** Tag of the answer when no language could be identified. */
    String UNDETERMINED_LANGUAGE_TAG = "und";

    /** The most likely language of the text; here always {@link #UNDETERMINED_LANGUAGE_TAG}. */
    Task<String> identifyLanguage(String text);
}
