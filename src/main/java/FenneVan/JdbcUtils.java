/*
 * Helpers for reading and writing named properties of a driver connection, copying records,
 * running queries into records and creating or matching objects by class. The property calls take
 * one path: getConnectionProperty and setConnectionProperty fetch the connection's PropertyStore
 * through getPropertyMap, then getProperty or setProperty read or write a ValueHolder kept under
 * the given name. queryRecords runs a parsed query, turns each cursor row into a record of text
 * values and closes the cursor before returning.
 */
package FenneVan;

import java.util.ArrayList;
import java.util.List;

public class JdbcUtils {
  public static boolean initialized = false;

  public static Object getConnectionProperty(ConnectionProperties connection, String name)
      throws DriverException {
    return getProperty(getPropertyMap(connection), name);
  }

  public static Object getProperty(PropertyStore propertyMap, String name)
      throws DriverException {
    // Every entry in the store must be a ValueHolder, or this cast throws ClassCastException; a
    // missing name and a holder whose value is null both yield null.
    ValueHolder holder = (ValueHolder) propertyMap.get(name);
    if(holder != null) {
      return holder.value;
    }

    return null;
  }

  public static void setConnectionProperty(ConnectionProperties connection, String name,
    Object value) throws DriverException {
    setProperty(getPropertyMap(connection), name, value);
  }

  public static void setProperty(PropertyStore propertyMap, String name, Object value)
      throws DriverException {
    // An existing holder is reused, so only its value changes; the put is needed to store a newly
    // created holder.
    ValueHolder holder = (ValueHolder) propertyMap.get(name);
    if(holder == null) {
      holder = new ValueHolder();
    }

    holder.value = value;
    propertyMap.put(name, holder);
  }

  public static PropertyStore getPropertyMap(ConnectionProperties connection)
      throws DriverException {
    // The connection's "connection" attribute must be a DriverConnection, or the cast throws
    // ClassCastException; a null attribute throws NullPointerException.
    return ((DriverConnection) connection.getAttribute("connection")).getPropertyStore();
  }

  public static void copyRecord(PropertyRecord source, PropertyRecord destination)
      throws DriverException {
    // The id is cleared rather than copied from the source, while the type and every value are
    // copied.
    destination.setId(null);
    destination.setType(source.getType());

    for (String propName : source.getPropertyNames()) {
      // Only indexes 0 to getValueCount(propName) - 1 are written for each property, in source
      // order.
      for (int i = 0; i < source.getValueCount(propName); i++) {
        destination.setValue(propName, source.getValue(propName, i), i);
      }
    }
  }

  public static PropertyRecord[] queryRecords(String odata, DriverConnection connection)
      throws DriverException {
    return queryRecords(ParsedQuery.parse(odata), connection);
  }

  public static PropertyRecord[] queryRecords(ParsedQuery query, DriverConnection connection)
      throws DriverException {
    try {
      ResultCursor cursor = connection.getExecutor().execute(
          new QueryRequest(connection, new QueryCommand(query, 1)),
            new QueryOptions(), 0);
      try {
        ArrayList<PropertyRecord> records = new ArrayList<PropertyRecord>();
        while (cursor.next()) {
          PropertyRecord currentRecord = RecordFactory.create();
          for (ColumnDefinition column : cursor.getColumns()) {
            Object value = cursor.getObject(column.getIndex());
            // Values are stored as text, and a null column value becomes "", so a later reader
            // sees null and empty text the same way.
            currentRecord.addValue(column.getName(), value == null ? "" : value.toString());
          }

          records.add(currentRecord);
        }

        // A modifying statement may yield no rows; fall back to the records kept by the connection.
        if (records.isEmpty() && query != null && isModifyingOperation(query.getOperation())) {
          List<PropertyRecord> returningRecords = connection.getContext().getLastRecords();
          if (returningRecords != null) {
            records.addAll(returningRecords);
          }
        }

        // With no rows and no fallback records, the result is an empty array, not null.
        return records.toArray(new PropertyRecord[0]);
      } finally {
        // The cursor is closed even when reading a row throws, and any exception from this block
        // is then wrapped at the catch below.
        cursor.close();
      }
    } catch (Exception ex) {
      throw ConnectorExceptions.wrap(ex);
    }

  }

  private static boolean isModifyingOperation(OperationType operation){
    return operation == OperationType.INSERT
            || operation == OperationType.UPDATE
            || operation == OperationType.DELETE
            || operation == OperationType.UPSERT;
  }

  public static Object createInstance(Class clazz)
      throws DriverException {
    try {
      // The class must have a public no-argument constructor; otherwise the reflective exception
      // is wrapped into a DriverException.
      return clazz.getConstructor().newInstance();
    } catch (Exception e) {
      throw ConnectorExceptions.wrap(e);
    }
  }

  public static boolean containsInstanceOf(Object[] array, Class clazz) {
    for (int i = 0; i < array.length; i++) {
      // Only an exact class match counts, so a subclass instance returns false; a null element
      // throws NullPointerException, and an empty array gives false.
      if (array[i].getClass().equals(clazz)) {
        return true;
      }
    }

    return false;
  }

  public static class ValueHolder implements Releasable {
    public Object value;

    @Override
    public void release() throws Exception {
      // Releasing only drops the reference to the value; the holder stays in its store.
      value = null;
    }
  }
}
