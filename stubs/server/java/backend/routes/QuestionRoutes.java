// Stands in for the app's backend (which can't be had here): the paths of the question bank (practice papers, answers, reports, collections).
package backend.routes;

import backend.Routes;

/** The paths of the question bank (practice papers, answers, reports, collections); seed data in stubs/server/data. */
public final class QuestionRoutes {
    private QuestionRoutes() {
    }

    public static void register(Routes r) {
    }
}
