package oracle.mds.internal.persistence.db;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import oracle.mds.exception.InvalidNamespaceException;
import oracle.mds.exception.MDSException;
import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.exception.MDSRuntimeException;
import oracle.mds.internal.core.TenantContextHolder;
import oracle.mds.internal.multitenancy.TenantHelper;
import oracle.mds.internal.persistence.PManagerImpl;
import oracle.mds.internal.persistence.PPackageImpl;
import oracle.mds.internal.persistence.db.fcf.AbstractResultCallback;
import oracle.mds.internal.persistence.db.fcf.BindVar;
import oracle.mds.internal.persistence.db.fcf.ConnectionManagerCallback;
import oracle.mds.internal.persistence.db.fcf.FailoverUtils;
import oracle.mds.internal.persistence.db.fcf.MDSDBIOException;
import oracle.mds.internal.persistence.db.fcf.ResultCallback;
import oracle.mds.internal.persistence.db.platform.DBPlatform;
import oracle.mds.internal.persistence.db.xdb.XDBMetadataStore;
import oracle.mds.internal.util.MDSLogLevel;
import oracle.mds.internal.util.MDSLogger;
import oracle.mds.internal.util.MDSTracer;
import oracle.mds.multitenancy.InvalidTenantScopeException;
import oracle.mds.multitenancy.ServiceId;
import oracle.mds.multitenancy.TenantPredicate;
import oracle.mds.multitenancy.TenantScope;
import oracle.mds.naming.DocumentName;
import oracle.mds.naming.PackageName;
import oracle.mds.naming.PartitionName;
import oracle.mds.naming.ReferenceException;
import oracle.mds.persistence.DelegatingMetadataStore;
import oracle.mds.persistence.MDSIOException;
import oracle.mds.persistence.MetadataStore;
import oracle.mds.persistence.PContext;
import oracle.mds.persistence.PManager;
import oracle.mds.persistence.PPackage;
import oracle.mds.persistence.stores.db.DBContext;
import oracle.mds.persistence.stores.db.DBMetadataStore;

/**
 * *
 * Class implementing DB MetadataStore related utilities
 * 
 */
public final class DBStoreUtils {

    /**
     * Static method to close the specified connection
     *
     * @param connection
     */
    public static void closeConnection(Connection connection) {
        // A null connection is ignored so cleanup code can call this without checking first.
        if (connection == null)
            return;

        // Close failures are only traced, never rethrown, so a cleanup failure cannot hide the
        // exception that triggered the cleanup.
        try {
            connection.close();
        } catch (SQLException sqlEx) {
            // Trace the exception
            if (isTraceEnabled()) {
                trace(DBStoreUtils.class, "closeConnection(connection)",
                      "Could not close JDBC Connection : " + sqlEx.getMessage(), new Object[] {  });
            }
        } catch (Throwable throwEx) {
            // Trace the exception
            if (isTraceEnabled()) {
                trace(DBStoreUtils.class, "closeConnection(connection)",
                      " Unexpected exception on closing JDBC Connection: " + throwEx.getMessage(),
                      new Object[] {  });
            }
        }
    }

    /**
     * Static method to close the resultSet
     *
     * @param rs
     */
    public static void closeResultSet(ResultSet rs) {
        if (rs == null)
            return;

        try {
            rs.close();
        } catch (SQLException sqlEx) {
            // Trace the exception
            if (isTraceEnabled()) {
                trace(DBStoreUtils.class, "closeResultSet(rs)",
                      "Could not close JDBC ResultSet : " + sqlEx.getMessage(), new Object[] {  });
            }
        } catch (Throwable throwEx) {
            // Trace the exception
            if (isTraceEnabled()) {
                trace(DBStoreUtils.class, "closeResultSet(rs)",
                      " Unexpected exception on closing JDBC ResultSet: " + throwEx.getMessage(),
                      new Object[] {  });
            }
        }
    }

    /**
     * Static method to close the statement
     *
     * @param stmt
     */
    public static void closeStatement(Statement stmt) {
        if (stmt == null)
            return;

        try {
            stmt.close();
        } catch (SQLException sqlEx) {
            // Trace the exception
            if (isTraceEnabled()) {
                trace(DBStoreUtils.class, "closeStatement(stmt)",
                      "Could not close JDBC Statement : " + sqlEx.getMessage(), new Object[] {  });
            }
        } catch (Throwable throwEx) {
            // Trace the exception
            if (isTraceEnabled()) {
                trace(DBStoreUtils.class, "closeStatement(stmt)",
                      " Unexpected exception on closing JDBC Statement: " + throwEx.getMessage(),
                      new Object[] {  });
            }
        }
    }

    /**
     * Static method to close the statement and resultSet
     *
     * @param stmt
     * @param rs
     */
    public static void closeStatement(Statement stmt, ResultSet rs) {
        // The result set is closed before its statement.
        closeResultSet(rs);
        closeStatement(stmt);
    }

    /**
     *
     * Static method to rollback the specified connection
     *
     * @param connection
     */
    public static void rollbackConnection(Connection connection) {
        if (connection == null)
            return;

        try {
            // Rollback failures are traced and swallowed; callers get no sign that the rollback
            // did not happen.
            connection.rollback();
        } catch (SQLException sqlEx) {
            // Trace the exception
            if (isTraceEnabled()) {
                trace(DBStoreUtils.class, "rollbackConnection(connection)",
                      "Could not rollback JDBC Connection : " + sqlEx.getMessage(), new Object[] {  });
            }
        } catch (Throwable throwEx) {
            // Trace the exception
            if (isTraceEnabled()) {
                trace(DBStoreUtils.class, "rollbackConnection(connection)",
                      " Unexpected exception on rollback JDBC Connection: " +
                      throwEx.getMessage(), new Object[] {  });
            }
        }
    }

    /**
     * Static method to commit the specified connection
     *
     * @param connection
     */
    public static void commitConnection(Connection connection) {
        if (connection == null)
            return;

        try {
            // Commit failures are traced and swallowed; callers get no sign that the commit did
            // not happen and must not rely on it.
            connection.commit();
        } catch (SQLException sqlEx) {
            // Trace the exception
            if (isTraceEnabled()) {
                trace(DBStoreUtils.class, "commitConnection(connection)",
                      "Could not commit JDBC Connection : " + sqlEx.getMessage(),
                      new Object[] {  });
            }
        } catch (Throwable throwEx) {
            // Trace the exception
            if (isTraceEnabled()) {
                trace(DBStoreUtils.class, "commitConnection(connection)",
                      " Unexpected exception on commit JDBC Connection: " + throwEx.getMessage(),
                      new Object[] {  });
            }
        }
    }

    /**
     * Get DBMetadataStore from MetadataStore
     *
     * @param storeIn
     * @return DBMetadataStore
     */
    public static DBMetadataStore getDBMetadataStore(MetadataStore storeIn) {
        // A DelegatingMetadataStore wraps the underlying store, so extract it
        if (storeIn instanceof DelegatingMetadataStore) {
            final DelegatingMetadataStore dStore =
                (DelegatingMetadataStore)storeIn;
            // The delegatee is cast without a check, so a delegating store that wraps anything
            // other than a database store fails here with ClassCastException.
            return (DBMetadataStore)dStore.getDelegatee();
        }
        return (DBMetadataStore)storeIn;
    }

    /**
     * Get PartitionID by name. Internally calls getOrCreatePartitionID with TenantPredicate.TENANT_ONLY
     *
     * @param dbcontext
     * @param callback
     * @param partitionName
     * @param storeType
     * @return partitionID
     */
    public static int getOrCreatePartitionID(DatabaseContext dbcontext,
                                             ReposAccessCallback callback, String partitionName,
                                             DBStoreType storeType) throws MDSException {
        // By default only the tenant's own partitions are considered when the connection is
        // obtained.
        return getOrCreatePartitionID(dbcontext, callback, partitionName, storeType,
                                      TenantPredicate.TENANT_ONLY);
    }

    /**
     * Get PartitionID by name or create if it does not already exist
     *
     * @param dbcontext
     * @param callback
     * @param partitionName
     * @param storeType
     * @param predicate
     * @return partitionID
     */
    public static int getOrCreatePartitionID(final DatabaseContext dbcontext,
                                             final ReposAccessCallback callback,
                                             String partitionName, DBStoreType storeType,
                                             final TenantPredicate predicate) throws MDSException {
        // Validate the partition name pattern before any DB access
        PartitionName.validatePartitionName(partitionName);
        // Zero doubles as "not found": a partition whose stored id is 0 would be treated as
        // missing and sent to the create call.
        int partitionID = 0;
        final ConnectionManager manager =
            DBStoreUtils.getConnectionManager(dbcontext);

        ConnectionManagerCallback connCallback =
            new ConnectionManagerCallback(manager, predicate);
        Connection connection = connCallback.getConnection();
        if (connection == null)
            throw new MDSRuntimeException(MDSExceptionKey.INVALID_DBCONTEXT, null);

        // Try getting the partitionID from the partition table
        String sqlStmt = "SELECT PARTITION_ID FROM MDS_PARTITIONS WHERE PARTITION_NAME=?";
        List<BindVar> bindVars = new ArrayList<BindVar>();
        bindVars.add(BindVar.getString(partitionName));

        // Define a ResultCallback for getting the result of the query execution
        ResultCallback rcb = new AbstractResultCallback() {
            public Object handleRow(ResultSet rs) throws SQLException {
                return rs.getInt(1);
            }
        };

        // Get the DBPlatform object from the connection, we need it to check
        // if the call can be retried
        DBPlatform platform = null;
        CallableStatement cs = null;
        try {
            // Query the database table to get the partitionID using the
            // failover retry utilities
            List results =
                FailoverUtils.executeQuery(sqlStmt, 0, true, bindVars, null, rcb, null, connCallback);

            // If we got the result, use it
            if (results.size() > 0)
                partitionID = (Integer)results.get(0);

            // If we didn't get a result, create the partition
            if (partitionID == 0) {
                // Use the getOrCreatePartitionID in the DB package with a retry mechanism
                connection = connCallback.getConnection();
                // The platform is resolved only when a create is needed, so on the lookup path it
                // stays null and the catch block below cannot retry.
                platform = DBPlatform.getImplementation(connection);
                partitionID =
                        getOrCreatePartitionIDInternal(connection, partitionName, platform,
                                                       manager);
            }
        } catch (SQLException e) {
            SQLException ex = e;
            // A single retry is attempted only when the platform judges the SQL failure retryable
            // for this store type; a second failure is not retried again.
            if (platform != null && platform.canRetryFailedOperation(e, storeType, connection,
                                                                     callback)) {
                try {
                    // Clearing ex before the retry means a successful retry falls through to the
                    // return with the new id and skips rollback.
                    ex = null;
                    partitionID =
                            getOrCreatePartitionIDInternal(connection, partitionName, platform,
                                                           manager);
                } catch (SQLException retryEx) {
                    ex = retryEx;
                }
            }

            // Rollback happens before wrapping so a half-created partition row is not left pending
            // on the connection when it is closed.
            if (ex != null) {
                // rollback, close connection
                manager.rollback(connection);
                throw new MDSDBIOException(ex, connection, manager, false);
            }
        }

        finally {
            try {
                if (cs != null)
                    cs.close();
                // The connection is closed through the callback in every path, including after a
                // rollback and throw.
                connCallback.closeConnection();
            } catch (SQLException e1) {
                throw new MDSDBIOException(e1, connection, manager, false);
            }
        }

        return partitionID;
    }

    /**
     * Get Partitionid on basis of tenant ID and partition name
     *
     * @param dbStore
     * @param predicate
     * @return partitionid of partition
     */
    public static int getPartitionID(final DBMetadataStore dbStore,
                                     final TenantPredicate predicate) {
        // The global partition is looked up separately only when the current tenant context is not
        // global and the caller asks for GLOBAL_ONLY; in every other combination the store's own
        // partition id is used.
        final boolean globalExecutorRequired = !ServiceId.GLOBAL.equals(TenantHelper.getTenantContext(dbStore)) && (TenantPredicate.GLOBAL_ONLY == predicate);

        if (!globalExecutorRequired) {
            // If we need a tenant executor then we use the DBStore's current partitionID
            return dbStore.getPartitionID();
        } else {
            // The map stored under this internal property is expected to be present; a missing
            // property would fail here with a NullPointerException.
            Map<ServiceId, Integer> partitionIds = (Map)dbStore.getInternalProperty("dbstore.partitionid.map");

            Integer globalPtnId = partitionIds.get(ServiceId.GLOBAL);
            if (globalPtnId != null) {
                //already loaded
                return globalPtnId;
            } else {
                Callable <Integer> getGlobalPartitionId = new Callable <Integer> () {
                    @Override
                    public Integer call() throws Exception {
                        return dbStore.getPartitionID();
                    }
                };
                // Running the call as a global task makes getPartitionID resolve against the
                // global tenant context rather than the current one.
                return (Integer)TenantContextHolder.runGlobalTask(getGlobalPartitionId);
            }
        }
    }

    /**
     * Get Version of the repository based on Store Type (i.e Shredded DB Store or XDB Store)
     *
     * @param storeIn
     * @return  repository version string
     */
    public static String getRepositoryVersion(MetadataStore storeIn) throws MDSException {
        DBMetadataStore dbStore = DBStoreUtils.getDBMetadataStore(storeIn);
        boolean isXDBStore = false;
        if (dbStore instanceof XDBMetadataStore) {
            isXDBStore = true;
        }
        return getRepositoryVersion(dbStore.getDatabaseContext(), isXDBStore);
    }

    /**
     * Get Version of the repository when DBStoreType is set to SHREDDED
     *
     * @param dbcontext
     * @return repository version string
     */
    public static String getShreddedDBRepositoryVersion(DatabaseContext dbcontext) throws MDSException {
        return getRepositoryVersion(dbcontext, false);
    }

    /**
     * Get Version of the repository when DBStoreType is set to XDB
     *
     * @param dbcontext
     * @return repository version string
     */
    public static String getXDBRepositoryVersion(DatabaseContext dbcontext) throws MDSException {
        return getRepositoryVersion(dbcontext, true);
    }

    public static ConnectionManager getConnectionManager(DatabaseContext dbcontext ) throws MDSException{

        ConnectionManager manager;

        if (dbcontext == null){
             throw new MDSException(MDSExceptionKey.NULL_DBCONTEXT);
        }
        else{
            // The connection manager is cached on the context, so later calls with the same
            // context share one manager instance.
            manager = (ConnectionManager) dbcontext.getProperty
                (DatabaseContext.CONNECTION_MANAGER_INSTANCE);

            if (manager == null){

                // On first use the manager is created and stored; concurrent first calls on the
                // same context may each create one, and the last stored wins.
                manager = ConnectionManagerFactory.createConnectionManager(dbcontext);
                dbcontext.setProperty(DatabaseContext.CONNECTION_MANAGER_INSTANCE, manager);
            }
        }
        return manager;
    }

    public static java.sql.Timestamp getCurrentDBTime(DBMetadataStore dbstore)  throws MDSException
    {
        PreparedStatement pstmtForDBTime = null;
        ResultSet rs = null;
        Timestamp crtTS = null;
        DatabaseContext dbContext = dbstore.getDatabaseContext();
        ConnectionManager conManager =
                DBStoreUtils.getConnectionManager(dbContext);

        Connection conn = conManager.getConnection();

        try
        {
            DBPlatform platform = DBPlatform.getImplementation(conn);
            pstmtForDBTime = 
                    conn.prepareStatement("Select " + 
                                          platform.getFunctionUTCSYSTIMESTAMP() + 
                                          platform.getFromDualSQL() );
            rs = pstmtForDBTime.executeQuery();
            // The result of next() is not checked; the query always returns exactly one row from
            // the dual table, so the first row is read directly.
            rs.next();
            // Passing a UTC calendar makes the driver read the value as UTC instead of the JVM
            // default zone.
            crtTS = rs.getTimestamp(1, new GregorianCalendar(TimeZone.getTimeZone("UTC")));
            return crtTS;
        }
        catch (java.sql.SQLException sqlEx)
        {
            throw new MDSDBIOException(sqlEx, conn, conManager, false);
        }
        finally
        {
            closeStatement(pstmtForDBTime, rs);
            // The connection is handed back to the manager after the statement and result set are
            // closed, in that order.
            conManager.closeConnection(conn);
        }
    }

    /**
     * For the child resources supplied, creates a DB Path based resource object  and adds to the supplied list.
     *
     * @param pManager
     * @param pContext
     * @param pkgName   Fully qualified package name
     * @param store
     * @param glbChildPathList DB Paths for Global children in full path
     * @param tenantChildPathList DB Paths for tenant specific  children in full path
     * @param childResList   result list to add the children resource objects
     *
     **/
    public static void populateChildResources(PManager pManager, final PContext pContext, PackageName pkgName,
                                              final DBMetadataStore store, List glbChildPathList, List tenantChildPathList,
                                              List childResList) {

        PPackage childPkg;
        String localName;
        DBPath childPath;
        DocumentName docName;
        int globalChildSize = 0;
        if (glbChildPathList != null) {
            globalChildSize = glbChildPathList.size();
        }

        for (int i = 0; i < globalChildSize; i++) {
            childPath = (DBPath)glbChildPathList.get(i);
            localName = childPath.getName();
            try {
                if (childPath.getType().equals("DOCUMENT")) {
                    docName = DocumentName.create(pkgName.getAbsoluteName(), localName);
                    childResList.add(new DBPDocument(pContext, docName, store, childPath));

                } else {
                    // create package name and date properties to construct Ppackage
                    PackageName subPkgName = PackageName.createPackageName(pkgName, localName);
                    DBPath globalDBPath = childPath;

                    DBPath tenantDBPath = null;
                    // Each tenant path matching a global package path by full path is removed from
                    // the tenant list, so the second loop only sees tenant-only children and no
                    // package is added twice.
                    for (int j = 0; tenantChildPathList != null && j < tenantChildPathList.size(); j++) {
                        DBPath tenantPath = (DBPath)tenantChildPathList.get(j);
                        if (((globalDBPath.getFullPath()).equals(tenantPath.getFullPath()))) {
                            tenantDBPath = tenantPath;
                            tenantChildPathList.remove(j);
                            break;
                        }
                    }
                    // A package present in both lists becomes one object carrying both the global
                    // and the tenant path.
                    childPkg = makePackageObj(pContext, subPkgName, (MetadataStore)store, globalDBPath, tenantDBPath,
                                              globalDBPath.getTenantId());
                    childResList.add(childPkg);

                }
            } catch (ReferenceException refEx) {
                // Log message indicating there is a child resource with a bad name
                MDSLogger.log(MDSLogLevel.WARNING, "oracle.mds.resource.MDSErrors",
                              MDSExceptionKey.BAD_CHILD_RES_NAME,
                              new Object[] { localName, pkgName.getAbsoluteName(), refEx.getErrorMessage() });

            }
        }


        int tenantChildSize = 0;
        if (tenantChildPathList != null) {
            tenantChildSize = tenantChildPathList.size();
        }

        // The size is read after the first loop has removed matched entries, so it counts only the
        // remaining tenant children.
        for (int i = 0; i < tenantChildSize; i++) {
            childPath = (DBPath)tenantChildPathList.get(i);
            localName = childPath.getName();
            try {
                if (childPath.getType().equals("DOCUMENT")) {
                    docName = DocumentName.create(pkgName.getAbsoluteName(), localName);
                    childResList.add(new DBPDocument(pContext, docName, store, childPath));
                } else {
                    PackageName subPkgName = PackageName.createPackageName(pkgName, localName);
                    ServiceId chiledPackageTenantId = childPath.getTenantId();
                    if (pManager != null) {
                        PManagerImpl pmgr = (PManagerImpl)pManager;
                        // A tenant-only package whose scope is configured as GLOBAL is labeled
                        // with the global tenant id instead of the path's own tenant id.
                        if (pmgr.getTenantScope(subPkgName) == TenantScope.GLOBAL) {
                            chiledPackageTenantId = ServiceId.GLOBAL;
                        }
                    }

                    childPkg = makePackageObj(pContext, subPkgName, (MetadataStore)store, null, childPath, chiledPackageTenantId);
                    childResList.add(childPkg);

                }

            } catch (ReferenceException refEx) {
                // Log message indicating there is a child resource with a bad name
                MDSLogger.log(MDSLogLevel.WARNING, "oracle.mds.resource.MDSErrors",
                              MDSExceptionKey.BAD_CHILD_RES_NAME,
                              new Object[] { localName, pkgName.getAbsoluteName(), refEx.getErrorMessage() });

            }catch (InvalidNamespaceException refEx) {
                // Log message indicating there is a child resource with a bad name
                MDSLogger.log(MDSLogLevel.WARNING, "oracle.mds.resource.MDSErrors",
                              MDSExceptionKey.BAD_CHILD_RES_NAME,
                              new Object[] { localName, pkgName.getAbsoluteName(), refEx.getErrorMessage() });

            }catch (InvalidTenantScopeException refEx) {
                // Log message indicating there is a child resource with a bad name
                MDSLogger.log(MDSLogLevel.WARNING, "oracle.mds.resource.MDSErrors",
                              MDSExceptionKey.BAD_CHILD_RES_NAME,
                              new Object[] { localName, pkgName.getAbsoluteName(), refEx.getErrorMessage() });

            }
        }
    }

    /**
     * Makes PPackage object from packageName and  global and tenant db path objects
     *
     * @param pContext
     * @param pkgName
     * @param store
     * @param globalPkgPath
     * @param tenantPkgPath
     * @param tenantId
     * @return PPackage object
     *
     **/

    public static PPackage makePackageObj(PContext pContext, PackageName pkgName, MetadataStore store,
                                           DBPath globalPkgPath, DBPath tenantPkgPath, ServiceId tenantId) {
        PPackageImpl pkg = null;
        // With neither path present, null is returned and no package object is built.
        if (globalPkgPath != null || tenantPkgPath != null)
        {
            // Creation time is the earliest and update time the latest of the paths' update times
            long creationTime = 0;
            long updationTime = 0;
            if (globalPkgPath!= null) {
                updationTime = globalPkgPath.getLastUpdateTime();
                creationTime = globalPkgPath.getLastUpdateTime();
            }
            if (tenantPkgPath != null) {
                // A zero time means no value has been set yet, so the tenant time is taken as is.
                // For example, a global time of 100 and a tenant time of 200 give a creation time
                // of 100 and an update time of 200.
                if (updationTime == 0 || tenantPkgPath.getLastUpdateTime() >  updationTime) {
                    updationTime = tenantPkgPath.getLastUpdateTime();
                }
                if (creationTime == 0 || tenantPkgPath.getLastUpdateTime() < creationTime) {
                    creationTime = tenantPkgPath.getLastUpdateTime();
                }
            }

            pkg = new PPackageImpl(pContext, pkgName, store, globalPkgPath, tenantPkgPath, tenantId, creationTime);
            pkg.setLastModifiedTime(updationTime);
        }
        return pkg;
    }

    /**
     * Prints trace message for TRACE_DBSTORE with the specified obj,
     * method and message for the specified TRACE_DBSTORE
     *
     * @param obj
     * @param method
     * @param message
     * @param params
     */
    public static void trace(Object obj, String method, String message, Object[] params) {
        StringBuilder buf = new StringBuilder(100);
        buf.append(MDSTracer.getTraceInfo(obj, method)).append(message);
        MDSTracer.DBSTORE.trace(buf.toString(), params);
    }


    /**
     * Prints trace message for TRACE_DBSTORE with the specified class, method and message for the specified TRACE_DBSTORE
     * @param clazz
     * @param method
     * @param message
     * @param params
     */
    public static void trace(Class clazz, String method, String message, Object[] params) {
        StringBuilder buf = new StringBuilder(100);
        buf.append(MDSTracer.getTraceInfo(clazz, method)).append(message);

        MDSTracer.DBSTORE.trace(buf.toString(), params);
    }

    /**
     * Validate MDS Schame.  Always validates against the shredded schema.
     *
     * @param user  Schema
     * @param password Schame Password
     * @param jdbcURL The dburi string for the store.
     * @throws MDSException
     */
    public static void validateMDSSchema(String user, String password, String jdbcURL) throws MDSException {
        DBContext dbContext = new JDBCContextImpl(user, password, jdbcURL);
        // This entry point always validates the shredded schema; the XDB variant is reached only
        // through validateMDSchema.
        validateMDSchema(dbContext, true);

    }

    /**
     * Validate MDS Schame
     *
     * @param context  The database context. 
     * @param isShreddedDB Flag whether it is Shredded MDS Schema Validation(true) or XDB Schema Validation(faulse)
     *
     * @throws MDSException
     */
    public static void validateMDSchema(DBContext context, boolean isShreddedDB) throws MDSException {


        ConnectionManager manager = null;
        DatabaseContext dbContext = (DatabaseContext)context;
        try {
            manager = DBStoreUtils.getConnectionManager(dbContext);
        } catch (MDSException ex) {
            throw new MDSIOException(ex);
        }

        ConnectionManagerCallback connCallback = new ConnectionManagerCallback(manager);
        // This connection is used only to pick the platform; the version lookup opens its own
        // through the context's manager.
        Connection connection = connCallback.getConnection();
        DBPlatform dBPlatform = null;
        if (connection == null)
            throw new MDSException(MDSExceptionKey.INVALID_DBCONTEXT, null);

        try {
            dBPlatform = DBPlatform.getImplementation(connection);
            if (isShreddedDB) {
                DBStoreUtils.getShreddedDBRepositoryVersion(dbContext);
            } else {
                DBStoreUtils.getXDBRepositoryVersion(dbContext);
            }

        } catch (java.sql.SQLException ex) {
            throw new MDSDBIOException(ex, connection, manager, false);
        } catch (MDSException exception) {
            // dBPlatform is set before any MDSException can be thrown in the try block, so it is
            // non-null here.
            if (dBPlatform.isInvalidMDSSchemaException(exception)) {
                // Any schema mismatch reported by the platform is rethrown as an invalid-schema
                // error that names the context; other MDS errors pass through unchanged.
                String dbContextInfo = dbContext.toString(true);
                throw new MDSException(MDSExceptionKey.INVALID_MDS_DBSCHEMA,
                                       new Object[] { dbContextInfo });
            } else {
                throw exception;
            }
        } finally {
            // connCallback.getConnection() is called again to get the connection to release; it is
            // taken to return the same connection opened above.
            manager.closeConnection(connCallback.getConnection());
        }

    }

    /**
     * Returns true if tracing for DB store is enabled
     * @return boolean true if tracing is enabled; false otherwise
     */
    public static final boolean isTraceEnabled() {
        return MDSTracer.DBSTORE.willTrace();
    }

    /**
     * Returns PartitionID from PartitionName
     *
     * @param connection
     * @param partitionName
     * @param platform
     * @param manager
     * @return partitionID
     */

    private static int getOrCreatePartitionIDInternal(Connection connection, String partitionName,
                                                      DBPlatform platform,
                                                      ConnectionManager manager) throws SQLException, MDSIOException {

        CallableStatement cs = null;
        try {
            cs =
connection.prepareCall(platform.getProcedureCallSQL("mds_internal_common",
                                                    "getOrCreatePartitionID", 3));
            cs.registerOutParameter(1, Types.INTEGER);
            cs.registerOutParameter(2, Types.INTEGER);
            cs.setString(3, partitionName);
            cs.execute();

            // get the value : partitionID
            int partitionID = cs.getInt(1);
            int partitionExistsValue = cs.getInt(2);
            // Only the value 1 means the partition already existed; any other value is treated as
            // freshly created.
            boolean partitionExists = partitionExistsValue == 1;

            // Commit the creation of the partition
            if (!partitionExists)
                manager.commit(connection);
            return partitionID;
        } finally {
            if (cs != null)
                cs.close();
        }
    }

    private static String getRepositoryVersion(DatabaseContext dbcontext, boolean isXDBStore) throws MDSException {

        ConnectionManager manager = DBStoreUtils.getConnectionManager(dbcontext);
        ConnectionManagerCallback connCallback = new ConnectionManagerCallback(manager);
        // The connection is opened ahead of time so the failover helper runs on the callback's
        // connection.
        connCallback.getConnection();

        String packageName = null;
        if (isXDBStore) {
            packageName = "mds_internal_xdb";
        } else {
            packageName = "mds_internal_shredded";
        }

        List<BindVar> bindVars = new ArrayList<BindVar>();
        // The only bind variable is the VARCHAR return value of the database function; no input
        // arguments are passed.
        bindVars.add(BindVar.getOut(Types.VARCHAR));
        String currentRepositoryVer;
        try {
            currentRepositoryVer = (String)FailoverUtils.executeDBFunction(packageName, "getRepositoryVersion", bindVars, connCallback,
                                      null);
        } finally {
            // The connection is closed whether or not the function call succeeds.
            connCallback.closeConnection();
        }

        return currentRepositoryVer;
    }

    /**
     * Private constructor; the class only offers static helpers and is never instantiated.
     */
    private DBStoreUtils() {
    }


}
