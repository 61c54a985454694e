package RenraFen;

// The parameters a WorkerQueue hands a command: the queue running it and the command's position in it.
public class CommandParams {
    private final WorkerQueue queue;
    private final int index;

    public CommandParams(WorkerQueue queue, int index) {
        this.queue = queue;
        this.index = index;
    }

    public WorkerQueue getQueue() {
        return queue;
    }

    public int getIndex() {
        return index;
    }
}
