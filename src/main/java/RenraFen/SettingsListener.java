package RenraFen;

// Told when a server setting changes
interface SettingsListener {
    void onEvent(String event, String description);
}
