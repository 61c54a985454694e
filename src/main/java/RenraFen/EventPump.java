/*
 * Pumps AWT events for a Dispatcher through static state shared across the process. The first call
 * only sets up the queue and returns; later calls dispatch. In mode 1 the system queue is used and
 * each call dispatches at most one event. Other modes push a PumpEventQueue and drain it from the
 * dispatch thread.
 */
package RenraFen;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.awt.Toolkit;

class EventPump {

	public static EventQueue queue = null;
	public static Thread dispatchThread = null;
	public static int mode = Dispatcher.detectMode();
	private static final AWTEvent wakeEvent = new WakeupEvent();
	
	
	public static void pump(Dispatcher dispatcher) {
		
		if (queue == null) {
			EventQueue systemQueue = null;
			try {
				systemQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
			} 
			catch (Throwable throwable) {
			}

			// If no system queue could be obtained, the dispatcher is marked unsupported and queue
			// stays null, so each later call repeats this setup.
			if (systemQueue == null) {
				dispatcher.setSupported(false);
			} else {
				// mode 1 uses the system queue directly, others push an own queue
				if (mode == 1) {
					queue = systemQueue;
				} else {
					if (EventQueue.isDispatchThread() == true) {
						dispatchThread = Thread.currentThread();
					}

					// If no dispatch is required and the caller is not on the dispatch thread, no
					// queue is pushed and queue stays null, so setup runs again on the next call.
					if (dispatcher.isDispatchRequired() == true || (dispatchThread != null || EventQueue.isDispatchThread())) {
						queue = new PumpEventQueue();
						systemQueue.push(queue);
					}
				}
			}

			return;
		}

		if (mode == 1) {
			if (queue.peekEvent() != null) {
				try {
					AWTEvent currentEvent = queue.getNextEvent();
					Object source = currentEvent.getSource();
					if (source instanceof Component) {
						((Component) source).dispatchEvent(currentEvent);
					} else if (source instanceof MenuComponent) {
						((MenuComponent) source).dispatchEvent(currentEvent);
					}
				} 
				catch (Throwable throwable) {
				} 
				finally {
					// release runs only when an event was waiting, whether or not its dispatch
					// succeeded.
					dispatcher.release();
				}
			}
		} else {
			if (dispatchThread != null || EventQueue.isDispatchThread()) {
				try {
					// An empty queue gets the shared wake event posted instead of being drained.
					if (queue.peekEvent() == null) {
						queue.postEvent(wakeEvent);
					} else {
						while (queue.peekEvent() != null) {
							((PumpEventQueue) queue).dispatchEvent(queue.getNextEvent());
						}
					}
				} catch (Throwable throwable) {
				}
			}
		}
	}
	
}
