// Stands in for the app's backend (which can't be had here): the paths of courses, teachers, news and course purchase.
package backend.routes;

import backend.Routes;

/** The paths of courses, teachers, news and course purchase; seed data in stubs/server/data. */
public final class CourseRoutes {
    private CourseRoutes() {
    }

    public static void register(Routes r) {
    }
}
