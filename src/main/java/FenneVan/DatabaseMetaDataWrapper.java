/*
 * Passes each DatabaseMetaData method it overrides to a delegate fixed at construction, opening a
 * CallScope just before the delegate call and letting try-with-resources close it once the
 * delegate returns or throws. Return values, including ResultSet and Connection objects, and
 * exceptions reach the caller unchanged; the class adds no caching, conversion or argument checks.
 * Its two ProxyAware methods are the only overrides that reach the delegate without opening a
 * scope. No call depends on an earlier one, because the only state is the final delegate
 * reference, which is read and never changed.
 */
package FenneVan;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * A wrapper implementation for the <code>DatabaseMetaData</code> interface that
 * wraps a delegate <code>DatabaseMetaData</code> instance and opens edge scopes
 * around each method call.
 */
public class DatabaseMetaDataWrapper implements ProxyAware, DatabaseMetaData {
  /**
   * The one piece of state, read by every method below and never reassigned. Nothing checks it for
   * null. With a null delegate, each forwarding method throws NullPointerException inside its
   * scope, which is still closed. isProxyFor then returns false and getImpl returns null.
   */
  private final DatabaseMetaData delegate;

  /**
   * Only stores the reference it is given, so the wrapper and any other holder of the same object
   * act on one driver object. Constructing a wrapper opens no scope and makes no delegate call.
   */
  public DatabaseMetaDataWrapper(DatabaseMetaData delegate) {
    this.delegate = delegate;
  }
  
  /**
   * Hands back the delegate directly, with no CallScope, so code that goes through getImpl and
   * calls the driver itself gets no scope from this class for those calls.
   */
  @Override
  public <T> T getImpl() {
    // The cast to T is unchecked. For example, if the caller binds T to String, no error occurs
    // here; a ClassCastException appears at the caller's assignment instead, because the cast is
    // erased at runtime.
    return (T)this.delegate;
  }

  /**
   * Tests the delegate's runtime type, not the wrapper's, and opens no scope.
   * DatabaseMetaData.class gives true for any non-null delegate. DatabaseMetaDataWrapper.class
   * gives true only when the delegate is itself such a wrapper. A null target throws
   * NullPointerException from isInstance.
   */
  @Override
  public boolean isProxyFor(Class<?> target) {
    return target.isInstance(this.delegate);
  }
  
  /**
   * Every DatabaseMetaData override from here on uses the same shape: open a scope, return the
   * delegate's answer, and let try-with-resources close the scope. The delegate call in the return
   * statement is evaluated before close() runs, so the value is computed inside the scope and
   * handed back after it closes.
   */
  @Override
  public boolean allProceduresAreCallable() throws SQLException {
    // If CallScope.open() itself throws, no resource is assigned, so the delegate is never called
    // and nothing needs closing. The variable edgeScope is never read in the body; it is there
    // only so try-with-resources has something to close.
    try (CallScope edgeScope = CallScope.open()) {
      // If the delegate throws SQLException, the scope is still closed before the exception
      // leaves. If close() then throws as well, Java attaches that second exception to the
      // SQLException as suppressed instead of replacing it.
      return delegate.allProceduresAreCallable();
    }
  }

  @Override
  public boolean allTablesAreSelectable() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.allTablesAreSelectable();
    }
  }

  /**
   * The URL string, null included, is passed back as the delegate gives it; the wrapper neither
   * trims nor validates it.
   */
  @Override
  public String getURL() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getURL();
    }
  }

  @Override
  public String getUserName() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getUserName();
    }
  }

  /**
   * Nothing is cached. Two calls open two scopes and query the delegate twice, so a change in the
   * driver's answer between the calls is visible to the caller.
   */
  @Override
  public boolean isReadOnly() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.isReadOnly();
    }
  }

  /**
   * This method and the three after it ask separate null-ordering questions. The wrapper does not
   * reconcile their answers, so whatever combination the delegate reports reaches the caller as it
   * is.
   */
  @Override
  public boolean nullsAreSortedHigh() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.nullsAreSortedHigh();
    }
  }

  @Override
  public boolean nullsAreSortedLow() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.nullsAreSortedLow();
    }
  }

  @Override
  public boolean nullsAreSortedAtStart() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.nullsAreSortedAtStart();
    }
  }

  @Override
  public boolean nullsAreSortedAtEnd() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.nullsAreSortedAtEnd();
    }
  }

  /**
   * The product and driver name and version strings below are forwarded one call at a time. A
   * caller who wants all four makes four delegate calls, each in its own scope.
   */
  @Override
  public String getDatabaseProductName() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getDatabaseProductName();
    }
  }

  @Override
  public String getDatabaseProductVersion() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getDatabaseProductVersion();
    }
  }

  @Override
  public String getDriverName() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getDriverName();
    }
  }

  @Override
  public String getDriverVersion() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getDriverVersion();
    }
  }

  @Override
  public int getDriverMajorVersion() {
    // This method declares no checked exceptions. It compiles only because neither CallScope.open()
    // nor the scope's close() declares any. A checked exception added to either would break this
    // method and getDriverMinorVersion, though the other methods would still compile.
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getDriverMajorVersion();
    }
  }

  /**
   * Like getDriverMajorVersion, this override declares no checked exception, so it relies on the
   * same fact: neither opening nor closing the scope may throw a checked exception.
   */
  @Override
  public int getDriverMinorVersion() {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getDriverMinorVersion();
    }
  }

  /**
   * The two local-file queries are independent forwards. Either can be asked without the other,
   * and neither result is derived from the other.
   */
  @Override
  public boolean usesLocalFiles() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.usesLocalFiles();
    }
  }

  @Override
  public boolean usesLocalFilePerTable() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.usesLocalFilePerTable();
    }
  }

  /**
   * This method and the seven identifier-case queries that follow, for unquoted and then quoted
   * names, each forward alone. Any rule about which combinations make sense belongs to the
   * delegate and is not enforced here.
   */
  @Override
  public boolean supportsMixedCaseIdentifiers() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsMixedCaseIdentifiers();
    }
  }

  @Override
  public boolean storesUpperCaseIdentifiers() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.storesUpperCaseIdentifiers();
    }
  }

  @Override
  public boolean storesLowerCaseIdentifiers() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.storesLowerCaseIdentifiers();
    }
  }

  @Override
  public boolean storesMixedCaseIdentifiers() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.storesMixedCaseIdentifiers();
    }
  }

  @Override
  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsMixedCaseQuotedIdentifiers();
    }
  }

  @Override
  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.storesUpperCaseQuotedIdentifiers();
    }
  }

  @Override
  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.storesLowerCaseQuotedIdentifiers();
    }
  }

  @Override
  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.storesMixedCaseQuotedIdentifiers();
    }
  }

  /**
   * The quote string is returned exactly as the delegate gives it, so code that builds SQL
   * identifiers from it uses the driver's own value with nothing added or removed.
   */
  @Override
  public String getIdentifierQuoteString() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getIdentifierQuoteString();
    }
  }

  /**
   * This method and the four function-list methods after it return the delegate's single string
   * without splitting, trimming or normalising it. Any parsing of the list is the caller's job.
   */
  @Override
  public String getSQLKeywords() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getSQLKeywords();
    }
  }

  @Override
  public String getNumericFunctions() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getNumericFunctions();
    }
  }

  @Override
  public String getStringFunctions() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getStringFunctions();
    }
  }

  @Override
  public String getSystemFunctions() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getSystemFunctions();
    }
  }

  @Override
  public String getTimeDateFunctions() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getTimeDateFunctions();
    }
  }

  /**
   * The escape string is forwarded unchanged. The pattern arguments of getTables, getColumns and
   * similar methods below are also passed through untouched, so escaping special characters in a
   * literal name with this value is up to the caller.
   */
  @Override
  public String getSearchStringEscape() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getSearchStringEscape();
    }
  }

  @Override
  public String getExtraNameCharacters() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getExtraNameCharacters();
    }
  }

  /**
   * The ALTER TABLE support flags are separate delegate calls. Asking one tells the wrapper
   * nothing about the other, and no answer is kept.
   */
  @Override
  public boolean supportsAlterTableWithAddColumn() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsAlterTableWithAddColumn();
    }
  }

  @Override
  public boolean supportsAlterTableWithDropColumn() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsAlterTableWithDropColumn();
    }
  }

  @Override
  public boolean supportsColumnAliasing() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsColumnAliasing();
    }
  }

  /**
   * The boolean answer passes through unchanged. The wrapper does not apply this rule to any SQL,
   * because it sends no statements of its own.
   */
  @Override
  public boolean nullPlusNonNullIsNull() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.nullPlusNonNullIsNull();
    }
  }

  /**
   * This no-argument overload and the two-argument one below are separate forwards. Neither calls
   * the other, so each reaches the matching delegate overload.
   */
  @Override
  public boolean supportsConvert() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsConvert();
    }
  }

  /**
   * Both type codes are forwarded in the order given, with no range check. For example, asking
   * (fromType=A, toType=B) and then (B, A) makes two different delegate questions, whose answers
   * may differ.
   */
  @Override
  public boolean supportsConvert(int fromType, int toType) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsConvert(fromType, toType);
    }
  }

  /**
   * The correlation-name and ORDER BY / GROUP BY queries from here to supportsGroupByBeyondSelect
   * each forward one delegate method with nothing shared between them.
   */
  @Override
  public boolean supportsTableCorrelationNames() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsTableCorrelationNames();
    }
  }

  @Override
  public boolean supportsDifferentTableCorrelationNames() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsDifferentTableCorrelationNames();
    }
  }

  @Override
  public boolean supportsExpressionsInOrderBy() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsExpressionsInOrderBy();
    }
  }

  @Override
  public boolean supportsOrderByUnrelated() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsOrderByUnrelated();
    }
  }

  @Override
  public boolean supportsGroupBy() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsGroupBy();
    }
  }

  @Override
  public boolean supportsGroupByUnrelated() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsGroupByUnrelated();
    }
  }

  @Override
  public boolean supportsGroupByBeyondSelect() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsGroupByBeyondSelect();
    }
  }

  /**
   * Like the other capability flags, this one is read fresh from the delegate on each call, inside
   * a new scope.
   */
  @Override
  public boolean supportsLikeEscapeClause() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsLikeEscapeClause();
    }
  }

  @Override
  public boolean supportsMultipleResultSets() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsMultipleResultSets();
    }
  }

  @Override
  public boolean supportsMultipleTransactions() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsMultipleTransactions();
    }
  }

  @Override
  public boolean supportsNonNullableColumns() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsNonNullableColumns();
    }
  }

  /**
   * The grammar-level and ANSI92-level flags are independent calls. The wrapper does not infer one
   * level from another, so a caller checking several levels makes one delegate call per level.
   */
  @Override
  public boolean supportsMinimumSQLGrammar() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsMinimumSQLGrammar();
    }
  }

  @Override
  public boolean supportsCoreSQLGrammar() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsCoreSQLGrammar();
    }
  }

  @Override
  public boolean supportsExtendedSQLGrammar() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsExtendedSQLGrammar();
    }
  }

  @Override
  public boolean supportsANSI92EntryLevelSQL() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsANSI92EntryLevelSQL();
    }
  }

  @Override
  public boolean supportsANSI92IntermediateSQL() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsANSI92IntermediateSQL();
    }
  }

  @Override
  public boolean supportsANSI92FullSQL() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsANSI92FullSQL();
    }
  }

  @Override
  public boolean supportsIntegrityEnhancementFacility() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsIntegrityEnhancementFacility();
    }
  }

  /**
   * The three outer-join flags are asked of the delegate separately, and the wrapper does not
   * combine them.
   */
  @Override
  public boolean supportsOuterJoins() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsOuterJoins();
    }
  }

  @Override
  public boolean supportsFullOuterJoins() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsFullOuterJoins();
    }
  }

  @Override
  public boolean supportsLimitedOuterJoins() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsLimitedOuterJoins();
    }
  }

  /**
   * The term strings are returned untouched, null included, so any display or SQL text built from
   * them shows the delegate's wording.
   */
  @Override
  public String getSchemaTerm() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getSchemaTerm();
    }
  }

  @Override
  public String getProcedureTerm() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getProcedureTerm();
    }
  }

  @Override
  public String getCatalogTerm() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getCatalogTerm();
    }
  }

  /**
   * isCatalogAtStart and getCatalogSeparator are separate scoped calls. A caller qualifying names
   * with a catalog needs both answers and gets each from the delegate independently.
   */
  @Override
  public boolean isCatalogAtStart() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.isCatalogAtStart();
    }
  }

  @Override
  public String getCatalogSeparator() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getCatalogSeparator();
    }
  }

  /**
   * This method and the nine schema and catalog placement flags that follow each forward on their
   * own. The wrapper keeps no table of which contexts allow schemas or catalogs.
   */
  @Override
  public boolean supportsSchemasInDataManipulation() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsSchemasInDataManipulation();
    }
  }

  @Override
  public boolean supportsSchemasInProcedureCalls() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsSchemasInProcedureCalls();
    }
  }

  @Override
  public boolean supportsSchemasInTableDefinitions() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsSchemasInTableDefinitions();
    }
  }

  @Override
  public boolean supportsSchemasInIndexDefinitions() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsSchemasInIndexDefinitions();
    }
  }

  @Override
  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsSchemasInPrivilegeDefinitions();
    }
  }

  @Override
  public boolean supportsCatalogsInDataManipulation() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsCatalogsInDataManipulation();
    }
  }

  @Override
  public boolean supportsCatalogsInProcedureCalls() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsCatalogsInProcedureCalls();
    }
  }

  @Override
  public boolean supportsCatalogsInTableDefinitions() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsCatalogsInTableDefinitions();
    }
  }

  @Override
  public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsCatalogsInIndexDefinitions();
    }
  }

  @Override
  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsCatalogsInPrivilegeDefinitions();
    }
  }

  /**
   * The positioned delete, positioned update and SELECT FOR UPDATE flags are read on demand. No
   * statement is run here to test them.
   */
  @Override
  public boolean supportsPositionedDelete() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsPositionedDelete();
    }
  }

  @Override
  public boolean supportsPositionedUpdate() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsPositionedUpdate();
    }
  }

  @Override
  public boolean supportsSelectForUpdate() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsSelectForUpdate();
    }
  }

  /**
   * The stored procedure and subquery support flags down to supportsCorrelatedSubqueries are each
   * forwarded one to one, in their own scope.
   */
  @Override
  public boolean supportsStoredProcedures() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsStoredProcedures();
    }
  }

  @Override
  public boolean supportsSubqueriesInComparisons() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsSubqueriesInComparisons();
    }
  }

  @Override
  public boolean supportsSubqueriesInExists() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsSubqueriesInExists();
    }
  }

  @Override
  public boolean supportsSubqueriesInIns() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsSubqueriesInIns();
    }
  }

  @Override
  public boolean supportsSubqueriesInQuantifieds() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsSubqueriesInQuantifieds();
    }
  }

  @Override
  public boolean supportsCorrelatedSubqueries() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsCorrelatedSubqueries();
    }
  }

  /**
   * supportsUnion and supportsUnionAll are separate delegate calls. Neither answer is derived from
   * the other here.
   */
  @Override
  public boolean supportsUnion() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsUnion();
    }
  }

  @Override
  public boolean supportsUnionAll() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsUnionAll();
    }
  }

  /**
   * The four open-cursor and open-statement flags for commit and rollback are forwarded
   * independently. The wrapper does not touch any transaction state to answer them.
   */
  @Override
  public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsOpenCursorsAcrossCommit();
    }
  }

  @Override
  public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsOpenCursorsAcrossRollback();
    }
  }

  @Override
  public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsOpenStatementsAcrossCommit();
    }
  }

  @Override
  public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsOpenStatementsAcrossRollback();
    }
  }

  /**
   * The getMax limit queries return the delegate's int as it is. The wrapper gives no special
   * meaning to zero or any other value, and it neither clamps limits nor combines them.
   */
  @Override
  public int getMaxBinaryLiteralLength() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxBinaryLiteralLength();
    }
  }

  @Override
  public int getMaxCharLiteralLength() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxCharLiteralLength();
    }
  }

  @Override
  public int getMaxColumnNameLength() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxColumnNameLength();
    }
  }

  @Override
  public int getMaxColumnsInGroupBy() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxColumnsInGroupBy();
    }
  }

  @Override
  public int getMaxColumnsInIndex() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxColumnsInIndex();
    }
  }

  @Override
  public int getMaxColumnsInOrderBy() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxColumnsInOrderBy();
    }
  }

  @Override
  public int getMaxColumnsInSelect() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxColumnsInSelect();
    }
  }

  @Override
  public int getMaxColumnsInTable() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxColumnsInTable();
    }
  }

  /**
   * The connection limit comes straight from the delegate. The wrapper does not count connections
   * or other resources itself.
   */
  @Override
  public int getMaxConnections() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxConnections();
    }
  }

  @Override
  public int getMaxCursorNameLength() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxCursorNameLength();
    }
  }

  @Override
  public int getMaxIndexLength() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxIndexLength();
    }
  }

  @Override
  public int getMaxSchemaNameLength() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxSchemaNameLength();
    }
  }

  @Override
  public int getMaxProcedureNameLength() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxProcedureNameLength();
    }
  }

  @Override
  public int getMaxCatalogNameLength() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxCatalogNameLength();
    }
  }

  @Override
  public int getMaxRowSize() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxRowSize();
    }
  }

  /**
   * This flag qualifies the getMaxRowSize result above. A caller reading both makes two separate
   * scoped delegate calls, and the two answers are not read together atomically.
   */
  @Override
  public  boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.doesMaxRowSizeIncludeBlobs();
    }
  }

  @Override
  public int getMaxStatementLength() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxStatementLength();
    }
  }

  @Override
  public int getMaxStatements() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxStatements();
    }
  }

  @Override
  public int getMaxTableNameLength() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxTableNameLength();
    }
  }

  @Override
  public int getMaxTablesInSelect() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxTablesInSelect();
    }
  }

  @Override
  public int getMaxUserNameLength() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getMaxUserNameLength();
    }
  }

  /**
   * The isolation code is the delegate's int, not mapped or checked here. It can be tested with
   * supportsTransactionIsolationLevel below, which forwards its argument the same way.
   */
  @Override
  public int getDefaultTransactionIsolation() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getDefaultTransactionIsolation();
    }
  }

  @Override
  public boolean supportsTransactions() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsTransactions();
    }
  }

  /**
   * The level is forwarded without any check against known isolation constants, so an unknown
   * value reaches the delegate, which decides what to return or throw.
   */
  @Override
  public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsTransactionIsolationLevel(level);
    }
  }

  /**
   * The four methods from here to dataDefinitionIgnoredInTransactions report on data-definition
   * statements inside transactions. Each is a separate forward, and none starts or ends a
   * transaction.
   */
  @Override
  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsDataDefinitionAndDataManipulationTransactions();
    }
  }

  @Override
  public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsDataManipulationTransactionsOnly();
    }
  }

  @Override
  public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.dataDefinitionCausesTransactionCommit();
    }
  }

  @Override
  public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.dataDefinitionIgnoredInTransactions();
    }
  }

  /**
   * The returned ResultSet is the delegate's own object, not wrapped. The scope closes as soon as
   * this call returns, so the rows are read later, outside any CallScope from this class, and
   * closing the ResultSet is left to the caller.
   */
  @Override
  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getProcedures(catalog, schemaPattern, procedureNamePattern);
    }
  }

  /**
   * All four arguments are forwarded in order, and a null pattern reaches the delegate as null.
   * The wrapper never replaces it with a wildcard or an empty string.
   */
  @Override
  public ResultSet getProcedureColumns(
      String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern);
    }
  }

  /**
   * The pattern strings and the types array are handed to the delegate as given. The array is not
   * checked for null or empty, and any filtering by table type is done by the delegate.
   */
  @Override
  public ResultSet getTables(
      String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getTables(catalog, schemaPattern, tableNamePattern, types);
    }
  }

  /**
   * This no-argument overload and the two-argument getSchemas further down each open their own
   * scope and call the matching delegate overload. Neither is built on the other.
   */
  @Override
  public ResultSet getSchemas() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getSchemas();
    }
  }

  @Override
  public ResultSet getCatalogs() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getCatalogs();
    }
  }

  /**
   * getCatalogs and getTableTypes return delegate ResultSets under the same ownership rule as
   * getProcedures: unwrapped, and read after the scope has closed.
   */
  @Override
  public ResultSet getTableTypes() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getTableTypes();
    }
  }

  /**
   * The column lookup passes its four arguments in the same order the interface declares. Swapping
   * the table and column patterns here would silently ask the delegate a different question.
   */
  @Override
  public ResultSet getColumns(
      String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
    }
  }

  @Override
  public ResultSet getColumnPrivileges(
      String catalog, String schema, String table, String columnNamePattern) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getColumnPrivileges(catalog, schema, table, columnNamePattern);
    }
  }

  /**
   * The privilege result set is returned raw, like the other ResultSet methods, so its rows are
   * read outside any scope opened here.
   */
  @Override
  public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getTablePrivileges(catalog, schemaPattern, tableNamePattern);
    }
  }

  /**
   * The int parameter named scope is an argument for the delegate and has nothing to do with the
   * CallScope opened around the call. It and nullable are forwarded unchanged.
   */
  @Override
  public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getBestRowIdentifier(catalog, schema, table, scope, nullable);
    }
  }

  @Override
  public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getVersionColumns(catalog, schema, table);
    }
  }

  /**
   * Both key lookups and getPrimaryKeys forward catalog, schema and table in that order. The
   * wrapper does not connect one table's imported keys with another's exported keys.
   */
  @Override
  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getPrimaryKeys(catalog, schema, table);
    }
  }

  @Override
  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getImportedKeys(catalog, schema, table);
    }
  }

  @Override
  public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getExportedKeys(catalog, schema, table);
    }
  }

  /**
   * The six arguments are forwarded in declared order: three for the parent table, then three for
   * the foreign table. Putting one group in the other's place would reverse the relationship
   * queried.
   */
  @Override
  public ResultSet getCrossReference(
      String parentCatalog, String parentSchema, String parentTable,
      String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getCrossReference(parentCatalog, parentSchema, parentTable,
          foreignCatalog, foreignSchema, foreignTable);
    }
  }

  @Override
  public ResultSet getTypeInfo() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getTypeInfo();
    }
  }

  /**
   * The two booleans, unique and approximate, are forwarded in that order. Because they share a
   * type, switching them would compile but change the query.
   */
  @Override
  public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getIndexInfo(catalog, schema, table, unique, approximate);
    }
  }

  /**
   * The result-set type code is not validated. supportsResultSetConcurrency below forwards a type
   * and a concurrency code the same way, with type first.
   */
  @Override
  public boolean supportsResultSetType(int type) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsResultSetType(type);
    }
  }

  @Override
  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsResultSetConcurrency(type, concurrency);
    }
  }

  /**
   * This method and the eight visibility and detection queries after it each take a result-set
   * type code and forward it unchanged, each in its own scope. None of them caches an answer for a
   * given type.
   */
  @Override
  public boolean ownUpdatesAreVisible(int type) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.ownUpdatesAreVisible(type);
    }
  }

  @Override
  public boolean ownDeletesAreVisible(int type) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.ownDeletesAreVisible(type);
    }
  }

  @Override
  public boolean ownInsertsAreVisible(int type) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.ownInsertsAreVisible(type);
    }
  }

  @Override
  public boolean othersUpdatesAreVisible(int type) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.othersUpdatesAreVisible(type);
    }
  }

  @Override
  public boolean othersDeletesAreVisible(int type) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.othersDeletesAreVisible(type);
    }
  }

  @Override
  public boolean othersInsertsAreVisible(int type) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.othersInsertsAreVisible(type);
    }
  }

  @Override
  public boolean updatesAreDetected(int type) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.updatesAreDetected(type);
    }
  }

  @Override
  public boolean deletesAreDetected(int type) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.deletesAreDetected(type);
    }
  }

  @Override
  public boolean insertsAreDetected(int type) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.insertsAreDetected(type);
    }
  }

  /**
   * The batch flag is read from the delegate on each call. This class runs no batch itself.
   */
  @Override
  public boolean supportsBatchUpdates() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsBatchUpdates();
    }
  }

  /**
   * The types array of int codes goes to the delegate as given, null or empty included. Like the
   * other lookups, the result set comes back unwrapped.
   */
  @Override
  public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getUDTs(catalog, schemaPattern, typeNamePattern, types);
    }
  }

  /**
   * Returns whatever Connection the delegate reports, not a wrapper around it. Statements created
   * from that connection are therefore not bracketed by scopes from this class.
   */
  @Override
  public Connection getConnection() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getConnection();
    }
  }

  /**
   * The savepoint, named-parameter, multiple-open-results and generated-keys flags that start here
   * are forwarded one to one.
   */
  @Override
  public boolean supportsSavepoints() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsSavepoints();
    }
  }

  @Override
  public boolean supportsNamedParameters() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsNamedParameters();
    }
  }

  @Override
  public boolean supportsMultipleOpenResults() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsMultipleOpenResults();
    }
  }

  @Override
  public boolean supportsGetGeneratedKeys() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsGetGeneratedKeys();
    }
  }

  /**
   * getSuperTypes, getSuperTables and getAttributes forward their pattern arguments in order and
   * return the delegate's result sets under the same ownership rule as the other lookups.
   */
  @Override
  public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getSuperTypes(catalog, schemaPattern, typeNamePattern);
    }
  }

  @Override
  public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getSuperTables(catalog, schemaPattern, tableNamePattern);
    }
  }

  @Override
  public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getAttributes(catalog, schemaPattern, typeNamePattern, attributeNamePattern);
    }
  }

  /**
   * The holdability argument goes through unchecked. getResultSetHoldability below returns the
   * delegate's default as an int without mapping it.
   */
  @Override
  public boolean supportsResultSetHoldability(int holdability) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsResultSetHoldability(holdability);
    }
  }

  @Override
  public int getResultSetHoldability() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getResultSetHoldability();
    }
  }

  /**
   * The database and JDBC version numbers are four separate scoped calls. A caller that compares
   * major and minor values together gets two independent reads.
   */
  @Override
  public int getDatabaseMajorVersion() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getDatabaseMajorVersion();
    }
  }

  @Override
  public int getDatabaseMinorVersion() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getDatabaseMinorVersion();
    }
  }

  @Override
  public int getJDBCMajorVersion() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getJDBCMajorVersion();
    }
  }

  @Override
  public int getJDBCMinorVersion() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getJDBCMinorVersion();
    }
  }

  /**
   * The state-type code is passed through as an int. The wrapper does not convert it or use it to
   * interpret SQLException states.
   */
  @Override
  public int getSQLStateType() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getSQLStateType();
    }
  }

  @Override
  public boolean locatorsUpdateCopy() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.locatorsUpdateCopy();
    }
  }

  @Override
  public boolean supportsStatementPooling() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsStatementPooling();
    }
  }

  /**
   * The enum value comes straight from the delegate. Null, if the delegate returns it, reaches the
   * caller unchanged.
   */
  @Override
  public RowIdLifetime getRowIdLifetime() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getRowIdLifetime();
    }
  }

  /**
   * This two-argument overload narrows by catalog and schema pattern. Its result set, like that of
   * the no-argument form, is the delegate's own object.
   */
  @Override
  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getSchemas(catalog, schemaPattern);
    }
  }

  @Override
  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.supportsStoredFunctionsUsingCallSyntax();
    }
  }

  @Override
  public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.autoCommitFailureClosesAllResultSets();
    }
  }

  /**
   * The client-info result set is returned unwrapped. This class neither reads nor sets client
   * info itself.
   */
  @Override
  public ResultSet getClientInfoProperties() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getClientInfoProperties();
    }
  }

  /**
   * getFunctions and getFunctionColumns mirror getProcedures and getProcedureColumns: arguments
   * are forwarded in order, and the unwrapped result set is read after the scope closes.
   */
  @Override
  public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getFunctions(catalog, schemaPattern, functionNamePattern);
    }
  }

  @Override
  public ResultSet getFunctionColumns(
      String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern);
    }
  }

  /**
   * The pseudo-column lookup follows the same rule: four forwarded arguments and a raw result set
   * for the caller to close.
   */
  @Override
  public ResultSet getPseudoColumns(
      String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.getPseudoColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
    }
  }

  @Override
  public boolean generatedKeyAlwaysReturned() throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.generatedKeyAlwaysReturned();
    }
  }

  /**
   * Unlike getImpl, this runs inside a scope and asks the delegate, not the wrapper. No branch
   * here returns the wrapper itself, so unwrap(DatabaseMetaDataWrapper.class) succeeds only if the
   * delegate can supply that type.
   */
  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.unwrap(iface);
    }
  }

  /**
   * Answers for the delegate only and does not check whether the wrapper itself implements iface.
   * Its result can therefore differ from isProxyFor, which tests the delegate's class directly
   * without a scope.
   */
  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    try (CallScope edgeScope = CallScope.open()) {
      return delegate.isWrapperFor(iface);
    }
  }
}
