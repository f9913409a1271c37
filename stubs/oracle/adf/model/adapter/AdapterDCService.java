// Stands in for the adapter data control: a data control over the object an adapter made (a bean
// data control, a web service), from its definition. It keeps no transaction of its own.
package oracle.adf.model.adapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.generic.AccessorDefImpl;
import oracle.jbo.AttributeDef;
import oracle.jbo.StructureDef;
import oracle.jbo.server.ViewDefImpl;

public class AdapterDCService extends DCDataControl {
    private final String mDef;
    private final Object mAdaptedDC;
    private final AbstractDefinition mDCDefinition;
    private final Map<String, ViewDefImpl> mViewDefs = new HashMap<String, ViewDefImpl>();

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

    /** The view definition of a collection accessor of the data control's structure, made once. */
    public ViewDefImpl findViewDef(String accessorName) {
        ViewDefImpl vd = mViewDefs.get(accessorName);
        if (vd == null) {
            AccessorDef accessor = (AccessorDef) mDCDefinition.getStructure().getAccessorDefinitions().find(accessorName);
            if (accessor == null)
                return null;
            StructureDef sd = new AccessorDefImpl(accessor);
            vd = createViewDef(sd.getFullName(), sd.getName(), sd, null, 0);
            mViewDefs.put(accessorName, vd);
        }
        return vd;
    }

    /** A view definition over the structure; the kind and foreign key attributes are not used here. */
    protected ViewDefImpl createViewDef(String strDefFullName, String vdName, StructureDef sd,
                                        AttributeDef[] fkAttrs, int vdKind) {
        ViewDefImpl vd = new ViewDefImpl(vdName);
        vd.setFullName(strDefFullName);
        return vd;
    }
}
