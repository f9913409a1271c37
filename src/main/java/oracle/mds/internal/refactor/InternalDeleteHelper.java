package oracle.mds.internal.refactor;

import java.lang.ref.WeakReference;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.mds.core.MDSInstance;
import oracle.mds.exception.DeleteNotSupportedException;
import oracle.mds.exception.InvalidNamespaceException;
import oracle.mds.exception.MDSException;
import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.exception.MDSRuntimeException;
import oracle.mds.exception.ReadOnlyStoreException;
import oracle.mds.internal.persistence.PManagerImpl;
import oracle.mds.internal.persistence.db.ConnectionManager;
import oracle.mds.internal.persistence.db.DBPath;
import oracle.mds.internal.persistence.db.DBStoreUtils;
import oracle.mds.internal.persistence.db.DatabaseContext;
import oracle.mds.internal.persistence.db.fcf.AbstractResultCallback;
import oracle.mds.internal.persistence.db.fcf.BindVar;
import oracle.mds.internal.persistence.db.fcf.ConnectionManagerCallback;
import oracle.mds.internal.persistence.db.fcf.FailoverUtils;
import oracle.mds.internal.persistence.db.fcf.ResultCallback;
import oracle.mds.internal.persistence.db.platform.DBPlatform;
import oracle.mds.internal.transfer.DeleteTransferUnitList;
import oracle.mds.internal.transfer.TransferState;
import oracle.mds.internal.util.MDSTracer;
import oracle.mds.internal.util.StringUtil;
import oracle.mds.naming.DocumentName;
import oracle.mds.naming.PackageName;
import oracle.mds.persistence.DelegatingMetadataStore;
import oracle.mds.persistence.MDSIOException;
import oracle.mds.persistence.MetadataStore;
import oracle.mds.persistence.MetadataStoreFeature;
import oracle.mds.persistence.stores.db.DBMetadataStore;
import oracle.mds.query.CustLayerFilter;
import oracle.mds.refactor.DeleteHelper;
import oracle.mds.refactor.DeleteResult;
import oracle.mds.transfer.CustOption;
import oracle.mds.transfer.ExtendedMetadataOption;
import oracle.mds.transfer.MDSTransfer;
import oracle.mds.transfer.TransferException;
import oracle.mds.transfer.TransferOption;
import oracle.mds.transfer.TransferOptions;
import oracle.mds.transfer.TransferUnit;
import oracle.mds.transfer.TransferUnitList;
import oracle.mds.transfer.TransferUnitResult;

/**
 * Internal delete helper implementation. Package deletion is supported only for DB based
 * metadata stores.
 * 
 * @see oracle.mds.refactor.DeleteHelper
 */
public class InternalDeleteHelper extends DeleteHelper {

  /**
   * The MDSInstance that was passed at construction time. This reference is kept in a
   * WeakReference so that the MDSInstance can be freed by the GC even if the application has a
   * reference to DeleteHelper.
   */
  private WeakReference<MDSInstance> mMDSInsRef;

  /**
   * Construct the InternalDeleteHelper for the given <code>MDSInstance</code>.
   * 
   * @param mdsInstance the MDS instance
   */
  public InternalDeleteHelper(MDSInstance mdsInstance) {
    mMDSInsRef = new WeakReference<MDSInstance>(mdsInstance);
  }

  /**
   * The MDS instance that was passed at construction time.
   */
  public MDSInstance getMDSInstance() {
    // May return null once the instance has been collected, since only a weak reference is held.
    return mMDSInsRef.get();
  }

  @Override
  public DeleteResult deleteCustomizations(List<String> moPatternList,
      List<CustLayerFilter> custLayerFilterList) throws MDSException {

    validateMOPatterns(moPatternList);
    validateLayerNames(custLayerFilterList);

    // Construct the options
    CustOption custOption = new CustOption(custLayerFilterList);

    // Construct the TransferOptions instance
    TransferOptions transOptionsForCustDelete =
        new TransferOptions(new TransferOption[]{custOption});

    // Construct the TransferUnitList instance to drive the delete operation
    TransferUnitList transferUnitList =
        DeleteTransferUnitList.create(getMDSInstance(), moPatternList, transOptionsForCustDelete,
            false);

    // The list is formatted only when tracing is on, avoiding the iteration cost otherwise.
    if (MDSTracer.TRANSFER.willTrace()) {
      logTransferUnitList(transferUnitList);
    }

    DeleteResult result = invokeTransferDelete(transferUnitList);

    if (MDSTracer.TRANSFER.willTrace()) {
      logResult(result);
    }

    return result;
  }

  @Override
  public DeleteResult deleteMetadataObjects(List<String> moPatternList) throws MDSException {

    validateMOPatterns(moPatternList);

    // Construct the options
    TransferOptions transOptionsForBaseDelete =
        new TransferOptions(new TransferOption[]{new CustOption(null, true, false),
            new ExtendedMetadataOption()});

    // Construct the TransferUnitList instance to drive the delete operation
    TransferUnitList transferUnitList =
        DeleteTransferUnitList.create(getMDSInstance(), moPatternList, transOptionsForBaseDelete,
            true);

    return invokeTransferDelete(transferUnitList);
  }

  /**
   * Delete the package and the paths below it. Fails if the package still contains documents or
   * tip sub-packages.
   */
  @Override
  public void deletePackage(PackageName packageName) throws InvalidNamespaceException,
      ReadOnlyStoreException, DeleteNotSupportedException, MDSException {

    // A null or root package is silently ignored rather than rejected, so callers get no exception
    // for these inputs.
    if (!isValidPackageForDelete(packageName)) {
      return;
    }

    ConnectionManagerCallback connCallback = null;

    try {
      DBMetadataStore dbStore = getDBMetadataStore(packageName);
      connCallback = getConnectionManagerCallBack(dbStore);

      // Validation must run before deletePaths: the delete statement removes every matching path
      // row with no type or CN filter, so it relies on this check having rejected non-empty
      // packages.
      validateSubPackagesAndDocumentsForPackage(connCallback, packageName, dbStore
          .getPartitionID());

      // The same callback supplies the connection for both the check and the delete, and the same
      // partition id scopes both queries.
      deletePaths(packageName, connCallback, dbStore.getPartitionID());
    } catch (java.sql.SQLException ex) {
      // Convert SQLExceptions to MDSIOExceptions
      throw new MDSIOException(ex);
    } finally {
      // Closed in all cases, including when validation throws, so the connection opened by the
      // callback is never leaked.
      if (connCallback != null) {
        connCallback.closeConnection();
      }
    }
  }

  /**
   * Gets the connection manager call back.
   * 
   * @param dbStore the db store
   * @return the connection manager call back
   * @throws MDSException the MDS exception
   */
  private ConnectionManagerCallback getConnectionManagerCallBack(DBMetadataStore dbStore)
      throws MDSException {
    DatabaseContext dbContext = dbStore.getDatabaseContext();
    ConnectionManager manager = DBStoreUtils.getConnectionManager(dbContext);
    return new ConnectionManagerCallback(manager);

  }

  /**
   * Delete the paths of the package and its sub-packages.
   * 
   * @param packageName
   * @param connCallback
   * @param partitionId partition id of the DBStore
   * @throws SQLException if an SQL exception occurs
   */
  private void deletePaths(PackageName packageName, ConnectionManagerCallback connCallback,
      int partitionId) throws SQLException {

    Connection connection = null;
    PreparedStatement pStatement = null;

    try {
      connection = connCallback.getConnection();
      // Set autocommit off
      connection.setAutoCommit(false);
      // Construct the delete statement
      String sqlStmt = getDeletePathSql(connection);
      // Get the path full name for the sub packages (the
      // '/' appended to escaped full name).
      String pathFullNameForSubPackages =
          new StringBuilder().append(StringUtil.escapeLike(packageName.getAbsoluteName(), true))
              .append("/").append("%").toString();
      // Prepare the statement
      pStatement = connection.prepareStatement(sqlStmt);
      // Set the binds
      pStatement.setString(1, packageName.getAbsoluteName());
      // The LIKE pattern escapes the package name first so that % or _ inside it match literally;
      // "/" then "%" limits matches to strict descendants, so a package "/a/b" binds "/a/b/%" and
      // never matches a sibling such as "/a/bc".
      pStatement.setString(2, pathFullNameForSubPackages);
      pStatement.setInt(3, partitionId);
      // Execute the update
      int rowsDeleted = pStatement.executeUpdate();
      // Commit only when something was removed; a zero-row delete is rolled back so the connection
      // never carries an open transaction back to the caller.
      if (rowsDeleted > 0) {
        DBStoreUtils.commitConnection(connection);
        MDSTracer.DBSTORE.trace(
            "Package {0} deleted successfully: Number of rows deleted : {1}", new Object[]{
                packageName.getAbsoluteName(), rowsDeleted});
      } else {
        // Nothing matched, so there is nothing to keep; rolling back ends the transaction begun by
        // turning autocommit off.
        DBStoreUtils.rollbackConnection(connection);
      }
    } catch (SQLException e) {
      // rollback and rethrow
      DBStoreUtils.rollbackConnection(connection);
      // The rollback runs before the rethrow so a failed delete leaves no partial removal of the
      // package's paths.
      throw e;
    } finally {
      // Only the statement is closed here; the connection belongs to the callback and is closed by
      // deletePackage.
      DBStoreUtils.closeStatement(pStatement);
    }
  }

  /**
   * Construct the delete statement, and returns the String
   * 
   * @param connection the connection
   * 
   * @return SQL for deleting the path and its subpaths
   * @throws SQLException if an SQL exception occurs
   */
  private String getDeletePathSql(Connection connection) throws SQLException {
    DBPlatform platform = DBPlatform.getImplementation(connection);
    StringBuilder sqlStmt = new StringBuilder();
    sqlStmt.append("DELETE FROM ").append("MDS_PATHS").append(" where (").append(
        "PATH_FULLNAME").append(" = ? or ").append("PATH_FULLNAME").append(
        " like ? ").append(platform.getSqlEscapeClause()).append(" ) ").append(" and ").append(
        "PATH_PARTITION_ID").append(" = ?");
    return sqlStmt.toString();
  }

  /**
   * Gets the DB metadata store for the package
   * 
   * @param packageName
   * @return If the store is writable, return the DBMetadataStore else throw
   *         ReadOnlyStoreException
   * @throws InvalidNamespaceException if the package's namespace is invalid
   * @throws DeleteNotSupportedException if the package's namespace is associated with a
   *         non-DBMetadataStore
   * @throws ReadOnlyStoreException if the package's namespace is associated with a read-only
   *         persistence store
   */
  private DBMetadataStore getDBMetadataStore(PackageName packageName)
      throws InvalidNamespaceException, ReadOnlyStoreException, DeleteNotSupportedException {

    PManagerImpl pManager = (PManagerImpl) getMDSInstance().getPersistenceManager();
    MetadataStore store = pManager.getStore(packageName);

    // Unwrapping lets a DB store wrapped by a delegating store still qualify; only one level of
    // delegation is removed.
    if (store instanceof DelegatingMetadataStore) {
      store = ((DelegatingMetadataStore) store).getDelegatee();
    }

    validateStoreForPackage(packageName, store);

    // The cast is safe only because validateStoreForPackage has thrown for any store that is not a
    // DBMetadataStore.
    return (DBMetadataStore) store;

  }

  /**
   * Throws ReadOnlyStoreException if the store is not writable, else throws
   * DeleteNotSupportedException if the store is a non-DBMetadataStore
   * 
   * @param packageName
   * @param store
   * @throws InvalidNamespaceException if the package's namespace is invalid
   * @throws DeleteNotSupportedException if the store is a non-DBMetadataStore
   * @throws ReadOnlyStoreException if the package's namespace is associated with a read-only
   *         persistence store
   */
  private void validateStoreForPackage(PackageName packageName, MetadataStore store)
      throws InvalidNamespaceException, ReadOnlyStoreException, DeleteNotSupportedException {

    // The writable check comes first, so a read-only non-DB store reports ReadOnlyStoreException
    // rather than DeleteNotSupportedException.
    if (!store.hasFeature(MetadataStoreFeature.WRITABLE)) {
      throw new ReadOnlyStoreException(packageName);
    } else if (!(store instanceof DBMetadataStore)) {
      throw new DeleteNotSupportedException(MDSExceptionKey.DELETE_NOT_SUPPORTED_FOR_STORE,
          packageName, new String[]{store.toString()});
    }

  }

  /**
   * Checks that the package is neither null nor the root package.
   * 
   * @param packageName
   * @return false if the package is null or the root package, true otherwise
   */
  private boolean isValidPackageForDelete(PackageName packageName) {
    // The root "/" is excluded because its descendant pattern "//%" would not match its children
    // and the exact match would remove only the root row.
    if (packageName == null || packageName.getAbsoluteName().equals("/")) {
      MDSTracer.DBSTORE
          .trace("Package name is either null or a Root package (\"\\\") is passed");
      return false;
    }
    return true;
  }

  /**
   * Validates that the package contains no documents and no tip sub-packages.
   * 
   * @param connCallback
   * @param packageName
   * @param partitionId the partition id
   * @throws MDSIOException if an I/O exception occurs
   * @throws SQLException if an SQL exception occurs
   * @throws DeleteNotSupportedException if the package contains a document or has a tip
   *         sub-package
   */
  private void validateSubPackagesAndDocumentsForPackage(ConnectionManagerCallback connCallback,
      PackageName packageName, int partitionId) throws DeleteNotSupportedException, MDSIOException,
      SQLException {

    // Get the list of the descendants of the package
    List<DBPath> subPackagesDocuments = getSubPackagesAndDocument(packageName, connCallback,
        partitionId);

    // If the package has a document, throw DeleteNotSupportedException
    StringBuilder activeDocs = new StringBuilder();
    // The TIP sub packages cannot be deleted and therefore need to be collected
    StringBuilder tipPackages = new StringBuilder();

    for (DBPath subPackageAndDocument : subPackagesDocuments) {
      // The package itself is returned by the query too (first bind is an exact match), so a tip
      // row for the package being deleted also lands in this list and blocks the delete.
      if (subPackageAndDocument.getType().equals("PACKAGE")
          && subPackageAndDocument.getHighCN() == null) {
        // A package row whose high CN is null counts as a tip package here; any such descendant,
        // or any document row, makes the whole delete fail.
        tipPackages.append(subPackageAndDocument.getFullPath()).append(", ");
      } else if (subPackageAndDocument.getType().equals("DOCUMENT")) {
        activeDocs.append(subPackageAndDocument.getFullPath()).append(", ");
      }
    }

    if (activeDocs.length() == 0 && tipPackages.length() == 0) {
      return;
    }

    if (activeDocs.length() > 0) {
      MDSTracer.DBSTORE.trace(activeDocs
          .substring(0, activeDocs.lastIndexOf(", ")));
    }

    if (tipPackages.length() > 0) {
      MDSTracer.DBSTORE.trace(tipPackages.substring(0, tipPackages.lastIndexOf(", ")));
    }

    // Both lists are traced before throwing so the trace shows every blocking document and tip
    // package, not just the first.
    throw new DeleteNotSupportedException(MDSExceptionKey.PM_DELPKG_FAILED_NOT_EMPTY, packageName);

  }

  /**
   * Returns a list of DBPath objects. The returned objects only contain the fullPath, type and
   * high CN information, which is used by the validateSubPackagesAndDocumentsForPackage method
   * 
   * @param packageName the package name
   * @param connCallback the connection manager callback
   * @param partitionId the partition id
   * @return list of DBPaths for sub packages and documents
   * @throws MDSIOException if an I/O exception occurs
   */
  private List<DBPath> getSubPackagesAndDocument(PackageName packageName,
      ConnectionManagerCallback connCallback, int partitionId) throws MDSIOException {

    String sqlStmt = getSubPackageAndDocumentSql(connCallback);
    String pathFullNameForSubPackages =
        new StringBuilder().append(StringUtil.escapeLike(packageName.getAbsoluteName(), true))
            .append("/").append("%").toString();

    // Bind vars
    List<BindVar> bindVars = new ArrayList<BindVar>();

    bindVars.add(BindVar.getString(packageName.getAbsoluteName()));
    bindVars.add(BindVar.getString(pathFullNameForSubPackages));
    bindVars.add(BindVar.getInt(partitionId));

    ResultCallback rcb = new AbstractResultCallback() {

      public Object handleRow(ResultSet rs) throws SQLException {

        DBPath path =
            DBPath.builder().withFullPath(rs.getString("PATH_FULLNAME")).withType(
                rs.getString("PATH_TYPE")).withHighCN(
                rs.getLong("PATH_HIGH_CN")).build();

        return path;
      }

    };

    // The raw list holds the DBPath objects built by handleRow, one per matching row.
    List results =
        FailoverUtils.executeQuery(sqlStmt, 0, false,
            bindVars, null, rcb, null, connCallback);

    return results;

  }

  /**
   * Get the descendant sub-packages and documents sql statement
   * 
   * @return SQL for getting the sub packages and documents of a package
   * @throws MDSIOException if an I/O exception occurs
   */
  private String getSubPackageAndDocumentSql(ConnectionManagerCallback connCallback)
      throws MDSIOException {

    DBPlatform platform;
    try {
      // Only the platform is read from this connection; the query itself runs through
      // FailoverUtils with the same callback.
      platform = DBPlatform.getImplementation(connCallback.getConnection());
    } catch (SQLException e) {
      throw new MDSIOException(e);
    }
    StringBuilder sqlStmt = new StringBuilder();
    sqlStmt.append("SELECT ").append("PATH_FULLNAME").append(", ").append(
        "PATH_TYPE").append(", ").append("PATH_HIGH_CN").append(" from ")
        .append("MDS_PATHS").append(" where (").append(
            "PATH_FULLNAME").append(" = ? or ").append("PATH_FULLNAME")
        .append(" like ? ").append(platform.getSqlEscapeClause()).append(" ) ").append(" and ")
        .append("PATH_PARTITION_ID").append(" = ?");
    return sqlStmt.toString();
  }

  /**
   * Delete the transfer unit list.
   * 
   * @param transferUnitList the transfer unit list
   * @return DeleteResult object constructed from the list of <code>TransferUnitResult</code>
   *         objects.
   * @throws MDSException on errors.
   */
  private DeleteResult invokeTransferDelete(TransferUnitList transferUnitList) throws MDSException {

    MDSTransfer mdsTransfer = MDSTransfer.getInstance(getMDSInstance());

    try {

      // Keep the transfer properties in the TUL
      transferUnitList.storeTransferProperties(transferUnitList, new TransferState(true), false);

      // Runs after the transfer properties are stored in the list, since the delete reads them
      // from it.
      List<TransferUnitResult> resultList = mdsTransfer.delete(transferUnitList, true);

      return new InternalDeleteResult(resultList);

    } catch (TransferException te) {
      // TransferException is wrapped so callers see only the MDSException type declared by this
      // method.
      throw new InternalDeleteException(te);
    } finally {
      // Released in finally so each getInstance is paired with a release even when the delete
      // throws.
      MDSTransfer.release(getMDSInstance());
    }
  }

  /**
   * Verifies the specified list of layer names to make sure no wild cards are used since wildcards
   * are not supported for delete
   * 
   * @param custFilterList the customization layer filter list
   * @throws MDSRuntimeException if <code>custFilterList</code> is empty or if <code>layerName</code>
   *         contains wildcard characters % or _ for a <code>CustFilter</code> in
   *         <code>custFilterList</code>
   */
  private void validateLayerNames(List<CustLayerFilter> custFilterList) {
    // An empty or null filter list is rejected instead of being read as "all layers".
    if (custFilterList == null || custFilterList.size() == 0) {
      throw new MDSRuntimeException(MDSExceptionKey.CUST_LAYER_USAGES_EMPTY_OR_NULL, null);
    }
    for (CustLayerFilter custFilter : custFilterList) {
      String layerName = custFilter.getLayerName();
      // The wildcard characters % and _ are rejected because customization delete works only on
      // exact layer names; a null layer name would throw NullPointerException here.
      if (layerName.contains("%") || layerName.contains("_")) {
        throw new MDSRuntimeException(MDSExceptionKey.LAYER_NAME_PATTERN_NOT_SUPPORTED,
            new Object[]{layerName});
      }
    }
  }

  /**
   * Verifies the specified list of mo patterns.
   * 
   * @param moPatternList the metadata object pattern list
   * @throws MDSRuntimeException if <code>moPatternList</code> is null or empty
   */
  private void validateMOPatterns(List<String> moPatternList) {
    // An empty pattern list is an error rather than a no-op.
    if (moPatternList == null || moPatternList.size() == 0) {
      throw new MDSRuntimeException(MDSExceptionKey.MOPATTERN_LIST_EMPTY_OR_NULL, null);
    }
  }

  /**
   * Logs the transfer unit list.
   * 
   * @param transferUnitList the transfer unit list
   */
  private void logTransferUnitList(TransferUnitList transferUnitList) {
    // An empty list gets its own message instead of an empty bracket list.
    if (transferUnitList.isEmpty()) {
      MDSTracer.TRANSFER.trace("DeleteHelper - TUL for delete is empty.");
      return;
    }

    StringBuilder sb = new StringBuilder("DeleteHelper - TUL for delete contains [");
    sb.append(transferUnitList.size());
    sb.append("] elements : [");
    Iterator itr = transferUnitList.iterator();
    boolean firstTime = true;

    while (itr.hasNext()) {
      if (firstTime)
        firstTime = false;
      else
        sb.append(", ");

      TransferUnit tu = (TransferUnit) itr.next();
      sb.append(tu.getDocumentName().getAbsoluteName());
    }

    sb.append("].");
    MDSTracer.TRANSFER.trace(sb.toString());
  }

  /**
   * Log delete result.
   * 
   * @param result the result
   */
  private void logResult(DeleteResult result) {
    StringBuilder sb =
        new StringBuilder("DeleteHelper - Delete was successful for following documents [");
    Iterator<DocumentName> documents = result.getSucceededDocuments();
    boolean firstTime = true;
    int count = 0;
    while (documents.hasNext()) {
      if (firstTime)
        firstTime = false;
      else
        sb.append(", ");

      DocumentName docName = documents.next();
      sb.append(docName.getAbsoluteName());
      // count is incremented but never read.
      count++;
    }
    sb.append("].");
    MDSTracer.TRANSFER.trace(sb.toString());
  }
}
