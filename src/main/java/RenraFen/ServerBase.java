package RenraFen;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.net.ssl.SSLContext;

// Base of the remoting servers: listener, worker pool, sessions, accounts, databases and services; start() runs the licence check first
abstract class ServerBase implements RemotingServer {
    private static final Logger LOG = Logger.getLogger("RenraFen.RemotingServer");
    private static final Level[] LEVELS = {Level.SEVERE, Level.INFO, Level.FINE, Level.FINER};
    private static final String PRODUCT = "CData JDBC Driver for Salesforce Marketing Cloud";

    protected final String name;
    protected final long startedAt = System.currentTimeMillis();
    protected volatile boolean stopped = true;
    protected ExecutorService workerPool;
    protected final ServerCatalog catalog = new ServerCatalog();
    protected final DataProvider provider = new DataProvider();
    protected final ServiceRegistry services = new ServiceRegistry();
    private final List<ServerSocket> listeners = new ArrayList<ServerSocket>();
    private final Map<String, String> users = new HashMap<String, String>();
    private final Map<String, Set<String>> grants = new HashMap<String, Set<String>>();
    private final List<String> otherOptions = new ArrayList<String>();
    private final AtomicInteger sessionIds = new AtomicInteger();
    private final AtomicInteger openSessions = new AtomicInteger();
    // The product code of the installed server licence: none can be installed here (coreInstallLicense refuses every licence).
    private String licenseProduct;
    private SSLContext sslContext;
    private int listeningPort = 3306;
    private boolean sslAuthenticateClients;
    private boolean keepAlive;
    private int keepAliveTime;
    private int keepAliveInterval;
    private int maxConnections;
    private int maxThreads = 20;
    private long sessionTimeout;
    private long idleTcpTimeout;
    private int maxSessions;
    private int maxUsers;
    private int maxDatabases;
    private String allowedIpAddresses;
    private int outBufferSize = 8192;
    private String sslCipherSuites;
    private int sslProtocols;
    private boolean dynamicIpBlocking;

    protected ServerBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    protected abstract SessionHandle createSession(String serverUrl);

    // Checks the licence, then listens on ListeningPort and runs each client's session in the worker pool.
    @Override
    public void start() throws Exception {
        checkLicense(licenseProduct, PRODUCT);
        workerPool = Executors.newFixedThreadPool(maxThreads);
        final ServerSocket listener = new ServerSocket(listeningPort);
        listeners.add(listener);
        stopped = false;
        final String url = "mysql://localhost:" + listener.getLocalPort();
        Thread accept = new Thread(() -> {
            while (!stopped) {
                try {
                    final Socket socket = listener.accept();
                    if (!admits(socket)) {
                        socket.close();
                        continue;
                    }
                    socket.setKeepAlive(keepAlive);
                    if (idleTcpTimeout > 0) {
                        socket.setSoTimeout((int) Math.max(idleTcpTimeout, sessionTimeout));
                    }
                    openSessions.incrementAndGet();
                    workerPool.submit(() -> {
                        try {
                            createSession(url).handle(socket);
                        } finally {
                            openSessions.decrementAndGet();
                        }
                    });
                } catch (IOException e) {
                    if (!stopped) {
                        log(0, name, e.getMessage());
                    }
                }
            }
        }, name + " listener");
        accept.setDaemon(true);
        accept.start();
    }

    private boolean admits(Socket socket) {
        int limit = maxSessions > 0 ? maxSessions : maxConnections;
        if (limit > 0 && openSessions.get() >= limit) {
            return false;
        }
        if (allowedIpAddresses == null || allowedIpAddresses.trim().isEmpty() || allowedIpAddresses.trim().equals("*")) {
            return true;
        }
        String ip = socket.getInetAddress().getHostAddress();
        for (String allowed : allowedIpAddresses.split("[,;]")) {
            if (allowed.trim().equals(ip) || allowed.trim().endsWith("*") && ip.startsWith(allowed.trim().replace("*", ""))) {
                return true;
            }
        }
        return false;
    }

    protected void closeListeners() throws IOException {
        for (ServerSocket s : listeners) {
            s.close();
        }
        listeners.clear();
    }

    public int getSessionCount() {
        return sessionIds.get();
    }

    public int nextSessionId() {
        return sessionIds.incrementAndGet();
    }

    public void log(int level, String id, String message) {
        LOG.log(LEVELS[Math.max(0, Math.min(level, 3))], "[" + id + "] " + message);
    }

    public SSLContext getSslContext() {
        return sslContext;
    }

    // --- accounts (CREATE USER, DROP USER, GRANT, REVOKE) ---
    public synchronized boolean addUser(String user, String password) throws Exception {
        if (users.containsKey(user)) {
            return false;
        }
        if (maxUsers > 0 && users.size() >= maxUsers) {
            throw new java.sql.SQLException(Messages.format("The server allows at most {0} users.", maxUsers));
        }
        users.put(user, password);
        return true;
    }

    public synchronized void setPassword(String user, String password) {
        users.put(user, password);
    }

    public synchronized boolean removeUser(String user) {
        grants.remove(user);
        return users.remove(user) != null;
    }

    public synchronized String getPassword(String user) {
        return users.get(user);
    }

    public synchronized void grant(String user, String database, boolean allow) {
        Set<String> dbs = grants.get(user);
        if (dbs == null) {
            dbs = new HashSet<String>();
            grants.put(user, dbs);
        }
        if (allow) {
            dbs.add(database.toLowerCase());
        } else {
            dbs.remove(database.toLowerCase());
        }
    }

    public int getMaxDatabases() {
        return maxDatabases;
    }

    // --- options ---
    public void setListeningPort(int port) {
        this.listeningPort = port;
    }

    public void setSslAuthenticateClients(boolean value) {
        this.sslAuthenticateClients = value;
    }

    public void setKeepAlive(boolean value) {
        this.keepAlive = value;
    }

    public void setKeepAliveTime(int value) {
        this.keepAliveTime = value;
    }

    public void setKeepAliveInterval(int value) {
        this.keepAliveInterval = value;
    }

    public void setMaxConnections(int value) {
        this.maxConnections = value;
    }

    public void setMaxThreads(int value) {
        this.maxThreads = value;
    }

    public void setSessionTimeout(long value) {
        this.sessionTimeout = value;
    }

    public void setIdleTcpTimeout(long value) {
        this.idleTcpTimeout = value;
    }

    public void setMaxSessions(int value) {
        this.maxSessions = value;
    }

    public void setMaxUsers(int value) {
        this.maxUsers = value;
    }

    public void setMaxDatabases(int value) {
        this.maxDatabases = value;
    }

    public void setAllowedIpAddresses(String value) {
        this.allowedIpAddresses = value;
    }

    public void setOutBufferSize(int value) {
        this.outBufferSize = value;
    }

    public int getOutBufferSize() {
        return outBufferSize;
    }

    public void setSslCipherSuites(String value) {
        this.sslCipherSuites = value;
    }

    public void setSslProtocols(int value) {
        this.sslProtocols = value;
    }

    public void setDynamicIpBlocking(boolean value) {
        this.dynamicIpBlocking = value;
    }

    // Options this server does not know, kept as name=value.
    public void addOtherOption(String option) {
        otherOptions.add(option);
        log(1, name, Messages.format("Unknown option {0} ignored.", option));
    }
}
