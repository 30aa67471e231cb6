/*
 * Wraps a JDBC connection so that each Connection method runs inside a CallScope obtained from
 * CallScope.open() and closed by try-with-resources once the wrapped call returns or throws. Every
 * method forwards its arguments unchanged and hands back the delegate's result or exception
 * untouched, so the wrapper adds no logic of its own around the driver. Objects the driver
 * creates, such as statements, metadata, savepoints and LOBs, are returned as they are, so later
 * calls on them happen outside any scope opened here. getImpl and isProxyFor expose the wrapped
 * connection without opening a scope.
 */
package FenneVan;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Delegates every call to the wrapped connection, holding a {@link CallScope} open around each one.
 */
public class ConnectionWrapper implements Connection, ProxyAware {

    /**
     * The only state: fixed at construction and shared by every forwarding method, so all calls on
     * one wrapper reach the same underlying connection.
     */
    private final Connection delegate_;

    /**
     * No null check is made; a null delegate makes each forwarding method throw
     * NullPointerException inside its scope (which is still closed), makes getImpl return null and
     * makes isProxyFor return false for every type.
     */
    public ConnectionWrapper(Connection delegate) {
        delegate_ = delegate;
    }

    /**
     * The cast is unchecked, so a wrong T is not caught here; a ClassCastException surfaces only
     * where the caller assigns the result, for example assigning it to a String variable.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getImpl() {
        return (T) delegate_;
    }

    /**
     * Tests the wrapped connection, not this wrapper: with a driver connection as delegate,
     * isProxyFor(Connection.class) and isProxyFor(Object.class) are true, while
     * isProxyFor(ConnectionWrapper.class) is true only if the delegate is itself one. A null type
     * throws NullPointerException.
     */
    @Override
    public boolean isProxyFor(Class<?> type) {
        return type.isInstance(delegate_);
    }

    @Override
    public Statement createStatement() throws SQLException {
        // The scope variable is never read; declaring it is what makes try-with-resources close
        // the scope. For a return inside the block the delegate's value is computed first, then
        // the scope is closed, then the value is returned. If the delegate throws and closing also
        // throws, the close exception is added as suppressed to the delegate's.
        try (CallScope scope = CallScope.open()) {
            // The Statement comes straight from the driver and is not wrapped, so executing it
            // later runs without a CallScope.
            return delegate_.createStatement();
        }
    }

    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            // SQL text is passed through untouched; any parsing, validation or SQLException for
            // bad syntax comes from the driver, still inside the scope.
            return delegate_.prepareStatement(sql);
        }
    }

    @Override
    public CallableStatement prepareCall(String sql) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.prepareCall(sql);
        }
    }

    @Override
    public String nativeSQL(String sql) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.nativeSQL(sql);
        }

    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            delegate_.setAutoCommit(autoCommit);
        }

    }

    @Override
    public boolean getAutoCommit() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.getAutoCommit();
        }

    }

    @Override
    public void commit() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            // Whether commit is allowed, for example while auto-commit is on, is decided by the
            // driver; any SQLException it throws passes through after the scope closes.
            delegate_.commit();
        }

    }

    @Override
    public void rollback() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            delegate_.rollback();
        }

    }

    @Override
    public void close() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            // Closing the delegate happens inside the scope, and the scope itself is closed after
            // the connection is, so scope cleanup must not rely on the connection being open.
            delegate_.close();
        }

    }

    @Override
    public boolean isClosed() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.isClosed();
        }

    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            // The DatabaseMetaData is the driver's own object; its getConnection would return the
            // underlying connection, not this wrapper.
            return delegate_.getMetaData();
        }

    }

    @Override
    public void setReadOnly(boolean readOnly) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            delegate_.setReadOnly(readOnly);
        }

    }

    @Override
    public boolean isReadOnly() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.isReadOnly();
        }

    }

    @Override
    public void setCatalog(String catalog) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            delegate_.setCatalog(catalog);
        }

    }

    @Override
    public String getCatalog() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.getCatalog();
        }

    }

    @Override
    public void setTransactionIsolation(int level) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            // The level is not checked here; an out-of-range value such as 99 is forwarded and any
            // rejection comes from the driver.
            delegate_.setTransactionIsolation(level);
        }

    }

    @Override
    public int getTransactionIsolation() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.getTransactionIsolation();
        }

    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.getWarnings();
        }

    }

    @Override
    public void clearWarnings() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            delegate_.clearWarnings();
        }

    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency)
            throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.createStatement(resultSetType, resultSetConcurrency);
        }

    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.prepareStatement(sql, resultSetType, resultSetConcurrency);
        }
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.prepareCall(sql, resultSetType, resultSetConcurrency);
        }

    }

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            // The map is returned as the driver gives it, so any changes a caller makes to it are
            // not seen or copied by this wrapper.
            return delegate_.getTypeMap();
        }

    }

    @Override
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            delegate_.setTypeMap(map);
        }

    }

    @Override
    public void setHoldability(int holdability) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            delegate_.setHoldability(holdability);
        }

    }

    @Override
    public int getHoldability() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.getHoldability();
        }

    }

    @Override
    public Savepoint setSavepoint() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            // Savepoints are created by the delegate and returned directly, which is what lets
            // rollback(Savepoint) and releaseSavepoint pass them straight back to the same driver.
            return delegate_.setSavepoint();
        }

    }

    @Override
    public Savepoint setSavepoint(String name) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.setSavepoint(name);
        }

    }

    @Override
    public void rollback(Savepoint savepoint) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            // Accepts whatever Savepoint the caller holds; one from a different connection is
            // forwarded as is and the driver decides whether to reject it.
            delegate_.rollback(savepoint);
        }

    }

    @Override
    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            delegate_.releaseSavepoint(savepoint);
        }

    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency,
                                     int resultSetHoldability) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
        }

    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType,
                                              int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
        }

    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType,
                                         int resultSetConcurrency, int resultSetHoldability) throws SQLException {

        try (CallScope scope = CallScope.open()) {
            return delegate_.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
        }

    }

    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
            throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.prepareStatement(sql, autoGeneratedKeys);
        }

    }

    @Override
    public PreparedStatement prepareStatement(String sql, int columnIndexes[])
            throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.prepareStatement(sql, columnIndexes);
        }
    }

    @Override
    public PreparedStatement prepareStatement(String sql, String columnNames[])
            throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.prepareStatement(sql, columnNames);
        }

    }

    @Override
    public Clob createClob() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.createClob();
        }

    }

    @Override
    public Blob createBlob() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.createBlob();
        }

    }

    @Override
    public NClob createNClob() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.createNClob();
        }

    }

    @Override
    public SQLXML createSQLXML() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.createSQLXML();
        }

    }

    @Override
    public boolean isValid(int timeout) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.isValid(timeout);
        }
    }

    @Override
    public void setClientInfo(String name, String value)
            throws SQLClientInfoException {
        // This method declares only SQLClientInfoException, so for it to compile CallScope.open()
        // and its close may throw no other checked exception.
        try (CallScope scope = CallScope.open()) {
            delegate_.setClientInfo(name, value);
        }

    }

    @Override
    public void setClientInfo(Properties properties)
            throws SQLClientInfoException {
        try (CallScope scope = CallScope.open()) {
            delegate_.setClientInfo(properties);
        }

    }

    @Override
    public String getClientInfo(String name) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.getClientInfo(name);
        }

    }

    @Override
    public Properties getClientInfo() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.getClientInfo();
        }

    }

    @Override
    public Array createArrayOf(String type, Object[] elements)
            throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.createArrayOf(type, elements);
        }

    }

    @Override
    public Struct createStruct(String type, Object[] attributes)
            throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.createStruct(type, attributes);
        }

    }

    @Override
    public void setSchema(String schema) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            delegate_.setSchema(schema);
        }

    }

    @Override
    public String getSchema() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.getSchema();
        }

    }

    @Override
    public void abort(Executor executor) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            // Unlike close, abort hands the Executor to the driver, which may finish the shutdown
            // on that executor after this call returns and the scope has already closed.
            delegate_.abort(executor);
        }
    }

    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds)
            throws SQLException {
        try (CallScope scope = CallScope.open()) {
            // Milliseconds and the Executor are forwarded untouched; a timeout of zero or a
            // negative value is interpreted or rejected by the driver.
            delegate_.setNetworkTimeout(executor, milliseconds);
        }

    }

    @Override
    public int getNetworkTimeout() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return delegate_.getNetworkTimeout();
        }
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            // The request goes to the delegate, so the answer reflects only the driver's
            // connection; unwrap(ConnectionWrapper.class) succeeds only if the delegate itself can
            // supply that type.
            return delegate_.unwrap(iface);
        }

    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            // Like unwrap, this asks only the delegate, so the wrapper's own types are not
            // reported; isProxyFor is the check that looks at the delegate without opening a
            // scope.
            return delegate_.isWrapperFor(iface);
        }
    }

}
