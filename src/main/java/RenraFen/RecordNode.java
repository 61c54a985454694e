package RenraFen;

// A named item a library holds for scripts (its kind, e.g. op or formatter, and what it stands for, e.g. the op's class)
class RecordNode {
    final String name;
    final int kind;
    final Object value;

    RecordNode(String name, int kind, Object value) {
        this.name = name;
        this.kind = kind;
        this.value = value;
    }
}
