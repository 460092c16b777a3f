/*
 * Provides three interchangeable backends behind the Data interface for the plugin's players table
 * (uuid primary key plus playername). The backends are a lazily reopened single SQLite connection,
 * a single MySQL JDBC connection and a HikariCP pool. Each constructor reads its settings from the
 * plugin config and calls firstConnection, which builds the connection details and runs CREATE
 * TABLE IF NOT EXISTS. A static initialiser probes the classpath for a MySQL data source class
 * name that the HikariCP backend uses by default. Because the backends are inner, non-static
 * classes, creating one requires an enclosing Database instance.
 */
package com.selnebex.alonsochat.others;

import com.selnebex.alonsochat.AlonsoChat;
import com.selnebex.alonsochat.utils.AlonsoUtils;
import com.selnebex.alonsochat.utils.LocalUtils;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bukkit.configuration.ConfigurationSection;

public class Database {

    /**
     * Column definitions placed inside the parentheses of CREATE TABLE; the MySQL variant below
     * differs only in quoting the default value.
     */
    public static String SQLITE_PLAYERS_QUERY = "uuid VARCHAR(36) PRIMARY KEY," +
            "playername VARCHAR(36) DEFAULT Unknown";

    public static String MYSQL_PLAYERS_QUERY = "uuid VARCHAR(36) PRIMARY KEY," +
            "playername VARCHAR(36) DEFAULT 'Unknown'";
    
    // Needed for HikariCP:
    public static String defaultSourceClassName = null;
    
    static {
        try {
            Class.forName("com.mysql.jdbc.jdbc2.optional.MysqlDataSource");
            defaultSourceClassName = "com.mysql.jdbc.jdbc2.optional.MysqlDataSource";
            LocalUtils.logp("[HikariCP] Using "+defaultSourceClassName+" for source class name..");
        } catch (Throwable ignored) {
            try {
                Class.forName("com.mysql.cj.jdbc.MysqlDataSource");
                defaultSourceClassName = "com.mysql.cj.jdbc.MysqlDataSource";
                LocalUtils.logp("[HikariCP] Using "+defaultSourceClassName+" for source class name..");
            } catch (Throwable ignored2) {
                LocalUtils.logp("[HikariCP] Couldn't find exact path for 'MysqlDataSource'. HikariCP (if enabled) won't specify source class name..");
                LocalUtils.logp("[HikariCP] MySQL might NOT work if selected. Please modify 'Database.HikariCP.Custom-source-class-name' to the available one.");
                LocalUtils.logp("[HikariCP] For more information about Source class names go to https://docs.example/HikariCP-cn");
                LocalUtils.logp("[HikariCP] If you have issues with MySQL please join our server on https://docs.example/discord");
            }
        }
    }

    /**
     * Shared contract for the backends. The SQLite and MySQL getConnection return null after
     * logging a failure instead of throwing, so callers must check for null.
     */
    public interface Data {
        Connection getConnection(final boolean logging) throws SQLException;

        String getTable();

        void closeConnection(final boolean logging);

        void firstConnection();
    }

    /**
     * Holds one connection that is reused until it is found closed, then reopened from the stored
     * url.
     */
    public class SQLite implements Data {

        private AlonsoChat plugin;
        private Connection connection;
        private String database;
        private String table;
        private String url;
        private String query;

        private String additionalQuery;

        /**
         * table and additionalQuery must be set before firstConnection, which uses both to build
         * the url and create the table.
         */
        public SQLite(AlonsoChat plugin) {
            this.plugin = plugin;
            table = plugin.getFiles().getConfig().get().getString("Database.Table");
            query = SQLITE_PLAYERS_QUERY;

            // Text appended verbatim to the JDBC url; the default "" leaves the url as built.
            additionalQuery = plugin.getFiles().getConfig().get().getString("Database.Additional-url","");

            firstConnection();
        }

        @Override
        public Connection getConnection(final boolean logging) throws SQLException {
            try {
                if(connection == null||connection.isClosed()) {
                    // Loading the driver class makes it available to DriverManager for the
                    // jdbc:sqlite url.
                    Class.forName("org.sqlite.JDBC");
                    if(logging) LocalUtils.log(String.format("[SQLite] Connecting to database '%s'!", database));
                    connection = DriverManager.getConnection(url);
                    DatabaseMetaData meta = connection.getMetaData();
                    if(logging) LocalUtils.log(String.format("[SQLite] Driver available: %s", meta.getDriverName()));
                    if(logging) LocalUtils.log("[SQLite] Successfully connected to database!");
                }
                return connection;
            }catch (ClassNotFoundException e) {
                LocalUtils.log(String.format("&c%s[SQLite] Drivers for SQLite couldn't be found!", AlonsoUtils.PREFIXC));
                e.printStackTrace();
            }catch (SQLException e) {
                LocalUtils.log(String.format("&c%s[SQLite] Error connecting to database!", AlonsoUtils.PREFIXC));
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String getTable() {
            return table;
        }

        @Override
        public void closeConnection(final boolean logging) {
            try {
                // Closes only an open connection, but the log line is written whenever logging is
                // true.
                if(connection != null && !connection.isClosed()) connection.close();
                if(logging) LocalUtils.log("[SQLite] Forcing connection close..");
            }catch (SQLException ignored) {}
        }

        @Override
        public void firstConnection() {
            String dataname = plugin.getFiles().getConfig().get().getString("Database.File");
            database = dataname.endsWith(".db")?dataname:dataname+".db";
            url = "jdbc:sqlite:" + plugin.getDataFolder() + File.separator + database + additionalQuery;

            try {
                LocalUtils.logp(String.format("[SQLite] Attempting to create '%s' table..", table));
                // The table name is formatted straight into the SQL because identifiers cannot be
                // bound as parameters; the statement is never closed here. A failed connection was
                // already logged by getConnection, so no table is created.
                Connection sqlConnection = getConnection(true);
                if(sqlConnection == null) return;
                PreparedStatement statement = sqlConnection.prepareStatement(String.format("CREATE TABLE IF NOT EXISTS %s (%s)", table, query));
                // IF NOT EXISTS leaves an existing table untouched, so column changes to the query
                // are not applied to an existing table.
                statement.executeUpdate();
                LocalUtils.logp(String.format("[SQLite] Table '%s' has been created if didn't exist.", table));
            } catch (SQLException e) {
                LocalUtils.log(String.format("&c%s[SQLite] Error creating '%s' table.", AlonsoUtils.PREFIXC, table));
                e.printStackTrace();
            }
        }
    }

    /**
     * Same single-connection pattern as SQLite, but host, port, database and credentials are read
     * in firstConnection before connecting.
     */
    public class MySQL implements Data {
        private Connection connection;
        private String host;
        private String database;
        private String username;
        private String password;
        private String table;
        private String query;
        private int port;

        private String additionalQuery;

        private AlonsoChat plugin;

        public MySQL(AlonsoChat plugin) {
            this.plugin = plugin;
            table = plugin.getFiles().getConfig().get().getString("Database.Table");
            query = MYSQL_PLAYERS_QUERY;

            additionalQuery = plugin.getFiles().getConfig().get().getString("Database.Additional-url","");

            firstConnection();
        }

        @Override
        public Connection getConnection(final boolean logging) throws SQLException {
            try {
                if(connection == null || connection.isClosed()) {
                    // Loads the legacy driver class name; if it is absent, the
                    // ClassNotFoundException branch logs and null is returned.
                    Class.forName("com.mysql.jdbc.Driver");
                    if(logging) LocalUtils.logp("[MySQL] Attempting to connect to database..");
                    connection = DriverManager.getConnection(String.format("jdbc:mysql://%s:%s/%s%s", host, port, database, additionalQuery),username, password);
                    if(logging) LocalUtils.logp("[MySQL] Successfully connected to database!");
                }
                return connection;
            }catch (ClassNotFoundException e) {
                LocalUtils.logp(String.format("&c%s[MySQL] Drivers for MySQL couldn't be found!", AlonsoUtils.PREFIXC));
                e.printStackTrace();
            }catch (SQLException e) {
                LocalUtils.log(String.format("&c%s[MySQL] Error connecting to database!", AlonsoUtils.PREFIXC));
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String getTable() {
            return table;
        }

        @Override
        public void closeConnection(final boolean logging) {
            try {
                if(connection != null && !connection.isClosed()) connection.close();
                if(logging) LocalUtils.logp("[MySQL] Forcing connection close..");
            }catch (SQLException ignored) {}
        }

        @Override
        public void firstConnection() {
            host = plugin.getFiles().getConfig().get().getString("Database.Host");
            // Reads the port through getInt, so a missing key yields 0.
            port = plugin.getFiles().getConfig().get().getInt("Database.Port");
            database = plugin.getFiles().getConfig().get().getString("Database.Database");
            username = plugin.getFiles().getConfig().get().getString("Database.Username");
            password = plugin.getFiles().getConfig().get().getString("Database.Password");
            try {
                LocalUtils.logp(String.format("[MySQL] Attempting to create '%s' table..", table));
                Connection sqlConnection = getConnection(true);
                // A failed connect was already logged by getConnection, so table creation is
                // skipped.
                if(sqlConnection == null) return;
                PreparedStatement statement = sqlConnection.prepareStatement(String.format("CREATE TABLE IF NOT EXISTS %s (%s)", table, query));
                statement.executeUpdate();
                LocalUtils.logp(String.format("[MySQL] Table '%s' has been created if didn't exist.", table));
            } catch (SQLException e) {
                LocalUtils.log(String.format("&c%s[MySQL] Error creating '%s' table.", AlonsoUtils.PREFIXC, table));
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses a HikariCP pool configured through data source properties; the Additional-url setting
     * is not read here.
     */
    public class HikariCP implements Data {

        private String host;
        private String database;
        private String username;
        private String password;
        private String table;
        private String query;
        private int port;

        private AlonsoChat plugin;

        /**
         * Stays null until firstConnection builds the pool; getConnection before that would fail.
         */
        private HikariDataSource dataSource = null;

        public HikariCP(AlonsoChat plugin) {
            this.plugin = plugin;
            table = plugin.getFiles().getConfig().get().getString("Database.Table");
            query = MYSQL_PLAYERS_QUERY;

            firstConnection();
        }

        @Override
        public Connection getConnection(final boolean logging) throws SQLException {
            // Each call borrows a pooled connection and throws on failure instead of returning
            // null. Closing the returned connection gives it back to the pool; the logging flag is
            // ignored.
            return dataSource.getConnection();
        }

        @Override
        public String getTable() {
            return table;
        }

        @Override
        public void closeConnection(final boolean logging) {
            // Shuts down the whole pool; only firstConnection creates a new one.
            if(logging) LocalUtils.logp("[MySQL] Forcing connection close..");
            if(dataSource!=null && !dataSource.isClosed()) dataSource.close();
        }

        @Override
        public void firstConnection() {
            host = plugin.getFiles().getConfig().get().getString("Database.Host");
            port = plugin.getFiles().getConfig().get().getInt("Database.Port");
            database = plugin.getFiles().getConfig().get().getString("Database.Database");
            username = plugin.getFiles().getConfig().get().getString("Database.Username");
            // "ignore" is a sentinel default: when the password key is absent or set to it, no
            // password property is passed.
            password = plugin.getFiles().getConfig().get().getString("Database.Password","ignore");

            HikariConfig hikariConfig = new HikariConfig();
            // HikariCP runs this query to check that connections are alive.
            hikariConfig.setConnectionTestQuery("SELECT 1");

            // Pool size defaults to 15 and is clamped to at least 1, e.g. a configured 0 or -5
            // gives 1.
            hikariConfig.setMaximumPoolSize(Math.max(1,plugin.getFiles().getConfig().get().getInt("Database.HikariCP.Max-pool-size",15)));

            String sourceClassName = plugin.getFiles().getConfig().get()
                    .getString("Database.HikariCP.Custom-source-class-name","default");
            // "default" means the class found by the static probe, which may be null, in which
            // case none is set; any other value is used as given.
            if(sourceClassName.equals("default")) {
                if(defaultSourceClassName!=null) hikariConfig.setDataSourceClassName(defaultSourceClassName);
            }else {
                hikariConfig.setDataSourceClassName(sourceClassName);
            }

            hikariConfig.addDataSourceProperty("serverName", host);
            // The port is passed as a string data source property.
            hikariConfig.addDataSourceProperty("port", port+"");
            hikariConfig.addDataSourceProperty("databaseName", database);
            hikariConfig.addDataSourceProperty("user", username);
            if(!password.equals("ignore")) hikariConfig.addDataSourceProperty("password", password);

            ConfigurationSection sourcePropertiesSection = plugin.getFiles().getConfig().get()
                    .getConfigurationSection("Database.HikariCP.Source-properties");
            if(sourcePropertiesSection!=null) {
                // Only top-level keys of the section are copied. They are added after the standard
                // properties, so a key such as "user" here replaces the value set above.
                for(String key : sourcePropertiesSection.getKeys(false)) {
                    hikariConfig.addDataSourceProperty(key, sourcePropertiesSection.get(key));
                }
            }

            // The pool is created only after every property has been added to the config.
            dataSource = new HikariDataSource(hikariConfig);

            LocalUtils.logp(String.format("[MySQL] Attempting to create '%s' table..", table));
            // The pooled connection goes back to the pool once the table is created.
            try (Connection connection = getConnection(true);
                 PreparedStatement statement = connection.prepareStatement(String.format("CREATE TABLE IF NOT EXISTS %s (%s)", table, query))) {
                // Creates the table through a connection borrowed from the pool just created, so a
                // failure here shows the pool cannot reach the database.
                statement.executeUpdate();
                LocalUtils.logp(String.format("[MySQL] Table '%s' has been created if didn't exist.", table));
            } catch (SQLException e) {
                LocalUtils.log(String.format("&c%s[MySQL] Error creating '%s' table.", AlonsoUtils.PREFIXC, table));
                e.printStackTrace();
            }
        }
    }
}
