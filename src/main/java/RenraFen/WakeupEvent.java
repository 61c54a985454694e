package RenraFen;

import java.awt.AWTEvent;

// Empty AWT event posted to wake the pumped queue when it has nothing pending.
class WakeupEvent extends AWTEvent {
    WakeupEvent() {
        super(new Object(), AWTEvent.RESERVED_ID_MAX + 1);
    }
}
