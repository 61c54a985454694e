package RenraFen;

// Caller-side state of EventPump: whether pumping is supported and required, and the busy flag released after a dispatch.
class Dispatcher {
    private boolean supported = true;
    private boolean dispatchRequired;
    private boolean busy = false;

    Dispatcher(boolean dispatchRequired) {
        this.dispatchRequired = dispatchRequired;
    }

    // 1 = dispatch from the system queue, 2 = push an own queue; set by the system property RenraFen.eventPumpMode.
    static int detectMode() {
        return Integer.getInteger("RenraFen.eventPumpMode", 2).intValue();
    }

    void setSupported(boolean supported) {
        this.supported = supported;
    }

    boolean isSupported() {
        return supported;
    }

    boolean isDispatchRequired() {
        return dispatchRequired;
    }

    synchronized void acquire() {
        busy = true;
    }

    synchronized void release() {
        busy = false;
        notifyAll();
    }

    synchronized boolean isBusy() {
        return busy;
    }
}
