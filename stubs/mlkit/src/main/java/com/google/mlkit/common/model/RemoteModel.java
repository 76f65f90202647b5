/*
 * Stand-in for Google ML Kit (com.google.mlkit:common, part of its translate library), which is not served here.
 * Only what com.obvomex.baselibrary.utils.AMSLanguageUtils uses. Models "download" at once,
 * translation returns the source text unchanged and language identification answers "und".
 */
package com.google.mlkit.common.model;

/** Stand-in for ML Kit's RemoteModel: a model that is downloaded on demand. */
public abstract class RemoteModel {
    /** Key that identifies the model among the downloaded ones. */
    public abstract String getUniqueModelNameForPersist();
}
