package RenraFen;

import java.util.List;
import java.util.Vector;

// Stand-in for the results base of a stub component's listing (ResultCollector extends it): it reads a listing, one entry a line
// (type, date, time, size, name, time offset, zone offset, tab-separated), keeps entries, rows and messages in its subclass'
// collections and raises onEntry and onProgress for each line.
public abstract class ListStubResults<E, R, M extends List<String>> {
    protected final Object listener;
    protected final Object session;
    protected final int mode;

    protected ListStubResults(Object listener, Object session, int mode) {
        this.listener = listener;
        this.session = session;
        this.mode = mode;
    }

    protected abstract M createMessages();

    protected abstract Vector getEntries();

    protected abstract Vector getRows();

    protected abstract Vector getMessages();

    public abstract void onProgress(int done, int total, boolean[] cancel);

    public abstract void onEntry(int type, String date, String time, long size, String name, String timeOffset, String zoneOffset);

    public void load(String listing) {
        String[] lines = listing.split("\r?\n");
        M messages = createMessages();
        for (int i = 0; i < lines.length; i++) {
            String[] f = lines[i].split("\t", -1);
            if (f.length == 7 && f[0].matches("\\d+") && f[3].matches("\\d+")) {
                int type = Integer.parseInt(f[0]);
                long size = Long.parseLong(f[3]);
                getEntries().add(new ListEntry(type, f[4], size));
                getRows().add(lines[i]);
                onEntry(type, f[1], f[2], size, f[4], f[5], f[6]);
            } else {
                messages.add(lines[i]);
            }
            boolean[] cancel = new boolean[1];
            onProgress(i + 1, lines.length, cancel);
            if (cancel[0]) {
                break;
            }
        }
        if (!messages.isEmpty()) {
            getMessages().add(messages);
        }
    }
}
