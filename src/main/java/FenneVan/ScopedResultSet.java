/*
 * Wraps a JDBC ResultSet so that each ResultSet method called on the wrapper runs while a
 * CallScope obtained from CallScope.open() is held, and try-with-resources closes that scope once
 * the delegate call returns or throws. The wrapper keeps no state besides the delegate reference.
 * Cursor position, column values, warnings, staged updates and the closed flag all live in the
 * delegate, so calls made here and calls made on the object from getImpl act on one cursor.
 * Results come back exactly as the delegate produced them, including streams, LOBs, metadata and
 * the owning Statement, so later use of those objects runs outside any scope. Of the instance
 * methods, only getImpl and isProxyFor read the delegate without opening a scope.
 */
package FenneVan;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Delegating result set that runs every call inside a {@link CallScope}.
 */
public class ScopedResultSet implements ProxyAware, ResultSet {

	/**
	 * The wrapper's only state, final and set once by the constructor, and read by every method.
	 * Nothing checks it for null. With a null delegate, getImpl returns null, isProxyFor returns
	 * false, and the forwarding methods throw NullPointerException after their scope has been
	 * opened.
	 */
	private final ResultSet delegate;

	/**
	 * Takes the result set as given, without copying it. If the delegate is itself a
	 * ScopedResultSet, each call opens one scope inside another, because both layers run the same
	 * pattern.
	 */
	public ScopedResultSet(final ResultSet delegate) {
		this.delegate = delegate;
	}

	/**
	 * Returns the raw delegate and opens no scope. T is chosen by the caller and the cast is
	 * unchecked, so a wrong type fails with ClassCastException where the result is assigned, for
	 * example String s = rs.getImpl(), and not inside this method. Calls on the returned object
	 * bypass CallScope but share the cursor with this wrapper.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getImpl() {
		return (T) delegate;
	}

	/**
	 * Tests the delegate's own class, not this wrapper and not whatever the delegate wraps.
	 * isProxyFor(ResultSet.class) is true for any non-null delegate, while
	 * isProxyFor(ScopedResultSet.class) is true only when the delegate is an instance of
	 * ScopedResultSet. A null cls throws NullPointerException from isInstance.
	 */
	@Override
	public boolean isProxyFor(final Class<?> cls) {
		return cls.isInstance(delegate);
	}

	/**
	 * Each call opens and closes its own scope, so iterating n rows opens n + 1 scopes for next
	 * alone, the last for the call that returns false. The wrapper does not track the cursor; the
	 * delegate moves it.
	 */
	@Override
	public boolean next() throws SQLException {
		// The resource variable is only the handle that the try statement closes. The delegate's
		// return value is computed first, and the scope is closed before the method returns. The
		// scope is also closed when next throws.
		try (CallScope scope = CallScope.open()) {
			return delegate.next();
		}
	}

	/**
	 * Closes the delegate inside a scope; the wrapper has nothing of its own to release. A
	 * repeated close is forwarded as well, and its effect is whatever the delegate does.
	 */
	@Override
	public void close() throws SQLException {
		// Closing the delegate and closing the scope are separate steps, and the scope is closed
		// even when delegate.close throws. If both throw, the delegate's exception propagates and
		// carries the other as a suppressed exception. Because this method declares only
		// SQLException, CallScope.close can only throw SQLException subtypes or unchecked
		// exceptions.
		try (CallScope scope = CallScope.open()) {
			delegate.close();
		}
	}

	/**
	 * Reports on the last column read from the delegate, whether that read went through this
	 * wrapper or through getImpl. Order matters: call it right after the getter. For example,
	 * getInt(3) returns 0 for a SQL NULL, and only wasNull tells that apart from a stored zero.
	 */
	@Override
	public boolean wasNull() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.wasNull();
		}
	}

	/**
	 * Index-based getters pass columnIndex through unchanged. The wrapper neither checks nor
	 * shifts it, so JDBC numbering from 1 applies, and an out-of-range index fails in the
	 * delegate.
	 */
	@Override
	public String getString(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getString(columnIndex);
		}
	}

	/**
	 * Primitive getters cannot return null. A SQL NULL comes back as false or 0, as JDBC defines,
	 * so wasNull must follow when NULL matters.
	 */
	@Override
	public boolean getBoolean(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getBoolean(columnIndex);
		}
	}

	@Override
	public byte getByte(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getByte(columnIndex);
		}
	}

	@Override
	public short getShort(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getShort(columnIndex);
		}
	}

	/**
	 * An int read of a value outside int range is converted or rejected by the delegate, not here;
	 * the wrapper adds no range check or narrowing of its own.
	 */
	@Override
	public int getInt(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getInt(columnIndex);
		}
	}

	@Override
	public long getLong(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getLong(columnIndex);
		}
	}

	@Override
	public float getFloat(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getFloat(columnIndex);
		}
	}

	@Override
	public double getDouble(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getDouble(columnIndex);
		}
	}

	/**
	 * scale is passed through unchanged, so the delegate alone decides how the value is rounded.
	 * ResultSet deprecates this two-argument form in favour of getBigDecimal(int).
	 */
	@Override
	public BigDecimal getBigDecimal(final int columnIndex, final int scale) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getBigDecimal(columnIndex, scale);
		}
	}

	/**
	 * The array is the one the delegate returned; this wrapper does not copy it.
	 */
	@Override
	public byte[] getBytes(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getBytes(columnIndex);
		}
	}

	/**
	 * The date is built by the delegate in its default time zone; the Calendar overloads further
	 * down let the caller choose the zone.
	 */
	@Override
	public Date getDate(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getDate(columnIndex);
		}
	}

	@Override
	public Time getTime(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getTime(columnIndex);
		}
	}

	@Override
	public Timestamp getTimestamp(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getTimestamp(columnIndex);
		}
	}

	/**
	 * Streams are returned unwrapped, so reading them happens after this scope has closed and
	 * outside any later scope. Under JDBC, such a stream must be read before the cursor moves or
	 * another column of the row is fetched.
	 */
	@Override
	public InputStream getAsciiStream(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getAsciiStream(columnIndex);
		}
	}

	@Override
	@Deprecated
	public InputStream getUnicodeStream(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getUnicodeStream(columnIndex);
		}
	}

	/**
	 * Binary streams follow the same rule as the ASCII stream above: read them fully before the
	 * next getter or cursor move, because the wrapper does not buffer them.
	 */
	@Override
	public InputStream getBinaryStream(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getBinaryStream(columnIndex);
		}
	}

	/**
	 * Label-based getters forward the label as given. Matching it to a column, including case
	 * handling and the rule that the first of two equal labels wins, is left to the delegate.
	 */
	@Override
	public String getString(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getString(columnLabel);
		}
	}

	@Override
	public boolean getBoolean(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getBoolean(columnLabel);
		}
	}

	@Override
	public byte getByte(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getByte(columnLabel);
		}
	}

	@Override
	public short getShort(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getShort(columnLabel);
		}
	}

	@Override
	public int getInt(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getInt(columnLabel);
		}
	}

	@Override
	public long getLong(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getLong(columnLabel);
		}
	}

	@Override
	public float getFloat(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getFloat(columnLabel);
		}
	}

	@Override
	public double getDouble(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getDouble(columnLabel);
		}
	}

	/**
	 * Label form of the deprecated scaled read; it behaves exactly like the index form above apart
	 * from column lookup.
	 */
	@Override
	public BigDecimal getBigDecimal(final String columnLabel, final int scale) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getBigDecimal(columnLabel, scale);
		}
	}

	@Override
	public byte[] getBytes(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getBytes(columnLabel);
		}
	}

	@Override
	public Date getDate(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getDate(columnLabel);
		}
	}

	@Override
	public Time getTime(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getTime(columnLabel);
		}
	}

	@Override
	public Timestamp getTimestamp(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getTimestamp(columnLabel);
		}
	}

	@Override
	public InputStream getAsciiStream(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getAsciiStream(columnLabel);
		}
	}

	@Override
	@Deprecated
	public InputStream getUnicodeStream(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getUnicodeStream(columnLabel);
		}
	}

	/**
	 * Like every stream getter here, the returned stream belongs to the delegate, so closing this
	 * wrapper or moving its cursor also affects the stream.
	 */
	@Override
	public InputStream getBinaryStream(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getBinaryStream(columnLabel);
		}
	}

	/**
	 * Warnings are collected by the delegate and returned as its chain, without anything added by
	 * this class.
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getWarnings();
		}
	}

	/**
	 * Clears only the delegate's chain, which is the only chain getWarnings ever returns.
	 */
	@Override
	public void clearWarnings() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.clearWarnings();
		}
	}

	@Override
	public String getCursorName() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getCursorName();
		}
	}

	/**
	 * The metadata object is the delegate's own, so column counts and labels read from it later
	 * run outside any scope.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getMetaData();
		}
	}

	/**
	 * The Java type of the returned object follows the delegate's mapping for the column's SQL
	 * type; this wrapper performs no conversion.
	 */
	@Override
	public Object getObject(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getObject(columnIndex);
		}
	}

	@Override
	public Object getObject(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getObject(columnLabel);
		}
	}

	/**
	 * Resolves a label to the delegate's index, which the index-based methods here accept
	 * unchanged. findColumn("name") followed by getString(int) therefore reads the same column as
	 * getString("name").
	 */
	@Override
	public int findColumn(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.findColumn(columnLabel);
		}
	}

	@Override
	public Reader getCharacterStream(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getCharacterStream(columnIndex);
		}
	}

	@Override
	public Reader getCharacterStream(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getCharacterStream(columnLabel);
		}
	}

	/**
	 * Unlike the two-argument form, this returns the value at the scale stored in the column, with
	 * no rescaling requested.
	 */
	@Override
	public BigDecimal getBigDecimal(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getBigDecimal(columnIndex);
		}
	}

	@Override
	public BigDecimal getBigDecimal(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getBigDecimal(columnLabel);
		}
	}

	/**
	 * Position queries read the delegate's cursor. JDBC returns false from isBeforeFirst for a
	 * result with no rows, so this can serve as an emptiness check before the first next.
	 */
	@Override
	public boolean isBeforeFirst() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.isBeforeFirst();
		}
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.isAfterLast();
		}
	}

	@Override
	public boolean isFirst() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.isFirst();
		}
	}

	@Override
	public boolean isLast() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.isLast();
		}
	}

	/**
	 * Scrolling methods work only when the delegate is scrollable. On a forward-only delegate, the
	 * delegate throws SQLException, which propagates after the scope is closed. getType shows
	 * which kind the delegate is.
	 */
	@Override
	public void beforeFirst() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.beforeFirst();
		}
	}

	@Override
	public void afterLast() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.afterLast();
		}
	}

	/**
	 * Returns false without moving to a row when the delegate holds no rows; the caller must check
	 * the result before reading columns.
	 */
	@Override
	public boolean first() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.first();
		}
	}

	@Override
	public boolean last() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.last();
		}
	}

	/**
	 * The row number comes from the delegate, with 0 meaning no current row, as before the first
	 * next or after the last row.
	 */
	@Override
	public int getRow() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getRow();
		}
	}

	/**
	 * row is passed unchanged, so negative values keep their JDBC meaning of counting back from
	 * the end. absolute(-1) goes to the last row, and absolute(0) to before the first row.
	 */
	@Override
	public boolean absolute(final int row) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.absolute(row);
		}
	}

	/**
	 * rows counts from the delegate's current position. relative(0) is allowed and leaves the
	 * cursor where it is; relative(1) behaves like next.
	 */
	@Override
	public boolean relative(final int rows) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.relative(rows);
		}
	}

	/**
	 * Moves backward in the delegate and needs a scrollable delegate, the same as the other
	 * scrolling methods.
	 */
	@Override
	public boolean previous() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.previous();
		}
	}

	/**
	 * direction is one of the ResultSet FETCH_ constants and acts as a hint to the delegate. A
	 * forward-only delegate rejects any direction other than FETCH_FORWARD.
	 */
	@Override
	public void setFetchDirection(final int direction) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.setFetchDirection(direction);
		}
	}

	@Override
	public int getFetchDirection() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getFetchDirection();
		}
	}

	/**
	 * A size of 0 lets the driver choose; a negative size is rejected by the delegate with
	 * SQLException.
	 */
	@Override
	public void setFetchSize(final int rows) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.setFetchSize(rows);
		}
	}

	@Override
	public int getFetchSize() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getFetchSize();
		}
	}

	/**
	 * Returns the delegate's TYPE_ constant, which decides whether the scrolling methods above can
	 * be used.
	 */
	@Override
	public int getType() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getType();
		}
	}

	/**
	 * The delegate must report CONCUR_UPDATABLE for the update and row-changing methods below to
	 * succeed.
	 */
	@Override
	public int getConcurrency() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getConcurrency();
		}
	}

	/**
	 * Whether the delegate can detect an updated, inserted or deleted row depends on its driver;
	 * the wrapper adds no tracking of its own.
	 */
	@Override
	public boolean rowUpdated() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.rowUpdated();
		}
	}

	@Override
	public boolean rowInserted() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.rowInserted();
		}
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.rowDeleted();
		}
	}

	/**
	 * Update methods only stage a value in the delegate's current row or insert row. Nothing
	 * reaches the database until updateRow or insertRow is called, and moving the cursor first
	 * discards the staged values.
	 */
	@Override
	public void updateNull(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateNull(columnIndex);
		}
	}

	@Override
	public void updateBoolean(final int columnIndex, final boolean x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBoolean(columnIndex, x);
		}
	}

	@Override
	public void updateByte(final int columnIndex, final byte x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateByte(columnIndex, x);
		}
	}

	@Override
	public void updateShort(final int columnIndex, final short x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateShort(columnIndex, x);
		}
	}

	@Override
	public void updateInt(final int columnIndex, final int x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateInt(columnIndex, x);
		}
	}

	@Override
	public void updateLong(final int columnIndex, final long x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateLong(columnIndex, x);
		}
	}

	@Override
	public void updateFloat(final int columnIndex, final float x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateFloat(columnIndex, x);
		}
	}

	@Override
	public void updateDouble(final int columnIndex, final double x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateDouble(columnIndex, x);
		}
	}

	@Override
	public void updateBigDecimal(final int columnIndex, final BigDecimal x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBigDecimal(columnIndex, x);
		}
	}

	@Override
	public void updateString(final int columnIndex, final String x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateString(columnIndex, x);
		}
	}

	@Override
	public void updateBytes(final int columnIndex, final byte[] x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBytes(columnIndex, x);
		}
	}

	@Override
	public void updateDate(final int columnIndex, final Date x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateDate(columnIndex, x);
		}
	}

	@Override
	public void updateTime(final int columnIndex, final Time x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateTime(columnIndex, x);
		}
	}

	@Override
	public void updateTimestamp(final int columnIndex, final Timestamp x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateTimestamp(columnIndex, x);
		}
	}

	/**
	 * The int-length overloads and the long-length overloads further down are forwarded
	 * separately. Each reaches the delegate's method with the same parameter type, and an int is
	 * never widened to the long form here.
	 */
	@Override
	public void updateAsciiStream(final int columnIndex, final InputStream x, final int length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateAsciiStream(columnIndex, x, length);
		}
	}

	@Override
	public void updateBinaryStream(final int columnIndex, final InputStream x, final int length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBinaryStream(columnIndex, x, length);
		}
	}

	@Override
	public void updateCharacterStream(final int columnIndex, final Reader x, final int length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateCharacterStream(columnIndex, x, length);
		}
	}

	/**
	 * scaleOrLength is forwarded unchanged. The delegate treats it as a decimal scale for numeric
	 * values and as a length for stream or reader values.
	 */
	@Override
	public void updateObject(final int columnIndex, final Object x, final int scaleOrLength) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateObject(columnIndex, x, scaleOrLength);
		}
	}

	/**
	 * Without scaleOrLength, the delegate decides how to map x to the column's SQL type.
	 */
	@Override
	public void updateObject(final int columnIndex, final Object x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateObject(columnIndex, x);
		}
	}

	/**
	 * The label forms of the update methods mirror the index forms one for one. Each opens its own
	 * scope, so staging five columns opens five scopes, and the final updateRow opens a sixth.
	 */
	@Override
	public void updateNull(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateNull(columnLabel);
		}
	}

	@Override
	public void updateBoolean(final String columnLabel, final boolean x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBoolean(columnLabel, x);
		}
	}

	@Override
	public void updateByte(final String columnLabel, final byte x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateByte(columnLabel, x);
		}
	}

	@Override
	public void updateShort(final String columnLabel, final short x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateShort(columnLabel, x);
		}
	}

	@Override
	public void updateInt(final String columnLabel, final int x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateInt(columnLabel, x);
		}
	}

	@Override
	public void updateLong(final String columnLabel, final long x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateLong(columnLabel, x);
		}
	}

	@Override
	public void updateFloat(final String columnLabel, final float x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateFloat(columnLabel, x);
		}
	}

	@Override
	public void updateDouble(final String columnLabel, final double x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateDouble(columnLabel, x);
		}
	}

	@Override
	public void updateBigDecimal(final String columnLabel, final BigDecimal x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBigDecimal(columnLabel, x);
		}
	}

	@Override
	public void updateString(final String columnLabel, final String x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateString(columnLabel, x);
		}
	}

	@Override
	public void updateBytes(final String columnLabel, final byte[] x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBytes(columnLabel, x);
		}
	}

	@Override
	public void updateDate(final String columnLabel, final Date x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateDate(columnLabel, x);
		}
	}

	@Override
	public void updateTime(final String columnLabel, final Time x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateTime(columnLabel, x);
		}
	}

	@Override
	public void updateTimestamp(final String columnLabel, final Timestamp x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateTimestamp(columnLabel, x);
		}
	}

	@Override
	public void updateAsciiStream(final String columnLabel, final InputStream x, final int length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateAsciiStream(columnLabel, x, length);
		}
	}

	@Override
	public void updateBinaryStream(final String columnLabel, final InputStream x, final int length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBinaryStream(columnLabel, x, length);
		}
	}

	/**
	 * The reader is not consumed here; it is handed to the delegate with its int length, the same
	 * as in the index form.
	 */
	@Override
	public void updateCharacterStream(final String columnLabel, final Reader reader, final int length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateCharacterStream(columnLabel, reader, length);
		}
	}

	@Override
	public void updateObject(final String columnLabel, final Object x, final int scaleOrLength) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateObject(columnLabel, x, scaleOrLength);
		}
	}

	@Override
	public void updateObject(final String columnLabel, final Object x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateObject(columnLabel, x);
		}
	}

	/**
	 * Must follow moveToInsertRow and the update calls for the new row's columns. The delegate
	 * performs the insert and reports a wrong cursor position as SQLException.
	 */
	@Override
	public void insertRow() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.insertRow();
		}
	}

	/**
	 * Writes the values staged on the current row, which must be a real row, not the insert row.
	 */
	@Override
	public void updateRow() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateRow();
		}
	}

	/**
	 * Deletes in the delegate. Where the cursor ends up afterwards, and whether rowDeleted later
	 * reports the row, is the driver's behaviour.
	 */
	@Override
	public void deleteRow() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.deleteRow();
		}
	}

	/**
	 * Reloading the current row discards staged updates. Calling it after updates but before
	 * updateRow loses those updates.
	 */
	@Override
	public void refreshRow() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.refreshRow();
		}
	}

	/**
	 * Drops the values staged since the last updateRow; after updateRow there is nothing left to
	 * cancel.
	 */
	@Override
	public void cancelRowUpdates() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.cancelRowUpdates();
		}
	}

	/**
	 * The delegate remembers the prior cursor position, and moveToCurrentRow returns to it. The
	 * wrapper keeps no copy, so both calls must reach the same delegate, whether through this
	 * wrapper or through getImpl.
	 */
	@Override
	public void moveToInsertRow() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.moveToInsertRow();
		}
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.moveToCurrentRow();
		}
	}

	/**
	 * Returns the delegate's statement, not a scoped wrapper of it, so statement calls reached
	 * through the result run outside CallScope. A result set that no statement produced gives
	 * null.
	 */
	@Override
	public Statement getStatement() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getStatement();
		}
	}

	/**
	 * The type map is passed through as given; this wrapper does not copy or check it.
	 */
	@Override
	public Object getObject(final int columnIndex, final Map<String, Class<?>> map) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getObject(columnIndex, map);
		}
	}

	@Override
	public Ref getRef(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getRef(columnIndex);
		}
	}

	/**
	 * Blob and Clob handles are the delegate's objects, so their reads, writes and free calls run
	 * outside CallScope.
	 */
	@Override
	public Blob getBlob(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getBlob(columnIndex);
		}
	}

	@Override
	public Clob getClob(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getClob(columnIndex);
		}
	}

	/**
	 * The Array handle belongs to the delegate; calls such as getArray or getResultSet on it are
	 * not scoped by this class.
	 */
	@Override
	public Array getArray(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getArray(columnIndex);
		}
	}

	@Override
	public Object getObject(final String columnLabel, final Map<String, Class<?>> map) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getObject(columnLabel, map);
		}
	}

	@Override
	public Ref getRef(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getRef(columnLabel);
		}
	}

	@Override
	public Blob getBlob(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getBlob(columnLabel);
		}
	}

	@Override
	public Clob getClob(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getClob(columnLabel);
		}
	}

	@Override
	public Array getArray(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getArray(columnLabel);
		}
	}

	/**
	 * cal tells the delegate which zone to use when building the value from a column that stores
	 * no zone; the wrapper passes it through untouched.
	 */
	@Override
	public Date getDate(final int columnIndex, final Calendar cal) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getDate(columnIndex, cal);
		}
	}

	@Override
	public Date getDate(final String columnLabel, final Calendar cal) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getDate(columnLabel, cal);
		}
	}

	@Override
	public Time getTime(final int columnIndex, final Calendar cal) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getTime(columnIndex, cal);
		}
	}

	@Override
	public Time getTime(final String columnLabel, final Calendar cal) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getTime(columnLabel, cal);
		}
	}

	/**
	 * Same rule as the Calendar date read above, applied to timestamps; the Calendar object is not
	 * copied here.
	 */
	@Override
	public Timestamp getTimestamp(final int columnIndex, final Calendar cal) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getTimestamp(columnIndex, cal);
		}
	}

	@Override
	public Timestamp getTimestamp(final String columnLabel, final Calendar cal) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getTimestamp(columnLabel, cal);
		}
	}

	/**
	 * The delegate builds the URL, and a malformed value surfaces as SQLException from the
	 * delegate after the scope closes.
	 */
	@Override
	public URL getURL(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getURL(columnIndex);
		}
	}

	@Override
	public URL getURL(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getURL(columnLabel);
		}
	}

	@Override
	public void updateRef(final int columnIndex, final Ref x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateRef(columnIndex, x);
		}
	}

	@Override
	public void updateRef(final String columnLabel, final Ref x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateRef(columnLabel, x);
		}
	}

	/**
	 * Stages a Blob object for the column. Like the other update methods, it needs a later
	 * updateRow or insertRow to take effect.
	 */
	@Override
	public void updateBlob(final int columnIndex, final Blob x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBlob(columnIndex, x);
		}
	}

	@Override
	public void updateBlob(final String columnLabel, final Blob x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBlob(columnLabel, x);
		}
	}

	@Override
	public void updateClob(final int columnIndex, final Clob x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateClob(columnIndex, x);
		}
	}

	@Override
	public void updateClob(final String columnLabel, final Clob x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateClob(columnLabel, x);
		}
	}

	@Override
	public void updateArray(final int columnIndex, final Array x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateArray(columnIndex, x);
		}
	}

	@Override
	public void updateArray(final String columnLabel, final Array x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateArray(columnLabel, x);
		}
	}

	/**
	 * The RowId comes from the delegate; whether the driver supports row ids at all is its own
	 * concern.
	 */
	@Override
	public RowId getRowId(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getRowId(columnIndex);
		}
	}

	@Override
	public RowId getRowId(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getRowId(columnLabel);
		}
	}

	@Override
	public void updateRowId(final int columnIndex, final RowId x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateRowId(columnIndex, x);
		}
	}

	@Override
	public void updateRowId(final String columnLabel, final RowId x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateRowId(columnLabel, x);
		}
	}

	/**
	 * Reports whether the delegate stays open across commit, as HOLD_CURSORS_OVER_COMMIT or
	 * CLOSE_CURSORS_AT_COMMIT.
	 */
	@Override
	public int getHoldability() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getHoldability();
		}
	}

	/**
	 * Answers for the delegate, so a result set closed through getImpl or by its statement also
	 * reads as closed here.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.isClosed();
		}
	}

	/**
	 * The N-prefixed methods carry national character data and follow the same staging rules as
	 * updateString.
	 */
	@Override
	public void updateNString(final int columnIndex, final String nString) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateNString(columnIndex, nString);
		}
	}

	@Override
	public void updateNString(final String columnLabel, final String nString) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateNString(columnLabel, nString);
		}
	}

	@Override
	public void updateNClob(final int columnIndex, final NClob nClob) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateNClob(columnIndex, nClob);
		}
	}

	@Override
	public void updateNClob(final String columnLabel, final NClob nClob) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateNClob(columnLabel, nClob);
		}
	}

	@Override
	public NClob getNClob(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getNClob(columnIndex);
		}
	}

	@Override
	public NClob getNClob(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getNClob(columnLabel);
		}
	}

	/**
	 * The SQLXML object is returned as the delegate made it; its getters and setters run outside
	 * any scope.
	 */
	@Override
	public SQLXML getSQLXML(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getSQLXML(columnIndex);
		}
	}

	@Override
	public SQLXML getSQLXML(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getSQLXML(columnLabel);
		}
	}

	@Override
	public void updateSQLXML(final int columnIndex, final SQLXML xmlObject) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateSQLXML(columnIndex, xmlObject);
		}
	}

	@Override
	public void updateSQLXML(final String columnLabel, final SQLXML xmlObject) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateSQLXML(columnLabel, xmlObject);
		}
	}

	@Override
	public String getNString(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getNString(columnIndex);
		}
	}

	@Override
	public String getNString(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getNString(columnLabel);
		}
	}

	@Override
	public Reader getNCharacterStream(final int columnIndex) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getNCharacterStream(columnIndex);
		}
	}

	@Override
	public Reader getNCharacterStream(final String columnLabel) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getNCharacterStream(columnLabel);
		}
	}

	/**
	 * length is a long here and is passed through unchanged, which matches the delegate's long
	 * overload.
	 */
	@Override
	public void updateNCharacterStream(final int columnIndex, final Reader x, final long length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateNCharacterStream(columnIndex, x, length);
		}
	}

	@Override
	public void updateNCharacterStream(final String columnLabel, final Reader reader, final long length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateNCharacterStream(columnLabel, reader, length);
		}
	}

	@Override
	public void updateAsciiStream(final int columnIndex, final InputStream x, final long length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateAsciiStream(columnIndex, x, length);
		}
	}

	@Override
	public void updateBinaryStream(final int columnIndex, final InputStream x, final long length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBinaryStream(columnIndex, x, length);
		}
	}

	@Override
	public void updateCharacterStream(final int columnIndex, final Reader x, final long length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateCharacterStream(columnIndex, x, length);
		}
	}

	@Override
	public void updateAsciiStream(final String columnLabel, final InputStream x, final long length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateAsciiStream(columnLabel, x, length);
		}
	}

	@Override
	public void updateBinaryStream(final String columnLabel, final InputStream x, final long length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBinaryStream(columnLabel, x, length);
		}
	}

	@Override
	public void updateCharacterStream(final String columnLabel, final Reader reader, final long length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateCharacterStream(columnLabel, reader, length);
		}
	}

	/**
	 * The wrapper never reads inputStream. It hands the stream to the delegate together with
	 * length, and the driver decides when the bytes are read.
	 */
	@Override
	public void updateBlob(final int columnIndex, final InputStream inputStream, final long length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBlob(columnIndex, inputStream, length);
		}
	}

	@Override
	public void updateBlob(final String columnLabel, final InputStream inputStream, final long length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBlob(columnLabel, inputStream, length);
		}
	}

	@Override
	public void updateClob(final int columnIndex, final Reader reader, final long length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateClob(columnIndex, reader, length);
		}
	}

	@Override
	public void updateClob(final String columnLabel, final Reader reader, final long length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateClob(columnLabel, reader, length);
		}
	}

	@Override
	public void updateNClob(final int columnIndex, final Reader reader, final long length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateNClob(columnIndex, reader, length);
		}
	}

	@Override
	public void updateNClob(final String columnLabel, final Reader reader, final long length) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateNClob(columnLabel, reader, length);
		}
	}

	/**
	 * Overloads without a length let the delegate read the data to its end, so the caller must not
	 * close the reader before the row is written.
	 */
	@Override
	public void updateNCharacterStream(final int columnIndex, final Reader x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateNCharacterStream(columnIndex, x);
		}
	}

	@Override
	public void updateNCharacterStream(final String columnLabel, final Reader reader) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateNCharacterStream(columnLabel, reader);
		}
	}

	@Override
	public void updateAsciiStream(final int columnIndex, final InputStream x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateAsciiStream(columnIndex, x);
		}
	}

	@Override
	public void updateBinaryStream(final int columnIndex, final InputStream x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBinaryStream(columnIndex, x);
		}
	}

	@Override
	public void updateCharacterStream(final int columnIndex, final Reader x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateCharacterStream(columnIndex, x);
		}
	}

	@Override
	public void updateAsciiStream(final String columnLabel, final InputStream x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateAsciiStream(columnLabel, x);
		}
	}

	@Override
	public void updateBinaryStream(final String columnLabel, final InputStream x) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBinaryStream(columnLabel, x);
		}
	}

	@Override
	public void updateCharacterStream(final String columnLabel, final Reader reader) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateCharacterStream(columnLabel, reader);
		}
	}

	/**
	 * The stream-only Blob form is the same as the one above but without a length, so it also
	 * follows the end-of-stream rule.
	 */
	@Override
	public void updateBlob(final int columnIndex, final InputStream inputStream) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBlob(columnIndex, inputStream);
		}
	}

	@Override
	public void updateBlob(final String columnLabel, final InputStream inputStream) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateBlob(columnLabel, inputStream);
		}
	}

	@Override
	public void updateClob(final int columnIndex, final Reader reader) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateClob(columnIndex, reader);
		}
	}

	@Override
	public void updateClob(final String columnLabel, final Reader reader) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateClob(columnLabel, reader);
		}
	}

	@Override
	public void updateNClob(final int columnIndex, final Reader reader) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateNClob(columnIndex, reader);
		}
	}

	@Override
	public void updateNClob(final String columnLabel, final Reader reader) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			delegate.updateNClob(columnLabel, reader);
		}
	}

	/**
	 * The delegate converts to type. An unsupported type comes back as SQLException rather than
	 * ClassCastException, because the wrapper performs no cast of its own.
	 */
	@Override
	public <T> T getObject(final int columnIndex, final Class<T> type) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getObject(columnIndex, type);
		}
	}

	@Override
	public <T> T getObject(final String columnLabel, final Class<T> type) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.getObject(columnLabel, type);
		}
	}

	/**
	 * Unlike getImpl, this asks the delegate, so the answer comes from the delegate and this
	 * wrapper never returns itself. Calls on whatever comes back skip CallScope.
	 */
	@Override
	public <T> T unwrap(final Class<T> type) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.unwrap(type);
		}
	}

	/**
	 * Reflects only the delegate's answer inside a scope, whereas isProxyFor checks the delegate's
	 * class directly and opens no scope.
	 */
	@Override
	public boolean isWrapperFor(final Class<?> type) throws SQLException {
		try (CallScope scope = CallScope.open()) {
			return delegate.isWrapperFor(type);
		}
	}

}
