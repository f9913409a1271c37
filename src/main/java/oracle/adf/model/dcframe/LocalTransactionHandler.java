/*
 * Runs a frame's transaction itself. A handle starts open with the given id, or with a random UUID
 * when none is given. Commit and rollback call each data control in the collection's order and
 * then close the handle. Suspend and resume only set a flag on the handle and touch no data
 * control. A save point snapshots only the root data controls, keyed by name, and restore finds
 * each one by that name in the binding context.
 */
package oracle.adf.model.dcframe;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import oracle.adf.model.BindingContext;
import oracle.adf.model.SavepointHandle;
import oracle.adf.model.binding.DCDataControl;

/**
 * The frame's own transaction: commit and rollback go to each data control in turn and end the
 * transaction; a save point holds a snapshot of each root data control.
 */
class LocalTransactionHandler implements TransactionHandler {

    private static final class Handle implements TransactionHandle, Serializable {
        private static final long serialVersionUID = 1L;
        private final String mId;
        private boolean mOpen = true;
        private boolean mSuspended;

        Handle(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }

        public boolean isOpen() {
            return mOpen;
        }

        public boolean isSuspended() {
            return mSuspended;
        }
    }

    private static final class Savepoint implements SavepointHandle {
        private static final long serialVersionUID = 1L;
        /**
         * Insertion order is kept, so restore visits data controls in the order the save point
         * recorded them.
         */
        private final Map<String, Serializable> mSnapshots = new LinkedHashMap<String, Serializable>();
    }

    public TransactionHandle beginTransaction(String id, TransactionProperties properties) {
        return new Handle(id != null ? id : UUID.randomUUID().toString());
    }

    public void commit(TransactionHandle handle, Collection<DCDataControl> dataControls) {
        for (DCDataControl dc : dataControls) {
            dc.commitTransaction();
        }
        // The handle is closed only after every data control has committed; if one throws, the
        // handle stays open and the later controls are not called.
        end(handle);
    }

    public void rollback(TransactionHandle handle, Collection<DCDataControl> dataControls) {
        for (DCDataControl dc : dataControls) {
            dc.rollbackTransaction();
        }
        end(handle);
    }

    public void suspendTransaction(TransactionHandle handle, Collection<DCDataControl> dataControls) {
        if (handle instanceof Handle)
            ((Handle) handle).mSuspended = true;
    }

    public void resumeTransaction(TransactionHandle handle, Collection<DCDataControl> dataControls) {
        if (handle instanceof Handle)
            ((Handle) handle).mSuspended = false;
    }

    public SavepointHandle createSavepoint(TransactionHandle handle, Collection<DCDataControl> dataControls) {
        Savepoint savepoint = new Savepoint();
        for (DCDataControl dc : dataControls) {
            if (dc.isRoot())
                savepoint.mSnapshots.put(dc.getName(), dc.createSnapshot());
        }
        return savepoint;
    }

    public void restoreSavepoint(TransactionHandle handle, SavepointHandle savepoint, BindingContext bindingContext) {
        // The save point must be one this handler made, since any other kind fails the cast.
        for (Map.Entry<String, Serializable> entry : ((Savepoint) savepoint).mSnapshots.entrySet()) {
            // A name that is no longer bound to a data control in the context is skipped.
            Object dc = bindingContext.get(entry.getKey());
            if (dc instanceof DCDataControl)
                ((DCDataControl) dc).restoreSnapshot(entry.getValue());
        }
    }

    private void end(TransactionHandle handle) {
        if (handle instanceof Handle)
            ((Handle) handle).mOpen = false;
    }
}
