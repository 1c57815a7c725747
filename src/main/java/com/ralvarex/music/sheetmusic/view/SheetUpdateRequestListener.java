package com.ralvarex.music.sheetmusic.view;

/**
 * Carries no data; the implementer decides what to redraw.
 */
public interface SheetUpdateRequestListener {

    /* called when an update of the sheet music is requested */
    void onSheetUpdateRequest();
}
