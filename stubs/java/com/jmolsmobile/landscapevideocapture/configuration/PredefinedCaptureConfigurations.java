// Stand-in for landscapevideocapture (com.jmolsmobile.landscapevideocapture), which no registry serves: the sizes and qualities offered.
package com.jmolsmobile.landscapevideocapture.configuration;

public class PredefinedCaptureConfigurations {
    public enum CaptureResolution {
        RES_1080P(1920, 1080), RES_720P(1280, 720), RES_480P(640, 480);

        public final int width;
        public final int height;

        CaptureResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Bits per pixel per second of the recording. */
    public enum CaptureQuality {
        HIGH(20), MEDIUM(10), LOW(5);

        public final int bitsPerPixel;

        CaptureQuality(int bitsPerPixel) {
            this.bitsPerPixel = bitsPerPixel;
        }
    }
}
