package RenraFen;

// Stand-in for the processing-component base (not in the first commit): holds the input text to process
abstract class BaseProcessor {
    protected String input = "";

    public void setInput(String input) {
        this.input = input;
    }
}
