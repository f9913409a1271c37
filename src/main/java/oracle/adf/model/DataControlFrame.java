package oracle.adf.model;

import java.io.Serializable;

import java.util.Collection;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.dcframe.TransactionProperties;

/**
 * A frame of data controls that share one transaction: the data controls and binding containers
 * it holds, its transaction and its snapshots.
 */
public interface DataControlFrame {

    String getName();

    Collection<DCDataControl> datacontrols();

    DCDataControl findDataControl(String dcName);

    void beginTransaction(TransactionProperties properties);

    void commit();

    void rollback();

    void suspendTransaction();

    /**
     * Pairs with suspendTransaction.
     */
    void resumeTransaction();

    String getOpenTransactionName();

    boolean isTransactionOpen();

    boolean isTransactionDirty();

    /**
     * The handle returned is what restoreSnapshot and removeSnapshot take back.
     */
    Serializable createSnapshot();

    void restoreSnapshot(Serializable handle);

    void removeSnapshot(Serializable handle);

    DCBindingContainer getBindingContainer(Object key);

    /**
     * Removes the container under the same key getBindingContainer finds it by.
     */
    DCBindingContainer removeBindingContainer(Object key);

    Collection<DCBindingContainer> getBindingContainers();

    void release();
}
