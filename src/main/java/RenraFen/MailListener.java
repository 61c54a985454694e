package RenraFen;

// Listener of SessionWrapper's events (the same events as MailEvents).
public interface MailListener extends MailEvents {
}
