package FenneVan;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a result read into memory, with their columns. Rows and columns count from 0; the
 * cursor starts before the first row (-1).
 */
public class QueryCursor implements ResultCursor {
  private final ColumnDefinition[] columns;
  private final List<Object[]> rows;
  private int position = -1;

  public QueryCursor(ColumnDefinition[] columns, List<Object[]> rows) {
    this.columns = columns;
    this.rows = rows;
  }

  /** Reads every row of the result set, then closes it. */
  public static QueryCursor read(String dataSourceName, ResultSet rs) throws Exception {
    try {
      ResultSetMetaData md = rs.getMetaData();
      ColumnDefinition[] columns = new ColumnDefinition[md.getColumnCount()];
      for (int i = 0; i < columns.length; i++) {
        int c = i + 1;
        columns[i] = new ColumnDefinition(dataSourceName, md.getCatalogName(c), md.getSchemaName(c),
            md.getTableName(c), md.getTableName(c), md.getColumnLabel(c), md.getColumnLabel(c),
            md.getColumnType(c), md.getColumnTypeName(c), md.getColumnDisplaySize(c),
            md.getPrecision(c), md.getScale(c), md.isNullable(c), md.isReadOnly(c),
            md.isAutoIncrement(c), false, false, null, i, null, null, null);
      }
      List<Object[]> rows = new ArrayList<Object[]>();
      while (rs.next()) {
        Object[] row = new Object[columns.length];
        for (int i = 0; i < row.length; i++) {
          row[i] = rs.getObject(i + 1);
        }
        rows.add(row);
      }
      return new QueryCursor(columns, rows);
    } finally {
      rs.close();
    }
  }

  @Override
  public boolean next() {
    return moveTo(position + 1);
  }

  @Override
  public boolean previous() {
    return moveTo(position - 1);
  }

  /** Moves to the row (-1 is before the first); a row out of range leaves the cursor still. */
  @Override
  public boolean moveTo(int row) {
    if (row < -1 || row >= rows.size()) {
      return false;
    }
    position = row;
    return row >= 0;
  }

  @Override
  public void close() {
  }

  @Override
  public ColumnDefinition[] getColumns() {
    return columns;
  }

  @Override
  public Object getObject(int column) {
    return rows.get(position)[column];
  }

  @Override
  public Object getValue(int row, int column) {
    return rows.get(row)[column];
  }

  @Override
  public int getColumnCount() {
    return columns.length;
  }

  @Override
  public int getRowCount() {
    return rows.size();
  }

  @Override
  public void configure(CursorSettings settings) {
  }
}
