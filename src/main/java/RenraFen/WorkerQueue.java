package RenraFen;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs commands on a pool of threads and tells a listener of each command's end or fault.
public class WorkerQueue {
    private final WorkerListener listener;
    private final ExecutorService pool;
    private int count;

    public WorkerQueue(WorkerListener listener, int threads) {
        this.listener = listener;
        this.pool = Executors.newFixedThreadPool(Math.max(1, threads));
        listener.onConnection(this);
    }

    public void enqueue(final DataSourceCommand command) {
        final CommandParams params = new CommandParams(this, count++);
        listener.onWorkerEnqueued(this, command);
        pool.submit(new Runnable() {
            public void run() {
                try {
                    command.execute(params);
                    listener.onWorkerCompleted(WorkerQueue.this, command);
                } catch (Exception ex) {
                    listener.onWorkerFault(WorkerQueue.this, command, ex);
                }
            }
        });
    }

    public void shutdown() {
        pool.shutdownNow();
        listener.onDisconnection(this);
    }
}
