// Stands in for the app's backend (which can't be had here): the paths of the personal centre, orders, coupons, points and settings.
package backend.routes;

import backend.Routes;

/** The paths of the personal centre, orders, coupons, points and settings; seed data in stubs/server/data. */
public final class PersonRoutes {
    private PersonRoutes() {
    }

    public static void register(Routes r) {
    }
}
