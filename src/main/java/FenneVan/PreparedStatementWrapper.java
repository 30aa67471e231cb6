/*
 * Wraps a PreparedStatement so that each PreparedStatement operation runs inside a CallScope. Each
 * override opens a scope with CallScope.open(), passes its arguments unchanged to the wrapped
 * statement, returns that statement's result, and closes the scope before returning.
 * Statement-level members come from StatementWrapper, which is handed the same object in the
 * constructor. The only state is the final reference to the wrapped statement. getImpl and
 * isProxyFor let callers reach that statement or ask what it implements.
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
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Delegates every call to the wrapped statement while a {@link CallScope} is held open.
 */
public class PreparedStatementWrapper extends StatementWrapper implements ProxyAware, PreparedStatement {

    /**
     * Typed reference to the same object given to the superclass. Holding it here lets the
     * PreparedStatement methods below forward without a cast. It is final, so one wrapper stays
     * bound to one statement for its whole life.
     */
    private final PreparedStatement impl;

    /**
     * This constructor does not check impl for null. With a null, each forwarding method below
     * throws NullPointerException inside its scope.
     */
    public PreparedStatementWrapper(PreparedStatement impl) {
        // The superclass receives the same instance, so both levels of the wrapper hold one
        // underlying statement.
        super(impl);
        this.impl = impl;
    }

    /**
     * Returns the wrapped statement itself, cast to whatever type the caller asks for. The cast is
     * unchecked and erased, so asking for an unrelated type fails with ClassCastException at the
     * caller's assignment, not inside this method.
     */
    @Override
    public <T> T getImpl() {
        return (T) impl;
    }

    /**
     * Answers for the wrapped object rather than for the wrapper. For example,
     * isProxyFor(PreparedStatement.class) is true whenever impl implements it. A null
     * interfaceClass throws NullPointerException.
     */
    @Override
    public boolean isProxyFor(Class<?> interfaceClass) {
        return interfaceClass.isInstance(impl);
    }

    /**
     * Every method below follows this pattern. The scope opens before the forwarded call, and
     * try-with-resources closes it after, both on a normal return and when the call throws. An
     * SQLException from the statement passes through unchanged. If close also throws, that
     * exception is attached to it as suppressed.
     */
    @Override
    public ResultSet executeQuery() throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            // The ResultSet is returned as the wrapped statement produced it, without a wrapper.
            // The scope is already closed by the time the caller reads rows from it.
            return impl.executeQuery();
        }
    }

    /**
     * Returns the wrapped statement's update count as is. The scope covers only this single call.
     */
    @Override
    public int executeUpdate() throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            return impl.executeUpdate();
        }
    }

    /**
     * Parameter indexes are forwarded without any check here. JDBC indexes start at 1, so range
     * errors surface from the wrapped statement as SQLException.
     */
    @Override
    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setNull(parameterIndex, sqlType);
        }
    }

    @Override
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setBoolean(parameterIndex, x);
        }
    }

    @Override
    public void setByte(int parameterIndex, byte x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setByte(parameterIndex, x);
        }
    }

    @Override
    public void setShort(int parameterIndex, short x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setShort(parameterIndex, x);
        }
    }

    @Override
    public void setInt(int parameterIndex, int x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setInt(parameterIndex, x);
        }
    }

    @Override
    public void setLong(int parameterIndex, long x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setLong(parameterIndex, x);
        }
    }

    @Override
    public void setFloat(int parameterIndex, float x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setFloat(parameterIndex, x);
        }
    }

    @Override
    public void setDouble(int parameterIndex, double x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setDouble(parameterIndex, x);
        }
    }

    /**
     * A null BigDecimal, like a null String, byte array or date value in the setters nearby, is
     * passed through as given. How it is bound is left to the wrapped statement.
     */
    @Override
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setBigDecimal(parameterIndex, x);
        }
    }

    @Override
    public void setString(int parameterIndex, String x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setString(parameterIndex, x);
        }
    }

    @Override
    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setBytes(parameterIndex, x);
        }
    }

    @Override
    public void setDate(int parameterIndex, Date x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setDate(parameterIndex, x);
        }
    }

    @Override
    public void setTime(int parameterIndex, Time x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setTime(parameterIndex, x);
        }
    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setTimestamp(parameterIndex, x);
        }
    }

    /**
     * The int-length stream setters and their long-length overloads further down are separate
     * forwards. A call therefore reaches the wrapped statement through the same overload the
     * caller chose.
     */
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setAsciiStream(parameterIndex, x, length);
        }
    }

    /**
     * Carries the interface's deprecation mark. The call is still forwarded like the others.
     */
    @Override
    @Deprecated
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setUnicodeStream(parameterIndex, x, length);
        }
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setBinaryStream(parameterIndex, x, length);
        }
    }

    /**
     * Also clears values set through this wrapper, because every setter here writes straight into
     * the wrapped statement and the wrapper keeps no copy of parameters.
     */
    @Override
    public void clearParameters() throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.clearParameters();
        }
    }

    /**
     * The three setObject overloads forward separately, so targetSqlType and scaleOrLength reach
     * the wrapped statement only when the caller supplied them.
     */
    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setObject(parameterIndex, x, targetSqlType);
        }
    }

    @Override
    public void setObject(int parameterIndex, Object x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setObject(parameterIndex, x);
        }
    }

    /**
     * Returns the wrapped statement's flag unchanged. Any results read afterwards are fetched
     * outside this scope.
     */
    @Override
    public boolean execute() throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            return impl.execute();
        }
    }

    /**
     * Adds the parameters currently set on the wrapped statement to its batch. Each call opens and
     * closes its own scope. For example, a batch of three rows with two setters per row makes nine
     * scopes: six for the setters and three for addBatch.
     */
    @Override
    public void addBatch() throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.addBatch();
        }
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setCharacterStream(parameterIndex, reader, length);
        }
    }

    @Override
    public void setRef(int parameterIndex, Ref x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setRef(parameterIndex, x);
        }
    }

    @Override
    public void setBlob(int parameterIndex, Blob x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setBlob(parameterIndex, x);
        }
    }

    @Override
    public void setClob(int parameterIndex, Clob x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setClob(parameterIndex, x);
        }
    }

    @Override
    public void setArray(int parameterIndex, Array x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setArray(parameterIndex, x);
        }
    }

    /**
     * The metadata object comes back as the wrapped statement returned it, not wrapped.
     */
    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            return impl.getMetaData();
        }
    }

    /**
     * The Calendar variants forward the calendar unchanged, so any time-zone conversion stays with
     * the wrapped statement.
     */
    @Override
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setDate(parameterIndex, x, cal);
        }
    }

    @Override
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setTime(parameterIndex, x, cal);
        }
    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setTimestamp(parameterIndex, x, cal);
        }
    }

    /**
     * Forwards typeName together with sqlType. This overload and the two-argument setNull above
     * remain distinct calls on the wrapped statement.
     */
    @Override
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setNull(parameterIndex, sqlType, typeName);
        }
    }

    @Override
    public void setURL(int parameterIndex, URL x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setURL(parameterIndex, x);
        }
    }

    /**
     * Like getMetaData, this returns the wrapped statement's own object without a wrapper.
     */
    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            return impl.getParameterMetaData();
        }
    }

    @Override
    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setRowId(parameterIndex, x);
        }
    }

    @Override
    public void setNString(int parameterIndex, String value) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setNString(parameterIndex, value);
        }
    }

    /**
     * For the long-length stream setters, length is forwarded as a long. Values above
     * Integer.MAX_VALUE therefore reach the wrapped statement without narrowing.
     */
    @Override
    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setNCharacterStream(parameterIndex, value, length);
        }
    }

    @Override
    public void setNClob(int parameterIndex, NClob value) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setNClob(parameterIndex, value);
        }
    }

    @Override
    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setClob(parameterIndex, reader, length);
        }
    }

    @Override
    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setBlob(parameterIndex, inputStream, length);
        }
    }

    @Override
    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setNClob(parameterIndex, reader, length);
        }
    }

    @Override
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setSQLXML(parameterIndex, xmlObject);
        }
    }

    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
        }
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setAsciiStream(parameterIndex, x, length);
        }
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setBinaryStream(parameterIndex, x, length);
        }
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setCharacterStream(parameterIndex, reader, length);
        }
    }

    /**
     * In the no-length stream variants, how far the stream is read is left to the wrapped
     * statement. This wrapper neither reads nor closes the stream.
     */
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setAsciiStream(parameterIndex, x);
        }
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setBinaryStream(parameterIndex, x);
        }
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setCharacterStream(parameterIndex, reader);
        }
    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setNCharacterStream(parameterIndex, value);
        }
    }

    @Override
    public void setClob(int parameterIndex, Reader reader) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setClob(parameterIndex, reader);
        }
    }

    @Override
    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setBlob(parameterIndex, inputStream);
        }
    }

    /**
     * Any PreparedStatement method added here should follow the same pattern as the rest: open the
     * scope, forward the call, close the scope.
     */
    @Override
    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
        try(final CallScope scope = CallScope.open()) {
            impl.setNClob(parameterIndex, reader);
        }
    }
}
