// Stands in for the app's backend (which can't be had here): the paths of the circle (moments, questions, works, comments, likes, messages).
package backend.routes;

import backend.Routes;

/** The paths of the circle (moments, questions, works, comments, likes, messages); seed data in stubs/server/data. */
public final class CircleRoutes {
    private CircleRoutes() {
    }

    public static void register(Routes r) {
    }
}
