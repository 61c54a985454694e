package RenraFen;

// The query engine that evaluates functions, as a function sees it: it gives the log to report to.
public interface EvalEngine {
    EventLog getEventLog();
}
