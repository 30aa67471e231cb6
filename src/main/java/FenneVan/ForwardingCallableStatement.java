/*
 * Wraps a CallableStatement so that each callable-specific JDBC call (OUT parameter registration,
 * reads by index or name, and setters by name) is forwarded unchanged to that statement. Each
 * forwarding method opens a CallScope with the static open() call, makes exactly one delegate call
 * inside a try-with-resources block, and closes the scope when the call returns or throws. The
 * same statement is handed to PreparedStatementWrapper and also kept here with its
 * CallableStatement type. Through ProxyAware, callers can get the wrapped statement back or test
 * its class. No value or argument is changed on the way through.
 */
package FenneVan;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Forwards every call to the wrapped statement, each one inside its own {@link CallScope}.
 */
public class ForwardingCallableStatement extends PreparedStatementWrapper implements ProxyAware, CallableStatement {
    /**
     * The same object that is passed to the superclass, kept with its CallableStatement type so
     * the callable-only methods below can reach it without a cast. It is final and set once, so
     * every forwarded call in this class goes to one statement for the wrapper's whole life.
     */
    private final CallableStatement delegate;

    /**
     * Nothing here checks the argument for null. If the superclass also accepts null, the first
     * forwarded call fails with NullPointerException rather than the constructor.
     */
    public ForwardingCallableStatement(final CallableStatement delegate) {
        // The superclass gets the identical reference, so its methods and the ones below act on
        // one statement and share its state, such as registered OUT parameters and the last value
        // read.
        super(delegate);
        this.delegate = delegate;
    }

    /**
     * Returns the wrapped statement itself, not a copy or a further unwrap. If it is another
     * wrapper, the caller gets that wrapper.
     */
    @Override
    public <T> T getImpl() {
        // The cast is unchecked and erased, so T is whatever the caller's assignment asks for. A
        // wrong T does not fail here. It throws ClassCastException at the caller's use site, for
        // example when assigning the result to a ResultSet variable.
        return (T) this.delegate;
    }

    /**
     * For example, with a driver statement of class D wrapped, isProxyFor(CallableStatement.class)
     * and isProxyFor(D.class) return true, while isProxyFor(ForwardingCallableStatement.class)
     * returns false.
     */
    @Override
    public boolean isProxyFor(final Class<?> type) {
        // Only the directly wrapped statement is tested. If it is itself a wrapper, the answer
        // reflects the wrapper's class, not whatever it wraps. A null type throws
        // NullPointerException.
        return type.isInstance(this.delegate);
    }

    /**
     * sqlType is a java.sql.Types code. Under JDBC, an OUT parameter must be registered before the
     * statement runs if its value is to be read by any getter below. Indexes are 1-based, as the
     * driver expects.
     */
    @Override
    public void registerOutParameter(final int parameterIndex, final int sqlType) throws SQLException {
        // The scope is opened before the delegate call and closed after it, whether the call
        // returns normally or throws SQLException. The variable is only named so
        // try-with-resources can close it. If both the call and close() throw, the exception from
        // close() is attached as suppressed to the call's exception. Each method below follows
        // this same pattern.
        try (CallScope scope = CallScope.open()) {
            this.delegate.registerOutParameter(parameterIndex, sqlType);
        }
    }

    /**
     * In JDBC, scale gives the digits after the decimal point and is meant for NUMERIC and DECIMAL
     * OUT parameters. It is passed on as given.
     */
    @Override
    public void registerOutParameter(final int parameterIndex, final int sqlType, final int scale) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.registerOutParameter(parameterIndex, sqlType, scale);
        }
    }

    /**
     * In JDBC this reports whether the last OUT parameter read returned SQL NULL. The answer comes
     * from the delegate's state, so it must be called right after the getter in question, with no
     * other read in between.
     */
    @Override
    public boolean wasNull() throws SQLException {
        try (CallScope scope = CallScope.open()) {
            // This runs in its own scope, separate from the scope of the getter it refers to. The
            // two calls are linked only through the delegate, not through CallScope.
            return this.delegate.wasNull();
        }
    }

    /**
     * Object getters such as this one return null for SQL NULL, so wasNull is not needed to tell a
     * NULL apart from a value.
     */
    @Override
    public String getString(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getString(parameterIndex);
        }
    }

    /**
     * In JDBC, a SQL NULL comes back as false here, the same as a real false. Only a following
     * wasNull call can tell the two apart.
     */
    @Override
    public boolean getBoolean(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getBoolean(parameterIndex);
        }
    }

    @Override
    public byte getByte(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getByte(parameterIndex);
        }
    }

    @Override
    public short getShort(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getShort(parameterIndex);
        }
    }

    /**
     * Primitive getters return 0 for SQL NULL. For example, if the OUT value is NULL, getInt(2)
     * returns 0 and a following wasNull() returns true. If the OUT value is 0, getInt(2) also
     * returns 0, but wasNull() returns false.
     */
    @Override
    public int getInt(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getInt(parameterIndex);
        }
    }

    @Override
    public long getLong(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getLong(parameterIndex);
        }
    }

    @Override
    public float getFloat(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getFloat(parameterIndex);
        }
    }

    /**
     * As with the other primitive getters, a SQL NULL comes back as 0.0, so a following wasNull
     * call is needed to tell it apart from a real zero.
     */
    @Override
    public double getDouble(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getDouble(parameterIndex);
        }
    }

    /**
     * The scale is applied by the driver. For example, a value of 12.345 read with scale 2 comes
     * back with two digits after the point. How it is rounded is up to the driver.
     */
    @Override
    public BigDecimal getBigDecimal(final int parameterIndex, final int scale) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getBigDecimal(parameterIndex, scale);
        }
    }

    /**
     * The array comes straight from the driver and is not copied here. Changes the caller makes to
     * it go to whatever array the driver handed out.
     */
    @Override
    public byte[] getBytes(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getBytes(parameterIndex);
        }
    }

    @Override
    public Date getDate(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getDate(parameterIndex);
        }
    }

    @Override
    public Time getTime(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getTime(parameterIndex);
        }
    }

    @Override
    public Timestamp getTimestamp(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getTimestamp(parameterIndex);
        }
    }

    /**
     * The Java type of the result is chosen by the driver from the parameter's SQL type, so
     * callers usually need to check or cast it.
     */
    @Override
    public Object getObject(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getObject(parameterIndex);
        }
    }

    @Override
    public BigDecimal getBigDecimal(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getBigDecimal(parameterIndex);
        }
    }

    /**
     * The type map is passed through unchanged and is used by the driver to map user-defined SQL
     * types to Java classes. It is not stored here.
     */
    @Override
    public Object getObject(final int parameterIndex, final Map<String, Class<?>> map) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getObject(parameterIndex, map);
        }
    }

    @Override
    public Ref getRef(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getRef(parameterIndex);
        }
    }

    /**
     * The returned Blob is the driver's object, not wrapped. Later reads on it run outside any
     * CallScope opened by this class, because the scope closes as soon as this method returns. The
     * same holds for the Clob, Array and Ref getters.
     */
    @Override
    public Blob getBlob(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getBlob(parameterIndex);
        }
    }

    @Override
    public Clob getClob(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getClob(parameterIndex);
        }
    }

    @Override
    public Array getArray(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getArray(parameterIndex);
        }
    }

    /**
     * The calendar is handed to the driver to build the date when the database gives no time zone.
     * This wrapper neither reads nor changes it.
     */
    @Override
    public Date getDate(final int parameterIndex, final Calendar calendar) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getDate(parameterIndex, calendar);
        }
    }

    @Override
    public Time getTime(final int parameterIndex, final Calendar calendar) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getTime(parameterIndex, calendar);
        }
    }

    @Override
    public Timestamp getTimestamp(final int parameterIndex, final Calendar calendar) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getTimestamp(parameterIndex, calendar);
        }
    }

    /**
     * typeName is the fully qualified SQL type name, used for user-defined and REF OUT parameters.
     * sqlType and typeName are passed on as a pair.
     */
    @Override
    public void registerOutParameter(final int parameterIndex, final int sqlType, final String typeName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.registerOutParameter(parameterIndex, sqlType, typeName);
        }
    }

    /**
     * This and the next two overloads match the index-based forms above, but name the parameter
     * instead of giving its position. The name is resolved by the driver.
     */
    @Override
    public void registerOutParameter(final String parameterName, final int sqlType) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.registerOutParameter(parameterName, sqlType);
        }
    }

    @Override
    public void registerOutParameter(final String parameterName, final int sqlType, final int scale) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.registerOutParameter(parameterName, sqlType, scale);
        }
    }

    @Override
    public void registerOutParameter(final String parameterName, final int sqlType, final String typeName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.registerOutParameter(parameterName, sqlType, typeName);
        }
    }

    /**
     * Like the other object getters, this returns null for SQL NULL. A value the driver cannot
     * turn into a URL makes the delegate throw SQLException, which passes through after the scope
     * closes.
     */
    @Override
    public URL getURL(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getURL(parameterIndex);
        }
    }

    /**
     * From here on, the setters bind IN parameters by name on the delegate. Each value reference
     * is passed on as given, and no check is done here.
     */
    @Override
    public void setURL(final String parameterName, final URL value) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setURL(parameterName, value);
        }
    }

    /**
     * sqlType tells the driver which SQL type the NULL stands for. Some drivers need it to match
     * the declared parameter type.
     */
    @Override
    public void setNull(final String parameterName, final int sqlType) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setNull(parameterName, sqlType);
        }
    }

    @Override
    public void setBoolean(final String parameterName, final boolean x) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setBoolean(parameterName, x);
        }
    }

    @Override
    public void setByte(final String parameterName, final byte x) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setByte(parameterName, x);
        }
    }

    @Override
    public void setShort(final String parameterName, final short x) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setShort(parameterName, x);
        }
    }

    @Override
    public void setInt(final String parameterName, final int x) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setInt(parameterName, x);
        }
    }

    @Override
    public void setLong(final String parameterName, final long x) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setLong(parameterName, x);
        }
    }

    @Override
    public void setFloat(final String parameterName, final float x) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setFloat(parameterName, x);
        }
    }

    @Override
    public void setDouble(final String parameterName, final double x) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setDouble(parameterName, x);
        }
    }

    @Override
    public void setBigDecimal(final String parameterName, final BigDecimal x) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setBigDecimal(parameterName, x);
        }
    }

    @Override
    public void setString(final String parameterName, final String x) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setString(parameterName, x);
        }
    }

    @Override
    public void setBytes(final String parameterName, final byte[] x) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setBytes(parameterName, x);
        }
    }

    @Override
    public void setDate(final String parameterName, final Date x) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setDate(parameterName, x);
        }
    }

    @Override
    public void setTime(final String parameterName, final Time x) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setTime(parameterName, x);
        }
    }

    @Override
    public void setTimestamp(final String parameterName, final Timestamp x) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setTimestamp(parameterName, x);
        }
    }

    /**
     * The int length and the stream are handed over as they are. This wrapper neither reads nor
     * closes the stream, so the caller must keep it open as long as the driver may still read from
     * it.
     */
    @Override
    public void setAsciiStream(final String parameterName, final InputStream x, final int length) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setAsciiStream(parameterName, x, length);
        }
    }

    @Override
    public void setBinaryStream(final String parameterName, final InputStream x, final int length) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setBinaryStream(parameterName, x, length);
        }
    }

    /**
     * For example, setObject("amount", value, Types.DECIMAL, 2) asks the driver to convert value
     * to DECIMAL with two digits after the point. The conversion is done entirely by the delegate.
     */
    @Override
    public void setObject(final String parameterName, final Object x, final int targetSqlType, final int scale) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setObject(parameterName, x, targetSqlType, scale);
        }
    }

    @Override
    public void setObject(final String parameterName, final Object x, final int targetSqlType) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setObject(parameterName, x, targetSqlType);
        }
    }

    @Override
    public void setObject(final String parameterName, final Object x) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setObject(parameterName, x);
        }
    }

    /**
     * The Reader is passed on unread. With the int length form, the driver takes up to that many
     * characters.
     */
    @Override
    public void setCharacterStream(final String parameterName, final Reader reader, final int length) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setCharacterStream(parameterName, reader, length);
        }
    }

    /**
     * The calendar is used by the driver when it converts the date for the database. It is passed
     * through like the other arguments.
     */
    @Override
    public void setDate(final String parameterName, final Date x, final Calendar cal) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setDate(parameterName, x, cal);
        }
    }

    @Override
    public void setTime(final String parameterName, final Time x, final Calendar cal) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setTime(parameterName, x, cal);
        }
    }

    @Override
    public void setTimestamp(final String parameterName, final Timestamp x, final Calendar cal) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setTimestamp(parameterName, x, cal);
        }
    }

    /**
     * typeName names a user-defined or REF type for the NULL. Together with sqlType, it is what
     * the driver needs to bind a typed NULL.
     */
    @Override
    public void setNull(final String parameterName, final int sqlType, final String typeName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setNull(parameterName, sqlType, typeName);
        }
    }

    /**
     * This starts the name-based getters, which match the index-based ones above. The same NULL
     * rules apply: object getters return null, and primitive getters return 0 or false and need
     * wasNull.
     */
    @Override
    public String getString(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getString(parameterName);
        }
    }

    @Override
    public boolean getBoolean(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getBoolean(parameterName);
        }
    }

    @Override
    public byte getByte(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getByte(parameterName);
        }
    }

    @Override
    public short getShort(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getShort(parameterName);
        }
    }

    @Override
    public int getInt(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getInt(parameterName);
        }
    }

    @Override
    public long getLong(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getLong(parameterName);
        }
    }

    @Override
    public float getFloat(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getFloat(parameterName);
        }
    }

    @Override
    public double getDouble(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getDouble(parameterName);
        }
    }

    @Override
    public byte[] getBytes(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getBytes(parameterName);
        }
    }

    @Override
    public Date getDate(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getDate(parameterName);
        }
    }

    @Override
    public Time getTime(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getTime(parameterName);
        }
    }

    @Override
    public Timestamp getTimestamp(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getTimestamp(parameterName);
        }
    }

    /**
     * As with the index form, the result's class is picked by the driver, and a SQL NULL gives
     * null.
     */
    @Override
    public Object getObject(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getObject(parameterName);
        }
    }

    @Override
    public BigDecimal getBigDecimal(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getBigDecimal(parameterName);
        }
    }

    @Override
    public Object getObject(final String parameterName, final Map<String, Class<?>> map) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getObject(parameterName, map);
        }
    }

    @Override
    public Ref getRef(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getRef(parameterName);
        }
    }

    @Override
    public Blob getBlob(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getBlob(parameterName);
        }
    }

    @Override
    public Clob getClob(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getClob(parameterName);
        }
    }

    @Override
    public Array getArray(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getArray(parameterName);
        }
    }

    @Override
    public Date getDate(final String parameterName, final Calendar calendar) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getDate(parameterName, calendar);
        }
    }

    @Override
    public Time getTime(final String parameterName, final Calendar calendar) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getTime(parameterName, calendar);
        }
    }

    @Override
    public Timestamp getTimestamp(final String parameterName, final Calendar calendar) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getTimestamp(parameterName, calendar);
        }
    }

    @Override
    public URL getURL(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getURL(parameterName);
        }
    }

    /**
     * The RowId is returned as the driver's own object. This wrapper neither wraps nor copies it.
     */
    @Override
    public RowId getRowId(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getRowId(parameterIndex);
        }
    }

    @Override
    public RowId getRowId(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getRowId(parameterName);
        }
    }

    @Override
    public void setRowId(final String parameterName, final RowId value) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setRowId(parameterName, value);
        }
    }

    @Override
    public void setNString(final String parameterName, final String value) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setNString(parameterName, value);
        }
    }

    /**
     * This is the long-length form for national character data. The length is passed through
     * without being narrowed to int.
     */
    @Override
    public void setNCharacterStream(final String parameterName, final Reader reader, final long length) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setNCharacterStream(parameterName, reader, length);
        }
    }

    @Override
    public void setNClob(final String parameterName, final NClob value) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setNClob(parameterName, value);
        }
    }

    @Override
    public void setClob(final String parameterName, final Reader reader, final long length) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setClob(parameterName, reader, length);
        }
    }

    @Override
    public void setBlob(final String parameterName, final InputStream inputStream, final long length) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setBlob(parameterName, inputStream, length);
        }
    }

    @Override
    public void setNClob(final String parameterName, final Reader reader, final long length) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setNClob(parameterName, reader, length);
        }
    }

    /**
     * The NClob comes back unwrapped. Reading its content later happens outside any scope opened
     * here.
     */
    @Override
    public NClob getNClob(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getNClob(parameterIndex);
        }
    }

    @Override
    public NClob getNClob(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getNClob(parameterName);
        }
    }

    @Override
    public void setSQLXML(final String parameterName, final SQLXML value) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setSQLXML(parameterName, value);
        }
    }

    /**
     * The SQLXML object is returned as the driver gave it. Any reading of the XML later runs
     * outside this method's scope.
     */
    @Override
    public SQLXML getSQLXML(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getSQLXML(parameterIndex);
        }
    }

    @Override
    public SQLXML getSQLXML(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getSQLXML(parameterName);
        }
    }

    @Override
    public String getNString(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getNString(parameterIndex);
        }
    }

    @Override
    public String getNString(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getNString(parameterName);
        }
    }

    /**
     * The Reader is returned before the caller reads from it, and the scope has already closed by
     * then. Reading the characters is not covered by any CallScope from this class.
     */
    @Override
    public Reader getNCharacterStream(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getNCharacterStream(parameterIndex);
        }
    }

    @Override
    public Reader getNCharacterStream(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getNCharacterStream(parameterName);
        }
    }

    @Override
    public Reader getCharacterStream(final int parameterIndex) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getCharacterStream(parameterIndex);
        }
    }

    @Override
    public Reader getCharacterStream(final String parameterName) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getCharacterStream(parameterName);
        }
    }

    /**
     * The Blob may come from another connection or be created by the caller. This wrapper hands
     * over the reference and does nothing else with it.
     */
    @Override
    public void setBlob(final String parameterName, final Blob value) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setBlob(parameterName, value);
        }
    }

    @Override
    public void setClob(final String parameterName, final Clob value) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setClob(parameterName, value);
        }
    }

    /**
     * These long-length overloads sit beside the int forms above. A length above Integer.MAX_VALUE
     * can only be given here.
     */
    @Override
    public void setAsciiStream(final String parameterName, final InputStream inputStream, final long length) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setAsciiStream(parameterName, inputStream, length);
        }
    }

    @Override
    public void setBinaryStream(final String parameterName, final InputStream inputStream, final long length) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setBinaryStream(parameterName, inputStream, length);
        }
    }

    @Override
    public void setCharacterStream(final String parameterName, final Reader reader, final long length) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setCharacterStream(parameterName, reader, length);
        }
    }

    /**
     * These forms take no length, so under JDBC the driver reads until the stream or reader ends.
     * This wrapper leaves the stream open and unread.
     */
    @Override
    public void setAsciiStream(final String parameterName, final InputStream inputStream) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setAsciiStream(parameterName, inputStream);
        }
    }

    @Override
    public void setBinaryStream(final String parameterName, final InputStream inputStream) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setBinaryStream(parameterName, inputStream);
        }
    }

    @Override
    public void setCharacterStream(final String parameterName, final Reader reader) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setCharacterStream(parameterName, reader);
        }
    }

    @Override
    public void setNCharacterStream(final String parameterName, final Reader reader) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setNCharacterStream(parameterName, reader);
        }
    }

    @Override
    public void setClob(final String parameterName, final Reader reader) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setClob(parameterName, reader);
        }
    }

    @Override
    public void setBlob(final String parameterName, final InputStream inputStream) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setBlob(parameterName, inputStream);
        }
    }

    @Override
    public void setNClob(final String parameterName, final Reader reader) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            this.delegate.setNClob(parameterName, reader);
        }
    }

    /**
     * The driver converts the value to type, or throws SQLException if it cannot. The typed result
     * is returned without a cast here.
     */
    @Override
    public <T> T getObject(final int parameterIndex, final Class<T> type) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getObject(parameterIndex, type);
        }
    }

    /**
     * This is the name-based form of the typed getter. As with the others, the conversion and any
     * failure come from the delegate, and the scope closes once the call returns or throws.
     */
    @Override
    public <T> T getObject(final String parameterName, final Class<T> type) throws SQLException {
        try (CallScope scope = CallScope.open()) {
            return this.delegate.getObject(parameterName, type);
        }
    }
}
