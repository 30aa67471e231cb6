/*
 * Adapts a JDBC ResultSetMetaData so that callers go through this object while every metadata
 * query reaches one delegate given at construction. The ProxyAware methods expose that delegate,
 * and each ResultSetMetaData method opens a CallScope in try-with-resources and returns the
 * delegate's answer.
 */
package FenneVan;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Wraps a ResultSetMetaData so every call runs inside a CallScope that is opened before
 * delegating and closed afterwards. Results and exceptions from the delegate pass through
 * unchanged.
 */
public class ResultSetMetaDataWrapper implements ProxyAware, ResultSetMetaData {
  /**
   * Set once in the constructor and used by every method; nothing here checks it for null, so a
   * null delegate fails on the first call.
   */
  private final ResultSetMetaData delegate;

  public ResultSetMetaDataWrapper(ResultSetMetaData delegate) {
    this.delegate = delegate;
  }

  @Override
  public <T> T getImpl() {
    // The cast is unchecked, so asking for a type the delegate is not fails with
    // ClassCastException at the caller's assignment.
    return (T) delegate;
  }

  @Override
  public boolean isProxyFor(Class<?> clazz) {
    // Tests the delegate's class, not this wrapper's, so a class that only this wrapper implements
    // returns false unless the delegate implements it too.
    return clazz.isInstance(delegate);
  }

  @Override
  public int getColumnCount() throws SQLException {
    // The scope variable is unused in the body; try-with-resources still closes it when the
    // delegate returns or throws.
    try (CallScope scope = CallScope.open()) {
      return delegate.getColumnCount();
    }
  }

  @Override
  public boolean isAutoIncrement(int column) throws SQLException {
    // Column numbers are passed through unchanged, so the delegate's JDBC 1-based numbering and
    // its checks on invalid numbers apply.
    try (CallScope scope = CallScope.open()) {
      return delegate.isAutoIncrement(column);
    }
  }

  @Override
  public boolean isCaseSensitive(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.isCaseSensitive(column);
    }
  }

  @Override
  public boolean isSearchable(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.isSearchable(column);
    }
  }

  @Override
  public boolean isCurrency(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.isCurrency(column);
    }
  }

  @Override
  public int isNullable(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.isNullable(column);
    }
  }

  @Override
  public boolean isSigned(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.isSigned(column);
    }
  }

  @Override
  public int getColumnDisplaySize(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.getColumnDisplaySize(column);
    }
  }

  @Override
  public String getColumnLabel(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      // Label and name come from separate delegate calls, so any difference between them is the
      // delegate's.
      return delegate.getColumnLabel(column);
    }
  }

  @Override
  public String getColumnName(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.getColumnName(column);
    }
  }

  @Override
  public String getSchemaName(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.getSchemaName(column);
    }
  }

  @Override
  public int getPrecision(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.getPrecision(column);
    }
  }

  @Override
  public int getScale(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.getScale(column);
    }
  }

  @Override
  public String getTableName(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.getTableName(column);
    }
  }

  @Override
  public String getCatalogName(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.getCatalogName(column);
    }
  }

  @Override
  public int getColumnType(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.getColumnType(column);
    }
  }

  @Override
  public String getColumnTypeName(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.getColumnTypeName(column);
    }
  }

  @Override
  public boolean isReadOnly(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.isReadOnly(column);
    }
  }

  @Override
  public boolean isWritable(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.isWritable(column);
    }
  }

  @Override
  public boolean isDefinitelyWritable(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.isDefinitelyWritable(column);
    }
  }

  @Override
  public String getColumnClassName(int column) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      return delegate.getColumnClassName(column);
    }
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      // Unwrapping is answered by the delegate alone, so asking for this wrapper's own interfaces
      // depends on what the delegate reports.
      return delegate.unwrap(iface);
    }
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    try (CallScope scope = CallScope.open()) {
      // Likewise answered only by the delegate; ProxyAware, which this wrapper implements, is not
      // considered here.
      return delegate.isWrapperFor(iface);
    }
  }
}
