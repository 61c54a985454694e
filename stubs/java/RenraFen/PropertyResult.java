package RenraFen;

// Stand-in for a response of the AS4 client component (BaseClientRequest): body, headers, header line count and status code.
public class PropertyResult {
    private final BodyBlock body;
    private final HeaderBlock header;
    private final int rows;
    private final int code;

    public PropertyResult(BodyBlock body, HeaderBlock header, int rows, int code) {
        this.body = body;
        this.header = header;
        this.rows = rows;
        this.code = code;
    }

    public BodyBlock getBody() {
        return body;
    }

    public HeaderBlock getHeader() {
        return header;
    }

    public int getRows() {
        return rows;
    }

    public int getCode() {
        return code;
    }
}
