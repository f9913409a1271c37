/*
 * Keeps one named frame of data controls: it creates them on demand, tracks them, and drives their
 * requests, transactions, savepoints, snapshots and release. Frames form a tree through a parent
 * link and a lazily built child set. Binding containers and the synchronization lock are always
 * resolved at the root frame. Most operations first make this frame the binding context's current
 * frame, then call into the data controls, and restore the previous frame in a finally block.
 * Per-data-control policies decide which controls join transaction operations and which are
 * released with the frame. Derived lists of those controls are cached and dropped whenever
 * controls or policies change.
 */
package oracle.adf.model.dcframe;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.model.BaseDataControlPolicyImpl;
import oracle.adf.model.BindingContext;
import oracle.adf.model.DataControlFrame;
import oracle.adf.model.DataControlPolicy;
import oracle.adf.model.ManagedDataControl;
import oracle.adf.model.SavepointHandle;
import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.adf.model.bean.DCBeanDataControl;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.ADFSessOptsChangeListener;
import oracle.binding.BindingContainer;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.SessionContext;
import oracle.jbo.common.CommonMessageBundle;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.common.SessionContextManagerImpl;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.uicli.mom.JUApplicationDefImpl;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/**
 * Also registers itself as a session-options listener, so option changes are checked on, and
 * applied to, every data control held by the frame.
 */
public class DataControlFrameImpl implements DataControlFrame,
                                             ADFSessOptsChangeListener {
    /**
     * Frame-management diagnostics: creation, request boundaries, policy rewrites and
     * binding-container registration all log here, each guarded by a level check.
     */
    final private static ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.log.FrameManagement");
    /**
     * Separate logger that only reports one data control usage name resolving to different
     * application definitions in nested regions.
     */
    final private static Logger    collisionLogger = Logger.getLogger("oracle.adf.model.collisions.cpx");
    /**
     * Lookup map keyed by the data control name; a ConcurrentHashMap, so reads in other methods
     * can run while controls are being added.
     */
    private transient Map<String, DCDataControl> mDataControls;  // maps name->DC
    /**
     * Same entries as mDataControls, but insertion-ordered and synchronized; createSnapshot
     * iterates it so snapshot entries keep creation order.
     */
    private transient Map<String, DCDataControl> mDataControlList; // maps key->DC
    /**
     * Cache of the controls whose policy takes part in commit, rollback, savepoint, suspend and
     * resume; null means it must be rebuilt from mDataControls.
     */
    private transient ArrayList<DCDataControl> mDcListForTransactionOps;
    /**
     * Cache of the controls whose policy is RELEASE, rebuilt lazily like the transaction list and
     * cleared by invalidateCache.
     */
    private transient ArrayList<DCDataControl> mDcListForReleaseOp;
    /**
     * Memo of key to unique name computed by findUniqueKey, so a repeated key maps to the same
     * renamed key.
     */
    private transient HashMap<String, String> mDcNames;
    /**
     * Policies keyed by data control name; a name is added only once, so any replacement must
     * remove the old entry first.
     */
    private transient HashMap<String, DataControlPolicy>
                                  mPolicies; //maps datacontrol name to policy
    /**
     * Fallback policy used when a control has no entry of its own and the caller asks for the
     * default; its transaction policy may name another frame.
     */
    private transient DataControlPolicy mDefaultPolicy;
    /**
     * Strategy that performs begin, commit, rollback, savepoint, suspend and resume; the
     * constructor installs a LocalTransactionHandler.
     */
    private transient TransactionHandler mTransactionHandler;
    /**
     * Handle returned by the last beginTransaction; its id is what getOpenTransactionName reports
     * while it is open.
     */
    private transient TransactionHandle mTransactionHandle;
    /**
     * Null for the root frame; binding-container and lock calls delegate through it to the root.
     */
    private transient DataControlFrameImpl mParent;
    
    /*
     * Child frame(s) of this frame, lazily created in addChild
     */
    protected transient Set<DataControlFrameImpl> mChildren = null;
    
    //store the thread currently make call back for finding datacontrol.
    private transient Vector mCallByThreads = new Vector();            
    /**
     * Frame name; used as the key when other frames look this one up, and as the default
     * transaction id.
     */
    private String mName;
    /**
     * Owner of the current-frame state that almost every method saves, switches to this frame and
     * restores.
     */
    private transient BindingContext mBindingContext;
    /**
     * Request context passed to beginRequest; it is handed to controls created mid-request and
     * cleared at the end of endRequest.
     */
    private transient HashMap mRequestCtx;

    /// persistence snapshot constants
    private static final String PS_TXN_NAME = "__ps_txn_name__";
    /**
     * Keys of the map built by createSnapshot and read by restoreSnapshot and removeSnapshot; this
     * one maps to data control name then [app def name, state].
     */
    private static final String PS_DCS = "__ps_dcs__";
    /**
     * Only the presence of this key matters: it marks the frame as current when the snapshot was
     * taken, and its value is null.
     */
    private static final String PS_IS_CURRENT_FRAME = "__ps_is_current__";
    private static final String PS_PARENT_FRAME = "__ps_parent_frame__";
    private static final String PS_DCS_POLICY   = "__ps_dcs_policy__";
    /**
     * Prefix of the description that identifies this frame in the session-options listener
     * registry.
     */
    private final static String SESSOPTS_CHANGE_LISTENER_PREFIX = "Data control frame "; //$NON-NLS-1$
    /**
     * Binding containers by key; only populated on a root frame, because putBindingContainer
     * delegates to the parent when one exists.
     */
    private Map<Object, DCBindingContainer> mBCMap = null;
    
    /**
     * True between beginRequest and endRequestInternal; guards against beginning twice and lets
     * new controls join the running request.
     */
    volatile private boolean mInRequest = false;
    /**
     * Lock for the whole frame tree, created lazily and only on the root; volatile for the
     * double-checked creation in getSyncLock.
     */
    volatile private ReentrantLock mSyncLock = null;

    /**
     * private logger for locking statistics, all logging at finest
     */
    public final static ADFLogger mLockingLogger = ADFLogger.createADFLogger(DataControlFrameImpl.class.getName() + ".lockingLogger");

    /**
     * Stack traces of lock acquisitions on this frame, pushed in lock and popped in unlock, kept
     * only while finest lock logging is enabled.
     */
    volatile private Deque<String> mLockingStacks = null;

    /**
     * internal constructor for concurrent model
     * @param parentFrame
     * @param bindingContext
     */
    public DataControlFrameImpl(String name, 
                                DataControlFrameImpl parentFrame, 
                                List<DataControlPolicy> policies, 
                                DataControlPolicy defaultPolicy,
                                BindingContext bindingContext) {
        // The parent link is made before anything else so that the parent's child set includes
        // this frame for request and reset recursion.
        mName = name;
        mParent = parentFrame; // may be null for rootFrame
        if (mParent != null ) {
            mParent.addChild( this);
        }
        mBindingContext = bindingContext;

        // register for session options changes
        JUMetaObjectManager.getJUMom().addSessOptsChangeListener( this);
        
        // Read once here; it decides below whether the default policy is rewritten and whether a
        // transaction starts automatically.
        boolean appManaged = isApplicationManagedTransaction( this);
        
        if (policies != null) {
            Iterator iter = policies.iterator();
            while (iter.hasNext()) {
                DataControlPolicy policy = (DataControlPolicy)iter.next();
                
                // Any supplied policy whose transaction mode is NONE is replaced by an internal
                // copy in JOIN mode with RELEASE, e.g. a NONE policy named "deptDC" becomes
                // internal JOIN/RELEASE "deptDC".
                if (policy.getTransactionPolicy() == "_DC_TXN_POLICY_NONE_") {
                    BaseDataControlPolicyImpl newPolicy =
                        new BaseDataControlPolicyImpl(policy.getName(),
                                                "_DC_TXN_POLICY_JOIN_", 
                                                DataControlPolicy.ReleasePolicy.RELEASE);
                    // The internal flag lets updateDataControlPoliciesForTransaction rebuild this
                    // policy from its adaptee when a transaction begins.
                    newPolicy.setInternal(true);
                    
                    policy = newPolicy;
                    
                    if (mLogger.isWarning() ) {
                        mLogger.warning("DataControlFrame policy changed to JOIN for name:" + mName);
                    }
                }
                
                // addDataControlPolicy keeps only the first policy per name, so a later duplicate
                // in the list is dropped.
                addDataControlPolicy(policy);
            }
        }
      
        // Unlike per-control policies, the default policy is switched from NONE to JOIN only when
        // the transaction is application managed, and is not marked internal.
        if (appManaged && defaultPolicy != null && 
            defaultPolicy.getTransactionPolicy() == "_DC_TXN_POLICY_NONE_") {
            BaseDataControlPolicyImpl newPolicy =
                new BaseDataControlPolicyImpl(defaultPolicy.getName(),
                                        "_DC_TXN_POLICY_JOIN_", 
                                        DataControlPolicy.ReleasePolicy.RELEASE);

            defaultPolicy = newPolicy;
            
            if (mLogger.isWarning() ) {
                mLogger.warning("DataControlFrame default policy changed to JOIN for name:" + mName);
            }
        }
        
        mDefaultPolicy = defaultPolicy;
        
        // The handler must be installed before the automatic beginTransaction below, because
        // beginTransaction does nothing while the handler is null.
        setTransactionHandler(new LocalTransactionHandler());
        
        if (mLogger.isFine() ) {
            mLogger.fine("Created frame:" + name + 
                ", parent:" + (parentFrame == null ? "null" : parentFrame.mName));
        }
        
        if (appManaged) {
            if (mLogger.isInfo() ) {
                mLogger.info("Automatic Transaction start on frame:" + name + 
                    ", parent:" + (parentFrame == null ? "null" : parentFrame.mName));
            }
        
            // Null id and properties; the handle returned by the handler becomes
            // mTransactionHandle and policies are updated for it.
            beginTransaction(null, null);
        }

    }

    /**
     * 
     * @param child
     */
    private void addChild( DataControlFrameImpl child) {
        // Children are kept in a set, so adding the same frame twice leaves a single entry.
        if ( mChildren == null ) {
            mChildren = new HashSet<DataControlFrameImpl>( 4);
        }
        Object oldChild = mChildren.add( child);
        if (mLogger.isFine() && oldChild != child ) {
            mLogger.fine("Add child:" + child.mName + " to frame:" + this.mName );
        }
    }

    /**
     * 
     * @param child
     */
    private void removeChild( DataControlFrameImpl child) {
        // Called from release; a frame that never had children has no set, and the call does
        // nothing.
        if ( mChildren != null ) {
            Object oldChild = mChildren.remove( child);
            if (mLogger.isFine() && oldChild != null ) {
                mLogger.fine("Remove child:" + child.mName + " from  frame:" + this.mName );
            }
        }
    }

    /**
     *
     * @param transactionHandler
     */
    void setTransactionHandler(TransactionHandler transactionHandler) {
        // Package-level so another handler can replace the local one; the handle from an earlier
        // beginTransaction is kept as it is.
        mTransactionHandler = transactionHandler;
    }

    /**
     * reset state of the BC4J DCs of this frame and its children
     */
    private void resetState() {
        // Resets children depth-first before this frame's own BC4J controls, so nested frames are
        // cleared before their parent.
        if (mLogger.isFine() ) {
            mLogger.fine("reset for Frame:" + mName);
        }
        if ( mChildren != null ) {
            // Each child is made the current frame while it resets, and the original current frame
            // is restored in the finally even if a reset throws.
            DataControlFrameImpl currentFrame =
                (DataControlFrameImpl) mBindingContext.getCurrentFrameInternal();
            // Suppresses lock stack recording for any locking that happens while the current frame
            // is being switched, until enableLockingStackLog runs.
            disableLockingStackLog();
            try {
                Iterator<DataControlFrameImpl> iter = mChildren.iterator();
                while ( iter.hasNext() ) {
                    DataControlFrameImpl child = iter.next();
                    mBindingContext.setCurrentFrameInternal( child);
                    child.resetState();
                }
            } finally {
                mBindingContext.setCurrentFrameInternal( currentFrame);
                enableLockingStackLog();
            }
        }

        if (mDataControls != null) {
            List<ManagedDataControl> rootDCs = null;
            for (DCDataControl dc: mDataControls.values()) {
                // Only BC4J data controls take part in the reset; other control types are left
                // unchanged.
                if (dc instanceof DCJboDataControl) {
                    ((DCJboDataControl)dc).resetState();
                }
            }
        }
    }

    /**
     *
     * @param frame
     * @return  old current frame
     */
    private DataControlFrame setCurrentFrameInternal( DataControlFrame frame ) {
        // Returns the previously current frame, or null when no binding context is attached.
        return mBindingContext != null ? mBindingContext.setCurrentFrameInternal( frame) : null;
    }

    /**
     *
     */
    @Override
    public void release() {
        // Tears the frame down in order: reset state, end the request, release controls, release
        // binding containers, clear maps and caches, detach from the parent.
        DataControlFrameImpl currentFrame =
            (DataControlFrameImpl) mBindingContext.getCurrentFrameInternal();
        disableLockingStackLog();
        // The frame is made current so that the calls into its data controls below run in this
        // frame's context.
        mBindingContext.setCurrentDataControlFrame(getName());
        try {
            {
                if (mLogger.isFinest()) {
                    mLogger.finest("releasing frame:" + mName);
                }

                // Reset runs only while a request is still open, and before endRequest clears
                // mInRequest.
                if (mInRequest) {
                    resetState();
                }

                // A fresh request context is passed here because the frame may be released outside
                // any real request.
                this.endRequest(mBindingContext, new BeginEndRequestContext());

                // Only controls whose policy is RELEASE, or that have no policy, are released; the
                // returned collection is a copy, so releasing cannot disturb the iteration.
                Collection allDataControls =
                    getDcListForReleaseOp();
                if (allDataControls != null) {
                    Iterator iter = allDataControls.iterator();
                    while (iter.hasNext()) {
                        Object dco = iter.next();
                        if (dco instanceof DCDataControl) {
                            DCDataControl dc = (DCDataControl)dco;
                            // Each control is released with its own application definition name
                            // set on the thread, and the previous name is put back even if release
                            // throws.
                            String oldAppDefName =
                                BindingContext.setAppDefNameTL(dc.getAppDefName());
                            try {
                                dc.release();
                            } finally {
                                BindingContext.setAppDefNameTL(oldAppDefName);
                            }
                        }
                    }
                }

                // Binding containers are released after the data controls; on a child frame this
                // map is normally null.
                if (mBCMap != null) {
                    for (DCBindingContainer bc : mBCMap.values()) {
                        bc.release();
                    }
                }
                // Dropping the maps means later calls such as datacontrols() see an empty frame
                // rather than released controls.
                mBCMap = null;
                mDataControls = null;
                mDataControlList = null;
                // invalidate the caches.
                invalidateCache();
                if (mParent != null) {
                    // removeChild in a nop if mChildren hasn't been lazy created yet
                    mParent.removeChild(this);
                }
            }

        } finally {
            // If this frame was current, there is no current frame afterwards; otherwise the
            // previously current frame is restored by name.
            if (currentFrame == this) {
                // We have released the current frame -> set current frame to null
                mBindingContext.setCurrentDataControlFrame(null);
            } else {
                mBindingContext.setCurrentDataControlFrame(currentFrame != null ? currentFrame.getName() : null);
            }

            enableLockingStackLog();
            // The binding context is told last, after the current frame and the locking flag are
            // back in order.
            mBindingContext.dataControlFrameReleased(this);
        }
    }

    /**
     * Returns the single lock of the frame tree: non-root frames walk up through their parents,
     * and the root creates its lock once with double-checked locking.
     */
    @Concealed
    public ReentrantLock getSyncLock() {
        if (mParent != null) {
            // all locking happens at the root level
            return mParent.getSyncLock();
        }
        
        // The first null check avoids synchronizing on every call; the second, inside
        // synchronized, stops two threads from each creating a lock.
        if (mSyncLock == null)
        {
            synchronized(this)
            {
                if (mSyncLock == null)
                {
                    mSyncLock = new ReentrantLock();
                }
            }
        }
        return mSyncLock;
    }

    /**
     * log a lock, only valid if mLockingStacks is not null
     */
    private void logLock() {
        // Builds one message listing the recorded acquisition stacks, then clears them so the same
        // holders are not reported again.
        if (mLockingLogger.isFinest()) {
            // The volatile field is read once into a local so that the null check and the loop see
            // the same deque.
            Deque<String> lockingStacks = mLockingStacks;
            if (lockingStacks != null) {
                // we are trying to log a lock after waiting for an existing
                StringBuilder msg = new StringBuilder("Thread:  ").append(Thread.currentThread()).
                    append("\n");
                msg.append("was stuck waiting for a frame lock acquired by:").append("\n");
                for (String stack : lockingStacks) {
                    msg.append(stack.toString());
                }
                mLockingLogger.finest(msg.toString());
                // Clearing after logging means a later lock starts recording a fresh deque.
                mLockingStacks = null;
            }
        }
    }

    /**
     * Per-thread switch for recording lock stacks: any value disables it, and no value means
     * recording follows the locking logger level.
     */
    private static ThreadLocal<Boolean> mIsLogLockingStack = new ThreadLocal<Boolean>();

    /**
     * Sets the thread flag to FALSE, which makes isLogLockingStack return false on this thread
     * until enableLockingStackLog removes it.
     */
    @Concealed
    public static void disableLockingStackLog() {
        mIsLogLockingStack.set(Boolean.FALSE);
    }

    /**
     * Removes the thread flag rather than setting TRUE, so recording depends again only on the
     * logger being at finest.
     */
    @Concealed
    public static void enableLockingStackLog() {
        mIsLogLockingStack.remove();
    }

    private static boolean isLogLockingStack() {
        // Recording happens only when no thread flag is set and the locking logger is at finest.
        return ((mIsLogLockingStack.get() == null) && (mLockingLogger.isFinest()));
    }

    /**
     * locks this frame.
     * @param lockTimeout the max time to wait for the lock in milliseconds,
     *   -1 indicates to wait with no timeout
     * @throws JboException with a timeout message if the lock was not acquired in time
     */
    @Concealed
    public void lock(long lockTimeout) {
        // The lock is the root's lock, so locking any frame blocks every other frame in the same
        // tree.
        ReentrantLock syncLock = getSyncLock();
        boolean acquired = false;
        // At finest level the wait is split: up to 60 seconds first, logging the stacks of the
        // holders if still blocked, then the rest of the caller's timeout.
        if (mLockingLogger.isFinest()) {
            // this block only executes at finest, saves cycles all other logging levels
            try {
                long stuckTimeout = 60000; // 60 seconds
                // Example: lockTimeout 90000 gives a 60000 ms first wait and 30000 ms left;
                // lockTimeout 5000 gives a 5000 ms first wait and 0 left, so the second attempt
                // fails at once.
                if (lockTimeout != -1) {
                    // if the user has set a timeout then pick the smaller
                    // and reset our lock timeout to the leftover
                    stuckTimeout = Math.min(stuckTimeout, lockTimeout);
                    lockTimeout = lockTimeout - stuckTimeout;
                    // Keeps a leftover of -1 from being read below as "wait with no timeout".
                    if (lockTimeout == -1) {
                        lockTimeout = 0;
                    }
                }
                // An interrupt during this diagnostic wait is ignored and the thread falls through
                // to the normal acquisition below.
                acquired = syncLock.tryLock(stuckTimeout, TimeUnit.MILLISECONDS);
                if (!acquired) {
                    logLock();
                }
            } catch (InterruptedException ie) {
                // do nothing but drop through to standard locking
            }
        }
        // Reached when logging is below finest, or when the diagnostic wait ran out or was
        // interrupted.
        if (!acquired) {
            // failed from the super long stuck detection
            if (lockTimeout == -1) {
                // no timeout set by user
                syncLock.lock();
            } else {
                // With a timeout, failing to get the lock raises error 33022 with the thread name,
                // so the caller never proceeds unlocked.
                try {
                    // An interrupt here restores the thread's interrupt status and throws, so the
                    // method never returns without holding the lock.
                    acquired = syncLock.tryLock(lockTimeout, TimeUnit.MILLISECONDS);
                    if (!acquired) {
                        logLock();
                        throw new JboException(CommonMessageBundle.class,
                                               "33022",
                                               new Object[] { Thread.currentThread().getName() });
                    }
                } catch (InterruptedException ie) {
                    // The interrupt flag is set again before throwing, so callers higher up still
                    // see the interrupt.
                    Thread.currentThread().interrupt();
                    throw new JboException(CommonMessageBundle.class,
                                           "33022",
                                           new Object[] { Thread.currentThread().getName() });
                }
            }
        }

        // Records the full stack of this acquisition, so logLock can later show which code is
        // holding the frame lock.
        if (isLogLockingStack()) {
            Thread current = Thread.currentThread();
            StringBuilder msg = new StringBuilder();
            msg.append("Thread:  ").append(current).append("\n");
            for (StackTraceElement ste : current.getStackTrace()) {
                msg.append(ste.toString()).append("\n");
            }
            // Created lazily on the first recorded acquisition; logLock sets it back to null after
            // reporting.
            if (mLockingStacks == null) {
                mLockingStacks = new ArrayDeque<String>();
            }
            // Pushed last-in-first-out, matching the pop in unlock for reentrant acquisitions.
            mLockingStacks.push(msg.toString());
        }
    }

    /**
     *  unlock this frame
     */
    @Concealed
    public void unlock() {
        // Safe to call when the current thread does not hold the lock: nothing is unlocked and no
        // stack entry is removed.
        ReentrantLock syncLock = getSyncLock();
        // Only the holder releases, which keeps ReentrantLock.unlock from throwing
        // IllegalMonitorStateException.
        if (syncLock.isHeldByCurrentThread()) {
            if (isLogLockingStack()) {
                if (mLockingStacks == null) {
                    mLockingLogger.finest("Detected a null locking stack during unlock.");
                } else if (mLockingStacks.size() <= 0) {
                    mLockingLogger.finest("Detected an empty locking stack during unlock.");
                } else {
                    // Removes the newest recorded stack, the one pushed by the matching lock call.
                    mLockingStacks.pop();
                }
            }
            // Releases one hold count; a reentrant holder must call unlock once per lock.
            syncLock.unlock();
        }
    }

    /**
     *  notify that this DCFrame is becoming/ceasing to be the current frame
     *  push/clear a context onto/off of the SessionContextManagerImpl
     *
     *  @param isCurrent
     */
    @Concealed
    public void notifyCurrent( boolean isCurrent) {
        // Becoming current pushes a frame session context that wraps the previous current session,
        // building a chain of contexts.
        if ( isCurrent ) {
            SessionContextManagerImpl.getInstance().
                setCurrentSession( new DataControlFrameSessionContextImpl(
                        getName(),
                        SessionContextManagerImpl.getInstance().getCurrentSession())
            );
        } else {
            // Ceasing to be current pops one level, restoring the wrapped context, but only if the
            // current session is a frame context.
            SessionContext sessionContext = SessionContextManagerImpl.getInstance().getCurrentSession();
            if (sessionContext instanceof DataControlFrameSessionContextImpl) {
                SessionContextManagerImpl.getInstance().
                    setCurrentSession( ( ( DataControlFrameSessionContextImpl)
                      sessionContext).getPreviousContext() );
            }
         }
    }

    /**
     *
     * @param bindingCtx
     * @param requestCtx
     */
    public void beginRequest(final BindingContext bindingCtx, HashMap requestCtx) {
        // Synchronizes on the monitor of the shared root lock object, so request begin and end are
        // serialized across all frames of the tree.
        synchronized (getSyncLock()) {
            // Makes the call idempotent: a second beginRequest before endRequest keeps the first
            // request context.
            if ( mInRequest) { 
                return; // already in a request
            }
            if (mLogger.isFinest() ) {
                mLogger.finest("Frame beginRequest:" + mName);
            }
            // The flag is set before the parent call, so a nested call back into this frame
            // returns at once.
            mInRequest = true;
            mRequestCtx = requestCtx;
            // Parents are started too, so a request on a nested frame also puts every ancestor
            // frame into the request.
            if (mParent != null) {
                mParent.beginRequest(bindingCtx, requestCtx);
            }

            // Only controls that already exist are told here; controls created later in the
            // request are started in doFindDataControl.
            Collection<DCDataControl> datacontrols = datacontrols();
            for (DCDataControl dc: datacontrols) {
                // Every control gets the binding context's session context; only managed controls
                // also receive the request context.
                dc.setSessionContext(bindingCtx.getSessionContext());
                if (dc instanceof ManagedDataControl) {
                    ((ManagedDataControl)dc).beginRequest(requestCtx);
                }
            }
        }
    }

    /**
     *
     * @param bindingCtx
     * @param requestCtx
     */
    public void endRequest(BindingContext bindingCtx, HashMap requestCtx) {
        // The finally clears mRequestCtx even when there was no request to end or a binding
        // container throws.
        try {
            synchronized (getSyncLock()) {
                // Captured before endRequestInternal, which clears mInRequest; without it the
                // binding-container step below would always be skipped.
                boolean performEndRequest = mInRequest;

                // state will NOT be reset by this method for the frame or for children
                endRequestInternal( bindingCtx, requestCtx);

                if ( !performEndRequest) {
                    return; // nothing to do!
                }

                if (mLogger.isFinest() ) {
                    mLogger.finest("Frame endRequest:" + mName);
                }
                // Binding containers are ended only by the frame that holds them, which is
                // normally the root.
                if (mBCMap != null) {
                    // The current binding container may be kept beyond the request: its release
                    // flag is replaced for this call by the binding context's setting.
                    BindingContainer current = bindingCtx.getCurrentBindingsEntry();
                    for (DCBindingContainer bc : mBCMap.values()) {
                        boolean releaseOnEndRequest = true;
                        try {
                            // The original flag is saved first so the finally can put it back
                            // whatever endRequest does.
                            releaseOnEndRequest = bc.isReleaseOnEndRequest();
                            if (bc.equals(current)) {
                                bc.setReleaseOnEndRequest(bindingCtx.internalIsReleaseCurrentBindingContainer());
                            }
                            bc.endRequest();
                        } finally {
                            // Restores the container's own setting, so the override applies to
                            // this end of request only.
                            bc.setReleaseOnEndRequest(releaseOnEndRequest);
                        }
                    }
                }
            }
        } finally {
            // After this, controls created before the next beginRequest are not started with a
            // stale request context.
            mRequestCtx = null;
        }
    }

    /**
     *
     * @param bindingCtx
     * @param requestCtx
     */
    private void endRequestInternal(BindingContext bindingCtx, HashMap requestCtx) {
        // Ends requests depth-first: all child frames first, then this frame's non-root managed
        // controls, then its root controls.
        if ( !mInRequest) {
            return; // nothing to do!
        }
        // Each child is ended while it is the current frame; the original current frame is
        // restored in the finally.
        if ( mChildren != null ) {
            DataControlFrameImpl currentFrame =
                (DataControlFrameImpl) mBindingContext.getCurrentFrameInternal();
            disableLockingStackLog();
            try {
                Iterator<DataControlFrameImpl> iter = mChildren.iterator();
                while ( iter.hasNext() ) {
                    DataControlFrameImpl child = iter.next();
                    mBindingContext.setCurrentFrameInternal( child);
                    child.endRequestInternal(bindingCtx, requestCtx);
                }
            } finally {
                mBindingContext.setCurrentFrameInternal( currentFrame);
                enableLockingStackLog();
            }
        }

        // Cleared before the controls are notified, so a control created during these callbacks
        // does not join the ending request.
        mInRequest = false;

        // Example: controls A (non-root) and R (root) end as A then R, whatever their order in the
        // map.
        if (mDataControls != null) {
            List<ManagedDataControl> rootDCs = null;
            for (DCDataControl dc: mDataControls.values()) {
                if (dc instanceof ManagedDataControl) {

                    // Root datacontrols are handled by another loop
                    // so that they end their request last.
                    if (dc.isRoot()) {
                        if (rootDCs == null) {
                            rootDCs = new ArrayList<ManagedDataControl>();
                        }
                        rootDCs.add((ManagedDataControl)dc);
                    } else {
                        ((ManagedDataControl)dc).endRequest(requestCtx);
                    }
                }
            }

            if (rootDCs != null) {
                for (ManagedDataControl dc : rootDCs) {
                    dc.endRequest(requestCtx);
                }
            }
        }
    }

    /**
     * @return all DataControls
     */
    @Override
    public final Collection<DCDataControl> datacontrols() {
        // Returns the live values view of the lookup map, which reflects later additions and
        // removals; an empty frame gives an empty list.
        if (mDataControls != null) {
            return mDataControls.values();
        }
        return  Collections.emptyList();
    }

    /**
     * Makes this frame current, asks the handler for a savepoint over the transaction controls,
     * and restores the previous current frame.
     */
    public SavepointHandle createSavepoint() {
        DataControlFrameImpl currentFrame =
            (DataControlFrameImpl) mBindingContext.getCurrentFrameInternal();
        disableLockingStackLog();
        mBindingContext.setCurrentDataControlFrame(getName());
        try {
            // Without a handler no savepoint exists and null is returned; the finally still
            // restores the current frame.
            if (mTransactionHandler == null) return null;
            return mTransactionHandler.createSavepoint(mTransactionHandle,
                    getDcListForTransactionOps());
        } finally {
            mBindingContext.setCurrentDataControlFrame(currentFrame != null ? currentFrame.getName() : null);
            enableLockingStackLog();
        }
    }

    /**
     * Restoration goes through the handler with the frame's transaction handle and the binding
     * context; with no handler nothing happens.
     */
    public void restoreSavepoint( SavepointHandle handle) {
        DataControlFrameImpl currentFrame =
            (DataControlFrameImpl) mBindingContext.getCurrentFrameInternal();
        disableLockingStackLog();
        mBindingContext.setCurrentDataControlFrame(getName());
        try {
            if (mTransactionHandler != null) {
                mTransactionHandler.restoreSavepoint(mTransactionHandle, 
                                                handle, mBindingContext);
            }
        } finally {
            mBindingContext.setCurrentDataControlFrame(currentFrame != null ? currentFrame.getName() : null);
            enableLockingStackLog();
        }
    }

    public void releaseSavepoint(SavepointHandle handle) {
    }

    /**
     *
     * @return Snapshot handle - serializable map : structure __ps_dcs__ -> map of dcName -> array[dc app def name,Serializable data] 
     */
    @Override
    @Concealed
    public Serializable createSnapshot() {
        // The map stays null until something needs recording, so a frame with no state, parent,
        // policies or controls produces a null snapshot.
        HashMap handle = null;
        if (mLogger.isFinest() ) {
            mLogger.finest("Frame serialize:" + mName);
        }
        DataControlFrameImpl currentFrame =
            (DataControlFrameImpl) mBindingContext.getCurrentFrameInternal();
        disableLockingStackLog();
        mBindingContext.setCurrentDataControlFrame(getName());
        try {
            // now add the "is current entry"
            if (currentFrame != null && getName().equals(currentFrame.getName())) {
                // Same lazy creation pattern as the blocks below: the first entry creates the map.
                if (handle == null) {
                    handle = new HashMap();
                }
                handle.put(PS_IS_CURRENT_FRAME, null);
            }
            // Uses the active name, so a suspended transaction is not recorded and is not
            // restarted on restore.
            String txnName = getActiveTransactionName( null, false);
            if (txnName != null) {
                if (handle == null) {
                    handle = new HashMap();
                }
                handle.put(PS_TXN_NAME, txnName);
            }
            //-- add parent handle
            if (mParent != null) {
                if (handle == null) {
                    handle = new HashMap();
                }
                // Only the parent's name is stored; restoreSnapshot finds the frame again by that
                // name.
                handle.put(PS_PARENT_FRAME, mParent.getName());
            }
            //--add policies
            if (mPolicies != null) {
                if (handle == null) {
                    handle = new HashMap();
                }
                // A shallow copy of the policy map, so later policy changes on this frame do not
                // alter the snapshot.
                handle.put(PS_DCS_POLICY, mPolicies.clone());
            }
            // Snapshot entries exist only when the frame holds at least one control; otherwise no
            // data control key is written.
            if  (mDataControlList != null && mDataControlList.size() >0) {
                if (handle == null) {
                    handle = new HashMap();
                }
                // LinkedHashMap keeps the iteration order of mDataControlList, which is the order
                // restoreSnapshot recreates controls in.
                Map dcs= new LinkedHashMap(mDataControlList.size());
                // Iterating a synchronized map's key set needs the map's own monitor, which blocks
                // concurrent adds during the loop.
                synchronized(mDataControlList)
                {
                    for (String dcName: mDataControlList.keySet()) {
                        // Controls not released with the frame, by policy, are left out of the
                        // snapshot.
                        if (!manageReleaseForDataControl(dcName)) {
                            continue;
                        }

                        Object dc = mDataControlList.get(dcName);
                        if ( dc instanceof DCDataControl) {
                            Object dcData[] = new Object[2];
                            dcData[0] = ((DCDataControl)dc).getAppDefName();
                            // Only root controls carry state in slot 1; other entries record just
                            // the app def name so the control can be recreated.
                            if (((DCDataControl)dc).isRoot()) {
                                dcData[1] = ((DCDataControl)dc).createSnapshot();
                            }
                            // Keyed by the control's own name, not the map key; restore looks
                            // controls up by this name.
                            dcs.put( ((DCDataControl)dc).getName(), dcData);
                        }
                    }
                }
                handle.put(PS_DCS, dcs );
            }
        } finally {
            mBindingContext.setCurrentDataControlFrame(currentFrame != null ? currentFrame.getName() : null);
            enableLockingStackLog();
        }
        // A HashMap of Serializable values, or null when there was nothing to record.
        return handle;
    }

    /**
     * Loads an application definition on first use only, tracked through seenSet; null and empty
     * names are skipped.
     */
    private final void ensureAppIsLoaded(String appDefName, HashSet<String> seenSet) {
        // load each application definition only once
        if (appDefName != null && appDefName.length() != 0 && 
            !seenSet.contains(appDefName)) {
            seenSet.add(appDefName);
            // The load is delegated to the binding context's definition only when that definition
            // is a JUApplicationDefImpl.
            DefinitionObject appDef = mBindingContext.getDef();
            if (appDef instanceof JUApplicationDefImpl) {
                ((JUApplicationDefImpl)appDef).ensureAppIsLoaded(appDefName, mBindingContext);
            }
        }
    }
    /**
     *
     * @param name
     */
    private void restoreDataControl(String name, String appDefName, HashSet<String> seenSet) {
        // Creates or finds a control by name with its app def name on the thread, and always
        // restores the previous thread value.
        String oldAppDefName = null;
        try {
            oldAppDefName = BindingContext.setAppDefNameTL(appDefName);
            ensureAppIsLoaded(appDefName, seenSet);
            // Called for its effect: the lookup makes the binding context create the control if it
            // is absent; the result is not used here.
            mBindingContext.get(name);
        } finally {
            // don't leak appDefNames everywhere
            BindingContext.setAppDefNameTL(oldAppDefName);
        }
    }

    /**
     *
     * @param handle - expects a map of registry names to values
     */
    @Override
    @Concealed
    public void restoreSnapshot(Serializable handle) {
        // Only application-managed frames may restore while their transaction handle is open;
        // other frames get a RuntimeException.
        if (isTransactionHandleOpen() && !isApplicationManagedTransaction( this)) {
            throw new RuntimeException("Cannot restore a snapshot into a frame with an open transaction");
        }
        // A null handle, the result of an empty snapshot, restores nothing and leaves the current
        // frame untouched.
        if (handle == null) {
            return;
        }
        if (mLogger.isFinest() ) {
            mLogger.finest("Frame restore:" + mName);
        }
        // The handle is assumed to be the HashMap built by createSnapshot; another map type fails
        // this cast.
        String parentFrame = (String) (((HashMap)handle).get(PS_PARENT_FRAME));

        // When a parent name was saved, the parent reference is replaced by the frame that name
        // finds now, which may be null.
        if (parentFrame != null ) {
            mParent = (DataControlFrameImpl) mBindingContext.findDataControlFrame( parentFrame);
        }

        // Restarting the saved transaction by name happens before any controls are recreated, so
        // they are created inside it.
        String txnName = (String) (((HashMap)handle).get(PS_TXN_NAME));
        if (txnName != null ) {
            beginTransaction(txnName, null);
        }
        
        // Replaces the whole policy map with the saved copy, which may be null if the snapshot had
        // none.
        mPolicies = (HashMap)(((HashMap)handle).get(PS_DCS_POLICY));
        
        DataControlFrameImpl currentFrame =
            (DataControlFrameImpl) mBindingContext.getCurrentFrameInternal();
        disableLockingStackLog();
        mBindingContext.setCurrentDataControlFrame(getName());
        try {
            // Restored in two passes: the first creates every control in saved order, the second
            // applies saved state to root controls only.
            Map<String, Object[]> dcs = (Map<String,Object[]>)
                                            ((Map)handle).get(PS_DCS);
            HashSet<String> seenSet = new HashSet<String>();
            if (dcs != null) {
                // load all data controls before restoring their state
                List<String> myDCNames = new ArrayList<String>();
                List<Object[]> myDCData = new ArrayList<Object[]>();
                // The app def name in slot 0 controls which application definition the control is
                // created from.
                for (String name : dcs.keySet()) {
                    Object[] dcData = dcs.get(name);
                    restoreDataControl(name, (String)dcData[0], seenSet);
                    myDCNames.add(name); myDCData.add(dcData);
                }
                
                // Each control is looked up again by name under its app def name, since controls
                // are kept by name and not returned by the first pass.
                for (int i = 0; i < myDCNames.size(); i++) {
                    Object[] dcData = myDCData.get(i);
                    DCDataControl dc = null;
                    String oldAppDefName = null;
                    try {
                        String appDefName = (String)dcData[0];
                        oldAppDefName = BindingContext.setAppDefNameTL(appDefName);
                        ensureAppIsLoaded(appDefName, seenSet);
                        // The cast fails if the binding context maps this name to something that
                        // is not a data control.
                        dc = (DCDataControl)mBindingContext.get(myDCNames.get(i));
                    } finally {
                        //restore original appDefName
                        BindingContext.setAppDefNameTL(oldAppDefName);
                    }
                    if ( dc != null) {
                        // Non-root controls have null state and are only recreated; root controls
                        // restore their state here.
                        if ( dcData[1] != null) {
                            dc.restoreSnapshot( (Serializable)dcData[1]);
                        }
                    } else {
                        // A control that cannot be found is only logged, e.g. "DeptDC@appDefA",
                        // and the remaining controls are still restored.
                        if (mLogger.isWarning()) {
                            mLogger.warning("WARNING:  restoreSnapshot could not locate the following DataControl:  " + 
                                myDCNames.get(i)  + "@" +  dcData[0]);
                        }
                    }
                }
            }
        }
        finally {
            // If the snapshot marked this frame as current, it stays current and the locking stack
            // flag is left disabled on this thread.
            if (! ((HashMap)handle).containsKey(PS_IS_CURRENT_FRAME)) {
                mBindingContext.setCurrentDataControlFrame(currentFrame != null ? currentFrame.getName() : null);
                enableLockingStackLog();
            }
        }
    }

    /**
     * Removes the corresponding data control state from the snapshot
     * @param handle
     */
    @Override
    @Concealed
    public void removeSnapshot(Serializable handle) {
        // Discards the saved state of the frame's root controls, making sure each control exists
        // first, under this frame as current.
        DataControlFrameImpl currentFrame =
            (DataControlFrameImpl) mBindingContext.getCurrentFrameInternal();
        disableLockingStackLog();
        mBindingContext.setCurrentDataControlFrame(getName());
        try {
            // Nothing is removed when the frame has no controls, even if the snapshot lists some.
            if (mDataControls != null) {
                Map<String, Object[]> dcs =
                    (Map<String, Object[]>)((Map)handle).get(PS_DCS);
                HashSet<String> seenSet = new HashSet<String>();
                if (dcs != null) {
                    // load all data controls before removing their state
                    List<String> myDCNames = new ArrayList<String>();
                    List<Object[]> myDCData = new ArrayList<Object[]>();
                    for (String name : dcs.keySet()) {
                        Object[] dcData = dcs.get(name);
                        restoreDataControl(name, (String)dcData[0], seenSet);
                        myDCNames.add(name);
                        myDCData.add(dcData);
                    }
                    for (int i = 0; i < myDCNames.size(); i++) {
                        Object[] dcData = myDCData.get(i);
                        // Controls are read directly from this frame's map; a name missing from
                        // the frame is skipped quietly.
                        Object dc = mDataControls.get(myDCNames.get(i));
                        if (dc != null && dc instanceof DCDataControl) {
                            if (dcData[1] != null) {
                                ((DCDataControl)dc).removeSnapshot((Serializable)dcData[1]);
                            }
                        }
                    }
                }
            }
        } finally {
            mBindingContext.setCurrentDataControlFrame((currentFrame != null ? currentFrame.getName() : null));
            enableLockingStackLog();
        }
    }

    /**
     * Public start of a frame-managed transaction, named after the frame; it is ignored with a
     * warning when the application manages transactions.
     */
    @Override
    public void beginTransaction(TransactionProperties properties) {
        
        if ( isApplicationManagedTransaction( this)) {
            // don't start a frame managed transaction when it's application managed
            if (mLogger.isWarning() ) {
                mLogger.warning("Ignore beginTransaction on frame:" + mName + 
                        ", parent:" + (mParent == null ? "null" : mParent.mName));
            }
            
            return;
        }
        
        // The frame name becomes the transaction id, so other frames whose default policy names
        // this frame join it.
        beginTransaction(mName, properties);
    }

    /**
     * Only asks the binding context; the frame argument is not used in the decision.
     */
    @Concealed
    public static boolean isApplicationManagedTransaction( DataControlFrameImpl frame) {
        return BindingContext.isApplicationManagedTransaction();
    }
    
    /**
     * Stores the handler's new handle, then re-evaluates every existing control's policy against
     * the new transaction.
     */
    private void beginTransaction(String id, TransactionProperties properties) {
        if (mTransactionHandler != null) {
            mTransactionHandle =
                    mTransactionHandler.beginTransaction(id, properties);

            // Must run after the handle is stored, because policies are rewritten with the
            // transaction now open.
            updateDataControlPoliciesForTransaction();  
        }
    }

    /**
     * updateDataContolPoliciesForTransaction
     */
    private void updateDataControlPoliciesForTransaction() {
        // With no controls yet, later controls are handled by their policies when they are
        // created.
        if (mDataControls == null) return;
        
        for (DCDataControl dc: mDataControls.values()) {
            // Only explicit per-control policies are read here; the default policy is not
            // returned.
            DataControlPolicy policy = getPolicyForDataControl(null, dc.getName(), false);
            BaseDataControlPolicyImpl newPolicy = null;
            //-- policy on a dc specific basis
            if (policy != null) {
                // Internal policies are rebuilt from their adaptee, and NEW policies are copied;
                // explicit non-internal JOIN or NONE policies stay as they are.
                if (policy instanceof BaseDataControlPolicyImpl &&
                    ((BaseDataControlPolicyImpl)policy).isInternal()) {
                    //-- Internal policy adaptee
                    newPolicy = new BaseDataControlPolicyImpl(
                        ((BaseDataControlPolicyImpl)policy).getAdaptee());
                    newPolicy.setInternal(true);
                    // The old entry is removed first because addDataControlPolicy will not replace
                    // an existing name.
                    mPolicies.remove(policy.getName());
                } else if ("_DC_TXN_POLICY_NEW_".equals(policy.getTransactionPolicy())) {
                    //-- required_new is replaced by an internal copy
                    newPolicy = new BaseDataControlPolicyImpl(policy);
                    newPolicy.setInternal(true);
                    mPolicies.remove(policy.getName());
                }
            } else {
                //-- we have no policy set on the datacontrol
                //  => use "none" with internal flag set
                newPolicy = new BaseDataControlPolicyImpl(dc.getName(),
                                                    "_DC_TXN_POLICY_NONE_", 
                                                    DataControlPolicy.ReleasePolicy.RELEASE);
                // A control without a policy receives an internal placeholder, whose mode is
                // settled just below.
                newPolicy.setInternal(true);
            }
            
            if (newPolicy != null) {
                // A control already dirty before the transaction began is kept out of it (NONE),
                // unless the join config is on or the application manages transactions.
                if (!isJoinNewFrameTransaction() && dc.isTransactionDirty() && !isApplicationManagedTransaction( this)) {
                    if (dc.isTransactionDirty() && mLogger.isWarning()) {
                        mLogger.warning("DataControl, " + dc.getName() +
                        ", is not participating in a frame transaction that was started after the DataControl was created." + 
                        "  The DataControl will not be notified of frame commit, rollback, or other transctional operations.");
                    }

                    // NONE keeps the control out of getDcListForTransactionOps, so it misses frame
                    // commit and rollback.
                    newPolicy.setTransactionPolicy("_DC_TXN_POLICY_NONE_");
                } else {
                    // Every other rewritten policy joins, e.g. a clean control with no policy
                    // becomes internal JOIN and takes part in commit.
                    newPolicy.setTransactionPolicy("_DC_TXN_POLICY_JOIN_");
                }

                // Adding the policy also clears the cached lists, so the next transaction
                // operation rebuilds them.
                addDataControlPolicy(newPolicy);
            }
        }
    }
    
    /**
     * Reads the adfm configuration; false when the map or the entry is absent.
     */
    private boolean isJoinNewFrameTransaction() {
        boolean joinNewFrameTransaction = false; //-- resonable default
        Map adfmConfigMap = AdfmConfig.getAdfmConfigMap();
        
        if (adfmConfigMap != null) {
            // The cast assumes the configured value is a Boolean.
            Boolean iframe = (Boolean)adfmConfigMap.get(PropertyMetadata.ADFM_JOIN_NEW_FRAME_TRANSACTION.pName);
            if (iframe != null)
                joinNewFrameTransaction = iframe.booleanValue();
        }
        
        return joinNewFrameTransaction;
    }

    /**
     * Suspends over a copy of the transaction controls; a suspended handle makes
     * getActiveTransactionName return null.
     */
    public void suspendTransaction() {
        if (mTransactionHandler != null)
            mTransactionHandler.suspendTransaction(mTransactionHandle,
                    getDcListForTransactionOps());
    }

    /**
     * Resumes the same handle for the same set of controls, recomputed from the current policies.
     */
    @Override
    public void resumeTransaction() {
        if (mTransactionHandler != null)
            mTransactionHandler.resumeTransaction(mTransactionHandle,
                    getDcListForTransactionOps());
    }

    /**
     * Public name of the frame's open transaction, always null when the application manages
     * transactions.
     */
    @Override
    public String getOpenTransactionName() {
        // Application-managed frames report no frame transaction, matching isTransactionOpen.
        if ( isApplicationManagedTransaction(this) )
            return null;
        
        return getOpenTransactionName(null, true);
    }

    /**
     * getOpenTransactionName
     * @return name of open transaction
     */
    private String getOpenTransactionName(String dcName, boolean recurse) {
        
        // Decides which transaction a control or the frame belongs to: a control's own JOIN or
        // NONE policy gives null, and the default policy otherwise decides.
        DataControlPolicy policy = null;
        
        if (dcName != null)
            policy = getPolicyForDataControl(null, dcName, false);
        
        // The per-control check applies only when a name is given; null names go straight to the
        // default policy.
        if (policy != null &&
            ("_DC_TXN_POLICY_NONE_".equals(policy.getTransactionPolicy()) || 
             "_DC_TXN_POLICY_JOIN_".equals(policy.getTransactionPolicy())) )
            return null;
        else if (mDefaultPolicy != null && 
             !"_DC_TXN_POLICY_NEW_".equals(mDefaultPolicy.getTransactionPolicy())) {
            // A default transaction policy other than NONE or NEW is read as a frame name, e.g.
            // "_root_frame_" to join the root frame's transaction.
            if ("_DC_TXN_POLICY_NONE_".equals(mDefaultPolicy.getTransactionPolicy())) {
                return null; //-- a NONE default doesn't participate in tx
            } else {
                //-- this is a join to a named transaction
                DataControlFrame frameWithTxn = mBindingContext.findDataControlFrame( mDefaultPolicy.getTransactionPolicy() );
                
                // The named frame does not exist, so no transaction applies despite the policy.
                if (frameWithTxn == null) {
                    return null; //-- there is no txn, though there is policy
                } else if (frameWithTxn == this) {
                    return isTransactionHandleOpen() ? mTransactionHandle.getId() : null;
                } else {
                    // With recurse false another frame's transaction is not consulted, which
                    // avoids following chains of frames.
                    if (recurse) {                
                        // When the application manages transactions, the other frame is asked
                        // through this private method, which skips the null returned by the public
                        // one.
                        if ( isApplicationManagedTransaction( this)) {
                            if (frameWithTxn instanceof DataControlFrameImpl) {
                                return ((DataControlFrameImpl)frameWithTxn).getOpenTransactionName(
                                    null,
                                    true
                                );
                            } else {
                                // A frame of another implementation cannot be asked privately; a
                                // warning is logged and the public method is used below.
                                if (mLogger.isWarning() ) {
                                    mLogger.warning("Review this path...getOpenTransactionName on frame:" + frameWithTxn.getName() );
                                }
                            }
                        }
                        
                        // For a frame of this class when the application does not manage
                        // transactions, this name is the other frame's resolution of its own
                        // default policy.
                        return frameWithTxn.getOpenTransactionName();
                    } else {
                        return null;
                    }
                }
            }
        } else {
            //-- mDefaultPolicy == null or new_txn so return local txn ID
            return isTransactionHandleOpen() ? mTransactionHandle.getId() : null;
        }
    }
    
    /**
     * An open transaction means getOpenTransactionName resolved a name; a suspended handle still
     * counts as open here.
     */
    public boolean isTransactionOpen() {
        // if application manages transaction
        // no transaction is open from the frame's point of reference.
        if ( isApplicationManagedTransaction( this) ) {
            return false;
        }
        return getOpenTransactionName() != null;
    }

    /**
     * True as soon as the first control reports a dirty transaction; controls are checked in the
     * lookup map's order.
     */
    public boolean isTransactionDirty() {
        if (mDataControls != null && mDataControls.values() != null) {
            Iterator<DCDataControl> iter = mDataControls.values().iterator();
            while ( iter.hasNext() ) {
                DCDataControl dc = iter.next();
                // Every control counts here, including controls whose policy keeps them out of
                // frame transaction operations.
                if (dc.isTransactionDirty()) {
                    if (mLogger.isFine() ) {
                        mLogger.fine("Frame data is dirty:" + mName);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     *
     * @return
     */
    @Override
    public String getName() {
        // Also used as the transaction id, snapshot parent key and session-options listener name.
        return mName;
    }

    /**
     * Commits through the handler, passing only the controls whose policy is NEW or JOIN; with no
     * handler it only logs.
     */
    public void commit() {
        if (mLogger.isFine() ) {
            mLogger.fine("Frame commit:" + mName);
        }
        if (mTransactionHandler != null)
            mTransactionHandler.commit(mTransactionHandle,
                    getDcListForTransactionOps());
    }

    /**
     * Rolls back the same set of controls that commit would use.
     */
    public void rollback() {
        if (mLogger.isFine() ) {
            mLogger.fine("Frame rollback:" + mName);
        }

        if (mTransactionHandler != null)
            mTransactionHandler.rollback(mTransactionHandle,
                    getDcListForTransactionOps());
    }
    
    /**
     * Returns a key that does not clash with dcMap: a clash gives "_dcframe_<frame>_<key>_<n>"
     * with the lowest free n starting at 1.
     */
    public String findUniqueKey(String key, Map dcMap) {
        String newName = null;
        
        // The memo is created on first use and kept for the life of the frame.
        if (mDcNames == null) mDcNames = new HashMap<String, String>(); 
        
        // A key seen before gets the same answer, even if dcMap has changed since.
        if (mDcNames.containsKey(key)) {
            newName = mDcNames.get(key);
        } else {
            // Example: frame "f1", key "HR", and dcMap holding "HR" and "_dcframe_f1_HR_1" gives
            // "_dcframe_f1_HR_2".
            if ((dcMap != null) && dcMap.containsKey(key)) {
                newName = "_dcframe_" + getName() + "_" + key + "_";
                int i = 1;
                while (dcMap.containsKey(newName + i)) i++;
                newName += i;
            } else {
                newName = key;
            }
            
            // Results are memoized only when a map was given; with a null map the key comes back
            // unchanged and is not stored.
            if (dcMap != null) mDcNames.put(key, newName);
        }

        return newName;
    }
    
    /**
     * Drops the control from the lookup map and from every structure keyed by it: both cached
     * lists, the name memo and its policy.
     */
    public void removeDataControl(Object key) {
        if (mDataControls != null) {
            // Removing by key returns the control so its name can clear the name-keyed structures.
            DCDataControl dc = mDataControls.remove(key);
            if (dc != null) {
                if (mDcListForTransactionOps != null) {
                    mDcListForTransactionOps.remove(dc);
                }
                if (mDcListForReleaseOp != null) {
                    mDcListForReleaseOp.remove(dc);
                }
                if (mDcNames != null) {
                    mDcNames.remove(dc.getName());
                }
                if (mPolicies != null) {
                    mPolicies.remove(dc.getName());
                }
            }
            
            // The ordered map is cleared by the same key whether or not the lookup map held an
            // entry.
            Object oldChild = mDataControlList.remove(key);
            
            if (mLogger.isFinest() && oldChild != null ) {
                mLogger.finest("Frame removing datacontrol:" + key);
            }
        }
    }

    /**
     * 
     * @param dc
     */
    public void addDataControl(Object key, DCDataControl dc) {
        // Cleared first, so the next transaction or release operation recomputes its list with the
        // new control.
        invalidateCache();
        if (mDataControls == null) {
            // Both maps are created together, so the ordered map exists whenever the lookup map
            // does.
            mDataControls = new ConcurrentHashMap<String, DCDataControl>(4);
            // Insertion order is kept for snapshots; wrapping with synchronizedMap guards the
            // createSnapshot iteration.
            mDataControlList = Collections.synchronizedMap(new LinkedHashMap<String, DCDataControl>(4));
        }
        // A String key is used as is; any other key falls back to the control's own name.
        String name = null;
        if ( key instanceof String) {
            name = (String)key;
        } else {
            name= dc.getName();
        }
        // Putting a name that already exists replaces the earlier control in both maps.
        Object oldChild = mDataControls.put(name, dc);
        mDataControlList.put(name, dc);
        
        if (dc != null) {
            // The control records this frame's name, which links it back to the frame that owns
            // it.
            dc.setDataControlFrameName(getName());
        }
        
        if (mLogger.isFinest() && oldChild != null && oldChild != dc) {
            mLogger.finest("Frame add datacontrol:" + key);
        }

    }

    /**
     * 
     * @param dcName
     * @return
     */
    public DCDataControl findDataControl(String dcName) {
        // Finds, creating if needed, by data control name, with no usage name.
        return findDataControl(null, dcName, true);
    }
    
    /**
     * The same lookup, where create false means only existing controls are returned.
     */
    public DCDataControl findDataControl(String dcName, boolean create) {
        return findDataControl(null, dcName, create);
    }
    
    /**
     * A usage name, when given, takes priority over dcName as the name the control is stored
     * under.
     */
    public DCDataControl findDataControl(String dcUsageName, 
                                         String dcName, 
                                         boolean create) {
        return internalFindDataControl(dcUsageName, null, dcName, create);
    }
    
    /**
     * A control's policy may supply the control; if it has none, the search falls back to the
     * frame's own maps and instantiation.
     */
    private DCDataControl internalFindDataControl(String dcUsageName, 
                                           DataControlFrameImpl startFrame, 
                                           String dcName, 
                                           boolean create) {
        // Only an explicit policy for the name counts; the default policy never supplies a
        // control.
        DataControlPolicy policy = 
            getPolicyForDataControl(dcUsageName, dcName, false);
        DCDataControl dc = null;
        
        
        if (policy != null) {
            Thread currThread = Thread.currentThread();
            // If this thread is already inside policy.getDataControl for this frame, the policy is
            // skipped, which stops a policy that calls back into find from recursing.
            if (mCallByThreads.contains(currThread)) {
                //if it's the same thread, fall out of this dc to next 
                //level of find.
                dc = doFindDataControl(dcUsageName, dcName, 
                                       startFrame, create);
            } else {
                try {
                    // The thread is marked before the policy call and unmarked in the finally, so
                    // an exception cannot leave it marked.
                    mCallByThreads.add(currThread);
                    dc = policy.getDataControl();
                } finally {
                    mCallByThreads.remove(currThread);
                }

                // A policy that returns null defers to the frame's own lookup or creation.
                if (dc == null) {
                    dc = doFindDataControl(dcUsageName, dcName, 
                                           startFrame, create);
                }
            }
        } else {
            // No policy: plain lookup, with creation when allowed.
            dc = doFindDataControl(dcUsageName, dcName, startFrame, create);
        }

        return dc;
    }
    
    /**
     * Returns only an explicit policy for the name, never the default.
     */
    public DataControlPolicy findPolicy(String name) {
        return getPolicyForDataControl(null, name, false);
    }
    
    public DataControlPolicy getDefaultPolicy() {
        return mDefaultPolicy;
    }
    
    /**
     * Registers a policy if its name has none yet; returns false for null, an unnamed policy or a
     * duplicate name.
     */
    public boolean addDataControlPolicy(DataControlPolicy policy) {

        if (policy == null || policy.getName() == null)
            return false;

        // The first policy for a name wins; callers replacing one remove the old entry from
        // mPolicies first.
        if (getPolicyForDataControl(null, policy.getName(), false) == null) {
            if (mPolicies == null)
                mPolicies = new HashMap<String, DataControlPolicy>();

            if (policy != null && policy.getName() != null)
                mPolicies.put(policy.getName(), policy);
            
            // invalidate the caches.
            invalidateCache();
            return true;
        }

        return false;
    }
    
    /**
     * 
     * @param dcKey
     * @return
     */
    private DCDataControl doFindDataControl(String dcUsageName, String dcKey,
                                            DataControlFrameImpl startFrame, 
                                            boolean create) {
        // Looks the control up in this frame, and if it is absent and create is true, instantiates
        // it through the binding context and registers it.
        DCDataControl dc = null;
        // The usage name, when given, is the storage name; dcKey is then used only for the
        // stateless check and for instantiation.
        String dcName = dcUsageName != null ? dcUsageName : dcKey;
        // In a stateless application, a control found by name is accepted only if its app def name
        // yields the same key as dcKey.
        final boolean stateless = JUMetaObjectManager.isStatelessApplication();

        if (mDataControls != null) {

            // The scan by control name runs only when a start frame other than this frame is
            // given.
            if (dcUsageName != null && startFrame != this && startFrame != null) {
                for (DCDataControl dc2 : mDataControls.values()) {
                    if (dcUsageName.equals(dc2.getName())) {
                        dc = dc2;

                        // A control whose app-def-derived key differs from dcKey is rejected and
                        // the scan moves on to the next control.
                        if (dc != null && stateless && dcKey != null && 
                            dc.getAppDefName() != null && 
                            !dcKey.equals(BindingContext.transformDCKey(dc.getAppDefName(), dcName))) {
                            dc = null;
                            continue;
                        }

                        break;
                    }
                }
            }

            // Direct lookup by storage name when the scan found nothing.
            if (dc == null) {
                dc = mDataControls.get(dcName);
                // Same stateless key check, e.g. a control from another application definition
                // under the same name is treated as absent.
                if (dc != null && stateless && dcKey != null && dc.getAppDefName() != null && 
                    !dcKey.equals(BindingContext.transformDCKey(dc.getAppDefName(), dcName))) {
                    dc = null;
                }
            }

            // Bean data controls skip the transaction step below.
            if (dc != null && !(dc instanceof DCBeanDataControl)) { // bean dc don't care about policy & join
                // The control's name is resolved through its policy or the default policy, and a
                // suspended transaction counts as none.
                String openTxName = getActiveTransactionName( dcName, true);
                // With an active transaction, getApplicationModule is called on every control in
                // the frame, only for its effect.
                if (openTxName != null && create) {
                    for (DCDataControl dc2 : mDataControls.values()) {
                        dc2.getApplicationModule();
                    }
                }
            }
        }

        // Creation needs a binding context; without one, or with create false, null is returned
        // for a missing control.
        if (dc == null && create && mBindingContext != null) {
            
            // In nested regions, the key may be rewritten to the outermost application definition
            // of this frame that declares the usage.
            dcKey = findFirstDCUsageInFrameScope(dcUsageName, dcKey);
            
            // The new control is created with the active transaction name, so it can start inside
            // the frame's transaction.
            dc = mBindingContext.instantiateDataControl( this, dcKey, getActiveTransactionName( dcName, true));

            if (dc != null) {
                // Stored under dcName, the usage name if given, so the next lookup by the same
                // usage name finds it.
                addDataControl(dcName, dc);

                // A control created mid-request starts the current request at once, with the
                // frame's request context.
                if (mInRequest) dc.beginRequest(mRequestCtx);
                
                // If the new control's parent has the same name as this frame, the parent is
                // registered here too and joins the running request.
                final DCDataControl parent = dc.getParent();
                if (parent != null && parent.getName() != null &&
                    parent.getName().equals(getName())) {
                    // add root DC to this frame
                    addDataControl(parent.getName(), parent);
                    if (mInRequest) parent.beginRequest(mRequestCtx);
                }
            }
        }
        return dc;
    }

    /**
     * Checks the frame tree and returns the first one with a match on the dataControlUsages
     * value in the AppDef. If no matching DCUsages are found the original dcKey is
     * returned.
     * A usage that resolves to more than one AppDef is logged on the collision logger.
     * 
     * @param dcUsageName - data control usage name
     * @param dcKey - object key of the data control
     * @return modified DC key if resolved, otherwise the original key
     */
    private String findFirstDCUsageInFrameScope(String dcUsageName, String dcKey) {
        // Starts from the binding context's current binding container; anything other than a
        // DCBindingContainer leaves the key unchanged.
        BindingContainer bcTmp = mBindingContext.getCurrentBindingsEntry();

        if (!(bcTmp instanceof DCBindingContainer)) {
            if (mLogger.isLoggable(Level.FINE)) {
                mLogger.fine("'bindings' was not a DCBindingContainer: " + bcTmp);
            }

            return dcKey;
        }

        DCBindingContainer bc = (DCBindingContainer)bcTmp;
        final String myFrameName = mName;
            
        // If the current container belongs to another frame, the search moves up the region
        // containers to the nearest one in this frame.
        if (!myFrameName.equals(bc.getDCFrameName())) {
            bc = findMyFrameInContainerHierarchy(bc);
            if (bc == null) {
                if (mLogger.isLoggable(Level.FINE)) {
                    mLogger.fine("Not able to find frame: " + mName + " in "+
                                 ((DCBindingContainer)bcTmp).getFullName());
                }                
                return dcKey;
            }
        }

        String appDefName = null;
        String tmpAppDefName;
        // Walks outward through region containers while they belong to this frame; each one whose
        // application definition declares the usage replaces the previous match.
        while (bc != null && myFrameName.equals(bc.getDCFrameName())) {
            tmpAppDefName = bc.getAppDefName();
            // Example: inner region app def A and outer app def B both declare usage U, so U
            // resolves to B and the A/B collision is logged.
            if (mBindingContext.hasDCUsage(dcUsageName, tmpAppDefName)) {
                // A collision is logged only when two different app def names match; the same name
                // seen twice is not a collision.
                if (collisionLogger.isLoggable(Level.SEVERE) && appDefName != null && 
                    !appDefName.equals(tmpAppDefName)) {
                    collisionLogger.severe("Data Control usage collision on " + dcUsageName + " between " + 
                        tmpAppDefName + " and " + appDefName);
                }
                // keep walking to achieve highest scoping
                appDefName = tmpAppDefName;
            } else {
                if(mLogger.isLoggable(Level.FINE)) {
                    mLogger.fine(dcUsageName +  " not found in dataControlUsages of " + tmpAppDefName);
                }
            }
            // Moving to the enclosing region container; the loop stops at the top or at the first
            // container from another frame.
            bc = bc.getRegionContainer();
        }
        
        // The outermost match wins; with no match the caller's key is returned unchanged.
        if (appDefName != null) {
            if(mLogger.isLoggable(Level.FINE)) {
                mLogger.fine("Resolved " + dcUsageName + " to " + appDefName);
            }
            // The key is built from the winning app def and the usage name, the same
            // transformation used by the stateless check.
            return BindingContext.transformDCKey(appDefName, dcUsageName);
        } else {
            if(mLogger.isLoggable(Level.FINE)) {
                mLogger.fine("No appDef found for: " + dcUsageName + " Returning without transforming key: " + dcKey);
            }
            return dcKey;
        }
    }

    /**
     * Searches only the ancestors of bc, not bc itself, and returns the nearest one whose frame
     * name matches this frame.
     */
    private DCBindingContainer findMyFrameInContainerHierarchy(DCBindingContainer bc) {
        final String frameName = mName;
        // Each pass replaces bc with its region container, so the loop ends when it reaches the
        // outermost container.
        while ((bc = bc.getRegionContainer()) != null) {
            if (frameName.equals(bc.getDCFrameName())) {
                return  bc;
            }
        }
        return null; // nothing found!
    }

    /**
     * Checks by value equality over the controls held in this frame only, not its children or
     * parent.
     */
    public boolean containsDataControl(Object dc) {
        if (mDataControls != null) {
            return mDataControls.containsValue(dc);
        }
        return false;
    }

    /**
     * NOTE: not just getter
     * @return list of DataControls to include in transaction ops
     */
    Collection<DCDataControl> getDcListForTransactionOps() {

        // Built once from the lookup map and kept until invalidateCache; a control is included
        // when its policy, or the default, is NEW or JOIN, or when neither exists.
        if (mDcListForTransactionOps == null) {
            mDcListForTransactionOps = new ArrayList<DCDataControl>();

            if (mDataControls != null)
            {
                Iterator iter = mDataControls.entrySet().iterator();

                while (iter.hasNext())
                {
                    Map.Entry entry = (Map.Entry)iter.next();

                    // The entry key is the storage name, which is also the key used for policy
                    // lookup.
                    if (manageTransactionForDataControl((String)entry.getKey())) {
                        mDcListForTransactionOps.add((DCDataControl)entry.getValue());
                    }
                }
            }
        }

        // A copy is returned, so callers can iterate while controls are added or removed.
        return (Collection)mDcListForTransactionOps.clone();
    }

    /**
     * NOTE: not just a getter
     * @return list of DataControls to include in the release op
     */
    Collection<DCDataControl> getDcListForReleaseOp() {

        // Same lazy cache as the transaction list, filtered on release policy instead.
        if (mDcListForReleaseOp == null) {
            mDcListForReleaseOp = new ArrayList<DCDataControl>();

            if (mDataControls != null) {
                Iterator iter = mDataControls.entrySet().iterator();

                while (iter.hasNext())
                {
                    Map.Entry entry = (Map.Entry)iter.next();

                    if (manageReleaseForDataControl((String)entry.getKey())) {
                        mDcListForReleaseOp.add((DCDataControl)entry.getValue());
                    }
                }
            }
        }

        // The copy lets release iterate while the cache is cleared during release.
        return (Collection)mDcListForReleaseOp.clone();
    }

    /**
     * 
     * @param dcName
     * @return
     */
    private boolean manageTransactionForDataControl(String dcName) {

        // Falls back to the default policy; with neither an explicit nor a default policy the
        // control is managed.
        DataControlPolicy policy = getPolicyForDataControl(null, dcName, true);

        if (policy == null)
            return true;

        // A NONE policy excludes the control; the mode string is compared by equals.
        return  ("_DC_TXN_POLICY_NEW_".equals(policy.getTransactionPolicy()) ||
                 "_DC_TXN_POLICY_JOIN_".equals(policy.getTransactionPolicy()) );
    }
    
    /**
     * A control is released with the frame when its policy, or the default, is RELEASE, or when no
     * policy applies.
     */
    private boolean manageReleaseForDataControl(String dcName) {

        DataControlPolicy policy = getPolicyForDataControl(null, dcName, true);

        if (policy == null)
            return true;

        // Any other release policy keeps the control out of release and out of snapshots.
        return DataControlPolicy.ReleasePolicy.RELEASE.equals(policy.getReleasePolicy());
    }

    /**
     * invalidate the internal caches.
     */
    private void invalidateCache() {
        // Called after any change to controls or policies, and on release; the next getter
        // rebuilds the lists.
        mDcListForTransactionOps = null;
        mDcListForReleaseOp = null;
    }

    /**
     * Checks to see if the transaction handle is open
     * @return true if it exists and is open 
     */
    private boolean isTransactionHandleOpen() {
        // No handle means no transaction was ever begun on this frame.
        if (mTransactionHandle == null)
            return false;

        return mTransactionHandle.isOpen();
    }
    
    /**
     * Checks to see if the transaction handle is suspended
     * @return true if it exists and is suspended 
     */
    private boolean isTransactionHandleSuspended() {
        // No handle counts as not suspended.
        if (mTransactionHandle == null) 
            return false;
        
        return mTransactionHandle.isSuspended();
    }
    
    /**
     * Returns the open transaction name for the dc, or null if there is none
     * or the transaction handle is suspended.
     * 
     * @param dcName
     * @param recurse
     * @return
     */
    private String getActiveTransactionName(String dcName, boolean recurse) {
        // Same as getOpenTransactionName, except that a suspended local handle hides the name,
        // even when the name came from another frame.
        String txnName = getOpenTransactionName(dcName, recurse);
        
        if (txnName == null || isTransactionHandleSuspended()) {
            return null;
        } else {
            return txnName;
        }
    }

    /**
     * 
     * @param dcName
     * @return
     */
    private DataControlPolicy getPolicyForDataControl(String dcUsageName, 
                                                      String dcName,
                                                      boolean returnDefault) {
        
        // An entry for the name wins even if it maps to null; otherwise the default is returned
        // only when asked for.
        if (mPolicies != null) {
            if (mPolicies.containsKey(dcName)) {
                return mPolicies.get(dcName);
            }
        }
        
        // With returnDefault false, callers see only explicit per-control policies.
        if (returnDefault)
            return mDefaultPolicy;
        
        return null;
    }

    /**
     *
     * @param key
     * @return
     */
    @Override
    public DCBindingContainer getBindingContainer(Object key) {
        // Resolved at the root frame, which owns the binding-container map.
        if (mParent != null)
            return mParent.getBindingContainer(key);
        
        if (mBCMap != null)
            return mBCMap.get(key);

        return null;
    }

    /**
     *
     * @param key
     * @param bc
     * @return
     */
    public DCBindingContainer putBindingContainer(Object key, DCBindingContainer bc) {
        // Registration always goes up to the root, so all frames of a tree share one
        // binding-container map.
        if (mParent != null)
            return mParent.putBindingContainer(key, bc);
        
         // Created on the first registration; release sets it back to null.
         if (mBCMap == null) {
            mBCMap = new ConcurrentHashMap<Object, DCBindingContainer>(4);
        }
        // detect accidental duplicate bindingcontainer key registration
        if (mLogger.isWarning() && mBindingContext != null) {
            // Diagnostic only: warns when a frame named "_root_frame_" other than this one already
            // holds a container under the same key.
            DataControlFrame frame = mBindingContext.findDataControlFrame("_root_frame_");
            if (frame != this && frame != null && frame.getBindingContainer(key) != null) {
                mLogger.warning("Warning: Root frame already contains bindingcontainer with name:" + key );
                mLogger.warning("This will lead to sticky validation errors and other confusion with bindingContainers between root and this frame!");
                // The exception is only created to capture the current call stack as text for the
                // log and is never thrown.
                Exception ex = new Exception("Diagnostic Stack Trace");
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                ex.printStackTrace(printWriter);
                printWriter.flush();
                stringWriter.flush();
                mLogger.warning(stringWriter.toString());
            }
        }
        
        if (mLogger.isFinest() ) {
            mLogger.finest("Frame add binding container:" + key);
        }
        // Returns the container this key previously mapped to, or null.
        return mBCMap.put(key, bc);
    }

    /**
     * @param key
     * @return
     */
    @Override
    public DCBindingContainer removeBindingContainer(Object key) {
        // Delegates to the root like the other binding-container methods; returns the removed
        // container or null.
        if (mParent != null)
            return mParent.removeBindingContainer(key);
        
        if (mBCMap != null) {
            if (mLogger.isFinest()  && mBCMap.containsKey(key) ) {
                mLogger.finest("Frame remove binding container:" + key);
            }
            return mBCMap.remove(key);
        }
        return null;
    }

    /**
     * @return
     */
    @Override
    public Collection<DCBindingContainer> getBindingContainers() {
        // The root's live values view, or an empty list before the first registration.
        if (mParent != null)
            return mParent.getBindingContainers();
        
        if (mBCMap != null) {
            return mBCMap.values();
        }
        return Collections.emptyList();
    }

    /**
     * 
     * @param bc
     * @return
     */
    public boolean containsBindingContainer(Object bc) {
        // Value equality over the root's map, whichever frame is asked.
        if (mParent != null)
            return mParent.containsBindingContainer(bc);
        
        if (mBCMap != null) {
            return mBCMap.containsValue(bc);
        }
        return false;
    }

    /**
     * The frame name identifies this listener to the session-options registry.
     */
    public String getListenerName() {
        return getName();
    }

    public String getListenerDescription() {
        return SESSOPTS_CHANGE_LISTENER_PREFIX + getName();
    }

    /**
     * Asks every control to check a proposed option change, with this frame current, and merges
     * all returned errors into one list.
     */
    @Override
    public List<Throwable> checkSessionOptionsChange(String param, 
                                                     Object value, 
                                                     int coercionLevel, 
                                                     boolean returnOnFirstErr) {
        List<Throwable> rtn = null;

        // Saved so the finally can restore the caller's current frame, including on the early
        // return for an empty frame.
        DataControlFrameImpl currentFrame =
            (DataControlFrameImpl) mBindingContext.getCurrentFrameInternal();
        disableLockingStackLog();
        mBindingContext.setCurrentDataControlFrame(getName());
        try {
            // A frame with no controls has nothing to check and returns null.
            if (mDataControls == null) {
                return (null) ;
            }

            Iterator it = mDataControls.values().iterator();
            while (it.hasNext()) {
                DCDataControl dc = (DCDataControl)(it.next());
                // Results are concatenated in map order; null means that control reported no
                // errors.
                List rtn2 = dc.checkSessionOptionsChange(param, value, coercionLevel, returnOnFirstErr);
                if (rtn2 != null) {
                    if (rtn == null) {
                        rtn = new ArrayList<Throwable>();
                    }
                    rtn.addAll(rtn2);
                }
            }
        } finally {
            mBindingContext.setCurrentDataControlFrame(currentFrame != null ? currentFrame.getName() : null);
            enableLockingStackLog();
        }
        return rtn;
    }

    /**
     * Applies the option change to non-root controls first and root controls second, collecting
     * errors; null means no control reported any.
     */
    @Override
    public List<Throwable> finishSessionOptionsChange(String param, 
                                                      Object value, 
                                                      int coercionLevel, 
                                                      boolean returnOnFirstErr) {
        List<Throwable> rtn = null;

        DataControlFrameImpl currentFrame =
            (DataControlFrameImpl) mBindingContext.getCurrentFrameInternal();
        disableLockingStackLog();
        mBindingContext.setCurrentDataControlFrame(getName());
        try {
            if (mDataControls == null) {
                return (null) ;
            }

            Iterator it = mDataControls.values().iterator();
            while (it.hasNext()) {
                DCDataControl dc = (DCDataControl)(it.next());

                // Skipping roots here makes them see the change only after every dependent control
                // has been updated.
                if (dc.isRoot()) {
                    // Root datacontrols are handled in the second loop
                    continue;
                }

                List rtn2 = dc.finishSessionOptionsChange(param, value, coercionLevel, returnOnFirstErr);
                if (rtn2 != null) {
                    if (rtn == null) {
                        rtn = new ArrayList<Throwable>();
                    }
                    rtn.addAll(rtn2);
                }
            }

            // Root datacontrols loop last
            it = mDataControls.values().iterator();
            // Second pass over the same map, now taking only the root controls.
            while (it.hasNext()) {
                DCDataControl dc = (DCDataControl)(it.next());

                // Non-root controls were already handled in the first loop.
                if (!dc.isRoot()) {
                    continue;
                }

                List rtn2 = dc.finishSessionOptionsChange(param, value, coercionLevel, returnOnFirstErr);
                if (rtn2 != null) {
                    if (rtn == null) {
                        rtn = new ArrayList<Throwable>();
                    }
                    rtn.addAll(rtn2);
                }
            }

        } finally {
            mBindingContext.setCurrentDataControlFrame(currentFrame != null ? currentFrame.getName() : null);
            enableLockingStackLog();
        }
        return rtn;
    }
}
