package RenraFen;

import java.util.List;

// The planner: runs the rewriting visitors and rules on a parsed statement in the order their code implies, collecting errors
public final class QueryPlanner {
    private QueryPlanner() {
    }

    public static void plan(QueryNode node, VisitContext visitContext, List<Exception> errors) throws Exception {
        if (!(node instanceof QueryStatement)) {
            return;
        }
    }
}
