package RenraFen;

/**
 * Callback interface for receiving status notifications.
 */
public interface StatusCallback {
    /**
     * Called with a status notification.
     *
     * @param status the status code.
     * @param message a message describing the status.
     */
    void onStatus(int status, String message);
}
