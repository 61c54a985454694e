package RenraFen;

// One state value that remembers whether it was set.
class StateField {
    private Object value;
    private boolean set;

    public void set(Object value) {
        this.value = value;
        this.set = true;
    }

    public Object get() {
        return value;
    }

    public boolean isSet() {
        return set;
    }

    public void reset() {
        value = null;
        set = false;
    }
}
