// Stand-in for ARouter (com.alibaba.android.arouter): the served 1.5.2 needs the old support library at run time.
package com.alibaba.android.arouter.launcher;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

/** Routes are the activities of the app's manifest that carry @Route(path = ...). */
public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private Map<String, Class<?>> routes;

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** The activity routed to path, or null. The manifest is read once. */
    public synchronized Class<?> find(Context context, String path) {
        if (routes == null) {
            Map<String, Class<?>> found = new HashMap<>();
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info.activities != null) {
                    for (ActivityInfo activity : info.activities) {
                        try {
                            Class<?> cls = Class.forName(activity.name, false, context.getClassLoader());
                            Route route = cls.getAnnotation(Route.class);
                            if (route != null) found.put(route.path(), cls);
                        } catch (ClassNotFoundException | LinkageError e) {
                            // an activity of the manifest that is not built: no route
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            routes = found;
        }
        return routes.get(path);
    }
}
