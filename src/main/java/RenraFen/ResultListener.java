package RenraFen;

// Listener of ResultCollector's progress and entry events.
public interface ResultListener {
    void onProgress(int done, int total, boolean[] cancel);
    void onEntry(int type, String date, String time, long size, String name, String timeOffset, String zoneOffset);
}
