/*
 * Event bus contract: subscribers register, unregister, and receive tagged events, with sticky
 * variants.
 */
package com.syrovio.library.event;

public interface IBus {
    interface IEvent {
        int getTag();
    }

    void register(Object subscriber);

    void unregister(Object subscriber);

    void post(IEvent event);

    void registerSticky(Object subscriber);

    void postSticky(IEvent event);

}
