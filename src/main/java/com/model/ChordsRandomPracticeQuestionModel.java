/*
 * Holds one practice question as three nested parts: piano, keyboard and knowledge data. Every
 * value is read and written only through plain getter and setter pairs, with no checks,
 * conversions or copying between them. The outer class and all three nested classes implement
 * Serializable, so a whole question can go through Java serialization, provided every List placed
 * in it is itself serializable. No setter depends on another, so the fields can be filled in any
 * order.
 */
package com.model;

import java.io.Serializable;
import java.util.List;

/**
 * The three parts are independent objects, and any of them stays null until its setter is called,
 * so callers must handle a missing part.
 */
public class ChordsRandomPracticeQuestionModel implements Serializable {

    /**
     * Object fields start as null, and the only way they are assigned is through their setters.
     */
    private PianoBean piano;
    private KeyboradBean keyborad;
    private KnowledgeBean knowledge;


    public PianoBean getPiano() {
        return piano;
    }

    public void setPiano(PianoBean piano) {
        this.piano = piano;
    }

    public KeyboradBean getKeyborad() {
        return keyborad;
    }

    public void setKeyborad(KeyboradBean keyborad) {
        this.keyborad = keyborad;
    }

    public KnowledgeBean getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(KnowledgeBean knowledge) {
        this.knowledge = knowledge;
    }


    /**
     * Pairs a name string with an int position; an unset base_pos reads as 0, which cannot be told
     * apart from an explicit 0.
     */
    public static class PianoBean implements Serializable {

        private String base_name;
        private int base_pos;

        public String getBase_name() {
            return base_name;
        }

        public void setBase_name(String base_name) {
            this.base_name = base_name;
        }

        public int getBase_pos() {
            return base_pos;
        }

        public void setBase_pos(int base_pos) {
            this.base_pos = base_pos;
        }
    }

    /**
     * Pairs a type string with a list of strings; the list is kept by reference, not copied.
     */
    public static class KeyboradBean implements Serializable {

        private String type;
        private List<String> scope;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getScope() {
            return scope;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show up through getScope,
         * and null is accepted.
         */
        public void setScope(List<String> scope) {
            this.scope = scope;
        }
    }

    /**
     * Carries the question's knowledge data as many independent fields; the int fields default to
     * 0 and the String and List fields default to null.
     */
    public static class KnowledgeBean implements Serializable {

        private String piano_name;
        private String title;
        private int piano_pos;
        private String note;
        private String clef;
        private String midi;
        private String key;
        private String intervals;
        private String nice_name;
        private String note_start;
        private String note_end;
        private String type;
        /**
         * The answer is a plain String set like any other field; nothing here compares it with the
         * other fields.
         */
        private String answer;
        /**
         * No ordering between note_start_pos and note_end_pos is enforced, so a start of 5 with an
         * end of 2 is stored as given.
         */
        private int note_start_pos;
        private int note_end_pos;

        /**
         * Both lists are kept as handed in; if a list's implementation is not serializable,
         * serializing the object throws NotSerializableException.
         */
        private List<Integer> piano_pos_list;
        private List<String> note_list;

        /**
         * The scale values are Strings, unlike the int position fields, so no numeric form is
         * checked here.
         */
        private List<String> scale;
        private String scale_name;
        /**
         * Held as a String, so a value such as "3" is stored as text and any arithmetic needs
         * parsing elsewhere.
         */
        private String scale_number;
        private String key_number;
        private String key_name;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getPiano_name() {
            return piano_name;
        }

        public void setPiano_name(String piano_name) {
            this.piano_name = piano_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPiano_pos() {
            return piano_pos;
        }

        public void setPiano_pos(int piano_pos) {
            this.piano_pos = piano_pos;
        }

        public List<Integer> getPiano_pos_list() {
            return piano_pos_list;
        }

        /**
         * Keeps a reference to the caller's list rather than a copy, so edits the caller makes
         * afterwards change this object too.
         */
        public void setPiano_pos_list(List<Integer> piano_pos_list) {
            this.piano_pos_list = piano_pos_list;
        }

        public int getNote_start_pos() {
            return note_start_pos;
        }

        public void setNote_start_pos(int note_start_pos) {
            this.note_start_pos = note_start_pos;
        }

        public int getNote_end_pos() {
            return note_end_pos;
        }

        public void setNote_end_pos(int note_end_pos) {
            this.note_end_pos = note_end_pos;
        }

        public List<String> getScale() {
            return scale;
        }

        public void setScale(List<String> scale) {
            this.scale = scale;
        }

        public String getScale_name() {
            return scale_name;
        }

        public void setScale_name(String scale_name) {
            this.scale_name = scale_name;
        }

        public String getScale_number() {
            return scale_number;
        }

        public void setScale_number(String scale_number) {
            this.scale_number = scale_number;
        }

        public String getKey_number() {
            return key_number;
        }

        public void setKey_number(String key_number) {
            this.key_number = key_number;
        }

        public String getKey_name() {
            return key_name;
        }

        public void setKey_name(String key_name) {
            this.key_name = key_name;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getClef() {
            return clef;
        }

        public void setClef(String clef) {
            this.clef = clef;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getIntervals() {
            return intervals;
        }

        public void setIntervals(String intervals) {
            this.intervals = intervals;
        }

        public String getMidi() {
            return midi;
        }

        public void setMidi(String midi) {
            this.midi = midi;
        }

        public String getNice_name() {
            return nice_name;
        }

        public void setNice_name(String nice_name) {
            this.nice_name = nice_name;
        }

        public String getNote_end() {
            return note_end;
        }

        public void setNote_end(String note_end) {
            this.note_end = note_end;
        }

        public String getNote_start() {
            return note_start;
        }

        public void setNote_start(String note_start) {
            this.note_start = note_start;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Returns the stored list itself, so adding or removing elements through it changes this
         * object's note_list.
         */
        public List<String> getNote_list() {
            return note_list;
        }

        /**
         * Replaces the whole reference; passing null clears the list, and a later getNote_list
         * then returns null.
         */
        public void setNote_list(List<String> note_list) {
            this.note_list = note_list;
        }
    }
}
