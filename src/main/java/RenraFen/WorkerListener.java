package RenraFen;

// Events of a WorkerQueue: connection, the list of commands ready, each command enqueued, failed or completed, messages.
public interface WorkerListener {
    void onConnection(WorkerQueue conn);

    void onDisconnection(WorkerQueue conn);

    void onWorkerListReady(WorkerQueue conn);

    void onWorkerEnqueued(WorkerQueue conn, DataSourceCommand rkr);

    void onWorkerFault(WorkerQueue conn, DataSourceCommand rkr, Exception exp);

    void onWorkerCompleted(WorkerQueue conn, DataSourceCommand rkr);

    void onMessage(String ctx);
}
