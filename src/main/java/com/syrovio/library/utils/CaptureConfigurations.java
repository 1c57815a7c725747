package com.syrovio.library.utils;

/**
 * 视频压缩参数: the output size and bitrate for a source size and a quality level.
 */
public class CaptureConfigurations {

    /**
     * The longer side is scaled down to at most 1280 pixels ("HIGH") or 640 (any other quality),
     * keeping the aspect ratio and even sizes; smaller videos keep their size.
     */
    public static CaptureConfig getCaptureTranscode(Integer width, Integer height, String quality) {
        boolean high = "HIGH".equals(quality);
        int maxSide = high ? 1280 : 640;
        int bitrate = high ? 2000 * 1000 : 800 * 1000;
        int w = width;
        int h = height;
        int longer = Math.max(w, h);
        if (longer > maxSide) {
            w = w * maxSide / longer;
            h = h * maxSide / longer;
        }
        return new CaptureConfig(w / 2 * 2, h / 2 * 2, bitrate);
    }

    public static class CaptureConfig {
        private final int dstWidth;
        private final int dstHeight;
        private final int dstBitrate;

        CaptureConfig(int dstWidth, int dstHeight, int dstBitrate) {
            this.dstWidth = dstWidth;
            this.dstHeight = dstHeight;
            this.dstBitrate = dstBitrate;
        }

        public int getDstWidth() {
            return dstWidth;
        }

        public int getDstHeight() {
            return dstHeight;
        }

        public int getDstBitrate() {
            return dstBitrate;
        }

        @Override
        public String toString() {
            return "width:" + dstWidth + " ,height:" + dstHeight + " ,bitrate:" + dstBitrate;
        }
    }
}
