package com.google.mlkit.common.model;

/** Stand-in for ML Kit's DownloadConditions: no condition, downloads never wait. */
public class DownloadConditions {
    private DownloadConditions() {
    }

    public static class Builder {
        /**
         * Builds with no conditions, unlike ML Kit's builder, which can require Wi-Fi.
         */
        public DownloadConditions build() {
            return new DownloadConditions();
        }
    }
}
