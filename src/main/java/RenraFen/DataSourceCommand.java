package RenraFen;

// A unit of work a WorkerQueue runs on one of its threads.
public interface DataSourceCommand {
    void execute(CommandParams params) throws Exception;
}
