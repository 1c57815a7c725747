/*
 * Stand-in for the sheet-music engine's FileUri (com.ralvarex.music.sheetmusic.midi, served by no registry):
 * where a song comes from, and the name it is shown under.
 */
package com.ralvarex.music.sheetmusic.midi;

import android.net.Uri;

public class FileUri {
    private final Uri uri;
    private final String displayName;

    /** displayName may be null; the last part of the URI's path is shown then. */
    public FileUri(Uri uri, String displayName) {
        this.uri = uri;
        this.displayName = displayName;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public String toString() {
        if (displayName != null) {
            return displayName;
        }
        String last = uri == null ? null : uri.getLastPathSegment();
        return last != null ? last : String.valueOf(uri);
    }
}
