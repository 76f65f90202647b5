/*
 * Stand-in for Google ML Kit (com.google.mlkit:translate), which is not served here.
 * Only what com.obvomex.baselibrary.utils.AMSLanguageUtils uses. Models "download" at once,
 * translation returns the source text unchanged and language identification answers "und".
 */
package com.google.mlkit.nl.translate;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Stand-in for ML Kit's TranslateLanguage: the language codes that translation supports. */
public final class TranslateLanguage {
    private static final List<String> ALL = Arrays.asList(
            "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es",
            "et", "fa", "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is",
            "it", "ja", "ka", "kn", "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl",
            "pt", "ro", "ru", "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl", "tr", "uk",
            "ur", "vi", "zh");

    private TranslateLanguage() {
    }

    /** The supported code for a BCP-47 tag ("fr-FR" gives "fr"), or null when unsupported. */
    public static String fromLanguageTag(String languageTag) {
        if (languageTag == null) {
            return null;
        }
        String code = Locale.forLanguageTag(languageTag.replace('_', '-')).getLanguage();
        if ("iw".equals(code)) {
            code = "he";
        } else if ("in".equals(code)) {
            code = "id";
        }
        return ALL.contains(code) ? code : null;
    }
}
