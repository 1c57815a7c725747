/*
 * Base presenter that holds its view from construction until detachView and, if isBindEventBus
 * says so, stays registered on the event bus for that same span.
 */
package com.syrovio.library.net;

import com.syrovio.library.event.BusProvider;
import com.lzy.okgo.OkGo;

public abstract class BasePresenter<T extends BaseErrorView> {

    protected T mView;

    public BasePresenter(T mView) {
        this.mView = mView;
        // isBindEventBus is called from this constructor, so an override runs before the
        // subclass's own fields are initialised and must not depend on them.
        if (isBindEventBus()) {
            BusProvider.getEventBus().register(this);
        }
    }

    public void detachView() {
        if (isBindEventBus()) {
            BusProvider.getEventBus().unregister(this);
        }
        // Cancels the OkGo requests tagged with this presenter, so a request is cancelled here
        // only if it uses the presenter as its tag. After this call mView is null.
        OkGo.getInstance().cancelTag(this);
        mView = null;
    }

    /**
     * 是否绑定EventBus
     */
    protected boolean isBindEventBus() {
        return false;
    }
}
