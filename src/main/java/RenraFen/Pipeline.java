package RenraFen;

import java.util.Vector;

// The statements a command sent on, in order (the SQL text of each row it wrote).
public class Pipeline {
    private final Vector<String> source = new Vector<String>();

    public Vector<String> getSource() {
        return source;
    }
}
