package RenraFen;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

// The tables a REST connection found at run time and their columns, kept until the metadata cache is cleared; dirty when they must be listed again.
public class SchemaCache {
    private boolean dirty = true;
    private boolean complete;
    private final Vector<TableInfo> tables = new Vector<TableInfo>();
    private final Hashtable<String, List<AttributeBase>> columns = new Hashtable<String, List<AttributeBase>>();
    private final Vector<String> pending = new Vector<String>();
    private final Vector<String> queued = new Vector<String>();

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public Vector<TableInfo> getTables() {
        return tables;
    }

    // Columns by lower-cased table name.
    public Hashtable<String, List<AttributeBase>> getColumns() {
        return columns;
    }

    // Tables whose columns are being read, and those waiting for it.
    public Vector<String> getPending() {
        return pending;
    }

    public Vector<String> getQueued() {
        return queued;
    }

    public TableInfo findTable(String name) {
        for (TableInfo t : tables) {
            if (t.getName().equalsIgnoreCase(name)) {
                return t;
            }
        }
        return null;
    }
}
