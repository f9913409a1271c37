/*
 * Caches the rows of one view-object query under one row filter and fills it lazily: executeQuery
 * calls buildResultSet to prepare and run the statement, and get and fetch pull rows through
 * populateRow from the entity cache, gathered unposted rows, a static list or the result set, each
 * checked by rowQualifies. A ViewRowCache indexes held rows by entity and key for findByKey and
 * entity callbacks. Statement, result set, filter and user data sit on a Phantomizer, so a
 * scheduled task frees them if the collection is garbage collected without being closed. A saved
 * cursor position lets a disconnected result set be reopened and skipped forward.
 */
package oracle.jbo.server;

import java.io.PrintWriter;
import java.io.Writer;
import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.perf.Counter;
import oracle.adf.share.perf.Timer;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttrNotSelectedException;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.DeadEntityAccessException;
import oracle.jbo.InvalidObjAccessException;
import oracle.jbo.InvalidOperException;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowAlreadyDeletedException;
import oracle.jbo.RowIterator;
import oracle.jbo.RowMatch;
import oracle.jbo.RowNotFoundException;
import oracle.jbo.RowSetIterator;
import oracle.jbo.SQLStmtException;
import oracle.jbo.SortCriteria;
import oracle.jbo.SortCriteriaImpl;
import oracle.jbo.Transaction;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.StringManager;
import oracle.jbo.common.WeakVector;
import oracle.jbo.common.concurrent.JboScheduledExecutorService;
import oracle.jbo.domain.BaseLobDomain;
import oracle.jbo.domain.BlobDomainInterface;
import oracle.jbo.domain.ClobDomain;
import oracle.jbo.domain.Disconnectable;
import oracle.jbo.domain.NullValue;
import oracle.jbo.domain.RowID;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.mom.LongRunningStatementHandle;
import oracle.jbo.pcoll.PCollListener;
import oracle.jbo.pcoll.PCollManager;
import oracle.jbo.pcoll.PCollPersistable;
import oracle.jbo.pcoll.PCollection;
import oracle.jdbc.dcn.DatabaseChangeEvent;
import oracle.jdbc.dcn.QueryChangeDescription;
import oracle.jdbc.dcn.RowChangeDescription;
import oracle.jdbc.dcn.TableChangeDescription;
import oracle.sql.ROWID;

/**
 *  A QueryCollection is a sequence of row objects. It is a cache for row data
 *  that have been read in from a database query and/or new row data that have
 *  been created by a local operation.
 *  <p>
 *  The database query is not executed at the time a QueryCollection is
 *  instantiated, but the first time an operation is performed that needs
 *  the QueryCollection to contain row data.
 */
public class QueryCollection extends AbstractList implements PCollListener
{
    /**
     * Rows built from entity-cache entries that belong to this collection but are not yet in
     * mPCollRows. Null means the entity cache has not been searched; findUnpostedRows fills it
     * only while it is null, and populateRow hands its rows out from the front, ahead of
     * result-set rows, so an empty non-null list means the search ran and nothing is left.
     */
    private ArrayList mUnpostedRows = null;
    /**
     * Fetched rows, in order, as ViewRowStorage elements. Under range paging element 0 is the row
     * at mPageStart, or at mCacheStart in incremental mode, and in forward-only mode it holds just
     * the current row.
     */
    private PCollection mPCollRows = null;
    /**
     * New rows registered through addNewRow, kept apart from the fetched rows and created on first
     * use; populateRow and removeNewRow take rows out of it once they enter mPCollRows or move
     * elsewhere.
     */
    private PCollection mPCollNewRows = null;
    /**
     * Iterator over every cached instance of the first entity definition, opened by
     * nextRowFromEntityCache on first use and set back to null by emptyCollection and
     * closeCollection so the next scan starts from the beginning.
     */
    private Iterator mEntityCacheRows = null;
    /**
     * When true, nextRowFromEntityCache returns null immediately, so populateRow falls through to
     * unposted rows and the result set.
     */
    private boolean mReadFromEntityCacheDisabled = false;
    /**
     * True once the current source has no more rows; fetch(-1) stops on it, and
     * setFetchComplete(true) also frees the statement when it was marked out of date.
     */
    private boolean mFetchComplete = false;
    /**
     * Max fetch size the current result set was built with; -1 before the first build. Zero makes
     * hasDatabaseQuery false, and when a saved position is restored the value comes from the
     * holder so a reconnect keeps the limit the rows were first read with.
     */
    private int mResultSetMaxFetchSize = -1;

    /**
     * SQL text of the last freshly prepared statement, also set by setExecutedQueryForPassivation;
     * when restoring result-set state buildResultSet passes it to getPreparedStatement so that
     * statement is reopened.
     */
    private String mQuery = null;
    /**
     * Set by markStatementOutOfDate; the statement is then freed as soon as fetching completes,
     * and freeStatement clears the flag again.
     */
    private boolean mStatementOutOfDate = false;
    /**
     * Localized static rows and columns, built once by buildStaticList and turned into view rows
     * by populateRowsFromStaticList on the next fetch.
     */
    private String[][] mStaticList = null;
    /**
     * True after the query, or its substitute, has run; executeQuery returns early while it is
     * set, and get clears it before re-executing for another page.
     */
    private boolean mExecuted = false;
    /**
     * Per-attribute mapping from the view object, or an identity map with source index -1 when it
     * supplies none; findUnpostedRows uses the source index to tell entity-based attributes apart.
     */
    private MapInfo[] mMap;
    /**
     * Attribute count of the view definition, or -1 until createColumnList runs; a negative value
     * is the signal for lazy creation of both this count and mMap.
     */
    private int mColumnCount = -1;
    /**
     * Query hit count cached by getEstimatedRowCount; -1 means not yet counted and is restored by
     * markForReset and closeCollection.
     */
    private long mEstimatedRowCount = -1;
    /**
     * Capped count cache: Long.MIN_VALUE means not counted yet, a non-negative value is an exact
     * count at or below the cap last used, and -cap records that more than cap rows exist.
     */
    private long mCappedRowCount = Long.MIN_VALUE;
    /**
     * Number of rows that entered mPCollRows ahead of query rows (kept rows, entity-cache rows,
     * unposted rows). While positive, rowQualifies looks up each incoming row by key and rejects
     * duplicates, decrementing this count for each duplicate when asked to.
     */
    private long mEarlyRowCount = 0;
    /**
     * Net rows added minus rows removed since the last reset, kept by changedRowCount. Row-count
     * estimates add it when the view object asks for that, and under non-incremental range paging
     * a negative value shrinks the page span that get compares against.
     */
    private long mChangedRowCount = 0;
    /**
     * Running total of removed rows; only changedRowCount with a negative argument increases it.
     */
    private long mDeletedRowCount = 0;
    /**
     * Index of held rows by entity and by key, used by findByKey, getRows and afterRemove; rebuilt
     * by createMap and resetCollection, and null after close.
     */
    private ViewRowCache mViewRowCache;
    /**
     * Owning view object; set by initQC and cleared only by closeCollection, which is what
     * isClosed tests.
     */
    private ViewObjectImpl mVO;
    /**
     * Row sets using this collection: null, a WeakReference to one row set, or a WeakVector once a
     * second live row set is added; access goes through synchronized blocks on this object.
     */
    private Object mRowSetRefs;
    /**
     * Count of leading parameters supplied by the user rather than by the row filter;
     * createViewRowSet skips that many where-clause parameters.
     */
    private int mNumUserParams = 0;
    /**
     * Because forward-only mode keeps one row in mPCollRows, this counter supplies
     * getFetchedRowCount; add and addRowToColl increment it and removeRow decrements it.
     */
    private int mRowsFetched = 0;  // used only in forward-only cases
    /**
     * Access mode bits copied from the row set: 2 forward-only, 4 range paging, 8 incremental
     * range paging, as the tests below read them; bit 1 and bit 0x1000 are tested in sortRows,
     * buildResultSet and get.
     */
    private short mAccessModeFlags = 1;
    private String mName = null;
    private boolean mIsDirty = false;
    private boolean mRestoreStaleLobs = false;
    /**
     * Pin count rather than flag: setPinned(true) and setPinned(false) must be paired, and only
     * the transitions between 0 and 1 reach the view object.
     */
    private int mPinned = 0; // if > 0, effectively pinned
    /**
     * Cleared by every setPinned(true) and by closeCollection.
     */
    private boolean mIsPinnedTemporarily = false; // assists in pooling logic
    /**
     * When true, buildResultSet marks the collection executed and complete without touching the
     * database.
     */
    private boolean mIsSkipQuery = false;
    /**
     * Marks the collection a scanning view object reads directly; its other collections take rows
     * from the default row set and route each row to the collection matching its own filter.
     * Setting it pins the collection.
     */
    private boolean mIsScanBase = false;

    // viewLinkMode is -1 until it is set by initQC.
    private byte mViewLinkMode = -1;
    /**
     * Stamp of the last fresh execution, taken from the shared counter in buildResultSet; -1 until
     * then.
     */
    private int mQueryTS = -1;
    /**
     * Copy of mQueryTS saved by setForcedQueryTS; only stored and returned here.
     */
    private int mForcedQueryTS = -1;
    /**
     * Shared by every collection, so stamps grow across all collections rather than within one.
     */
    private static int mQueryTSCounter = 0;

    // mNewRowTracker a list of NewRowTracker's
    private ArrayList mNewRowTracker;
    /**
     * Set by markMaxFetchSizeExceeded when the result set yielded more rows than the max fetch
     * size; reset on each fresh execution.
     */
    private boolean mMaxRowExceeded = false;
    /**
     * Set by markForReset on an unexecuted collection; the next prepForQuery then resets the
     * collection, and resetCollection clears it.
     */
    private boolean mResetCollection = false;


    /**
     * Entity recorded through setEntityCacheAdd; only stored and returned here.
     */
    private EntityImpl mEntityCacheAdd = null;

    /**
     * Set through setReExecuted; only stored here.
     */
    private boolean mReExecuted = false;
    /**
     * When set, the new-row tracker survives the next execution: prepForQuery and executeQuery
     * skip clearing it, and executeQuery then clears this flag so the deferral applies once.
     */
    private boolean mIsNRTExecuteDeferred;

    // Set when new rows are tracked and the query fetches no rows
    // (max fetch size 0), so the tracked rows need sorting.
    private boolean mNeedToSortNRTs = false;

    /**
     * Rows per page under range paging; set from the row set and by setRangeSize.
     */
    int mPageSize;
    /**
     * Absolute index of the first row of the current page.
     */
    int mPageStart;
    /**
     * Absolute index of element 0 of mPCollRows under incremental range paging; getFetchedRowCount
     * adds the held row count to it.
     */
    int mCacheStart;
    /**
     * Multiplier on the page size that bounds how many rows fetchRangeAt prepends when paging
     * backward incrementally.
     */
    int mRangePagingCacheFactor;
    /**
     * Lower bound for incremental paging; get sets it to Integer.MAX_VALUE before a backward
     * re-execution.
     */
    int mBindLow = -1;
    /**
     * Upper bound for incremental paging: an index from mCacheStart up to, but not including, this
     * value counts as inside the current set in get.
     */
    int mBindHigh = -1;
    /**
     * Set when rows are added or removed under range paging; get must then post the changes, or
     * throw 25053 unless access bit 0x1000 allows posting, before moving to another page.
     */
    boolean mPageRowCountDirty = false;

    /**
     * Saved cursor position of the open result set, kept current by setResultSetState and
     * updateResultSetState; it survives disconnect so getResultSet and buildResultSet can reopen
     * and skip ahead.
     */
    private ResultSetStateHolder mResultSetStateHolder = null;
    /**
     * Non-null only while getResultSet reconnects; buildResultSet clears mResultSetStateHolder at
     * its start, so this is how the saved position reaches it.
     */
    private ResultSetStateHolder mCurrentResultSetStateHolder = null;

    /**
     * Set while restoring a result-set position so that populateRow drops rows whose key is
     * already held; cleared when a new result set is installed and on close.
     */
    private boolean mSkipDuplicateRows = false;

    /**
     * Parameters of the last execution in storage types; with binding style 2 each entry is a
     * two-element array of name and value.
     */
    private Object[] mParams = null;
    /**
     * Parameters holding database resources; processDisconnectedParamValues reconnects the LOB
     * ones into mParams and disconnectParams disconnects them all. Index i matches mParams[i].
     */
    private Disconnectable[] mDisconnectableParams = null;

    /**
     * Flag for buildResultSet: reopen the query and restore the saved cursor position instead of
     * starting a fresh fetch.
     */
    final static int BUILD_RESULT_SET_RESTORE_STATE = 0x1;
    /**
     * Flag for buildResultSet, used with the one above: while skipping back to the saved position,
     * replace stale LOB values in rows already held.
     */
    final static int RESTORE_STALE_LOBS = 0x2;

    /**
     * Handle for the statement currently executing, set just before execution and cleared right
     * after, so cancelQuery only has something to cancel during that window.
     */
    private LongRunningStatementHandle mLongRunningStatementHandle = null;

    /**
     * Times each executeQuery call; cleanup runs in its finally block, so an early return or
     * exception leaves no timer open.
     */
    private static Timer mExecuteQueryTimer = Timer.createTimer(Level.FINEST,
        "/oracle/jbo/server",
        "executeQuery",
        "The time it take to execute a Query.");
    /**
     * Row read ahead right after execution when the view definition has long data; populateRow
     * returns it before reading the result set again.
     */
    private ViewRowImpl _mBackupRow = null;

    /**
     * Set when a change notification could not be applied to entity instances; read and written
     * through the synchronized accessors.
     */
    private boolean mIsChangeNotified = false;
    /**
     * Temporary CLOB bind values created for the current execution; executeQuery frees and clears
     * them in its finally block.
     */
    private ArrayList<Clob> mTempCLOBs;

    /**
     * The other end of the association is effective dated.
     */
    private static final byte EFFDT_ASSOC_ENTITY = 0x1;

    /**
     * The entity owning the association is effective dated.
     */
    private static final byte EFFDT_PRIMARY_ENTITY = 0x2;

    /**
     * The view object is effective dated.
     */
    private static final byte EFFDT_VO = 0x4;

    /**
     * Property to force reset estimate row count
     */
    public static final String PROPERTY_BUG_FORCE_RESET_ESTIMATED_ROWCOUNT = "ForceResetEstimatedRowCount";

    /**
     * <p><font color='#CC0000'><strong>INTERNAL ONLY. FOR INTERNAL AND ADVANCED USE ONLY.</strong></font></p>
     * <p>This is an internal, unsupported property that can be used to control QueryCollection related
     * behavior in ADF Business Components.</p>
     * Set user property (for collection) INTERNAL_PROPERTY_IGNORE_INIT_EOS_ON_COMMIT to "true"
     * to ignore checking(and removing) initialized new rows upon commit
     */
    @Concealed
    public static final String INTERNAL_PROPERTY_IGNORE_INIT_EOS_ON_COMMIT = "__internal_ignore_init_eos_on_commit__";

    /**
     * Logger for query collection lifecycle events
     */
    private static final ADFLogger mLifecycleLogger =
        ADFLogger.createADFLogger(QueryCollection.class.getName() + ".lifecycleLogger");

    /**
     * Counter for Phantomization, a special form of GC for QC
     */
    private static final Counter PHANTOMIZATION_COUNTER = Counter
        .createCounter(Level.INFO, "/oracle/adf/model", "phantomization", "qc", "Phantomization");

    /**
     * ReferenceQueue and Phantomizers for leaked QueryCollection cleanup
     */
    private static ReferenceQueue<QueryCollection> mPhantomizerQ = new ReferenceQueue<QueryCollection>();
    /**
     * Strong references to every registered Phantomizer. A phantom reference that is itself
     * unreachable is never enqueued, so each entry stays here until unregister removes it.
     */
    private static final Map<Phantomizer, Object> mPhantomizers = new ConcurrentHashMap<Phantomizer, Object>();
    // The phantomizer is registered when constructed and unregistered upon closeCollection().
    private final Phantomizer mPhantomizer;

    /**
     * Starts the shared background task that phantomizes dead collections, once when the class
     * initializes.
     */
    static
    {
        startPhantomizer();
    }

    /**
     * Builds a collection for a row set. The Phantomizer is created first, which registers it and
     * may phantomize one already-dead collection; initQC then copies the row set's access mode,
     * paging settings and association consistency and creates mPCollRows.
     */
    QueryCollection(ViewRowSetImpl viewRowSet)
    {
        mPhantomizer =
                new Phantomizer(this, viewRowSet.getViewObjectImpl(),
                                mPhantomizerQ);
        initQC(viewRowSet.getViewObjectImpl(), viewRowSet,
               viewRowSet.getName());
    }


    /**
     * Builds a collection for a view object, taking access mode, range size and association
     * consistency from its default row set; rowQualifies uses this to create the target collection
     * for a scanned row.
     */
    QueryCollection(ViewObjectImpl vo)
    {
        mPhantomizer = new Phantomizer(this, vo, mPhantomizerQ);
        initQC(vo, vo.getDefaultRowSet(), vo.getName());
    }

    ViewRowCache getViewRowCache()
    {
        return mViewRowCache;
    }

    /**
     * Lock of the owning application module, held by fetch, getEstimatedRowCount and
     * getCappedRowCount while rows are loaded or counted.
     */
    final Object getSyncLock()
    {
        return ((ApplicationModuleImpl)mVO.getApplicationModule()).getSyncLock();
    }

    /**
     * Range paging: mPCollRows holds one page starting at mPageStart, while indexes passed to get
     * stay absolute.
     */
    public final boolean isRangePaging()
    {
        return (mAccessModeFlags & 4) != 0;
    }

    /**
     * Incremental range paging: element 0 of mPCollRows is the row at mCacheStart, and pages are
     * appended or prepended instead of replacing the held rows.
     */
    public final boolean isRangePagingIncr()
    {
        return (mAccessModeFlags & 8) != 0;
    }

    /**
     * Forward-only: mPCollRows keeps just the current row in element 0 and mRowsFetched counts
     * rows read.
     */
    public final boolean isForwardOnly()
    {
        return (mAccessModeFlags & 2) != 0;
    }

    short getAccessModeFlags()
    {
        return mAccessModeFlags;
    }

    /**
     * Replaces every access bit at once; rows already held are not reorganized.
     */
    void setAccessModeFlags(short flags)
    {
        mAccessModeFlags = flags;
    }

    /**
     * Only stored; the new size takes effect at the next page computation in get and fetchRangeAt.
     */
    void setRangeSize(int size)
    {
        mPageSize = size;
    }

    /**
     * Only stored; read by fetchRangeAt when paging backward.
     */
    void setRangePagingCacheFactor(int f)
    {
        mRangePagingCacheFactor = f;
    }

    /**
     * Creates a fresh, empty mPCollRows from the persistent-collection manager with the view
     * definition's node limits. Called at construction and by sortRows after closing the old
     * collection; getPCollManager throws if the manager is closed.
     */
    private void initPCollRows()
    {
        int maxRowsPerNode = mVO.getViewDef().getMaxRowsPerNode();
        int maxActiveNodes = mVO.getViewDef().getMaxActiveNodes();
        mPCollRows = getPCollManager().createCollection(mName, maxRowsPerNode, maxActiveNodes);

        // The collection registers for phantomization only when query-mode bit 1 is clear.
        if ((mVO.getQueryMode() & 1) == 0)
        {
            mPCollRows.registerPhantomizer();
        }
        // Commit threshold of 50 passed to the persistent collection.
        mPCollRows.setCommitThreshhold(50);

        // enableIdAccess allows the PCollection manager to find a
        // ViewRowStorage instance by ID.
        mPCollRows.enableIdAccess();
        // Receive activate/passivate notifications so the viewRowCache can be fixed up.
        mPCollRows.setListener(this);
    }

    /**
     * Shared by both constructors; it must run before any other method, since nearly all of them
     * dereference mVO or mPCollRows.
     */
    private void initQC(ViewObjectImpl vo, ViewRowSetImpl rowset, String name)
    {
        mVO = vo;
        mName = name;
        mAccessModeFlags = rowset.getAccessModeFlags();

        mPageSize = rowset.getRangeSize();
        mRangePagingCacheFactor = rowset.getRangePagingCacheFactor();

        // Overwrites the initial -1 view-link mode with 1 for association-consistent row sets and
        // 0 otherwise; isAssociationConsistent tests for 1.
        mViewLinkMode = rowset.isAssociationConsistent() ? (byte) 1 : (byte) 0;
        mPageStart = 0;
        mCacheStart = 0;

        initPCollRows();
    }

    /**
     * Returns the live tracker list, not a copy; callers that modify it change this collection's
     * tracking.
     */
    public ArrayList getNewRowTracker()
    {
        return mNewRowTracker;
    }

    /**
     * Setting null is how execution, emptying and closing drop tracked new rows; get saves and
     * restores the list around a page re-execution.
     */
    void setNewRowTracker(ArrayList arr)
    {
        mNewRowTracker = arr;
    }


    /**
     * -1 until initQC runs, then 0 or 1.
     */
    byte getViewLinkMode(){
        return mViewLinkMode;
    }

    void setViewLinkMode(byte val){
        mViewLinkMode = val;
    }

    boolean isAssociationConsistent(){
        return mViewLinkMode == 1;
    }

    void setAssociationConsistent(boolean isConsistent){
        mViewLinkMode = isConsistent ? (byte) 1 : (byte) 0;
    }

    // PCollListener (to notify us of PCollectionManger activity)
    public void beforePassivateElement(PCollection pcoll, PCollPersistable elem)
    {
        // we currently do nothing before passivation.
    }

    /**
     * Only activations from mPCollRows are re-indexed into mViewRowCache; activations from
     * mPCollNewRows are ignored here.
     */
    public void afterActivateElement(PCollection pcoll,
                                     PCollPersistable elem)
    {
        // add activated view row to the viewRowCache
        if (pcoll == mPCollRows)
        {
            if (elem instanceof ViewRowStorage)
                mViewRowCache.addWithCheck((ViewRowStorage)elem,true);
        }
    }

    /**
     * Ensures rows of mPCollRows keyed by the given entity or key are listed in the row cache.
     * keyId is the entity definition id for an entity and 0 otherwise; when rowIds is null a new
     * list is first registered in the cache for obj, and each matching id is then added with the
     * check flag passed through.
     */
    void restoreViewRowCache(Object obj, Key keyVal, ArrayList rowIds,
                             boolean check)
    {
        // Gets the rows from the PCollection which correspond to the given
        // entity and key and makes sure they are in the row cache.

        int keyId = (obj instanceof EntityImpl) ? ((EntityImpl)obj).getEntityDef().
                getEntityDefId() : 0;

        int nOldIds = 0;
        long[] idsOld = null;
        if (mPCollRows != null)
        {
            // Ids of persisted elements whose key matches; an empty array leaves the cache
            // untouched.
            idsOld = mPCollRows.idsWithKey(keyId, keyVal);
            nOldIds = idsOld.length;
        }

        if (nOldIds > 0)
        {
            if (rowIds == null)
            {
                rowIds = new ArrayList();
                mViewRowCache.putRowsIntoRowCache(obj, rowIds);
            }
            if (nOldIds > 0)
            {
                for (int j = 0; j < nOldIds; j++)
                    mViewRowCache.addToRowIds(rowIds, idsOld[j],
                                              check);
            }
        }
    }

    /**
     * Delegates to the manager, so every collection of the transaction draws ids from the same
     * source.
     */
    public long getNextObjId()
    {
        return getPCollManager().getNextObjId();
    }

    /**
     * Every persistent-collection access goes through here and fails with error 111 naming the
     * view object when the transaction has no manager or it is closed.
     */
    PCollManager getPCollManager()
    {
        PCollManager pMgr =
            mVO.getDBTransactionImpl().getPCollManager();
        if (pMgr == null || !pMgr.isOpen())
            throw new InvalidObjAccessException(111, mVO.getName());
        return pMgr;
    }

    /**
     * Two-element array for diagnostics: active leaf nodes of mPCollRows, then the maximum
     * allowed.
     */
    int[] getCollMgmtInfo()
    {
        return new int[]
        { mPCollRows.getNumActiveLeafNodes(),
          mPCollRows.getMaxActiveLeafNodes() };
    }

    /**
     * Phantomizer is registered to the ReferenceQueue of the QueryCollection type.
     * Phantom reference is used so that this reference mechanism will not interfere with main reference BUT it allows
     * for notification of the GCing of QC type.
     */
    static class Phantomizer extends PhantomReference<QueryCollection> implements UserDataHandle
    {
        /**
         * Starts true and is flipped once by unregister through compareAndSet, so phantomize and
         * closeCollection clean up at most once between them even when the polling task and a
         * closing thread race.
         */
        private volatile AtomicBoolean mRegistered = new AtomicBoolean(true);
        /**
         * Creation stack kept only when the lifecycle logger is at finest during construction;
         * phantomize prints it to show where a leaked collection came from.
         */
        private final StackTraceElement[] mCreationStack;

        /**
         * Resources that must be released even after the collection is collected. They live here
         * because a phantom reference cannot reach its referent, so phantomize can only use what
         * this object holds.
         */
        private final ViewObjectImpl mQCViewObject;
        /**
         * User data attached through UserDataHandle; released through the view object both by
         * phantomize and by closeCollection.
         */
        private Object mQCUserData = null;
        private ResultSet mQCResultSet = null;
        private PreparedStatement mQCStatement = null;

        /**
         * Key handed to the view object together with the statement when it is freed or released;
         * set by markStatementOutOfDate.
         */
        private String mQCStatementKey = null;
        private RowFilter mQCRowFilter = null;
        /**
         * Auto-refresh registration made by buildResultSet; unregistered on close or
         * phantomization.
         */
        private ChangeListener mQCAutoRefreshHandle = null;

        /**
         * Registers this reference in the global map and in the view object's own map, then polls
         * the queue once so each new collection also cleans up one dead collection, if any,
         * without waiting for the background task.
         */
        public Phantomizer(QueryCollection qc, ViewObjectImpl vo,
                           ReferenceQueue<QueryCollection> finalizerQ)
        {
            super(qc, finalizerQ);
            mQCViewObject = vo;
            mPhantomizers.put(this, this);
            mQCViewObject.mQCPhantomizers.put(this, this);
            // Check if reference queue has a dead QC object and phantomize it
            Phantomizer ref = (Phantomizer)mPhantomizerQ.poll();
            if (ref != null)
            {
                ref.phantomize();
            }
            if (mLifecycleLogger.isFinest())
            {
                // Stack is read inside doPrivileged, which runs it with this code's own
                // permissions.
                mCreationStack =
                        (StackTraceElement[])AccessController.doPrivileged(new PrivilegedAction()
                    {
                            public Object run()
                            {
                                return Thread.currentThread().getStackTrace();
                            }
                        });
            }
            else
            {
                mCreationStack = null;
            }
        }

        /**
         * Cleanup for a collection garbage collected without closeCollection. unregister guards
         * it, so a closed collection or an already processed reference is skipped; otherwise it
         * releases user data, drops the cache entry, unregisters auto refresh, and returns the
         * result set and statement to the view object's statement cache.
         */
        void phantomize()
        {
            if (!unregister())
                return;
            // Counts phantomizations; getPhantomizationCount reports this total.
            PHANTOMIZATION_COUNTER.increase();

            if (mLifecycleLogger.isFinest())
            {
                try
                {
                    if (mCreationStack != null)
                    {
                        StringBuilder sb =
                            new StringBuilder("QueryCollection for vo name=" + mQCViewObject.getName() + ", view def name=" + mQCViewObject.getViewDef().getFullName() +
                                              " created at:\n");
                        for (StackTraceElement ste : mCreationStack)
                        {
                            sb.append(ste.toString());
                            sb.append("\n");
                        }
                        mLifecycleLogger.finest(sb.toString());
                    }
                    else
                    {
                        mLifecycleLogger.finest("creation stack not available for vo name=" +
                                                mQCViewObject.getName() + ", view def name=" +
                                                mQCViewObject.getViewDef().getFullName() +
                                                ". Possible reason: LifecycleLogger was not enabled at the time of Phantomizer creation");
                    }
                }
                catch (Exception e)
                {
                    mLifecycleLogger.finest("Cannot log creation stack for vo name=" +
                                            mQCViewObject.getName() + ", view def name=" +
                                            mQCViewObject.getViewDef().getFullName() +
                                            " due to " + e.getMessage());
                }
            }


            mQCViewObject.releaseUserDataForCollection(this, mQCUserData);
            // Passes null for the collection, which is no longer reachable, together with its row
            // filter.
            mQCViewObject.removeQueryCollectionFromCache(null, mQCRowFilter,
                                                         false);
            if (mQCAutoRefreshHandle != null)
                mQCAutoRefreshHandle.unregister();

            // Only release result set and statement if either exists
            if (mQCResultSet != null || mQCStatement != null)
            {
                // Both release calls run when either the result set or the statement exists.
                mQCViewObject.mStatementCache.releaseResultSet(mQCResultSet);
                mQCViewObject.mStatementCache.releaseStatement(mQCStatement, mQCStatementKey, false, false);
            }

        }


        /**
         * Returns false when already unregistered; otherwise removes the reference from both maps
         * so it can itself be collected.
         */
        private boolean unregister()
        {
            if (!mRegistered.compareAndSet(true, false))
                return false;
            mPhantomizers.remove(this);
            mQCViewObject.mQCPhantomizers.remove(this);
            return true;
        }

        @Override
        public Object getUserData()
        {
            return mQCUserData;
        }

        @Override
        public void setUserData(Object userData)
        {
            mQCUserData = userData;
        }

    }
    /**
     * Diagnostic dump of the active-object table of mPCollRows.
     */
    public void printActiveObjsTab(PrintWriter pw)
    {
        mPCollRows.printActiveObjsTab(pw);
    }

    public void printRUChain(PrintWriter pw)
    {
        mPCollRows.printRUChain(pw);
    }

    public void printColl(PrintWriter pw, int printFlag)
    {
        mPCollRows.printColl(pw, printFlag);
    }

    /**
     * Wraps clearParameters, swallowing a NullPointerException some drivers raise for statements
     * without parameters; SQLException still propagates.
     */
    private void clearParameters(PreparedStatement statement) throws SQLException
    {
        // Some PreparedStatement implementations may throw NullPointerException
        // if clearParameters is called and there are no parameters in the statement.
        try
        {
            statement.clearParameters();
        }
        catch (NullPointerException npe)
        {
            if (Diagnostic.isOn())
            {
                Diagnostic.println("clearParameters failed; probably no parameters in the statement");
                Diagnostic.printStackTrace(npe);
            }
        }
    }

    /**
     * Closes and also removes the collection from the view object's strong list.
     */
    void closeCollection()
    {
        closeCollection(true);
    }

    // Release this collection and free up any resources associated
    // with it.
    //   removeFromStrongList - passed on when removing the QC from the cache.
    void closeCollection(boolean removeFromStrongList)
    {
        // User data, cache entry and auto refresh are released only while the collection is still
        // open; the rest of the teardown runs even on a second call. The view-object calls must
        // come before mVO is cleared near the end.
        if (!this.isClosed())
        {
            // User data is released and nulled on the Phantomizer so a later phantomization cannot
            // release it again.
            mVO.releaseUserDataForCollection(mPhantomizer,
                                             mPhantomizer.mQCUserData);
            mPhantomizer.mQCUserData = null;

            mVO.removeQueryCollectionFromCache(this, mPhantomizer.mQCRowFilter, removeFromStrongList);

            // Unregister AutoRefresh
            if (mPhantomizer.mQCAutoRefreshHandle != null)
            {
                mPhantomizer.mQCAutoRefreshHandle.unregister();
                mPhantomizer.mQCAutoRefreshHandle = null;
            }
        }

        // Temporary LOBs are freed here only outside a service request, or when no ADF context is
        // current.
        if (!ADFContext.hasCurrent() ||
            !ADFContext.getCurrent().isInServiceRequest())
        {
            clearTemporaryLobs();
        }
        // Empties both persistent collections while mVO is still set, since emptyCollection reads
        // the view object's query mode; the collections are closed right after.
        emptyCollection();

        if (mPCollRows != null)
        {
            mPCollRows.close();
            mPCollRows = null;
        }

        if (mPCollNewRows != null)
        {
            mPCollNewRows.close();
            mPCollNewRows = null;
        }

        mEntityCacheRows = null;

        // Un-associate the newRowTracker
        setNewRowTracker(null);

        // Back to the lazy-creation state tested by getAttributeCount and getMapInfo.
        mColumnCount = -1;
        mRowsFetched = 0;

        setFetchComplete(false);
        // Close failures are ignored; the reference is dropped either way.
        if (mPhantomizer.mQCResultSet != null)
        {
            try
            {
                mPhantomizer.mQCResultSet.close();
            }
            catch (SQLException ex)
            { }
        }
        mPhantomizer.mQCResultSet = null;
        mResultSetStateHolder = null;
        mSkipDuplicateRows = false;
        mExecuted = false;
        mMap = null;
        mViewRowCache = null;
        mEstimatedRowCount = -1;
        mCappedRowCount = Long.MIN_VALUE;
        mEarlyRowCount = 0;
        mChangedRowCount = 0;
        mDeletedRowCount = 0;
        mIsDirty = false;
        mPinned = 0;
        mIsPinnedTemporarily = false;
        mIsSkipQuery = false;
        mPageRowCountDirty = false;
        mMaxRowExceeded = false;
        // freeStatement needs the view object to hand the statement back, so it runs before mVO is
        // cleared.
        freeStatement(mVO, false, false);

        // From here isClosed returns true and the public accessors throw error 25015.
        mVO = null;

        mNumUserParams = 0;

        mUnpostedRows = null;
        // Unregistering last keeps the background task from phantomizing a collection that was
        // closed normally.
        mPhantomizer.unregister();
    }

    final ViewObjectImpl getViewObjectImpl()
    {
        return mVO;
    }

    // Returns the SQL Builder associated with the ViewObject
    // associated with this QueryCollection
    final SQLBuilder getSQLBuilder()
    {
        // Returns null after close instead of throwing.
        if (!isClosed())
        {
            return mVO.getSQLBuilder();
        }
        else
            return null;
    }

    /**
     * Returns the next query time stamp from the shared counter.
     */
    static int getNewQueryTS()
    {
        // Post-increment: the first stamp handed out is 0, the next 1, and so on.
        return mQueryTSCounter++;
    }

    /**
     * returns mQueryTS, time stamp of the last query change
     * @return query time stamp
     */
    int getQueryTS()
    {
        return mQueryTS;
    }

    /**
     * sets time stamp of query changing
     * @param queryTS timestamp
     */
    void setQueryTS(int queryTS)
    {
        mQueryTS = queryTS;
    }

    /**
     * Returns the query time stamp saved by setForcedQueryTS().
     */
    int getForcedQueryTS()
    {
        return mForcedQueryTS;
    }

    /**
     * Saves the current query time stamp as the forced time stamp.
     */
    void setForcedQueryTS()
    {
        // Snapshot of the current stamp; a later re-execution changes mQueryTS but not this copy.
        mForcedQueryTS = mQueryTS;
    }

    /**
     * @return Returns the mParams.
     */
    Object[] getParamsInternal()
    {

        // Returns the live array; processDisconnectedParamValues rewrites its entries in place.
        return mParams;
    }

    void setDisconnectableParams(Disconnectable[] disconnectableParams)
    {
        mDisconnectableParams = disconnectableParams;
    }

    /**
     * Set query result set
     * @param rs query result set.
     */
    void setResultSet(ResultSet rs)
    {
        // Installing a result set records its cursor position through setResultSetState and turns
        // duplicate skipping off; restoreResultSetState turns it back on when replaying a saved
        // position.
        mPhantomizer.mQCResultSet = rs;
        setResultSetState();
        mSkipDuplicateRows = false;
    }

    /**
     * get query result set, reconnecting the collection if its state was saved
     * @return query result set
     */
    public ResultSet getResultSet()
    {
        // When the result set was dropped but a position was saved, asks the view object to
        // reconnect, exposing the saved holder through mCurrentResultSetStateHolder meanwhile; the
        // finally block clears it even if reconnecting fails. Returns whatever result set exists
        // afterwards, possibly null.
        if (mPhantomizer.mQCResultSet == null && mResultSetStateHolder != null)
        {
            mCurrentResultSetStateHolder = mResultSetStateHolder;
            try
            {
                mVO.reconnectCollection(this);
            }
            finally
            {
                mCurrentResultSetStateHolder = null;
            }
        }
        return (mPhantomizer.mQCResultSet);
    }

    // Removes the rows in mPCollRows that do not qualify.
    void removeUnqualifiedRows()
    {
        // Drops held rows that no longer qualify. The loop runs a fixed number of times and
        // advances rowIndx only for kept rows, because removal shifts later rows down: with A, B,
        // C and B failing, A stays at 0, B is removed at 1, and C, now at 1, is checked next.
        int siz = (int)mPCollRows.size();
        int rowIndx = 0;
        ViewRowImpl row;

        // Zero turns off the duplicate-key check inside rowQualifies while the held rows are
        // tested against themselves.
        mEarlyRowCount = 0;

        for (int j = 0; j < siz; j++)
        {
            row = ((ViewRowStorage)mPCollRows.elementAt(rowIndx)).getRowImpl();

            if (!rowQualifies(row, false))
            {
                // Operation 3 removes without counting the row as deleted or notifying row sets.
                removeRow(row, rowIndx, true, 3);
            }
            else
            {
                rowIndx++;
            }
        }

        // Now that we've removed the unqualified rows, set mEarlyRowCount
        // so we know how many rows need to be checked for duplicates.
        mEarlyRowCount = mPCollRows.size();
    }


    /**
     * Called before execution to apply a pending reset and gather unposted entity rows once;
     * fetchUnpostedRows asks that the gathered rows also be pulled into mPCollRows at once.
     */
    void prepForQuery(boolean fetchUnpostedRows, boolean resetCollection)
    {
        // Resets when marked by markForReset, or when the caller asks, the max fetch size is
        // non-zero and query-mode bit 1 is set.
        if (mResetCollection ||
            (resetCollection && (getViewObjectImpl().getMaxFetchSize() != 0) &&
             (getViewObjectImpl().getQueryMode() & 1) != 0))
        {
            resetCollection(true);
        }

        // Unposted rows are gathered only once per reset, while mUnpostedRows is still null, and
        // only for association-consistent collections or view objects scanning unposted entity
        // rows.
        if (!isClosed() && mUnpostedRows == null &&
            (isAssociationConsistent() || isViewScanningUnpostedEntityRows())
             )
        {
            // A collection not yet executed starts with no tracked new rows unless clearing was
            // deferred.
            if (!mExecuted && !mIsNRTExecuteDeferred)
            {
                setNewRowTracker(null);
            }

            findUnpostedRows(false, false);

            if (fetchUnpostedRows)
            {
                // Fetches until the row at index size - 1 exists; populateRow serves unposted rows
                // ahead of result-set rows.
                fetch(mUnpostedRows.size() - 1);
            }
        }
    }

    /**
     * fetched unposted rows, if necessary
     * @return true when there is unposted row to fetch
     */
    boolean fetchUnpostedRows()
    {
        int siz;
        // Pulls the remaining unposted rows behind the rows already held: with 10 rows held and 3
        // unposted, fetch(12) loads until 13 rows exist. Returns false without fetching when none
        // remain.
        if (mUnpostedRows != null && (siz = mUnpostedRows.size()) > 0)
        {
            fetch(getFetchedRowCount() + siz - 1);

            return true;
        }
        else
            return false;
    }

    void setExecuted(boolean isExecuted)
    {
        // Clearing the executed flag also clears fetch-complete so the next fetch reads again.
        mExecuted = isExecuted;
        if (!isExecuted)
        {
            setFetchComplete(false);
        }
    }

    void setReExecuted(boolean isReExecuted)
    {
        mReExecuted = isReExecuted;
    }


    /**
     * Do we need to sort new row trackers? This flag is set to true
     * when new rows are tracked and the query fetches no rows.
     * @return should do sort NRT if necessary
     */
    boolean IsNeedToSortNRTs()
    {
        return mNeedToSortNRTs;
    }

    void resetSortNRTsFlag()
    {
        // Called once the tracked rows have been sorted.
        mNeedToSortNRTs = false;
    }

    void executeQuery(Object[] params, int noUserParams)
    {
        // Runs the query unless already executed: prepares the collection, closes any previous
        // result set, decides whether tracked new rows survive, and calls buildResultSet. The
        // finally block always cleans up the timer and frees temporary CLOB binds, even on an
        // early return or exception.
        try
        {
            mExecuteQueryTimer.start();
            // reset # of user parameters
            mNumUserParams = noUserParams;

            // Captured before prepForQuery, which may clear or replace the tracker; the comparison
            // below detects whether it is still the same list.
            ArrayList originalNRT = getNewRowTracker();
            ViewObjectImpl vo = this.getViewObjectImpl();

            vo.processCacheFilters();

            prepForQuery(false, true);

            // Already executed: the new parameters are not stored and nothing is rebuilt.
            if (mExecuted)
            {
                return;
            }
            mParams = params;

            if (vo == null)
                throw new InvalidOperException(CSMessageBundle.class, "25015",
                                               new Object[]
                    { this.getName() });

            try
            {
                // A previous result set is closed first, ignoring errors; setResultSetState then
                // finds it closed and drops the saved position, so the new execution does not try
                // to restore it.
                if (mPhantomizer.mQCResultSet != null)
                {
                    mPhantomizer.mQCResultSet.close();
                    setResultSetState();
                }
            }
            catch (Exception ex)
            { }
            // An unchanged, non-null tracker is dropped when rows will come from the query, unless
            // deferred, in which case only the deferral is consumed.
            if(originalNRT == getNewRowTracker() && originalNRT != null &&
                    vo.getMaxFetchSize() != 0)
            {
                if (!mIsNRTExecuteDeferred)
                {
                    setNewRowTracker(null);
                }
                else
                {
                    mIsNRTExecuteDeferred = false;
                }
            }

            buildResultSet(vo, 0);
            if(mNewRowTracker != null && vo.getMaxFetchSize() == 0)
            {
                mNeedToSortNRTs = true;
            }
            mExecuteQueryTimer.stop();
        }
        finally
        {
            mExecuteQueryTimer.cleanup();
            // Each temporary CLOB is freed on its own; a failure is logged and the rest are still
            // freed.
            if (mTempCLOBs != null && mTempCLOBs.size() > 0)
            {
                for (int i = 0; i < mTempCLOBs.size(); i++)
                {
                    try
                    {
                        mTempCLOBs.get(i).free();
                    }
                    catch (SQLException s)
                    {
                        Diagnostic.println("Failed to free temporary CLOB value.");
                        Diagnostic.printStackTrace(s);
                    }
                }
                mTempCLOBs.clear();
            }
        }
    }

    void addTmpClobBindVarVal(Clob clobVal)
    {
        // Created on first use; entries live until the end of the current executeQuery.
        if (mTempCLOBs == null)
            mTempCLOBs = new ArrayList<Clob>();
        mTempCLOBs.add(clobVal);
    }

    void sortRows()
    {
        // Sorts only for access bit 1 or range paging, and only when the view object has sort
        // criteria.
        if ((mAccessModeFlags & 1) != 0 || (mAccessModeFlags & 4) != 0)
        {
            ViewObjectImpl vo = getViewObjectImpl();
            SortCriteria[] scs = vo.getSortCriteria();
            if (scs != null)
            {
                // check if the sorting was already done by the database query
                if (SortCriteriaImpl.isSame(vo, scs, vo.getDBSortCriteria()))
                {
                    // When the database already sorted by the same criteria, rows come from a
                    // database query, query-mode bit 2 is clear and no unposted rows remain to
                    // merge, the in-memory sort is skipped.
                    int queryMode = vo.getQueryMode();
                    if (hasDatabaseQuery(vo) &&
                        (queryMode & 2) == 0 &&
                        (mUnpostedRows == null || mUnpostedRows.size() == 0))
                    {
                        // no unposted rows exist, so the database sort is enough
                        if(ViewObjectImpl.mLogger.isInfo())
                             ViewObjectImpl.mLogger.info("QueryCollection executed sorted db query only as no unposted rows exist to sort.");

                        return;
                    }
                }

                // fetch all rows and do in memory sorting
                if (isRangePaging() && !isRangePagingIncr())
                {
                    // Non-incremental paging loads the current page only; other modes load every
                    // row.
                    fetchRangeAt(mPageStart,true);
                } else
                {
                    fetch(-1);
                }

                int siz = (int)mPCollRows.size();
                if (siz > 0)
                {
                    Row[] rows = new Row[siz];

                    // get takes absolute indexes, so under range paging reading starts at
                    // mPageStart: a page at 20 with 10 rows reads get(20) to get(29).
                    int start = this.isRangePaging() ? mPageStart : 0;
                    for (int j = 0; j < siz; j++)
                    {
                        rows[j] = (Row)get(j + start);
                    }

                    // do in memory sorting
                    vo.sortRows(rows);

                    // clear mPCollRows and re-initialize
                    mPCollRows.close();
                    // The sorted order is installed by closing mPCollRows and re-adding each row's
                    // storage to a fresh collection.
                    initPCollRows();

                    // recreate mPCollRows
                    for (int j = 0; j < siz; j++)
                    {
                        mPCollRows.addElement(((ViewRowImpl)rows[j]).getRowStorage());
                    }
                }
            }
        }
    }

    /**
     * Prepares a LOB parameter for binding on the root application module's JDBC connection;
     * nothing happens without a view object or when the transaction is not a DBTransactionImpl.
     * CLOB domains are flagged as bind variables first.
     */
    private static void prepareLobObjectForBind(BlobDomainInterface obj,
                                                ViewObjectImpl vo)
    {
        if (vo != null)
        {
            ApplicationModuleImpl am = vo.getRootApplicationModule();
            Transaction trans = am.getTransaction();
            if (trans instanceof DBTransactionImpl)
            {
                Connection conn =
                    ((DBTransactionImpl)trans).getJdbcConnection();
                if (obj instanceof ClobDomain)
                    ((ClobDomain)obj).setIsBindVar(true);

                obj.prepareForDML(conn);
            }
        }
    }

    /**
     * Re-prepares LOB parameters and writes their storage values back into mParams at the same
     * index; with binding style 2 only the value slot of the name/value pair is replaced.
     */
    void processDisconnectedParamValues()
    {
        if (mDisconnectableParams == null)
            return;
        ViewObjectImpl vo = getViewObjectImpl();
        int bindingStyle = vo.getBindingStyle();
        SQLBuilder sqlBuilder = vo.getSQLBuilder();
        for (int i = 0; i < mDisconnectableParams.length; i++)
        {
            if (mDisconnectableParams[i] instanceof BlobDomainInterface)
            {
                //if not connected reconnect the object
                prepareLobObjectForBind((BlobDomainInterface)mDisconnectableParams[i],
                                        vo);
                Object storageEntry =
                    sqlBuilder.convertValueToStorageType(mDisconnectableParams[i]);
                if (bindingStyle == 2)
                    ((Object[])mParams[i])[1] = storageEntry;
                else
                    mParams[i] = storageEntry;
            }
        }
    }

    /**
     * Returns a new array of storage-type values parallel to values, or null when either argument
     * is null. With binding style 2 each entry is a name/value pair: the name is copied, the value
     * converted, and a null entry stays null. LOB values are prepared for binding before
     * conversion.
     */
    static Object[] convertParametersToStorageTypes(Object[] values,
                                                    ViewObjectImpl vo)
    {
        Object[] paramsAsStorageTypes = null;
        if(values != null && vo != null)
        {
            SQLBuilder sqlBuilder = vo.getSQLBuilder();
            int bindingStyle = vo.getBindingStyle();
            paramsAsStorageTypes = new Object[values.length];

            for(int i = 0; i< values.length; i++)
            {
                if(bindingStyle == 2)
                {
                    Object[] entry = (Object[])values[i];
                    Object[] storageTypeEntry = null;
                    if(entry != null)
                    {
                        storageTypeEntry = new Object[2];
                        // an object array[2], index 0 is name, index 1 is value
                        storageTypeEntry[0] = entry[0];
                        if (entry[1] instanceof BlobDomainInterface)
                        {
                            prepareLobObjectForBind((BlobDomainInterface)entry[1], vo);
                        }
                        storageTypeEntry[1] = sqlBuilder.convertValueToStorageType(entry[1]);
                    }
                    paramsAsStorageTypes[i] = storageTypeEntry;
                }else
                {
                    if (values[i] instanceof BlobDomainInterface)
                    {
                        prepareLobObjectForBind((BlobDomainInterface)values[i],vo);
                    }
                    paramsAsStorageTypes[i] = sqlBuilder.convertValueToStorageType(values[i]);
                }
            }
        }
        return paramsAsStorageTypes;
    }

    /**
     * Method to build a resultset for <code>query collection</code>.
     * @param vo [in] ViewObjectImpl for which we are building resultset
     * @param flags [in] flags to indicate if the resultset state needs to be restored
     * @throws SQLStmtException if we encounter a <code>SQLException</code> any time
     * during the execution of this routine.
     */
    void buildResultSet(ViewObjectImpl vo, int flags)
    {
        // Opens or reopens the query. Order: pick the saved position, handle skip cases, fix the
        // max fetch size, handle collections without a database query, prepare and bind the
        // statement, register auto refresh, execute, then restore the saved position or start a
        // fresh fetch. SQL failures free the statement with error flags and surface as error 27122
        // with the built query.
        ResultSetStateHolder resultSetStateHolder =
            mCurrentResultSetStateHolder == null ? mResultSetStateHolder :
            mCurrentResultSetStateHolder;
        HashMap<String, Object> autoRefreshRegisterContext =
            null; // create it only when needed
        // Cleared before the new result set is installed, so setResultSetState starts a fresh
        // holder; the saved one stays in the local variable for restoring.
        mResultSetStateHolder = null;

        // With bit 0x8000 of the view object's query-changed value set, the collection is marked
        // executed and complete without running anything.
        if ((vo.getQueryChanged() & 0x8000) != 0)
        {
            mExecuted = true;
            setFetchComplete(true);
            return;
        }

        boolean restoreResultSetState = ((flags & BUILD_RESULT_SET_RESTORE_STATE) > 0);

        // A restore keeps the max fetch size the rows were first read with; a fresh build takes
        // the current one. This must precede hasDatabaseQuery, which reads it.
        if (restoreResultSetState && resultSetStateHolder != null)
            mResultSetMaxFetchSize = resultSetStateHolder.mMaxFetchSize;
        else
            mResultSetMaxFetchSize = vo.getMaxFetchSize();

        int queryMode = vo.getQueryMode();
        boolean hasQuery = hasDatabaseQuery(vo);
        // Any row read ahead by a previous build is discarded.
        _mBackupRow = null;

        if (mIsSkipQuery)
        {
            mExecuted = true;
            setFetchComplete(true);
            return;
        }

        // Without a database query the rows come from a static list or a PL/SQL call; the
        // collection is then pruned and, with max fetch size 0 or query mode exactly 1, marked
        // complete.
        if (!hasQuery)
        {
            // build the static collection
            if (vo.getViewDef().isStatic())
            {
                buildStaticList(vo);
            }

            // populate the collection from PLSQL statement
            if (vo.getViewDef().isPLSQLView())
            {
                buildResultSetFromStoredProcedure(vo, flags,resultSetStateHolder);
            }

            mExecuted = true;
            if(vo.isQueryChanged())
            {
                vo.processCacheFilters();
                vo.setQueryChanged(false);
            }
            removeUnqualifiedRows();
            if (mResultSetMaxFetchSize == 0 ||
                queryMode == 1)
            {
                setFetchComplete(true);
            }
        }
        else if ((queryMode & 1) != 0)
        {

            // With query-mode bit 1 and a changed query, the cached statement is freed when bit 4
            // is set so new SQL gets prepared, and held rows that no longer qualify are dropped.
            if (vo.isQueryChanged() &&
                ((queryMode & 4) != 0))
                freeStatement(vo, false, false);

            removeUnqualifiedRows();
        }

        boolean needsDefines = false;

        try
        {
            if (hasQuery)
            {
                LoggerUtil.logBuildResultSetBegin(this);

                // A statement is prepared only when none is cached; barr is an out-parameter the
                // view object sets when column defines are needed.
                if (mPhantomizer.mQCStatement == null)
                {

                    boolean[] barr = new boolean[]
                    { false };

                    if (!restoreResultSetState)
                    {
                        mPhantomizer.mQCStatement =
                                vo.getPreparedStatement(mNumUserParams, barr);
                        mQuery =
                                vo.getRecentQueryStatement();

                        boolean forceResetEstimatedRowCount =
                            vo.getBooleanAdfmConfigProperty(PROPERTY_BUG_FORCE_RESET_ESTIMATED_ROWCOUNT);
                        if (forceResetEstimatedRowCount)
                            mEstimatedRowCount = -1;

                    }
                    else
                    {
                        // On restore the statement is rebuilt from the saved SQL text rather than
                        // the view object's current query.
                        mPhantomizer.mQCStatement =
                                vo.getPreparedStatement(mNumUserParams, barr,
                                                        true, mQuery);
                    }

                    needsDefines = barr[0];
                }
                else
                {
                    // A cached statement is reused after clearing old binds and resetting the row
                    // prefetch to the view object's fetch size.
                    clearParameters(mPhantomizer.mQCStatement);
                    getSQLBuilder().doStatementSetRowPrefetch(mPhantomizer.mQCStatement, vo.getFetchSize());
                }

                // With max fetch size 100, setMaxRows(101) lets one extra row through so
                // hasNextInResultSet can tell the limit was exceeded; Integer.MAX_VALUE is passed
                // unchanged because adding one would overflow.
                if (mResultSetMaxFetchSize > 0)
                {
                    // Ask for one more row than the max requested so that
                    // exceeding the max fetch size can be detected.
                    if (mResultSetMaxFetchSize == Integer.MAX_VALUE)
                    {
                        mPhantomizer.mQCStatement.setMaxRows(mResultSetMaxFetchSize);
                    }
                    else
                    {
                        mPhantomizer.mQCStatement.setMaxRows(mResultSetMaxFetchSize + 1);
                    }
                }
                else
                {
                    // Inside this branch the size is negative, since zero makes hasDatabaseQuery
                    // false; JDBC reads 0 as no limit.
                    mPhantomizer.mQCStatement.setMaxRows(0);
                }
            }

            // Binding runs whether or not there is a database query, against whatever statement is
            // cached at this point, possibly null.
            vo.bindParametersForCollection(this, mParams,
                                           mPhantomizer.mQCStatement);

            if (hasQuery)
            {
                LoggerUtil.logBuildResultSetUpdate(mQuery, mParams);

                // The registration context carries the connection and statement only for a
                // database query; without one the listener is registered with a null context.
                if (vo.isAutoRefreshEnabled() &&
                    mPhantomizer.mQCAutoRefreshHandle == null)
                {
                    // Pass the connection and statement to the change listener registration
                    autoRefreshRegisterContext =
                            new HashMap<String, Object>(2);
                    autoRefreshRegisterContext.put("connection",
                                                   vo.getDBTransactionImpl().getJdbcConnection());
                    autoRefreshRegisterContext.put("statement",
                                                   mPhantomizer.mQCStatement);
                }

                // Set the defines for the prepared statement based on the view attributes.
                if (needsDefines)
                {
                    ViewAttributeDefImpl[] attrRefs =
                        vo.getViewAttributeDefImpls();

                    if (attrRefs != null)
                        getSQLBuilder().doPreparedStatementDefines(mPhantomizer.mQCStatement,
                                                                   attrRefs);
                }
            }
            // Registration happens once per collection; the handle is kept until close or
            // phantomization.
            if (vo.isAutoRefreshEnabled() &&
                mPhantomizer.mQCAutoRefreshHandle == null)
            {
                mPhantomizer.mQCAutoRefreshHandle =
                        vo.registerChangeListener(this,
                                                  autoRefreshRegisterContext);
            }
        }
        catch (SQLException ex)
        {
            LoggerUtil.logBuildResultSetEnd(false);

            // Errors while preparing or binding free the statement with both error flags set
            // before error 27122 is raised with the built query text.
            freeStatement(vo,
                          true,
                          true
            );

            if (Diagnostic.isOn())
            {
                Diagnostic.println("QueryCollection.executeQuery failed...");
                Diagnostic.printStackTrace(ex);
            }

            throw new SQLStmtException(CSMessageBundle.class, "27122",
                                       vo.buildQuery(mNumUserParams, false),
                                       ex);
        }

        try
        {
            if (hasQuery)
            {
                // The handle exists before execution so cancelQuery can reach the statement while
                // it runs; with a timeout the statement monitor also watches it.
                createHandleForCancellableStatements(mPhantomizer.mQCStatement);


                try
                {
                    vo.setResultSetForCollection(this,
                                                 mPhantomizer.mQCStatement.executeQuery());
                }
                finally
                {
                    // After execution, successful or not, the handle is set to state 0 unless it
                    // already reached state 2, and is dropped.
                    if (mLongRunningStatementHandle != null)
                    {
                        if (mLongRunningStatementHandle.getState() != 2)
                            mLongRunningStatementHandle.setState(0);
                        mLongRunningStatementHandle = null;
                    }
                }
            }

            // A restore replays the saved position, optionally replacing stale LOBs; otherwise the
            // collection starts a fresh fetch with a new query stamp.
            if (restoreResultSetState)
            {
                boolean restoreStaleLobs =
                    ((flags & RESTORE_STALE_LOBS) > 0);
                restoreResultSetState(resultSetStateHolder, restoreStaleLobs);
            }
            else
            {
                mExecuted = true;
                mMaxRowExceeded = false;
                mQueryTS = getNewQueryTS();

                // Just to ensure there is a column list
                if (mColumnCount < 0)
                {
                    this.createColumnList();
                }

                // Fetch-ahead mode advances the cursor to the first row at once, so populateRow
                // always reads a row that has already been advanced to.
                if (vo.isFetchAhead())
                {
                    if (hasQuery)
                    {
                        hasNext();
                    }
                }
                // The query may contain Long data, so read the next row right away
                else if (vo.getViewDef().hasLongData())
                {
                    // The first row is read immediately and kept as _mBackupRow; if there is none,
                    // fetch-complete is put back to its earlier value since hasNext may have
                    // changed it.
                    boolean origFetchComplete = mFetchComplete;
                    if (this.hasNext())
                    {
                        //Create a new row from the resultset
                        _mBackupRow =
                                vo.createRowFromResultSet(this, mPhantomizer.mQCResultSet);
                    }
                    else
                    {
                        setFetchComplete(origFetchComplete);
                    }
                }
                // Fetch mode 1 with access bit 1 loads every row now; otherwise only the bind
                // values are cleared from the statement.
                if (vo.getFetchMode() == 1 &&
                    (mAccessModeFlags & 1) != 0)
                {
                    fetch(-1);
                }
                else if (mPhantomizer.mQCStatement != null)
                {
                    clearParameters(mPhantomizer.mQCStatement);
                }
            }
            if (hasQuery)
                LoggerUtil.logBuildResultSetEnd(true);
        }
        catch (SQLException ex)
        {
            // Execution failures close the result set, free the statement for error, and hand the
            // exception to the SQL builder with the built query text.
            LoggerUtil.logBuildResultSetEnd(false);
            try
            {
                if (mPhantomizer.mQCResultSet != null)
                {
                    mPhantomizer.mQCResultSet.close();
                    mPhantomizer.mQCResultSet = null;
                    setResultSetState();
                }
                freeStatement(vo, true, true);
            }
            catch (SQLException s)
            { }

            if (Diagnostic.isOn())
            {
                Diagnostic.println("QueryCollection.executeQuery failed...");
                Diagnostic.printStackTrace(ex);
            }

            getSQLBuilder().processException("27122", ex,
                                             new Object[]
                { vo.buildQuery(mNumUserParams, false) });
        }
    }

    // here is a function that centralizes the process of determining if a
    // query is necessary
    boolean hasDatabaseQuery(ViewObjectImpl vo)
    {
        // True only when the view object has a query, the max fetch size in effect is non-zero and
        // query-mode bit 4 is set; mResultSetMaxFetchSize must already be updated, as
        // buildResultSet does first.
        return vo.hasQuery() && mResultSetMaxFetchSize != 0 &&
            (vo.getQueryMode() & 4) != 0;
    }

    // Builds the localized static list from the view definition's resource bundle.
    private void buildStaticList(ViewObjectImpl vo)
    {
        // Built only once per collection; later executions reuse the strings. Each cell id comes
        // from the view definition and is looked up in its resource bundle for the session locale,
        // giving a rows-by-columns array.
        if (null != mStaticList)
        {
            return;
        }

        int rows = vo.getViewDef().getRows();
        int cols = vo.getViewDef().getColumns();
        Locale locale = vo.getApplicationModule().getSession().getLocale();

        mStaticList = new String[rows][cols];

        // get the fully qualified Class name to map to the
        // resource bundle
        String voClassPath = vo.getViewDef().getFullName();

        for (int i = 0; i < rows; i++)
        {
            for (int j = 0; j < cols; j++)
            {
                String key =
                    vo.getViewDef().getStaticListCellId(voClassPath, i, j);
                String value =
                    StringManager.getLocalizedStringFromResourceDef(vo.getViewDef().getResourceBundleDef(),
                                                                    key, null,
                                                                    locale,
                                                                    null,
                                                                    false);
                mStaticList[i][j] = value;
            }
        }
    }

    /**
     * Build the query results using a stored procedure.
     * @param vo
     * @param flags
     * @param resultSetStateHolder
     */
    private void buildResultSetFromStoredProcedure(ViewObjectImpl vo,
                                                   int flags,
                                                   ResultSetStateHolder resultSetStateHolder)
    {
        // Runs the view definition's PL/SQL call: takes or creates the callable statement,
        // executes it, reads the cursor from parameter 1 and installs it. The rest mirrors the
        // fresh-fetch and restore steps of buildResultSet.
        if (mPhantomizer.mQCStatement == null)
        {
            mPhantomizer.mQCStatement = vo.getCallableStatement();
        }

        boolean restoreResultSetState =
            ((flags & BUILD_RESULT_SET_RESTORE_STATE) > 0);

        try
        {
            createHandleForCancellableStatements(mPhantomizer.mQCStatement);


            try
            {
                if (null != mPhantomizer.mQCStatement)
                {
                    ResultSet rs = null;


                    mPhantomizer.mQCStatement.execute();

                    // The procedure returns its cursor as the first parameter
                    rs =
(ResultSet)((CallableStatement)mPhantomizer.mQCStatement).getObject(1);

                    vo.setResultSetForCollection(this, rs);
                }
            }finally
            {
                if (mLongRunningStatementHandle != null)
                {
                    if (mLongRunningStatementHandle.getState() != 2)
                        mLongRunningStatementHandle.setState(0);
                    mLongRunningStatementHandle = null;
                }
            }


            if (restoreResultSetState)
            {
                restoreResultSetState(resultSetStateHolder, false);
            }
            else
            {
                mExecuted = true;
                mMaxRowExceeded = false;
                mQueryTS = getNewQueryTS();

                // Just to ensure there is a column list
                if (mColumnCount < 0)
                {
                    this.createColumnList();
                }

                if (vo.isFetchAhead())
                {
                    this.hasNext();
                }

                if (vo.getFetchMode() == 1 &&
                    (mAccessModeFlags & 1) != 0)
                {
                    fetch(-1);
                }
                else
                {
                    // With a page of 10, fetch(11) succeeds only if 12 rows exist; success means
                    // rows lie beyond the page, so fetch-complete is cleared explicitly.
                    if (this.isRangePaging())
                    {
                        // Fetch one row beyond the page size to detect whether more rows exist.
                        if (this.fetch(mPageSize + 1))
                        {
                            this.setFetchComplete(false);
                        }
                    }
                    if (mPhantomizer.mQCStatement != null)
                        clearParameters(mPhantomizer.mQCStatement);
                }
            }
        }
        catch (SQLException ex)
        {
            // Failures are handled as in buildResultSet: close, free for error, and report error
            // 27122.
            try
            {
                if (mPhantomizer.mQCResultSet != null)
                {
                    mPhantomizer.mQCResultSet.close();
                    mPhantomizer.mQCResultSet = null;
                    setResultSetState();
                }
                freeStatement(vo, true, true);
            }
            catch (SQLException s)
            { }

            if (Diagnostic.isOn())
            {
                Diagnostic.println("QueryCollection.executeQuery failed...");
                Diagnostic.printStackTrace(ex);
            }

            getSQLBuilder().processException("27122", ex,
                                             new Object[]
                { vo.buildQuery(mNumUserParams, false) });

        }


    }

    /**
     * Method to restore the resultset state after a database disconnect.
     * After completing this method, the current row has advanced to the
     * row it was before disconnect.
     * @param resultSetStateHolder [in] holder of resultset state before disconnect
     * @param restoreStaleLobs [in] Tells if stale LOB values in existing rows
     * should be replaced with the newly read ones
     * @throws SQLException if Resultset#absolute(rowNum) or Resultset#next() throws
     * an exception
     */
    private void restoreResultSetState(ResultSetStateHolder resultSetStateHolder,
                                       boolean restoreStaleLobs) throws SQLException
    {
        // Returns the result set to the position saved before a disconnect without duplicating
        // held rows; duplicate skipping then stays on for later fetches. A scrollable result set
        // is first checked at the saved row; otherwise rows are re-read from the start, matched by
        // key against held rows, and only rows after the last matched held row are appended.
        mSkipDuplicateRows = true;
        ViewRowImpl vr = null;
        // Row storage of the last row that was read before the disconnect.
        PCollPersistable lastRowStorage =
            resultSetStateHolder != null ? resultSetStateHolder.getRowStorage() :
            mPCollRows != null && mPCollRows.size() > 0 ?
            mPCollRows.elementAt(mPCollRows.size() - 1) : null;


        // Cursor row saved in the holder, or the number of rows held when there is no holder.
        int rowIdx =
            resultSetStateHolder != null ? resultSetStateHolder.mRow : this.getFetchedRowCount();

        ArrayList foundRows = null;

        ViewObjectImpl vo = mVO;
        // For scrollable result sets, check the row just before the saved position first.
        if (mPhantomizer.mQCResultSet.getType() != ResultSet.TYPE_FORWARD_ONLY)
        {
            // Scrollable result sets move to row rowIdx - 1 and build a view row from it.
            if (rowIdx > 1)
            {
                mPhantomizer.mQCResultSet.absolute(rowIdx - 1);
            }

            vr =
                    vo.createInstanceFromResultSet(this, mPhantomizer.mQCResultSet);
            if (vr == null)
            {
                return;
            }
            // If that row is already held and is the last row read before the disconnect, or the
            // collection is forward-only, the cursor is in place and nothing more is done;
            // otherwise it rewinds for a full scan.
            foundRows = findByKey(null, vr.getKey(), 1, null);
            if (foundRows.size() > 0)
            {
                if (this.isForwardOnly() ||
                    ((ViewRowImpl)foundRows.get(0)).getRowStorage().equals(lastRowStorage))
                    return;
            }
            mPhantomizer.mQCResultSet.beforeFirst();
        }

        // rows read from the result set that are not yet in the collection
        ArrayList populatedRows = new ArrayList(rowIdx);
        int lastSyncPoint = -1;


        // Threshold for the key-matching scan: when replacing stale LOBs any positive rowIdx
        // scans, since held rows must be revisited; otherwise a scan needs at least two rows, so
        // rowIdx 1 just consumes one row.
        int numOfRowCheck = restoreStaleLobs ? 0 : 1;
        // Without key management rows cannot be matched, so the cursor is only advanced rowIdx
        // times.
        if (!vo.isManageRowsByKey() && rowIdx > 1)
        {
            // Rows are not managed by key, so just advance to the last fetched row
            for (int i = 0; i < rowIdx; i++)
            {
                hasNext();
            }
        }
        else if (rowIdx > numOfRowCheck)
        {
            // Starts at the held count and grows with each collected row so checkRowLimit sees the
            // total.
            int fetchedRowCount = (int)mPCollRows.size();
            while (hasNext())
            {
                vr = vo.createInstanceFromResultSet(this, mPhantomizer.mQCResultSet);
                if (vr == null)
                    break;
                foundRows = findByKey(null, vr.getKey(), 1, null);
                if (foundRows.size() > 0)
                {
                    if (restoreStaleLobs)
                    {
                        ((ViewRowImpl)foundRows.get(0)).getRowStorage().replaceStaleLobs(vr.getRowStorage());
                    }
                    // Reaching the last row read before the disconnect ends the restore with the
                    // cursor in place.
                    if (((ViewRowImpl)foundRows.get(0)).getRowStorage().equals(lastRowStorage))
                    {
                        // Reached the last row read before the disconnect.
                        if (vo.isFetchAhead())
                        {
                            this.hasNext();
                        }
                        return;
                    }
                    else if (mPCollRows.indexOf(((ViewRowImpl)foundRows.get(0)).getRowStorage()) >= 0)
                    {
                        // A held row other than the last marks a sync point: rows collected before
                        // it are discarded at the end.
                        lastSyncPoint = populatedRows.size();
                    }
                }
                else
                {
                    // Unknown rows are collected only when not forward-only.
                    if (!isForwardOnly())
                    {
                        populatedRows.add(vr);
                        fetchedRowCount++;
                        if (!vo.checkRowLimit(fetchedRowCount, this))
                            break;
                    }
                }
            }
        }
        else
        {
            // just consume the next row
            hasNext();
        }

        if (populatedRows.size() == 0)
        {
            return;
        }

        // With no sync point past the first row, every qualifying row read in the scan is appended.
        if (lastSyncPoint <= 0)
        { // no sync point, add all qualifying rows
            ViewRowImpl newRow = null;
            for (int i = 0; i < populatedRows.size(); i++)
            {
                newRow = (ViewRowImpl)populatedRows.get(i);
                if (rowQualifies(newRow, false))
                {
                    addRowToColl(newRow);
                }
            }
        }
        else
        {
            int rtnSize = populatedRows.size() - lastSyncPoint;
            ViewRowImpl newRow = null;
            for (int i = 0; i < rtnSize; i++)
            {
                newRow = (ViewRowImpl)populatedRows.get(i + lastSyncPoint);
                if (rowQualifies(newRow, false))
                {
                    addRowToColl(newRow);
                }
            }
        }
    }

    /**
     * Cancels the execution of the long running query
     * @return true if the statement was cancelled; false otherwise.
     */
    public boolean cancelQuery()
    {
        // Returns false when nothing is executing.
        if (mLongRunningStatementHandle != null)
        {
            return mLongRunningStatementHandle.cancel();
        }

        return false;
    }

    /**
     * Creates an instance of <code>LongRunningStatementHandle</code> for the given statement
     * <br>
     * If the view object has a query timeout (a value more than zero) the statement is monitored and canceled if the timeout is exceeded.
     * Otherwise, the handle only allows the statement to be canceled explicitly.
     * @param stmt the statement for this handle
     */
    private void createHandleForCancellableStatements(Statement stmt)
    {
        // A positive timeout is added directly to the current time in milliseconds as the
        // deadline, and the statement monitor watches the handle; otherwise the deadline is -1 and
        // the handle only supports explicit cancel.
        int timeout = mVO.getQueryTimeOut();
        if (timeout > 0)
        {
            mLongRunningStatementHandle =
                    new LongRunningStatementHandle(System.currentTimeMillis() +
                                                   timeout, stmt);
            MetaObjectManager.getSingleton().getStatementMonitor().monitor(mLongRunningStatementHandle);
        }
        else
        {
            mLongRunningStatementHandle = new LongRunningStatementHandle(-1, stmt);
        }
    }

    // return the number of attributes in the viewDef.
    int getAttributeCount()
    {
        // return 0 if the column list hasn't been created yet.
        if (mColumnCount < 0)
            return 0;

        return mColumnCount;
    }

    int getCalculatedAttributeCount()
    {
        return mVO.getCalculatedAttributeCount();
    }

    private MapInfo[] getMapInfo()
    {
        // create the map if the column list has not been created yet
        if (mColumnCount < 0)
            createColumnList();
        return mMap;
    }

    // Create an empty RowSet from the QueryCollection
    ViewRowSetImpl createViewRowSet()
    {

        // Creates a row set owned by this collection, seeded with the filter's values minus the
        // user parameters: with 5 where-clause values and 2 user parameters, values 2 to 4 are
        // passed. If user parameters are not fewer than the values, null is passed; with none, or
        // no values, the values pass unchanged. An effective-dated filter also supplies its date.
        ViewRowSetImpl vrs = mVO.createViewRowSet(null, false);
        RowFilter rowFilter = getRowFilter();
        if (rowFilter != null)
        {
            Object[] nonUserParams = null;
            Object[] whereParams = rowFilter.getWhereClauseParams();

            if (whereParams != null && whereParams.length > 0 &&
                mNumUserParams > 0)
            {
                if (mNumUserParams < whereParams.length)
                {
                    // keep only the parameters after the user parameters
                    nonUserParams =
                            new Object[whereParams.length - mNumUserParams];
                    int i = 0;
                    for (int j = mNumUserParams; j < whereParams.length; j++)
                    {
                        nonUserParams[i] = whereParams[j];
                        i++;
                    }
                }
            }
            else
            {
                nonUserParams = whereParams;
            }

            vrs.setParamValues(nonUserParams);
            if (mVO.isEffectiveDated() && rowFilter instanceof EffectiveDateFilterRange)
            {
                vrs.setEffectiveDateValue(((EffectiveDateFilterRange)rowFilter).getEffectiveDate());
            }
        }

        vrs.setQueryCollection(this);
        vrs.setOwnedByQC(true);

        return vrs;
    }

    /**
     * Builds initial attribute values for rows created here from the filter's init values: the
     * last n values go to view-link destination attributes, n being the source attribute count,
     * shifted by twice the effective-dated entity count. Example: 3 values, 2 source attributes,
     * no dating: values 1 and 2 go to destinations 0 and 1. Returns null without a filter.
     */
    AttributeList getRowInitValues()
    {
        List srcAttributes = mVO.getViewLinkSourceAttributes();
        List dstAttributes = mVO.getViewLinkDestinationAttributes();

        RowFilter rowFilter = getRowFilter();

        if (rowFilter == null)
            return null;

        Object[] rowInitValues = rowFilter.getRowInitValues();
        AttributeListImpl attrVals;
        if (rowInitValues == null || srcAttributes == null)
            attrVals = new AttributeListImpl(0);
        else
        {
            attrVals = new AttributeListImpl(rowInitValues.length);
            int effDtOffset = 0;
            if (rowInitValues.length >= srcAttributes.size())
            {
                effDtOffset = mVO.getEffectiveDateEntityCountForFilter() * 2;
                int i = 0;
                for (int j = rowInitValues.length - srcAttributes.size();
                     j < rowInitValues.length; j++)
                {
                    attrVals.setAttribute(((AttributeDefImpl)dstAttributes.get(i +
                                                                               effDtOffset)).getName(),
                                          rowInitValues[j]);
                    i++;
                }
            }
        }

        return attrVals;
    }

    /**
     * After commit, removes tracked new rows that are still initialized, either the row itself or
     * any insert-participant entity, with operation 1, logs a severe message naming the collection
     * and view object, and drops the tracker. Skipped entirely when the internal property is true.
     */
    void clearNRT()
    {
        if (mNewRowTracker != null &&
            !("true".equals(mVO.getProperty(INTERNAL_PROPERTY_IGNORE_INIT_EOS_ON_COMMIT))))
        {
            List al = (List)mNewRowTracker.clone(); // prevent concurrentModificationException
            boolean isInitializedAny = false;
            for (Object obj : al)
            {
                boolean isInitialized = false;
                ViewObjectImpl.NewRowTracker nrt =
                    (ViewObjectImpl.NewRowTracker)obj;
                // A row whose own state is not -1 still counts as initialized if any
                // insert-participant entity has post state -1.
                if (nrt.mRow.getNewRowState() != -1)
                {
                    // look for insert participant entities that are still initialized
                    EntityImpl[] entities = nrt.mRow.getEntitiesInternal();
                    int[] enIndices = mVO.getInsertParticipants();
                    for (int idx : enIndices)
                    {
                        EntityImpl en = entities[idx];
                        if (en != null && en.getPostState() == -1)
                        {
                            // found initialized entity in NRT
                            isInitialized = true;
                            break;
                        }
                    }
                }
                else
                {
                    // the row itself is still initialized
                    isInitialized = true;
                }
                if (isInitialized)
                {
                    isInitializedAny = true;
                    // Only rows still held are removed; a tracked row already gone is just
                    // reported in the log.
                    int nrtindex = indexOf(nrt.mRow);
                    if (nrtindex >= 0)
                    {
                        removeRow(nrt.mRow,
                                  nrtindex,
                                  true,
                                  1);
                    }
                }
            }
            if (isInitializedAny)
            {
                StringBuffer buf =
                    new StringBuffer("Initialized row(s) exists after commit, in collection:\n").append(this.getName()).append("\nin ViewObject:\n").append(mVO.getName()).append(".\nApplication should ensure the created row is posted or removed, before commit.").append("Removing row(s) from collection on commit.");
                mLifecycleLogger.severe(buf.toString());
            }
            mNewRowTracker = null;
        }
    }

    // Tracks a new ViewRow in the new rows collection.
    void addNewRow(ViewRowImpl newRow)
    {
        // The new-rows collection is created on first use, configured like mPCollRows. Before
        // that, an unexecuted collection with max fetch size 0 gathers unposted rows, excluding
        // the new row's first entity so the row is not counted twice.
        if (mPCollNewRows == null)
        {
            // If this query collection has not been executed, find the unposted
            // rows from the entity cache that belong to the query.
            if (!isExecuted() && mVO.getMaxFetchSize() == 0 &&
                (isAssociationConsistent() ||
                 isViewScanningUnpostedEntityRows()))
            {
                findUnpostedRows(false, false,
                                 mVO.getViewDef().getEntityDefCount() > 0 ?
                                 newRow.getEntity(0) : null);
            }

            mPCollNewRows =
                    getPCollManager().createCollection(mName,
                                                       mVO.getViewDef().getMaxRowsPerNode(),
                                                       mVO.getViewDef().getMaxActiveNodes());

            if ((mVO.getQueryMode() & 1) == 0)
            {
                mPCollNewRows.registerPhantomizer();
            }
            mPCollNewRows.setCommitThreshhold(50);
            mPCollNewRows.enableIdAccess();
            mPCollNewRows.setListener(this);
        }
        mPCollNewRows.addElement(newRow.getRowStorage());
    }

    RowImpl createRowWithEntities(int[] eoIndices, EntityImpl[] entities,
                                  ViewRowSetImpl viewRowSet, AttributeList nvp,
                                  boolean newRowFlag)
    {
        ViewRowImpl newRow;
        try
        {
            // Pinned while the row is built; the finally block releases the pin even on failure,
            // and releasing the last pin of a clean collection unpins it at the view object.
            setPinned(true);

            if (entities == null || entities.length == 0)
            {
                newRow = mVO.createInstance(viewRowSet, nvp);
            }
            else
            {
                newRow = mVO.createInstanceWithEntities(eoIndices, entities,
                                                        viewRowSet,
                                                        nvp);
            }

            // Check if the row is complete
            boolean bRowComplete = true;
            // A row with any missing entity is incomplete; for key-managed views its referenced
            // entities are then updated.
            EntityImpl[] newRowEntities = newRow.getEntitiesInternal();
            for (int i = 0;
                 newRowEntities != null && i < newRowEntities.length; i++)
            {
                if (newRowEntities[i] == null)
                {
                    bRowComplete = false;
                }
            }

            if (!bRowComplete && mVO.getViewDef().isManageRowsByKey())
                updateReferencedEntities(newRow, true);

            // If the row does not belong to this collection, use a copy of it.
            if (newRow.getQueryCollection() != this)
            {
                // A row created in another collection is copied into this collection's row set.
                newRow = getRowSetImpl().makeRowCopy(newRow);
            }

            if (newRowFlag)
            {
                this.addNewRow(newRow);
            }
        }
        finally
        {
            setPinned(false);
        }

        return newRow;
    }

    Object convertStringToHandle(String handle)
    {
        try
        {
            // Returns null for non-numeric handles rather than throwing.
            return Integer.valueOf(handle);
        }
        catch (NumberFormatException nfe)
        {
            return null;
        }
    }

    //
    // AbstractList implementation methods.
    //

    public int size()
    {
        // Under range paging this is absolute, page start plus rows held, not the number of rows
        // in memory.
        return getFetchedRowCount();
    }

    /**
     * Return the specified row in this QueryCollection. If the row at the given
     * index is not in this QueryCollection, it will be fetched.
     * @param index
     * @return ViewRowImpl or null if there is no such row available.
     */
    public Object get(int index)
    {
        // Returns the row at an absolute index, fetching as needed. Under range paging an index
        // outside the held window re-executes the query: non-incremental paging replaces the held
        // rows, backward incremental paging prepends, forward incremental paging appends. Null
        // comes back for negative indexes, past the end, or a failed fetch; a closed collection
        // throws 25015.
        if (isClosed())
            throw new InvalidOperException(CSMessageBundle.class, "25015",
                                           new Object[]
                { this.getName() });
        if (index < 0)
        {
            return null;
        }
        // Defaults: fetch forward and read element index, unless paging changes these below.
        boolean fetch = true;
        boolean forward = true;
        ArrayList al = null;
        int resetIndex = index;
        int diff = 0;
        // Variables used only when going backwards:
        int oldCacheStart = -1;
        long oldCollSize = -1;

        // Index 0 with the page at 0 needs no paging logic.
        if (this.isRangePaging() &&
            (index != 0 || mPageStart != 0))
        {
            boolean bPrevExecuted = mExecuted;
            int pageSize = (int)mPCollRows.size();
            boolean inCurrentSet;
            if (this.isRangePagingIncr())
            {
                // In incremental mode an index counts as held if it lies within the rows loaded
                // from mCacheStart, or below mBindHigh.
                diff = index - mCacheStart;
                inCurrentSet = diff >= 0 &&  diff < pageSize;

                if (!inCurrentSet)
                {
                    if (index >= mCacheStart &&
                        index < mBindHigh)
                        inCurrentSet = true;
                    else
                        fetch = true;
                }
            }
            else
            {
                diff = index - mPageStart;
                // A partly filled page still spans mPageSize rows, less net removals: with page
                // size 10, 7 rows held and mChangedRowCount -2, the page spans 8 rows.
                if (pageSize < mPageSize)
                {
                    pageSize = mPageSize;
                    if (mChangedRowCount < 0)
                    {
                        // reduce page size for removed row(s) in this page
                        pageSize += (int)mChangedRowCount;
                    }
                }
                inCurrentSet = diff >= 0 &&  diff < pageSize;
            }

            // Inside the page, or for any non-incremental index, an index at or past the fetched
            // count after fetching completes has no row.
            if (( inCurrentSet || !isRangePagingIncr()) &&
                (mFetchComplete &&
                  index >= getFetchedRowCount()))
            {
                return null;
            }
            else if (inCurrentSet)
            {
                // Fetch only when the page is not fully loaded, and read relative to the page.
                fetch = pageSize >= (int)mPCollRows.size();
                resetIndex = diff;
            }
            else
            {
                // Leaving a page with unposted adds or removes requires posting them first;
                // without access bit 0x1000 this throws 25053.
                if (mPageRowCountDirty)
                {
                    if ((mAccessModeFlags & 0x1000) == 0)
                        throw new InvalidOperException(CSMessageBundle.class,
                                                       "25053",
                                                       null);
                    mVO.getDBTransactionImpl().postChanges();
                }
                ViewRowSetImpl vrs =
                    mVO.findRowSetForQueryCollection(this,
                                                     false,
                                                     bPrevExecuted);
                al = getNewRowTracker();

                // Marked unexecuted so the re-execution below actually runs.
                setFetchComplete(false);
                mExecuted = false;

                //If the cache does not support incremental paging, just move the
                //page and reset the collection.
                if (!this.isRangePagingIncr())
                {
                    // Non-incremental paging moves the page to the requested index and discards
                    // held rows, so the requested row becomes element 0.
                    mPageStart = index;
                    mCacheStart = index;
                    this.resetCollection(false);
                }
                else if (this.isRangePagingIncr() && diff < 0)
                {
                    // Backward incremental paging remembers the old cache so the number of
                    // prepended rows can be capped, and moves the page start to index.
                    oldCacheStart = mCacheStart;
                    oldCollSize = mPCollRows.size();

                    mPageStart = index;
                    mBindLow = Integer.MAX_VALUE;
                    forward = false; // backward paging
                }

                // User parameter count comes from the row set's execute parameters when it ran
                // before, otherwise from its where-clause parameters.
                int noUserParams = 0;
                if (bPrevExecuted && vrs.mExecuteUserParams != null)
                    noUserParams = vrs.mExecuteUserParams.size();
                else if (!bPrevExecuted && vrs.mWhereParams != null)
                    noUserParams = vrs.mWhereParams.size();
                mVO.executeQueryForCollection(this,
                                              vrs.getParametersAsStorageTypes(null,
                                                                              bPrevExecuted,
                                                                              false,
                                                                              false),
                                              noUserParams);

                // Rows are sorted in memory as needed and the row set is marked executed; on a
                // first execution the query-changed flag is cleared and row sets are notified of
                // the refresh.
                sortRows();

                vrs.setExecuted();
                if (!bPrevExecuted)
                {
                    if (mVO.isQueryChanged() && !this.isSkipQuery())
                    {
                        mVO.setQueryChanged(false);
                    }
                    vrs.notifyRefresh(false,
                                      false,
                                      false,
                                      true,
                                      true,
                                      null,
                                      false);
                }
                // After the re-execution the requested row is read from element 0.
                resetIndex = 0;
            }
        }
        if (forward)
        {
            if (fetch)
            {
                if (!this.fetch(index))
                {
                    return null; // simply return null if fetch fails
                }
            }
        } else if (fetch) // fetching backwards
        {
            // Going backward, diff is the number of rows between index and the old cache start; it
            // is capped at mPageSize + 2, 12 for a page of 10, unless the old cache holds rows and
            // starts after index.
            diff = -diff;
            if ((oldCollSize <= 0 || oldCacheStart < 0 || oldCacheStart <= index) &&
                diff > mPageSize + 2)
                diff = mPageSize + 2;

            // Prepend the rows one by one.
            for (int j = 0; j < diff; j++)
            {
                // Each row is inserted at position j, so prepended rows keep result-set order in
                // front of the old rows; running out stops the loop if resetIndex is already held,
                // otherwise returns null.
                ViewRowImpl viewRow = populateRow();
                if (viewRow == null)
                {
                    if (resetIndex < mPCollRows.size())
                        break;
                    else
                        return null;
                }

                mPCollRows.insertElementAt(viewRow.getRowStorage(), j);
                mViewRowCache.add(viewRow);
            }
        }

        // Reinstates the tracker taken before the re-execution.
        if (al != null)
            setNewRowTracker(al);

        Object obj;
        // Forward-only holds just the current row.
        if (isForwardOnly())
        {
            obj = mPCollRows.elementAt(0);
        }
        else
        {
            obj = mPCollRows.elementAt(resetIndex);
        }
        return ((ViewRowStorage)obj).getRowImpl();
    }

    /**
     * Get the in-memory <code>ViewRowStorage</code> state for a given id
     * @param id id for the row
     * @return <code>ViewRowStorage</code> for the id specified
     */
    public ViewRowStorage getRowStorageFromId(long id)
    {
        // Looks in fetched rows first, then in new rows; null when neither has the id.
        if (isClosed())
            throw new InvalidOperException(CSMessageBundle.class, "25015",
                                           new Object[]
                { this.getName() });

        ViewRowStorage vrStorage =
            (ViewRowStorage)mPCollRows.elementWithId(id);

        if (vrStorage == null && mPCollNewRows != null)
        {
            vrStorage =
                    (ViewRowStorage)mPCollNewRows.elementWithId(id);
        }
        return vrStorage;
    }

    /**
     * Replace the element at the specified position in this list with the
     * specified element.
     *
     * @param index  element need to be replace
     * @param element element that replace the given element
     *
     * @return the element previously at the specified position
     */
    public Object set(int index, Object element)
    {
        // Implemented as remove then add at the same index, so the old row goes through
        // viewRow.remove() rather than only leaving the collection; the removed row is returned.
        if (isClosed())
            throw new InvalidOperException(CSMessageBundle.class, "25015",
                                           new Object[]
                { this.getName() });

        Object o = remove(index);
        add(index, element);
        return o;
    }

    private void replaceRow(ViewRowImpl viewRow)
    {
        // Forward-only storage: the first row is appended, each later row overwrites element 0
        // after the old row's references are dropped from the row cache.
        if (mPCollRows.size() == 0)
        {
            mPCollRows.addElement(viewRow.getRowStorage());
        }
        else
        {
            ViewRowStorage oldRowStorage =
                    (ViewRowStorage)mPCollRows.elementAt(0);
            if (oldRowStorage != null)
            {
                mViewRowCache.removeReference(oldRowStorage.getRowImpl());
            }
            mPCollRows.setElementAt(viewRow.getRowStorage(), 0);
        }
    }

    /**
     * Inserts the specified element at the specified position in this list.
     *
     * @param index   the index at which the specified element is to be inserted.
     * @param row the element to be inserted.
     */
    public void add(int index, Object row)
    {
        // Public inserts always notify row sets and count the row as added.
        add(index, row, true, true);
    }

    /**
     * Add a row into the collection.
     * @param index
     * @param row
     * @param notify notify the VO to take action in response to row addition
     * @param adjustRowCount to adjust the changed row count.
     */
    void add(int index, Object row, boolean notify, boolean adjustRowCount)
    {
        // Rebinds the row here and inserts it. A negative index appends; an index past the fetched
        // rows must become reachable by fetching or equal size(), else
        // ArrayIndexOutOfBoundsException. State 0 rows join the entity cache, the row leaves its
        // old collection's new-rows list, state 3 becomes 1, and row sets are notified at the
        // actual index.
        if (isClosed())
            throw new InvalidOperException(CSMessageBundle.class, "25015",
                                           new Object[]
                { this.getName() });

        ViewRowImpl viewRow = (ViewRowImpl)row;
        boolean last = false;
        QueryCollection oldQC = viewRow.getQueryCollection();

        viewRow.initQueryCollection(this);

        viewRow.setQueryCollection(this);
        // get state of row being added
        int viewRowState = viewRow.getPostState();
        if (index < 0)
        {
            last = true;
        }
        else if (index > getFetchedRowCount())
        {
            if (!fetch(index) && index != size())
                throw new ArrayIndexOutOfBoundsException();
        }

        if (viewRow.getPostState() == 0)
            viewRow.entityCacheAdd();

        // Remove the row from the new rows collection of its previous collection
        if (oldQC != null && oldQC.mPCollNewRows != null &&
            (viewRowState == 0 ||
             viewRowState == -1 || viewRowState == 3))
        {
            oldQC.removeNewRow(viewRow);
        }

        if (viewRowState == 3)
        {
            viewRow.setPostState((byte) 1);
        }

        if (isForwardOnly())
        {
            this.replaceRow(viewRow);
            mRowsFetched++;
        }
        else if (last)
        {
            mPCollRows.addElement(viewRow.getRowStorage());
        }
        else
        {
            mPCollRows.insertElementAt(viewRow.getRowStorage(), index);
        }
        mViewRowCache.add(viewRow);
        if (adjustRowCount)
           changedRowCount(1, true);

        if (notify)
        {
           // Appended rows are reported at the last fetched position.
           mVO.notifyRowInserted(this, viewRow,
                                 index == -1 ? getFetchedRowCount() - 1 : index);
        }
    }

    // Removes the row from the new rows collection. A new row might not be
    // persisted yet, so the rowIndex could be -1 here.
    void removeNewRow(ViewRowImpl viewRow)
    {
        // Removes the row from the new-rows collection if it is there, holding a use on its
        // storage during removal.
        long rowIndex =
            mPCollNewRows != null ? mPCollNewRows.indexOf(viewRow.getRowStorage()) :
            -1;
        if (rowIndex >= 0)
        {
            ViewRowStorage vRowStore = viewRow.getRowStorage();
            vRowStore.addUse();
            try
            {
                mPCollNewRows.removeElementAt(rowIndex);
            }
            finally
            {
                vRowStore.releaseUse();
            }
            // reset persistence status here to avoid double activation
            // of the ViewRow object.
            vRowStore.setHasBeenPersisted(false);
        }
    }

    Object doRemove(int index, int removeOper)
    {
        // Fetches up to index first, so removing an unread row loads it; under range paging the
        // index is then turned into a position within mPCollRows. Operation 0 calls remove, 1
        // removeFromCollection and 2 removeAndRetain on the row itself, and the row is returned.
        if (index < 0 || !fetch(index))
            throw new ArrayIndexOutOfBoundsException();
        if (isRangePaging())
        {
            // In range paging, only rows in the cached window can be removed. The index becomes
            // relative to the window's start (the cache start in incremental mode, else the page
            // start).
            if (index < mCacheStart || index >= (mCacheStart + mPCollRows.size()))
                throw new RowNotFoundException(CSMessageBundle.class,
                                               "28206",
                                               new Object[]
                    { Integer.valueOf(index), this.getName() });
            else
                index -= isRangePagingIncr() ? mCacheStart : mPageStart;
        }

        ViewRowImpl viewRow =
            ((ViewRowStorage)mPCollRows.elementAt(index)).getRowImpl();

        if (removeOper == 0)
        {
            viewRow.remove();
        } else if (removeOper == 1)
        {
            viewRow.removeFromCollection();
        } else
        {
            viewRow.removeAndRetain();
        }

        return viewRow;
    }

    /**
     * Removes the element at the specified position in this list.
     *
     * @param index the index of the element to removed.
     *
     * @return the element previously at the specified position.
     */
    public Object remove(int index)
    {
        return doRemove(index, 0);
    }

    /**
     * Removes the row specified by <code>index</code> from
     * this <code>QueryCollection</code>, but does <b>not</b> remove the
     * corresponding row from its underlying database table.
     *
     * @param index Index of row to be removed
     * @return the removed row
     */
    public Object removeFromCollection(int index)
    {
        return doRemove(index, 1);
    }

    /**
     * Removes the element at the specified position in this list and keeps
     * the row as a new row of this collection.
     *
     * @param index Index of row to be removed
     * @return the element previously at the specified position.
     */
    public Object removeAndRetain(int index)
    {
        return doRemove(index, 2);
    }


    //
    // QueryCollection specific method implementations
    //

    int getFetchedRowCount()
    {
        // Forward-only returns rows read; range paging adds held rows to the window start, so page
        // start 40 with 10 rows gives 50; otherwise the held row count.
        if ((mAccessModeFlags & 2) != 0)
        {
            return mRowsFetched;
        }
        else if ((mAccessModeFlags & 4) != 0)
        {
            if (this.isRangePagingIncr())
                return mCacheStart + (int)mPCollRows.size();
            else
                return mPageStart + (int)mPCollRows.size();
        }
        else
            return (int)mPCollRows.size();
    }

    /**
     * Returns the size of the collection of rows in memory.
     * @return size of current collection of rows in memory
     */
    public int getCollectionSize()
    {
        // Rows actually held in memory, unlike size(), which is absolute under range paging.
        return (int)mPCollRows.size();
    }

    protected PCollection getCollectionInternal()
    {
        return mPCollRows;
    }

    boolean hasResultSet()
    {
        return mPhantomizer.mQCResultSet != null;
    }

    boolean hasMoreRow()
    {
        // Not supported for forward-only collections (error 25011); otherwise reads one more row
        // and appends it.
        if (this.isForwardOnly())
            throw new InvalidOperException(CSMessageBundle.class, "25011",
                                           new Object[]
                { this.getName() });
        ViewRowImpl newRow = populateRow();
        boolean hasMore = newRow != null;
        if (hasMore)
        {
            mPCollRows.addElement(newRow.getRowStorage());
            mViewRowCache.add(newRow);
        }
        return hasMore;
    }

    int getRowCount()
    {
        // Loads every remaining row first, so this can run the whole fetch.
        if (!mFetchComplete)
            fetch(-1);
        return size();
    }

    boolean isFetchComplete()
    {
        return mFetchComplete;
    }

    boolean isAllRowsFetched()
    {
        // Fetch-complete alone is not enough: with max fetch size 100 and exactly 100 rows held
        // more rows may exist, so this returns false; likewise when the held count reaches the
        // view object's row limit.
        boolean retVal = isFetchComplete();
        if (retVal && mResultSetMaxFetchSize >= 0)
        {
            // with a max fetch size, all rows are fetched only when size < max
            retVal = getCollectionSize() < mResultSetMaxFetchSize;
        }
        // with a row limit, reaching the limit does not mean all rows are fetched
        long rowLim;
        if (retVal && (rowLim = mVO.getRowLimit()) >= 0 && getCollectionSize() >= rowLim)
        {
            retVal = false;
        }
        return retVal;
    }

    /*
     * Returns the indexes of the view rows that reference the given entity.
     * @param the EntityImpl to lookup index for
     * @return array of indexes
     */
    protected int[] getIndexes(EntityImpl row)
    {
        // Positions of rows referencing the entity, as the row cache records them.
        return mViewRowCache.getViewRowIndexes(row);
    }

    Object getRowSetRefs()
    {
        // For shared view objects the field is read under the lock and a WeakVector is copied so
        // callers can iterate without holding it; unshared view objects get the field itself.
        if (!isClosed() && mVO.isShared())
        {
            Object rtn = null;
            synchronized (this)
            {
                if (mRowSetRefs instanceof WeakReference)
                {
                    rtn = mRowSetRefs;
                }
                else if (mRowSetRefs instanceof WeakVector)
                {
                    // Hand back a copy that can be used without locking
                    // the QueryCollection.
                    WeakVector lst = (WeakVector)mRowSetRefs;
                    WeakVector rowSetRefs = new WeakVector(lst.size());
                    for (int i = 0; i < lst.size(); i++)
                        rowSetRefs.addElement(lst.elementAt(i));
                    rtn = rowSetRefs;
                }
            }
            return rtn;
        }
        else
        {
            return mRowSetRefs;
        }
    }

    void addRowSetRef(ViewRowSetImpl vrs)
    {
        // Grows the holder: null becomes a WeakReference, and a second live row set turns it into
        // a WeakVector of capacity 4; a cleared WeakReference is simply replaced.
        synchronized (this)
        {

            if (mRowSetRefs == null)
            {
                mRowSetRefs = new WeakReference<ViewRowSetImpl>(vrs);
            }
            else if (mRowSetRefs instanceof WeakReference)
            {
                ViewRowSetImpl oldRS =
                    (ViewRowSetImpl)((WeakReference)mRowSetRefs).get();
                if (oldRS == null) // old one was gc'ed.  Replace it
                {
                    mRowSetRefs = new WeakReference<ViewRowSetImpl>(vrs);
                }
                else
                {
                    WeakVector lst = new WeakVector(4);
                    lst.addElement(oldRS);
                    lst.addElement(vrs);
                    mRowSetRefs = lst;
                }
            }
            else
            {
                if (Diagnostic.isOn())
                    Diagnostic.ASSERT(mRowSetRefs instanceof WeakVector,
                                      "mRowSetRefs is not a WeakVector, nor a WeakRef for VRS");
                WeakVector lst = (WeakVector)mRowSetRefs;
                lst.addElement(vrs);
            }
        }
    }

    // Return true when the rowset was found and removed
    boolean removeRowSetRef(ViewRowSetImpl vrs)
    {
        // Returns false for null or an unreferenced row set; a single reference is cleared to
        // null, a vector entry is removed.
        synchronized (this)
        {
            boolean retVal = false;
            if (vrs != null)
            {
                if (mRowSetRefs instanceof WeakReference)
                {
                    if (vrs == ((WeakReference)mRowSetRefs).get())
                    {
                        mRowSetRefs = null;
                        retVal = true;
                    }
                }
                else
                {
                    if (Diagnostic.isOn())
                        Diagnostic.ASSERT(mRowSetRefs instanceof WeakVector,
                                          "mRowSetRefs is not a WeakVector, nor a WeakRef for VRS");
                    WeakVector lst = (WeakVector)mRowSetRefs;
                    retVal = lst.removeElement(vrs);
                }
            }
            return retVal;
        }
    }

    public ViewRowSetImpl getRowSetImpl()
    {
        if (isClosed())
            throw new InvalidOperException(CSMessageBundle.class, "25015",
                                           new Object[]
                { this.getName() });
        // Uses a row set the view object already associates with this collection, else creates one
        // owned by it.
        ViewRowSetImpl vrs = mVO.findRowSetForQueryCollection(this,
                                                              false,
                                                              false);
        if (vrs == null)
        {
            vrs = createViewRowSet();
        }

        return vrs;
    }
    int getUnpostedRowCount()
    {
        return (mUnpostedRows == null) ? 0 : mUnpostedRows.size();
    }

    void setReadFromEntityCacheDisabled(boolean disabled)
    {
        mReadFromEntityCacheDisabled = disabled;
    }

    // Returns the next qualifying row built from the entity cache,
    // or null if no rows are left in the entity cache.
    ViewRowImpl nextRowFromEntityCache()
    {
        // Returns the next entity-cache row that qualifies, or null when exhausted or disabled.
        // Entities in post state 3 or 4 are skipped; each other entity is joined with its
        // associated entities into a row. A found row counts as an early row so the same row from
        // the query is rejected later.
        if (mReadFromEntityCacheDisabled || mVO.getEntityDefCount() == 0)
        {
            return null;
        }

        EntityDefImpl eDef = mVO.getEntityDef(0);
        if (mEntityCacheRows == null)
            mEntityCacheRows =
                    eDef.getAllEntityInstancesIterator(mVO.getDBTransaction());

        ViewRowImpl vr = null;
        ViewRowSetImpl vrs = null;
        ViewRowImpl retRow = null;
        while (mEntityCacheRows.hasNext())
        {
            EntityImpl nextERow = (EntityImpl)mEntityCacheRows.next();

            if (nextERow == null)
                break;

            byte pState = nextERow.getPostState();
            if (pState != 3 && pState != 4)
            {
                EntityImpl[] eRows = findAssociatedEntities(nextERow);
                vrs = this.getRowSetImpl();

                vr =
                        (ViewRowImpl)vrs.createRowWithEntities(null, eRows,
                                                               getRowInitValues(),
                                                               false);

                // Early-row duplicates are decremented by this check only when the view object
                // does not also scan the database.
                boolean bScanningDB =
                    (mVO.getQueryMode() & 4) != 0;

                try
                {
                    if (rowQualifies(vr, !bScanningDB))
                    {
                        retRow = vr;
                        earlyRowCount(1);
                        break;
                    }
                } catch (RowAlreadyDeletedException ex)
                {
                    // skip deleted entities
                }
            }
        }
        return retRow;
    }

    // given a primary entity and row set, return a row which qualifies the current filters
    ViewRowImpl createRowWithPrimaryEntity(EntityImpl eRow, ViewRowSetImpl vrs)
    {
        // Returns null when the row built from the entity and its associated entities fails the
        // view object's criteria; unlike rowQualifies, no counts change.
        EntityImpl[] eRows = this.findAssociatedEntities(eRow);
        ViewRowImpl vr =
            (ViewRowImpl)vrs.createRowWithEntities(null, eRows,
                                                   getRowInitValues(), false);

        if (mVO.rowQualifies(vr))
        {
            return vr;
        }
        return null;
    }

    EntityImpl[] findAssociatedEntities(EntityImpl eRow)
    {
        // Slot 0 holds the primary entity; every other slot is filled, or left null, by following
        // each association in turn.
        EntityImpl[] eRows = new EntityImpl[mVO.getEntityDefCount()];
        AssociationReference[] assocRefs =
            mVO.getViewDef().getAssociationReferences();

        eRows[0] = eRow;
        if (assocRefs != null)
            for (int i = 0; i < assocRefs.length; i++)
            {
                findAssociatedEntityForExecute(eRows, assocRefs, i);
            }
        return eRows;
    }

    void findAssociatedEntityForExecute(EntityImpl[] eRows,
                                        AssociationReference[] assocRefs,
                                        int assocIndex)
    {
        findAssociatedEntityForExecute(eRows, assocRefs, assocIndex, false);
    }

    void findAssociatedEntityForExecute(EntityImpl[] eRows,
                                        AssociationReference[] assocRefs,
                                        int assocIndex,
                                        boolean checkCardinality)
    {
        // Fills the slot at the other end of one association from the entity at its source end. If
        // the source is not known yet, the association targeting it is resolved first,
        // recursively. Lookup values are the source entity's attribute values, passed to the view
        // object's finder. With checkCardinality only associations whose other end has cardinality
        // 1 are followed.
        AssociationReference assocRef = assocRefs[assocIndex];

        if (checkCardinality &&
            assocRef.getOtherAssociationEnd().getCardinality() != 1)
            return;

        // if the entity has already been inserted into eRows, return.
        if (eRows[assocRef.getOtherRowReference().getOrderIndex()] != null)
            return;

        AttributeDefImpl[] attrDefs = assocRef.getAttributeDefImpls();
        AttributeDefImpl[] otherAttrDefs =
            assocRef.getOtherAttributeDefImpls();
        assocRef.getOtherAssociationEnd().isPrimaryKeys();
        int srcEOIndex = assocRef.getRowReference().getOrderIndex();
        EntityImpl srcEntity = eRows[srcEOIndex];

        if (srcEntity == null)
        {
            // The source entity has not been found yet; find it first
            // through the association that targets it.
            for (int i = 0; i < assocRefs.length; i++)
            {
                AssociationReference tmpAssocRef = assocRefs[i];
                if (tmpAssocRef.getOtherRowReference().getOrderIndex() ==
                    srcEOIndex)
                {
                    findAssociatedEntityForExecute(eRows, assocRefs, i);
                    break;
                }
            }
            srcEntity = eRows[srcEOIndex];

            // When the source cannot be found, the target slot is explicitly left null.
            if (srcEntity == null)
            {
                eRows[assocRef.getOtherRowReference().getOrderIndex()] = null;
                return;
            }
        }

        Object[] values = new Object[otherAttrDefs.length];
        for (int i = 0; i < otherAttrDefs.length; i++)
        {
            values[i] = srcEntity.getAttribute(attrDefs[i].getIndex());
        }

        EntityImpl refEO =
            mVO.findAssociatedEntity(this, null, eRows, srcEOIndex,
                                     assocRef, values);

        eRows[assocRef.getOtherRowReference().getOrderIndex()] = refEO;
    }

    /*
     * Finds the entity row associated with the given entity row through the
     * association accessor.
     * @param eRow, the entity row where the association has been made.
     * @param assocRef, the association from the associated row.
     * @return, the associated entity row.
     */
    EntityImpl findAssociatedEntityByAccessor(EntityImpl eRow,
                                              AssociationReference assocRef)
    {
        // Reads the associated entity through the accessor attribute, with the effective date
        // switched to the row filter's date when the view object and other entity are dated:
        // through the application-module property, or through the primary entity's transient date
        // attribute when it is dated too. The finally block restores the saved value even on
        // failure.
        EntityImpl associatedEntity = null;
        Object savedEffDt = null;
        Object currentEffDt = null;
        byte effDtState = 0;

        try
        {
            effDtState = this.getJoinVOEffDtState(eRow, assocRef);
            switch (effDtState)
            {
                case EFFDT_VO | EFFDT_ASSOC_ENTITY:
                    savedEffDt =
                            mVO.getApplicationModule().getProperty("SysEffectiveDate");
                    currentEffDt =
                            ((EffectiveDateFilterRange)this.getRowFilter()).getEffectiveDate();
                    ((ApplicationModuleImpl)mVO.getApplicationModule()).setProperty("SysEffectiveDate",
                                                                                    currentEffDt);
                    break;
                case EFFDT_VO | EFFDT_PRIMARY_ENTITY | EFFDT_ASSOC_ENTITY:
                    int entEffDtIdx =
                        eRow.getEntityDef().getEffectiveDateTransientAttr().getIndex();
                    savedEffDt =
                            eRow.getAttributeInternal(entEffDtIdx);
                    currentEffDt =
                            ((EffectiveDateFilterRange)this.getRowFilter()).getEffectiveDate();
                    eRow.populateAttribute(entEffDtIdx, currentEffDt);
                    break;
            }

            Object data =
                eRow.getAttribute(assocRef.getAccessor().getIndex());
            int attrKind =
                eRow.getAttributeDefImpl(assocRef.getAccessor().getIndex()).getAttributeKind();
            // Kind 6 yields a row set whose first entity is used, kind 2 the entity itself; other
            // kinds return null.
            if (attrKind == 6)
            {
                EntityRowSetImpl rs = (EntityRowSetImpl)data;
                associatedEntity = (EntityImpl)rs.first();
            }
            else if (attrKind == 2)
            {
                associatedEntity = (EntityImpl)data;
            }
        } finally
        {
            switch (effDtState)
            {
                case EFFDT_VO | EFFDT_ASSOC_ENTITY:
                    ((ApplicationModuleImpl)mVO.getApplicationModule()).setProperty("SysEffectiveDate",
                                                                                    savedEffDt);
                    break;
                case EFFDT_VO | EFFDT_PRIMARY_ENTITY | EFFDT_ASSOC_ENTITY:
                    eRow.populateAttribute(eRow.getEntityDef().getEffectiveDateTransientAttr().getIndex(),
                                           savedEffDt);
                    break;
            }
        }
        return associatedEntity;
    }

    /*
     * This method uses a view criteria based VO to find the entity row
     * @param eRow, the entity row where the association has been made.
     * @param assocRef, the association from the associated row.
     * @param values to look up the row
     * @return, the associated entity row.
     */
    EntityImpl findAssociatedEntityByViewCritieria(EntityImpl eRow,
                                                   AssociationReference assocRef,
                                                   Object[] values)
    {
        // Finds the associated entity by view criteria on a finder view object for the other
        // entity, creating object and criteria on first use and reusing them by name.
        // Non-transient attributes are matched through bind variables, transient ones by a second
        // criteria against the cache, and dated ends add a date range. Returns the first match's
        // primary entity, or null.
        EntityImpl associatedEntity = null;
        ViewCriteria vc = null;
        ViewCriteria vcForTransAttr = null;
        boolean assocHasTransAttr = false;

        String vcTransAttrName = null;
        String finderVOName = null;
        Row row = null;
        EntityDefImpl otherEntityDef =
            (EntityDefImpl)assocRef.getOtherRowReference().getDef();
        AttributeDefImpl[] otherAttrDefs =
            assocRef.getOtherAttributeDefImpls();
        boolean isEffDt = assocRef.getOtherAssociationEnd().isEffectiveDated();

        // Joins entity, association and other entity names: for entity A, association AB and other
        // entity B the name is A_AB_B__vc__.
        String criteriaName =
            eRow.getEntityDef().getName() + "_" + assocRef.getAssociationDef().getName() +
            "_" + otherEntityDef.getName() + "__vc__";

        // Effective-dated lookups use a separate finder view object with the suffix _EffDt.
        finderVOName =
                isEffDt ? otherEntityDef.getAssociatedEntityFinderVOName() + "_EffDt" :
                otherEntityDef.getAssociatedEntityFinderVOName();

        ViewObjectImpl vo =
            (ViewObjectImpl)((ApplicationModuleImpl)mVO.getApplicationModule()).findViewObject(finderVOName);
        if (vo == null)
        {
            vo =
 findOrCreateViewObjectOnEntity(finderVOName, otherEntityDef.getFullName());
            // A newly created finder copies this view object's binding style and is marked
            // internal.
            vo.setBindingStyle(mVO.getBindingStyle());
            vo.getViewDef().setBindingStyle(mVO.getViewDef().getBindingStyle());
            vo.setInternal(true);
        }
        vc =
                vo.getViewCriteria(criteriaName);
        if (vc == null)
        {
            ViewCriteriaRow vcr = null;
            ViewCriteriaItem vci = null;
            Variable var = null;

            vc = vo.createViewCriteria();
            vc.setName(criteriaName);
            vo.putViewCriteria(criteriaName, vc);
            vcr = vc.createViewCriteriaRow();
            vcr.setConjunction(1);
            // One equality item per non-transient attribute, bound to a variable named Bind_ plus
            // the attribute name.
            for (int i = 0; i < otherAttrDefs.length; i++)
            {
                // Transient attributes are matched by a separate cache criteria.
                if ((otherAttrDefs[i]).getAttributeKind() == 3)
                {
                    assocHasTransAttr = true;
                    continue;
                }

                vci = vcr.ensureCriteriaItem(otherAttrDefs[i].getName());
                vci.setRequired(0);
                vci.setOperator("=");
                //bind var name must be prefixed with ':'
                vci.setValue(0,
                             ":" + "Bind_" + otherAttrDefs[i].getName());
                vci.setIsBindVarValue(0, true);

                //If the variable has not been added, add it.
                var =
                        vc.ensureVariableManager().lookupVariable("Bind_" + otherAttrDefs[i].getName());
                if (var == null)
                    var =
                            vc.ensureVariableManager().addVariable("Bind_" + otherAttrDefs[i].getName());
                var.setJavaType(otherAttrDefs[i].getJavaType());
                var.setVariableKind("viewcriteria"); // to pin this var to the vc
            }
            vc.addElement(vcr);

            // Effective dating adds a row requiring start date <= :SysEffectiveDateBindVar and end
            // date >= it.
            if (isEffDt)
            {
                var =
                        vc.ensureVariableManager().lookupVariable("SysEffectiveDateBindVar");
                if (var == null)
                    var =
                            vc.ensureVariableManager().addVariable("SysEffectiveDateBindVar");
                var.setJavaType(otherEntityDef.getEffectiveDateTransientAttr().getJavaType());
                var.setVariableKind("viewcriteria"); // to pin this var to the vc
                vcr = vc.createViewCriteriaRow();
                vcr.setConjunction(1);
                vci =
                        vcr.ensureCriteriaItem(otherEntityDef.getEffectiveStartDateAttr().getName());
                vci.setRequired(0);
                vci.setOperator("<=");
                vci.setValue(0, ":" + var.getName());
                vci.setIsBindVarValue(0, true);

                vci =
                        vcr.ensureCriteriaItem(otherEntityDef.getEffectiveEndDateAttr().getName());
                vci.setRequired(0);
                vci.setOperator(">=");
                vci.setValue(0, ":" + var.getName());
                vci.setIsBindVarValue(0, true);
                vc.addElement(vcr);
            }
        }
        // Bind values are set on every call, since the criteria objects are reused.
        VariableValueManager varMgr = vc.ensureVariableManager();
        for (int i = 0; i < otherAttrDefs.length; i++)
        {
            //set variable values for non transient attribute to the new viewcriteria
            if ((otherAttrDefs[i]).getAttributeKind() != 3)
                varMgr.setVariableValue("Bind_" + otherAttrDefs[i].getName(),
                                        values[i]);
        }

        // The date comes from the primary entity when the view object is not dated, and from the
        // row filter when it is.
        if (isEffDt)
        {
            Object effDt = null;
            switch (this.getJoinVOEffDtState(eRow, assocRef))
            {
                case EFFDT_ASSOC_ENTITY:
                case EFFDT_PRIMARY_ENTITY | EFFDT_ASSOC_ENTITY:
                    effDt = eRow.getEffectiveDate();
                    break;
                case EFFDT_VO | EFFDT_ASSOC_ENTITY:
                case EFFDT_VO | EFFDT_PRIMARY_ENTITY | EFFDT_ASSOC_ENTITY:
                    effDt = (((EffectiveDateFilterRange)this.getRowFilter())).getEffectiveDate();
                    break;
            }
            varMgr.setVariableValue("SysEffectiveDateBindVar", effDt);
        }

        //process the vc that contains trans attributes
        vcTransAttrName = criteriaName + "Trans";
        vcForTransAttr =
                vo.getViewCriteria(vcTransAttrName);

        // On later calls the main criteria already exists and assocHasTransAttr stays false, so
        // the saved transient criteria is what turns this branch on.
        if (assocHasTransAttr || vcForTransAttr != null)
        {
            assocHasTransAttr = true;
            //for all transient, compose another vc to run memory filter
            if (vcForTransAttr == null)
            {
                ViewCriteriaRow vcr = null;
                ViewCriteriaItem vci = null;
                Variable var = null;

                vcForTransAttr = vo.createViewCriteria();
                vcForTransAttr.setName(vcTransAttrName);
                vo.putViewCriteria(vcTransAttrName, vcForTransAttr);
                vcr = vcForTransAttr.createViewCriteriaRow();
                vcr.setConjunction(1);
                for (int i = 0; i < otherAttrDefs.length; i++)
                {
                    // only transient attributes are part of this criteria
                    if ((otherAttrDefs[i]).getAttributeKind() != 3)
                        continue;

                    vci =
                     vcr.ensureCriteriaItem(otherAttrDefs[i].getName());
                    vci.setRequired(0);
                    vci.setOperator("=");
                    //bind var name must be prefixed with ':'
                    vci.setValue(0, ":" + "Bind_" + otherAttrDefs[i].getName());
                    vci.setIsBindVarValue(0, true);

                    //If the variable has not been added, add it.
                    var =
                            vcForTransAttr.ensureVariableManager().lookupVariable("Bind_" +
                                                                                  otherAttrDefs[i].getName());
                    if (var == null)
                        var =
                                vcForTransAttr.ensureVariableManager().addVariable("Bind_" + otherAttrDefs[i].getName());
                    var.setJavaType(otherAttrDefs[i].getJavaType());
                    var.setVariableKind("viewcriteria"); // to pin this var to the vc
                }
                vcForTransAttr.addElement(vcr);
                vcForTransAttr.setCriteriaMode(ViewCriteria.CRITERIA_MODE_CACHE); // the VC runs against the cache
            }
            varMgr = vcForTransAttr.ensureVariableManager();
            for (int i = 0; i < otherAttrDefs.length; i++)
            {
                //set variable values for transient attribute to the new viewcriteria
                if ((otherAttrDefs[i]).getAttributeKind() == 3)
                    varMgr.setVariableValue("Bind_" +
                                            otherAttrDefs[i].getName(),
                                            values[i]);
            }
        }

        // Both criteria are passed when transient attributes take part.
        ViewCriteria[] vcs =
            assocHasTransAttr ? new ViewCriteria[]
            { vc, vcForTransAttr } : new ViewCriteria[]
            { vc };

        // Look up the entity rows in the cache first
        RowIterator iter =
            vo.findByViewCriteriaWithBindVars(vcs, 1,
                                              2,
                                              null,
                                              null);
        // Searched with one query mode and, if nothing matches, with the other; the row set is
        // closed afterwards either way.
        if (iter.hasNext())
            row = iter.next();
        else
        {
            //if not found in the cache, search again with the other mode
            iter =
                    vo.findByViewCriteriaWithBindVars(vcs, 1,
                                                      4,
                                                      null,
                                                      null);
            row = iter.hasNext() ? iter.next() : null;
        }

        vo.closeRowSet();
        if (row != null)
            associatedEntity = ((ViewRowImpl)row).getEntity(0);
        return associatedEntity;
    }
    private  ViewObjectImpl findOrCreateViewObjectOnEntity(String voName,
                                                           String eoName)
    {
        // Finds or builds a view definition over one entity and creates a view object of it. Scope
        // 1 entity definitions keep scope 1; others use scope 4 and first look for an existing
        // definition in the dynamic package's SITE variant, ignoring lookup failures. A new
        // definition selects all entity attributes from the entity's source and alias and is
        // registered in its scope's dynamic package.
        EntityDefImpl eoDef = EntityDefImpl.findDefObject(eoName);
        int defscope = 4;
        String viewDefName = voName;
        ViewDefImpl viewDef = null;

        if(eoDef.getDefScope() == 1)
            defscope = 1;
        else
        {
            try
            {
                viewDef = ViewDefImpl.findDefObject(MetaObjectManager.getSingleton().getDynamicPackageName() + "_" + "SITE" + "." + viewDefName);
            }
            catch(Exception e){}
        }

        if (viewDef == null)
        {
            // Create the view definition on the entity
            String eoAlias = eoDef.getAliasName();

            viewDef  =
                new ViewDefImpl(defscope, viewDefName);

            viewDef.addEntityUsage(eoAlias, eoName, false);
            viewDef.addAllEntityAttributes(eoAlias);

            viewDef.setSelectClause(eoDef.getSelectClause(mVO.getDBTransactionImpl().getSQLBuilder(),false));
            viewDef.setFromClause(eoDef.getSource() + " " + eoAlias);

            viewDef.resolveDefObject();
            MetaObjectManager.getDynamicObjectsPackageByScope(defscope).addChild(viewDef, "ViewObject");
        }

        return (ViewObjectImpl)mVO.getApplicationModule().createViewObject(voName, viewDef.getFullName());
    }

    /*
     * Determines how the effective dates are applied when joining an entity:
     * EFFDT_VO if the view object is effective dated, EFFDT_PRIMARY_ENTITY if
     * the given entity is effective dated, and EFFDT_ASSOC_ENTITY if the other
     * end of the association is effective dated.
     * @param eRow, the entity row where the association has been made.
     * @param assocRef, the association from the associated row.
     * @return    combination of the flags above
     */
    private byte getJoinVOEffDtState(EntityImpl eRow,
                                     AssociationReference assocRef)
    {
        // Combines the three bits: for a dated view object and dated other end with an undated
        // primary entity the result is EFFDT_VO | EFFDT_ASSOC_ENTITY, 0x5. The association end and
        // the other entity definition must both be dated for EFFDT_ASSOC_ENTITY.
        return (byte)((mVO.isEffectiveDated()              ? EFFDT_VO : 0)           |
                      (eRow.getEntityDef().isEffectiveDated()   ? EFFDT_PRIMARY_ENTITY : 0) |
                       (assocRef.getOtherAssociationEnd().isEffectiveDated() &&
                       ((EntityDefImpl)assocRef.getOtherRowReference().getDef()).isEffectiveDated()
                              ? EFFDT_ASSOC_ENTITY : 0));
   }

    boolean qualifiesRowFilter(Object[] values, int filterOffset)
    {
        return mVO.qualifiesRowFilter(this, values, filterOffset);
    }

    int addUnpostedRowsFromECache(EntityDefImpl eDef, int[] entAttrIndices,
                                  int insertRowCount, ArrayList rows,
                                  boolean modifiedOnly,
                                  EntityImpl toExclude,boolean checkAllModified)
    {
        // Adds rows for unposted entities of eDef and recurses into definitions extending it,
        // threading and returning insertRowCount. Entities not yet held become rows in rows if
        // they qualify; rows already held are tracked as new rows at successive insert positions:
        // starting at 0 with two such rows, they take 0 and 1 and 2 is returned.
        DBTransactionImpl trans = (DBTransactionImpl)mVO.getDBTransaction();
        RowFilter rowFilter = this.getRowFilter();
        EntityCache cache = trans.findEntityCache(eDef);

        // A filter with parameters whose isNull reports true contributes no rows.
        if ((rowFilter != null) && ((rowFilter.getParamLength() > 0) &&
                                    (rowFilter.isNull())))
        {
            return insertRowCount;
        }

        // With a row match, all modified rows need to be checked.
        if (mVO.getRowMatch() != null || mVO.getRowMatchFromViewCriteria() != null)
            checkAllModified = true;
        
        ArrayList ents =
            cache.findUnpostedRows(entAttrIndices, this,
                                   mNumUserParams,
                                   modifiedOnly,checkAllModified);

        ViewRowSetImpl vrs = this.getRowSetImpl();
        for (int i = 0; i < ents.size(); i++)
        {
            EntityImpl eRow = (EntityImpl)ents.get(i);
            Row[] viewRowsInQC = this.getRows(eRow);
            // toExclude is skipped so a row being added elsewhere is not added twice.
            if (eRow != toExclude)
            {
                if (viewRowsInQC == null || viewRowsInQC.length == 0)
                {
                    // The row isn't part of the query collection, so create
                    // a new row if it qualifies.
                    ViewRowImpl vr = createRowWithPrimaryEntity(eRow, vrs);

                    if (vr != null)
                    {
                        rows.add(vr);
                    }
                }
                else
                {
                    // Row already exists in this collection; track it as a new row.
                    for (int j = 0; j < viewRowsInQC.length; j++)
                    {
                        mVO.addNewRowTracker(this,
                                             (ViewRowImpl)viewRowsInQC[j],
                                             insertRowCount++, true);
                    }
                }
            }
        }
        List extDefs = eDef.getExtendedDefObjects();
        // check all entities that extend this entity
        for (int j = 0; extDefs != null && (j < extDefs.size()); j++)
        {
            EntityDefImpl extDef = (EntityDefImpl)extDefs.get(j);
            insertRowCount =
                    addUnpostedRowsFromECache(extDef, entAttrIndices,
                                              insertRowCount, rows, modifiedOnly,
                                              toExclude,checkAllModified);
        }
        return insertRowCount;
    }

    void findUnpostedRows(boolean force, boolean modifiedOnly)
    {
        findUnpostedRows(force,modifiedOnly,null);
    }
    /**
     * Collects the rows in the entity cache that belong to this query collection,
     * unless they have already been collected.
     */
    void findUnpostedRows(boolean force, boolean modifiedOnly, EntityImpl toExclude)
    {
        // Runs once per reset: the list is assigned before searching, so a reentrant call sees it
        // non-null and returns, and every early return below leaves it empty but set.
        if (mUnpostedRows == null)
        {
            ArrayList rows = new ArrayList();

            this.getRowFilter();
            DBTransactionImpl trans =
                (DBTransactionImpl)mVO.getDBTransaction();
            ViewDefImpl viewdef = mVO.getViewDef();
            int insertRowCount = 0;

            mUnpostedRows = rows;

            // No entity definitions, or scanning of all entity rows, means unposted rows come from
            // nextRowFromEntityCache instead.
            if (viewdef.getEntityDefCount() <= 0 || this.isViewScanningEntityRows())
                return;

            EntityDefImpl eDef = viewdef.getEntityDef(0);

            int[] entAttrIndices = null;
            int[] keyMap = mVO.getFKeyMap();

            // With a foreign key map the cache search compares key attributes: entAttrIndices gets
            // one entry per entity-sourced key attribute, the entity index for the primary entity,
            // -2 for an effective start or end date, -1 for other entities. No entity-sourced
            // attribute, a negative view index or a negative entity index ends the search with no
            // rows.
            if (keyMap != null)
            {
                int entAttrsSize = 0;

                // Count the foreign key attributes that come from an entity.
                for (int i = 0; i < keyMap.length; i++)
                {
                    if ((keyMap[i] >= 0) &&
                        (getMapInfo()[keyMap[i]].getSourceIndex() >= 0))
                        entAttrsSize++;
                }

                if (entAttrsSize == 0)
                    return;

                entAttrIndices = new int[entAttrsSize];
                int entAttrIndex = 0;
                for (int i = 0; i < keyMap.length; i++)
                {
                    int viewAttrIndex = keyMap[i];
                    int eoIndx;
                    if (viewAttrIndex < 0)
                        return;

                    MapInfo attrMapInfo = getMapInfo()[viewAttrIndex];
                    if ((eoIndx = attrMapInfo.getSourceIndex()) >= 0)
                    {
                        if (eoIndx == 0)
                        {
                            entAttrIndices[entAttrIndex] =
                                    getMapInfo()[viewAttrIndex].getIndex();
                            if (entAttrIndices[entAttrIndex] < 0)
                                return;
                        }
                        // -2 marks the effective start/end date attributes,
                        // -1 marks attributes of other entities.
                        else
                        {
                            if ((mVO.isEffectiveDated()) &&
                                ((((ViewAttributeDefImpl)mVO.getViewLinkDestinationAttributes().get(i)).isEffectiveStartDate()) ||
                                (((ViewAttributeDefImpl)mVO.getViewLinkDestinationAttributes().get(i)).isEffectiveEndDate())))
                            {
                                entAttrIndices[entAttrIndex] = -2;
                            }
                            else
                            entAttrIndices[entAttrIndex] = -1;
                        }
                        entAttrIndex++;
                    }
                }
            }

            LoggerUtil.logFindUnpostedRowsBegin(this);

            insertRowCount =
                    addUnpostedRowsFromECache(eDef, entAttrIndices, insertRowCount,
                                              rows, modifiedOnly, toExclude,
                                              isViewScanningUnpostedEntityRows());

            LoggerUtil.logFindUnpostedRowsEnd(insertRowCount);
        }
    }

    /**
     * adds a viewrow to the Pcollection manager
     * @param newRow
     */
    void addRowToColl(ViewRowImpl newRow)
    {
        // Forward-only replaces the single held row and counts it; other modes append.
        if (this.isForwardOnly())
        {
            this.replaceRow(newRow);
            mRowsFetched++;
        }
        else
            mPCollRows.addElement(newRow.getRowStorage());
        mViewRowCache.add(newRow);
    }

    /**
     * removes rows from the Pcollection manager, from the front for a positive
     * num and from the end for a negative num
     * @param num
     */
    void removeRowsFromColl(int num)
    {
        // Positive num drops from the front, negative from the end: with 10 rows, 3 removes the
        // first three and -3 removes rows 9, 8 and 7; a magnitude at least the size removes all.
        int size = (int)mPCollRows.size();
        if ((num > 0 && size <= num) ||
             (num < 0 && size <= -num))
        {
            mPCollRows.removeAllElements();
        }
        else if (num > 0)
        {
            for (int j = 0; j < num; j++)
                mPCollRows.removeElementAt(0);
        }
        else
        {
            num = -num; // reverse negative num
            for (int j = 0; j < num; j++)
                mPCollRows.removeElementAt(size - j - 1);
        }
    }

    /**
     * Fetch rows at least covering the index offset (zero based). If fetch -1,
     * this will ensure that all rows got fetched only if fetchcomplete is false
     * @param index offset position
     * @return true if the row at index exists, or index is negative
     */
    boolean fetch(int index)
    {
        // Loads rows until index exists, or for a negative index until the source is exhausted,
        // under the application module's lock, after static-list rows. Returns false only when a
        // non-negative index cannot be reached: with 5 rows held, fetch(7) reads until 8 rows
        // exist or rows run out.
        synchronized (this.getSyncLock())
        {
            if (null != mStaticList && !mFetchComplete)
            {

                populateRowsFromStaticList();

            }
            while (index >= this.getFetchedRowCount() ||
                   (index < 0 && !mFetchComplete))
            {
                ViewRowImpl newRow = populateRow();
                if (newRow == null)
                {
                    return index < 0; // fetch-all is a success
                }
                addRowToColl(newRow);
            }
            return true;
        }
    }

    private ViewRowImpl populateRow()
    {
        ViewRowImpl vr = null;
        ViewObjectImpl vo = mVO;
        vo.getViewDef();
        int queryMode = this.getViewObjectImpl().getQueryMode();
        boolean scanModifiedEntityRows = false;

        // Sources in order: the entity cache when query-mode bit 2 is set, then unposted rows,
        // then the result set. Without bit 4 the entity cache is the only source and ends the
        // fetch once drained.
        if ((queryMode & 2) != 0)
        {
            vr = this.nextRowFromEntityCache();
            if (vr != null)
                return vr;

            if ((queryMode & 4) == 0)
            {
                setFetchComplete(true);
            }
        }
        else if ((queryMode & 8) !=
                 0 || (vo.getRowMatch() != null) ||
                vo.getRowMatchFromViewCriteria() != null)
        {
            // Row matches or bit 8 mean modified entity rows take part, so unposted rows count as
            // early rows.
            scanModifiedEntityRows = true;
        }

        if (mUnpostedRows != null && mUnpostedRows.size() > 0)
        {
            vr = (ViewRowImpl)mUnpostedRows.get(0);
            mUnpostedRows.remove(0);

            // An unposted row counts as added without marking the collection dirty, and leaves the
            // new-rows collection if it is there.
            changedRowCount(1, false);
            long rowIndex =
                mPCollNewRows != null ? mPCollNewRows.indexOf(vr.getRowStorage()) :
                -1;
            if (rowIndex >= 0)
            {
                ViewRowStorage vRowStore = vr.getRowStorage();
                vRowStore.addUse();
                try
                {
                    mPCollNewRows.removeElementAt(rowIndex);
                }
                finally
                {
                    vRowStore.releaseUse();
                }
                // reset persistence status here to avoid double activation
                // of the ViewRow object.
                vRowStore.setHasBeenPersisted(false);
            }

            if (scanModifiedEntityRows)
            {
                earlyRowCount(1);
            }
            // The row has not been added to the PCollection yet.
            mVO.addNewRowTracker(this, vr, (int)mPCollRows.size(), true);
            return vr;
        }
        else if (scanModifiedEntityRows &&
                 (queryMode & 4) == 0)
        {
            setFetchComplete(true);
        }

        // Reads result-set rows until one qualifies or fetching completes; rejected rows loop back
        // for the next.
        while (mExecuted && !mFetchComplete)
        {
            // Without fetch-ahead and no read-ahead row the cursor is advanced here; with
            // fetch-ahead the previous call already advanced it.
            if(_mBackupRow == null && !vo.isFetchAhead() && !this.hasNext())
            {
                vr = null;
                break;
            }

            int size = (int)mPCollRows.size();

            if (vo.isForScan() && !mIsScanBase)
            {
                // use the current row of the default rowset
                vr =
                        (ViewRowImpl)vo.getDefaultRowSet().next();
            }
            else
            {
                if(_mBackupRow == null)
                {
                    //Create a new row from the resultset
                    vr = vo.createInstanceFromResultSet(this, this.getResultSet());

                    // Update result set state
                    if(vr != null)
                        updateResultSetState(vr);

                }
                else
                {
                    // Use the row that was read ahead after the query execution.
                    vr = _mBackupRow;
                    try
                    {
                        vr.entityCacheAdd();
                        _mBackupRow = null;
                    }
                    catch (DeadEntityAccessException ex)
                    {
                        if (Diagnostic.isOn())
                            Diagnostic.println("*** Ignore deleted row error for range query.");
                        _mBackupRow = null;
                        vr = null;
                    }

                }

                //If isFetchAhead, preload the next row
                if (vo.isFetchAhead())
                    this.hasNext();

                // A null row while rows remain counts as one fewer row and the loop reads on.
                if (vr == null && !mFetchComplete)
                {
                    changedRowCount(-1, false);
                    continue;
                }

                // skip rows that are already in the collection
                if (vr != null && mSkipDuplicateRows &&
                    findByKey(null, vr.getKey(), 1, null).size() > 0)
                {
                    vr = null;
                    continue;
                }
            }
            try
            {
                // Rows failing rowQualifies, or touching an attribute that was not selected, are
                // skipped.
                if (vr != null && !rowQualifies(vr, true))
                {
                    vr = null;
                    continue;
                }
            }
            catch (AttrNotSelectedException ex1)
            {
                vr = null;
                continue;
            }
            break;
        }

        return vr;
    }

    private void populateRowsFromStaticList()
    {
        // Turns every static row into a view row once, converting each string to the attribute's
        // Java type. A row is kept only if it matches the bound view-link parameters and, when the
        // view criteria yield a clause, the resulting RowMatch. Fetching is then complete.
        if (null != mStaticList && !mFetchComplete)
        {

            RowMatch rowMatch = null;
            boolean rowMatchInit = false;

            for (int i = 0; i < mStaticList.length; i++)
            {
                ViewRowImpl newRow =
                    mVO.getViewDef().createBlankInstance(null,
                                                         null,
                                                         mVO,
                                                         this,
                                                         null,
                                                         null,
                                                         false);
                for (int j = 0; j < mStaticList[i].length; j++)
                {
                    newRow.populateAttribute(j,
newRow.getAttributeDefImpls()[j].convertToJava(mStaticList[i][j]));
                }

                // Check if the current row matches the bound parameter values
                // of the view link destination attributes.
                boolean bCandidate = true;
                for (int nParams = 0;
                     null != mParams && nParams < mParams.length; nParams++)
                {
                    // Only name/value pairs are matched: the name minus its first five characters
                    // is compared with each source attribute name, and the destination attribute
                    // at that position must equal the value; a null value matches anything.
                    if (mParams[nParams] instanceof Object[] &&
                        ((Object[])mParams[nParams]).length == 2)
                    {
                        String key = (String)((Object[])mParams[nParams])[0];
                        Object value = ((Object[])mParams[nParams])[1];
                        List srcAttrs = mVO.getViewLinkSourceAttributes();
                        List dstAttrs = mVO.getViewLinkDestinationAttributes();
                        if (null != srcAttrs && null != dstAttrs)
                        {
                            int srcAttrIndex;
                            for (srcAttrIndex = 0; srcAttrIndex <
                                                   srcAttrs.size();
                                 srcAttrIndex++)
                            {
                                AttributeDef attr =
                                    (AttributeDef)srcAttrs.get(srcAttrIndex);
                                if (attr.getName().equals(key.substring(5)))
                                    break;
                            }

                            AttributeDef dstAttr =
                                (AttributeDef)dstAttrs.get(srcAttrIndex);

                            Object attrValue =
                                newRow.getAttribute(dstAttr.getName());
                            if ((null == attrValue ||
                                 !attrValue.equals(value)) &&
                                (null != value))

                            {
                                bCandidate = false;
                            }

                        }
                    }

                    if (!bCandidate)
                        break;
                }

                if  (bCandidate  )
                {
                    // Set up the row match on first use.
                    if (!rowMatchInit)
                    {
                        rowMatchInit = true;
                        // The criteria clause is read and parsed at most once per call, on the
                        // first candidate row.
                        String critStr =
                            getViewObjectImpl().getViewCriteriaManager().getViewCriteriaClause(false);

                        if (critStr != null)
                        {
                            rowMatch =
                                    new RowMatch(critStr,
                                                 new ServerParserHelper());
                        }
                    }

                    if (rowMatch == null || rowMatch.rowQualifies(newRow))
                        addRowToColl(newRow);
                }
            }
            this.setFetchComplete(true);
        }
    }

    /**
     * Decides whether a row belongs here, with side effects: failing rows count as removed, rows
     * whose changed foreign key points at another filter are moved, duplicates of early rows are
     * rejected, and under scanning a row for another filter joins that collection. Returns true
     * only when none of these applies.
     */
    private boolean rowQualifies(ViewRowImpl vr, boolean bDecrementEarlyRowCount)
    {
        ViewObjectImpl vo = mVO;
        ViewDefImpl voDef = vo.getViewDef();

        int queryMode = vo.getQueryMode();

        if (!vo.rowQualifies(vr))
        {
            changedRowCount(-1, false);
            return false;
        }

        // With a dirty transaction, key-managed rows first update entities referenced through
        // changed foreign keys.
        if (vo.getDBTransactionImpl().isDirty() && voDef.isManageRowsByKey())
            updateReferencedEntities(vr, false);

        // Move the row to another collection if its foreign key no longer
        // matches this collection's row filter.
        if (vo.getFKeyMap() != null && isForeignKeyChanged(vr))
        {
            Object[] rowFilterVal = getFilterParamValues(vr, null, null);
            // If the new filter values no longer match this collection's filter, the view object
            // moves the row.
            if (!mPhantomizer.mQCRowFilter.whereClauseParamQualifies(rowFilterVal))
            {
                vo.moveRow(vr, rowFilterVal);
                changedRowCount(-1, false);
                return false;
            }
        }

        // Skip rows that are already in the collection
        if (mEarlyRowCount > 0 && queryMode != 2)
        {
            // Only while early rows remain, and not for query mode 2, is an incoming row checked
            // for a held row with the same key.
            Key key = vr.getKey();
            ArrayList alreadyIn = findByKey(null, key, 1, null);

            if (alreadyIn.size() > 0)
            {
                if (bDecrementEarlyRowCount)
                {
                    mEarlyRowCount--;
                }
                return false;
            }
        }
        // For scans, add the row to the query collection of its own row filter.
        if (vo.isForScan() && !mIsScanBase)
        {
            // A row filter is built from the row's scan attributes; with binding style 2 each
            // value becomes a name/value pair with a null name.
            AttributeDef[] attrs = vo.getScanRowFilterAttributeDefs();

            if (attrs != null)
            {
                int rowValsSize = attrs.length;
                if (rowValsSize > 0)
                {
                    Object[] rowVals = new Object[rowValsSize];
                    int bindingStyle = mVO.getBindingStyle();
                    for (int i = 0; i < rowValsSize; i++)
                    {
                        if (bindingStyle == 2)
                            rowVals[i] =
                                    new Object[] { null, vr.getAttribute(attrs[i].getIndex()) };
                        else
                            rowVals[i] =
                                    vr.getAttribute(attrs[i].getIndex());
                    }

                    RowFilter rowFilterFromRow = vo.buildRowFilter(rowVals);
                    // Compare the new row filter with the current filter
                    if (!rowFilterFromRow.equals(this.getRowFilter()))
                    {
                        // A collection for that filter is taken from the cache, or created,
                        // pinned, cached and marked executed so it never queries, then given the
                        // row.
                        QueryCollection otherQC =
                            vo.getCachedQueryCollection(rowFilterFromRow);
                        if (otherQC == null)
                        {
                            otherQC = new QueryCollection(vo);
                            otherQC.createColumnList();
                            otherQC.setAssociationConsistent(vo.isAssociationConsistent());
                            otherQC.setRowFilter(rowFilterFromRow,mNumUserParams);

                            otherQC.setPinned(true);
                            vo.updateQueryCollectionCache(otherQC,
                                                          rowFilterFromRow,
                                                          false);

                            otherQC.setExecuted(true);
                            otherQC.prepForQuery(false, true);

                        }
                        otherQC.addRowToColl(vr);
                        return false;
                    }
                }
            }
        }
        return true;

    }

    // Updates the referenced entities of the view row for changed foreign key attributes.
    void updateReferencedEntities(ViewRowImpl viewRow, boolean checkNewRow)
    {
        ViewDefImpl def = mVO.getViewDef();
        ViewAttributeDefImpl[] attrRefs =
            def.getEntityReferenceAttributes();
        // Nothing to do unless the view has entity reference attributes and some entity of the row
        // is in post state 2, or 0 when checkNewRow, with an entity reference at its position.
        if (attrRefs == null || attrRefs.length == 0)
        {
            return;
        }

        boolean modified = false;
        Entity[] ents = viewRow.getEntitiesInternal();
        if (ents != null)
        {
            for (int i = 0; i < ents.length; i++)
            {
                if (ents[i] != null)
                {
                    byte postState = ents[i].getPostState();

                    if (postState == 2 ||
                        (checkNewRow &&
                         postState == 0))
                    {
                        EntityReference ref =
                            def.getEntityReference(i);
                        if (ref != null)
                        {
                            modified = true;
                            break;
                        }
                    }
                }
            }
        }

        if (!modified)
        {
            return;
        }

        ViewAttributeDefImpl[] changedFKs = null;
        for (int i = 0; i < attrRefs.length; i++)
        {
            // For each reference attribute whose entity attribute changed, the view object updates
            // the referenced entities of this one row.
            int changedFKCount = 0;
            ViewAttributeDefImpl viewAttr = attrRefs[i];
            EntityReference eRef = viewAttr.getEntityReference();
            if (eRef != null)
            {
                EntityImpl entity = (EntityImpl)viewRow.getEntity(eRef);
                if (entity != null)
                {
                    if (entity.isAttributeChanged(viewAttr.getAttributeDefImpl().getIndex()))
                    {
                        if (changedFKs == null)
                        {
                            changedFKs = new ViewAttributeDefImpl[mVO.getAttributeCount()];
                        }
                        changedFKs[changedFKCount++] = viewAttr;

                        if (changedFKCount > 0)
                        {
                            mVO.updateReferenceEntities(this, entity, changedFKCount,null,changedFKs,
                                                        new Row[] { viewRow }, true);
                        }
                    }
                }
            }
        }
    }

    // Creates the column count and map from the view definition once.
    void createColumnList()
    {
        // Runs once; the column count must be set before createMap, which sizes its default map
        // from it.
        if (mColumnCount >= 0)
            return;
        mColumnCount = mVO.getViewDef().getAttributeCount();
        if (Diagnostic.isOn())
            Diagnostic.println("Column count: " + mColumnCount);

        createMap();
    }

    public final boolean isExecuted()
    {
        return mExecuted;
    }

    long getEstimatedRowCount(ViewRowSetImpl viewRowSet, Row[] masterRows)
    {
        synchronized (this.getSyncLock())
        {
            // Static views report the real count once fully fetched, else the definition's row
            // count.
            if (viewRowSet.getViewObjectImpl().getViewDef().isStatic())
            {
                if (this.isExecuted() && isFetchComplete())
                {
                    return getRowCount();
                }
                else
                {
                    return viewRowSet.getViewObjectImpl().getViewDef().getRows();
                }
            }
            else
            {
                // An executed collection that is empty, or fully fetched without range paging,
                // reports the real count.
                if (isExecuted() && ((viewRowSet.isExecutedEmpty()) ||
                         (isFetchComplete() && !viewRowSet.isRangePaging())))
                {
                    return getRowCount();
                }


                long numUnpostedRows = 0;
                ViewObjectImpl vo = this.getViewObjectImpl();
                // The count query runs only once per reset, with master rows when given.
                if (mEstimatedRowCount == -1)
                {
                    if (vo != null)
                    {
                        vo.setRowSetForSqlGen(viewRowSet);
                        if (masterRows == null)
                        {
                            mEstimatedRowCount = vo.getQueryHitCount(viewRowSet);
                        }
                        else
                        {
                            mEstimatedRowCount = vo.getQueryHitCount(viewRowSet,
                                                                     masterRows);
                        }
                    }
                    else
                    {
                        mEstimatedRowCount = 0;
                    }
                }

                // Unposted rows are added to the estimate: a hit count of 100, changed count -2
                // when the view object adjusts for changed rows, and 3 unposted rows give 101.
                if (this.isAssociationConsistent() ||
                    (vo != null && isViewScanningUnpostedEntityRows())
                    )
                {
                    if (mUnpostedRows == null)
                    {
                        findUnpostedRows(false, false); // fills unposted Rows if necessary
                    }
                    numUnpostedRows = mUnpostedRows.size();
                }

                return mEstimatedRowCount +
                    (vo != null && vo.adjustERCWithChangedRows() ? mChangedRowCount : 0) +
                    numUnpostedRows;
            }
        }
    }

    long internalGetEstimatedRowCount()
    {
        return mEstimatedRowCount;
    }

    void initEstimatedRowCount(long erc)
    {
        mEstimatedRowCount = erc;
    }

    long internalGetCappedRowCount()
    {
        return mCappedRowCount;
    }

    void initCappedRowCount(long crc)
    {
        mCappedRowCount = crc;
    }

    long getCurrentEstimatedRowCount(ViewRowSetImpl viewRowSet,
                                     Row[] masterRows)
    {
        // Returns the real count once fully fetched, the estimate only if one was already
        // computed, else -1, so it never starts a count query itself.
        if (isExecuted() && isFetchComplete())
        {
            return getRowCount();
        }
        else
        {
            if (mEstimatedRowCount > -1)
                return this.getEstimatedRowCount(viewRowSet, masterRows);
            return -1;
        }
    }

    /**
     * Returns the row count, querying at most <code>cap + 1</code> rows.
     * A negative result <code>-cap</code> means there are more than
     * <code>cap</code> rows; -1 is returned for a negative cap.
     *
     * @param viewRowSet - the row set to count
     * @param masterRows - The rows from the master (may be an empty array or null).
     * @param cap    - The capped limit
     * @return the capped row count
     */
    long getCappedRowCount(ViewRowSetImpl viewRowSet, Row[] masterRows,
                           long cap)
    {

        // Counts at most cap + 1 rows and caches the result in mCappedRowCount. Example: cap 50
        // with 51 hits stores -50 and returns -50. A later cap of 100 sees the cut-off count and
        // counts again; with an exact stored count of 30, no query runs and 30 plus adjustments is
        // returned.
        synchronized (this.getSyncLock())
        {
            if (viewRowSet.getViewObjectImpl().getViewDef().isStatic())
            {
                if (this.isExecuted() && isFetchComplete())
                {
                    return getRowCount();
                }
                else
                {
                    return viewRowSet.getViewObjectImpl().getViewDef().getRows();
                }
            }
            else
            {
                if (isExecuted() && ((viewRowSet.isExecutedEmpty()) ||
                                 (isFetchComplete() && !viewRowSet.isRangePaging())))
                {
                    return getRowCount();
                }

                if (cap < 0)
                {
                    return -1;
                }

                long numUnpostedRows = 0;
                // True when an exact count is cached; a cut-off count is stored negative.
                boolean bMaxReached = mCappedRowCount >= 0;
                // Magnitude of the cached count; Long.MIN_VALUE is kept as the not-counted marker.
                long rc =
 mCappedRowCount != Long.MIN_VALUE && mCappedRowCount < 0 ? -mCappedRowCount :
                    mCappedRowCount;
                ViewObjectImpl vo = this.getViewObjectImpl();
                if (rc == Long.MIN_VALUE)
                {
                    rc =
                            vo.getCappedQueryHitCount(viewRowSet, masterRows,
                                                      mCappedRowCount,
                                                      cap + 1);
                    if (rc > cap)
                    {
                        // Actual number of estimated rows greater than the cap
                        mCappedRowCount = -cap;
                    } else
                    {
                        // Actual number of estimated rows less than or equal to the cap
                        mCappedRowCount = rc;
                    }
                }
                else if (!bMaxReached && cap > rc)
                {
                    rc =
                            vo.getCappedQueryHitCount(viewRowSet, masterRows,
                                                      mCappedRowCount,
                                                      cap + 1);
                    if (rc > cap)
                    {
                        // Actual number of estimated rows greater than the cap
                        mCappedRowCount = -cap;
                    } else
                    { // Actual number of estimated rows less than or equal to the cap
                        mCappedRowCount = rc;
                    }
                }

                // The cap was exceeded
                if (mCappedRowCount < 0)
                {
                    // A cut-off count is returned as -cap without adding unposted or changed rows.
                    return mCappedRowCount;
                }

                if (this.isAssociationConsistent() ||
                    isViewScanningUnpostedEntityRows())
                {
                    if (mUnpostedRows == null)
                    {
                        findUnpostedRows(false, false); // fills unposted Rows if necessary
                    }
                    numUnpostedRows = mUnpostedRows.size();
                }

                return rc +
                    (vo != null && vo.adjustERCWithChangedRows() ? mChangedRowCount : 0) +
                    numUnpostedRows;
            }
        }
    }

    EntityImpl getEntityCacheAdd()
    {
        return mEntityCacheAdd;
    }

    void setEntityCacheAdd(EntityImpl eRow)
    {
        mEntityCacheAdd = eRow;
    }

    // empties the collection without deleting the ViewRowImpl objects.
    private void emptyCollection()
    {
        // Clears held rows only when query-mode bit 1 is clear and the manager is open, without
        // deleting the row objects; unposted rows, the entity iterator, the tracker and the early
        // count are always reset.
        ViewObjectImpl vo = getViewObjectImpl();
        if (vo != null)
        {
            int queryMode = vo.getQueryMode();
            if (((queryMode & 1) ==
                 0) && (mPCollRows != null) && 
                mPCollRows.getManager().isOpen())
            {
                mPCollRows.removeAllElements();
                if (mPCollNewRows != null)
                    mPCollNewRows.removeAllElements();
            }     
        }

        mUnpostedRows = null;
        mEntityCacheRows = null;
        setNewRowTracker(null);
        mEarlyRowCount = 0;
    }

    // Marks a collection to be reset once it is being fetched.
    void markForReset()
    {
        // Don't mark for reset if the collection has already been executed
        if (!isExecuted())
            mResetCollection = true;
        // Counts and dirty flags are reset even for an executed collection; only the reset flag is
        // limited to unexecuted ones.
        mEstimatedRowCount = -1;
        mCappedRowCount = Long.MIN_VALUE;
        mChangedRowCount = 0;
        mDeletedRowCount = 0;
        mIsDirty = false;
        mPageRowCountDirty = false;
    }

    void markStatementOutOfDate(String query)
    {
        mStatementOutOfDate = true;
        // The first statement key recorded is kept.
        if (mPhantomizer.mQCStatementKey == null)
            mPhantomizer.mQCStatementKey = query;
    }

    void resetCollection(boolean resetIters)
    {
        // Held row count taken before emptying, to know whether iterators need resetting.
        int noRows = (int)mPCollRows.size();
        emptyCollection();
        // With query-mode bit 1 set, held rows and their cache are kept; mEarlyRowCount then
        // covers them so query rows are checked for duplicates.
        if ((getViewObjectImpl().getQueryMode() & 1) == 0)
            mViewRowCache = new ViewRowCache(this);
        if(resetIters)
        {
            mPageStart = 0;
            mCacheStart = 0;
            // Go through all of its row sets and reset the iterators
            if (noRows > 0)
                mVO.resetIterators(this);
        }
        mResetCollection = false;
        if (mPCollRows != null)
           mEarlyRowCount = mPCollRows.size();
        else
           mEarlyRowCount = 0;
    }

    /**
     * Creates the attribute map from the view object, or a default one.
     */
    private void createMap()
    {
        // The row cache is rebuilt here too, discarding any previous index.
        mMap = mVO.getMapInfo();
        if (mMap == null)
        {
            int columnCount = getAttributeCount();
            mMap = new MapInfo[columnCount];
            for (int i = 0; i < columnCount; i++)
            {
                mMap[i] = new MapInfo(i, -1);
            }
        }

        mViewRowCache = new ViewRowCache(this);
    }

    void dumpViewRowCache(Writer out)
    {
        mViewRowCache.dump(out);
    }

    public int indexOf(Object row)
    {
        if (row == null)
            return -1;
        // Position within mPCollRows, which is relative to the window under range paging.
        return (int)mPCollRows.indexOf(((ViewRowImpl)row).getRowStorage());
    }

    protected void afterRemove(EntityImpl entity)
    {
        // For each row referencing the removed entity: a held row the cache reports as fully
        // removed leaves the collection with operation 0, otherwise only the entity reference is
        // dropped.
        Row[] rows = this.getRows(entity);
        if (rows == null)
            return;

        for (int i = 0; i < rows.length; i++)
        {
            ViewRowImpl row = (ViewRowImpl)rows[i];
            int index = indexOf(row);
            if (index != -1)
            {
                if (Diagnostic.isOn())
                    Diagnostic.println("QueryCollection: afterRemove(" + index +
                                       ")");

                if (mViewRowCache.remove(row, entity))
                    removeRow(row, index, false, 0);
                else
                    removeReference(row, entity);
            }
            else
                removeReference(row, entity);
        }
    }

    /**
     * Remove the row from the collection.
     */
    void removeRow(ViewRowImpl row, int index, boolean removeRefs, int removingOper)
    {
        // Operations 0 to 2 count the removal and notify row sets at the absolute index; operation
        // 3 is internal pruning that only adjusts the new-row tracker. Operation 2 keeps the row
        // as a new row of this collection; the others detach it.
        if (removeRefs)
            mViewRowCache.removeReference(row);

        mPCollRows.removeElementAt(index);
        // reset the status to unpersisted since the row has been removed
        row.getRowStorage().setHasBeenPersisted(false);

        if (removingOper != 3)
        {
            if (isForwardOnly())
                mRowsFetched--;
            changedRowCount(-1, true);
            mVO.notifyRowDeleted(this, row,
                                 index + (isRangePagingIncr() ? mCacheStart : mPageStart),
                                 removingOper == 0);
        }
        else
        {
            if (getNewRowTracker() != null)
                mVO.NewRowTracker_removeAndAdjust(this,row,index + (isRangePagingIncr() ? mCacheStart : mPageStart));
        }
        if ((row != null) && (row.getQueryCollection() == this))
        {
            if (removingOper != 2)
                row.setQueryCollection(null);
            else
                addNewRow(row);
        }
    }

    // Finds and removes the row which has the same entities (or key) as the
    // passed in row; returns its index or -1.
    int removeNewViewRow(ViewRowImpl viewRow)
    {
        // Finds a held row with the same entity in every slot, looked up through the first entity,
        // removes it with operation 0 and returns its position; rows without entities match by
        // key. Returns -1 when nothing matches.
        EntityImpl[] myEOs = viewRow.getEntities();
        if (myEOs != null && myEOs.length > 0)
        {
            ArrayList al =
                mViewRowCache.getRows(myEOs[0]);
            if (al != null)
            {
                int size = al.size();
                int count = myEOs.length;
                int k = 0;

                for (int i = 0; i < size; i++)
                {
                    ViewRowImpl otherRow = (ViewRowImpl)al.get(i);
                    EntityImpl[] otherEOs = otherRow.getEntities();
                    for (k = 0; k < count; k++)
                    {
                        if (otherEOs[k] != myEOs[k])
                            break;
                    }
                    // This is the row
                    if (k == count)
                    {
                        int rowIndex = -1;
                        if (mPCollRows != null)
                            rowIndex =
                                    (int)mPCollRows.indexOf(otherRow.getRowStorage());
                        if (rowIndex > -1)
                        {

                            removeRow(otherRow, rowIndex, true, 0);
                            return rowIndex;
                        }
                    }
                }
            }
        }
        else
        {
            // There is no entity in the view row, so match by key.
            Row[] rows = this.getRows(viewRow.getKey());
            if (rows != null && rows.length > 0)
            {
                int rowIndex =
                    (int)mPCollRows.indexOf(((ViewRowImpl)rows[0]).getRowStorage());
                this.removeRow(((ViewRowImpl)rows[0]), rowIndex, true, 0);
                return rowIndex;
            }
        }
        return -1;
    }

    protected Row[] getRows(EntityImpl row)
    {
        return doGetRows(row);
    }

    protected Row[] getRows(Key ky)
    {
        return doGetRows(ky);
    }

    Row[] doGetRows(Object ky)
    {
        ArrayList vRows = null;
        if (mViewRowCache != null &&
            (vRows = mViewRowCache.getRows(ky)) != null)
        {
            // Returns a copy as an array, or null when the cache is missing or has no entry.
            return (Row[])vRows.toArray(new Row[ vRows.size() ]);
        }

        return null;
    }

    protected void removeReference(ViewRowImpl row, EntityImpl entity)
    {
        row.removeReference(entity);
        mViewRowCache.removeReference(row, entity);

        // The event carries no attributes and asks that the collection be marked dirty.
        EntityEvent ev =
            new EntityEvent(entity, 0, entity.getPostState(),
                            new int[0],
                            new Object[0]);
        ev.setMarkQCDirty(true);

        mVO.notifyRowUpdated(this, row, entity, ev);
    }

    protected void updateReference(ViewRowImpl row, EntityImpl entity,
                                   int entityIndex)
    {
        // The old entity is read before the row changes so the cache can move the row from the old
        // entity to the new one.
        EntityImpl orgEntity = row.getEntity(entityIndex);
        mViewRowCache.updateReference(row, entity, orgEntity);
        row.updateReference(entityIndex, entity);
    }

    void removeEntityReferences(EntityImpl entity, ViewRowImpl owner)
    {
        Row[] rows = this.getRows(entity);
        if (rows != null)
        {
            for (Row row : rows)
            {
                ViewRowImpl vr = (ViewRowImpl)row;
                // The owner row keeps its reference; other rows lose it and are removed if left
                // empty.
                if (vr != owner)
                {
                    removeReference(vr, entity);
                    vr.removeFromCollectionIfEmptyViewRow();
                }
            }
        }
    }

    public boolean isDirty()
    {
        return mIsDirty;
    }

    boolean isPinnedTemporarily()
    {
        return mIsPinnedTemporarily;
    }

    void setPinnedTemporarily(boolean b)
    {
        mIsPinnedTemporarily = b;
    }

    boolean isPinned()
    {
        // A shared view object's collection also counts as pinned while its pool holds it.
        if (mPinned > 0)
            return true;
        if (!isClosed() && mVO.isShared())
        {
            QueryCollectionPool qcPool =
                (QueryCollectionPool)QCPoolMgr.getInstance().getResourcePool(mVO);
            if (qcPool != null)
                return qcPool.hasResource(this);
        }
        return false;
    }

    void setPinned(boolean pinned)
    {
        // Unpinning at zero is ignored; reaching zero unpins at the view object unless dirty.
        // Pinning from zero pins at the view object, and every pin clears the temporary flag.
        if (!pinned) // decrease pinned
        {
            if (mPinned > 0)
            {
                mPinned--;
                if (mPinned == 0 && !mIsDirty)
                {
                    getViewObjectImpl().unpinQC(this);
                }
            }
        }
        else // increase pinned
        {
            // A pinned query collection should never be flagged as
            // pinned-temporarily.
            setPinnedTemporarily(false);

            if (mPinned == 0)
            {
                getViewObjectImpl().pinQC(this);
            }
            mPinned++;
        }
    }

    public boolean isSkipQuery()
    {
        return mIsSkipQuery;
    }

    void setSkipQuery(boolean isSkipQuery)
    {
        mIsSkipQuery = isSkipQuery;
    }

    void setScanBase(boolean isScanBase)
    {
        // Becoming the scan base pins the collection; clearing the flag does not unpin it.
        if (mIsScanBase != isScanBase)
        {
            mIsScanBase = isScanBase;
            if (mIsScanBase)
                setPinned(true);
        }
    }

    synchronized void setRowFilter(RowFilter rowFilter, int numUserParams)
    {
        Object o = rowFilter;
        // Forward-only collections wrap the filter in a forward-only variant built from its
        // where-clause values, keeping effective dating.
        if (this.isForwardOnly())
        {
            if (mVO.isEffectiveDated() && o instanceof EffectiveDateFilterRange)
                o =
 new EffectiveDateFilterRangeForwardOnly(mVO, ((RowFilter)o).getWhereClauseParams());
            else
                o = new RowFilterKeyForwardOnly(mVO, ((RowFilter)o).getWhereClauseParams());
        }
        mPhantomizer.mQCRowFilter = (RowFilter)o;
        // A negative count leaves mNumUserParams unchanged.
        if (numUserParams >= 0)
            mNumUserParams = numUserParams;
    }

    public synchronized RowFilter getRowFilter()
    {
        return mPhantomizer.mQCRowFilter;
    }

    public int getNumUserParams()
    {
        return mNumUserParams;
    }

    void setNumUserParams(int n)
    {
        mNumUserParams = n;
    }

    private boolean hasNext()
    {
        return mVO.hasNextForCollection(this);
    }

    void setFetchComplete(boolean val)
    {
        // Completing a fetch frees a statement already marked out of date.
        mFetchComplete = val;
        if (mFetchComplete && mPhantomizer.mQCStatement != null &&
            mStatementOutOfDate)
        {
            freeStatement(this.getViewObjectImpl(), false, false);
        }
    }

    void markMaxFetchSizeExceeded(boolean clear)
    {
        // With clear, the result set and its saved position are dropped too; without it the result
        // set stays for the caller to close.
        mMaxRowExceeded = true;
        if (clear && mPhantomizer.mQCResultSet != null)
        {
            try
            {
                mPhantomizer.mQCResultSet.close();
            }
            catch (SQLException sqle)
            {
                Diagnostic.println("Unhandled exception:" + sqle.getMessage());
            }
            mPhantomizer.mQCResultSet = null;
            setResultSetState();
        }
    }

    final boolean isMaxFetchSizeExceeded()
    {
        // Reports the flag only once no result set is left; getResultSet may reconnect first when
        // a position is saved.
        return (this.getResultSet() != null ? false : mMaxRowExceeded);
    }

    /**
     * checks if there exists next row in the result set
     * @return true when there is next row in the resultset, also does postprocessing
     *  of the resultset in case of no more rows.
     */
    boolean hasNextInResultSet()
    {
        // Advances the cursor and checks the max fetch size: with max 100 and fetch-ahead, row 101
        // ends fetching; without fetch-ahead the peek row is allowed and row 102 ends it. At the
        // end, remaining unposted rows are fetched, fetching completes, and result set and
        // statement are released. Any exception closes everything, completes fetching and throws
        // RowNotFoundException 25060.
        try
        {
            //This returns false if no result set exists
            boolean doCleanUp =
                this.getResultSet() == null || !mPhantomizer.mQCResultSet.next();
            if (mPhantomizer.mQCResultSet != null)
            {
                int voMaxRows = mVO.getMaxFetchSize();
                if (voMaxRows > 0 && voMaxRows < Integer.MAX_VALUE)
                {
                    if (mVO.isFetchAhead())
                    {
                        if (mPhantomizer.mQCResultSet.getRow() > voMaxRows)
                        {
                            doCleanUp = true;
                            markMaxFetchSizeExceeded(false);
                        }
                    }
                    else
                    // plus one for the peek-ahead
                    if (mPhantomizer.mQCResultSet.getRow() > voMaxRows + 1)
                    {
                        doCleanUp = true;
                        markMaxFetchSizeExceeded(false);
                    }
                }
            }

            if (doCleanUp)
            {
                if (mUnpostedRows != null && mUnpostedRows.size() > 0)
                    fetch(mUnpostedRows.size() - 1);
                setFetchComplete(true);
                if (mPhantomizer.mQCResultSet != null)
                {
                    mPhantomizer.mQCResultSet.close();
                    mPhantomizer.mQCResultSet = null;
                    setResultSetState();
                }
                freeStatement(this.getViewObjectImpl(), false, false);
                return false;
            }
            setResultSetState();
            return true;
        }
        catch (Exception ex)
        {
            if (mPhantomizer.mQCResultSet != null)
            {

                try
                {
                    mPhantomizer.mQCResultSet.close();
                }
                catch (SQLException s)
                { }
                mPhantomizer.mQCResultSet = null;
                setResultSetState();
            }
            if (mPhantomizer.mQCStatement != null)
            {
                freeStatement(this.getViewObjectImpl(), false, true);

                // Make sure we won't try to fetch from a dead connection
                setFetchComplete(true);
            }
            RowNotFoundException rnfe =
                new RowNotFoundException(CSMessageBundle.class, "25060",
                                         new Object[]
                { this.getName() });

            rnfe.addToExceptions(ex);
            if (Diagnostic.isOn())
            {
                Diagnostic.printStackTrace(rnfe);
            }
            throw rnfe;
        }
    }

    String getName()
    {
        return mName;
    }

    public String getName(Object accessKey)
    {
        return this.getName();
    }

    void earlyRowCount(int numRows)
    {
        mEarlyRowCount += numRows;
    }

    void changedRowCount(int numRow, boolean setDirty)
    {
        // Example: changedRowCount(-1, true) marks the collection dirty, and the page row count
        // under range paging, adds 1 to the deleted count and subtracts 1 from the changed count.
        if (setDirty)
        {
            mIsDirty = true;
            if (this.isRangePaging())
                mPageRowCountDirty = true;
        }
        if (numRow < 0)
            mDeletedRowCount += -numRow;
        mChangedRowCount += numRow;
    }

    long getDeletedRowCount()
    {
        return mDeletedRowCount;
    }

    void setDirty(boolean isDirty)
    {
        // Forward-only collections are never marked dirty.
        if (!this.isForwardOnly())
            mIsDirty = isDirty;
    }

    boolean isPageRowCountDirty()
    {
        return mPageRowCountDirty;
    }

    /**
     * Returns the row filter parameter values for the given view row, using
     * the foreign key attribute values of the row (or the new values given).
     * @param viewRow the view row to build the values for
     * @param newValues the new attribute values
     * @param modifiedAttributeIndices the indices for the modified values
     * @return the row filter parameter values
     */
    public Object[] getFilterParamValues(ViewRowImpl viewRow,
                                         Object[] newValues,
                                         int[] modifiedAttributeIndices)
    {
        // Builds the filter values this row would have: copies this collection's filter values and
        // overwrites the foreign key slots at the end with the row's values, or newValues where
        // given. Effective-dated views put each dated entity's start and end date first. With
        // binding style 2 each overwritten slot keeps its name. newValues entries are converted in
        // place.
        if (isClosed())
            throw new InvalidOperException(CSMessageBundle.class, "25015",
                                           new Object[]
                { this.getName() });

        int[] fKeyMap = mVO.getFKeyMap();

        if (fKeyMap == null)
            return null;

        Object[] qcFilterParamValues =
            mPhantomizer.mQCRowFilter.getWhereClauseParams();

        Object[] rowFilterParamValues =
                new Object[mPhantomizer.mQCRowFilter.getParamLength()];

        // For effective dated view objects, the effective date values of the
        // entities are placed before the other parameters.
        int bindingStyle = mVO.getBindingStyle();
        int qcFilterOffset = 0;
        int rowFilterOffset = 0;
        if (mVO.isEffectiveDated())
        {
            int effDtEntityCount = mVO.getEffectiveDateEntityCountForFilter();
            if (bindingStyle == 2)
                qcFilterOffset = 1;
            else
                qcFilterOffset = effDtEntityCount;
            rowFilterOffset = effDtEntityCount * 2;
            getEffDtFilterParamValues(viewRow, rowFilterParamValues);
        }

        // With binding style 2 the filter's dated values sit in one leading entry, otherwise one
        // per dated entity; the rest are copied after the two-per-entity date prefix.
        System.arraycopy(qcFilterParamValues, qcFilterOffset, rowFilterParamValues,
                         rowFilterOffset,
                         qcFilterParamValues.length - qcFilterOffset);

        // Foreign key values fill the tail: with 3 filter values and a 2-entry key map without
        // dating, fKeyOffset is 1, so key entries 0 and 1 land in slots 1 and 2.
        int fKeyOffset =
            rowFilterParamValues.length - (fKeyMap.length - rowFilterOffset);
        for (int i = 0; i < fKeyMap.length - rowFilterOffset; i++)
        {
            int fKeyInd = fKeyMap[i + rowFilterOffset];

            if (fKeyInd != -1)
            {
                // If the caller wants filter for modified values, get those
                if (newValues != null)
                {
                    ViewAttributeDefImpl[] attrRefs =
                        mVO.getViewAttributeDefImpls();

                    if (modifiedAttributeIndices != null)
                    {

                        int j = 0;
                        // With modified indices, the new value is used when the key attribute is
                        // among them, otherwise the row's current value.
                        while (j < modifiedAttributeIndices.length)
                        {
                            if (modifiedAttributeIndices[j] != fKeyInd)
                            {
                                j++;
                                continue;
                            }

                            // Cast the values properly here.
                            newValues[j] =
                                    attrRefs[fKeyInd].convertToJava(newValues[j]);
                            if (bindingStyle == 2)
                                rowFilterParamValues[i + fKeyOffset] =
                                        new Object[] { ((Object[])rowFilterParamValues[i + fKeyOffset])[0],
                                                       newValues[j] };
                            else
                                rowFilterParamValues[i + fKeyOffset] =
                                        newValues[j];
                            break;
                        }

                        if (j >= modifiedAttributeIndices.length)
                        {
                            if (bindingStyle == 2)
                                rowFilterParamValues[i + fKeyOffset] =
                                        new Object[] { ((Object[])rowFilterParamValues[i + fKeyOffset])[0],
                                                       viewRow.getAttributeInternal(fKeyInd) };
                            else
                                rowFilterParamValues[i + fKeyOffset] =
                                        viewRow.getAttributeInternal(fKeyInd);
                        }
                    }
                    else
                    {
                        // Cast the values properly here.
                        newValues[fKeyInd] =
                                attrRefs[fKeyInd].convertToJava(newValues[fKeyInd]);
                        if (bindingStyle == 2)
                            rowFilterParamValues[i + fKeyOffset] =
                                    new Object[] { ((Object[])rowFilterParamValues[i + fKeyOffset])[0], newValues[fKeyInd] };
                        else
                            rowFilterParamValues[i + fKeyOffset] =
                                    newValues[fKeyInd];
                    }
                }
                else
                {
                    if (bindingStyle == 2)
                        rowFilterParamValues[i + fKeyOffset] =
                                new Object[] { ((Object[])rowFilterParamValues[i + fKeyOffset])[0], viewRow.getAttributeInternal(fKeyInd) };
                    else
                        rowFilterParamValues[i + fKeyOffset] =
                                viewRow.getAttributeInternal(fKeyInd);
                }
            }
        }
        return rowFilterParamValues;
    }

    /*
     * Puts the effective start and end dates of the selected effective dated
     * entities of the row into rowFilterParamValues, starting at index 0.
     */
    private void getEffDtFilterParamValues(ViewRowImpl viewRow,
                                           Object[] rowFilterParamValues)
    {
        // Writes start/end pairs for each selected dated entity in order, as name/value pairs
        // named after the view attribute under binding style 2. A missing entity writes nothing,
        // so later pairs move up.
        int index = 0;
        EntityReference[] eoRefs =
            mVO.getViewDef().getEntityReferences();
        int bindingStyle = mVO.getBindingStyle();

        for (int i = 0; i < eoRefs.length; i++)
        {
            if (mVO.isEntityReferenceSelected(eoRefs[i]) &&
                eoRefs[i].isEffectiveDated())
            {
                EntityDefImpl eoDef = eoRefs[i].getEntityDef();
                AttributeDefImpl eoStartEffDtAttr =
                    eoDef.getEffectiveStartDateAttr();
                AttributeDefImpl eoEndEffDtAttr =
                    eoDef.getEffectiveEndDateAttr();
                ViewAttributeDefImpl voStartEffDtAttr =
                    eoRefs[i].findViewAttrDefByBaseAttrName(eoStartEffDtAttr.getName(),
                                                            eoStartEffDtAttr);
                ViewAttributeDefImpl voEndEffDtAttr =
                    eoRefs[i].findViewAttrDefByBaseAttrName(eoEndEffDtAttr.getName(),
                                                            eoEndEffDtAttr);
                EntityImpl eo = (EntityImpl)viewRow.getEntity(eoRefs[i]);
                if (eo != null)
                {
                    if (bindingStyle == 2)
                    {
                        rowFilterParamValues[index++] =
                                new Object[] { JboNameUtil.getDefaultBindingName(voStartEffDtAttr.getName()),
                                               eo.getAttribute(eoStartEffDtAttr.getIndex()) };
                        rowFilterParamValues[index++] =
                                new Object[] { JboNameUtil.getDefaultBindingName(voEndEffDtAttr.getName()),
                                               eo.getAttribute(eoEndEffDtAttr.getIndex()) };
                    }
                    else
                    {
                        rowFilterParamValues[index++] =
                                eo.getAttribute(eoStartEffDtAttr.getIndex());
                        rowFilterParamValues[index++] =
                                eo.getAttribute(eoEndEffDtAttr.getIndex());
                    }
                }
            }
        }
    }

    boolean isForeignKeyChanged(ViewRowImpl viewRow)
    {
        // True when any foreign key attribute's underlying entity attribute changed; expects a
        // non-null key map, which rowQualifies checks first.
        ViewAttributeDefImpl[] attrRefs =
            mVO.getViewAttributeDefImpls();
        int[] fKeyMap = mVO.getFKeyMap();

        for (int i = 0; i < fKeyMap.length; i++)
        {
            if (fKeyMap[i] != -1)
            {
                ViewAttributeDefImpl viewAttr = attrRefs[fKeyMap[i]];
                EntityReference eRef = viewAttr.getEntityReference();
                if (eRef != null)
                {
                    EntityImpl eo = viewRow.getEntity(eRef.getOrderIndex());
                    if (eRef != null)
                    {
                        if (eo != null)
                        {
                            if (eo.isAttributeChanged(viewAttr.getAttributeDefImpl().getIndex()))
                                return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Retrieves row(s) in the QueryCollection by the row key
     * @param keyName the key name; the primary key is used when it names the
     *                primary key, otherwise the alternate key definition is used.
     * @param key The key to match
     * @param maxNumOfRows The maximum number of rows to return, -1 for no limit
     * @param procEntKeyChanged To indicate which entity in this key has changed its key
     * @return The list of rows that matches the passed in key.
     */
    ArrayList findByKey(String keyName, Key key, int maxNumOfRows, Object[] procEntKeyChanged)
    {
        // Finds held rows matching a view-row key, up to maxNumOfRows, -1 for all; empty when the
        // max is 0 or rows are not managed by key. With entity references, the first entity whose
        // key part is present is looked up in the cache, and rows holding it in the same slot
        // match if every later entity's key part agrees. Otherwise the row cache is searched by
        // key.
        ArrayList found =
            new ArrayList(maxNumOfRows > -1 ? maxNumOfRows : 2);
        boolean isForPK = mVO.isKeyNameForPK(keyName);
        if ((maxNumOfRows == 0) || (!mVO.isManageRowsByKey()))
            return found;

        if (this.isForwardOnly())
        {
            Row row = (Row)this.get(0);
            if (row == null)
                return found;
            // For the primary key a forward-only collection decides here; alternate keys go on to
            // the entity comparison.
            if (isForPK)
            {
                if (row.getKey().equals(key))
                    found.add(row);
                return found;
            }
        }

        EntityReference[] eRefs = mVO.getViewDef().getEntityReferences();
        if (eRefs != null && eRefs.length > 0)
        {
            for (int j = 0; j < eRefs.length; j++)
            {
                Key keyPartForEntity =
                    ViewRowImpl.getEntityKeyFromViewRowKey(keyName, key, j, mVO);
                EntityImpl entity = null;
                String eoKeyName = null;
                KeyDef eoKeyDef = null;
                int eoKeyIndex = 0;

                if (keyPartForEntity != null)
                {
                    if (!isForPK)
                    {
                        // An alternate view key maps to per-entity key definitions; entities
                        // without one are skipped.
                        eoKeyDef =
 ((ViewKeyDef)mVO.findAltKeyDef(keyName)).getEntityKeyDefs()[j];
                        // Continue if this entity def doesnt participate in the key
                        if (eoKeyDef == null)
                            continue;

                        eoKeyName = eoKeyDef.getName();
                        eoKeyIndex = eoKeyDef.getKeyIndex();
                    }
                    try
                    {
                        if (this.isForwardOnly())
                        {
                            Row row = (Row)this.get(0);
                            if (row != null)
                                entity = ((ViewRowImpl)row).getEntity(j);
                            if (entity != null &&
                                !keyPartForEntity.equals(entity.getAltKey(eoKeyIndex)))
                                entity = null;
                        }
                        else
                        {
                            entity =
                                    (eRefs[j]).getEntityDef().findInCacheByAltKeyExtended(mVO.getDBTransactionImpl(),
                                                                                          eoKeyName,
                                                                                          keyPartForEntity,
                                                                                          true);
                        }

                        // A key part with no cached entity means no held row can match.
                        if (entity == null)
                            return found;
                    }
                    catch (DeadEntityAccessException deae)
                    {
                        if (Diagnostic.isOn())
                            Diagnostic.println("findByKey: WARNING - ignoring PK-modified and removed row.");
                        entity = null;
                    }

                    boolean isEntKeyChanged = false;
                    // The entity qualifies if its key did not change or still equals the key part.
                    if ((entity != null) &&
                        ((isEntKeyChanged =
entity.isAltKeyChanged(eoKeyIndex)) ==
                         false || (keyPartForEntity.equals(entity.getAltKey(eoKeyIndex)))))
                    {
                        Row[] rows = this.getRows(entity);
                        if (rows == null || rows.length == 0)
                        {
                            // When the key changed and no rows reference the entity, the entity
                            // reference and entity are reported back through procEntKeyChanged[0]
                            // and [1].
                            if ((isEntKeyChanged == true) && procEntKeyChanged != null)
                            {
                                procEntKeyChanged[0] = eRefs[j];
                                procEntKeyChanged[1] = entity;
                            }

                            return found;
                        }

                        for (int i = 0; i < rows.length; i++)
                        {
                            boolean match = true;
                            ViewRowImpl viewRow = (ViewRowImpl)rows[i];
                            // Only consider this a match if the entity is in the same position of the array.
                            if (viewRow.getEntity(j) == entity)
                            {
                                for (int jERef = j + 1; jERef < eRefs.length;
                                     jERef++)
                                {
                                    if (!isForPK)
                                    {
                                        ViewKeyDef vKeyDef =
                                            (ViewKeyDef)mVO.findAltKeyDef(keyName);
                                        KeyDef[] entKeyDef =
                                            vKeyDef.getEntityKeyDefs();
                                        if (jERef >= entKeyDef.length)
                                            break;
                                        else
                                        {
                                            eoKeyDef = entKeyDef[jERef];
                                            // Only compare for entities that are part of the key mapping.
                                            if (eoKeyDef == null)
                                                continue;
                                            eoKeyIndex = eoKeyDef.getKeyIndex();
                                        }
                                    }

                                    keyPartForEntity =
                                            ViewRowImpl.getEntityKeyFromViewRowKey(keyName, key, jERef, mVO);
                                    EntityImpl eRow = viewRow.getEntity(jERef);
                                    Key keyFromRow =
                                        eRow != null ? eRow.getAltKey(eoKeyIndex) : null;
                                    if (keyPartForEntity != null)
                                    {
                                        // A missing entity only matches a key part of null values
                                        if (keyFromRow == null)
                                        {
                                            // A row missing that entity matches only a key part
                                            // whose values are all NullValue.
                                            Object[] keyPartValues =
                                                keyPartForEntity.getKeyValues();
                                            int k;
                                            for (k = 0; k < keyPartValues.length
                                                 && keyPartValues[k] instanceof
                                                 NullValue; k++);
                                            if (k >=
                                                keyPartValues.length)
                                                continue;
                                        } else
                                        {
                                            if (keyPartForEntity.equals(keyFromRow))
                                                continue;
                                        }
                                        match = false;
                                        break;
                                    }
                                }

                                if (match)
                                    found.add(viewRow);

                                if (maxNumOfRows != -1 &&
                                    found.size() == maxNumOfRows)
                                    return found;
                            }
                        }
                        // Only the first entity with a key part collects rows; the search ends
                        // here.
                        return found;
                    }
                }
            }
        }
        else
        {
            Row[] rows = getRows(key);
            if (rows != null)
            {
                for (int j = 0; j < rows.length; j++)
                    found.add(rows[j]);
            }
        }
        return found;
    }

    public int hashCode()
    {
        // Hash by name while equals is identity, so equal collections always hash alike.
        return mName.hashCode();
    }

    // notification from ViewRowStorage that a viewRowStorage was passivated
    void viewRowPassivated(ViewRowStorage vrStorage, EntityImpl eRow,
                           Key eRowKey)
    {
        mViewRowCache.viewRowPassivated(vrStorage, eRow, eRowKey);
    }

    // notification from ViewRowStorage that a viewRowStorage was activated
    void viewRowActivated(ViewRowStorage vrStorage, PCollection pcoll,
                          EntityImpl eRow, Key eRowKey)
    {
        // Only activations from mPCollRows reach the row cache.
        if (pcoll == mPCollRows)
            mViewRowCache.viewRowActivated(vrStorage, eRow, eRowKey);
    }

    public boolean equals(Object qc)
    {
        return qc == this;
    }

    int getRangePagingStartIndex()
    {
        return mPageStart;
    }

    // Fetches a range of rows starting at the given index when range paging.
    void fetchRangeAt(int start, boolean forward)
    {
        // Loads up to upperLim rows from start through get, stopping at the first null.
        // Non-incremental paging loads one page. Incremental forward sets the page start and
        // clamps start to the end of held rows; backward fills from start to mCacheStart, else up
        // to mPageSize * mRangePagingCacheFactor minus rows held, at most a page. Example: cache
        // at 30, start 20 gives 10 rows.
        int upperLim;
        if (this.isRangePaging())
        {
            if (!this.isRangePagingIncr())
            {
                boolean fetchRange = false;
                int curHigh = mPageStart + mPageSize;
                if (mPageStart < start)
                {
                    if (curHigh >= start)
                        mPageStart = start + mPageSize;
                }
                upperLim = mPageSize;
            }
            else
            {
                if (forward)
                {
                    mPageStart = start;
                    upperLim = mPageSize;
                    if (mCacheStart + this.getCollectionSize() < start)
                    {
                        start = mCacheStart + this.getCollectionSize();
                    }
                }
                else
                {
                    int collSize = (int)mPCollRows.size();
                    if (collSize > 0 && mCacheStart > start)
                    {
                        upperLim = mCacheStart - start;
                    }
                    else
                    {
                        upperLim = mPageSize * this.mRangePagingCacheFactor - collSize;
                        if (upperLim > mPageSize)
                            upperLim = mPageSize;
                    }
                }
            }
            for (int i = 0; i < upperLim; i++)
            {
                if (this.get(start++) == null)
                    break;
            }
        }
    }

    // Disconnects the collection while keeping the saved result set state.
    void disconnect()
    {
        // The view object's disconnect may clear the saved position; the finally block puts it
        // back so getResultSet can reconnect later.
        ResultSetStateHolder rsh = mResultSetStateHolder;
        try
        {
            mVO.disconnectCollection(this);
        }
        finally
        {
            mResultSetStateHolder = rsh;
        }
    }

    private void disconnectParams()
    {
        if (mDisconnectableParams != null)
        {
            for (int i = 0; i < mDisconnectableParams.length; i++)
            {
                if (mDisconnectableParams[i] != null)
                    mDisconnectableParams[i].disconnect();
            }
        }
    }

    void disconnectCollection()
    {
        // Parameters are disconnected first; the result set is closed only for view objects with a
        // query and its saved position is kept, then temporary LOBs and the statement are
        // released.
        disconnectParams();
        if (mPhantomizer.mQCResultSet != null && mVO.hasQuery())
        {
            try
            {
                mPhantomizer.mQCResultSet.close();
            }
            catch (SQLException ex)
            { }
            mPhantomizer.mQCResultSet = null;
            // The result set state is kept on disconnect.
        }
        clearTemporaryLobs();
        freeStatement(mVO, false, false);
    }

    // Adds rows for the new or unmodified entities reached through the association accessor.
    void addAccessorRows(AssociationDefImpl assocDef, EntityImpl entity)
    {
        // Adds a row for each entity reached through the association accessor with entity state 0
        // or -1. For a row-set accessor, entities already in the row cache are skipped and the
        // iterator is always closed; a single-entity accessor adds without that check. Rows are
        // appended with full notification.
        Object accessorResult =
            entity.getAttribute(assocDef.getIndex());
        if (accessorResult != null)
        {
            if (accessorResult instanceof RowSetImpl)
            {
                RowSetImpl accessorRS = (RowSetImpl)accessorResult;
                RowSetIterator accessorRSI =
                    accessorRS.createRowSetIterator(null);
                try
                {
                    ViewRowSetImpl vrs = null;
                    while (accessorRSI.hasNext())
                    {
                        EntityImpl assocEntity =
                            (EntityImpl)accessorRSI.next();

                        if ((assocEntity.getEntityState() == 0 ||
                             assocEntity.getEntityState() == -1) &&
                            ((mViewRowCache == null) ||
                             (mViewRowCache.getRows(assocEntity) == null)))
                        {
                            if (vrs == null)
                                vrs = this.getRowSetImpl();

                            Row newRow =
                                vrs.createRowWithEntities(null,
                                                          new EntityImpl[]
                                { assocEntity }, this.getRowInitValues(),
                                                          false);
                            this.add(-1, newRow);
                        }
                    }
                }
                finally
                {
                    if (accessorRSI != null)
                        accessorRSI.closeRowSetIterator();
                }
            }
            else if (accessorResult instanceof EntityImpl)
            {
                EntityImpl assocEntity =
                    (EntityImpl)accessorResult;
                if (assocEntity.getEntityState() == 0 ||
                    assocEntity.getEntityState() == -1)
                {
                    ViewRowSetImpl vrs = this.getRowSetImpl();

                    Row newRow =
                        vrs.createRowWithEntities(null,
                                                  new EntityImpl[]
                        { assocEntity }, this.getRowInitValues(), false);

                    this.add(-1, newRow);
                }
            }
        }
    }

    /**
     * Handles a change notification for this collection.
     * @param evt
     */
    void onChangeNotification(EventObject evt)
    {
        try
        {
            // With auto-refresh to the entity cache the change is applied to entities; otherwise,
            // or when applying throws, the collection is only flagged as notified.
            if (mVO.getViewDef().getAutoRefreshMode() ==
                ViewDefImpl.AutoRefreshMode.ToEntityCache)
            {
                processChangeEvent(evt);
            }
            else
            {
                setChangeNotified(true);
            }
        }
        catch (Exception ex)
        {
            ChangeListenerImpl.logger.warning("Exception happened during processing change event",
                                              ex);
            setChangeNotified(true);
        }
    }

    private void processChangeEvent(EventObject evt)
    {
        // Only query-change events with a description are applied; anything else, or a description
        // that cannot be fully applied, flags the collection.
        if (evt instanceof DatabaseChangeEvent)
        {
            DatabaseChangeEvent dcEvt = (DatabaseChangeEvent)evt;
            if (dcEvt.getEventType() == DatabaseChangeEvent.EventType.QUERYCHANGE &&
                dcEvt.getQueryChangeDescription() != null)
            {
                if (processDatabaseChangeEvent(dcEvt))
                {
                    return;
                }
            }
        }

        // The change could not be applied to the entity instances
        setChangeNotified(true);
    }

    /**
     * Applies the database change description to the entity instances:
     *          1. On update, an unmodified entity row is refreshed
     *          2. On delete, the references to the entity row are removed from this collection
     *          3. On insert, for an unshared view based on a single entity, a new row is created in this collection
     * @param dcEvt
     * @return boolean, true if changes in Database has been applied to EO instances
     */
    private boolean processDatabaseChangeEvent(DatabaseChangeEvent dcEvt)
    {
        // Applies each row change through the entity cache, keyed by ROWID through the entity's
        // ROWID-only alternate key. Returns false on the first thing it cannot handle: a non-query
        // event, a table change without update, insert or delete or covering all rows, an unknown
        // table, missing row descriptions, or a row change with no effect. Changes applied earlier
        // stay applied.
        QueryChangeDescription[] qcDescriptions =
            dcEvt.getQueryChangeDescription();
        ViewObjectImpl vo = mVO;

        for (QueryChangeDescription qcDesc : qcDescriptions)
        {
            if (qcDesc.getQueryChangeEventType() ==
                QueryChangeDescription.QueryChangeEventType.QUERYCHANGE)
            {
                TableChangeDescription[] tcDescriptions = qcDesc.getTableChangeDescription();
                if (tcDescriptions != null)
                {
                    for (TableChangeDescription tcDesc : tcDescriptions)
                    {
                        // Only UPDATE, INSERT and DELETE operations on known rows are handled
                        EnumSet<TableChangeDescription.TableOperation> opSet =
                            tcDesc.getTableOperations();
                        if (opSet == null ||
                            opSet.contains(TableChangeDescription.TableOperation.ALL_ROWS) ||
                            !(opSet.contains(TableChangeDescription.TableOperation.UPDATE) ||
                              opSet.contains(TableChangeDescription.TableOperation.INSERT) ||
                              opSet.contains(TableChangeDescription.TableOperation.DELETE)))
                        {
                            return false;
                        }

                        String tableName = tcDesc.getTableName();

                        List<EntityDefImpl> entityDefs =
                            getEntityDefImplFromTableName(tableName);
                        if (entityDefs == null)
                        {
                            return false;
                        }

                        for (EntityDefImpl entityDef : entityDefs)
                        {
                            int keyIndex = entityDef.getRowIdKeyIndex();
                            // Entities must define an alternate key of just ROWID, else
                            // JboException.
                            if (keyIndex == -1)
                            {
                                throw new JboException("Alternative key which only contains attribute ROWID required.");
                            }
                            String keyName =
                                entityDef.getAltKeyNames()[keyIndex];
                            EntityCache cache =
                                vo.getRootApplicationModule().getDBTransactionImpl().getEntityCache(entityDef);
                            RowChangeDescription[] rcDescriptions =
                                tcDesc.getRowChangeDescription();
                            if (rcDescriptions == null)
                            {
                                return false;
                            }
                            for (RowChangeDescription rcDesc : rcDescriptions)
                            {
                                RowChangeDescription.RowOperation op =
                                    rcDesc.getRowOperation();
                                ROWID id = rcDesc.getRowid();
                                Key key =
                                    new Key(new Object[] { TypeFactory.getInstance(RowID.class,
                                                                                   id,
                                                                                   false) });
                                boolean notifyQC = true;

                                EntityImpl erow =
                                    cache.getForAltKey(keyIndex, key);

                                switch (op)
                                {
                                case UPDATE:
                                    // Updates refresh only cached entities in post state 1.
                                    if (erow != null &&
                                        erow.getPostState() == 1)
                                    {
                                        erow.refresh(1);
                                        notifyQC = false;
                                    }
                                    break;
                                case DELETE:
                                    if (erow != null)
                                    {
                                        removeEntityReferences(erow, null);
                                        notifyQC = false;
                                    }
                                    break;
                                case INSERT:
                                    //Lookup alternate key
                                    if (erow == null)
                                    {
                                        erow =
                    entityDef.findByAltKey(vo.getDBTransaction(), keyName, key,
                                                               false, true);
                                    }

                                    // Inserts create a row only for single-entity, unshared view
                                    // objects, using an event that lists every attribute index
                                    // with null values.
                                    if (erow != null &&
                                        vo.getEntityDefCount()==1 && !vo.isShared())
                                    {
                                        int[] attrIndices =
                                            new int[erow.getAttributeCount()];
                                        Object[] values=new Object[attrIndices.length];
                                        for(int i=0;i<attrIndices.length;i++)
                                        {
                                            attrIndices[i]=i;
                                        }
                                        EntityEvent eoEvt =
                                            new EntityEvent(erow,
                                                            0,
                                                            -1,
                                                            attrIndices,values);
                                        vo.createNewRowInQC(this, erow, eoEvt);
                                        notifyQC = false;
                                    }
                                    break;
                                }
                                if (notifyQC)
                                {
                                    // The row change could not be applied
                                    return false;
                                }
                            }
                        }
                    }
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Retrieve a List of matched EntityDefImpl of EntityObjects in this collection by table name.
     * Entity definitions whose source equals the table name are preferred; otherwise
     * entity definitions whose unqualified source equals the short table name are returned.
     * @param tableName
     * @return List<EntityDefImpl> of matches, null if no matches found
     */
    private List<EntityDefImpl> getEntityDefImplFromTableName(String tableName)
    {
        // Exact source matches win: the first one clears earlier short-name matches, and later
        // short-name matches are ignored. Example: for table S.T a definition with source S.T is
        // preferred, while one with source T matches only when no S.T definition exists.
        EntityDefImpl[] entityDefs = mVO.getEntityDefs();
        if (entityDefs == null)
        {
            return null;
        }
        List<EntityDefImpl> matchedDefs = new ArrayList<EntityDefImpl>();
        boolean schemaMatch = false;
        int index = tableName.lastIndexOf('.');
        String shortTableName = tableName.substring(index + 1);
        for (EntityDefImpl entityDef : entityDefs)
        {
            String defTableName = entityDef.getSource();
            if (defTableName != null)
            {
                if (tableName.equals(defTableName))
                {
                    if (!schemaMatch)
                    {
                        schemaMatch = true;
                        matchedDefs.clear();
                    }
                    matchedDefs.add(entityDef);
                }
                else if (defTableName.indexOf('.') == -1)
                {
                    //ShortName for table
                    if (!schemaMatch && defTableName.equals(shortTableName))
                    {
                        matchedDefs.add(entityDef);
                    }
                }
            }
        }
        if (matchedDefs.size() > 0)
        {
            return matchedDefs;
        }
        return null;
    }


    synchronized boolean isChangeNotified()
    {
        return mIsChangeNotified;
    }

    synchronized void setChangeNotified(boolean flag)
    {
        mIsChangeNotified = flag;
    }

    private void setResultSetState()
    {
        // Saves the cursor row of an open result set, creating the holder with the current max
        // fetch size on first use; a closed or missing result set drops the saved position. SQL
        // errors become JboException.
        if (mPhantomizer.mQCResultSet != null)
        {
            boolean isClosed = true;
            try
            {
               isClosed = mPhantomizer.mQCResultSet.isClosed();
            }
            catch (SQLException s)
            {
               throw new JboException(s);
            }
            try
            {
                if (!isClosed)
                {
                    if (mResultSetStateHolder == null)
                    {
                        mResultSetStateHolder =
                                new ResultSetStateHolder(mPhantomizer.mQCResultSet.getRow(),
                                                         mResultSetMaxFetchSize);
                    }
                    else
                    {
                        mResultSetStateHolder.setRow(mPhantomizer.mQCResultSet.getRow());
                    }
                }
                else
                {
                    mResultSetStateHolder = null;
                }
            }
            catch (SQLException s)
            {
                throw new JboException(s);
            }
        }
        else if (mPhantomizer.mQCResultSet == null)
        {
            mResultSetStateHolder = null;
        }
    }

    private boolean isViewScanningUnpostedEntityRows()
    {
        return !isClosed() &&
            (mVO.getQueryMode() & 8) != 0;
    }

    private boolean isViewScanningEntityRows()
    {
        return !isClosed() &&
            (mVO.getQueryMode() & 2) != 0;
    }

    /**
     * Releases the QC's statement through the view object.
     * @param vo
     * @param needsDefines
     * @param isForError
     */
    private void freeStatement(ViewObjectImpl vo, boolean needsDefines, boolean isForError)
    {
        // No-op without a statement; otherwise hands it to the view object when there is one, then
        // clears the statement, its key and the out-of-date flag.
        if (mPhantomizer.mQCStatement == null)
            return;

        if (vo != null)
            vo.freeStatement(mPhantomizer.mQCStatement, needsDefines, isForError, mPhantomizer.mQCStatementKey);

        mPhantomizer.mQCStatement = null;
        mPhantomizer.mQCStatementKey = null;

        mStatementOutOfDate = false;
    }

    String getQuery()
    {
        return mQuery;
    }

    void setNRTExecuteDeferred(boolean isNRTExecuteDeferred)
    {
        mIsNRTExecuteDeferred = isNRTExecuteDeferred;
    }

    private void updateResultSetState(ViewRowImpl viewRow)
    {
        // Update result set state
        if (mResultSetStateHolder != null)
            mResultSetStateHolder.setRowStorage(viewRow.getRowStorage());
    }

    /**
     * Sets the executed query of this collection.
     *
     * @param query
     */
    @Concealed
    public void setExecutedQueryForPassivation(String query)
    {
        mQuery = query;
    }

    /**
     * Adds logging info for the requested tokens, passing the remaining
     * tokens on to the view object.
     * @param tokens
     * @param logMap
     */
    void getLogInfo(HashSet<String> tokens, HashMap<String, String> logMap)
    {
        // Answers the three tokens it knows, removes them, and passes any left to the view object.
        if (tokens.contains("Query collection name"))
        {
            logMap.put("Query collection name", mName);
            tokens.remove("Query collection name");
        }

        if (tokens.contains("Is association consistent?"))
        {
            logMap.put("Is association consistent?",
                       Boolean.toString(isAssociationConsistent()));
            tokens.remove("Is association consistent?");
        }
        if (tokens.contains("Was it executed before?"))
        {
            logMap.put("Was it executed before?",
                       Boolean.toString(mExecuted));
            tokens.remove("Was it executed before?");
        }

        if (tokens.size() > 0 && mVO != null)
        {
            mVO.getLogInfo(tokens,logMap);
        }
    }

    @Concealed
    public boolean isClosed()
    {
        return mVO == null;
    }

    /**
     * Clears the temporary lobs of the row storages when the view object
     * has transient or calculated LOB attributes, and of the backup row.
     */
    private void clearTemporaryLobs()
    {
        // Scans rows only when some attribute of kind 3 or 1 has a LOB Java type; each held row's
        // temporary LOBs are then cleared, and any cleared value sets mRestoreStaleLobs. The
        // read-ahead row and its entities are always checked.
        boolean hasLobsInCalculatedFields = false;
        if (mVO != null)
        {
            AttributeDef[] attrDefs = mVO.getAttributeDefs();
            if (attrDefs != null)
            {
                for (int index = 0; index < attrDefs.length; ++index)
                {
                    byte attributeKind = attrDefs[index].getAttributeKind();

                    AttributeDefImpl viewAttrDef =
                        (AttributeDefImpl)attrDefs[index];

                    if ((attributeKind == 3 ||
                         attributeKind == 1) &&
                        (viewAttrDef.getJavaType() != null) &&
                        BaseLobDomain.class.isAssignableFrom(viewAttrDef.getJavaType())
                        )
                    {
                        hasLobsInCalculatedFields = true;
                        break;
                    }
                }
            }
            if (mPCollRows != null && hasLobsInCalculatedFields)
            {
                ViewRowStorage rowStorage;
                int siz = (int)mPCollRows.size();
                if (siz > 0)
                {
                    for (int j = 0; j < siz; j++)
                    {
                        rowStorage =
                                (ViewRowStorage)mPCollRows.elementAt(j);
                        if (rowStorage.clearTemporaryLobs())
                        {
                            mRestoreStaleLobs = true;
                        }
                    }
                }
            }
        }
        if (_mBackupRow != null)
        {
            ViewRowStorage rowStorage = _mBackupRow.getRowStorage();
            if (rowStorage.clearTemporaryLobs())
            {
                mRestoreStaleLobs = true;
            }
            EntityImpl[] entities = _mBackupRow.getEntities();
            if (entities != null)
            {
                for (EntityImpl entity: entities)
                {
                    if (entity != null)
                        entity.clearTemporaryLobs();
                }
            }
        }
    }

    void restoreStaleLobs()
    {
        // Reconnects with flags 3, which is BUILD_RESULT_SET_RESTORE_STATE | RESTORE_STALE_LOBS,
        // then clears the flag.
        if (mRestoreStaleLobs)
        {
            // Reconnect the collection to replace the stale lobs
            mVO.reconnectCollection(this, 3);
            mRestoreStaleLobs = false;
        }
    }

    final UserDataHandle getUserDataHandle()
    {
        return this.mPhantomizer;
    }

    final PreparedStatement getStatement()
    {
        return this.mPhantomizer.mQCStatement;
    }

    final void setStatement(PreparedStatement statement)
    {
        this.mPhantomizer.mQCStatement = statement;
    }

    /**
     * Holds the current position of a result set so that it can be restored
     * after reconnecting.
     */
    class ResultSetStateHolder
    {
        /**
         * Inner class: getRowStorage falls back to the enclosing collection's last held row.
         */
        private int mRow;
        /**
         * Storage of the last row read from the result set, set by updateResultSetState.
         */
        private PCollPersistable mRowStorage;

        // The maximum fetch size used to build the result set.
        private int mMaxFetchSize;

        ResultSetStateHolder(int row, int maxFetchSize)
        {
            mRow = row;
            mMaxFetchSize = maxFetchSize;
        }

        void setRow(int nextRow)
        {
            mRow = nextRow;
        }

        void setRowStorage(PCollPersistable lastRowStorage)
        {
            mRowStorage = lastRowStorage;
        }

        PCollPersistable getRowStorage()
        {
            if (mRowStorage != null)
                return mRowStorage;
            else if (mPCollRows != null && mPCollRows.size() > 0)
                return mPCollRows.elementAt(mPCollRows.size() - 1);
            else
                return null;
        }
    }

    @Concealed
    public static int getPhantomizationCount()
    {
        return (int)PHANTOMIZATION_COUNTER.getValue();
    }

    /**
     * Drains every queued reference on each run, inside a fresh ADF context that is reset in the
     * finally block.
     */
    private static class PhantomizerTask implements Runnable
    {

        @Override
        public void run()
        {
            ADFContext original = ADFContext.initADFContext(null,
                                                          null,
                                                          null,
                                                          null);
            try
            {
                Phantomizer ref = null;
                while ((ref =
                        (Phantomizer)mPhantomizerQ.poll()) != null)
                {
                    ref.phantomize();
                }
            }
            finally
            {
                ADFContext.resetADFContext(original);
            }
        }
    }

    private static void startPhantomizer()
    {
        // First run after 500 ms, then 500 ms after each run ends.
        JboScheduledExecutorService.getService().scheduleWithFixedDelay(new PhantomizerTask(),
                                                                  500, 500,
                                                                  TimeUnit.MILLISECONDS);
    }

    interface UserDataHandle
    {
        /**
         * Implemented by Phantomizer, so user data outlives the collection for phantomize to
         * release.
         */
        Object getUserData();

        void setUserData(Object userData);
    }

}
