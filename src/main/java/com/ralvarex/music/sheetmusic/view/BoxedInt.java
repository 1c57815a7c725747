package com.ralvarex.music.sheetmusic.view;

/** Class used to pass an integer as a parameter to a function */
class BoxedInt {
    /** The integer passed in */
    public int value;
}
