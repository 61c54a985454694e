package RenraFen;

import cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

// The data sources of a remoting server (CREATE DATABASE name DBURL='jdbc:sfmarketingcloud:...'): each opened through the
// driver (SFMarketingCloudConnection and its ConnectionHolder) on first use, its tables served by the SQL engine over RsbTableSource
final class DataProvider {
    private static final class DataSource {
        final String url;
        final String driver;
        SFMarketingCloudConnection connection;
        CatalogAdapter catalog;

        DataSource(String url, String driver) {
            this.url = url;
            this.driver = driver;
        }
    }

    private final Map<String, DataSource> sources = new LinkedHashMap<String, DataSource>();

    public synchronized void register(String name, String url, String driver) {
        sources.put(name.toLowerCase(), new DataSource(url, driver == null ? SFMarketingCloudDriver.class.getName() : driver));
    }

    public synchronized void remove(String name) throws Exception {
        DataSource source = sources.remove(name.toLowerCase());
        if (source != null && source.connection != null) {
            source.catalog.close();
            source.connection.close();
        }
    }

    public synchronized boolean contains(String name) {
        return name != null && sources.containsKey(name.toLowerCase());
    }

    private synchronized DataSource open(String name) throws Exception {
        DataSource source = name == null ? null : sources.get(name.toLowerCase());
        if (source == null) {
            throw new java.sql.SQLException(Messages.format("No database selected or the database '{0}' is not a data source.", name), "3D000", 1046);
        }
        if (source.connection == null) {
            Class.forName(source.driver);
            Connection c = DriverManager.getConnection(source.url);
            try {
                SFMarketingCloudConnection connection = c.unwrap(SFMarketingCloudConnection.class);
                ConnectionHolder holder = connection.getHolder();
                CatalogAdapter catalog = new CatalogAdapter(holder, name, holder.getSchemaName());
                catalog.open();
                source.catalog = catalog;
                source.connection = connection;
            } catch (Exception e) {
                c.close();
                throw e;
            }
        }
        return source;
    }

    // The SQL engine in the MySQL dialect over a driver connection's tables, with its settings.
    static QueryEngine engineFor(ConnectionHolder holder) {
        Map<String, String> settings = new HashMap<String, String>();
        for (Map.Entry<String, Object> e : holder.getSettings().getValues().entrySet()) {
            settings.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return new QueryEngine(new RsbTableSource(holder), SqlStatementParser.getInstance(), settings);
    }

    // The data source as a catalog: its tables, columns and the statements run on it.
    public SchemaCatalog catalog(String name) throws Exception {
        return open(name).catalog;
    }

    // Clears the metadata cache of each data source opened so far.
    public synchronized void clearMetadataCaches() throws Exception {
        for (DataSource source : sources.values()) {
            if (source.connection != null) {
                source.connection.getHolder().clearMetadataCache(null, null);
            }
        }
    }

    // The driver's connection of the data source.
    public ConnectionHolder holder(String name) throws Exception {
        return open(name).connection.getHolder();
    }

}
