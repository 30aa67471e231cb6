package FenneVan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A record of named properties, each with one or more text values, plus an id and a type.
 */
public class PropertyRecord {
  private final LinkedHashMap<String, List<String>> values = new LinkedHashMap<String, List<String>>();
  private String id;
  private String type;

  public void addValue(String name, String value) {
    values.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
  }

  public String[] getPropertyNames() {
    return values.keySet().toArray(new String[0]);
  }

  public int getValueCount(String name) {
    List<String> list = values.get(name);
    return list == null ? 0 : list.size();
  }

  public String getValue(String name, int index) {
    List<String> list = values.get(name);
    return list == null || index >= list.size() ? null : list.get(index);
  }

  /** Sets the value at index, adding empty (null) values up to it when the list is shorter. */
  public void setValue(String name, String value, int index) {
    List<String> list = values.computeIfAbsent(name, k -> new ArrayList<String>());
    while (list.size() <= index) {
      list.add(null);
    }
    list.set(index, value);
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
