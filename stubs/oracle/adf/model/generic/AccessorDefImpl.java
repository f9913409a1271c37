// Stands in for the run-time structure of an adapter's collection accessor: its name, the full
// name of its rows' structure and the properties the adapter gave it. Its attributes are not
// carried over.
package oracle.adf.model.generic;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.jbo.AttributeDef;
import oracle.jbo.StructureDef;

public class AccessorDefImpl implements StructureDef {
    private final AccessorDef mAccessor;

    public AccessorDefImpl(AccessorDef accessor) {
        mAccessor = accessor;
    }

    /** The accessor's properties, put into the given map (a new one when null). */
    public Map getAllProperties(Map props, Object locale) {
        Map all = props == null ? new HashMap() : props;
        all.putAll(mAccessor.getProperties());
        return all;
    }

    public String getName() {
        return mAccessor.getName();
    }

    public String getFullName() {
        return mAccessor.getStructure().getFullName();
    }

    public String getDefName() {
        return getName();
    }

    public String getDefFullName() {
        return getFullName();
    }

    public AttributeDef[] getAttributeDefs() {
        return new AttributeDef[0];
    }

    public int getAttributeCount() {
        return 0;
    }

    public int getAttributeIndexOf(String name) {
        return -1;
    }

    public AttributeDef findAttributeDef(String name) {
        return null;
    }

    public AttributeDef lookupAttributeDef(String name) {
        return null;
    }

    public AttributeDef getAttributeDef(int index) {
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    public Object getProperty(String hintName) {
        return mAccessor.getProperty(hintName);
    }

    public Object refreshProperty(String hintName) {
        return getProperty(hintName);
    }

    public Hashtable getProperties() {
        return new Hashtable(mAccessor.getProperties());
    }
}
