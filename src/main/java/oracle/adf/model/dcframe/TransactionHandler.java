/*
 * Runs a frame's transaction over the data controls taking part in it: beginTransaction yields the
 * handle that every other call takes back, and a save point is made from the collection of data
 * controls but restored with a binding context instead.
 */
package oracle.adf.model.dcframe;

import java.util.Collection;

import oracle.adf.model.BindingContext;
import oracle.adf.model.SavepointHandle;
import oracle.adf.model.binding.DCDataControl;

/**
 * Runs a frame's transaction over the data controls that take part in it.
 */
interface TransactionHandler {
    TransactionHandle beginTransaction(String id, TransactionProperties properties);

    void commit(TransactionHandle handle, Collection<DCDataControl> dataControls);

    void rollback(TransactionHandle handle, Collection<DCDataControl> dataControls);

    void suspendTransaction(TransactionHandle handle, Collection<DCDataControl> dataControls);

    void resumeTransaction(TransactionHandle handle, Collection<DCDataControl> dataControls);

    SavepointHandle createSavepoint(TransactionHandle handle, Collection<DCDataControl> dataControls);

    void restoreSavepoint(TransactionHandle handle, SavepointHandle savepoint, BindingContext bindingContext);
}
