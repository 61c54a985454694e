package RenraFen;

// Receives status reports (stage, text)
interface StatusListener {
    void onStatus(int stage, String text);
}
