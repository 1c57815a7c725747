// Stands in for the app's backend (which can't be had here): the paths of online exams (/api/exam).
package backend.routes;

import backend.Routes;

/** The paths of online exams (/api/exam); seed data in stubs/server/data. */
public final class ExamRoutes {
    private ExamRoutes() {
    }

    public static void register(Routes r) {
    }
}
