package RenraFen;

import java.util.Hashtable;

// Values an op keeps between the pages of one read (e.g. an open download, the member id).
public class StateStore {
    private final Hashtable<String, Object> values = new Hashtable<String, Object>();

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void remove(String key) {
        values.remove(key);
    }
}
