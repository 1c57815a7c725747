package com.syrovio.library.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 媒体文件类型判断, by the extension of a path or URL.
 */
public class MediaFile {

    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList(
            "mp3", "m4a", "aac", "wav", "amr", "ogg", "wma", "flac", "mid", "midi", "3gpp"));
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList(
            "mp4", "m4v", "3gp", "mov", "avi", "flv", "mkv", "wmv", "webm", "ts", "m3u8", "mpeg", "mpg"));

    public static boolean isAudioFileType(String path) {
        return AUDIO.contains(extension(path));
    }

    public static boolean isVideoFileType(String path) {
        return VIDEO.contains(extension(path));
    }

    static String extension(String path) {
        if (path == null) {
            return "";
        }
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int dot = path.lastIndexOf('.', end - 1);
        int slash = path.lastIndexOf('/', end - 1);
        if (dot < 0 || dot < slash) {
            return "";
        }
        return path.substring(dot + 1, end).toLowerCase(Locale.ROOT);
    }
}
