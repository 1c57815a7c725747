package com.ralvarex.music.sheetmusic.view;

/**
 * Player controls that callers use without depending on a concrete player class.
 */
public interface IMidiPlayer {
    /** Pause the midi player */
    public void Pause();

    /** Return true if the MidiPlayer is in midi mode */
    public boolean isInMidiMode();

    /** Return true if this Midi player is shown */
    public boolean isShown();

    /** Move the player to the clicked position (newX, newY). */
    public void MoveToClicked(int newX, int newY);
}
