package RenraFen;

import java.awt.AWTEvent;
import java.awt.EventQueue;

// Event queue pushed by EventPump so pending events can be dispatched from the pumping thread.
class PumpEventQueue extends EventQueue {
    @Override
    public void dispatchEvent(AWTEvent event) {
        if (!(event instanceof WakeupEvent)) {
            super.dispatchEvent(event);
        }
    }
}
