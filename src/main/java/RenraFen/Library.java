package RenraFen;

import java.util.Hashtable;

// A library of script items by name and kind; as a registry it also holds the libraries rsb:import can name
class Library {
    private final Hashtable<String, Library> libraries = new Hashtable<String, Library>();
    private final Hashtable<String, RecordNode> nodes = new Hashtable<String, RecordNode>();

    void add(String libraryName, Library library) {
        libraries.put(libraryName.toLowerCase(), library);
    }

    void add(RecordNode node) {
        nodes.put(node.name.toLowerCase(), node);
    }

    public Library getLibrary(String name) {
        return libraries.get(name.toLowerCase());
    }

    // The item of that name (any case) and kind, or null.
    public RecordNode lookup(String name, int kind) {
        RecordNode node = nodes.get(name.toLowerCase());
        return node != null && node.kind == kind ? node : null;
    }
}
