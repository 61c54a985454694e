package RenraFen;

// Events of a WorkerQueue: connection, the list of commands ready, each command enqueued, failed or completed, messages.
public interface WorkerListener {
    void onConnection(WorkerQueue queue);

    void onDisconnection(WorkerQueue queue);

    void onWorkerListReady(WorkerQueue queue);

    void onWorkerEnqueued(WorkerQueue queue, DataSourceCommand command);

    void onWorkerFault(WorkerQueue queue, DataSourceCommand command, Exception exp);

    void onWorkerCompleted(WorkerQueue queue, DataSourceCommand command);

    void onMessage(String message);
}
