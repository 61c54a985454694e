/*
 * Holds a named byte payload together with a scheduled-deletion flag; the no-argument constructor
 * leaves an empty name, an empty array and false.
 */
package RenraFen;

public class BinaryAttachment extends DataItem {
    private String name = "";
    private byte[] payload = new byte[0];
    private boolean hasScheduledDeletion = false;

    public BinaryAttachment() {
    }

    /**
     * Stores the given name and array reference as passed, with no null check, so a null argument
     * replaces the non-null default.
     */
    public BinaryAttachment(String name, byte[] payload, boolean hasScheduledDeletion) {
        this.name = name;
        this.payload = payload;
        this.hasScheduledDeletion = hasScheduledDeletion;
    }

    public String getName() {
        return this.name;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    /**
     * Returns the scheduled-deletion value given to the constructor, false by default.
     */
    public boolean isFlag() {
        return this.hasScheduledDeletion;
    }

    public void setPayload(byte[] payload) {
        this.payload = ByteUtils.copy(payload);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
