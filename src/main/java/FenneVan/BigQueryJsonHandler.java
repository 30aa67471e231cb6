package FenneVan;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base JSON response handler for the BigQuery connector. Builds requests, discovers columns
 * from the response schema, hands rows to a row reader and tracks paging, job details and errors.
 */
public class BigQueryJsonHandler implements JsonEventListener, JsonValueListener, JsonTokenListener {
    protected ConnectionProperties settings;
    /**
     * ProjectId returned from API for the job.
     */
    protected String projectId;
    /**
     * JobId returned from API for the job.
     */
    protected String jobId;
    /**
     * Location where execution occurred.
     */
    protected String location;
    /**
     * Flag indicating if top level records should be flattened.
     */
    protected boolean flattenObjects;
    /**
     * Flag indicating if the first level records should be "unnested".
     */
    protected boolean unnestData;
    /**
     * Flag indicating if the arrays should be unnested.
     */
    protected boolean unnestArrays;
    /**
     * Set when waiting for the job; columns are then held in pendingColumns.
     */
    protected boolean waitForJob = false;
    /**
     * Columns held back while waiting for the job.
     */
    protected ArrayList<ColumnMetadata> pendingColumns = null;
    /**
     * True when audit logging is enabled and location should be logged.
     */
    protected boolean logAudit = false;
    /**
     * Content format of the response: "json" or the received content type.
     */
    private String contentFormat = "json";
    protected boolean includeColumns = true;
    /**
     * True when column discovery is complete — either from schema headers, ensureColumns()
     * fallback, or when zero columns were discovered.
     */
    protected boolean columnsComplete = false;
    protected HashMap<String, String> typeOverrides = new HashMap<String, String>();
    protected HashMap<String, String> keyColumns = new HashMap<String, String>();

    protected String[] fieldQueryNames;
    protected String[] columnQueryNames;
    protected String[] tableQueryNames;
    protected String[] keyIndexNames;

    protected SchemaNode schema;
    protected RowProcessor rowReader;
    protected boolean inRows;
    protected boolean hasErrors;
    protected int rowPosition;
    /**
     * -1 means no read limit.
     */
    protected int readLimit = -1;
    protected DriverException error = null;
    protected String currentFieldName;
    protected String currentFieldType;
    protected String currentFieldMode;

    private boolean inRangeField = false;
    /**
     * An empty token means there is no further page.
     */
    public String pageToken = "";
    public String currentText;
    public StringBuilder textBuffer = new StringBuilder();

    boolean queryPassthrough = false;
    boolean supportNativeDataType = false;

    /**
     * Audit logger — initialized in start().
     */
    protected AuditLogger auditLogger;
    /**
     * Buffer that pre-fetches query result pages. Obtained from ConnectionProperties when "kind" is read.
     */
    protected QueryPageBuffer pageBuffer;

    /**
     * Counts the sub-schema depth during schema parsing. When this is 0, the schema parser
     * knows when the overall end of the schema definition has arrived.
     */
    int fieldDepth = 0;
    boolean nestedSchemaBuilt = false;
    /**
     * Maps a column key to its column position. Row readers use it to place values.
     */
    HashMap columnIndex = new HashMap();

    public BigQueryJsonHandler(ConnectionProperties settings) {
        this.settings = settings;
    }

    /**
     * Applies the standard user-agent and application name to an outgoing BigQuery HTTP request.
     *
     * @param request         the HttpRequest to decorate
     * @param applicationName optional application name appended to the user-agent string
     * @param edition         the driver edition
     */
    public static void applyUserAgent(HttpRequest request, String applicationName, String edition) {
        // The edition is placed in angle brackets, and the application name is appended after a
        // space.
        String userAgent = "Acme BigQuery Driver/26.0.9770.0(GPN:Acme; <" + edition + ">)";
        if (!StringHelper.isNullOrEmpty(applicationName)) {
            userAgent += " " + applicationName;
        }
        request.setUserAgent(userAgent);
    }

    /**
     * Returns FixedJobId when set, otherwise a newly generated id.
     */
    protected String resolveJobId() throws DriverException {
        // A fixed job id is returned on every call. Otherwise each call gets a new id.
        String fixedId = settings.get("FixedJobId");
        if (!StringHelper.isNullOrEmpty(fixedId)) {
            return fixedId;
        }
        return StringHelper.generateId();
    }

    protected HttpRequest createRequest(String endpoint, String contentType) throws DriverException {
        // The token is checked first, so an empty Bearer value is never sent.
        requireAccessToken();
        String accessToken = StringHelper.ifEmpty(settings.get("OAuthAccessToken"), "");
        HttpRequest request = new HttpRequest(settings.getConfig(), ClientFactory.create(settings));
        String baseEndpoint = "https://bigquery.googleapis.com/bigquery/v2/projects/";
        // A private endpoint name replaces the public host but keeps the same path.
        if (!StringHelper.isNullOrEmpty(((DriverConnection) settings.getAttribute("connection")).get("PrivateEndpointNameBigQuery"))) {
            String privEndpoint = ((DriverConnection) settings.getAttribute("connection")).get("PrivateEndpointNameBigQuery");
            baseEndpoint = privEndpoint + "/bigquery/v2/projects/";
        }
        // An absolute https endpoint is used as given. Anything else is appended to the projects
        // base URL.
        request.setUrl(endpoint.startsWith("https://") ? endpoint : baseEndpoint + endpoint);
        request.setAuthorization("Bearer " + accessToken);
        if (!StringHelper.isNullOrEmpty(contentType)) {
            request.setContentType(contentType);
        }
        applyUserAgent(request, settings.get("ApplicationName"), settings.get("Edition"));
        return request;
    }

    /**
     * Splits a table specifier into [projectId, datasetId, tableId] components. With the flag set,
     * a colon-separated project prefix and a dot-separated dataset are handled; otherwise
     * dot-separated two- or three-part names are handled.
     *
     * @param project   default project
     * @param dataset   default dataset
     * @param table     table specifier to split
     * @param srcOrDest selects which of the two formats is handled
     * @return project, dataset and table in individual strings
     * @throws DriverException on a dotted name with other than two or three parts
     */
    public static String[] splitTableName(String project, String dataset, String table, boolean srcOrDest) throws DriverException {
        String[] result = {project, dataset, table};
        // With the flag set, "proj:ds.tbl" gives [proj, ds, tbl]. Parts missing from the name keep
        // the defaults.
        if (srcOrDest) {
            if (result[2].contains(":")) {
                String[] parts = StringHelper.split(result[2], ":");
                result[0] = parts[0];
                result[2] = parts[1];
            }
            if (result[2].contains(".")) {
                String[] dotParts = StringHelper.split(result[2], ".");
                result[1] = dotParts[0];
                result[2] = dotParts[1];
            }

        } else if (result[2].contains(".")) {
            String[] dotParts = StringHelper.split(result[2], ".");
            // A two-part name keeps the default project, so "ds.tbl" gives [project, ds, tbl].
            if (dotParts.length == 2) {
                result[1] = dotParts[0];
                result[2] = dotParts[1];
            } else if (dotParts.length == 3) {
                result[0] = dotParts[0];
                result[1] = dotParts[1];
                result[2] = dotParts[2];
            } else {
                throw ConnectorExceptions.fromDetail(new ErrorDetail("Invalid table name " + result[2] + "."));
            }
        }
        return result;
    }


    protected void requireAccessToken() throws DriverException {
        if (StringHelper.isNullOrEmpty(settings.get("OAuthAccessToken"))) {
            throw DriverErrors.create(0x30003, "Cannot execute this action without an OAuthAccessToken", new Object[0]);
        }
    }

    protected void requireDataProjectId() throws DriverException {
        if (StringHelper.isNullOrEmpty(settings.get("DataProjectId"))) {
            throw DriverErrors.create(0x50003, "Could not determine data ProjectId for the operation. Please see the documentation for the ProjectId property.", new Object[0]);
        }
    }

    protected void requireBillingProjectId() throws DriverException {
        if (StringHelper.isNullOrEmpty(settings.get("BillingProjectId"))) {
            throw DriverErrors.create(0x50003, "Could not determine ProjectId for the operation. Please see the documentation for the ProjectId property.", new Object[0]);
        }
    }

    protected void requireDatasetId() throws DriverException {
        if (StringHelper.isNullOrEmpty(settings.get("DatasetId"))) {
            throw DriverErrors.create(0x50003, "Could not determine DatasetId for the operation. Please see the documentation for the DatasetId property.", new Object[0]);
        }
    }

    /**
     * Writes the "defaultDataset" object when a dataset is given; otherwise rejects
     * QueryPassthrough with different billing and data projects.
     *
     * @throws DriverException
     */
    protected void writeDatasetReference(String billingProjectId, String dataProjectId, String datasetId, JsonWriter writer) throws DriverException {
        // The passthrough check applies only when no default dataset is written.
        if (StringHelper.isNullOrEmpty(datasetId)) {
            // Don't allow if from different projects and the query passthrough is true.
            if (StringHelper.toBoolean(settings.get("QueryPassthrough"), false) && !dataProjectId.equals(billingProjectId)) {
                throw ConnectorExceptions.fromDetail(new ErrorDetail(ErrorCategory.SQL, 0x60004, "Cannot query when QueryPassthrough=true with different BillingProjectId and ProjectId settings. This is only allowed when QueryPassthrough=false because query tables are qualified internally. BillingProjectId must be cleared and all queries must use fully qualified table names."));
            }
        } else {
            // Save the default dataset.
            writer.name("defaultDataset").startObject();
            writer.name("datasetId").value(datasetId);
            // The project is omitted when empty, leaving the service to choose it.
            if (!StringHelper.isNullOrEmpty(dataProjectId)) {
                writer.name("projectId").value(dataProjectId);
            }
            writer.endObject();
        }
    }

    /**
     * Writes the fully-qualified destination table. The table name is provided in pieces,
     * one for each part (project, dataset, table). The write portion of the JSON is a subdocument.
     * <pre>
     * "destinationTable":
     *   {
     *    "projectId": "project_id_value",
     *    "datasetId": "my_dataset_id",
     *    "tableId":   "my_table_id"
     *   }
     * </pre>
     *
     * @param tableId   table part of the destination
     * @param writer    output json
     */
    protected void writeDestinationTable(String projectId, String datasetId, String tableId, JsonWriter writer) {
        writer.name("destinationTable").startObject().name("projectId").value(projectId).name("datasetId").value(datasetId).name("tableId").value(tableId).endObject();
    }

    /**
     * Loads key columns, type overrides and related flags from the settings.
     *
     * @throws DriverException
     */
    protected void loadSettings() throws DriverException {
        queryPassthrough = StringHelper.toBoolean(settings.get("QueryPassthrough"), false);
        // Process keycolumns
        int i = 0, j = settings.getCount("KeyColumns");
        while (i < j) {
            String key = settings.getItem("KeyColumns", i);
            // Empty key column entries are skipped.
            if (StringHelper.isNullOrEmpty(key)) {
                i++;
                continue;
            }
            keyColumns.put(key, key);
            i++;
        }
        // Process type overrides...
        i = 0;
        j = settings.getCount("TypeOverrideAlias");
        while (i < j) {
            // The alias is read before the index is incremented, so alias i is always paired with
            // type i.
            typeOverrides.put(settings.getItem("TypeOverrideAlias", i), settings.getItem("TypeOverrideType", i++));
        }
        supportNativeDataType = StringHelper.toBoolean(settings.get("SupportNativeDataType"), false);
    }

    /**
     * Builds the schema tree from the known schema columns.
     *
     * @throws DriverException
     */
    protected void buildNestedSchema() throws DriverException {
        // Unnested columns
        for (int i = 0; i < settings.getCount("FieldSchemaMeta"); i++) {
            schema.addField(settings.getItem("FieldSchemaMeta", i), settings.getItem("TypeSchemaMeta", i), settings.getItem("ModeSchemaMeta", i));
            // Nested column
            String nested = settings.getItem("NestedSchemaMeta", i);
            // An empty NestedSchemaMeta entry means the field has no nested parts.
            if (!nested.equals("")) {
                // Each ";" item is "parent,child,flag". A flag of "true" records the child as a
                // scalar, and any other flag records it as a nested child.
                String[] items = nested.split(";");
                ArrayList<String> children = new ArrayList<String>();
                ArrayList<String> parents = new ArrayList<String>();
                HashMap<String, String> scalars = new HashMap<String, String>();
                for (String item : items) {
                    String[] parts = item.split(",");
                    if (parts[2].equals("true")) {
                        scalars.put(parts[1], parts[2]);
                    } else {
                        children.add(parts[1]);
                        parents.add(parts[0]);
                    }
                }

                // The nested items attach to the last child of the root, which is the field just
                // added above.
                SchemaNode cur = schema;
                if (schema != null && schema.firstChild() != null) {
                    cur = schema.firstChild();
                    while (cur.nextSibling() != null) {
                        cur = cur.nextSibling();
                    }
                }
                SchemaNode.addNested(cur, children.toArray(new String[children.size()]), parents.toArray(new String[parents.size()]), scalars);
            }
        }
    }

    protected void buildColumnsFromMeta() throws DriverException {
        int i, j;
        j = settings.getCount("FieldSchemaMeta");
        // With no schema metadata, columns are left to the response schema.
        if (j == 0) return;
        // Map schema field names to their index
        HashMap<String, Integer> schemaIndex = new HashMap();
        i = 0;
        while (i < j) {
            // The index is stored before it is incremented, so the first field maps to 0.
            schemaIndex.put(settings.getItem("FieldSchemaMeta", i), i++);
        }

        // Add columns in query order (rather than schema order...)
        i = 0;
        while (i < j) {

            // Every FieldQueryMeta entry must name a field in FieldSchemaMeta. The query arrays
            // must be at least as long as the schema list.
            int schemaPosition = schemaIndex.get(fieldQueryNames[i]);

            addColumn(fieldQueryNames[i], settings.getItem("TypeSchemaMeta", schemaPosition), settings.getItem("ScaleSchemaMeta", schemaPosition), settings.getItem("PrecisionSchemaMeta", schemaPosition), settings.getItem("ModeSchemaMeta", schemaPosition));
            i++;
        }
        columnsComplete = true;
        // Rebuild columnIndex with keyIndexNames
        columnIndex.clear();
        for (i = 0; i < settings.getCount("FieldSchemaMeta"); i++) {
            columnIndex.put(keyIndexNames[i], schemaIndex.get(fieldQueryNames[i]));
        }
        // addColumn stores its failures instead of throwing, so they are raised here after all
        // columns are processed.
        if (error != null) {
            throw error;
        }
    }

    /**
     * Adds a column for every field found in the response schema, or a placeholder
     * column when there is none.
     */
    protected void ensureColumns() {
        // Stops at the first stored error. Fields without a name are skipped.
        SchemaNode cur = schema.firstField();
        boolean found = false;
        while (cur != null && error == null) {
            if (cur.getName() != null) {
                found = true;
                addColumn(cur.getName(), cur.getType(), null, null, cur.getMode());
            }
            cur = cur.nextField();
        }
        // A placeholder column keeps the result from having zero columns.
        if (found == false) {
            addColumn("no_columns_dummy", "STRING", null, null, "NULLABLE");
        }
        columnsComplete = true;
    }

    /**
     * Returns the numeric code for the types that need special value handling.
     *
     * @param type the API data type name
     * @return the type code, or 0 for other types
     */
    public static int typeCodeOf(String type) {
        // These codes are fixed values rather than an ordinal, so DATE is 2 and TIME is 3. Adding
        // a type must not renumber the others.
        if (type.equals("TIMESTAMP")) return 1;
        else if (type.equals("TIME")) return 3;
        else if (type.equals("DATE")) return 2;
        else if (type.equals("DATETIME")) return 4;
        else if (type.equals("NUMERIC")) return 5;
        else if (type.equals("BIGNUMERIC")) return 6;
        else if (type.equals("INTERVAL")) return 7;
        else if (type.equals("RANGE")) return 8;
        return 0;
    }

    /**
     * Maps an API type name to its standard SQL name, wrapped in ARRAY&lt;&gt; for repeated fields.
     *
     * @param elementType the data type (string, integer, double, etc)
     * @param mode        the mode (nullable)
     * @return returns the system data type
     */
    public static String toSystemType(String elementType, String mode) {
        // A null or empty type is treated as STRING. For example, INTEGER with mode REPEATED gives
        // ARRAY<INT64>.
        String rettype = StringHelper.ifEmpty(elementType, "STRING");
        if (rettype.equals("INTEGER"))
            rettype = "INT64";
        else if (rettype.equals("FLOAT") || rettype.equals("DOUBLE")) rettype = "FLOAT64";
        else if (rettype.equals("BOOLEAN")) rettype = "BOOL";
        if (StringHelper.equalsIgnoreCase(mode, "REPEATED")) {
            rettype = "ARRAY<" + rettype + ">";
        }
        return rettype;
    }

    /**
     * Sets the driver data type, scale and precision for a BigQuery data type.
     * Repeated fields, GEOGRAPHY, JSON, INTERVAL, RANGE and structured types are mapped to string;
     * repeated fields keep their type only when the flag is set.
     */
    public static void setColumnTypeMetadata(ColumnMetadata md, String dataType, String mode, boolean isColumn) throws DriverException {
        String lowerType = StringHelper.toLowerCase(dataType);
        // When isColumn is false, a repeated field is reported as string whatever its element
        // type, because this check comes before the type checks.
        if (mode.equalsIgnoreCase("repeated") && !isColumn) md.set("DataTypeName", "string");
        else if (lowerType.equals("string")) md.set("DataTypeName", "string");
        else if (lowerType.equals("integer") || lowerType.equals("int64")) md.set("DataTypeName", "long");
        else if (lowerType.equals("float") || lowerType.equals("float64")) md.set("DataTypeName", "double");
        else if (lowerType.equals("boolean") || lowerType.equals("bool")) md.set("DataTypeName", "boolean");
        else if (lowerType.equals("timestamp")) {
            md.set("DataTypeName", "datetime");
            md.set("Scale", "6");
            md.set("other:timestamp","True");
        } else if (lowerType.equals("date")) md.set("DataTypeName", "date");
        else if (lowerType.equals("time")) {
            md.set("Scale", "3");
            md.set("DataTypeName", "time");
        } else if (lowerType.equals("datetime")) {
            md.set("DataTypeName", "datetime");
            md.set("Scale", "6");

        } else if (lowerType.equals("numeric")) {
            md.set("DataTypeName", "decimal");
            md.set("Precision", "38");
            md.set("Scale", "9");
        } else if (lowerType.equals("bignumeric")) {
            md.set("DataTypeName", "decimal");
            md.set("Precision", "76");
            md.set("Scale", "38");
        } else if (lowerType.equals("bytes")) md.set("DataTypeName", "binary-base64");
        else if (lowerType.equals("geography")) md.set("DataTypeName", "string");
        else if (lowerType.equals("json")) md.set("DataTypeName", "string");
        else if (lowerType.equals("interval")) md.set("DataTypeName", "string");
        else if (lowerType.equals("range")) md.set("DataTypeName", "string");
        else if (lowerType.equals("struct")) md.set("DataTypeName", "string");
        else if (lowerType.equals("array")) md.set("DataTypeName", "string");
        else if (lowerType.equals("record")) md.set("DataTypeName", "string");
        else {
            throw DriverErrors.fromMessage("Invalid data type ''{0}'' found in Google BigQuery response.", lowerType);
        }
    }

    /**
     * This is similar to setColumnTypeMetadata, but with the ArrayValueType metadata to describe the array element type.
     */
    private void setArrayValueType(ColumnMetadata md, String dataType) throws DriverException {
        if (StringHelper.equalsIgnoreCase(dataType, "string")) md.set("ArrayValueType", "string");
        else if (StringHelper.equalsIgnoreCase(dataType, "integer") || StringHelper.equalsIgnoreCase(dataType, "int64"))
            md.set("ArrayValueType", "long");
        else if (StringHelper.equalsIgnoreCase(dataType, "float") || StringHelper.equalsIgnoreCase(dataType, "float64"))
            md.set("ArrayValueType", "double");
        else if (StringHelper.equalsIgnoreCase(dataType, "boolean") || StringHelper.equalsIgnoreCase(dataType, "bool"))
            md.set("ArrayValueType", "boolean");
        else if (StringHelper.equalsIgnoreCase(dataType, "timestamp")) {
            md.set("ArrayValueType", "datetime");
            md.set("ArrayValueScale", "6");
        } else if (StringHelper.equalsIgnoreCase(dataType, "date")) md.set("ArrayValueType", "date");
        else if (StringHelper.equalsIgnoreCase(dataType, "time")) {
            md.set("ArrayValueType", "time");
            md.set("ArrayValueScale", "3");
        } else if (StringHelper.equalsIgnoreCase(dataType, "datetime")) {
            md.set("ArrayValueType", "datetime");
            md.set("ArrayValueScale", "6");
        } else if (StringHelper.equalsIgnoreCase(dataType, "numeric")) {
            md.set("ArrayValueType", "decimal");
            md.set("ArrayValuePrecision", "38");
            md.set("ArrayValueScale", "9");
        } else if (StringHelper.equalsIgnoreCase(dataType, "bignumeric")) {
            md.set("ArrayValueType", "decimal");
            md.set("ArrayValuePrecision", "76");
            md.set("ArrayValueScale", "38");
        } else if (StringHelper.equalsIgnoreCase(dataType, "bytes")) md.set("ArrayValueType", "binary-base64");
        else if (StringHelper.equalsIgnoreCase(dataType, "geography")) md.set("ArrayValueType", "string");
        else if (StringHelper.equalsIgnoreCase(dataType, "json")) md.set("ArrayValueType", "string");
        else if (StringHelper.equalsIgnoreCase(dataType, "interval")) md.set("ArrayValueType", "string");
        else if (StringHelper.equalsIgnoreCase(dataType, "range")) md.set("ArrayValueType", "string");
        else if (StringHelper.equalsIgnoreCase(dataType, "struct")) md.set("ArrayValueType", "string");
        else if (StringHelper.equalsIgnoreCase(dataType, "array")) md.set("ArrayValueType", "string");
        else if (StringHelper.equalsIgnoreCase(dataType, "record")) md.set("ArrayValueType", "string");
        else {
            throw DriverErrors.fromMessage("Invalid data type ''{0}'' found in Google BigQuery response.", dataType);
        }
    }

    /**
     * Returns the given scale for types that have one, otherwise an empty string.
     */
    public static String scaleForType(String scaleToCheck, String type) {
        // The type is matched case-insensitively. Types without a scale return an empty string
        // rather than null.
        String lowerType = StringHelper.toLowerCase(type);
        if (lowerType.equals("timestamp")) return scaleToCheck;
        if (lowerType.equals("time")) return scaleToCheck;
        if (lowerType.equals("datetime")) return scaleToCheck;
        if (lowerType.equals("numeric")) return scaleToCheck;
        if (lowerType.equals("bignumeric")) return scaleToCheck;
        return "";
    }

    /**
     * Returns the given precision for types that have one, otherwise an empty string.
     */
    public static String precisionForType(String precisionToCheck, String type) {
        String lowerType = StringHelper.toLowerCase(type);
        if (lowerType.equals("numeric")) return precisionToCheck;
        if (lowerType.equals("bignumeric")) return precisionToCheck;
        return "";
    }

    /**
     * Adds a column to the schema.
     *
     * @param name      the column name
     * @param type      the data type (INTEGER, FLOAT, etc)
     * @param scale     the input data type scale
     * @param precision the input data type precision
     * @param mode      the mode
     */
    protected void addColumn(String name, String type, String scale, String precision, String mode) {
        // The position is taken before this column's key is stored. The query meta arrays are
        // indexed in the order columns are added.
        int index = columnIndex.size();
        if (includeColumns) {
            ColumnMetadata md;
            // While waiting for the job, each column gets a fresh row and is held in
            // pendingColumns. Otherwise the current row is committed at once.
            if (waitForJob) {
                md = settings.newRow();
            } else {
                md = settings.currentRow();
            }
            try {
                String cName = columnQueryNames != null && columnQueryNames.length != 0 ? columnQueryNames[index] : name;
                String tName = tableQueryNames != null && tableQueryNames.length != 0 ? tableQueryNames[index] : settings.get("Table");
                md.set("ColumnName", cName);
                md.set("TableName", tName);
                // Key columns are matched on the raw field name, not on the query column name.
                if (keyColumns.containsKey(name)) {
                    md.set("IsKey", "true");
                } else {
                    md.set("IsKey", "false");
                }
                md.set("other:mode", mode);
                md.set("other:dataType", type);
                if (supportNativeDataType) {
                    String systemType = toSystemType(type, mode);
                    md.set("SystemDataType", systemType);
                    // The element type is taken from inside ARRAY<>, so "ARRAY<INT64>" yields
                    // INT64 and an ArrayValueType of long.
                    if (StringHelper.startsWith(systemType, "ARRAY<", true) && StringHelper.endsWith(systemType, ">", true)) {
                        setArrayValueType(md, systemType.substring("ARRAY<".length(), systemType.length() - 1));
                    }
                }
                // Unbounded string and bytes columns report Integer.MAX_VALUE, 2147483647, as
                // their size.
                if (StringHelper.toBoolean(settings.get("SupportUnboundedColumns"),false) && (type.equals("BYTES") || type.equals("STRING"))) {
                    md.set("ColumnSize", Integer.toString(Integer.MAX_VALUE));
                }
                if (typeOverrides.containsKey(name)) {
                    // An override is "DataTypeName" or "DataTypeName:SystemDataType".
                    String ovr = typeOverrides.get(name);
                    int ind = ovr.indexOf(':');
                    String st = null;
                    if (ind != -1) {
                        st = ovr.substring(ind + 1);
                        ovr = ovr.substring(0, ind);
                    }
                    // The system type from an override is used only when native data types are
                    // supported.
                    if (!StringHelper.isNullOrEmpty(st) && supportNativeDataType)
                        md.set("SystemDataType", st);
                    if (!StringHelper.isNullOrEmpty(ovr)) {
                        md.set("DataTypeName", ovr);
                        String ovrUC = ovr.toUpperCase();
                        // Decimal overrides keep an explicit precision and scale. Otherwise they
                        // default to 76 and 38 for BIGNUMERIC and to 38 and 9 for other types.
                        if (ovrUC.equals("DECIMAL") || ovrUC.equals("NUMERIC")) {
                            if (StringHelper.equalsIgnoreCase(type, "bignumeric")) {
                                md.set("Precision", StringHelper.isNullOrEmpty(precision) ? "76" : precision);
                                md.set("Scale", StringHelper.isNullOrEmpty(scale) ? "38" : scale);
                            } else {
                                md.set("Precision", StringHelper.isNullOrEmpty(precision) ? "38" : precision);
                                md.set("Scale", StringHelper.isNullOrEmpty(scale) ? "9" : scale);
                            }
                        } else if (ovrUC.equals("DATETIME") || ovrUC.equals("TIMESTAMP")) {
                            md.set("Scale", StringHelper.isNullOrEmpty(scale) ? "6" : scale);
                        } else if (ovrUC.equals("TIME")) {
                            md.set("Scale", StringHelper.isNullOrEmpty(scale) ? "3" : scale);
                        }
                    }
                } else {
                    setColumnTypeMetadata(md, type, mode, unnestData);
                }

                if (mode.equalsIgnoreCase("Required")) {
                    md.set("Required", "true");
                } else {
                    md.set("Required", "false");

                }
                // Set default metadata
                md.set("IsReadOnly", "false");
                md.set("Description", "This is a generated column, no description is available.");
                md.set("@isschema", "true");
                if (waitForJob) {
                    if (pendingColumns == null) {
                        pendingColumns = new ArrayList();
                    }
                    pendingColumns.add(md);
                } else {
                    settings.commitRow();
                }
            } catch (Exception ex) {
                error = ConnectorExceptions.wrap(ex);
            }
        }
        // The key is the query key name when one is given, otherwise the lower-cased field name.
        String key =  this.keyIndexNames != null && this.keyIndexNames.length != 0 ? this.keyIndexNames[index] : StringHelper.toLowerCase(name);
        columnIndex.put(key, index);
    }

    /**
     * Writes a single error status row carrying the action, region and job id. A failure to write
     * it is ignored. Columns are marked complete so finish() adds none, and the stored error is
     * raised to the caller.
     */
    private void failWithStatus(String action) {
        settings.currentRow().setSchema(false);
        try {
            settings.setValue("@iserror", "true");
            settings.setValue("Action", action);
            settings.setValue("Region", this.location);
            settings.setValue("JobId", this.jobId);
            settings.commitRow();
        } catch (DriverException ex) {
        }
        columnsComplete = true;
        error = DriverErrors.forComponent("GoogleBigQueryCore", "Query did not complete synchronously because it took too long to execute, please set Destination Table and rerun the query.", new Object[0]);
    }

    @Override
    public void onCharacters(char[] chars, int start, int count) throws Exception {
        jsonParser.input(chars, start, count);
        jsonParser.parse();
    }

    @Override
    public void onIntString(int code, String value) {
    }

    @Override
    public void onStringIntString(String string, int code, String value) {
    }

    @Override
    public void onIndex(int index) {
    }

    @Override
    public void onIntStringPair(int code, String value) {
    }

    @Override
    public void onError(int code, String message) {
        // Code 0 is not an error. Only the first error message is kept.
        if (code != 0) {
            if (error == null) error = ConnectorExceptions.fromDetail(new ErrorDetail(message));
        }
    }

    @Override
    public void onHeader(String header, String text) {
        if (StringHelper.equalsIgnoreCase(header, "Content-type")) {
            // Any content type containing "json", such as "application/json; charset=UTF-8", is
            // normalised to "json" for the check in onBytes.
            if (text.contains("json")) {
                contentFormat = "json";
            } else {
                contentFormat = text;
            }
        }
    }

    @Override
    public void onBooleans(String s, boolean[] booleans) {
    }

    @Override
    public void onBinary(byte[] bytes, String s, String s1, String s2, boolean[] booleans) {
    }

    @Override
    public void onNamedString(String s) {
    }

    @Override
    public void onAttributes(String s, String s1, String s2, String s3, String s4, boolean b) {
    }

    @Override
    public void onCount(int i) {
    }

    @Override
    public void onStringIntStringEnd(String s, int i, String s1) {
    }

    private JsonParser jsonParser;
    private Utf8StreamParser utf8Decoder;

    @Override
    public void onBytes(int code, byte[] array, int pos, int len) {
        // Only code 1 is decoded, and only until the first error. A non-JSON content type is
        // reported once instead of being parsed.
        if ((code == 1) && (error == null)) {
            if (!contentFormat.equals("json")) {
                error = DataSourceErrors.create(ErrorCategory.DATA_SOURCE, 0x50005, "Invalid JSON markup. Expected json, but instead found [{0}].", contentFormat);
            } else {
                try {
                    // The decoder was built with this handler, so decoded text returns through
                    // onCharacters into the JSON parser.
                    utf8Decoder.write(array, pos, len);
                } catch (DriverException ex) {
                    error = ex;
                } catch (Exception ex) {
                    error = ConnectorExceptions.wrapWithDetail(ex, new ErrorDetail("Error decoding text: " + StringHelper.getMessage(ex)));
                }
            }
        }
    }

    /**
     * Flushes the decoder and closes the row reader; adds the columns if they were not added yet.
     *
     * @throws DriverException
     */
    public void finish() throws DriverException {
        if (error != null) {
            throw error;
        }
        try {
            // The decoder is flushed first, so trailing buffered bytes are parsed before the row
            // reader closes.
            utf8Decoder.flush();
        } catch (Exception ex) {
            throw ConnectorExceptions.wrapWithDetail(ex, new ErrorDetail("Error decoding text: " + StringHelper.getMessage(ex)));
        }
        // The row reader exists only once "rows" has been seen.
        if (rowReader != null) {
            rowReader.close();
        }
        // If no "rows" entry was seen, add the columns now.
        if (!columnsComplete) {
            ensureColumns();
            if (pendingColumns != null) {
                for (ColumnMetadata cm : pendingColumns) {
                    settings.currentRow().copyFrom(cm);
                    settings.commitRow();
                }
            }
        }
    }

    public void start(Object results, boolean logAudit, boolean unrested) throws DriverException {
        auditLogger = (AuditLogger) settings.getAttribute("bigqueryaudit");
        this.logAudit = logAudit;
        flattenObjects = StringHelper.toBoolean(settings.get("FlattenObjects"), true);
        // UnnestArrays is case-insensitive. Any value other than "none" unnests arrays, and only
        // "data" also unnests rows.
        String unnestMode = StringHelper.ifEmpty(settings.get("UnnestArrays"), "none");
        unnestMode = StringHelper.toLowerCase(unnestMode);
        unnestArrays = !unnestMode.equals("none");
        unnestData = unnestMode.equals("data");
        fieldQueryNames = StringHelper.getStringArray(settings.getConfig(), "FieldQueryMeta");
        columnQueryNames = StringHelper.getStringArray(settings.getConfig(), "ColumnQueryMeta");
        tableQueryNames = StringHelper.getStringArray(settings.getConfig(), "TableQueryMeta");
        keyIndexNames = StringHelper.getStringArray(settings.getConfig(), "KeyIndexQueryMeta");
        loadSettings();
        // Parser events go to the given results listener, not necessarily to this handler.
        jsonParser = new JsonParser((JsonEventListener) results);
        jsonParser.setBuildTree(false);
        jsonParser.config("CacheContent=false");
        jsonParser.config("FireEventsOnBrackets=true");
        utf8Decoder = new Utf8StreamParser("utf-8", this);
        // The schema root must exist before buildNestedSchema adds fields to it.
        schema = SchemaNode.createRoot();
        schema.setUnnestArrays(unnestArrays);
        schema.setFlattenObjects(flattenObjects);
        this.rowPosition = StringHelper.toInt(settings.get("RowPosition"), 0);
        this.readLimit = StringHelper.toInt(settings.get("ReadLimit"), -1);
        // Schema and columns are prebuilt from metadata unless the unrested flag is set. Unnested
        // data still builds its columns from metadata.
        if (!unrested) {
            buildNestedSchema();
        }
        if (unnestData || !unrested) {
            buildColumnsFromMeta();
        }
    }

    public String unquote(String s) {
        // The literal null becomes Java null. Surrounding quotes are removed, so "\"abc\"" gives
        // abc.
        if (s.equals("null")) return null;
        if ((s.charAt(0) == '"') && (s.charAt(s.length() - 1) == '"'))
            return s.substring(1, s.length() - 1);
        else return s;
    }

    @Override
    public void onText(String text) {
        // Row text goes to the reader still quoted. Only currentText is unquoted.
        if (inRows) {
            rowReader.handleText(text);
        }
        currentText = unquote(text);
    }

    @Override
    public void onKey(String key) {
        // After the first error, later keys are ignored so that error is the one reported.
        if (this.error != null) return; // once we get to the end, no point in processing more.
        // The page buffer is sized for a full storage page across all query columns. For example,
        // 10000 rows and 5 columns give 50000 slots.
        if (key.equals("kind")) {
            // If a page buffer is registered, initialize it for this query's page size.
            try {
                pageBuffer = (QueryPageBuffer) settings.getAttribute("QueryPageBuffer");
                if (pageBuffer != null) {
                    int batch = StringHelper.toInt(settings.getConfig().get("StoragePageSize"), 10000);
                    pageBuffer.initialize(batch * columnQueryNames.length, columnQueryNames);
                }
            } catch (DriverException ex) {
                error = ex;
            }
        }
        if (inRows) {
            rowReader.handleKey(key);
        }
        // With FireEventsOnBrackets set in start(), brackets arrive as keys. Each new object
        // allows one pending field to be added again.
        if (key.equals("{")) {
            nestedSchemaBuilt = false;
        }
        // A "fields" key inside a field means that field has sub-fields. It is added before they
        // are read, and the pending name, type and mode are cleared so the children start empty.
        if (key.equals("fields")) {
            fieldDepth++;
            if (currentFieldName != null) {
                schema = schema.addField(currentFieldName, currentFieldType, currentFieldMode);
                currentFieldName = null;
                currentFieldType = null;
                currentFieldMode = null;
            }
        } else if (key.equals("rows")) {
            // A response can reach "rows" without having completed column discovery. The columns
            // are then taken from the parsed schema before any row is read.
            if (!columnsComplete) {
                // Will add columns if missing
                ensureColumns();
            }
            // The schema is finished before the column paths, types and flags are read from it.
            schema.finishSchema();
            // Unnested data uses the flat reader. All other data uses the nested reader.
            rowReader = unnestData ? new FlatRowReader() : new NestedRowReader();
            rowReader.setSettings(settings);
            rowReader.setColumnIndex(columnIndex);
            rowReader.setColumnPaths(schema.getColumnPaths());
            rowReader.setColumnTypes(schema.getColumnTypes());
            rowReader.setColumnModes(schema.getColumnModes());
            rowReader.setNestedFields(schema.getNestedFields());
            rowReader.setRepeatedFlags(schema.getRepeatedFlags());
            rowReader.setReadLimit(readLimit);
            rowReader.setRowPosition(rowPosition);
            rowReader.setSchema(schema);
            rowReader.setPageBuffer(pageBuffer); // null if no buffering
            inRows = true;
            try {
                // Metadata parsing ends here, so add any pending columns now.
                if (waitForJob && pendingColumns != null) {
                    for (ColumnMetadata cm : pendingColumns) {
                        settings.currentRow().copyFrom(cm);
                        settings.commitRow();
                    }
                }
            } catch (DriverException ex) {
                error = ex;
            }
        } else if (key.equals("errorResult") || key.equals("errors")) {
            hasErrors = true;
        }
        // The text is cleared on every key, so a value end never sees the previous key's value.
        currentText = null;
    }

    @Override
    public void onValueEnd(String key) {
        // After the first error, later value ends are ignored.
        if (error != null) return; // once we get to final state, no point in processing any more.
        if (inRows) {
            rowReader.handleValueEnd(key);
            // The reader decides when the rows array has ended. Until then every value end belongs
            // to it.
            inRows = !rowReader.isDone();
            // When the reader is done, the row position and page state below are settled once.
            if (inRows) return; // Once we are done getting rows, we need to tally up what we have and set size so we can use the logic below.
            rowPosition = rowReader.getRowPosition();
            rowReader.endPage();
            // A read limit of -1 means no limit. An empty page token means the service sent no
            // next page. Either case ends paging here.
            boolean endpage = ((readLimit != -1) && (rowPosition >= readLimit)) || StringHelper.isNullOrEmpty(pageToken);
            if (unnestData) {
                if (!endpage) {
                    // In unnest mode the row position is appended to the token built from the
                    // "pageToken" value, so "j1|abc|US|" after 500 rows becomes "j1|abc|US|500".
                    // It is published only when another page exists.
                    pageToken = pageToken + rowPosition;
                    try {
                        ((PageProvider) settings.getAttribute("PAGEPROVIDER")).setPageToken(pageToken);
                    } catch (DriverException ex) {
                        error = ex;
                    }
                }
            }
            return; // For rows, we have already made appropriate callbacks so we will return.
        }
        if (key.equals("fields")) {
            fieldDepth--;
        }
        // Schema keys are read only while inside at least one "fields" array. Keys with the same
        // names elsewhere, such as in the job reference, fall through to the branches below.
        if (fieldDepth > 0) {
            if (key.equals("name")) {
                currentFieldName = currentText;
            } else if (key.equals("type") && !inRangeField) {
                currentFieldType = currentText;
                // Once a field's type is RANGE, later "type" values belong to its element type.
                // The flag keeps them from replacing the field's own type.
                if (currentFieldType.equals("RANGE")) {
                    inRangeField = true; // "type" should come after "rangeElementType" so when we get here again, we can avoid setting the current field's type.
                }
            } else if (key.equals("mode")) {
                currentFieldMode = currentText;
            } else if (key.equals("}")) {
                // The brace closing the RANGE element object only clears the flag. It must not
                // move the schema cursor to the parent.
                if (inRangeField) { // Reset flag for the sub-parser when the current field's type is RANGE.
                    inRangeField = false;
                } else {
                    // Only the first closing brace after an opening brace adds the pending field.
                    // This keeps one field from being added twice when several objects close in a
                    // row.
                    if (!nestedSchemaBuilt) {
                        if (currentFieldName != null) {
                            schema = schema.addField(currentFieldName, currentFieldType, currentFieldMode);
                            currentFieldName = null;
                            currentFieldType = null;
                            currentFieldMode = null;
                            inRangeField = false;
                        }
                        nestedSchemaBuilt = true;
                    }
                    // Every closing brace at field depth moves the schema cursor one level up,
                    // balancing the descent made for nested "fields".
                    schema = schema.getParent();
                }
            }
        } else if (key.equals("pageToken")) {
            // A page token that arrives while waiting for the job is turned into a WaitForJob
            // status row instead of being used for paging.
            if (this.waitForJob) {
                failWithStatus("WaitForJob");
            } else {
                // The token packs job id, service page token and location as
                // "jobId|token|location|". A missing job id or location becomes an empty field, so
                // job "j1", token "abc" and no location give "j1|abc||".
                pageToken = StringHelper.ifEmpty(this.jobId, "") + "|" + currentText + "|" + StringHelper.ifEmpty(this.location, "") + "|";
                // In unnest mode the token is published after the rows are read, because the row
                // position still has to be appended to it.
                if (!unnestData) {
                    try {
                        ((PageProvider) settings.getAttribute("PAGEPROVIDER")).setPageToken(pageToken);
                    } catch (DriverException ex) {
                        error = ex;
                    }
                }
            }
        } else if (key.equals("jobId")) {
            jobId = currentText;
        } else if (key.equals("projectId")) {
            projectId = currentText;
        } else if (key.equals("location")) {
            this.location = currentText;
            // The audit entry is written only once job id, project id and location are all known.
            // If "location" arrives before the other two, nothing is logged for this response.
            if (logAudit && !StringHelper.isNullOrEmpty(jobId) && !StringHelper.isNullOrEmpty(projectId) && !StringHelper.isNullOrEmpty(location)) {
                try {
                    auditLogger.logJob(projectId, jobId, location);
                } catch (Exception ex) {
                    error = ConnectorExceptions.wrap(ex);
                }
            }
        } else if (key.equals("jobComplete")) {
            // An incomplete job does not return rows, so a WaitForJob status row replaces the
            // result.
            if (currentText.equals("false")) {
                failWithStatus("WaitForJob");
            }
        } else if (hasErrors && key.equals("reason")) {
            if (currentText.contains("responseTooLarge")) {
                failWithStatus("TooLarge");
            }

        }
    }

    @Override
    public void onMarker(String s) {
    }

    @Override
    public void onMarkerEnd(String s) {
    }

    @Override
    public void onStructureStart() {
    }

    @Override
    public void onStructureEnd() {
    }
}
