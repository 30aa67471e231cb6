/*
 * Adapts a java.sql.Statement so that every JDBC operation goes straight to one wrapped statement
 * while a CallScope is open around it. Each Statement method opens the scope with
 * CallScope.open(), makes the matching delegate call with the same arguments, and returns the
 * delegate's result unchanged. Try-with-resources closes the scope both on normal return and when
 * the delegate throws. The ProxyAware methods expose the wrapped object and test its type without
 * opening a scope. The delegate reference is the only state, so the wrapper adds no call-order
 * rules beyond those of the delegate.
 */
package FenneVan;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

/**
 * Forwards every call to the wrapped statement, each one inside its own invocation scope.
 */
public class StatementWrapper implements ProxyAware, Statement {

    /**
     * Target of every forwarded call; it is set once in the constructor and never replaced, so one
     * wrapper always forwards to the same statement.
     */
    private final Statement delegate;

    /**
     * No null check is made here, so a null delegate only surfaces later, as a
     * NullPointerException on the first forwarded Statement call.
     */
    public StatementWrapper(Statement delegate) {
        this.delegate = delegate;
    }

    @Override
    public <T> T getImpl() {
        // Unchecked cast: T is picked by the caller and erased at runtime, so asking for a type
        // the delegate does not have compiles but throws ClassCastException where the caller
        // assigns the result.
        return (T) delegate;
    }

    @Override
    public boolean isProxyFor(Class<?> iface) {
        // True for the delegate's own class and any of its supertypes or interfaces, e.g.
        // Statement.class; unlike isWrapperFor, this opens no scope and does not ask the delegate
        // about its own wrappers.
        return iface.isInstance(delegate);
    }

    @Override
    public ResultSet executeQuery(String sql) throws SQLException {
        // The scope is opened before the query runs and closed after it returns or throws; if
        // open() itself throws, the delegate is never called. The ResultSet returned is the
        // delegate's own and is not wrapped by this class.
        try (CallScope ignored = CallScope.open()) {
            return delegate.executeQuery(sql);
        }
    }

    @Override
    public int executeUpdate(String sql) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.executeUpdate(sql);
        }
    }

    @Override
    public void close() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            // Closing also runs inside a scope; if both the delegate's close and the scope's close
            // throw, the delegate's SQLException propagates and the scope's exception is attached
            // to it as suppressed.
            delegate.close();
        }
    }

    @Override
    public int getMaxFieldSize() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.getMaxFieldSize();
        }
    }

    @Override
    public void setMaxFieldSize(int max) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            delegate.setMaxFieldSize(max);
        }
    }

    @Override
    public int getMaxRows() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.getMaxRows();
        }
    }

    @Override
    public void setMaxRows(int max) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            delegate.setMaxRows(max);
        }
    }

    @Override
    public void setEscapeProcessing(boolean enable) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            delegate.setEscapeProcessing(enable);
        }
    }

    @Override
    public int getQueryTimeout() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.getQueryTimeout();
        }
    }

    @Override
    public void setQueryTimeout(int seconds) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            delegate.setQueryTimeout(seconds);
        }
    }

    @Override
    public void cancel() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            delegate.cancel();
        }
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.getWarnings();
        }
    }

    @Override
    public void clearWarnings() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            delegate.clearWarnings();
        }
    }

    @Override
    public void setCursorName(String name) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            delegate.setCursorName(name);
        }
    }

    @Override
    public boolean execute(String sql) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.execute(sql);
        }
    }

    @Override
    public ResultSet getResultSet() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            // Results are handed back exactly as the delegate returns them, so anything read from
            // this set bypasses the per-call scope this wrapper opens.
            return delegate.getResultSet();
        }
    }

    @Override
    public int getUpdateCount() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.getUpdateCount();
        }
    }

    @Override
    public boolean getMoreResults() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.getMoreResults();
        }
    }

    @Override
    public void setFetchDirection(int direction) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            delegate.setFetchDirection(direction);
        }
    }

    @Override
    public int getFetchDirection() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.getFetchDirection();
        }
    }

    @Override
    public void setFetchSize(int rows) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            delegate.setFetchSize(rows);
        }
    }

    @Override
    public int getFetchSize() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.getFetchSize();
        }
    }

    @Override
    public int getResultSetConcurrency() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.getResultSetConcurrency();
        }
    }

    @Override
    public int getResultSetType() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.getResultSetType();
        }
    }

    @Override
    public void addBatch(String sql) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            delegate.addBatch(sql);
        }
    }

    @Override
    public void clearBatch() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            delegate.clearBatch();
        }
    }

    @Override
    public int[] executeBatch() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            // The update-count array comes straight from the delegate, and any SQLException it
            // raises passes through unchanged once the scope has closed.
            return delegate.executeBatch();
        }
    }

    @Override
    public Connection getConnection() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            // Returns whatever connection the delegate reports; this class does not substitute
            // itself or any wrapper of its own.
            return delegate.getConnection();
        }
    }

    @Override
    public boolean getMoreResults(int current) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            // The current flag, e.g. Statement.KEEP_CURRENT_RESULT, is passed through without
            // checking.
            return delegate.getMoreResults(current);
        }
    }

    @Override
    public ResultSet getGeneratedKeys() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.getGeneratedKeys();
        }
    }

    @Override
    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            // The generated-keys flag is forwarded as given; the keys are then read through
            // getGeneratedKeys, which forwards in the same way.
            return delegate.executeUpdate(sql, autoGeneratedKeys);
        }
    }

    @Override
    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.executeUpdate(sql, columnIndexes);
        }
    }

    @Override
    public int executeUpdate(String sql, String[] columnNames) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.executeUpdate(sql, columnNames);
        }
    }

    @Override
    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.execute(sql, autoGeneratedKeys);
        }
    }

    @Override
    public boolean execute(String sql, int[] columnIndexes) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.execute(sql, columnIndexes);
        }
    }

    @Override
    public boolean execute(String sql, String[] columnNames) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.execute(sql, columnNames);
        }
    }

    @Override
    public int getResultSetHoldability() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.getResultSetHoldability();
        }
    }

    @Override
    public boolean isClosed() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.isClosed();
        }
    }

    @Override
    public void setPoolable(boolean poolable) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            delegate.setPoolable(poolable);
        }
    }

    @Override
    public boolean isPoolable() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.isPoolable();
        }
    }

    @Override
    public void closeOnCompletion() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            delegate.closeOnCompletion();
        }
    }

    @Override
    public boolean isCloseOnCompletion() throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            return delegate.isCloseOnCompletion();
        }
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            // Resolved entirely by the delegate, so unwrap never returns this wrapper; getImpl is
            // the way to reach the delegate object itself.
            return delegate.unwrap(iface);
        }
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        try (CallScope ignored = CallScope.open()) {
            // Answered by the delegate alone, so asking about StatementWrapper or ProxyAware
            // depends on the delegate, not on this class.
            return delegate.isWrapperFor(iface);
        }
    }
}
