/*
 * Runs a database transaction for its application modules: it holds the JDBC connection obtained
 * from a DataSource or URL, keeps one entity cache per entity definition, and tracks the listeners
 * that must be validated, posted, committed or rolled back. Commit repeats validate-then-post
 * rounds, bounded by the validation and post thresholds, under a temporary savepoint and optional
 * in-memory snapshot that are restored on failure, then notifies listeners. A shared transaction
 * keeps listeners per session context and queues events for other sessions until they call
 * processPendingEvents. A nested resource manager counts open statements against a cursor capacity
 * and defers closing released JDBC objects.
 */
package oracle.jbo.server;

import java.io.PrintWriter;
import java.io.Writer;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLRecoverableException;
import java.sql.Statement;
import java.sql.Struct;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.NamingManager;
import javax.sql.DataSource;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.model.release.ReleaseAdapter;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AfterCommitException;
import oracle.jbo.AfterPostException;
import oracle.jbo.AfterRollbackException;
import oracle.jbo.AlreadyConnectedException;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.BatchDMLException;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ConnectionMetadata;
import oracle.jbo.DMLException;
import oracle.jbo.DataSecurityProvider;
import oracle.jbo.InvalidObjAccessException;
import oracle.jbo.InvalidObjNameException;
import oracle.jbo.InvalidOperException;
import oracle.jbo.InvalidParamException;
import oracle.jbo.JboException;
import oracle.jbo.JboSyncLock;
import oracle.jbo.JboWarning;
import oracle.jbo.Key;
import oracle.jbo.LocaleContext;
import oracle.jbo.NotConnectedException;
import oracle.jbo.Row;
import oracle.jbo.SQLStmtException;
import oracle.jbo.Session;
import oracle.jbo.TransactionStateEvent;
import oracle.jbo.TransactionStateListener;
import oracle.jbo.TxnValException;
import oracle.jbo.ValidationException;
import oracle.jbo.ViewClearCacheEvent;
import oracle.jbo.ViewClearCacheListener;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.common.StringManager;
import oracle.jbo.domain.DataCreationException;
import oracle.jbo.mom.LongRunningStatementHandle;
import oracle.jbo.pcoll.PCollManager;
import oracle.jbo.pcoll.PCollManagerHelper;
import oracle.jbo.rules.AbstractValidator;
import oracle.jbo.rules.JboTransAttrValidationManager;
import oracle.jbo.rules.JboTransValidationManager;
import oracle.jbo.rules.JboTransValidatorInterface;
import oracle.jbo.rules.JboValidatorContext;
import oracle.jbo.rules.JboValidatorHints;
import oracle.jbo.script.debug.server.Debugger;
import oracle.jbo.server.ejb.EJBTxnHandlerImpl;
import oracle.jbo.server.security.DataSecurityProviderManager;
import oracle.jdbc.OracleConnection;
import oracle.sql.REF;

/**
 * Acts as its own transaction-level and attribute-level validation manager
 * (getTransAttrValidationManager returns this) and as the persistent-collection helper that hands
 * out the internal connection. Public operations that change shared state take the application
 * module's sync lock first and this object's lock second; keeping that order everywhere avoids
 * lock-order inversion between the two monitors.
 */
public class DBTransactionImpl implements DBTransaction,
                                          PCollManagerHelper,
                                          JboTransValidationManager,
                                          JboTransAttrValidationManager {

    /**
     * Sentinel for mDefaultMaxCursors; processProperties reads the jbo.max.cursors property only
     * while the static still holds this value, so the cursor limit is resolved once for all
     * instances.
     */
    public static final int MAX_CURSORS_UNINITIALIZED = -1;
    /**
     * Method names passed as the first argument of InvalidParamException when executeCommand or
     * dumpQueryResult receives a null or empty SQL string.
     */
    static final String MTH_executeCommand = "DBTransactionImpl.executeCommand";
    static final String MTH_dumpQueryResult = "DBTransactionImpl.dumpQueryResult";
    /**
     * SQL state compared in JDBCResourceManager.closeStatement; a close failure reporting this
     * state returns quietly instead of raising a DMLException.
     */
    static final String SQLSTATE_72000 = "72000";
    //to represent connection errors. 
    static final int ERRORCODE_17002 = 17002;
    /**
     * getInternalConnection treats a configured internal connection string that starts with this
     * prefix as a JDBC URL and anything else as a data source name to look up through JNDI.
     */
    private static final String JDBC_URL_PREFIX = "jdbc:";
    /**
     * Static, so one value serves every transaction; it becomes the capacity of each
     * JDBCResourceManager created in setJdbcConnection, and defaults to 50 when the property is
     * absent.
     */
    private static int mDefaultMaxCursors = MAX_CURSORS_UNINITIALIZED;

    /**
     * Values for mTransactionState. transitionToState ignores a move to the current state and a
     * move from STATE_CLOSED to STATE_ENDTRANSACTION, so rolling back a closed transaction leaves
     * it closed.
     */
    final static int STATE_CLOSING = 0;
    final static int STATE_ACTIVE = 1;
    final static int STATE_CLOSED = 2;
    final static int STATE_INTRANSACTION = 4;
    final static int STATE_ENDTRANSACTION = 5;


    /**
     * Negative until initStatics first runs; after that it holds the environment's validation
     * threshold or 10 and is copied into each new instance's mValidationThreshold.
     */
    static int mDefaultValidationThreshold = -1;

    // SQL Builder to hold all knowledge about generating the SQL required
    protected SQLBuilder mSQLBuilder = SQLBuilderFactory.create();

    /**
     * Null whenever no connection is held; setJdbcConnection is the only place that assigns it,
     * and it keeps mIsConnected and mJDBCResourceManager in step with it.
     */
    private Connection mjdbcConnection = null;
    private ConnectionMetadata mjdbcConnectionMetadata = null;
    /**
     * Second element of the array returned by establishNewConnection; handed back to
     * URLConnectionHelper when the main connection is released, and cleared in closeTransaction.
     */
    private String mConnectionPoolKey = null;
    /**
     * Pool key for the internal (persistent-collection) connection, used only by
     * releaseInternalConnection on the URL path.
     */
    private String mInternalConnectionPoolKey = null;
    protected ConnectionCredentials mConnectionCredentials = new ConnectionCredentials();
    /**
     * Stays null until getInternalConnection first decides where the internal connection comes
     * from; afterwards it is either a clone of mConnectionCredentials or built from the configured
     * connection string.
     */
    protected ConnectionCredentials mInternalCredentials = null;
    // HashMap to hold the row caches
    private HashMap mRowCache = new HashMap();
    /**
     * Set when a transient transaction listener is added; cleared when the transient count drops
     * to zero, in doCommit and in rollback.
     */
    private boolean mIsDirty = false;
    /**
     * Order of registration is the notification order inside each pass; the commit and rollback
     * passes walk the transient listeners first and the others second.
     */
    ArrayList mTransListeners = new ArrayList(20);
    /**
     * Count of transient entries in mTransListeners, raised and lowered in step with adds and
     * removes so that reaching zero can clear the dirty flag.
     */
    private int mNumTransientTransListeners = 0;
    /**
     * Next post handle handed out by getNewHandle; it only grows, so handles are unique for the
     * life of this object.
     */
    private int mTransHandle = 0;
    /**
     * Listeners that postChanges must notify; transient ones stay until a post succeeds or a
     * rollback removes them, and hasObjectsToPost scans this list.
     */
    ArrayList mTransPostListeners = new ArrayList(20);
    /**
     * Maps a post handle (Integer) to its transient post listener so getTransPostListener can
     * resolve a handle back to an entity.
     */
    private HashMap mTransPostListenerHash = new HashMap(20);

    /**
     * Pessimistic by default, following the string-to-number mapping in processProperties (1 =
     * pessimistic, 2 = optimistic, 3 = optupdate, 0 = none).
     */
    private int mLockingMode = 1;
    /**
     * Points at this object only while validate() runs and is reset to null in its finally block.
     */
    private JboTransValidationManager mTransValidationManager = null;
    /**
     * Transaction-level validator to list of JboValidatorContext; mTransValidationList keeps the
     * validators in first-registration order for validate().
     */
    HashMap mTransValidations = new HashMap(20);
    ArrayList mTransValidationList = new ArrayList(20);
    /**
     * Attribute-level counterparts of the two structures above; mTransAttrValidationEOMap is used
     * as a set of sources (values are null) that have pending attribute validations.
     */
    HashMap mTransAttrValidations = new HashMap(20);
    ArrayList mTransAttrValidationList = new ArrayList(20);
    HashMap mTransAttrValidationEOMap = new HashMap(20);
    /**
     * Maps each validation listener to its slot in mValidationListenerList; removal nulls the slot
     * instead of shifting, so stored indexes stay valid until both structures are replaced when
     * the map empties.
     */
    private HashMap mValidationListeners = new HashMap(20);
    private ArrayList mValidationListenerList = new ArrayList(20);
    /**
     * True only inside the validate loops of commitInternal and doValidatePostChanges; exposed
     * through applyValidationThreshold().
     */
    private boolean mApplyValidationThreshold = false;
    private int mValidationThreshold = mDefaultValidationThreshold;
    /**
     * Upper bound on validate-and-post rounds per commit; setPostThreshold clamps it to at least
     * 1.
     */
    private int mPostThreshold = 10;
    /**
     * Zero means no limit: the post loop compares the error count with this value only after
     * adding an error, so the count is at least 1 and never equals 0.
     */
    private int mBatchPostThreshold = 0;
    private boolean mForceDeferValidation = false;

    /**
     * The owning application module; null until setActiveApplicationModuleImpl runs, and
     * getSession, getSyncLock and many delegating methods dereference it.
     */
    private ApplicationModuleImpl mCallback = null;
    /**
     * Guard that keeps processPendingEvents from re-entering itself while events it delivers
     * trigger more processing on the same thread.
     */
    private boolean mIsProcPendingEvents = false;
    /**
     * A non-null name marks the transaction as shared; it is copied from the first application
     * module attached.
     */
    private String mSharedTransactionName = null;
    /**
     * Session context id to per-session state; created when the first module attaches to a shared
     * transaction and otherwise null.
     */
    private Map<Object, SessionTransInfo> mSharedTransInfoMap = null;
    private TransactionHandler mTxnHandler = null;
    private PCollManager mPCollMgr = null;

    /**
     * Tri-state: -1 defers to the application module definition, 0 means false, 1 means true; the
     * matching field below works the same way for rollback.
     */
    private int mClearCacheOnCommit = -1;
    private int mClearCacheOnRollback = -1;
    /**
     * Turned off when the jbo.use.pers.coll setting is the string "false"; initPCollManager then
     * creates the manager with the class name "None".
     */
    private boolean mPCollUsePMgr = true;
    /**
     * Starts closed; beginTransaction initializes the persistent-collection manager only when
     * leaving this state.
     */
    private int mTransactionState = STATE_CLOSED;

    /**
     * Full names of entity definitions whose caches post in batch mode; created lazily by
     * setBatchModeForEntity and read in postChanges to build the batch cache list.
     */
    private List<String> mBatchStmtOwners = null;
    int mBindVarNum = 1;
    boolean mUseCallableStmt = false;
    boolean mDeferValidation = false;
    private boolean mIsConnected = false;
    /**
     * Milliseconds to add to the JVM clock to approximate database time; computed once, when
     * mInitDbTime is still false.
     */
    private long mDbTimeDelta = 0;
    private boolean mInitDbTime = false;
    private boolean mTrackNewAndModified = false;
    protected ArrayList mTxnListeners = null;
    /**
     * Both listener holders are null without listeners, an ArrayList for an unshared transaction,
     * or a HashMap from session context to ArrayList for a shared one; addListenerInternal and
     * removeListenerInternal build and prune them.
     */
    private Object mTxnStateListeners = null;
    private Object mViewClearCacheListeners = null;
    /**
     * Entity listeners saved when a cache is removed by name; findEntityCache restores them when
     * it recreates that cache and drops the map once it is empty.
     */
    private HashMap<String, Object> mSavedEntityCacheListeners = null;
    /**
     * Temporary post state: the passivated snapshot string, whether the database savepoint exists,
     * and whether a snapshot was taken; set by saveTmpPostState and cleared by clearTmpPostState.
     */
    private String mTmpTxnSnapshot = null;
    private boolean mTmpSavepointExists = false;
    private boolean mTmpPostStateSaved = false;
    /**
     * Post modes for setPostChangesFlag: abort stops at the first error; reset-on-exception
     * collects errors and resets already posted entities; no-reset collects errors, skips the
     * savepoint and leaves entities as they are.
     */
    public static int POST_ALL_NO_RESET_ON_EXCEPTION = 2;
    public static int POST_ALL_RESET_ON_EXCEPTION = 1;
    public static int POST_ABORT_ON_FIRST_EXCEPTION = 0;
    private int mPostAll = POST_ABORT_ON_FIRST_EXCEPTION; // by default beh is to abort on first exception
    /**
     * Read lazily from the jbo.txn.enabledbsavepoints environment entry; null means not read yet,
     * and a missing entry counts as true.
     */
    private Boolean mIsDBSavePointsEnabled = null;  
    protected int mDMLOperationTimeOut = -1;
    /**
     * Handles of statements that cancelDMLOperations may cancel; the list is synchronized and the
     * iterating methods also lock it, because iteration over a synchronized list needs the lock
     * held.
     */
    protected List mLongRunningDMLOperationHandles = 
        Collections.synchronizedList(new ArrayList<LongRunningStatementHandle>());
    
    /**
     * Keyed by application module id; in a shared transaction, disconnect and reconnect(boolean)
     * return early while more than one module is recorded here.
     */
    private Map<String, ReferencingAMInfo> mReferencingAMInfo = new HashMap<String, ReferencingAMInfo>();
    /**
     * Incremented each time an event is sent or queued to shared-transaction listeners.
     */
    private long mStateId = 0;
    private DataSecurityProviderManager mDataSecurityMgr = null;

    private List<EntityCache> mEntityCachePassivationList;
    private Boolean mEventsDisabled;
    /**
     * Insertion-ordered map filled by addInitializedEntity; cleared at the end of every activation
     * and passivation.
     */
    private Map mInitEOs = null;
    /**
     * Created per connection in setJdbcConnection and closed with it; closeTransaction and
     * closeStatements dereference it.
     */
    JDBCResourceManager mJDBCResourceManager = null;

    private static final ADFLogger mLogger = ADFLogger.createADFLogger(DBTransactionImpl.class.getName());
    private static final ADFLogger mSharedTransactionLogger =
      ADFLogger.createADFLogger(DBTransactionImpl.class.getName() + ".sharedTransaction");
    /**
     * Settable only while it is None (see setAccessType), so the first module's access type sticks
     * until it is reset to None on detach.
     */
    private AccessType mAccessType = AccessType.None;

    /**
     * Severe log naming the entity definition, key and class of an entity whose prepareForDML
     * override did not call the base method.
     */
    void logEntityNotPrepared(EntityImpl en) {
        mLogger.severe("prepareForDML in a subclass failed to call EntityImpl.prepareForDML() leaving unprepared entity:" + 
                       en.getEntityDef().getName() + 
                       " with key:" + en.getKey().toString() + 
                       ", class:" + en.getClass().getName());

    }

    /**
     * Per-session state of a shared transaction: the modules active in that session context and
     * events raised by other sessions that wait until this session processes them.
     */
    class SessionTransInfo {
        Object mSessionContext;
        Set<ApplicationModuleImpl> mAppModules;
        ArrayList mPendingEvents;

        SessionTransInfo(Object sessContext) {
            mSessionContext = sessContext;
            mAppModules = new HashSet<ApplicationModuleImpl>();
            mPendingEvents = null;
        }

        final void addActiveApplicationModuleImpl(ApplicationModuleImpl am) {
            mAppModules.add(am);
        }

        final void removeActiveApplicationModuleImpl(ApplicationModuleImpl am) {
            mAppModules.remove(am);
        }

        final Set<ApplicationModuleImpl> getActiveApplicationModuleImpls() {
            return mAppModules;
        }

        final ArrayList getPendingEvents() {
            return mPendingEvents;
        }

        /**
         * The list is allocated on first use and set back to null after processing, so an idle
         * session holds no list.
         */
        final void addPendingEvent(EventObject event) {
            if (mPendingEvents == null) {
                mPendingEvents = new ArrayList(4);
            }
            mPendingEvents.add(event);
        }

        /**
         * Delivers queued events oldest first, removing each only after it is handled, so an event
         * whose handling throws stays at the head of the queue. Entity events go to the entity's
         * own cache, transaction state events to this session's state listeners, and entity
         * clear-cache events to every module of the session; other event types are dropped.
         */
        final void processPendingEvents() {
            if (mPendingEvents != null) {
                while (mPendingEvents.size() > 0) {
                    EventObject evt = (EventObject) mPendingEvents.get(0);
                    if (evt instanceof EntityEvent) {
                        EntityEvent eEvent = (EntityEvent) evt;
                        EntityImpl eRow = eEvent.getEntity();
                        EntityCache eCache = eRow.getEntityCache();
                        eCache.sendEventForSharedTrans(mSessionContext, eEvent);
                    } else if (evt instanceof TransactionStateEvent) {
                        // Reads the outer transaction's listener map, which is keyed by session
                        // context in a shared transaction.
                        if (mTxnStateListeners != null) {
                            sendEventForSharedTrans((HashMap) mTxnStateListeners, mSessionContext, evt);
                        }
                    } else if (evt instanceof EntityClearCacheEvent) {
                        for (ApplicationModuleImpl am : mAppModules) {
                            am.doClearVOCaches(((EntityClearCacheEvent) evt).getEntityName(), true, false);
                        }
                    }
                    // not worry about ViewCache clear cache event
                    mPendingEvents.remove(0);
                }
                mPendingEvents = null;
            }
        }
    }

    /**
     * Resolves the static default validation threshold once, from the environment property or 10
     * when it is absent or empty, then copies it to this instance; a non-numeric value makes new
     * Integer throw NumberFormatException. Example: "25" gives 25 for this and every later
     * instance.
     */
    void initStatics() {
        if (mDefaultValidationThreshold < 0) {
            String sVal = PropertyMetadata.ENV_VALIDATION_THRESHOLD.getProperty();
            if((sVal != null) && (sVal.length() > 0)){
                int iVal = (new Integer(sVal)).intValue();
                mDefaultValidationThreshold = iVal;  
                                
            }
            else{
                mDefaultValidationThreshold = 10;
            }
            if (Diagnostic.isOn())
                Diagnostic.println("DBTransactionImpl.mDefaultValidationThreshold is " + 
                                   mDefaultValidationThreshold);
            
        }
        mValidationThreshold = mDefaultValidationThreshold;
    }

    /**
     * Package-private constructor that leaves all credentials empty; connection details must be
     * supplied another way before initTransaction runs.
     */
    DBTransactionImpl() {
        initStatics();

    }

    /**
     * The DataSource constructors set credentials only; initTransaction later calls getConnection
     * with the user and password when a user is set, or without arguments otherwise.
     */
    public DBTransactionImpl(DataSource ds) {
        initStatics();
        mConnectionCredentials.mDataSource = ds;
    }

    public DBTransactionImpl(DataSource ds, String user, String passwd) {
        initStatics();
        mConnectionCredentials.mDataSource = ds;
        mConnectionCredentials.mjdbcUser = user;
        mConnectionCredentials.mjdbcPassword = passwd;
    }

    /**
     * Takes an already open connection, so initTransaction finds mjdbcConnection set and skips
     * establishNewConnection; metadata is built straight away, which needs getSession and
     * therefore an attached module.
     */
    public DBTransactionImpl(Connection connection) {
        initStatics();
        setJdbcConnection(connection);
        refreshConnectionMetadata();
    }

    /**
     * URL-based constructors store the URL and optional user, password and Properties; the
     * connection is opened later by establishNewConnection through URLConnectionHelper.
     */
    public DBTransactionImpl(String url) {
        initStatics();
        mConnectionCredentials.mjdbcURL = url;
    }

    public DBTransactionImpl(String url, Properties info) {
        initStatics();
        mConnectionCredentials.mjdbcURL = url;
        mConnectionCredentials.mjdbcInfo = info;
    }

    public DBTransactionImpl(String url, String user, String password) {
        initStatics();
        mConnectionCredentials.mjdbcURL = url;
        mConnectionCredentials.mjdbcUser = user;
        mConnectionCredentials.mjdbcPassword = password;
    }

    public DBTransactionImpl(String url, String user, String password, Properties info) {
        initStatics();
        mConnectionCredentials.mjdbcURL = url;
        mConnectionCredentials.mjdbcUser = user;
        mConnectionCredentials.mjdbcPassword = password;
        mConnectionCredentials.mjdbcInfo = info;
    }

    /**
     * Delegates to the module's internal sync lock, so every transaction of that module
     * synchronizes on one shared monitor before taking the transaction lock.
     */
    public final Object getSyncLock() {
        //due to AM delay initialization, mCallback could be null
        if (mCallback == null) {
            throw new InvalidObjAccessException(172, getClass().getName());
        }
        return mCallback.getSyncLockInternal();
    }

    /**
     * On a debugger thread a fresh object is returned on each call, so synchronizing on it
     * excludes no other thread; on any other thread the lock is this transaction object.
     */
    private final Object getTransLock() {
        if (Debugger.isDebuggerThread()) {
            return new JboSyncLock();
        }
        return this;
    }

    /**
     * Post-increment: the first call returns 1, the next 2, and so on for the life of the
     * transaction.
     */
    int getNextBindVarNum() {
        return mBindVarNum++;
    }

    /**
     * Looks a setting up in three places in order: the connection Properties, where a found entry
     * is removed from the Properties object; then the session environment; then the property
     * metadata default. Example: if the Properties lack the name but the session environment has
     * "false", "false" is returned.
     */
    String getConnProperty(String envName, PropertyMetadata envMeta) {
        Properties prop = mConnectionCredentials.mjdbcInfo;
        String sVal = null;
        if (prop != null) {
            sVal = prop.getProperty(envName);
            if (sVal != null) {
                prop.remove(envName);
            }
        }
        if (sVal == null) {
            Hashtable h = getSession().getEnvironment();
            sVal = (String) h.get(envName);
        }
        if (sVal == null) {
            sVal = envMeta.getProperty();
        }
        return sVal;
    }

    /**
     * Reads the persistent-collection settings and writes the row-per-node and active-node limits
     * into static ViewObjectImpl fields, so the values affect every view object in the JVM, not
     * just this transaction.
     */
    private void processConnProperties() {
        String constName = "jbo.use.pers.coll";
        String sVal = getConnProperty(constName, PropertyMetadata.ENV_USE_PERS_COLL);
        if (sVal != null) {
            if (sVal.equals("false")) {
                mPCollUsePMgr = false;
            }
        }
        constName = "jbo.pers.max.rows.per.node";
        sVal = getConnProperty(constName, PropertyMetadata.ENV_PERS_MAX_ROWS_PER_NODE);
        if ((sVal != null) && (sVal.length() > 0))
        {
            int iVal = (new Integer(sVal)).intValue();
            // Raises too small a value to the minimum: a setting of "3" becomes 5.
            if (iVal < 5) {
                if (Diagnostic.isOn())
                    Diagnostic.println("Specified " + constName + " " + iVal + 
                                       " too small.  Defaulting to minimum of " + 5);
                iVal = 5;
            }
            ViewObjectImpl.mDefaultMaxRowsPerNode = iVal;
        }
        constName = "jbo.pers.max.active.nodes";
        sVal = getConnProperty(constName, PropertyMetadata.ENV_PERS_MAX_ACTIVE_NODES);
        if ((sVal != null) && (sVal.length() > 0))
        {
            int iVal = (new Integer(sVal)).intValue();
            // -1 passes through unchanged; other values below 2 are raised to 2, so "1" becomes 2
            // and "-1" stays -1.
            if (iVal != -1) {
                if (iVal < 2) {
                    if (Diagnostic.isOn())
                        Diagnostic.println("Specified " + constName + " " + iVal + 
                                           " too small.  Defaulting to minimum of " + 2);
                    iVal = 2;
                }
            }
            ViewObjectImpl.mDefaultMaxActiveNodes = iVal;
        }
        if (Diagnostic.isOn()) {
            Diagnostic.println("mPCollUsePMgr is " + mPCollUsePMgr);
            Diagnostic.println("ViewObjectImpl.mDefaultMaxRowsPerNode is " + 
                               ViewObjectImpl.mDefaultMaxRowsPerNode);
            Diagnostic.println("ViewObjectImpl.mDefaultMaxActiveNodes is " + 
                               ViewObjectImpl.mDefaultMaxActiveNodes);
        }
    }

    public static String diagCleanURL(String url) {
        if (url == null) {
            return "null";
        }
        int slashPos = url.indexOf('/');
        int atPos = url.indexOf('@');
        String ret = url;
        if ((slashPos >= 0) && (atPos < 0)) {
            ret = url.substring(0, slashPos + 1) + "*****";
        } else if ((slashPos >= 0) && (atPos > slashPos)) {
            ret = url.substring(0, slashPos + 1) + "*****" + url.substring(atPos);
        }
        return ret;
    }

    /**
     * Returns a two-element array: the Connection and the pool key. The DataSource path leaves the
     * key null; the URL path first registers the default driver and lets URLConnectionHelper pick
     * both. An SQLException becomes DMLException 26061 after logging the failed end; a driver
     * registration failure becomes DMLException 26060.
     */
    Object[] establishNewConnection(ConnectionCredentials info) {
        if (info.mDataSource == null) {
            try {
                mSQLBuilder.doRegisterDefaultDriver(info.mjdbcURL);
            } catch (Exception ex) {
                if (Diagnostic.isOn()) {
                    Diagnostic.println("Error in DriverManager.registerDriver");
                    Diagnostic.printStackTrace(ex);
                }
                throw new DMLException(CSMessageBundle.class, "26060", null, ex);
            }
        }
        Object[] rtn = null;
        try {
            if (info.mDataSource != null) {
                LoggerUtil.logEstablishDBConnectionBegin(info.mDataSource.toString(), true);
                rtn = new Object[2];
                if (Diagnostic.isOn()) {
                    Diagnostic.println("Trying connection: DataSource='" + 
                                       info.mDataSource + "'...");
                }
                if (info.mjdbcUser != null) {
                    rtn[0] = info.mDataSource.getConnection(info.mjdbcUser, info.mjdbcPassword);
                } else {
                    rtn[0] = info.mDataSource.getConnection();
                }
                LoggerUtil.logEstablishDBConnectionEnd(true);
            } else {

                LoggerUtil.logEstablishDBConnectionBegin(info.mjdbcURL, false);
                rtn =
 URLConnectionHelper.getConnection(this, info.mjdbcURL, info.mjdbcUser, info.mjdbcPassword,
                                                   info.mjdbcInfo, true,
                                                   info.mDefinesInternalConnection);
                LoggerUtil.logEstablishDBConnectionEnd(true);

            }
            return rtn;
        }

        catch (SQLException ex) {
            LoggerUtil.logEstablishDBConnectionEnd(false);
            if (Diagnostic.isOn())
                Diagnostic.println("DBTransactionImpl.initTransaction: Login failed");
            if (Diagnostic.isOn())
                Diagnostic.printStackTrace(ex);
            throw new DMLException(CSMessageBundle.class, "26061", null, ex);
        }
    }

    /**
     * Fallback chain for the persistent-collection manager class: the jbo.pcoll.mgr setting, then
     * the SQL builder's database-specific name, then the default class name below.
     */
    String getPersistManagerClassName() {
        String pcollMgrName = getConnProperty("jbo.pcoll.mgr", PropertyMetadata.ENV_PCOLL_MGR);
        if (pcollMgrName == null) {
            // fall back to the SQL builder's database specific persist manager name
            if (mSQLBuilder != null) {
                pcollMgrName = mSQLBuilder.getPersistManagerClassName();
            }
            if (pcollMgrName == null) {
                pcollMgrName = "oracle.jbo.pcoll.OraclePersistManager";
            }
        }
        return pcollMgrName;
    }

    /**
     * Applies connection settings, resolves the static cursor limit once, then derives the locking
     * mode, preferring the application module overrides of the current service request over the
     * global property. Names match case-insensitively; "OPTIMISTIC" gives 2 and an unrecognized
     * name gives 0 with a warning.
     */
    void processProperties() { 
        processConnProperties();
        if (mDefaultMaxCursors == MAX_CURSORS_UNINITIALIZED) {
            String sMaxCursors = JboEnvUtil.getProperty("jbo.max.cursors");
            if (sMaxCursors == null) {
                mDefaultMaxCursors = (new Integer("50")).intValue();
            } else {
                Integer iMaxCursors = new Integer(sMaxCursors);
                mDefaultMaxCursors = iMaxCursors;
            }
            if (Diagnostic.isOn())
                Diagnostic.println("DBTransactionImpl Max Cursors is " + mDefaultMaxCursors);
            
        }
        String strLockMode = null;

        if (ADFContext.getCurrent().isInServiceRequest()) {
            Map adfmconfigmap = AdfmConfig.getAppModuleConfigOverrides();
            if (adfmconfigmap != null) {
                strLockMode = (String) adfmconfigmap.get("jbo.locking.mode");
            }
        }

        if (strLockMode == null) {
            strLockMode = JboEnvUtil.getProperty("jbo.locking.mode");
        }

        int newLockMode;
        if (strLockMode.equalsIgnoreCase("pessimistic")) {
            newLockMode = 1;
        } else if (strLockMode.equalsIgnoreCase("optimistic")) {
            newLockMode = 2;
        } else if (strLockMode.equalsIgnoreCase("optupdate")) {
            newLockMode = 3;
        } else if (strLockMode.equalsIgnoreCase("none")) {
            newLockMode = 0;
        } else {
            Diagnostic.println("WARNING: bad lockingmode specified: " + strLockMode + 
                               " (using NONE)");
            newLockMode = 0;
        }
        // setLockingMode runs only when the mode changes, so the diagnostic line below is printed
        // only for a real change.
        if (newLockMode != mLockingMode) {
            setLockingMode(newLockMode);
            Diagnostic.println("Default locking mode changed to: " + strLockMode);
        }
    }

    /**
     * Both the optimistic (2) and optupdate (3) modes count as optimistic.
     */
    public boolean isLockOptimistic() {
        return (mLockingMode == 2) ||
            (mLockingMode == 3);
    }

    /**
     * Creates the manager once per transaction, named after the owning module; later calls only
     * reopen a manager that was closed, as closeTransaction does.
     */
    void initPCollManager() {
        ApplicationModuleImpl am = getTxnApplicationModuleImpl();
        String pcollName = (am == null) ? null : am.getName();
        if (mPCollMgr == null) {
            String pCollMgrClass;
            if (!mPCollUsePMgr) {
                pCollMgrClass = "None";
            } else {
                pCollMgrClass = getPersistManagerClassName();
            }
            mPCollMgr = new PCollManager(this, pcollName, pCollMgrClass);
        } else if (!mPCollMgr.isOpen()) {
            mPCollMgr.reopen(pcollName);
        }
    }

    /**
     * Opens the main connection when none is held: establishes it, lets the transaction handler
     * open it, then stores it and rebuilds metadata. The metadata queries afterwards run only for
     * diagnostics output, but an SQLException from them still fails the call with DMLException
     * 26061.
     */
    void initTransaction() {

        if (mjdbcConnection == null) {
            boolean usePCollIfPossible = true;

            Object[] rtn;
            Connection conn;
            rtn = establishNewConnection(mConnectionCredentials);
            conn = (Connection) rtn[0];
            mConnectionPoolKey = (String) rtn[1];
            // handleOpen runs before setJdbcConnection, so a handler failure leaves this object
            // without a connection while the raw connection is closed below.
            try {
                getTransactionHandler().handleOpen(conn);
            } catch (RuntimeException r) {
                closeConnectionInternal(conn, true); // don't pool it in case the driver descides to re-use.
                throw r;
            }
            setJdbcConnection(conn);
            refreshConnectionMetadata();

            if (mjdbcConnection != null) {

                if (Diagnostic.isOn())
                    Diagnostic.println("Successfully logged in");
                
                // Marks the credentials as proven; reconnect throws NotConnectedException unless
                // this flag is set.
                mConnectionCredentials.mCredentialsOK = true;

            } else {
                Diagnostic.ASSERT(false, "Unexpected error.  Connection should have been established");
            }
        }
        if (mjdbcConnection != null) {
            {
                try {
                    DatabaseMetaData meta = mjdbcConnection.getMetaData();
                    if (Diagnostic.isOn())
                        Diagnostic.println("JDBCDriverVersion: " + meta.getDriverVersion());
                    
                    if (Diagnostic.isOn())
                        Diagnostic.println("DatabaseProductName: " +
                                           meta.getDatabaseProductName());
                    
                    String DatabaseProductVersion = meta.getDatabaseProductVersion();
                    if (Diagnostic.isOn())
                        Diagnostic.println("DatabaseProductVersion: " +
                                           DatabaseProductVersion.replace('\n', ' '));
                }

                catch (SQLException ex) {
                    if (Diagnostic.isOn())
                        Diagnostic.println("DBTransactionImpl.initTransaction: Initial connection problems");
                    if (Diagnostic.isOn())
                        Diagnostic.printStackTrace(ex);
                    throw new DMLException(CSMessageBundle.class, "26061", null, ex);
                }
            }
        }
        if (Diagnostic.isOn())
            Diagnostic.println("DBTransactionImpl initTransaction");
        
    }

    /**
     * Requires an open connection; truncates the product name at the first '/', so "Name/Edition"
     * becomes "Name". An SQLException is wrapped in JboException.
     */
    String getDatabaseProductName() {
        if (mjdbcConnection == null) {
            throw new IllegalStateException();
        }
        try {
            String dbProdName = mjdbcConnection.getMetaData().getDatabaseProductName();
            int indx = dbProdName.indexOf('/');
            if (indx >= 0) {
                dbProdName = dbProdName.substring(0, indx);
            }
            return dbProdName;
        } catch (SQLException ex) {
            throw new JboException(ex);
        }
    }

    PCollManager getPCollManager() {
        return mPCollMgr;
    }

    /**
     * Releases only when forced or when the persistent-collection manager holds no connection, so
     * a non-forced call cannot release the connection the manager owns. Pool data sources get it
     * back directly; otherwise URLConnectionHelper receives it with the internal pool key.
     */
    void releaseInternalConnection(Connection conn, boolean force) {
        if (conn != null && (force ||
                             mPCollMgr == null || mPCollMgr.getConnection() == null)) {
            if (mInternalCredentials.mDataSource instanceof ConnectionPoolDataSource) {
                ((ConnectionPoolDataSource) mInternalCredentials.mDataSource).releaseConnection(conn);
            } else {
                URLConnectionHelper.releaseConnection(this, conn,
                                                      mInternalConnectionPoolKey,
                                                      mInternalCredentials.mjdbcInfo, true, false);
            }
        }
    }

    /**
     * Non-forced variant: without configured internal connection parameters inside JServer this
     * returns null instead of the main connection.
     */
    public java.sql.Connection getPersistManagerConnection() {
        return getInternalConnection(false);
    }

    /**
     * Reuses the manager's connection when it has one; otherwise opens a new internal connection
     * on each call, resolving mInternalCredentials on the first call only.
     */
    Connection getInternalConnection(boolean force) {

        // if using pcollmanager check for it and existing internal first
        Connection conn = null;
        if (mPCollMgr != null) {
            conn = mPCollMgr.getConnection();
        }
        if (conn == null) {
            if (Diagnostic.isOn())
                Diagnostic.println("Getting a connection for internal use...");
            
            // First call only: without INTERNAL_CONNECTION_PARAMS, JServer uses the main
            // connection (force) or none; elsewhere a JTA handler raises JboException 27203, three
            // named database products clone the main credentials, and any other product gets no
            // internal connection. A configured string becomes a URL or a data source name.
            if (mInternalCredentials == null) {
                Hashtable sessionEnv = getSession().getEnvironment();
                String connstr =
                    PropertyMetadata.INTERNAL_CONNECTION_PARAMS.getProperty(sessionEnv);
                if (connstr == null) {
                    if (JboEnvUtil.inJServer()) {
                        if (force) {
                            // with no internal connection configured, reuse the main connection
                            if (Diagnostic.isOn())
                                Diagnostic.println("   Using main conn as internal conn for running inside JServer, force=" +
                                                   force);
                            
                            return mjdbcConnection;
                        } else {
                            if (Diagnostic.isOn())
                                Diagnostic.println("   No internal conn for running inside JServer, force=" +
                                                   force);
                            
                            return null;
                        }
                    } else {
                        // must use an internal connection
                        if (mTxnHandler instanceof JTATransactionHandler) {
                            throw new JboException(CSMessageBundle.class, "27203", null);
                        }
                        // create a new internal connection as the same user/password
                        String dbName = getDatabaseProductName();
                        if (dbName.equalsIgnoreCase("Oracle") || 
                            dbName.equalsIgnoreCase("DB2") || 
                            dbName.equalsIgnoreCase("Microsoft SQL Server")) {
                            mInternalCredentials = (ConnectionCredentials) mConnectionCredentials.clone();
                        } else { 
                            if (Diagnostic.isOn())
                                Diagnostic.println("   No internal conn for dbtype " + dbName);
                            
                            return null;
                        }
                    }
                } else {
                    mInternalCredentials = new ConnectionCredentials();
                    if (connstr.startsWith(JDBC_URL_PREFIX)) {
                        mInternalCredentials.mjdbcURL = connstr;
                    } else {
                        mInternalCredentials.mDataSource = lookupDataSource(null, connstr);
                    }
                }
                // Flags the credentials so establishNewConnection passes them to
                // URLConnectionHelper as defining an internal connection.
                mInternalCredentials.mDefinesInternalConnection = true;
            }
            if (Diagnostic.isOn())
                Diagnostic.println("   Creating internal connection...");
            
            Object[] rtn = establishNewConnection(mInternalCredentials);
            conn = (Connection) rtn[0];
            mInternalConnectionPoolKey = (String) rtn[1];
        }
        return conn;
    }

    /**
     * Outside a JEE container, and unless the current session context is of type 2, the naming
     * factory setting is added to the environment and the name is preprocessed. The context comes
     * from the environment when one is given, from the configured factory when no initial factory
     * is set system-wide, and from a default InitialContext otherwise. A NamingException becomes
     * DMLException 27200.
     */
    static DataSource lookupDataSource(Hashtable env, String dataSourceName) {
        try {
            if (!ADFContext.getCurrent().isJEE() && 
                (SessionImpl.getCurrentSessionContext().getType() != 2)) {
                env = getInitialContextFactoryEnv(env);
                dataSourceName = DataSourceContext.preprocessDataSourceName(dataSourceName);
            }
            Context ctx;
            if (env != null) {
                ctx =
ReleaseAdapter.getInstance().createInitialContext(env,
                                                            DBTransactionImpl.class.getClassLoader());
            } else if ((System.getProperty("java.naming.factory.initial") == null) && 
                       !NamingManager.hasInitialContextFactoryBuilder()) {
                ctx = new InitialContext(getInitialContextFactoryEnv(env));
            } else {
                ctx = new InitialContext();
            }
            return (DataSource) ctx.lookup(dataSourceName);
        } catch (NamingException ex) {
            if (Diagnostic.isOn())
                Diagnostic.println("DBTransactionImpl.lookupDataSource() failed");
            if (Diagnostic.isOn())
                Diagnostic.printStackTrace(ex);
            String objectType = StringManager.getString(CSMessageBundle.class.getName(), 
                                                        "01309", null, null);
            throw new DMLException(CSMessageBundle.class, "27200", 
                                   new String[] { objectType, dataSourceName }, ex);
        }
    }

    // adds the configured naming factory, if any, to a copy of the environment
    private static Hashtable getInitialContextFactoryEnv(Hashtable env) {
        // When no factory is configured the argument is returned as is, possibly null; otherwise
        // the caller's table is cloned so it is not modified.
        String fac =
PropertyMetadata.ENV_BC4J_DATASOURCE_NAMING_FACTORY.getProperty(true);
        if (fac != null) {
            if (env == null) {
                env = new Hashtable();
            } else {
                env = (Hashtable) env.clone();
            }
            env.put("java.naming.factory.initial", fac);
        }
        return env;
    }

    /**
     * The remove flag is handed to URLConnectionHelper only; a pool data source just takes the
     * connection back.
     */
    private void closeConnectionInternal(Connection conn, boolean remove) {
        if (mConnectionCredentials.mDataSource instanceof ConnectionPoolDataSource) {
            ((ConnectionPoolDataSource) mConnectionCredentials.mDataSource).releaseConnection(conn);
        } else {
            URLConnectionHelper.releaseConnection(this, conn, mConnectionPoolKey,
                                                  mConnectionCredentials.mjdbcInfo, false, remove);
        }
    }

    /**
     * Tears down the connection: moves to the closing state, rolls back, calls the
     * before-disconnect hook, and in the finally block releases JDBC resources and the connection
     * even when the hook throws. The persistent-collection manager is closed whether or not a
     * connection was held.
     */
    public void closeTransaction() {
        if (Diagnostic.isOn())
            Diagnostic.println("*** closing jdbc connection now **** (" + 
                               mjdbcConnection + ")");
        if (mjdbcConnection != null) {
            // 
            // Release mjdbcConnection in all cases.  The following callback
            // gives the application an opportunity to clean up app state.
            // 
            try {
                transitionToState(STATE_CLOSING);
                doRollback();
                // Boolean.valueOf is true only for "true" in any case, so a missing property calls
                // the hook on the callback module alone.
                if (Boolean.valueOf((String) mCallback.getProperty("CallBeforeDisconnectOnAllAMs"))) {
                    Set<ApplicationModuleImpl> amImpls = getActiveApplicationModuleImpls();
                    if (amImpls != null) {
                        for (ApplicationModuleImpl am : amImpls) {
                            if (am != null) {
                                am.callBeforeDisconnect();
                            }
                        }
                    }
                } else {
                    mCallback.callBeforeDisconnect();
                }
            } catch (Exception ex) {
                // do nothing else
            } finally {
                // Statements are closed before the resource manager because closeStatements ends
                // by draining mJDBCResourceManager, which is nulled right after.
                closeStatements(null);
                mJDBCResourceManager.close();
                mJDBCResourceManager = null;

                closeConnectionInternal(mjdbcConnection, false);
                // The resource manager was already closed and nulled above, so
                // setJdbcConnection(null) only clears the connection and the connected flag here.
                setJdbcConnection(null);
                mConnectionPoolKey = null;

                // The state becomes closed before refreshConnectionMetadata, which sees no
                // connection and clears the metadata.
                transitionToState(STATE_CLOSED);
                refreshConnectionMetadata();

                // detach the security context unless this is a data source connection
                if (ADFContext.getCurrent().hasSecurityContext() && !isDataSourceConnection()) {
                    if (Diagnostic.isOn())
                        Diagnostic.println("**** DBTransactionImpl disconnection");
                    
                    ADFContext.getCurrent().getSecurityContext().detachFromLightweightSession();
                }
                closeDataSecurityProvider();
            }

        }
        // always release pcollmanager
        closePCollManager();
    }

    void closePCollManager() {
        closePCollManager(0);
    }

    /**
     * Bit 1 of flags selects close(1) on the manager, as disconnect(true) does; other callers pass
     * 0. The manager's connection is read before closing so it can be released afterwards with
     * force set.
     */
    void closePCollManager(int flags) {
        try {
            if (mPCollMgr != null) {
                Connection internalConnection = mPCollMgr.getConnection();
                if (((flags & 1)>0)) {
                    mPCollMgr.close(1);
                } else {
                    mPCollMgr.close(0);
                }
                if (internalConnection != null) {
                    releaseInternalConnection(internalConnection, true);
                }
            }
        } catch (Exception ex) {
            // ignore any exceptions
        }
    }

    /**
     * In bundled mode validate() runs every pending validation listener and throws one
     * TxnValException with all failures instead of stopping at the first.
     */
    @Override
    public void setBundledExceptionMode(boolean flag) {
        mDeferValidation = flag;
    }

    public final boolean isBundledExceptionMode() {
        return mDeferValidation;
    }

    public SQLBuilder getSQLBuilder() {
        return mSQLBuilder;
    }

    /**
     * -1 defers to the module definition; with no module attached the answer is false.
     */
    public boolean isClearCacheOnCommit() {
        boolean retVal = false;
        if (mClearCacheOnCommit == -1) {
            if (mCallback != null) {
                retVal = mCallback.getApplicationModuleDef().isClearCacheOnCommit();
            }
        } else {
            retVal = (mClearCacheOnCommit == 1);
        }
        return retVal;
    }

    public void setClearCacheOnCommit(boolean val) {
        mClearCacheOnCommit = (val) ? 1 : 0;
    }

    /**
     * Unlike the commit variant, the default is true when no module or definition is available.
     */
    public boolean isClearCacheOnRollback() {
        boolean retVal = true;
        if (mClearCacheOnRollback == -1) {
            if (mCallback != null) {
                ApplicationModuleDefImpl amDef = mCallback.getApplicationModuleDef();
                if (amDef != null) {
                    retVal = amDef.isClearCacheOnRollback();
                }
            }
        } else {
            retVal = (mClearCacheOnRollback == 1);
        }
        return retVal;
    }

    public void setClearCacheOnRollback(boolean val) {
        mClearCacheOnRollback = (val) ? 1 : 0;
    }

    /**
     * Releases the savepoint if one exists; a failure there surfaces as DMLException 8 from
     * releaseSavepoint.
     */
    private void clearTmpPostState() {
        mTmpPostStateSaved = false;
        mTmpTxnSnapshot = null;
        releaseSavepoint();
    }

    /**
     * Returns true when this call created state its caller must clear: a new savepoint, or the
     * first snapshot when the handle-after-post-exception setting is "true". Nested calls during
     * commit then return false, so only the outermost caller clears. In no-reset post mode nothing
     * is saved.
     */
    private boolean saveTmpPostState() {
        if (mPostAll != DBTransactionImpl.POST_ALL_NO_RESET_ON_EXCEPTION) {
            boolean savepointCreated = setSavepoint();
            boolean handleAfterPostExc =
 "true".equals(getTxnApplicationModuleImpl().getSession().getEnvironment().get(PropertyMetadata.ENV_TXN_HANDLE_AFTER_POST_EXC.getName()));
            if (!mTmpPostStateSaved && handleAfterPostExc) {
                // 'capture' the in-memory changes via a snapshot by passivation.
                // This is a heavy operation.
                int flags = 1;
                mTmpTxnSnapshot = getTxnApplicationModuleImpl().passivateStateForUndo(null, null, flags);
                mTmpPostStateSaved = true;
                savepointCreated = true;
            }
            return savepointCreated;         
        } else
            return false;
    }

    private void restoreTmpPostState() {
        restoreTmpPostState(true);
    }

    /**
     * Rolls the database back to the savepoint (skipped for recoverable SQL failures) and then
     * restores the in-memory snapshot if one was taken; without either, the call changes nothing.
     */
    private void restoreTmpPostState(boolean bRollbackToSavepoint) {
        if (bRollbackToSavepoint) {
            rollbackToSavepoint();
        } else {
            // Caller is likely to have received a sql exception such as
            // connection reset. Do not call rollback to savepoint since it will
            // likely fail with the same sql exception.
            if (Diagnostic.isOn())
                Diagnostic.println("Skipping rollbackToSavepoint operation.");
            
        }
        if (mTmpPostStateSaved) {
            getTxnApplicationModuleImpl().activateStateForUndo(mTmpTxnSnapshot, 0);
            mTmpPostStateSaved = false;
        }
    }

    /**
     * Runs the commit loop without the commit: up to the post threshold, validate then post, with
     * the same threshold exceptions, but no savepoint or snapshot. Example: validation threshold 3
     * with a listener that never becomes valid runs validate three times, then raises exception
     * 28200.
     */
    public void doValidatePostChanges() {
        int j = getPostThreshold();
        // Validate at least once when dirty, then repeat validation while there
        // are pending validation listeners, up to the validation threshold.
        while (j > 0) {
            if (!hasObjectsToPost())
                break;
            JboException jboEx = null;
            mApplyValidationThreshold = true;
            boolean needsToValidateOnce = isDirty();
            int i = getValidationThreshold();
            while (needsToValidateOnce || 
                   (i > 0 && mValidationListeners.size() > 0)) {
                try {
                    needsToValidateOnce = false;
                    validate();
                    i--;
                } catch (JboException ve) {
                    jboEx = ve;
                    break;
                }
            }
            mApplyValidationThreshold = false;
            if (mValidationListeners.size() > 0 || 
                jboEx != null) {
                if (jboEx != null) {
                    throw jboEx;
                }
                raiseThresholdExc(false);
            }
            try {
                postChanges();
                j--;
            } catch (RuntimeException r) {
                throw r;
            }
        } // end while (j > 0)
        if (hasObjectsToPost())
            raiseThresholdExc(true);
    }

    /**
     * Always throws: 28201 when objects remain to post after the last round, 28200 when validation
     * listeners remain. At WARNING level it first logs entity names and keys, stopping once the
     * text passes 2000 characters.
     */
    private void raiseThresholdExc(boolean post) {
        if (mLogger.isLoggable(Level.WARNING)) {
            if (mValidationListeners.size() > 0) {
                StringBuffer buf = new StringBuffer();
                buf.append("Transaction has invalid entities:\n");
                for (Object valObj : mValidationListenerList ) {
                    if (!(valObj instanceof EntityImpl)) {
                        continue;
                    }
                    EntityImpl enObj = (EntityImpl)valObj;
                    buf.append("\t").append(enObj.getEntityDef().getName()).append(":").append(enObj.getKey().toString()).append("\n");         
                    if (buf.length() > 2000) {
                        buf.append("\t and more entities");
                        break;
                    }
                }
                mLogger.warning(buf.toString());
            }
            if (post) {
                synchronized (getTransLock()) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("Transaction has unposted entities:\n");
                    for (int i = 0; i < mTransPostListeners.size(); i++) {
                        TransactionPostListener pl =
                            (TransactionPostListener) mTransPostListeners.get(i);
                        if (pl.isTransientTransactionPostListener()) {
                            if (pl instanceof EntityImpl) {
                                EntityImpl enObj = (EntityImpl)pl;
                                buf.append("\t").append(enObj.getEntityDef().getName()).append(":").append(enObj.getKey().toString()).append("\n");
                                if (buf.length() > 2000) {
                                    buf.append("\t and more entities");
                                    break;
                                }

                            }
                        }
                    }
                    mLogger.warning(buf.toString());
                }
            }
        }
        throw new JboException(CSMessageBundle.class, post? "28201" : "28200", null);
    }

    /**
     * Repeats validate-then-post while objects remain, up to the post threshold, saving the
     * temporary post state before the first post. Then it runs beforeCommit listeners, commits,
     * and runs the after-commit work. Returns the change-set id when snapFlag is set, otherwise
     * -1.
     */
    private int commitInternal(boolean snapFlag) {
        int snapshotId = -1;
        // Logs a severe message when the root module is a shared module, since shared modules are
        // meant to hold read-only data.
        if (mLogger.isSevere()) {
            ApplicationModuleImpl rootAM = (ApplicationModuleImpl)this.getRootApplicationModule();
            if (rootAM.isApplicationModuleShared()) {
                mLogger.severe("Trying to commit data in Shared AM: " + rootAM.getName() + ". Shared AM should only contain read-only data");              
 
            }
        }
        // One event object serves every post round of this commit.
        TransactionEvent te = new TransactionEvent(this, this);
        boolean localSavePostState = false;
        boolean bSuccess = false;
        try {
            LoggerUtil.logCommitBegin(this);
            int j = getPostThreshold();
            // Repeat validate and post while there are objects to post,
            // up to the post threshold.
            while (j > 0) {
                if (!hasObjectsToPost())
                    break;
                JboException jboEx = null;
                mApplyValidationThreshold = true;
                boolean needsToValidateOnce = isDirty();
                int i = getValidationThreshold();
                while (needsToValidateOnce || 
                       (i > 0 && mValidationListeners.size() > 0)) {
                    try {
                        needsToValidateOnce = false;
                        validate();                    
                        i--;
                    } catch (JboException ve) {
                        jboEx = ve;
                        // rollback here
                        restoreTmpPostState();
                        break;
                    }
                }
                mApplyValidationThreshold = false;
                if (mValidationListeners.size() > 0 || 
                    jboEx != null) {
                    if (jboEx != null) {
                        throw jboEx;
                    }
                    raiseThresholdExc(false);
                }
                // State is saved once, before the first post, so later rounds keep the same
                // savepoint and snapshot.
                if (!localSavePostState) {
                    localSavePostState = saveTmpPostState();
                }
                try {
                    postChanges(te);
                    j--;
                } catch (RuntimeException r) {
                    if (localSavePostState) {
                        // A recoverable SQL exception, such as a broken connection, would make the
                        // savepoint rollback fail the same way, so it is skipped.
                        if (!mSQLBuilder.isSQLRecoverableException(r)) {
                            rollbackToSavepoint();
                        } else {
                            if (Diagnostic.isOn())
                                Diagnostic.println("Skipping rollbackToSavepoint operation due to SQLRecoverableException.");
                            
                        }
                    }
                    throw r;
                }
            } // end while (j > 0)

            if (hasObjectsToPost())
                raiseThresholdExc(true);
            // Runs only after every round posted cleanly; it throws 28202 if before-commit
            // listeners left unposted transient post listeners.
            doBeforeCommit();
            try {
                // Cleared before the commit because a database commit ends the savepoint; a failed
                // commit then restores only the snapshot, and clearTmpPostState does not try to
                // release it.
                mTmpSavepointExists = false;
                doCommit();
                bSuccess = true;
            } catch (RuntimeException r) {
                boolean bRollbackToSavepoint = !mSQLBuilder.isSQLRecoverableException(r);
                restoreTmpPostState(bRollbackToSavepoint);
                throw r;
            }
        } finally {
            // The failure end is logged here; the success end is logged after the after-commit
            // work below.
            if (!bSuccess) {
                LoggerUtil.logCommitEnd(false);
            }
            if (localSavePostState) {
                clearTmpPostState();
            }
            mApplyValidationThreshold = false;
        }

        // snap commit eos if needed  
        if (snapFlag) {
            // The committed entities are snapshotted after the database commit, so the returned id
            // covers what was actually committed.
            snapshotId = getTxnApplicationModuleImpl().getAMSerializer().snapCommittedEOs();
        }

        // Skipped for the JTA handler implementation, where the after-commit work is not run here.
        if (canDoAfterCommit()) {


            doAfterCommit();

            // Moving back to STATE_INTRANSACTION calls the handler's begin, starting the next
            // transaction; the EJB handler is left in the end state.
            if (!(mTxnHandler instanceof EJBTxnHandlerImpl)) { 
                transitionToState(STATE_INTRANSACTION);
            }

        }
        LoggerUtil.logCommitEnd(true);
        return snapshotId;
    }

    /**
     * False only for a JTATxnHandlerImpl handler; the catch keeps a failure here from replacing an
     * exception already in flight.
     */
    private boolean canDoAfterCommit() {
        boolean retval = true;
        try {
            if (mTxnHandler != null && mTxnHandler instanceof JTATxnHandlerImpl) {
                retval = false;
            }
        } catch (Throwable e) {
            // ignore rather than mask an already thrown exception. 
        }
        return retval;

    }


    /**
     * Calls beforeCommit on a snapshot of the listeners in two passes; listeners added during the
     * passes are not called. Dead component objects are skipped. Any runtime exception, including
     * the 28202 check, restores the temporary post state before propagating.
     */
    public void doBeforeCommit() {
        TransactionEvent te = new TransactionEvent(this, this);
        boolean localSavePostState = false;
        try {
            TransactionListener[] listeners =
 (TransactionListener[]) mTransListeners.toArray(new TransactionListener[mTransListeners.size()]);
            // transient listeners first, then the others
            boolean trans = true;
            // The do-while runs exactly twice: trans starts true, flips to false for the second
            // pass, flips back to true and ends the loop.
            do {

                for (int i = 0; i < listeners.length; i++) {
                    if (listeners[i].isTransientTransactionListener() == trans) {
                        if (!(listeners[i] instanceof ComponentObjectImpl) || 
                            !((ComponentObjectImpl) listeners[i]).isDead()) {
                            listeners[i].beforeCommit(te);
                        }
                    }
                }
                trans = !trans;
            } while (!trans);
            if (hasTransientTransactionPostListeners()) {
                throw new JboException(CSMessageBundle.class, "28202", null);
            }
        } catch (RuntimeException r) {
            restoreTmpPostState();
            throw r;
        }
    }

    /**
     * Calls afterCommit on a listener snapshot, collecting JboExceptions so every listener runs. A
     * transient listener is removed after its callback, but not when that callback throws.
     * Collected errors raise AfterCommitException before caches are cleared and the state event is
     * fired.
     */
    public void doAfterCommit() {
        TransactionEvent te = new TransactionEvent(this, this);
        ArrayList exceptionList = new ArrayList();
        TransactionListener[] listeners =
 (TransactionListener[]) mTransListeners.toArray(new TransactionListener[mTransListeners.size()]);
        // transient listeners first, then the others
        boolean trans = true;
        do {
            for (int i = 0; i < listeners.length; i++) {
                if (listeners[i].isTransientTransactionListener() == trans) {
                    try {
                        if (!(listeners[i] instanceof ComponentObjectImpl) || 
                            !((ComponentObjectImpl) listeners[i]).isDead()) {
                            listeners[i].afterCommit(te);
                        }
                        if (trans) {
                            // Removal lowers the transient count, may clear the dirty flag, and
                            // calls afterRemove on the listener.
                            removeTransactionListener(listeners[i]);
                        }
                    } catch (JboException dae) {
                        exceptionList.add(dae);
                    }
                }
            }
            trans = !trans;
        } while (!trans);


        if (exceptionList.size() != 0) {
            throw new AfterCommitException((Exception[]) exceptionList.toArray(new Exception[exceptionList.size()]));
        }

        boolean clearCache = isClearCacheOnCommit();
        if (clearCache) {
            clearECacheWithCheck(null, false, true); // clear Master Caches
        }

        // Lock statements are closed after every successful commit, whether or not caches are
        // cleared.
        closeLockStatements();

        // Backwards compatible: regardless of clear cache, this event will be sent out
        fireTransactionStateEvent(1, clearCache);
    }

    /**
     * Takes the module's sync lock and then the transaction lock, the order used by every public
     * operation here.
     */
    @Override
    public void commit() {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                commitInternal(false);
            }
        }
    }

    /**
     * Same commit, but returns the id of the saved change set that applyChangeSet and
     * removeChangeSet accept.
     */
    public int commitAndSaveChangeSet() {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                return commitInternal(true);
            }
        }
    }

    public void applyChangeSet(int id) {
        getTxnApplicationModuleImpl().getAMSerializer().replayCommittedEOs(id);
    }


    public void removeChangeSet(int id) {
        getTxnApplicationModuleImpl().getAMSerializer().removeCommittedEOs(id);
    }


    /**
     * Notifies validation listeners that are transaction listeners but not registered in
     * mTransListeners, so they still see the rollback without being called twice.
     */
    private void rollbackValidationListeners(TransactionEvent te, boolean before) {
        if (mValidationListeners.size() > 0) { // quick n dirty
            for (int j = 0; j < mValidationListenerList.size(); j++) {
                Object obj = mValidationListenerList.get(j);
                if (obj instanceof TransactionListener) {
                    if (!mTransListeners.contains(obj)) {
                        if (before) {
                            ((TransactionListener) obj).beforeRollback(te);
                        } else {
                            ((TransactionListener) obj).afterRollback(te);
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls beforeRollback (exceptions propagate), rolls back, closes lock statements, then calls
     * afterRollback collecting JboExceptions. It then drops every transient listener and all
     * pending validations. Collected errors throw AfterRollbackException before caches are
     * cleared, the state event fires and the state is moved back.
     */
    @Override
    public void rollback() {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                LoggerUtil.logRollbackBegin(this);
                TransactionEvent te = new TransactionEvent(this, this);
                rollbackValidationListeners(te, true);
                TransactionListener[] listeners =
 (TransactionListener[]) mTransListeners.toArray(new TransactionListener[mTransListeners.size()]);
                boolean trans = true;
                do {

                    for (int i = 0; i < listeners.length; i++) {
                        if (listeners[i].isTransientTransactionListener() == trans) {
                            if (!(listeners[i] instanceof ComponentObjectImpl) || 
                                !((ComponentObjectImpl) listeners[i]).isDead()) {
                                listeners[i].beforeRollback(te);
                            }
                        }
                    }
                    trans = !trans;
                } while (!trans);


                // The database rollback comes before the dirty flag is cleared and before any
                // afterRollback callback runs.
                doRollback();
                setDirty(false);

                closeLockStatements();
                ArrayList exceptionList = new ArrayList();
                rollbackValidationListeners(te, false);
                listeners =
 (TransactionListener[]) mTransListeners.toArray(new TransactionListener[mTransListeners.size()]);
                trans = true;
                do {

                    for (int i = 0; i < listeners.length; i++) {
                        if (listeners[i].isTransientTransactionListener() == trans) {
                            if (!(listeners[i] instanceof ComponentObjectImpl) || 
                                !((ComponentObjectImpl) listeners[i]).isDead()) {
                                try {
                                    listeners[i].afterRollback(te);
                                } catch (JboException dae) {
                                    exceptionList.add(dae);
                                }
                            }
                        }
                    }
                    trans = !trans;
                } while (!trans);
                removeTransientTransactionListeners();
                removeTransientTransactionPostListeners();
                // Fresh collections are assigned instead of clearing, so a reference obtained
                // earlier from getValidationListeners keeps its old contents.
                mValidationListeners = new HashMap(20);
                mValidationListenerList = new ArrayList(20);
                mTransAttrValidationEOMap.clear();
                mTransAttrValidationList.clear();
                mTransAttrValidations.clear();
                if (exceptionList.size() != 0) {
                    throw new AfterRollbackException((Exception[]) exceptionList.toArray(new Exception[exceptionList.size()]));
                }
                boolean clearCache = isClearCacheOnRollback();
                if (clearCache) {
                    clearECacheWithCheck(null, false, true); // clear Master Caches
                }
                // Backwards compatible: regardless of clear cache, this event will be sent out
                fireTransactionStateEvent(0, clearCache);
                // As in commit, only a non-EJB handler is moved back to STATE_INTRANSACTION, which
                // begins a new transaction.
                if (!(mTxnHandler instanceof EJBTxnHandlerImpl)) { 
                    transitionToState(STATE_INTRANSACTION);
                }
                LoggerUtil.logRollbackEnd();
            }
        }

    }

    /**
     * Duplicates, judged by equals, are ignored; a new transient listener marks the transaction
     * dirty and raises the transient count.
     */
    @Override
    public void addTransactionListener(TransactionListener listener) {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                if (!mTransListeners.contains(listener)) {
                    mTransListeners.add(listener);
                    if (listener.isTransientTransactionListener()) {
                        setDirty(true);
                        mNumTransientTransListeners++;
                    }
                }
            }
        }
    }

    /**
     * Skips the duplicate check, so a listener added twice appears and is counted twice; callers
     * must know it is absent.
     */
    public void addTransactionListenerNoCheck(TransactionListener listener) {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                mTransListeners.add(listener);
                if (listener.isTransientTransactionListener()) {
                    setDirty(true);
                    mNumTransientTransListeners++;
                }
            }
        }
    }

    /**
     * Removes the first equal entry only; afterRemove is called only when something was removed,
     * and the dirty flag clears when the last transient listener goes.
     */
    @Override
    public void removeTransactionListener(TransactionListener listener) {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                if (mTransListeners.remove(listener)) {
                    if (listener.isTransientTransactionListener()) {
                        if (mNumTransientTransListeners <= 0) {
                            Diagnostic.ASSERT(false, 
                                              "Num transient transaction listeners is about to go negative");
                        }
                        if (--mNumTransientTransListeners == 0) {
                            setDirty(false);
                        }
                    }
                    listener.afterRemove(new TransactionEvent(this, this));
                }
            }
        }
    }

    /**
     * These accessors return the live collections, not copies.
     */
    protected ArrayList getTransactionListenersList() {
        return mTransListeners;
    }

    protected ArrayList getTransactionPostListenersList() {
        return mTransPostListeners;
    }

    HashMap getValidationListeners() {
        return mValidationListeners;
    }

    protected ArrayList getValidationListenersList() {
        return mValidationListenerList;
    }

    /**
     * In read-only access a transient post listener is only logged as a severe message, not
     * refused. A new transient listener is marked unposted and gets a handle if it has none.
     */
    @Override
    public void addTransactionPostListener(TransactionPostListener listener) {
        checkReadOnlyAccess(listener);
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                if (!mTransPostListeners.contains(listener)) {
                    mTransPostListeners.add(listener);
                    if (listener.isTransientTransactionPostListener()) {
                        listener.setPostedToDB(false);
                        setNextTransactionPostHandle(listener);
                    }
                }
            }
        }
    }

    public void addTransactionPostListenerNoCheck(TransactionPostListener listener) {
        checkReadOnlyAccess(listener);
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                mTransPostListeners.add(listener);
                if (listener.isTransientTransactionPostListener()) {
                    listener.setPostedToDB(false);
                    setNextTransactionPostHandle(listener);
                }
            }
        }
    }

    /**
     * Assigns a handle only to a listener whose handle is -1, so one keeps its handle across
     * repeated adds. Example: the first listener gets 0 and is stored under Integer 0.
     */
    void setNextTransactionPostHandle(TransactionPostListener listener) {
        synchronized (getTransLock()) {
            if (listener.getTransPostHandle() == -1) {
                Object newHdl = getNewHandle();
                listener.setTransPostHandle(((Integer) newHdl).intValue());
                mTransPostListenerHash.put(newHdl, listener);
            }
        }
    }

    Object getNewHandle() {
        synchronized (getTransLock()) {
            return new Integer(mTransHandle++);
        }
    }

    /**
     * A transient listener's handle entry is dropped even when it is not in the list; the handle
     * is then reset to -1 so a later add assigns a new one.
     */
    @Override
    public void removeTransactionPostListener(TransactionPostListener listener) {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                int indx = mTransPostListeners.indexOf(listener);
                if (indx >= 0) {
                    if (listener.isTransientTransactionPostListener()) {
                        mTransPostListenerHash.remove(new Integer(listener.getTransPostHandle()));
                    }
                    mTransPostListeners.remove(indx);
                } else if (listener.isTransientTransactionPostListener()) {
                    mTransPostListenerHash.remove(new Integer(listener.getTransPostHandle()));
                } else if (listener.isTransientTransactionPostListener()) {
                    if (Diagnostic.isOn())
                        Diagnostic.println("### removeTransactionPostListener, " + listener.getClass().getName() +
                                           " -- not found ###");
                }
                listener.setTransPostHandle(-1);
            }
        }
    }

    @Override
    public void postChanges() {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                postChanges(new TransactionEvent(this, this));
            }
        }
    }

    /**
     * Returns null for an unknown handle or a listener that is not an Entity.
     */
    Entity getTransPostListener(int hdl) {
        Object obj = mTransPostListenerHash.get(new Integer(hdl));
        if (obj instanceof Entity) {
            return (Entity) obj;
        }
        return null;
    }


    /**
     * True when the definition's full name is among the batch-mode owners; with none registered
     * the answer is false.
     */
    boolean getBatchModeForEntity(EntityDefImpl def) {
        boolean retVal = false;
        if (mBatchStmtOwners != null) {
            retVal = mBatchStmtOwners.contains(def.getFullName());
        }
        return retVal;
    }

    /**
     * Batch thresholds below 1 are raised to 1: getBatchThreshold() of 0 gives 1. Turning batch
     * mode off sets the cache threshold to -1. An already registered name reads its cache straight
     * from mRowCache; a new one goes through findEntityCache, which creates the cache if needed.
     */
    public void setBatchModeForEntity(EntityDefImpl def, boolean mode) {
        // only create if needed
        if ((mBatchStmtOwners == null) && mode) {
            mBatchStmtOwners = new ArrayList(10);
        }
        if (mBatchStmtOwners != null) {
            String defName = def.getFullName();
            int index = mBatchStmtOwners.indexOf(defName);
            if (index > -1) {
                if (!mode) {
                    mBatchStmtOwners.remove(defName);
                    ((EntityCache) mRowCache.get(defName)).setBatchThreshold(-1, false);
                } else {
                    int val = def.getBatchThreshold();
                    if (val < 1) {
                        val = 1;
                    }
                    ((EntityCache) mRowCache.get(defName)).setBatchThreshold(val, false);
                }
            } else {
                if (mode) {
                    mBatchStmtOwners.add(defName);
                    int val = def.getBatchThreshold();
                    if (val < 1) {
                        val = 1;
                    }
                    findEntityCache(def).setBatchThreshold(val, false);
                }
            }
        }
    }

    /**
     * Posts pending changes under a savepoint when none exists yet. With no post listeners it
     * returns without touching the transaction state. The cloned list fixes the set of listeners
     * posted this round, so listeners added or removed while posting do not disturb the iteration.
     */
    protected void postChanges(TransactionEvent te) {
        int tplsize = mTransPostListeners.size();
        if (tplsize == 0) {
            return;
        }
        // Entering the in-transaction state starts the handler's transaction before any DML is
        // issued.
        transitionToState(STATE_INTRANSACTION);
        boolean localSavePostState = false;

        try {
            // clone the list to keep a 'snapshot' of things that need to get posted
            localSavePostState = saveTmpPostState();
            ArrayList tpl = (ArrayList) mTransPostListeners.clone();
            ArrayList ecList = null;
            // Batch caches are collected in the order their definitions were registered;
            // doPostTransactionListeners runs deletes in reverse of this order and inserts and
            // updates in this order.
            int batchsize = (mBatchStmtOwners != null) ? mBatchStmtOwners.size() : 0;
            if (batchsize > 0) {
                ecList = new ArrayList(batchsize);
                for (int i = 0; i < batchsize; i++) {
                    EntityCache ec =
                        ((EntityCache) (mRowCache.get(mBatchStmtOwners.get(i))));
                    ecList.add(ec);
                }

                // prepare entities that have children in batch mode first
                boolean hasBatchEO = false;
                int lIdx = 0;
                for (; lIdx < tplsize; lIdx++) {
                    Object listener = tpl.get(lIdx);
                    if (listener instanceof EntityImpl) {
                        EntityImpl eo = (EntityImpl) listener;
                        // Entities with children in batch mode are prepared for DML before the
                        // batch-preparation pass below.
                        if (EntityImpl.hasAnyChildInBatchMode(eo)) {
                            eo.callPrepareForDML(eo.getTransactionListenersList(), te, true);
                            hasBatchEO = true;
                        }
                    }
                }

                if (hasBatchEO) {
                    for (lIdx = 0; lIdx < tplsize; lIdx++) {
                        Object listener = tpl.get(lIdx);
                        if (listener instanceof EntityImpl) {
                            EntityImpl eo = (EntityImpl) listener;
                            boolean forceBatch =
 eo.getEntityCache().getBooleanAdfmConfigProperty("ForceBatchOnChildren");
                            // The ForceBatchOnChildren configuration prepares an entity for
                            // batching even when its own cache is not in batch mode.
                            if (forceBatch ||
                                (eo.getEntityCache()).isBatchMode()) { 
                                eo.prepareForBatch(null, eo.getTransactionListenersList(), te);
                            }
                        }
                    }
                }
            }
            try {
                doPostTransactionListeners(te, tpl, mTransPostListeners, mTransPostListenerHash,
                                           ecList, true, true);
                // donePostingAll reaches entity transaction listeners only when nothing is left to
                // post or validate.
                if (!hasObjectsToPost()) {
                    ArrayList ctpl = (ArrayList) mTransListeners.clone();
                    int ctplsize = ctpl.size();
                    for (int lIdx = 0; lIdx < ctplsize; lIdx++) {
                        Object listener = ctpl.get(lIdx);
                        if (listener instanceof EntityImpl) {
                            ((EntityImpl) listener).donePostingAll(te);
                        }
                    }
                }
            } catch (RuntimeException r) {
                // A failure while restoring is logged so the original exception is the one thrown.
                boolean bRollbackToSavepoint = !mSQLBuilder.isSQLRecoverableException(r);
                try {
                    restoreTmpPostState(bRollbackToSavepoint);
                } catch (Throwable t) {
                    mLogger.severe(t);
                }
                throw r;
            }
        } finally {
            if (localSavePostState) {
                clearTmpPostState();
            }
        }
    }

    protected boolean hasRollbackSavePoint() {
        return mTmpSavepointExists;
    }

    /**
     * No-op without a savepoint; a database failure is handed to the SQL builder's handler as
     * DMLException 7, and the flag is cleared either way.
     */
    private void rollbackToSavepoint() {
        if (!mTmpSavepointExists) {
            return;
        }
        try {
            getSQLBuilder().rollbackToSavepoint(mjdbcConnection, getSavepointId());
        } catch (SQLException ex) {
            if (Diagnostic.isOn())
                Diagnostic.println("DBTransactionImpl.postChanges failed...");
            
            if (Diagnostic.isOn())
                Diagnostic.printStackTrace(ex);
            DMLException dmlEx = new DMLException(7, null, ex);
            mSQLBuilder.handleSQLException(dmlEx);
        } finally {
            mTmpSavepointExists = false;
        }
    }

    /**
     * No-op without a savepoint; a database failure is thrown as DMLException 8, and the flag is
     * cleared either way.
     */
    private void releaseSavepoint() {
        if (!mTmpSavepointExists) {
            return;
        }
        try {
            getSQLBuilder().releaseSavepoint(mjdbcConnection, getSavepointId());
        } catch (SQLException ex) {
            if (Diagnostic.isOn())
                Diagnostic.println("DBTransactionImpl.postChanges failed...");
            
            if (Diagnostic.isOn())
                Diagnostic.printStackTrace(ex);
            throw new DMLException(8, 
                                   getSavepointId(), ex);
        } finally {
            mTmpSavepointExists = false;
        }
    }

    /**
     * Returns false when a savepoint already exists, no connection is held or savepoints are
     * disabled. It moves to STATE_INTRANSACTION first so the handler's transaction has begun. A
     * failure goes to the SQL builder's handler as DMLException 6 and false is returned.
     */
    private boolean setSavepoint() {
        if (mIsDBSavePointsEnabled == null) {
            String flag =
(String) getSession().getEnvironment().get("jbo.txn.enabledbsavepoints");
            mIsDBSavePointsEnabled =
                (flag != null) ? Boolean.valueOf(flag) : Boolean.valueOf("true"); // default check
        }
        if (mTmpSavepointExists || mjdbcConnection == null || !mIsDBSavePointsEnabled) {
            return false;
        }
        transitionToState(STATE_INTRANSACTION);
        try {
            getSQLBuilder().setSavepoint(mjdbcConnection, getSavepointId());
            mTmpSavepointExists = true;
            return true;
        } catch (SQLException ex) {
            if (Diagnostic.isOn())
                Diagnostic.println("DBTransactionImpl.setSavepoint failed...");
            
            if (Diagnostic.isOn())
                Diagnostic.printStackTrace(ex);
            DMLException dmlEx = new DMLException(6, 
                                                  getSavepointId(), ex);
            mSQLBuilder.handleSQLException(dmlEx);
            return false;
        }
    }


    /**
     * Posts each listener of the snapshot, transient ones first and the others second, then runs
     * pending batches. On failure, already posted entities are reset and the savepoint restored.
     * On success, listeners that are done are removed from tpl and tplHash when removeListeners is
     * set.
     */
    void doPostTransactionListeners(TransactionEvent te, ArrayList tplSnapshot, ArrayList tpl,
                                    HashMap tplHash, ArrayList batchCachesList,
                                    boolean doSavePoint, boolean removeListeners) {

        PreparedStatement stmt = null;
        int lIdx = 0;

        TransactionPostListener[] listeners = (TransactionPostListener[]) tplSnapshot.toArray(new TransactionPostListener[tplSnapshot.size()]);

        boolean localSavePostState = false;
        boolean isSQLRecoverableException = false;
        try {
            if (doSavePoint) {
                localSavePostState = saveTmpPostState();
            }
            boolean batchMode = false;
            EntityCache[] batchEC = null;
            try {
                if (batchCachesList != null) {
                    batchEC =
                        (EntityCache[]) batchCachesList.toArray(new EntityCache[batchCachesList.size()]);
                    batchMode = (batchEC != null && (batchEC.length > 0));
                }


                boolean trans = true;
                do {
                    ArrayList postErrs = null;
                    for (lIdx = 0; lIdx < listeners.length; lIdx++) {
                        TransactionPostListener listener = listeners[lIdx];

                        if (listener.isTransientTransactionPostListener() == trans) {
                            // In the collecting modes each JboException is gathered and posting
                            // continues; batch DML errors are tagged with the listener's handle
                            // and row. Reaching the batch exception threshold stops the pass: with
                            // threshold 3, the third error breaks the loop.
                            if (mPostAll != POST_ABORT_ON_FIRST_EXCEPTION) {
                                try {
                                    // EntityImpl shouldn't go through listener directly
                                    if (listener instanceof EntityImpl) {
                                        ((EntityImpl) listener).callPostChanges(te);
                                    } else {
                                        listener.postChanges(te);
                                    }


                                } catch (JboException je) {
                                    if (postErrs == null) {
                                        postErrs = new ArrayList(5);
                                    }
                                    postErrs.add(je);
                                    if (je instanceof BatchDMLException) {
                                        DMLException dmlEx = (DMLException) je;
                                        dmlEx.setEntityRowHandle(listener.getTransPostHandle());
                                        if (listener instanceof Row) {
                                            dmlEx.setEntityRow((Row)listener);
                                        }
                                    }
                                    if (postErrs.size() == getBatchPostExceptionThreshold()) {
                                        break;
                                    }
                                }
                            } else {
                                // In abort mode the first exception leaves the loop with lIdx on
                                // the failing listener, which the catch block below relies on.
                                if (listeners[lIdx] instanceof EntityImpl) {
                                    ((EntityImpl) listeners[lIdx]).callPostChanges(te);
                                } else {
                                    listeners[lIdx].postChanges(te);
                                }
                            }
                        }
                    }

                    // Errors collected in a pass are thrown together before the next pass starts.
                    if (postErrs != null) {
                        throw new BatchDMLException(postErrs);
                    }
                    trans = !trans;

                    if (trans) {
                        // after both passes, execute the pending batches
                        if (batchMode) {
                            EntityCache ec = null;
                            ArrayList exArr = new ArrayList();
                            // doBatch runs with 3 for deletes over the caches in reverse order,
                            // then with 1 for inserts and 2 for updates per cache in forward
                            // order; each runs only if the cache has the statement or a non-empty
                            // batched list.
                            for (int i = batchEC.length - 1; i >= 0;
                                 i--) { // deletes in reverse order
                                if (batchEC[i].mDeleteStatement != null ||
                                    ((batchEC[i].mBatchedDeleteList != null) &&
                                     (batchEC[i].mBatchedDeleteList.size() > 0))) {
                                    ArrayList arr = batchEC[i].doBatch(3, te);
                                    if (arr != null) {
                                        exArr.addAll(arr);
                                    }
                                }
                            }
                            for (int i = 0; i < batchEC.length; i++) { // inserts and updates
                                if (batchEC[i].mInsertStatement != null ||
                                    ((batchEC[i].mBatchedInsertList != null) &&
                                     (batchEC[i].mBatchedInsertList.size() > 0))) {
                                    ArrayList arr = batchEC[i].doBatch(1, te);
                                    if (arr != null) {
                                        exArr.addAll(arr);
                                    }
                                }
                                if (batchEC[i].mUpdateStatement != null ||
                                    ((batchEC[i].mBatchedUpdateList != null) &&
                                     (batchEC[i].mBatchedUpdateList.size() > 0))) {
                                    ArrayList arr = batchEC[i].doBatch(2, te);
                                    if (arr != null) {
                                        exArr.addAll(arr);
                                    }
                                }
                            }
                            if (exArr.size() > 0) {
                                throw new BatchDMLException(exArr);
                            }
                            // No exceptions for batched operation, notify EOs.
                            for (lIdx = 0; lIdx < listeners.length; lIdx++) {
                                TransactionPostListener listener = listeners[lIdx];
                                if (listener instanceof EntityImpl) {
                                    EntityImpl en = (EntityImpl) listener;
                                    if (en.getEntityCache().isBatchMode() && 
                                        en.isPreparedForDML()) {
                                        en.doRefreshAfterBatch(te);
                                    }
                                }
                            }
                        }
                        break;
                    }
                } while (true);
            } catch (Throwable thEx) {
                RuntimeException rtEx = null;

                try {

                    if (thEx instanceof RuntimeException) {
                        rtEx = (RuntimeException) thEx;
                    } else {
                        rtEx = new JboException(thEx);
                    }

                    // After the loops finish, lIdx equals the listener count, so a batch failure
                    // resets every entity; in abort mode only the entities before the failing one
                    // are reset.
                    if (mPostAll != POST_ALL_NO_RESET_ON_EXCEPTION) {
                        int postedUpto = lIdx;
                        for (int i = 0; i < postedUpto; i++) {
                            TransactionPostListener listener = listeners[i];
                            if (listener instanceof EntityImpl) {
                                ((EntityImpl) listener).handlePostChangesError();
                            }
                        }
                    }

                    // The failing entity, when lIdx still points at one, has its DML preparation
                    // cleared so it will be prepared again on the next post.
                    if (lIdx < listeners.length && (listeners[lIdx] instanceof EntityImpl)) {
                        ((EntityImpl) listeners[lIdx]).clearPrepareForDML();
                    }
                    // Decides in the finally block below whether the savepoint rollback is
                    // attempted.
                    isSQLRecoverableException = mSQLBuilder.isSQLRecoverableException(rtEx);
                } finally {
                    if (localSavePostState) {
                        if (!isSQLRecoverableException) {
                            rollbackToSavepoint();
                        } else {
                            if (Diagnostic.isOn())
                                Diagnostic.println("Skipping rollbackToSavepoint operation due to SQLRecoverableException.");
                            
                        }
                    }
                }
                //only set EO row for non-batch mode
                if (!batchMode && mPostAll == POST_ABORT_ON_FIRST_EXCEPTION &&
                    rtEx instanceof DMLException) {
                    DMLException dmlEx = (DMLException) rtEx;
                    if (dmlEx.getEntityRow() == null) {
                        dmlEx.setEntityRowHandle(listeners[lIdx].getTransPostHandle());
                        if (listeners[lIdx] instanceof Row) {
                            dmlEx.setEntityRow((Row) listeners[lIdx]);
                        }
                    }
                }
                throw (rtEx);
            } finally {
                // Batch state of every batch cache is reset whether posting succeeded or failed.
                if (batchEC != null) {
                    for (int i = 0; i < batchEC.length; i++) {
                        // just cleanup batch variables
                        batchEC[i].resetBatchVariables();
                    }
                }

            }
            ArrayList exceptionList = new ArrayList();
            // An entity is removed only when valid and not in post states 0, 2 or 3, and removes
            // itself through removeFromTransactionPostManager. Every entity is marked not posted.
            // View objects get afterPost and are removed when transient. Other listeners are
            // removed when transient.
            if (removeListeners) {
                boolean bRemove = false;
                for (int i = 0; i < listeners.length; i++) {
                    try {
                        TransactionPostListener listener = listeners[i];
                        bRemove = listener.isTransientTransactionPostListener();
                        if (listener instanceof EntityImpl) {
                            EntityImpl en = (EntityImpl) listener;
                            bRemove = en.isValid();
                            if (bRemove) {
                                switch (en.getPostState()) {
                                case 0:
                                case 2:
                                case 3:
                                    // entity stays in the post list to be reposted
                                    bRemove = false;
                                    LoggerUtil.logEntityPostState(en, 
                                                                  "Entity remains in the post list at the end of transaction post.", 
                                                                  "Entity to repost.");   
                                    break;
                                default:
                                    break;
                                }
                            }
                            if (bRemove) {
                                en.removeFromTransactionPostManager();
                                bRemove = false; // already been removed by removeFromTransactionPostManager()
                            }
                            ((EntityImpl) listener).setPostedToDB(false);
                        } else if (listener instanceof ViewObjectImpl) {
                            if (!((ViewObjectImpl) listener).isDead()) {
                                ((ViewObjectImpl) listener).afterPost(te);
                            }
                        }
                        if (bRemove) {
                            if (tplHash != null) {
                                tplHash.remove(new Integer(listener.getTransPostHandle()));
                            }
                            if (tpl != null) {
                                tpl.remove(listener);
                            }
                        }
                    } catch (JboException dae) {
                        exceptionList.add(dae);
                    }
                }
            }

            // Errors raised while removing listeners restore the temporary post state before
            // AfterPostException is thrown.
            if (exceptionList.size() != 0) {
                restoreTmpPostState();
                throw new AfterPostException((Exception[]) exceptionList.toArray(new Exception[exceptionList.size()]));
            }
        } finally {
            if (localSavePostState) {
                clearTmpPostState();
            }
        }
    }


    /**
     * Transient entities remove themselves through removeFromTransactionPostManager; other
     * transient listeners are removed here together with their handle entry.
     */
    private void removeTransientTransactionPostListeners() {
        synchronized (getTransLock()) {
            for (int i = mTransPostListeners.size() - 1; i >= 0; i--) {
                TransactionPostListener pl = (TransactionPostListener) mTransPostListeners.get(i);
                if (pl.isTransientTransactionPostListener()) {
                    if (pl instanceof EntityImpl) {
                        ((EntityImpl) pl).removeFromTransactionPostManager();
                    } else {
                        mTransPostListenerHash.remove(new Integer(pl.getTransPostHandle()));
                        mTransPostListeners.remove(i); // index value is decreasing, so this is safe
                    }

                }
            }
        }
    }

    /**
     * Removes transient listeners in reverse, lowering the transient count, clearing the dirty
     * flag when it reaches zero and calling afterRemove on each.
     */
    private void removeTransientTransactionListeners() {
        synchronized (getTransLock()) {
            TransactionEvent te = new TransactionEvent(this, this);
            for (int i = mTransListeners.size() - 1; i >= 0; i--) {
                TransactionListener l = (TransactionListener) mTransListeners.get(i);
                if (l.isTransientTransactionListener()) {
                    mTransListeners.remove(i);
                    if (mNumTransientTransListeners <= 0) {
                        Diagnostic.ASSERT(false, 
                                          "Num transient transaction listeners is about to go negative");
                    }
                    if (--mNumTransientTransListeners == 0) {
                        setDirty(false);
                    }
                    l.afterRemove(te);
                }
            }
        }
    }

    /**
     * A prefetch of -1 keeps the driver's default; failures become SQLStmtException 27124.
     */
    public Statement createStatement(int noRowsPrefetch) {
        Statement stmt = null;
        try {
            stmt = getSQLBuilder().createStatement(mjdbcConnection);
            if (JDBCInteract.mDoTrace)
                JDBCInteract.createStatement();
            if (noRowsPrefetch != -1)
                mSQLBuilder.doStatementSetRowPrefetch(stmt, noRowsPrefetch);
            return stmt;
        }

        catch (SQLException sqlex) {
            if (Diagnostic.isOn())
                Diagnostic.println("DBTransactionImpl.createStatement failed...");
            if (Diagnostic.isOn())
                Diagnostic.printStackTrace(sqlex);
            throw new SQLStmtException(CSMessageBundle.class, "27124", "", sqlex);
        }
    }

    /**
     * Same prefetch rule as createStatement; on failure a statement already created is closed
     * before SQLStmtException 27123 is thrown.
     */
    public CallableStatement createCallableStatement(String sqlText, int noRowsPrefetch) {
        java.sql.CallableStatement stmt = null;
        try {
            stmt = getSQLBuilder().prepareCall(mjdbcConnection, sqlText);
            if (JDBCInteract.mDoTrace)
                JDBCInteract.prepareCall(sqlText);
            if (noRowsPrefetch != -1)
                mSQLBuilder.doStatementSetRowPrefetch(stmt, noRowsPrefetch);
            return stmt;
        }

        catch (SQLException sqlex) {
            try {
                if (stmt != null) {
                    stmt.close();
                    if (JDBCInteract.mDoTrace)
                        JDBCInteract.closeStmt(stmt);
                }
            }

            catch (SQLException ex) {
            }

            if (Diagnostic.isOn())
                Diagnostic.println("DBTransactionImpl.createCallableStatement failed...");
            if (Diagnostic.isOn())
                Diagnostic.printStackTrace(sqlex);
            throw new SQLStmtException(CSMessageBundle.class, "27123", sqlText, sqlex);
        }
    }

    /**
     * Unlike the two methods above, the prefetch value is applied even when it is -1; a failure
     * closes any created statement and throws SQLStmtException 27122.
     */
    @Override
    public PreparedStatement createPreparedStatement(String sqlText, int noRowsPrefetch) {
        PreparedStatement stmt = null;
        try {
            stmt = getSQLBuilder().prepareStatement(mjdbcConnection, sqlText);
            if (JDBCInteract.mDoTrace)
                JDBCInteract.prepareStatement(sqlText);
            mSQLBuilder.doStatementSetRowPrefetch(stmt, noRowsPrefetch);
            return stmt;
        }

        catch (SQLException sqlex) {
            try {
                if (stmt != null) {
                    stmt.close();
                    if (JDBCInteract.mDoTrace)
                        JDBCInteract.closeStmt(stmt);
                }
            }

            catch (SQLException ex) {
            }

            if (Diagnostic.isOn())
                Diagnostic.println("DBTransactionImpl.createPreparedStatement failed...");
            if (Diagnostic.isOn())
                Diagnostic.printStackTrace(sqlex);
            throw new SQLStmtException(CSMessageBundle.class, "27122", sqlText, sqlex);
        }
    }

    /**
     * Returns the update count, or -1 when the command produced a result set. Null or empty
     * commands are rejected. A failure closes the statement and goes to the SQL builder's handler;
     * if that handler returns, -1 is returned. The statement is not counted by the resource
     * manager.
     */
    public int executeCommand(String command) {
        Statement stmt = null;
        int noRowsAffected = -1;
        if (command == null || command.length() == 0) {
            throw new InvalidParamException(MTH_executeCommand, "command", 
                                            null, "null command not allowed");
        }

        stmt = createStatement(1);
        if (JDBCInteract.mDoTrace)
            JDBCInteract.createStatement();

        getSQLBuilder().doStatementSetBindingStyleDefault(stmt);

        try {
            if (!stmt.execute(command))
                noRowsAffected = stmt.getUpdateCount();
            if (JDBCInteract.mDoTrace)
                JDBCInteract.executeUpdate(stmt, command);
            stmt.close();
            if (JDBCInteract.mDoTrace)
                JDBCInteract.closeStmt(stmt);
            stmt = null;
        }

        catch (SQLException sqlex) {
            try {
                if (stmt != null) {
                    stmt.close();
                    if (JDBCInteract.mDoTrace)
                        JDBCInteract.closeStmt(stmt);
                }
            }

            catch (SQLException sx) {
            }

            if (Diagnostic.isOn())
                Diagnostic.println("DBTransactionImpl.executeCommand failed...");
            if (Diagnostic.isOn())
                Diagnostic.printStackTrace(sqlex);
            SQLStmtException sqlStmtEx =
                new SQLStmtException(CSMessageBundle.class, "27121", command, sqlex);
            mSQLBuilder.handleSQLException(sqlStmtEx);
        }
        return noRowsAffected;
    }

    /**
     * Instantiates the dump class, QueryDumpTab by default; a non-null result from initialize is
     * returned without running the query. The query is checked only after that, then executed with
     * a prefetch of 10. When it yields no result set, null is passed to dumpQueryResult.
     */
    public String dumpQueryResult(String query, String dumpClassName, String[] data) {
        if (dumpClassName == null || dumpClassName.length() == 0) {
            dumpClassName = "oracle.jbo.server.QueryDumpTab";
        }
        String retVal = null;
        QueryDump qDump = null;
        try {
            qDump = (QueryDump) JBOClass.forName(dumpClassName).newInstance();
            retVal = qDump.initialize(query, data);
            if (retVal != null) {
                return retVal;
            }
        } catch (Exception ex) {
            if (Diagnostic.isOn())
                Diagnostic.println("DBTransactionImpl.dumpQueryResult failed...");
            if (Diagnostic.isOn())
                Diagnostic.printStackTrace(ex);
            throw new SQLStmtException(CSMessageBundle.class, "27120", query, ex);
        }

        Statement stmt = null;
        ResultSet rslt = null;
        if (query == null || query.length() == 0) {
            throw new InvalidParamException(MTH_dumpQueryResult, 
                                            "query", null, "null query not allowed");
        }
        stmt = createStatement(10);

        getSQLBuilder().doStatementSetBindingStyleDefault(stmt);

        try {
            if (stmt.execute(query))
                rslt = stmt.getResultSet();
            retVal = qDump.dumpQueryResult(rslt, data);
            rslt.close();
            stmt.close();
            return retVal;
        } catch (Exception ex) {
            try {
                if (rslt != null)
                    rslt.close();
                if (stmt != null)
                    stmt.close();
            }

            catch (SQLException xe) {
            }

            if (Diagnostic.isOn())
                Diagnostic.println("DBTransactionImpl.dumpQueryResult failed...");
            if (Diagnostic.isOn())
                Diagnostic.printStackTrace(ex);
            throw new SQLStmtException(CSMessageBundle.class, "27120", query, ex);
        }
    }

    /**
     * Modes are 0 (none), 1 (pessimistic), 2 (optimistic) and 3 (optupdate), as processProperties
     * maps them.
     */
    public int getLockingMode() {
        return mLockingMode;
    }

    /**
     * Any other value throws IllegalArgumentException and leaves the current mode in place.
     */
    public void setLockingMode(int mode) {
        if ((mode != 1) && 
            (mode != 2) && 
            (mode != 3) && 
            (mode != 0)) {
            throw new IllegalArgumentException();
        }
        mLockingMode = mode;
    }

    /**
     * Read-only lookup keyed by the given definition's full name; unlike findEntityCache it
     * neither substitutes a customizer nor creates a cache.
     */
    public EntityCache lookupEntityCache(EntityDefImpl source) {
        String name = source.getFullName();
        return (EntityCache) mRowCache.get(name);
    }

    /**
     * Resolves the published definition customizer first, so the cache is keyed and initialized
     * for the customized definition, and creates the cache on first use.
     */
    public EntityCache findEntityCache(EntityDefImpl source) {
        // use the published def customizer, if there is one
        MetaObject defCustomizer = source.lookupPublishedDefCustomizer();
        if (defCustomizer != null) {
            source = (EntityDefImpl) defCustomizer;
        }
        String name = source.getFullName();
        EntityCache sc = (EntityCache) mRowCache.get(name);
        if (sc == null) {
            sc = (EntityCache) JBOClass.newInstance(source.getCollClass());
            // The cache is stored in the map before init runs, so a lookup during init finds the
            // same instance.
            mRowCache.put(name, sc);
            sc.init(this, source);

            // Restore (re-register) any Entity Listeners saved when this
            // entity cache was individually removed.
            Object listeners = (mSavedEntityCacheListeners != null) ? 
                mSavedEntityCacheListeners.remove(name) : null;
            if (listeners != null) {
                sc.restoreListeners(listeners);
                // The saved-listener map is dropped once its last entry is restored.
                if (mSavedEntityCacheListeners.size() == 0) {
                    mSavedEntityCacheListeners = null;
                }
            }

        }
        return sc;
    }


    /**
     * gets the entity row cache for a given entity definition.  null is
     * returned if the row cache for the given entity definition cannot
     * be found
     */
    public EntityCache getEntityCache(EntityDefImpl source) {
        String name = source.getFullName();
        return (EntityCache) mRowCache.get(name);
    }

    /**
     * removes the Entity Row Cache for the given entitydef.
     */
    public void removeEntityCache(EntityDefImpl source) {
        String name = null;
        if (source != null) {
            name = source.getFullName();
        }
        removeEntityCacheByName(name);
    }

    /**
     * removes the Entity Row Cache for the given entityDefName
     */
    public void removeEntityCacheByName(String name) {
        removeEntityCacheByName(name, true);
    }

    /** 
     * Removes ALL entity caches 
     */
    void removeEntityCachesForReset() {
        removeEntityCacheByName(null, false);
    }

    /**
     * First clears the cache with a check, which throws when it holds modified rows unless
     * compatibility mode rolls back. A null name removes every cache through the one-argument
     * overload, which saves listeners. Saved listeners are restored by findEntityCache; the map's
     * initial capacity is three times the remaining caches, at least 20, so 10 caches give 30.
     */
    private void removeEntityCacheByName(String name, boolean manageListeners) {
        clearEntityCache(name);
        if (name == null) {
            ArrayList arr = new ArrayList(mRowCache.keySet());
            Iterator iter = arr.iterator();
            while (iter.hasNext()) {
                name = (String) iter.next();
                removeEntityCacheByName(name);
            }
        } else {
            // preserve any entity change listeners before removing the owning entity cache.
            EntityCache entityCache = (EntityCache) mRowCache.get(name);
            mRowCache.remove(name);

            if (mBatchStmtOwners != null) {
                // kill a possible batchmode setting
                mBatchStmtOwners.remove(name);
            }
            if (manageListeners) {
                Object savedListeners = entityCache.saveListeners();
                if (savedListeners != null) {
                    if (mSavedEntityCacheListeners == null) {
                        int initCap = (mRowCache.size() * 3);
                        mSavedEntityCacheListeners =
                                new HashMap<String, Object>((initCap < 20) ? 20 : initCap);
                    }
                    mSavedEntityCacheListeners.put(name, savedListeners);
                }
            }
        }
    }

    /**
     * A null or empty name clears every cache in sorted name order. With withCheck, a cache
     * holding modified rows throws InvalidOperException 25303 unless the MetaObjectManager reports
     * 323 compatibility, in which case the whole transaction is rolled back first.
     */
    void clearECacheWithCheck(final String entityName, boolean withCheck, boolean forTransaction) {
        if (entityName == null || entityName.length() == 0) {
            String[] names = (String[])mRowCache.keySet().toArray(new String[mRowCache.keySet().size()]);
            Arrays.sort(names);
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                if (name != null) {
                    clearECacheWithCheck(name, withCheck, forTransaction);
                }
            }
        } else {
            EntityCache eCache = (EntityCache)mRowCache.get(entityName);
            if (withCheck) {
                // a cache with pending modifications may not be cleared,
                // unless in 3.2.3 compatibility mode where the transaction is rolled back
                if (eCache != null && eCache.getModifiedRows() != null && 
                    eCache.getModifiedRows().size() > 0) {
                    if (!MetaObjectManager.getSingleton().is323Compatible()) {
                        throw new InvalidOperException(CSMessageBundle.class, "25303", 
                                                       new Object[] { entityName });
                    }
                    rollback();
                }            
            }
            if (eCache != null) {
                clearEntityCacheInternal(eCache,true, forTransaction);
            }
        }

    }

    /**
     * Clears every entity cache without touching view object caches and without sending
     * clear-cache events.
     */
    void clearEntityCachesForResetState() {
        Iterator enumeration = mRowCache.values().iterator();
        while (enumeration.hasNext()) {
            EntityCache entityCache = (EntityCache) enumeration.next();
            clearEntityCacheInternal(entityCache, false, false);
        }
    }

    /**
     * View object caches of the active modules are cleared before the entity cache itself. In a
     * shared transaction a clear that is not part of commit or rollback also sends an
     * EntityClearCacheEvent to the current session and queues it for the others.
     */
    private void clearEntityCacheInternal(EntityCache eCache, boolean clearViewCache, boolean forTransaction) {
        if (eCache != null) {
            String entityName = eCache.getEntityDef().getFullName();
            if (Diagnostic.isOn())
                Diagnostic.println("Clearing EO cache for " + entityName);
            if (clearViewCache) {
                Set<ApplicationModuleImpl> amImpls = getActiveApplicationModuleImpls();
                if (amImpls != null) {
                    for (ApplicationModuleImpl am : amImpls) {
                        am.doClearVOCaches(entityName, true, forTransaction);
                    }
                }
            }
            eCache.clearCache();
            if (clearViewCache) {
                if (isShared() && !forTransaction) {
                    sendOrQueueEventForSharedTrans((HashMap)mViewClearCacheListeners, new EntityClearCacheEvent(this, entityName));
                }
            }            
        }
    }


    // see DBTransactionImpl.removeEntityCacheByName
    public void clearEntityCache(String entityName) {
        // Checks for pending modifications and is not treated as commit or rollback clearing.
        clearECacheWithCheck(entityName, true,false);
    }


    // ---------------------------- Validation Listener methods ----------------------------------------------

    public void addToValidationListeners(ValidationListener entity) {
        if (mValidationListeners.get(entity) == null) {
            mValidationListeners.put(entity, new Integer(mValidationListenerList.size()));
            mValidationListenerList.add(entity);
        }
    }

    /**
     * The slot is nulled rather than removed so other stored indexes stay valid; when the last
     * listener goes both structures are replaced, dropping the accumulated null slots.
     */
    void removeFromValidationListeners(ValidationListener entity) {
        Integer indx = (Integer) (mValidationListeners.remove(entity));
        if (indx != null) {
            if (mValidationListeners.size() == 0) {
                mValidationListeners = new HashMap(20);
                mValidationListenerList = new ArrayList(20);
            } else {
                mValidationListenerList.set(indx.intValue(), null);
            }
        }
    }

    // JboTransValidationManager Interface

    public JboTransValidationManager getTransValidationManager() {
        // Non-null only while validate() is running.
        return mTransValidationManager;
    }

    public HashMap getTransValidations() {
        return mTransValidations;
    }

    public ArrayList getTransValidationList() {
        return mTransValidationList;
    }

    public JboTransAttrValidationManager getTransAttrValidationManager() {
        return this;
    }

    public HashMap getTransAttrValidations() {
        return mTransAttrValidations;
    }

    public ArrayList getTransAttrValidationList() {
        return mTransAttrValidationList;
    }

    boolean isTransAttrValPending(EntityImpl ent) {
        return mTransAttrValidationEOMap.containsKey(ent);
    }

    /**
     * Keeps one context per source, compared by identity; the first context registered for a
     * source wins and later ones are ignored.
     */
    public void putTransValEntry(JboTransValidatorInterface validator,
                                 JboValidatorContext valCtx) {
        ArrayList arr = (ArrayList) mTransValidations.get(validator);
        if (arr == null) {
            arr = new ArrayList(10);
            mTransValidations.put(validator, arr);
            mTransValidationList.add(validator);
        }
        // add the context only once per source
        boolean found = false;
        for (int i = 0; !found && i < arr.size(); i++) {
            JboValidatorContext tmpValCtx = (JboValidatorContext) arr.get(i);
            if (tmpValCtx.getSource() == valCtx.getSource()) {
                found = true;
            }
        }
        if (!found)
            arr.add(valCtx);
    }

    /**
     * Unlike putTransValEntry, a newer context replaces the older one for the same source. Only a
     * new source is recorded in mTransAttrValidationEOMap, which isTransAttrValPending reads.
     */
    public void putTransAttrValEntry(JboTransValidatorInterface validator,
                                     JboValidatorContext valCtx) {
        ArrayList arr = (ArrayList) mTransAttrValidations.get(validator);
        Object data = valCtx.getSource();
        if (arr == null) {
            arr = new ArrayList(10);
            mTransAttrValidations.put(validator, arr);
            mTransAttrValidationList.add(validator);
        } else {
            // Only one validation context per validator and source is kept.
            for (int i = 0, size = arr.size(); i < size; i++) {
                Object src = ((JboValidatorContext) arr.get(i)).getSource();
                if (src == data) {
                    // replace the context of the same source with the newer one
                    arr.set(i, valCtx);
                    return;
                }
            }
        }
        mTransAttrValidationEOMap.put(data, null);
        arr.add(valCtx);

    }


    /**
     * Runs entity-level validation listeners, then transaction-level and attribute-level
     * validators in batches, and removes from the pending list every source that came out valid.
     * Entity validations always clear at the end; attribute validations clear only on success.
     */
    @Override
    public void validate() {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                ValidationListener vl = null;
                JboTransValidatorInterface val = null;

                TransactionEvent te = new TransactionEvent(this, this);
                LoggerUtil.logTransactionValidateBegin(this, mValidationListenerList.size());


                Set<ApplicationModuleImpl> amImpls = getActiveApplicationModuleImpls();
                if (amImpls != null) {
                    for (ApplicationModuleImpl am : amImpls) {
                        // Each active module is told validation is starting; afterValidate is
                        // called for the same set in the finally block.
                        am.beforeValidate(te);
                    }
                }
                try {
                    mTransValidationManager = this;
                    if (!mDeferValidation) {
                        // The size is re-read each pass, so listeners added during validation are
                        // visited in the same loop, and removals null slots so none is skipped.
                        for (int j = 0; j < mValidationListenerList.size(); j++) {
                            vl = (ValidationListener) mValidationListenerList.get(j);
                            if (vl != null) {
                                vl.validate();
                                if (vl.isValid()) {
                                    removeFromValidationListeners(vl);
                                }
                            }
                        }
                    } else {


                        // In bundled mode each failure is collected and the loop continues; all
                        // failures are thrown together as a TxnValException.
                        ArrayList al = null;
                        for (int j = 0; j < mValidationListenerList.size(); j++) {
                            vl = (ValidationListener) mValidationListenerList.get(j);
                            if (vl != null) {

                                try {
                                    vl.validate();
                                    if (vl.isValid()) {
                                        removeFromValidationListeners(vl);
                                    }
                                } catch (JboException e) {
                                    if (al == null) {
                                        al = new ArrayList();
                                    }
                                    al.add(e);
                                }
                            }
                        }
                        if (al != null) {
                            throw new TxnValException(al);
                        }
                    }
                    // Note: do this even when bundled exception mode = false. 
                    if (mTransValidationList.size() > 0 || 
                        mTransAttrValidationList.size() > 0) {

                        HashMap forceReValMap = new HashMap();
                        HashMap valObjMap = new HashMap();
                        // A copy of both validator lists, entity-level first, so validators
                        // registered during validateMany do not change the iteration.
                        ArrayList combinedTransValList = getCombinedTransValList();
                        // loop over each element of the validation list
                        for (int j = 0; j < combinedTransValList.size(); j++) {
                            val = (JboTransValidatorInterface) combinedTransValList.get(j);
                            ArrayList valCtxs = getTransValContexts(val);

                            // mark all the sources as being in transaction validation
                            for (int j2 = 0; j2 < valCtxs.size(); j2++) {
                                // Sources are flagged as in transaction validation before
                                // validateMany; an entity that loses the flag during validation is
                                // forced to validate again below.
                                Object src = ((JboValidatorContext) valCtxs.get(j2)).getSource();
                                if (src instanceof EntityImpl) {
                                    ((EntityImpl) src).setInTxnValidation();
                                }
                            }

                            try {
                                val.validateMany(valCtxs);
                            }
                            catch (ValidationException rve) {
                                // mark all the entities of this validator as invalid
                                for (int j2 = 0; j2 < valCtxs.size(); j2++) {
                                    Object src = ((JboValidatorContext) valCtxs.get(j2)).getSource();
                                    if (src instanceof EntityImpl) {
                                        ((EntityImpl) src).setInvalid();
                                    }
                                }
                                throw rve;
                            }
                        }
                        // loop again on all validators to collect the validated objects in the map
                        for (int j1 = 0; j1 < combinedTransValList.size(); j1++) {
                            val = (JboTransValidatorInterface) combinedTransValList.get(j1);
                            ArrayList valCtxs = getTransValContexts(val);
                            for (int j2 = 0; j2 < valCtxs.size(); j2++) {
                                Object src = ((JboValidatorContext) valCtxs.get(j2)).getSource();
                                valObjMap.put(src, null);
                                if (src instanceof EntityImpl && 
                                    !((EntityImpl) src).isInTxnValidation()) {
                                    forceReValMap.put(src, null);
                                }
                            }
                        }
                        if (valObjMap.size() > 0) {
                            Set valObjSet = valObjMap.keySet();
                            Object[] valObjs = valObjSet.toArray();
                            for (int j1 = 0; j1 < valObjs.length; j1++) {
                                Object src = valObjs[j1];
                                EntityImpl eo = null;
                                boolean validEntity = true;
                                if (src instanceof ValidationListener) {
                                    if (src instanceof EntityImpl) {
                                        eo = (EntityImpl) src;
                                        // An entity still in transaction validation but with
                                        // validation listeners of its own (invalid children) is
                                        // marked unvalidated and kept pending; an entity with
                                        // neither is marked validated and re-added to the
                                        // transaction manager.
                                        if (forceReValMap.containsKey(src) || eo.hasValidationListeners()) {
                                            if (eo.isInTxnValidation()) {
                                                // master has invalid children: validate it again
                                                if (Diagnostic.isOn()) {
                                                    Diagnostic.println("TransactionValidation: Will loop for master validation again as this master has invalid children\n" + 
                                                                           "type:" + 
                                                                           eo.getEntityDef().getFullName());                                               
                                                    
                                                }
                                                eo.setValidated(false);
                                                validEntity = false;
                                            }
                                        } else {
                                            if (eo.isInTxnValidation()) {
                                                eo.setValidated(true);
                                                eo.addToTransactionManager(true);
                                            } else {
                                                if (Diagnostic.isOn()) {
                                                    Diagnostic.println("Entity:" + 
                                                        eo.getAttribute(0) + " of type:" + eo.getEntityDef().getName() + " is invalid after transaction validation.");
                                                }
                                            }
                                        }
                                    }
                                    // A source is dropped from pending validation only when it is
                                    // not forced to revalidate and stayed valid; an entity is also
                                    // removed from its containing entity's listeners.
                                    if (!forceReValMap.containsKey(src) && validEntity) {
                                        removeFromValidationListeners((ValidationListener) src);
                                        if (eo != null && eo.getContainer() instanceof EntityImpl) {
                                            ((EntityImpl) eo.getContainer()).removeFromValidationListeners(eo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JboException je) {
                    throw je;
                }


                catch (Exception e) {
                    // Diagnostics only: builds a name of the validator being processed for the log
                    // line; failures while naming it are ignored.
                    if (Diagnostic.isOn()) {
                        String det = "";
                        try {
                            if (val != null) {
                                if (val instanceof AbstractValidator) {
                                    det = ((AbstractValidator) val).getName();
                                } else if (val instanceof JboValidatorHints) {
                                    det = ((JboValidatorHints) val).getName();
                                } else {
                                    det = val.toString();
                                }
                            } else if (vl != null) {
                                vl.toString();
                            }
                        } catch (Exception e1) {
                            ; // just debugging
                        }
                        if (Diagnostic.isOn()) {
                            Diagnostic.println("Unexpected exception in validate() while processing " + 
                                               det);
                        }
                    }
                    // Exceptions other than JboException are wrapped so callers only see
                    // JboException subclasses.
                    throw new JboException(e);
                } finally {
                    LoggerUtil.logTransactionValidateEnd(mValidationListenerList.size());
                    mTransValidationManager = null;
                    mTransValidations.clear();
                    mTransValidationList.clear();
                    if (amImpls != null) {
                        for (ApplicationModuleImpl am : amImpls) {
                            am.afterValidate(te);
                        }
                    }
                    // Every pending entity loses its transaction-level pending flag, and any still
                    // flagged as in transaction validation is marked unvalidated, so the next call
                    // validates it again.
                    if (mValidationListenerList != null) {
                        for (int i = 0; i < mValidationListenerList.size(); i++) {
                            Object listener = mValidationListenerList.get(i);
                            if (listener instanceof EntityImpl) {
                                EntityImpl eo = (EntityImpl) listener;
                                eo.setTransLevelValPending(false);
                                if (eo.isInTxnValidation()) {
                                    eo.setValidated(false);
                                }
                            }
                        }
                    }
                }
                // Reached only when validation did not throw, so after a failure the
                // attribute-level validations stay pending for the next call.
                mTransAttrValidations.clear();
                mTransAttrValidationList.clear();
                mTransAttrValidationEOMap.clear();
            }
        }
    }

    public void setValidationThreshold(int count) {
        // Values below 1 become 1, so setValidationThreshold(0) still allows one validation pass.
        mValidationThreshold = (count > 0) ? count : 1;
    }

    boolean applyValidationThreshold() {
        return mApplyValidationThreshold;
    }

    public int getValidationThreshold() {
        return mValidationThreshold;
    }

    public void setPostThreshold(int count) {
        // Values below 1 become 1, so at least one post round runs.
        mPostThreshold = (count > 0) ? count : 1;
    }

    public int getPostThreshold() {
        return mPostThreshold;
    }

    public int getBatchPostExceptionThreshold() {
        return mBatchPostThreshold;
    }

    public void setBatchPostExceptionThreshold(int count) {
        // Negative values become 0, which means no limit on collected post errors.
        mBatchPostThreshold = (count > 0) ? count : 0;
    }

    /**
     * True as soon as any transient post listener is registered.
     */
    private boolean hasTransientTransactionPostListeners() {
        synchronized (getTransLock()) {
            for (int i = 0; i < mTransPostListeners.size(); i++) {
                TransactionPostListener pl = (TransactionPostListener) mTransPostListeners.get(i);
                if (pl.isTransientTransactionPostListener()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True while transient listeners wait to be posted or validation listeners wait to become
     * valid; the commit loops run until this is false or the post threshold is used up.
     */
    boolean hasObjectsToPost() {
        return hasTransientTransactionPostListeners() || (mValidationListeners.size() > 0);
    }

    @Override
    public boolean isDirty() {
        return mIsDirty;
    }

    private void setDirty(boolean dirty) {
        mIsDirty = dirty;
    }

    void updateStateId() {
        // Advanced by sendOrQueueEventForSharedTrans each time an event goes out to
        // shared-transaction listeners.
        mStateId++;
    }

    long getStateId() {
        return mStateId;
    }
    void setStateId(long stateId) {
        mStateId = stateId;
    }

    /**
     * Caches are sorted with the EntityCache comparator so the dump order does not depend on
     * HashMap iteration order.
     */
    public void dumpEntityCaches(Writer out) {
        ArrayList al = new ArrayList();
        Iterator e = mRowCache.values().iterator();
        while (e.hasNext()) {
            al.add(e.next());
        }
        Collections.sort(al, EntityCache.getComparator());


        for (int i = 0; i < al.size(); i++) {
            ((EntityCache) al.get(i)).dump(out);
        }
    }


    /**
     * Called by JDBCResourceManager when capacity runs low: asks every entity cache and every
     * live, non-transient view object to close statements they no longer use.
     */
    private void closeFreedStatements() {
        synchronized (getTransLock()) {
            if (Diagnostic.isOn())
                Diagnostic.println("Closing freed statements...");
            Iterator enumeration = mRowCache.values().iterator();
            while (enumeration.hasNext()) {
                EntityCache entityCache = (EntityCache) enumeration.next();
                entityCache.closeFreeStatements();
            }

            TransactionListener[] listeners = (TransactionListener[])
                                               mTransListeners.toArray(new TransactionListener[mTransListeners.size()]);
            for (int i = 0; i < listeners.length; i++) {
                if (!listeners[i].isTransientTransactionListener() && 
                    (listeners[i] instanceof ViewObjectImpl)) {
                    if (!((ViewObjectImpl) listeners[i]).isDead()) {
                        ((ViewObjectImpl) listeners[i]).closeFreedStatements();
                    }
                }
            }
        }
    }


    /**
     * With forAM null, every view object's statements are closed; otherwise only those whose root
     * module is forAM. Entity cache statements are closed in both cases. The released resources
     * are drained last, which needs mJDBCResourceManager to exist.
     */
    private void closeStatements(ApplicationModule forAM) {
        synchronized (getTransLock()) {
            Iterator enumeration = mRowCache.values().iterator();
            while (enumeration.hasNext()) {
                EntityCache entityCache = (EntityCache) enumeration.next();
                entityCache.closeStatements();
            }

            TransactionListener[] listeners = (TransactionListener[]) mTransListeners.toArray(new TransactionListener[mTransListeners.size()]);
            for (int i = 0; i < listeners.length; i++) {
                if (!listeners[i].isTransientTransactionListener() && 
                    (listeners[i] instanceof ViewObjectImpl)) {
                    ViewObjectImpl vo = (ViewObjectImpl) listeners[i];
                    if (!vo.isDead()) {
                        if (forAM == null || vo.getRootApplicationModule() == forAM) {
                            vo.closeStatements();
                        }
                    }
                }
            }
            mJDBCResourceManager.closeReleasedResources();
        }
    }


    /**
     * Prints capacity and open count, then the cursor usage of each entity cache used by the
     * module's view objects; definitions are de-duplicated and caches not yet created are skipped.
     */
    public void showCursorUsage(Writer out) {
        PrintWriter pw = new PrintWriter(out, true);
        pw.println("Number of max cursors: " + mJDBCResourceManager.capacity());
        pw.println("Number of open cursors: " + mJDBCResourceManager.size());
        ViewObject[] views = getTxnApplicationModuleImpl().getViewObjects();
        ArrayList defs = new ArrayList();
        for (int i = 0; i < views.length; i++) {
            EntityDefImpl[] eDefs = ((ViewObjectImpl) views[i]).getViewDef().getEntityDefs();
            for (int j = 0; j < eDefs.length; j++) {
                if (!defs.contains(eDefs[j])) {
                    defs.add(eDefs[j]);
                }
            }
        }

        for (int i = 0; i < defs.size(); i++) {
            String name = ((EntityDefImpl) defs.get(i)).getFullName();
            EntityCache cache = (EntityCache) mRowCache.get(name);
            if (cache != null) {
                pw.println("+++++ " + name + " +++++");
                cache.showCursorUsage(out);
            }
        }
    }


    /**
     * Without a handler only the dirty flag and the state change; with one, the handler commits on
     * the main connection first, and its exception leaves the transaction dirty.
     */
    protected void doCommit() {
        if (mTxnHandler != null) {
            mTxnHandler.handleCommit(mjdbcConnection, false);
        }
        setDirty(false);

        transitionToState(STATE_ENDTRANSACTION);
    }

    /**
     * The handler is called only when a connection exists, but the state always moves to
     * ENDTRANSACTION, which transitionToState ignores when the transaction is closed.
     */
    protected void doRollback() {
        if (mTxnHandler != null && mjdbcConnection != null) {
            mTxnHandler.handleRollback(mjdbcConnection, false);
        }
        transitionToState(STATE_ENDTRANSACTION);
    }

    /**
     * Every connect and connectToDataSource overload here throws AlreadyConnectedException;
     * connection details are supplied through the constructors instead.
     */
    public void connect(Connection sqlConnection) {
        throw new AlreadyConnectedException();
    }
    
    public void connect(String url) {
        throw new AlreadyConnectedException();
    }

    @Override
    public void connect(String url, Properties info) {
        throw new AlreadyConnectedException();
    }
    
    public void connect(String url, String user, String password) {
        throw new AlreadyConnectedException();
    }

    public void connectToDataSource(String nsUrl, String nsUser, String nsPasswd, String dsUrl) {
        throw new AlreadyConnectedException();
    }

    public void connectToDataSource(String nsUrl, String nsUser, String nsPasswd, String dsUrl, String user, String passwd) {
        throw new AlreadyConnectedException();
    }

    public void connectToDataSource(DataSource ds, boolean isJTAbased) {
        throw new AlreadyConnectedException();
    }

    public void connectToDataSource(DataSource ds, String user, String passwd, boolean isJTAbased) {
        throw new AlreadyConnectedException();
    }

    public void connectToDataSource(Hashtable env, String dsName, String user, String passwd, boolean isJTABased){
        throw new AlreadyConnectedException();
    }

    public void connectToDataSource(Hashtable env, String dsName, boolean isJTABased) {
        throw new AlreadyConnectedException();
    }

    /**
     * Builds metadata from the user (falling back to the "user" entry of the Properties), the URL
     * and the data source hash code as a string, then pushes the user's time zone to the database
     * session. With no connection, the metadata becomes null.
     */
    void refreshConnectionMetadata() {
        if (mjdbcConnection != null) {
            String dataSourceId = null;
            if (mConnectionCredentials.mDataSource != null) {
                dataSourceId = String.valueOf(mConnectionCredentials.mDataSource.hashCode());
            }
            String user = mConnectionCredentials.mjdbcUser;
            if (user == null || user.length() <= 0) {
                if(mConnectionCredentials.mjdbcInfo != null) {
                    user = (String) mConnectionCredentials.mjdbcInfo.get("user");
                }
            }
            mjdbcConnectionMetadata =
                    new ConnectionMetadata(user, mConnectionCredentials.mjdbcURL,
                                           dataSourceId);
            // set the session timezone to the user's timezone
            TimeZone userTZ = null;
            LocaleContext localeCtx = getSession().getLocaleContext();
            if (localeCtx != null)
            userTZ = localeCtx.getUserTimeZone();
            if (userTZ != null)
            getSQLBuilder().setSessionTimeZone(mjdbcConnection, userTZ.getID());
        } else {
            mjdbcConnectionMetadata = null;
        }
    }

    @Override
    public ConnectionMetadata getConnectionMetadata() {
        return mjdbcConnectionMetadata;
    }


    /**
     * With a connection and the connected flag set, the database is pinged unless the failover
     * setting is "false", and the result replaces the cached flag. Example: a dead connection
     * returns false and later isConnected(false) also returns false.
     */
    public boolean isConnected() {
        boolean connected = mjdbcConnection != null && mIsConnected;
        Hashtable env = null;
        if (mCallback != null) {
            env = mCallback.getSession().getEnvironment();
        }
        String connectFailover = PropertyMetadata.ENV_BC4J_CONNECT_FAILOVER.getProperty(env, true);
        if (connected && !"false".equals(connectFailover)) {
            connected = getSQLBuilder().isConnectionAlive(mjdbcConnection);
            mIsConnected = connected;
        }
        return connected;
    }

    /**
     * In a shared transaction, returns without disconnecting while another recorded module is
     * still connected. Otherwise either passivates and closes, keeping state, or resets the module
     * and closes, dropping the shared metadata object and telling every module the transaction is
     * gone.
     */
    public void disconnect(boolean retainState) {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                if (isShared() && mReferencingAMInfo.size() > 1) {
                    Iterator iterator = mReferencingAMInfo.values().iterator();
                    ReferencingAMInfo info;
                    
                    while (iterator.hasNext()) {
                        info = (ReferencingAMInfo) iterator.next();
                        if (info.mIsConnected) {
                            return;
                        }
                    }
                }
                // Cleared so isEventsDisabled re-reads the setting after reconnecting.
                mEventsDisabled = null;
                if (retainState) {
                    // Passivate to retain state before the hard disconnection.
                    // Temporary lobs are not cleared within a service request.
                    if (!ADFContext.hasCurrent() || 
                        !ADFContext.getCurrent().isInServiceRequest()) {
                        Iterator e = mRowCache.values().iterator();
                        while (e.hasNext()) {
                            ((EntityCache) e.next()).clearTemporaryLobs();
                        }
                    }
                    // Query collections are disconnected before the connection state is passivated
                    // and the connection closed; with disconnect disabled, an open result set
                    // makes this throw JboException 25224.
                    disconnectApplicationModule(null);
                    mCallback.passivateConnectionState(null);
                    closePCollManager(1);
                    closeTransaction();
                } else {
                    ApplicationModuleImpl am = mCallback;
                    getTransactionState();
                    int resetFlags = 80;
                    // Module state is reset before the connection is closed.
                    am.resetState(resetFlags);
                    transitionToState(STATE_ENDTRANSACTION);
                    try {
                        closeTransaction();
                    } finally {
                        if (isShared()) {
                            MetaObjectManager.removeMetaObject(ApplicationModuleImpl.generateSharedTransMOMName(getSharedTransactionName()));
                        }   
                        
                        final Set<ApplicationModuleImpl> amImpls = getAllApplicationModuleImpls();
                        if (amImpls != null) {
                            for (final ApplicationModuleImpl amImpl: amImpls) {
                                amImpl.txnRemoved(this);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks live, non-transient view objects of forAM, or of every module when forAM is null,
     * disconnecting their query collections when bit 1 of the disconnect level is set. For a given
     * module its statements are closed and its referencing entry, which must exist, is marked
     * disconnected.
     */
    void disconnectApplicationModule(ApplicationModuleImpl forAM) {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                TransactionListener[] listeners = (TransactionListener[]) mTransListeners.toArray(new TransactionListener[mTransListeners.size()]);
                for (int i = 0; i < listeners.length; i++) {
                    if (!listeners[i].isTransientTransactionListener() && 
                        (listeners[i] instanceof ViewObjectImpl)) {
                        ViewObjectImpl vo = (ViewObjectImpl) listeners[i];
                        if (!vo.isDead()) {
                            if (forAM == null || forAM == vo.getRootApplicationModule()) {
                                Enumeration qcs = vo.getAllCachedQueryCollections();
                                while (qcs.hasMoreElements()) {
                                    QueryCollection qc = (QueryCollection) qcs.nextElement();
                                    if(isDisconnectEnabled()) {
                                        //If the user wants the RSs to remain, then call disconnect
                                        //on the querycollection.
                                        qc.disconnect();
                                    } else {
                                        // Sanity Check
                                        if (qc.hasResultSet()) {
                                            throw new JboException(CSMessageBundle.class, "25224", null);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (forAM != null) {        
                    closeStatements(forAM);
                    mReferencingAMInfo.get(forAM.getId()).mIsConnected = false;
                }
            }
        }
    }

    /**
     * Only shared transactions track per-module connection flags; the module must already be
     * recorded.
     */
    void reconnectApplicationModule(ApplicationModuleImpl forAM) {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                if (isShared()) {
                    mReferencingAMInfo.get(forAM.getId()).mIsConnected = true;
                }
            }
        }
    }
    
    /**
     * Tests bit 1 of the disconnect level: "3" gives true, "2" gives false; a non-numeric value
     * makes new Integer throw NumberFormatException.
     */
    boolean isDisconnectEnabled() {
        Hashtable env = getSession().getEnvironment();
        String disconnectLevelStr =
            PropertyMetadata.ENV_DISCONNECT_LEVEL.getProperty(env, true);
        int disconnectLevel = (new Integer(disconnectLevelStr).intValue());
        return ((disconnectLevel & 1) > 0);
    }

    /**
     * Runs only when the cached connected flag is false. A stale connection is first disconnected
     * with state kept; credentials must have connected once. A module that is not loaded is reset
     * with flag 18, then the transaction is initialized with a JTA or plain handler and the
     * module's connection state activated.
     */
    public void reconnect() {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                if (!isConnected(false)) {
                    if(getJdbcConnection() != null) {
                        disconnect(true);
                    }
                    if (!mConnectionCredentials.mCredentialsOK) {
                        throw new NotConnectedException();
                    }
                    ApplicationModuleImpl txnOwner = getActiveApplicationModuleImpl();
                    if ((txnOwner != null) && (!txnOwner.isLoaded())) {
                        txnOwner.resetState(18);
                    }
                    initTxn(txnOwner, this,
                            (mConnectionCredentials.mIsJTABased) ? (TransactionHandler) createJTATransactionHandler(txnOwner) :
                            createTransactionHandler(txnOwner));
                    getActiveApplicationModuleImpl().activateConnectionState();
                }
            }
        }
    }

    /**
     * Refused while more than one module references this transaction. When forced or disconnected,
     * the module is reset with flag 82, this transaction is closed and detached, and a new one
     * built from the URL credentials is attached and initialized with this transaction's handler.
     */
    public void reconnect(boolean force) {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                if (mReferencingAMInfo.size() > 1){
                    //don't allow reconnect if there are still more than 1 AM sharing this connection
                    return;
                }
                if (!mConnectionCredentials.mCredentialsOK) {
                    throw new NotConnectedException();
                }
                if (force || !isConnected(false)) {
                    ApplicationModuleImpl amImpl = getActiveApplicationModuleImpl();
                    amImpl.resetState(82);
                    closeTransaction();
                    amImpl.detachTransaction();
                    DBTransactionImpl txn =
                        DatabaseTransactionFactory.getFactory().create(mConnectionCredentials.mjdbcURL, mConnectionCredentials.mjdbcUser,
                                                                       mConnectionCredentials.mjdbcPassword,
                                                                       mConnectionCredentials.mjdbcInfo);
                    amImpl.attachTransaction(txn);
                    initTxn(getActiveApplicationModuleImpl(), txn, getTransactionHandler());
                }
            }
        }

    }

    @Override
    public void disconnect() {
        disconnect(false);
    }

    public TransactionHandler getTransactionHandler() {
        return mTxnHandler;
    }

    /**
     * Null is rejected; when the handler changes, a JTA handler is asked to register this
     * transaction for synchronization.
     */
    public void setTransactionHandler(TransactionHandler txnHandler) {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                if (txnHandler == null) {
                    throw new IllegalArgumentException();
                }
                if (txnHandler != mTxnHandler) {
                    mTxnHandler = txnHandler;
                    registerSynchronization();
                }
            }
        }
    }



    Object getCurrentSessionContext() {
        return SessionImpl.getCurrentSessionContext().getId();
    }

    final String getSharedTransactionName() {
        return mSharedTransactionName;
    }

    final boolean isShared() {
        return (mSharedTransactionName != null);
    }

    /**
     * Only logs (finest or severe) when a shared transaction is used from a session context it has
     * no entry for; it never refuses the access.
     */
    final void ensureSessionContext(Object sessionContext) {
        if (!isShared()) {
            return;
        }

        if (mSharedTransactionLogger.isSevere()) {

            if (mSharedTransInfoMap == null || 
                !mSharedTransInfoMap.containsKey(sessionContext)) {

                String sb =
                    JboEnvUtil.buildExceptionStack(null, 
                                                   "Detected transaction access from a session context different than the context that attached to the transaction.");
                if (mSharedTransactionLogger.isFinest()) {
                    mSharedTransactionLogger.finest(sb);
                } else {
                    mSharedTransactionLogger.severe(sb);
                }
            }
        }
    }

    /**
     * The target session context must already have a SessionTransInfo; in an unshared transaction
     * this only asserts.
     */
    final void addPendingEvent(Object sessContext, EventObject event) {
        if (isShared()) {
            synchronized (getTransLock()) {
                SessionTransInfo sessTransInfo = mSharedTransInfoMap.get(sessContext);
                sessTransInfo.addPendingEvent(event);
            }
        } else {
            Diagnostic.ASSERT(false, "addPendingEvents called on a non-shared transaction");
        }
    }

    /**
     * Delivers the events queued for the current session context; the flag stops re-entrant
     * processing on the same thread, which the reentrant monitor alone would allow.
     */
    final void processPendingEvents() {
        synchronized (getTransLock()) {
            if (isShared()) {
                synchronized (getTransLock()) {
                    if (!mIsProcPendingEvents) {
                        mIsProcPendingEvents = true;
                        try {
                            Object sessContext = getCurrentSessionContext();
                            SessionTransInfo sessTransInfo = mSharedTransInfoMap.get(sessContext);
                            if (sessTransInfo != null) {
                                sessTransInfo.processPendingEvents();
                            }
                        } finally {
                            mIsProcPendingEvents = false;
                        }
                    }
                }
            } else {
                Diagnostic.ASSERT(false, "processPendingEvents called on a non-shared transaction");
            }
        }
    }

    /**
     * In an unshared transaction the callback is cleared. In a shared one a shared module is
     * detached from the current session only; any other module from every session, iterating a
     * clone because removal changes the map. The access type returns to None once no session
     * remains.
     */
    void removeActiveApplicationModuleImpl(ApplicationModuleImpl am) {
        if (am == null) {
            return;
        }

        mReferencingAMInfo.remove(am.getId());
        
        if (!isShared()) {
            mCallback = null;
            mAccessType = AccessType.None;
        } else {
            synchronized (getTransLock()) {
                // it is possible mSharedTransInfoMap is null when there is no AM attached to the txn
                if (mSharedTransInfoMap != null) {
                    if (am.isApplicationModuleShared()) {
                        // this txn attaches to only one Shared AM
                        removeActiveApplicationModuleImpl(getCurrentSessionContext(), am);
                    } else {
                        // this txn attaches to multiple Shared AMs
                        Map sharedTransInfoMap = (Map) ((HashMap) mSharedTransInfoMap).clone();
                        for (Object ctx : sharedTransInfoMap.keySet()) {
                            removeActiveApplicationModuleImpl(ctx, am);
                        }
                    }
                    if (mSharedTransInfoMap.isEmpty()) {
                        mAccessType = AccessType.None;
                    }
                }
            }
        }
    }

    /**
     * A session entry is dropped when its last module goes, along with its transaction state
     * listeners; a warning names the first listener class if any were left.
     */
    private void removeActiveApplicationModuleImpl(Object ctx, ApplicationModuleImpl am) {
        SessionTransInfo sessTransInfo = mSharedTransInfoMap.get(ctx);
        if (sessTransInfo == null) {
            return;
        }
        sessTransInfo.removeActiveApplicationModuleImpl(am);
        if (sessTransInfo.getActiveApplicationModuleImpls().size() == 0) {
            mSharedTransInfoMap.remove(ctx);
            if (mTxnStateListeners != null) {
                List listeners = (List) ((Map) mTxnStateListeners).remove(ctx);
                if (listeners != null && listeners.size() > 0 && mLogger.isLoggable(Level.WARNING))
                    mLogger.warning("Transaction state listeners for session, " + ctx +
                            ", exist after the session was detached.  First listener class is:  " +
                            listeners.get(0).getClass().getName());
            }
        }
    }

    ApplicationModuleImpl getActiveApplicationModuleImpl() {
        return mCallback;
    }
        
    int getReferencingCount() {
        return mReferencingAMInfo.size();
    }

    /**
     * In an unshared transaction a different module becomes the callback and properties are
     * reprocessed. In a shared one a conflicting access type is logged and the existing one kept.
     * The first module becomes the callback without entering mReferencingAMInfo or a session
     * entry, which is why the set methods below add mCallback explicitly.
     */
    void setActiveApplicationModuleImpl(ApplicationModuleImpl am) {
        if (am == null) {
            throw new JboException("Cannot invoke setActiveApplicationModuleImpl with a null ApplicationModule");
        }

        if (mSharedTransactionName == null) {
            mSharedTransactionName = am.getSharedTransactionName();
        }

        AccessType accessType = am.getSecurityAccessType();

        if (!isShared()) {
            if (am != mCallback) {
                mReferencingAMInfo.put(am.getId(), new ReferencingAMInfo());
                mCallback = am;
                processProperties();
                if (mPCollMgr != null) {
                    mPCollMgr.setName(am.getName());
                }
            }
        } else {
            if (mAccessType != AccessType.None && accessType != AccessType.None &&
                mAccessType != accessType) {
                String message =
                    StringManager.getLocalizedString(CSMessageBundle.class.getName(), "29117",
                                                     null, null,
                                                     new Object[] { mAccessType, am.getName(), accessType });
                mLogger.severe(message);
                accessType = mAccessType;
            }
            synchronized (getTransLock()) {
                boolean isFirstAM = false;
                if (mSharedTransInfoMap == null) {
                    // first AM attaching to the shared transaction
                    mSharedTransInfoMap = new HashMap<Object, SessionTransInfo>(4);
                    mCallback = am;
                    isFirstAM = true;
                } else if (am != mCallback) {
                    mReferencingAMInfo.put(am.getId(), new ReferencingAMInfo());                    
                    Object sessContext = getCurrentSessionContext();
                    SessionTransInfo sessTransInfo = mSharedTransInfoMap.get(sessContext);
                    if (sessTransInfo == null) {
                        sessTransInfo = new SessionTransInfo(sessContext);
                        mSharedTransInfoMap.put(sessContext, sessTransInfo);
                    }
                    sessTransInfo.addActiveApplicationModuleImpl(am);
                }
                if (isFirstAM) {
                    processProperties();
                }
            }
        }
        setAccessType(accessType);
    }

    void removeTxnApplicationModuleImpl() {}

    protected ApplicationModuleImpl getTxnApplicationModuleImpl() {
        return mCallback;
    }

    /**
     * In a shared transaction collects the modules of every session plus the callback into a new
     * set; null if no module has attached.
     */
    Set<ApplicationModuleImpl> getAllApplicationModuleImpls() {
        Set<ApplicationModuleImpl> amImpls = null;
        if (!isShared()) {
            amImpls = getActiveApplicationModuleImpls();
        } else {
            synchronized (getTransLock()) {
                if (mSharedTransInfoMap != null) {
                    amImpls = new HashSet<ApplicationModuleImpl>();
                    for (SessionTransInfo sessTransInfo : mSharedTransInfoMap.values()) {
                        amImpls.addAll(sessTransInfo.getActiveApplicationModuleImpls());
                    }
                    amImpls.add(mCallback);
                }
            }
        }
        return amImpls;
    }

    /**
     * Unshared: a new one-element set with the callback, or null. Shared: the current session's
     * own live set, into which the callback is added, or null when the session has no entry.
     */
    protected Set<ApplicationModuleImpl> getActiveApplicationModuleImpls() {
        if (!isShared()) {
            Set<ApplicationModuleImpl> amImpls = null;
            if (mCallback != null) {
                amImpls = new HashSet<ApplicationModuleImpl>(1);
                amImpls.add(mCallback);
            }
            return amImpls;
        }
        synchronized (getTransLock()) {
            if (mSharedTransInfoMap != null) {
                SessionTransInfo sessTransInfo = mSharedTransInfoMap.get(getCurrentSessionContext());
                if (sessTransInfo != null) {
                    Set<ApplicationModuleImpl> amImpls = sessTransInfo.getActiveApplicationModuleImpls();
                    amImpls.add(mCallback);
                    return amImpls;
                }
            }
            return null;
        }
    }

    public ApplicationModule getRootApplicationModule() {
        return getTxnApplicationModuleImpl();
    }

    public EntityImpl createEntityInstance(EntityDefImpl entityDef, AttributeList al) {
        return entityDef.createInstance(this, al);
    }

    public EntityImpl createEntityInstance(String entityDefName, AttributeList al) {
        EntityDefImpl entityDef = (EntityDefImpl) EntityDefImpl.findDefObject(entityDefName);
        return entityDef.createInstance(this, al);
    }

    public EntityImpl findByPrimaryKey(EntityDefImpl entityDef, Key key) {
        return entityDef.findByPrimaryKey(this, key);
    }

    public EntityImpl findByPrimaryKey(String entityDefName, Key key) {
        EntityDefImpl entityDef = (EntityDefImpl) EntityDefImpl.findDefObject(entityDefName);
        return entityDef.findByPrimaryKey(this, key);
    }

    /**
     * A blank name throws InvalidObjNameException; otherwise the nested module is created and
     * later found under the name prefixed with "TXN_".
     */
    public ApplicationModule createApplicationModule(String amName, String defName) {
        if (amName == null || amName.trim().length() == 0) {
            throw new InvalidObjNameException(101, amName);
        } else {
            return getTxnApplicationModuleImpl().createApplicationModule("TXN_" + amName, 
                                                                         defName);
        }
    }

    public ApplicationModule findApplicationModule(String amName) {
        if (amName == null || amName.trim().length() == 0) {
            throw new InvalidObjNameException(101, amName);
        } else {
            return getTxnApplicationModuleImpl().findApplicationModule("TXN_" + amName);
        }
    }

    /**
     * These factory and lookup methods delegate to the callback module with a null or empty
     * instance name, so they need an attached module.
     */
    public ViewObject createViewObject(String voDefName) {
        return getTxnApplicationModuleImpl().createViewObject(null, voDefName);
    }

    public ViewObject createViewObjectFromQueryClauses(String eoName, String selectClause,
                                                       String fromClause, String whereClause,
                                                       String orderByClause) {
        return getTxnApplicationModuleImpl().createViewObjectFromQueryClauses("", eoName, selectClause, fromClause,
                                                                              whereClause,
                                                                              orderByClause);
    }

    public ViewObject createViewObjectFromQueryStmt(String sqlStatement) {
        return getTxnApplicationModuleImpl().createViewObjectFromQueryStmt("", sqlStatement);
    }

    public ViewObject createViewObjectFromQueryStmt(String sqlStatement, String voImplClassName) {
        return getTxnApplicationModuleImpl().createViewObjectFromQueryStmt("", sqlStatement, voImplClassName);
    }

    public ViewObject findViewObject(String voName) {
        return getTxnApplicationModuleImpl().findViewObject(voName);
    }

    public ApplicationModule createApplicationModule(String defName) {
        ApplicationModule appMod = getTxnApplicationModuleImpl().createApplicationModule(null, 
                                                                                         defName);
        return appMod;
    }

    public ViewLink createViewLink(String viewLinkDefName, ViewObject master, ViewObject detail) {
        return getTxnApplicationModuleImpl().createViewLink(null, viewLinkDefName, master, 
                                                            detail);
    }

    public ViewLink createViewLinkFromEntityAssocName(String entityAssocName, ViewObject master,
                                                      ViewObject detail) {
        return getTxnApplicationModuleImpl().createViewLinkFromEntityAssocName(null, 
                                                                               entityAssocName, 
                                                                               master, detail);
    }

    public ViewLink createViewLinkBetweenViewObjects(String accessorName, ViewObject master,
                                                     AttributeDef[] srcAttrs, ViewObject detail,
                                                     AttributeDef[] destAttrs, String assocClause) {
        return getTxnApplicationModuleImpl().createViewLinkBetweenViewObjects(null, accessorName, master, srcAttrs,
                                                                               detail, destAttrs,
                                                                               assocClause);
    }

    /**
     * Hands the warning to each active module of the current session.
     */
    public void addWarning(JboWarning warn) {
        for (ApplicationModuleImpl am: getActiveApplicationModuleImpls()) {
            am.addWarning(warn);
        }
    }


    /**
     * Needs an attached module; before one is set, mCallback is null.
     */
    public Session getSession() {
        return mCallback.getSession();
    }


    protected Connection getJdbcConnection() {
        return mjdbcConnection;
    }

    public Connection getJdbcConnection2() {
        return mjdbcConnection;
    }

    /**
     * Any failure building the REF becomes a DataCreationException naming the REF class.
     */
    public Object createRef(String structName, byte[] data) {
        try {
            return new REF(structName, mjdbcConnection, data);
        } catch (Exception ex) {
            throw new DataCreationException(REF.class.getName(), ex);
        }
    }

    private void registerSynchronization() {
        if (mTxnHandler instanceof JTATransactionHandler) {
            ((JTATransactionHandler) mTxnHandler).registerSynchronization(this);
        }
    }

    private String getSavepointId() {
        // only one savepoint is used
        String spid = "BO_SP";
        return spid;
    }


    // --------------------------------------------------------------------------------
    // Listener Related Methods
    // --------------------------------------------------------------------------------

    private Object addListenerInternal(Object listeners, Object target) {
        if (listeners == null) {
            listeners = (!isShared()) ? new ArrayList(4) : new HashMap(4);
        }

        ArrayList listenerList;
        if (!isShared()) {
            listenerList = (ArrayList) listeners;
        } else {
            Object currSessContext = getCurrentSessionContext();
            listenerList = (ArrayList) ((HashMap) listeners).get(currSessContext);
            if (listenerList == null) {
                listenerList = new ArrayList(4);
                ((HashMap) listeners).put(currSessContext, listenerList);
            }
        }

        if (!listenerList.contains(target)) {
            listenerList.add(target);
        }
        return listeners;
    }

    /**
     * Returns null once the last listener is gone, so the fire methods see no listeners and return
     * early; in a shared transaction an emptied session list is removed first.
     */
    private Object removeListenerInternal(Object listeners, Object target) {
        if (listeners == null) {
            return null;
        }

        Object currSessContext = null;
        ArrayList listenerList;
        if (!isShared()) {
            listenerList = (ArrayList) listeners;
        } else {
            currSessContext = getCurrentSessionContext();
            listenerList = (ArrayList) ((HashMap) listeners).get(currSessContext);
        }

        if (listenerList != null && listenerList.contains(target)) {
            listenerList.remove(target);
            if (listenerList.size() == 0) {
                if (!isShared()) {
                    listeners = null;
                } else {
                    ((HashMap) listeners).remove(currSessContext);
                    if (((HashMap) listeners).isEmpty()) {
                        listeners = null;
                    }
                }
            }
        }

        return listeners;
    }

    /**
     * The returned container replaces the field, which is how an emptied container becomes null.
     */
    @Override
    public void addTransactionStateListener(TransactionStateListener target) {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                mTxnStateListeners = addListenerInternal(mTxnStateListeners, target);
            }
        }
    }

    @Override
    public void removeTransactionStateListener(TransactionStateListener target) {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                mTxnStateListeners = removeListenerInternal(mTxnStateListeners, target);
            }
        }
    }

    public void addViewClearCacheListener(ViewClearCacheListener target) {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                mViewClearCacheListeners = addListenerInternal(mViewClearCacheListeners, target);
            }
        }
    }

    public void removeViewClearCacheListener(ViewClearCacheListener target) {
        synchronized (getSyncLock()) {
            synchronized (getTransLock()) {
                mViewClearCacheListeners = removeListenerInternal(mViewClearCacheListeners, target);
            }
        }
    }


    /**
     * A transaction state event of type 1 goes to doneCommit and any other type to doneRollback;
     * view clear events go to cacheCleared.
     */
    void sendEvent(ArrayList listenerList, EventObject evt) {
        if (evt instanceof TransactionStateEvent) {
            TransactionStateEvent txnEvt = (TransactionStateEvent) evt;
            if (txnEvt.getEventType() == 1) {
                for (int i = 0; i < listenerList.size(); i++) {
                    ((TransactionStateListener) listenerList.get(i)).doneCommit(txnEvt);
                }
            } else {
                for (int i = 0; i < listenerList.size(); i++) {
                    ((TransactionStateListener) listenerList.get(i)).doneRollback(txnEvt);
                }
            }
        } else if (evt instanceof ViewClearCacheEvent) {
            ViewClearCacheEvent vwClrEvt = (ViewClearCacheEvent) evt;
            for (int i = 0; i < listenerList.size(); i++) {
                ((ViewClearCacheListener) listenerList.get(i)).cacheCleared(vwClrEvt);
            }
        }

    }

    /**
     * The session context must have a listener list in the map.
     */
    void sendEventForSharedTrans(HashMap listeners, Object sessContext, EventObject evt) {
        sendEvent((ArrayList) listeners.get(sessContext), evt);
    }

    /**
     * The current session receives the event at once; every other session with listeners gets it
     * queued for its next processPendingEvents call.
     */
    void sendOrQueueEventForSharedTrans(HashMap listeners, EventObject evt) {
        if (listeners == null) {
            return;
        }

        updateStateId();

        // send to the current session, queue for the other sessions
        Iterator iter = listeners.keySet().iterator();
        Object currSessContext = getCurrentSessionContext();
        while (iter.hasNext()) {
            Object sessContext = iter.next();
            if (sessContext.equals(currSessContext)) {
                sendEventForSharedTrans(listeners, sessContext, evt);
            } else {
                addPendingEvent(sessContext, evt);
            }
        }
    }

    /**
     * When caches were cleared, view clear-cache listeners are notified first; shared transactions
     * also queue an entity clear-cache event with no entity name for other sessions. The state
     * event follows, type 1 after commit and 0 after rollback.
     */
    void fireTransactionStateEvent(int evtType, boolean clearCache) {
        synchronized (getTransLock()) {
            if (clearCache) {
                if (mViewClearCacheListeners != null) {
                    if (isShared()) {
                        sendOrQueueEventForSharedTrans((HashMap) mViewClearCacheListeners,
                                                       new EntityClearCacheEvent(this, null));
                    }
                    fireViewClearCacheEvent(null);
                }
            }                            

            // no events if no listeners
            if (mTxnStateListeners == null) {
                return;
            }

            TransactionStateEvent evt = new TransactionStateEvent(this, evtType, clearCache);
            if (!isShared()) {
                sendEvent((ArrayList) mTxnStateListeners, evt);
            } else {
                sendOrQueueEventForSharedTrans((HashMap) mTxnStateListeners, evt);
            }
        }
    }

    /**
     * A null array of view objects is passed as is; with no listeners nothing is sent, and in a
     * shared transaction only the current session is notified.
     */
    void fireViewClearCacheEvent(ViewObject[] vos) {
        synchronized (getTransLock()) {
            // no events if no listeners
            if (mViewClearCacheListeners == null) {
                return;
            }

            ViewClearCacheEvent evt = new ViewClearCacheEvent(this, vos);
            if (!isShared()) {
                sendEvent((ArrayList) mViewClearCacheListeners, evt);
            } else {
                sendEventForSharedTrans((HashMap) mViewClearCacheListeners,
                                        getCurrentSessionContext(), evt);
            }
        }
    }

    /**
     * Lock statements of every cache are closed after commit and rollback.
     */
    private void closeLockStatements() {
        // close the lock statements of all entity caches
        Iterator e = mRowCache.values().iterator();
        while (e.hasNext()) {
            ((EntityCache) e.next()).closeLockStatement();
        }
    }

    /**
     * The delta is measured once. Example: database time 1000 ms against JVM time 900 ms gives a
     * delta of 100, so a later JVM time of 2000 returns 2100. If the database time is unavailable
     * the delta stays 0 and is not retried.
     */
    public Timestamp getCurrentDbTime() {
        long sysTime = System.currentTimeMillis();
        if (!mInitDbTime) {
            Timestamp dbTime = mSQLBuilder.getCurrentDbTime(mjdbcConnection);
            if (dbTime != null) {
                mDbTimeDelta = dbTime.getTime() - sysTime;
            }
            if (Diagnostic.isOn()) {
                if (dbTime != null) {
                    Diagnostic.println("Db Time is: " + dbTime.toString() + ", " + dbTime.getTime());
                }
                Diagnostic.println("JVM Time is: " + new java.sql.Timestamp(sysTime) + 
                                   ", " + sysTime);
                Diagnostic.println("DbTime delta: " + mDbTimeDelta);
                
            }
            mInitDbTime = true;
        }
        return new Timestamp(sysTime + mDbTimeDelta);
    }

    public void setTrackNewAndModifiedRowsOnly(boolean flag) {
        mTrackNewAndModified = flag;
    }

    public boolean isTrackNewAndModifiedRowsOnly() {
        return mTrackNewAndModified;
    }

    /**
     * Expects one of the POST_ constants; the value drives error handling in
     * doPostTransactionListeners and saveTmpPostState.
     */
    public final void setPostChangesFlag(int flag) {
        mPostAll = flag;
    }

    public final int getPostChangesFlag() {
        return mPostAll;
    }

    protected void checkConnected() throws NotConnectedException {
        if (mjdbcConnection == null) {
            throw new NotConnectedException();
        }
    }

    /**
     * Both handler factories come from the session of the given module, which must be a
     * SessionImpl.
     */
    static TransactionHandler createTransactionHandler(ApplicationModuleImpl am) {
        SessionImpl s = (SessionImpl) am.getSession();
        TransactionHandlerFactory fac = s.getTransactionHandlerFactory();
        return fac.createTransactionHandler();
    }

    static JTATransactionHandler createJTATransactionHandler(ApplicationModuleImpl am) {
        SessionImpl s = (SessionImpl) am.getSession();
        TransactionHandlerFactory fac = s.getTransactionHandlerFactory();
        return fac.createJTATransactionHandler();
    }

    /**
     * Sets the handler, begins the transaction, opens the connection, and only then tells every
     * module the transaction exists.
     */
    static void initTxn(ApplicationModuleImpl am, DBTransactionImpl dbTrans, TransactionHandler hdlr) {
        if (hdlr != null) {
            dbTrans.setTransactionHandler(hdlr);
        }
        dbTrans.beginTransaction();
        dbTrans.initTransaction();
        Set<ApplicationModuleImpl> amImpls = dbTrans.getAllApplicationModuleImpls();
        if (amImpls != null) {
            for (final ApplicationModuleImpl prevAM: amImpls) {
                prevAM.txnCreated(dbTrans);
            }
        }
    }

    /**
     * Coming from STATE_CLOSED, the persistent-collection manager is created or reopened before
     * the transaction begins.
     */
    void beginTransaction() {
        if (getTransactionState() == STATE_CLOSED) {
            initPCollManager();
        }
        transitionToState(STATE_INTRANSACTION);
    }

    /**
     * In a shared transaction, a module without an entry or marked disconnected counts as
     * disconnected before the connection itself is checked.
     */
    boolean isConnected(ApplicationModuleImpl forAM, boolean pingDatabase) {
        if (isShared() && forAM != null) {
            ReferencingAMInfo info = mReferencingAMInfo.get(forAM.getId());
            if (info == null || info.mIsConnected == false) {
                return false;
            }
        }
        return isConnected(pingDatabase);
    }

    /**
     * Without a ping, only the cached flag is returned.
     */
    @Override
    public boolean isConnected(boolean pingDatabase) {
        if (pingDatabase) {
            return isConnected();
        } else {
            return mIsConnected;
        }
    }

    /**
     * Each non-null connection gets a new resource manager sized by the static cursor limit;
     * clearing the connection closes and drops the manager.
     */
    void setJdbcConnection(java.sql.Connection conn) {
        mjdbcConnection = conn;
        if (mjdbcConnection != null) {
            mIsConnected = true;
            mJDBCResourceManager = new JDBCResourceManager(mDefaultMaxCursors);
        } else {
            // on close
            mIsConnected = false;
            if(mJDBCResourceManager != null) {
                mJDBCResourceManager.close();
                mJDBCResourceManager = null;
            }
        }

    }

    /**
     * A missing handler is created on entering STATE_INTRANSACTION or STATE_ACTIVE, JTA or plain
     * by the credentials; only STATE_INTRANSACTION calls begin. Example: from STATE_ENDTRANSACTION
     * to STATE_INTRANSACTION calls begin; from STATE_CLOSED to STATE_ENDTRANSACTION changes
     * nothing.
     */
    void transitionToState(int nextState) {
        if ((mTransactionState != nextState) && 
            (mTransactionState != STATE_CLOSED || nextState != STATE_ENDTRANSACTION)) {
            if (nextState == STATE_INTRANSACTION || nextState == STATE_ACTIVE) {

                if (getTransactionHandler() == null) {
                    ApplicationModuleImpl am = getTxnApplicationModuleImpl();
                    Object txnHandler;
                    if (mConnectionCredentials.mIsJTABased) {
                        txnHandler = createJTATransactionHandler(am);
                    } else {
                        txnHandler = createTransactionHandler(am);
                    }

                    setTransactionHandler((TransactionHandler)txnHandler);
                }

                if (nextState == STATE_INTRANSACTION) {
                    getTransactionHandler().begin();
                }
            }
            setTransactionState(nextState);
        }
    }

    void setTransactionState(int newState) {
        mTransactionState = newState;
    }

    protected int getTransactionState() {
        return mTransactionState;
    }


    void beginActivation() {
        if (mTxnHandler != null) {
            mTxnHandler.beginActivation();
        }
    }

    /**
     * The initialized-entity map is dropped when activation ends, as it is when passivation ends.
     */
    void endActivation() {
        if (mTxnHandler != null) {
            mTxnHandler.endActivation();
        }
        mInitEOs = null;
    }

    void beginPassivation() {
        if (mTxnHandler != null) {
            mTxnHandler.beginPassivation();
        }
    }

    void endPassivation() {
        if (mTxnHandler != null) {
            mTxnHandler.endPassivation();
        }
        mInitEOs = null;
    }


    public int getDMLOperationTimeOut()
    {
        return mDMLOperationTimeOut;
    }

    public void setDMLOperationTimeOut(int timeOutMills)
    {
        mDMLOperationTimeOut = timeOutMills;
    }

    public void addLongRunningDMLOperationHandle(LongRunningStatementHandle handle)
    {
        synchronized(mLongRunningDMLOperationHandles)
        {
            mLongRunningDMLOperationHandles.add(handle);
        }    
    }
    
    /**
     * Matches by identity, so an equal but different handle object is kept.
     */
    public void removeLongRunningDMLOperationHandle(LongRunningStatementHandle handle)
    {
        synchronized(mLongRunningDMLOperationHandles)
        {
            for(Iterator i = mLongRunningDMLOperationHandles.iterator();i.hasNext();)
            {
                LongRunningStatementHandle handleRef = (LongRunningStatementHandle)i.next();
                
                if(handleRef == handle)
                    i.remove();
                
            }
        }
    }
    
    
    /**
     * Method used to cancel long running DML operation if any.
     * @returns False if any cancel operation fails.
     */
    public boolean cancelDMLOperations()
    {
        boolean isCancelled = true;
        
        synchronized(mLongRunningDMLOperationHandles)
        {
            for(Iterator i = mLongRunningDMLOperationHandles.iterator();i.hasNext();)
            {
                LongRunningStatementHandle handle = (LongRunningStatementHandle)i.next();
                
                isCancelled = handle.cancel() && isCancelled;
                
                i.remove();
            }
            
        }
        
        return isCancelled;
        
    }
    

    boolean isDataSourceConnection() {
        return mConnectionCredentials.mDataSource != null;
    }

    /**
     * Stored for callers; validate() itself reads only the bundled exception mode.
     */
    public void setForceDeferValidation(boolean bForceDefer) {
        mForceDeferValidation = bForceDefer;
    }

    public boolean isForceDeferValidation() {
        return mForceDeferValidation;
    }

    /**
     * Entity-level validators come before attribute-level ones.
     */
    private ArrayList getCombinedTransValList() {
        ArrayList transValList = new ArrayList();
        for (int i = 0; i < mTransValidationList.size(); i++) {
            transValList.add(mTransValidationList.get(i));
        }
        for (int i = 0; i < mTransAttrValidationList.size(); i++) {
            transValList.add(mTransAttrValidationList.get(i));
        }
        return transValList;
    }

    /**
     * A validator registered in both maps gets its entity-level contexts.
     */
    private ArrayList getTransValContexts(JboTransValidatorInterface val) {
        ArrayList ctxs = (ArrayList) mTransValidations.get(val);
        if (ctxs == null)
            ctxs = (ArrayList) mTransAttrValidations.get(val);
        return ctxs;
    }


    @Concealed
    public final DataSecurityProvider getDataSecurityProvider() {

        // Created on first use; closeTransaction drops it so the next call builds a new manager.
        if (mDataSecurityMgr == null) {
            mDataSecurityMgr = new DataSecurityProviderManager(this);
        }

        return mDataSecurityMgr.getDataSecurityProvider();

    }

    private void closeDataSecurityProvider() {
        mDataSecurityMgr = null;
    }

    List<EntityCache> getEntityCachesToPassivate() {
        return mEntityCachePassivationList;
    }

    /**
     * Duplicates are ignored, so a cache is passivated at most once.
     */
    void addEntityCacheToPassivate(EntityCache cache) {
        if (mEntityCachePassivationList == null) {
               mEntityCachePassivationList = new ArrayList<EntityCache>();
        } 

        if (!mEntityCachePassivationList.contains(cache)) {
                mEntityCachePassivationList.add(cache);
        }
        
    }

    void removeEntityCacheToPassivate(EntityCache cache) {
        if (mEntityCachePassivationList != null) {
            mEntityCachePassivationList.remove(cache);
        }
    }

    /**
     * Read once per connection; Boolean.valueOf makes anything other than "true" (any case) false.
     */
    boolean isEventsDisabled() {
        if (mEventsDisabled == null) {
            Hashtable env = getSession().getEnvironment();
            String val = PropertyMetadata.ENV_BUSEVENT_SUSPENDPUBLICATION.getProperty(env, true);
            mEventsDisabled = Boolean.valueOf(val);
            if (Diagnostic.isOn())
                Diagnostic.println("DBTransactionImpl.mEventsDisabled is " + val);
            
        }
        return mEventsDisabled;
    }

    Blob createBlob() {
        try {
            return getJdbcConnection().createBlob();
        } catch (SQLException sqlEx) {
            throw new DataCreationException(Blob.class.getName(), sqlEx);
        }
    }

    Clob createClob() {
        try {
            return getJdbcConnection().createClob();
        } catch (SQLException sqlEx) {
            throw new DataCreationException(Clob.class.getName(), sqlEx);
        }
    }


    NClob createNClob() {
        try {
            return getJdbcConnection().createNClob();
        } catch (SQLException sqlEx) {
            throw new DataCreationException(NClob.class.getName(), sqlEx);
        }
    }

    /**
     * Uses the vendor array factory when the unwrapped connection is an OracleConnection and
     * standard createArrayOf otherwise; failures become DataCreationException.
     */
    Array createArray(String typeName, Object[] elements) {
        try {
            Connection conn = getJdbcConnection();
            Connection unwrappedConn = getSQLBuilder().unwrapConnection(conn);

            return (unwrappedConn instanceof OracleConnection) ? 
                ((OracleConnection) unwrappedConn).createOracleArray(typeName, elements) : 
                conn.createArrayOf(typeName, elements);
        } catch (SQLException sqlEx) {
            throw new DataCreationException(Array.class.getName(), sqlEx);
        }
    }

    Struct createStruct(String typeName, Object[] attributes) {
        try {
            return getJdbcConnection().createStruct(typeName, attributes);
        } catch (SQLException sqlEx) {
            throw new DataCreationException(Struct.class.getName(), sqlEx);
        }
    }

    /**
     * Only logs a severe message; the listener is still added by the caller.
     */
    final void checkReadOnlyAccess(TransactionPostListener listener){
        if (getAccessType() == AccessType.ReadOnly && listener.isTransientTransactionPostListener()) {
            String message = StringManager.getLocalizedString(CSMessageBundle.class.getName(), "29116", null, null);
            mLogger.severe(message);
        }
    }

    final AccessType getAccessType() {
        return mAccessType;
    }

    /**
     * Ignored once a type other than None is set; removeActiveApplicationModuleImpl resets it to
     * None.
     */
    final void setAccessType(AccessType type) {
        if (getAccessType() == AccessType.None) {
            mAccessType = type;
        }
    }

    Map getInitializedEntities() {
        return mInitEOs;
    }

    /**
     * With a null value, assigns the key the current map size as an id if absent and returns that
     * id, so the first two keys get 0 and 1. With a value, stores it and returns null.
     */
    Integer addInitializedEntity(Object key, Object value) {
        if (mInitEOs == null) {
            mInitEOs = new LinkedHashMap();
        }

        Integer eoId = null;
        if (value == null) {
            if ((eoId = (Integer)mInitEOs.get(key)) == null) {
                eoId = mInitEOs.size();
                mInitEOs.put(key, eoId);
            }
        } else {
            mInitEOs.put(key, value);            
        }

        return eoId;
    }
    
    @Concealed
    public int getStatementCacheSize() {
        return mJDBCResourceManager.size();
    }

    /**
     * Tracks how many statements this transaction has created and defers closing of released
     * statements and result sets to points where the owning thread drains them.
     */
    static class JDBCResourceManager {
        private final int mCapacity;
        
        /**
         * Raised in createStatement and lowered in closeStatement's finally block, so it counts
         * statements created here and not yet closed.
         */
        private AtomicInteger mStatementCount = new AtomicInteger(0);
        
        /**
         * Concurrent queues let any thread release a resource without taking the transaction
         * locks; they are drained by closeReleasedResources.
         */
        private Queue<ResultSet> mReleasedResultSets = new ConcurrentLinkedQueue<ResultSet>();
        private Queue<Statement> mReleasedStatements = new ConcurrentLinkedQueue<Statement>();
        
        /**
         * Once set, released resources are closed immediately with a leak warning instead of being
         * queued.
         */
        private volatile boolean mClosed = false;
        
        JDBCResourceManager(int capacity) {
            mCapacity = capacity;            
        }
        
        int capacity() {
            return mCapacity;
        }
        
        /**
         * The flag is set under the same monitor that release methods use, so any resource queued
         * before it is drained by the call that follows.
         */
        void close() {
            synchronized(this) {
                mClosed = true;
            }
            closeReleasedResources();
        }
        
        /**
         * Drains released resources first, counts the new statement, and when fewer than 10 slots
         * remain asks the transaction to close freed statements before creating the prepared
         * statement.
         */
        PreparedStatement createStatement(DBTransactionImpl trans, String text, int fetchSize) {
            closeReleasedResources();
            
            mStatementCount.incrementAndGet();

            if (!hasCapacity()) {
                if (Diagnostic.isOn())
                    Diagnostic.println("Number of cursor available: " + spareCapacity());
                
                trans.closeFreedStatements();

                if (Diagnostic.isOn())
                    Diagnostic.println("Number of cursor available: " + 
                                       capacity());
            }

            return trans.createPreparedStatement(text, fetchSize);           
        }
        
        /**
         * Null is ignored; before close the statement is queued, after close it is closed at once,
         * with a stack trace logged at finest level.
         */
        void releaseStatement(Statement statement) {
            if(statement == null) {
                return;
            }
            synchronized(this) {            
                if(!mClosed) {
                    mReleasedStatements.add(statement);
                    return;
                }
            }
            if(mLogger.isWarning()) {
                mLogger.warning("A Statement was leaked outside of the connection scope.");
                if(mLogger.isFinest()) {
                    StringBuilder sb = new StringBuilder("Statement leak:\n");
                    for(StackTraceElement e : Thread.currentThread().getStackTrace()) {
                        sb.append(e.toString());
                        sb.append("\n");
                    }
                    mLogger.finest(sb.toString());
                }
            }
            try {
                statement.close();
            }
            catch(SQLException e) {
            }            
        }

        //avoid synchronized blocks!
        void closeReleasedResources() {
            // Result sets are closed before statements, with their close errors ignored;
            // statements go through closeStatement, which lowers the counter.
            ResultSet resultSet = null;
            while((resultSet = mReleasedResultSets.poll()) != null) {
                try {
                    resultSet.close();
                }
                catch(SQLException e) {
                }
            }
            Statement statement = null;
            while((statement = mReleasedStatements.poll()) != null) {
                closeStatement(statement);
            }
        }
        
        /**
         * Same queue-or-close rule as releaseStatement, for result sets.
         */
        void releaseResultSet(ResultSet resultSet) {
            if(resultSet == null) {
                return;
            }
            synchronized(this) {
                if(!mClosed) {
                    mReleasedResultSets.add(resultSet);
                    return;
                }
            }
            if(mLogger.isWarning()) {
                mLogger.warning("A ResultSet was leaked outside of the connection scope.");
                if(mLogger.isFinest()) {
                    StringBuilder sb = new StringBuilder("ResultSet leak:\n");
                    for(StackTraceElement e : Thread.currentThread().getStackTrace()) {
                        sb.append(e.toString());
                        sb.append("\n");
                    }
                    mLogger.finest(sb.toString());
                }
            }
            try {
                resultSet.close();
            }
            catch(SQLException e) {
            }
        }
        
        /**
         * Recoverable exceptions are logged as severe and then checked like the rest; connection
         * errors by SQL state or error code return quietly, others raise DMLException 26064. The
         * counter is lowered in every case.
         */
        void closeStatement(Statement statement) {
            if(statement == null) {
                return;
            }
            try {
                statement.close();

                if (JDBCInteract.mDoTrace)
                    JDBCInteract.closeStmt(statement);
            }
            catch (SQLException ex) {
                if(ex instanceof SQLRecoverableException) {
                    mLogger.severe("Closing connection raised exception:" + ex.getMessage());
                }
                if ( SQLSTATE_72000.equals(ex.getSQLState()) ||
                     ex.getErrorCode() == ERRORCODE_17002 ) {
                    // connection errors are ignored
                    return;
                }
                if (Diagnostic.isOn()) {
                    Diagnostic.println("DBTransactionImpl.closeStatement failed...");
                    Diagnostic.printStackTrace(ex);
                }
                throw new DMLException(CSMessageBundle.class,  "26064", null, ex);
            } finally {
                mStatementCount.decrementAndGet();                    
            }
        }
        
        int size() {
            return mStatementCount.get();
        }
        
        /**
         * May be negative when more statements are open than the capacity allows.
         */
        int spareCapacity() {
            return mCapacity - size();
        }
        
        //we need to leave room for some statements like lock statements which must stay open.
        boolean hasCapacity() {
            // With a capacity of 50 this is true while fewer than 40 statements are counted.
            return size() < (mCapacity - 10);
        }
        
    }    
}
