/*
 * Wraps one Event constant as a bus event whose tag is derived from that constant.
 */
package com.quadalin.library.event;

import com.syrovio.library.event.IBus;

public class CurriculumInfoEvent implements IBus.IEvent {

    public enum Event{
        CURRICULUM_BUY,//课程购买
        CURRICULUM_COMMENT//课程提交评论
    }

    private Event mEvent;

    public CurriculumInfoEvent(Event event){
        mEvent = event;
    }

    public Event getEvent() {
        return mEvent;
    }

    public void setEvent(Event event) {
        mEvent = event;
    }

    /**
     * The tag is the constant's ordinal, so CURRICULUM_BUY gives 0 and CURRICULUM_COMMENT gives 1;
     * reordering the enum changes the tags, and a null event throws NullPointerException here.
     */
    @Override
    public int getTag() {
        return mEvent.ordinal();
    }
}
