/*
 * Stand-in for Google ML Kit (com.google.mlkit:translate), which is not served here.
 * Only what com.obvomex.baselibrary.utils.AMSLanguageUtils uses. Models "download" at once,
 * translation returns the source text unchanged and language identification answers "und".
 */
package com.google.mlkit.nl.translate;

import com.google.mlkit.common.model.RemoteModel;

/** Stand-in for ML Kit's TranslateRemoteModel: the translation model of one language. */
public class TranslateRemoteModel extends RemoteModel {
    private final String language;

    private TranslateRemoteModel(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public String getUniqueModelNameForPersist() {
        return "translate_" + language;
    }

    public static class Builder {
        private final String language;

        public Builder(String language) {
            this.language = language;
        }

        public TranslateRemoteModel build() {
            return new TranslateRemoteModel(language);
        }
    }
}
