package RenraFen;

// Channel a parser component exchanges document text through (input pulled, output pushed in transfers)
interface DataChannel {
    boolean hasInput();

    boolean isInputDone();

    void setInputDone(boolean done);

    void setInputText(String text);

    String getInputText();

    boolean hasOutput();

    boolean isOutputOpen();

    void setOutputOpen(boolean open);

    void setOutputText(String text);

    // moves one block; direction 1 = input, 2 = output; moreData[0] is set when the channel has no more data
    void transfer(int handle, int direction, boolean[] moreData);
}
