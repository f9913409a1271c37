// Stands in for the data control base: the bridge from bindings to one business service, with
// the frame it lives in (which begins and ends its requests), its parent data control, its request
// and its transaction.
package oracle.adf.model.binding;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import oracle.adf.model.DataControl;
import oracle.adf.model.ManagedDataControl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.SessionContext;

public abstract class DCDataControl implements DataControl, ManagedDataControl {
    private final String mName;
    private String mAppDefName;
    private DCDataControl mParent;
    private String mFrameName;
    private SessionContext mSessionContext;
    private boolean mInRequest;
    private boolean mPartialUpdate;

    protected DCDataControl(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /** The name of the application definition (data bindings) the data control was made from. */
    public String getAppDefName() {
        return mAppDefName;
    }

    public void setAppDefName(String appDefName) {
        mAppDefName = appDefName;
    }

    public DCDataControl getParent() {
        return mParent;
    }

    public void setParent(DCDataControl parent) {
        mParent = parent;
    }

    /** A data control without a parent is a root: it holds the transaction. */
    public boolean isRoot() {
        return mParent == null;
    }

    public String getDataControlFrameName() {
        return mFrameName;
    }

    public void setDataControlFrameName(String frameName) {
        mFrameName = frameName;
    }

    public SessionContext getSessionContext() {
        return mSessionContext;
    }

    public void setSessionContext(SessionContext sessionContext) {
        mSessionContext = sessionContext;
    }

    public boolean isInRequest() {
        return mInRequest;
    }

    public void beginRequest(HashMap requestCtx) {
        mInRequest = true;
    }

    public void endRequest(HashMap requestCtx) {
        mInRequest = false;
    }

    /** While set, updates are partial: validation of the whole row waits for a full update. */
    public void setPartialUpdate(boolean partialUpdate) {
        mPartialUpdate = partialUpdate;
    }

    public boolean isPartialUpdate() {
        return mPartialUpdate;
    }

    /** The business service the data control gives the bindings. */
    public abstract Object getDataProvider();

    /** The application module of a business components data control; others have none. */
    public ApplicationModule getApplicationModule() {
        return null;
    }

    public abstract boolean isTransactionDirty();

    public abstract void commitTransaction();

    public abstract void rollbackTransaction();

    /** The state of the data control, to be restored later; null when it keeps none. */
    public abstract Serializable createSnapshot();

    public abstract void restoreSnapshot(Serializable snapshot);

    public void removeSnapshot(Serializable snapshot) {
    }

    /** Session option changes a data control objects to; none by default. */
    public List<Throwable> checkSessionOptionsChange(String param, Object value, int coercionLevel,
                                                     boolean returnOnFirstErr) {
        return null;
    }

    public List<Throwable> finishSessionOptionsChange(String param, Object value, int coercionLevel,
                                                      boolean returnOnFirstErr) {
        return null;
    }

    /** Ends the data control's use: it leaves its request and frame. */
    public void release() {
        mInRequest = false;
        mFrameName = null;
    }

    /** Brings the data control's data up to date before a read (the caller names itself); a data control here is always so. */
    public void sync(String caller) {
    }
}
