package RenraFen;

class IndexedList extends ObjectList {
    IndexedList() {
    }

    public CoderBase getItem(int index) {
        return (CoderBase) this.items.get(index);
    }
}
