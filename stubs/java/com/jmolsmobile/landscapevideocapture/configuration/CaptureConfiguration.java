// Stand-in for landscapevideocapture (com.jmolsmobile.landscapevideocapture), which no registry serves: the recording settings.
package com.jmolsmobile.landscapevideocapture.configuration;

import java.io.Serializable;

public class CaptureConfiguration implements Serializable {
    public final int width;
    public final int height;
    public final int bitrate;
    /** Seconds; 0 means no limit. */
    public final int maxDurationSecs;
    /** Megabytes; 0 means no limit. */
    public final int maxFileSizeMb;
    public final boolean showRecordingTime;

    private CaptureConfiguration(Builder b) {
        width = b.resolution.width;
        height = b.resolution.height;
        bitrate = b.resolution.width * b.resolution.height * b.quality.bitsPerPixel;
        maxDurationSecs = b.maxDuration;
        maxFileSizeMb = b.maxFileSize;
        showRecordingTime = b.showTime;
    }

    public static class Builder {
        private final PredefinedCaptureConfigurations.CaptureResolution resolution;
        private final PredefinedCaptureConfigurations.CaptureQuality quality;
        private int maxDuration;
        private int maxFileSize;
        private boolean showTime;

        public Builder(PredefinedCaptureConfigurations.CaptureResolution resolution,
                       PredefinedCaptureConfigurations.CaptureQuality quality) {
            this.resolution = resolution;
            this.quality = quality;
        }

        public Builder maxDuration(int seconds) {
            if (seconds <= 0) throw new IllegalArgumentException("maxDuration must be positive");
            maxDuration = seconds;
            return this;
        }

        public Builder maxFileSize(int megabytes) {
            if (megabytes <= 0) throw new IllegalArgumentException("maxFileSize must be positive");
            maxFileSize = megabytes;
            return this;
        }

        public Builder showRecordingTime() {
            showTime = true;
            return this;
        }

        public CaptureConfiguration build() {
            return new CaptureConfiguration(this);
        }
    }
}
