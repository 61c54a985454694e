package RenraFen;

// AMQP 1.0 session of a link: its name and the outgoing transfer window left
class LinkSession {
    private final String name;
    private final long outgoingWindow;

    LinkSession(String name, long outgoingWindow) {
        this.name = name;
        this.outgoingWindow = outgoingWindow;
    }

    public String getName() {
        return name;
    }

    public long getOutgoingWindow() {
        return outgoingWindow;
    }
}
