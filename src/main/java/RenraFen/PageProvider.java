package RenraFen;

// The next page a paged read asks for: set by the op after a full page, taken by the paging loop.
public class PageProvider {
    private String next;

    public void setPage(String page) {
        next = page;
    }

    public void addPage(String page) {
        setPage(page);
    }

    // The page to read next, or null when the read is done; taking it clears it.
    public String takePage() {
        String page = next;
        next = null;
        return page;
    }
}
