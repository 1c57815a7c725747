/*
 * Wraps a submission kind in a bus event whose tag is the kind's enum position, so listeners can
 * tell submissions apart by type.
 */
package com.test.questions.library.event;

import com.syrovio.library.event.IBus;

public class SubmitQuestionInfoEvent implements IBus.IEvent {

    private Event mEvent;

    public SubmitQuestionInfoEvent(Event event){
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
        // Tags follow declaration order, e.g. SUBMIT_ERROR gives 1; reordering the constants
        // changes every tag, and a null event throws NullPointerException here.
        return mEvent.ordinal();
    }

    public enum Event{

         SUBMIT_HOMEWORK,//作业

         SUBMIT_ERROR,//错题

         SUBMIT_PRACTICE,//练习

         SUBMIT_EXAM,//考试
    }

}
