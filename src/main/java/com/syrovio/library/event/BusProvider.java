package com.syrovio.library.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线: the one IBus of the app, over greenrobot's default EventBus.
 */
public class BusProvider {

    private static IBus bus;

    public static IBus getEventBus() {
        if (bus == null) {
            synchronized (BusProvider.class) {
                if (bus == null) {
                    bus = new GreenRobotBus(EventBus.getDefault());
                }
            }
        }
        return bus;
    }

    /**
     * Registering is idempotent: BaseActivity registers on every onStart, and EventBus itself
     * throws on a second register of the same subscriber.
     */
    private static class GreenRobotBus implements IBus {
        private final EventBus eventBus;

        GreenRobotBus(EventBus eventBus) {
            this.eventBus = eventBus;
        }

        @Override
        public void register(Object subscriber) {
            if (!eventBus.isRegistered(subscriber)) {
                eventBus.register(subscriber);
            }
        }

        @Override
        public void unregister(Object subscriber) {
            if (eventBus.isRegistered(subscriber)) {
                eventBus.unregister(subscriber);
            }
        }

        @Override
        public void post(IEvent event) {
            eventBus.post(event);
        }

        @Override
        public void registerSticky(Object subscriber) {
            register(subscriber);
        }

        @Override
        public void postSticky(IEvent event) {
            eventBus.postSticky(event);
        }
    }
}
