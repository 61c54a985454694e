package RenraFen;

// Events that the SQL session component raises on SessionClient.
public interface SqlSessionEvents {
    void onStatus(int code, String message);
    void onEvent(long token, int eventId);
}
