// Stands in for the adapter data control: a data control over the object an adapter made (a bean
// data control, a web service), from its definition. It keeps no transaction of its own.
package oracle.adf.model.adapter;

import java.io.Serializable;

import oracle.adf.model.binding.DCDataControl;

public class AdapterDCService extends DCDataControl {
    private final String mDef;
    private final Object mAdaptedDC;
    private final AbstractDefinition mDCDefinition;

    public AdapterDCService(String name, String def, Object dcInstance, AbstractDefinition dcDef) {
        super(name);
        mDef = def;
        mAdaptedDC = dcInstance;
        mDCDefinition = dcDef;
    }

    /** The data control the adapter made. */
    public Object getAdaptedDC() {
        return mAdaptedDC;
    }

    public String getDef() {
        return mDef;
    }

    public AbstractDefinition getDCDefinition() {
        return mDCDefinition;
    }

    public Object getDataProvider() {
        return mAdaptedDC;
    }

    public boolean isTransactionDirty() {
        return false;
    }

    public void commitTransaction() {
    }

    public void rollbackTransaction() {
    }

    public Serializable createSnapshot() {
        return null;
    }

    public void restoreSnapshot(Serializable snapshot) {
    }
}
