/*
 * Event-bus message carrying one Event value; getTag returns its ordinal, so REVISED_INFO gives
 * tag 0, and a null event would throw.
 */
package com.sollenia.art.exam.event;

import com.syrovio.library.event.IBus;

public class PersonInfoEvent implements IBus.IEvent {
    public enum Event {
        REVISED_INFO,
    }

    private Event mEvent;

    public PersonInfoEvent(Event event) {
        mEvent = event;
    }

    public Event getEvent() {
        return mEvent;
    }

    public void setEvent(Event event) {
        mEvent = event;
    }

    @Override
    public int getTag() {
        return mEvent.ordinal();
    }
}
