package FenneVan;

import java.util.TreeMap;

/**
 * The properties of a connection by name (in any case), each a JdbcUtils.ValueHolder.
 */
public class PropertyStore {
  private final TreeMap<String, Object> entries = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

  public Object get(String name) {
    return entries.get(name);
  }

  public void put(String name, Object value) {
    entries.put(name, value);
  }
}
