/*
 * Runs each step in array order and adds its byte count to a running total that is never reset, so
 * repeated runs accumulate.
 */
package RenraFen;

final class CompositeStepRunner implements CommandResult {

    private final CommandResult[] runners;
    private long totalBytes;

    public CompositeStepRunner(CommandResult[] runners) {
        this.runners = runners;
        this.totalBytes = 0L;
    }

    @Override
    public void run() throws RuntimeException {
        for (int i = 0; i < runners.length; i++) {
            runners[i].run();
            totalBytes += runners[i].getTotalBytes();
        }
    }

    @Override
    public long getTotalBytes() {
        return totalBytes;
    }
}
