// Stands in for the app's backend (which can't be had here): the paths of ear training and staff exercises (/exercise/knowledge).
package backend.routes;

import backend.Routes;

/** The paths of ear training and staff exercises (/exercise/knowledge); seed data in stubs/server/data. */
public final class ExerciseRoutes {
    private ExerciseRoutes() {
    }

    public static void register(Routes r) {
    }
}
