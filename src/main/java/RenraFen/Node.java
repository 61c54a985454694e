package RenraFen;

// A selected item of a REST select: a column by name.
public class Node {
    private final String name;

    public Node(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
