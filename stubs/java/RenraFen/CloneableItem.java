package RenraFen;

// Stand-in for the cloneable item base of the XMPP component's roster entries (ModelWrapper).
public class CloneableItem implements Cloneable {
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
