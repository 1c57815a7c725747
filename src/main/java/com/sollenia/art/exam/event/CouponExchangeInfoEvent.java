/*
 * Event-bus message carrying one Event value; getTag returns its ordinal, so COUPON_EXCHANGE gives
 * tag 0, and a null event would throw.
 */
package com.sollenia.art.exam.event;

import com.syrovio.library.event.IBus;

public class CouponExchangeInfoEvent implements IBus.IEvent {

    public enum Event {
        COUPON_EXCHANGE,
    }

    private Event mEvent;

    public CouponExchangeInfoEvent(Event event) {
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
