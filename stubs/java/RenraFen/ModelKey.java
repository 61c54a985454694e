package RenraFen;

// Stand-in for the key (Jabber ID) of an XMPP roster entry (ModelWrapper); equal when the IDs match, case ignored.
public class ModelKey {
    private final String jid;

    public ModelKey(String jid) {
        this.jid = jid;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ModelKey && ((ModelKey) other).jid.equalsIgnoreCase(jid);
    }

    @Override
    public int hashCode() {
        return jid.toLowerCase().hashCode();
    }
}
