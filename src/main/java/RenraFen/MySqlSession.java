package RenraFen;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.util.Arrays;

// One client of the MySQL remoting server: the handshake (mysql_native_password), then each command packet through the
// CommandDispatcher; its statements are parsed in the MySQL dialect and run by the server's services
final class MySqlSession extends ServerSession implements CommandContext {
    static final String AUTH_PLUGIN = "mysql_native_password";
    // CLIENT_LONG_PASSWORD, FOUND_ROWS, LONG_FLAG, CONNECT_WITH_DB, PROTOCOL_41, TRANSACTIONS, SECURE_CONNECTION, PLUGIN_AUTH
    private static final int CAPABILITIES = 1 | 2 | 4 | 8 | 512 | 8192 | 32768 | (1 << 19);
    private static final ThreadLocal<MySqlSession> CURRENT = new ThreadLocal<MySqlSession>();

    private final MySqlServer server;
    private final String serverUrl;
    private final DataProvider provider;
    private final ServiceRegistry services;
    private final int connectionId;
    private final SessionVariables state = new SessionVariables();
    private final Charset charset = StandardCharsets.UTF_8;
    private ExecutionOptions options;
    private AuthenticationState authState = AuthenticationState.Idle;
    private DataInputStream in;
    private PacketOutput out;
    private Socket socket;
    private int sequenceId;
    private volatile boolean open;

    public MySqlSession(MySqlServer server, String serverUrl, DataProvider provider, ServiceRegistry services) {
        this.server = server;
        this.serverUrl = serverUrl;
        this.provider = provider;
        this.services = services;
        this.connectionId = server.nextSessionId();
    }

    // The session running a command on this thread.
    static MySqlSession current() {
        return CURRENT.get();
    }

    @Override
    public void handle(Socket socket) {
        this.socket = socket;
        options = new ExecutionOptions(server, new ServerSettings(params.properties));
        try {
            in = new DataInputStream(socket.getInputStream());
            out = new PacketOutput(new BufferedOutputStream(socket.getOutputStream(), server.getOutBufferSize()));
            open = true;
            authenticate();
            if (authState != AuthenticationState.Authenticated) {
                return;
            }
            CommandDispatcher dispatcher = new CommandDispatcher(this, options);
            while (open) {
                byte[] payload = readPacket();
                if (payload == null || payload.length == 0) {
                    break;
                }
                CommandResult result;
                CURRENT.set(this);
                try {
                    result = dispatcher.execute(new CommandRequest(payload, charset));
                } catch (Exception e) {
                    log(0, getId(), StringUtils.getErrorMessage(e));
                    result = new ErrorResult(this, toError(e));
                }
                try {
                    result.run();
                } catch (RuntimeException e) {
                    log(0, getId(), StringUtils.getErrorMessage(e));
                    new ErrorResult(this, toError(e.getCause() instanceof Exception ? (Exception) e.getCause() : e)).send();
                } finally {
                    CURRENT.remove();
                }
                out.flush();
            }
        } catch (IOException e) {
            log(2, getId(), StringUtils.getErrorMessage(e));
        } finally {
            close();
        }
    }

    // The MySQL error of an exception: syntax errors 1064, SQLExceptions their own code and state, others 1105.
    static SqlError toError(Exception e) {
        String message = StringUtils.getErrorMessage(e);
        if (e instanceof SQLSyntaxErrorException) {
            return new SqlError(1064, "42000", message);
        } else if (e instanceof SQLException && ((SQLException) e).getErrorCode() > 0) {
            SQLException s = (SQLException) e;
            return new SqlError(s.getErrorCode(), s.getSQLState() == null ? "HY000" : s.getSQLState(), message);
        }
        return SqlError.GENERAL.withMessage(message);
    }

    private void authenticate() throws IOException {
        byte[] scramble = new byte[20];
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < scramble.length; i++) {
            scramble[i] = (byte) (33 + random.nextInt(94));
        }
        PacketWriter p = new PacketWriter();
        p.writeByte(10);
        p.writeNullTerminated(getServerVersion(), charset);
        p.writeInt(connectionId);
        p.write(scramble, 0, 8);
        p.writeByte(0);
        p.writeShort(CAPABILITIES);
        p.writeByte(33);
        p.writeShort(2);
        p.writeShort(CAPABILITIES >>> 16);
        p.writeByte(21);
        p.write(new byte[10], 0, 10);
        p.write(scramble, 8, 12);
        p.writeByte(0);
        p.writeNullTerminated(AUTH_PLUGIN, charset);
        sequenceId = 0;
        send(p.frame(getSequenceId()));
        authState = AuthenticationState.SentScramble;

        byte[] reply = readPacket();
        if (reply == null) {
            return;
        }
        PacketReader r = new PacketReader(reply, 0);
        int clientFlags = r.readInt();
        r.readInt();
        r.readByte();
        r.readBytes(23);
        String user = r.readNullTerminated(charset);
        byte[] response;
        if ((clientFlags & (1 << 21)) != 0) {
            response = r.readBytes((int) r.readLengthEncoded());
        } else if ((clientFlags & 32768) != 0) {
            response = r.readBytes(r.readByte());
        } else {
            response = r.readNullTerminated(charset).getBytes(charset);
        }
        String database = (clientFlags & 8) != 0 && r.hasMore() ? r.readNullTerminated(charset) : null;
        String plugin = (clientFlags & (1 << 19)) != 0 && r.hasMore() ? r.readNullTerminated(charset) : AUTH_PLUGIN;
        if (!AUTH_PLUGIN.equals(plugin)) {
            PacketWriter sw = new PacketWriter();
            sw.writeByte(0xfe);
            sw.writeNullTerminated(AUTH_PLUGIN, charset);
            sw.writeBytes(scramble);
            sw.writeByte(0);
            send(sw.frame(getSequenceId()));
            authState = AuthenticationState.AuthSwitch;
            response = readPacket();
        }
        String password = passwordOf(user);
        if (password == null || !Arrays.equals(response, scramblePassword(password, scramble))) {
            String message = Messages.format("Access denied for user '{0}'@'{1}' (using password: {2})", user,
                    socket.getInetAddress().getHostAddress(), response.length > 0 ? "YES" : "NO");
            log(1, getId(), message);
            sendNow(new ErrorResult(this, SqlError.ACCESS_DENIED.withMessage(message)));
            return;
        }
        state.user = user;
        if (database != null && !database.isEmpty()) {
            if (!hasDatabase(database)) {
                sendNow(new ErrorResult(this, new SqlError(1049, "42000", Messages.format("Unknown database '{0}'.", database))));
                return;
            }
            state.database = server.catalog.canonicalName(database);
        }
        sendNow(new QueryResult(this, new UpdateStatus(0, 0), false));
        authState = AuthenticationState.Authenticated;
        log(2, getId(), Messages.format("User {0} logged in from {1}.", user, serverUrl));
    }

    // The password of an account: the server's account (settings User/Password) or one made by CREATE USER.
    private String passwordOf(String user) {
        String admin = options.settings.get(ServerSettings.USER, null);
        if (admin != null && admin.equals(user)) {
            return options.settings.get(ServerSettings.PASSWORD, "");
        }
        return server.getPassword(user);
    }

    // mysql_native_password: SHA1(password) XOR SHA1(scramble + SHA1(SHA1(password))); empty for an empty password.
    static byte[] scramblePassword(String password, byte[] scramble) {
        if (password.isEmpty()) {
            return new byte[0];
        }
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] stage1 = sha1.digest(password.getBytes(StandardCharsets.UTF_8));
            byte[] stage2 = sha1.digest(stage1);
            sha1.update(scramble);
            byte[] mix = sha1.digest(stage2);
            for (int i = 0; i < mix.length; i++) {
                mix[i] ^= stage1[i];
            }
            return mix;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void sendNow(CommandResult result) throws IOException {
        result.run();
        out.flush();
    }

    private void send(byte[] packet) throws IOException {
        out.write(packet, 0, packet.length);
        out.flush();
    }

    // Reads one packet (joining 16 MB parts); its sequence id sets the replies'. Null at the end of the stream.
    private byte[] readPacket() throws IOException {
        byte[] all = new byte[0];
        int length;
        do {
            byte[] header = new byte[4];
            try {
                in.readFully(header);
            } catch (EOFException e) {
                return null;
            }
            length = (header[0] & 0xff) | (header[1] & 0xff) << 8 | (header[2] & 0xff) << 16;
            sequenceId = (header[3] & 0xff) + 1;
            byte[] part = new byte[length];
            in.readFully(part);
            all = Arrays.copyOf(all, all.length + length);
            System.arraycopy(part, 0, all, all.length - length, length);
        } while (length == 0xffffff);
        return all;
    }

    public void close() {
        open = false;
        try {
            socket.close();
        } catch (IOException ignore) {
        }
    }

    // --- what the handlers and services use ---
    public MySqlServer getServer() {
        return server;
    }

    public SessionVariables getState() {
        return state;
    }

    public DataProvider getProvider() {
        return provider;
    }

    public String getConnectionId() {
        return getId();
    }

    public String getName() {
        return getId();
    }

    public String getServerVersion() {
        return options.settings.get(ServerSettings.VERSION, "8.0.0-RenraFen");
    }

    public boolean hasDatabase(String database) {
        return database != null && server.catalog.getSchema(database) != null;
    }

    // Parses a statement in the MySQL dialect, logs it with its secrets masked, and runs it by the service that accepts it.
    public ResultTable execute(String sql, Object[] parameters) throws Exception {
        SqlParserBase parser = SqlStatementParser.getInstance();
        QueryNode node = parser.parse(sql);
        log(2, getId(), parser.toSqlText(node));
        return execute(node, parameters);
    }

    public ResultTable execute(QueryNode node, Object[] parameters) throws Exception {
        ServerService service = services.find(node, this);
        if (service == null) {
            throw new SQLException(Messages.format("The statement is not supported: {0}", node.getClass().getSimpleName()), "42000", 1235);
        }
        return service.execute(this, node, parameters);
    }

    // --- CommandContext ---
    @Override
    public String getId() {
        return String.valueOf(connectionId);
    }

    @Override
    public void log(int level, String id, String message) {
        server.log(level, id, message);
    }

    @Override
    public Charset getCharset() {
        return charset;
    }

    @Override
    public PacketOutput getOutput() {
        return out;
    }

    @Override
    public int getSequenceId() {
        return sequenceId++ & 0xff;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public ExecutionOptions getConfig() {
        return options;
    }
}
