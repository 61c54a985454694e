package RenraFen;

import java.util.Vector;

/**
 * This extension of ListStubResults keeps its own collections for entries,
 * rows and messages and forwards events to an optional listener.
 */
public class ResultCollector extends ListStubResults<ListEntry,Object,ResultMessages> {

    /**
     * Collected entries.
     */
    private Vector entries = new Vector();

    /**
     * Collected rows.
     */
    private Vector rows = new Vector();

    /**
     * Collected messages.
     */
    private Vector messages = new Vector();

    /**
     * Reference to a listener that should receive events. A
     * null value indicates that no listener is interested in events.
     */
    private ResultListener listener = null;

    /**
     * Constructor.
     *
     * @param listener Allows a listener to be specified.
     * @param session  Session object that is to be used for retrieving the result.
     */
    public ResultCollector(Object listener,
                             Object session) {
        // The listener goes to the base class as given, even when it is not a ResultListener.
        super(listener, session, 0);
        // Only a ResultListener gets forwarded events. Any other object leaves this null, so
        // onProgress and onEntry do nothing.
        this.listener = listener instanceof ResultListener ? (ResultListener) listener
                                                    : null;
    }

    /**
     * Returns a message object that is to be used for storing messages.
     */
    @Override
    protected ResultMessages createMessages() {
        return new ResultMessages();
    }

    /**
     * Returns the collection of entries.
     */
    @Override
    protected Vector getEntries() {
        // The collection is recreated if it was nulled, so callers never get null.
        if (entries == null) entries = new Vector();
        return entries;
    }

    /**
     * Returns the collection of rows.
     */
    @Override
    protected Vector getRows() {
        if (rows == null) rows = new Vector();
        return rows;
    }

    /**
     * Returns the collection of messages.
     */
    @Override
    protected Vector getMessages() {
        if (messages == null) messages = new Vector();
        return messages;
    }

    /**
     * Forwards a progress event to the listener.
     */
    @Override
    public void onProgress(int done, int total, boolean[] cancel) {
        if (this.listener != null) {
            // The cancel array is passed through, so the listener can write into it.
            this.listener.onProgress(done, total, cancel);
        }
    }

    /**
     * Forwards an entry event to the listener.
     */
    @Override
    public void onEntry(int type, String date, String time, long size, String name, String timeOffset, String zoneOffset) {
        if (this.listener != null) {
            this.listener.onEntry(type, date,time, size, name, timeOffset, zoneOffset);
        }
    }
}
