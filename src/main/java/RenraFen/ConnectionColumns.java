package RenraFen;

// The columns of the system cursor of open connections (MySQL type codes), named upper-case on request
final class ConnectionColumns {
    static final String[] NAMES = {"Id", "Product", "Schema", "Connected"};
    private static final int[] TYPES = {3, 253, 253, 1};

    public static Item[] get(boolean upperCase) {
        Item[] items = new Item[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            items[i] = new Item(upperCase ? NAMES[i].toUpperCase() : NAMES[i], TYPES[i]);
        }
        return items;
    }
}
