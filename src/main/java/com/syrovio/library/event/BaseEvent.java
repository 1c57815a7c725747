/*
 * Carries one event through the app's IBus. The action number, returned by getTag, lets
 * subscribers tell events apart, and up to two payload objects ride along unchanged.
 */
package com.syrovio.library.event;

/**
 * 通用事件: an int action plus up to two objects, posted by BaseActivity/BaseFragment.postEvent.
 */
public class BaseEvent implements IBus.IEvent {

    /**
     * Fixed for the event's life; the two object fields are set only by the constructors and have
     * no setters.
     */
    private final int action;
    private Object object1;
    private Object object2;

    public BaseEvent(int action) {
        this.action = action;
    }

    public BaseEvent(int action, Object object) {
        this.action = action;
        this.object1 = object;
    }

    public BaseEvent(int action, Object object1, Object object2) {
        this.action = action;
        this.object1 = object1;
        this.object2 = object2;
    }

    @Override
    public int getTag() {
        return action;
    }

    public Object getObject() {
        return object1;
    }

    public Object getObject2() {
        return object2;
    }
}
