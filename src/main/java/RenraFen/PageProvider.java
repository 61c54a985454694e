package RenraFen;

import java.util.Vector;

// The next-page markers an op leaves for its run (e.g. a SOAP RequestID while MoreDataAvailable); the run repeats the op for each.
public class PageProvider {
    private final Vector<String> pages = new Vector<String>();

    public void addPage(String page) {
        pages.add(page);
    }

    public boolean hasNext() {
        return !pages.isEmpty();
    }

    public String next() {
        return pages.remove(0);
    }
}
