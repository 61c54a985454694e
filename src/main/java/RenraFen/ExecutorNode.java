package RenraFen;

// A query a data source is ready to run: run gives its result
public interface ExecutorNode {
    ResultTable run() throws Exception;
}
