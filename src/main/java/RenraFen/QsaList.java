package RenraFen;

// List of the input ports of a 7z coder
class QsaList extends ObjectList {
    public Qsa getQsa(int index) {
        return (Qsa) items.get(index);
    }

    public void setQsa(int index, Qsa qsa) {
        items.set(index, qsa);
    }
}
