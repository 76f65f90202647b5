/*
 * Stand-in for Google ML Kit (com.google.mlkit:language-id), which is not served here.
 * Only what com.obvomex.baselibrary.utils.AMSLanguageUtils uses. Models "download" at once,
 * translation returns the source text unchanged and language identification answers "und".
 */
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Tasks;

/** Stand-in for ML Kit's LanguageIdentification entry point. */
public final class LanguageIdentification {
    private LanguageIdentification() {
    }

    public static LanguageIdentifier getClient() {
        // Every text gets "und", whatever its language; ML Kit's identifier answers with the
        // detected language's tag when it is confident.
        return text -> Tasks.forResult(LanguageIdentifier.UNDETERMINED_LANGUAGE_TAG);
    }
}
