// Stands in for the app's backend (which can't be had here): the paths of practice, papers, art resources, classes and homework.
package backend.routes;

import backend.Routes;

/** The paths of practice, papers, art resources, classes and homework; seed data in stubs/server/data. */
public final class PracticeRoutes {
    private PracticeRoutes() {
    }

    public static void register(Routes r) {
    }
}
