package RenraFen;

class IndexedList extends BaseList {
    IndexedList() {
    }

    public CoderBase getItem(int index) {
        return (CoderBase) this.items.get(index);
    }
}
