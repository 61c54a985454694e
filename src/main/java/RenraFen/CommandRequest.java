package RenraFen;

import java.nio.charset.Charset;
import java.util.Arrays;

// One command packet from the client: the command code and its payload (text, statement id, parameter index, data)
final class CommandRequest {
    private static final String[] NAMES = {"COM_SLEEP", "COM_QUIT", "COM_INIT_DB", "COM_QUERY", "COM_FIELD_LIST", "COM_CREATE_DB",
        "COM_DROP_DB", "COM_REFRESH", "COM_SHUTDOWN", "COM_STATISTICS", "COM_PROCESS_INFO", "COM_CONNECT", "COM_PROCESS_KILL",
        "COM_DEBUG", "COM_PING", "COM_TIME", "COM_DELAYED_INSERT", "COM_CHANGE_USER", "COM_BINLOG_DUMP", "COM_TABLE_DUMP",
        "COM_CONNECT_OUT", "COM_REGISTER_SLAVE", "COM_STMT_PREPARE", "COM_STMT_EXECUTE", "COM_STMT_SEND_LONG_DATA",
        "COM_STMT_CLOSE", "COM_STMT_RESET", "COM_SET_OPTION", "COM_STMT_FETCH", "COM_DAEMON", "COM_BINLOG_DUMP_GTID",
        "COM_RESET_CONNECTION"};
    private final int code;
    private final byte[] payload;
    private final Charset charset;

    public CommandRequest(byte[] payload, Charset charset) {
        this.code = payload[0] & 0xff;
        this.payload = payload;
        this.charset = charset;
    }

    public static String commandName(int code) {
        return code < NAMES.length ? NAMES[code] : "COM_" + code;
    }

    public static String typeName(int code) {
        return commandName(code);
    }

    public int getCommandCode() {
        return code;
    }

    public int getCommandId() {
        return code;
    }

    public int getType() {
        return code;
    }

    // the text after the command byte (SQL of COM_QUERY/COM_STMT_PREPARE, database of COM_INIT_DB)
    public String getArgument() {
        return new String(payload, 1, payload.length - 1, charset);
    }

    // the statement id of COM_STMT_* commands
    public long getHandle() {
        return new PacketReader(payload, 1).readInt() & 0xffffffffL;
    }

    public String getStatementName() {
        return String.valueOf(getHandle());
    }

    public String getText() {
        return code >= 23 && code <= 26 ? getStatementName() : getArgument();
    }

    // COM_STMT_SEND_LONG_DATA: the parameter index after the statement id, and the data after it
    public int getParameterIndex() {
        return new PacketReader(payload, 5).readShort();
    }

    public byte[] getData() {
        return Arrays.copyOfRange(payload, 7, payload.length);
    }

    public byte[] getPayload() {
        return payload;
    }
}
