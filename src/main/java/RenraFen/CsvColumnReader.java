package RenraFen;

// Reads a CSV answer into a ColumnListener, line by line; an error answer fails with the API's message.
public class CsvColumnReader implements HttpResponseHandler {
    private final RecordBuilder context;
    private final ColumnListener listener;

    public CsvColumnReader(RecordBuilder context, ColumnListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onResponse(int status, String text) {
        if (status == 0 || status >= 400) {
            String message = status == 0 ? "The request failed: " + text : HttpRequest.errorMessage(text);
            throw new IllegalStateException(message, DataSourceErrorFactory.fromMessage("HTTP " + status + ": " + message));
        }
        int i = 0;
        while (i < text.length()) {
            StringBuilder value = new StringBuilder();
            boolean quoted = false;
            char c = 0;
            for (; i < text.length(); i++) {
                c = text.charAt(i);
                if (quoted) {
                    if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                        value.append('"');
                        i++;
                    } else if (c == '"') {
                        quoted = false;
                    } else {
                        value.append(c);
                    }
                } else if (c == '"') {
                    quoted = true;
                } else if (c == ',' || c == '\n') {
                    break;
                } else if (c != '\r') {
                    value.append(c);
                }
            }
            listener.addColumn(value.toString());
            i++;
            if (c == '\n' || i >= text.length()) {
                listener.finish();
            }
        }
    }
}
