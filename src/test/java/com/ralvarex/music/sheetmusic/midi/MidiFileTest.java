package com.ralvarex.music.sheetmusic.midi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class MidiFileTest {
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void readsNotesTempoAndTimeSignature() {
        byte[] track = bytes(
                0x00, 0xFF, 0x51, 0x03, 0x07, 0xA1, 0x20,       // tempo 500000 us a quarter
                0x00, 0xFF, 0x58, 0x04, 0x03, 0x02, 0x18, 0x08, // 3/4
                0x00, 0xC0, 0x05,                               // program change: one data byte
                0x00, 0x90, 0x3C, 0x40,                         // C4 on at 0
                0x60, 0x3C, 0x00,                               // running status, velocity 0: off at 96
                0x00, 0x43, 0x40,                               // running status: G4 on at 96
                0x81, 0x40, 0x80, 0x43, 0x00,                   // two-byte delta 192: off at 288
                0x00, 0xFF, 0x2F, 0x00);
        byte[] head = bytes('M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 0x60,
                'M', 'T', 'r', 'k', 0, 0, 0, track.length);
        byte[] data = new byte[head.length + track.length];
        System.arraycopy(head, 0, data, 0, head.length);
        System.arraycopy(track, 0, data, head.length, track.length);

        assertTrue(MidiFile.hasMidiHeader(data));
        MidiFile file = new MidiFile(data, "song.mid");
        assertEquals(96, file.getTicksPerQuarter());
        assertEquals(500000, file.getTempo());
        assertEquals(3, file.getNumerator());
        assertEquals(4, file.getDenominator());
        List<MidiFile.Note> notes = file.getNotes();
        assertEquals(2, notes.size());
        assertEquals(60, notes.get(0).number);
        assertEquals(0, notes.get(0).startTime);
        assertEquals(96, notes.get(0).duration);
        assertEquals(67, notes.get(1).number);
        assertEquals(96, notes.get(1).startTime);
        assertEquals(192, notes.get(1).duration);
        assertFalse(MidiFile.hasMidiHeader(bytes('R', 'I', 'F', 'F', 0, 0)));
    }
}
