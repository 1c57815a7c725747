// Stands in for the app's backend (which can't be had here): the paths of home and main messages (home config, popups, check-in, unread badges).
package backend.routes;

import backend.Routes;

/** The paths of home and main messages (home config, popups, check-in, unread badges); seed data in stubs/server/data. */
public final class HomeRoutes {
    private HomeRoutes() {
    }

    public static void register(Routes r) {
    }
}
