// Stand-in for the HST meeting-room SDK's resource helper (com.inpor.manager.util), which no registry serves.
package com.inpor.manager.util;

import android.app.Application;

import androidx.core.content.ContextCompat;

public class ResUtils {
    /** A colour of the running app's resources. */
    public static int getColor(int colorId) {
        return ContextCompat.getColor(application(), colorId);
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
