package FenneVan;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A field of a query's schema; the root holds the top-level fields and a RECORD its sub-fields.
 * The result columns are the fields in order; with FlattenObjects the fields of a RECORD that is
 * not REPEATED stand in its place, named "rec.a".
 */
public class SchemaNode {
    private final SchemaNode parent;
    private final String name;
    private final String type;
    private final String mode;
    private final ArrayList<SchemaNode> children = new ArrayList<SchemaNode>();
    private boolean unnestArrays;
    private boolean flattenObjects;
    private ArrayList<SchemaNode> columns = new ArrayList<SchemaNode>();

    private SchemaNode(SchemaNode parent, String name, String type, String mode) {
        this.parent = parent;
        this.name = name;
        this.type = type;
        this.mode = mode;
    }

    public static SchemaNode createRoot() {
        return new SchemaNode(null, null, null, null);
    }

    public void setUnnestArrays(boolean unnestArrays) {
        this.unnestArrays = unnestArrays;
    }

    public void setFlattenObjects(boolean flattenObjects) {
        this.flattenObjects = flattenObjects;
    }

    /**
     * Adds a field after the node's other fields and returns it.
     */
    public SchemaNode addField(String name, String type, String mode) {
        SchemaNode child = new SchemaNode(this, name, type, mode);
        children.add(child);
        return child;
    }

    /**
     * Adds the nested records of a field: each child under the node of its parent's name (the field
     * itself when none is found), and the scalar names, which carry no parent, under the field.
     */
    public static void addNested(SchemaNode field, String[] children, String[] parents, HashMap<String, String> scalars) {
        for (int i = 0; i < children.length; i++) {
            SchemaNode p = field.find(parents[i]);
            (p == null ? field : p).addField(children[i], "RECORD", null);
        }
        for (String scalar : scalars.keySet()) {
            field.addField(scalar, "STRING", null);
        }
    }

    private SchemaNode find(String fieldName) {
        if (fieldName.equals(name)) return this;
        for (SchemaNode c : children) {
            SchemaNode f = c.find(fieldName);
            if (f != null) return f;
        }
        return null;
    }

    public SchemaNode getParent() {
        return parent;
    }

    public SchemaNode firstChild() {
        return children.isEmpty() ? null : children.get(0);
    }

    public SchemaNode nextSibling() {
        if (parent == null) return null;
        int i = parent.children.indexOf(this) + 1;
        return i < parent.children.size() ? parent.children.get(i) : null;
    }

    /**
     * The field's name, after its parent records' names ("rec.a").
     */
    public String getName() {
        return parent == null || parent.parent == null ? name : parent.getName() + "." + name;
    }

    public String getType() {
        return type;
    }

    public String getMode() {
        return mode;
    }

    /**
     * The first result column under this node.
     */
    public SchemaNode firstField() {
        ArrayList<SchemaNode> cols = new ArrayList<SchemaNode>();
        collect(cols);
        return cols.isEmpty() ? null : cols.get(0);
    }

    /**
     * The result column after this one.
     */
    public SchemaNode nextField() {
        ArrayList<SchemaNode> cols = new ArrayList<SchemaNode>();
        root().collect(cols);
        int i = cols.indexOf(this) + 1;
        return i > 0 && i < cols.size() ? cols.get(i) : null;
    }

    /**
     * Fixes the result columns that the per-column reads give.
     */
    public void finishSchema() {
        columns = new ArrayList<SchemaNode>();
        collect(columns);
    }

    private SchemaNode root() {
        return parent == null ? this : parent.root();
    }

    private boolean isRepeated() {
        return "REPEATED".equalsIgnoreCase(mode);
    }

    private void collect(ArrayList<SchemaNode> out) {
        for (SchemaNode c : children) {
            if (root().flattenObjects && !c.children.isEmpty() && !c.isRepeated()) c.collect(out);
            else out.add(c);
        }
    }

    /**
     * For each column, the field's position in its parent at each level from the root.
     */
    public int[][] getColumnPaths() {
        int[][] paths = new int[columns.size()][];
        for (int c = 0; c < paths.length; c++) {
            ArrayList<Integer> steps = new ArrayList<Integer>();
            for (SchemaNode n = columns.get(c); n.parent != null; n = n.parent) {
                steps.add(0, n.parent.children.indexOf(n));
            }
            paths[c] = new int[steps.size()];
            for (int i = 0; i < paths[c].length; i++) paths[c][i] = steps.get(i);
        }
        return paths;
    }

    public String[] getColumnTypes() {
        String[] types = new String[columns.size()];
        for (int c = 0; c < types.length; c++) types[c] = columns.get(c).type;
        return types;
    }

    public String[] getColumnModes() {
        String[] modes = new String[columns.size()];
        for (int c = 0; c < modes.length; c++) modes[c] = columns.get(c).mode;
        return modes;
    }

    /**
     * For each column, its field when it holds a record (its sub-fields name the values), else null.
     */
    public SchemaNode[] getNestedFields() {
        SchemaNode[] nested = new SchemaNode[columns.size()];
        for (int c = 0; c < nested.length; c++) {
            nested[c] = columns.get(c).children.isEmpty() ? null : columns.get(c);
        }
        return nested;
    }

    /**
     * For each column, whether it is REPEATED and its arrays are unnested.
     */
    public boolean[] getRepeatedFlags() {
        boolean[] flags = new boolean[columns.size()];
        for (int c = 0; c < flags.length; c++) flags[c] = root().unnestArrays && columns.get(c).isRepeated();
        return flags;
    }

    /**
     * The sub-field at a position, or null.
     */
    SchemaNode childAt(int index) {
        return index < children.size() ? children.get(index) : null;
    }

    /**
     * The field's own name, without its parents'.
     */
    String getFieldName() {
        return name;
    }
}
