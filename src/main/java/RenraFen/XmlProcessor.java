package RenraFen;

// A processor in a transform pipe: collects its input text, and on run (or a flushing value) hands the processed text and then its end to its parent; this base passes the text through unchanged
class XmlProcessor {
    private TransformSink parent;
    private Object context;
    private int index;
    private boolean enabled;
    private boolean configured;
    private int type;
    private String name = "";
    private final StringBuilder input = new StringBuilder();
    private final StringBuilder received = new StringBuilder();

    XmlProcessor(Object sink, Object owner) {
        if (sink instanceof TransformSink) {
            parent = (TransformSink) sink;
        }
    }

    public void setParent(TransformSink parent) {
        this.parent = parent;
    }

    public void setContext(Object context) {
        this.context = context;
    }

    public Object getContext() {
        return context;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    // enabled: the processor was switched on by its configuration
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setInput(String text) {
        input.setLength(0);
        input.append(text);
        received.append(text);
    }

    public void setValue(String text, boolean flush) {
        input.append(text);
        received.append(text);
        if (flush) {
            run();
        }
    }

    // the text given to the processor since the last setOutput
    public String getOutput() {
        return received.toString();
    }

    public void setOutput(String text) {
        received.setLength(0);
        received.append(text);
    }

    public void run() {
        String result = process(input.toString());
        input.setLength(0);
        if (parent != null) {
            parent.onText(index, result);
            parent.onCount(index);
        }
    }

    protected String process(String text) {
        return text;
    }
}
