// Stand-in for ARouter (com.alibaba.android.arouter): the served 1.5.2 needs the old support library at run time.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

/** A route path with the extras to hand to its activity. */
public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    /** Starts the activity whose @Route path matches, with the extras; an unknown path is logged and ignored. */
    public Object navigation(Context context) {
        Class<?> target = ARouter.getInstance().find(context, path);
        if (target == null) {
            Log.w("ARouter", "No activity has @Route(path = \"" + path + "\")");
            return null;
        }
        Intent intent = new Intent(context, target).putExtras(extras);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return null;
    }
}
