/*
 * Wraps one Event constant with a progress value and an update flag as an IBus.IEvent, and getTag
 * reports the constant's ordinal as the event's tag.
 */
package com.syrovio.circle.library.event;

import com.syrovio.library.event.IBus;

public class PublishInfoEvent implements IBus.IEvent {

    /**
     * Order matters because getTag returns ordinal(): inserting, removing or reordering a constant
     * changes the tag of every constant after it.
     */
    public enum Event {
        CREATE_CIRCLER,
        CREATE_QUESTIOM,
        QUESTION_ANSWER,
        CREATE_WORK,
        DELECT_CIRCLER_INFO,
        DELECT_WORK_INFO,
        DELECT_QUESTION_INFO,

        VIDEO_PUBLIC_START,
        VIDEO_PUBLIC_PROGRESS,
        VIDEO_PUBLIC_FILE,
        VIDEO_PUBLIC_SUCCESS,
    }

    private Event mEvent;
    private int progress;
    /**
     * Starts at 50 and nothing here assigns it again, so getCompressProgress returns 50 for each
     * instance.
     */
    private int compressProgress = 50;

    private boolean isUpdate;

    public PublishInfoEvent(Event event) {
        this.mEvent = event;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getCompressProgress() {
        return compressProgress;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public Event getEvent() {
        return mEvent;
    }

    public void setEvent(Event event) {
        this.mEvent = event;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public int getTag() {
        // Throws NullPointerException if the event is null; e.g. VIDEO_PUBLIC_START gives 7.
        return mEvent.ordinal();
    }
}
