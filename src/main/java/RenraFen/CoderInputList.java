package RenraFen;

// List of the input ports of a 7z coder
class CoderInputList extends ObjectList {
    public CoderInput getInput(int index) {
        return (CoderInput) items.get(index);
    }

    public void setInput(int index, CoderInput input) {
        items.set(index, input);
    }
}
