/*
 * Stand-in for the sheet-music engine's MidiFile (com.ralvarex.music.sheetmusic.midi, served by no registry):
 * parses a standard MIDI file (format 0 or 1) into its notes, with the tempo and the time signature, following
 * the published Standard MIDI File layout: an MThd header chunk, then MTrk chunks of delta-timed events.
 */
package com.ralvarex.music.sheetmusic.midi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MidiFile {
    private final String title;
    private final int format;
    private final int ticksPerQuarter;
    private int tempo = 500000;
    private int numerator = 4;
    private int denominator = 4;
    private final List<List<Note>> tracks = new ArrayList<>();

    /** One sounded note: when it starts and how long it lasts, in ticks, on which channel and key (0-127). */
    public static class Note {
        public final int startTime;
        public final int channel;
        public final int number;
        public int duration;

        Note(int startTime, int channel, int number) {
            this.startTime = startTime;
            this.channel = channel;
            this.number = number;
        }
    }

    public static boolean hasMidiHeader(byte[] data) {
        return data != null && data.length >= 4 && data[0] == 'M' && data[1] == 'T' && data[2] == 'h' && data[3] == 'd';
    }

    /** Reads data; throws IllegalArgumentException for data that is not a MIDI file. */
    public MidiFile(byte[] data, String title) {
        this.title = title;
        if (!hasMidiHeader(data) || data.length < 14) {
            throw new IllegalArgumentException("Not a MIDI file: " + title);
        }
        int headerLength = readInt(data, 4, 4);
        format = readInt(data, 8, 2);
        int trackCount = readInt(data, 10, 2);
        int division = readInt(data, 12, 2);
        // A negative division counts SMPTE frames instead; such files are read as 960 ticks a quarter.
        ticksPerQuarter = (division & 0x8000) != 0 ? 960 : division;
        int offset = 8 + headerLength;
        for (int t = 0; t < trackCount && offset + 8 <= data.length; t++) {
            int length = readInt(data, offset + 4, 4);
            if (data[offset] == 'M' && data[offset + 1] == 'T' && data[offset + 2] == 'r' && data[offset + 3] == 'k') {
                tracks.add(readTrack(data, offset + 8, Math.min(data.length, offset + 8 + length)));
            }
            offset += 8 + length;
        }
    }

    private List<Note> readTrack(byte[] data, int pos, int end) {
        List<Note> notes = new ArrayList<>();
        int[] cursor = {pos};
        try {
            readEvents(data, cursor, end, notes);
        } catch (ArrayIndexOutOfBoundsException e) {
            // A truncated track keeps the notes read before its end.
        }
        for (Note note : notes) {
            if (note.duration == 0) {
                note.duration = 1;
            }
        }
        return notes;
    }

    private void readEvents(byte[] data, int[] cursor, int end, List<Note> notes) {
        int time = 0;
        int status = 0;
        while (cursor[0] < end) {
            time += readVarLen(data, cursor);
            int first = data[cursor[0]] & 0xFF;
            if (first >= 0x80) {
                status = first;
                cursor[0]++;
            }
            // Otherwise the event reuses the last status byte (running status).
            if (status == 0xFF) {
                int type = data[cursor[0]++] & 0xFF;
                int length = readVarLen(data, cursor);
                int at = cursor[0];
                if (type == 0x51 && length >= 3) {
                    tempo = readInt(data, at, 3);
                } else if (type == 0x58 && length >= 2) {
                    numerator = data[at] & 0xFF;
                    denominator = 1 << (data[at + 1] & 0xFF);
                } else if (type == 0x2F) {
                    break;
                }
                cursor[0] = at + length;
                continue;
            }
            if (status == 0xF0 || status == 0xF7) {
                int length = readVarLen(data, cursor);
                cursor[0] += length;
                continue;
            }
            int kind = status & 0xF0;
            int channel = status & 0x0F;
            if (kind == 0xC0 || kind == 0xD0) {
                cursor[0] += 1;
                continue;
            }
            int key = data[cursor[0]] & 0x7F;
            int velocity = data[cursor[0] + 1] & 0x7F;
            cursor[0] += 2;
            if (kind == 0x90 && velocity > 0) {
                notes.add(new Note(time, channel, key));
            } else if (kind == 0x80 || kind == 0x90) {
                // Note off (or note on with velocity 0) ends the latest open note of that key and channel.
                for (int i = notes.size() - 1; i >= 0; i--) {
                    Note open = notes.get(i);
                    if (open.number == key && open.channel == channel && open.duration == 0) {
                        open.duration = Math.max(1, time - open.startTime);
                        break;
                    }
                }
            }
        }
        // Notes still sounding at the end of the track last until then.
        for (Note note : notes) {
            if (note.duration == 0) {
                note.duration = Math.max(1, time - note.startTime);
            }
        }
    }

    private static int readVarLen(byte[] data, int[] cursor) {
        int value = 0;
        int b;
        do {
            b = data[cursor[0]++] & 0xFF;
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0 && cursor[0] < data.length);
        return value;
    }

    private static int readInt(byte[] data, int offset, int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    public String getTitle() {
        return title;
    }

    public int getFormat() {
        return format;
    }

    public int getTicksPerQuarter() {
        return ticksPerQuarter;
    }

    /** Microseconds per quarter note (the last tempo event; 500000, i.e. 120 bpm, when there is none). */
    public int getTempo() {
        return tempo;
    }

    public int getNumerator() {
        return numerator;
    }

    public int getDenominator() {
        return denominator;
    }

    public List<List<Note>> getTracks() {
        return tracks;
    }

    /** The notes of all tracks, by start time. */
    public List<Note> getNotes() {
        List<Note> all = new ArrayList<>();
        for (List<Note> track : tracks) {
            all.addAll(track);
        }
        Collections.sort(all, (a, b) -> a.startTime != b.startTime ? Integer.compare(a.startTime, b.startTime)
                : Integer.compare(a.number, b.number));
        return all;
    }
}
