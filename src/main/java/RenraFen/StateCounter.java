package RenraFen;

// Counter kept in a state bag.
class StateCounter {
    private int count;

    public int increment() {
        return ++count;
    }

    public int get() {
        return count;
    }

    public void reset() {
        count = 0;
    }
}
