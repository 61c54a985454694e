package RenraFen;

// Base of the cloneable data values (attachments)
public abstract class DataItem implements Cloneable {
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
