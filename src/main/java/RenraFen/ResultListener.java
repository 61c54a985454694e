package RenraFen;

// Listener of ResultCollector's progress and entry events.
public interface ResultListener {
    void onProgress(int dateTime, int i2, boolean[] b);
    void onEntry(int type, String dateTime, String i2, long a1, String name, String timeOffset, String timdOffset);
}
