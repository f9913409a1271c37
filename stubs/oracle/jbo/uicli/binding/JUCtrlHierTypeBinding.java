// Stands in for a type binding of a tree binding (a node definition): the structure definition its
// rows are of, the attributes a node shows, the accessors its children come through, and the
// discriminator that tells apart types of one structure. It is set up from a map of properties
// (Name, DefName, AttrNames, Accessors, DiscrName, DiscrValue, IncludeSubtypes, RangeSize, ...).
package oracle.jbo.uicli.binding;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.Row;

public class JUCtrlHierTypeBinding implements Cloneable {
    /** The discriminator of type bindings told apart by the accessor they are reached through. */
    public static final String PNAME_DiscrAccessorName = "__AccessorName__";

    private Map<String, Object> mProperties = new HashMap<String, Object>();
    private JUCtrlHierTypeBinding[] mAccessorTypeBindings;
    private String[] mAccessorLabels;
    private String mNodeString;
    private String mActionType;
    private boolean mEditable = true;

    public JUCtrlHierTypeBinding() {
    }

    public void init(HashMap values) {
        mProperties.putAll(values);
    }

    /** The discriminator value of an accessor's type under the parent structure. */
    public static String createAccessorDiscrColumnValue(String parentStructureDef, String accessor) {
        return parentStructureDef + "." + accessor;
    }

    /** Makes the type binding the one of an accessor's folder: its node string, label and range size. */
    public static void configureAccessorTypeBinding(JUCtrlHierTypeBinding typeBinding, String accessorName,
                                                    String accessorLabel, int rangeSize) {
        typeBinding.setNodeString(accessorName);
        typeBinding.mProperties.put("Label", accessorLabel);
        typeBinding.mProperties.put("RangeSize", rangeSize);
    }

    public JUCtrlHierTypeBinding cloneType() {
        try {
            JUCtrlHierTypeBinding clone = (JUCtrlHierTypeBinding) super.clone();
            clone.mProperties = new HashMap<String, Object>(mProperties);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getName() {
        return (String) mProperties.get("Name");
    }

    public void setName(String name) {
        mProperties.put("Name", name);
    }

    public String getStructureDefName() {
        return (String) mProperties.get("DefName");
    }

    public String[] getAttrNames() {
        return (String[]) mProperties.get("AttrNames");
    }

    public String[] getAccessorNames() {
        String[] names = (String[]) mProperties.get("Accessors");
        return names == null ? new String[0] : names;
    }

    public void addAccessor(String accessorName, String label) {
        String[] names = getAccessorNames();
        String[] more = new String[names.length + 1];
        System.arraycopy(names, 0, more, 0, names.length);
        more[names.length] = accessorName;
        mProperties.put("Accessors", more);
    }

    public String[] getAccessorLabels() {
        return mAccessorLabels;
    }

    public JUCtrlHierTypeBinding[] getAccessorTypeBindings() {
        return mAccessorTypeBindings;
    }

    public void setAccessorTypeBindings(JUCtrlHierTypeBinding[] typeBindings) {
        mAccessorTypeBindings = typeBindings;
    }

    /** The range size the type sets, or -2 when it sets none. */
    public int getRangeSizeRawValue() {
        Object size = mProperties.get("RangeSize");
        return size == null ? -2 : Integer.parseInt(size.toString());
    }

    public String getDiscrColumnName() {
        return (String) mProperties.get("DiscrName");
    }

    public Object getDiscrColumnValue() {
        return mProperties.get("DiscrValue");
    }

    public boolean isDiscrColumnType() {
        return getDiscrColumnName() != null;
    }

    public boolean checkDiscrColumnValue(String value) {
        Object discr = getDiscrColumnValue();
        return discr == null ? value == null : discr.toString().equals(value);
    }

    /** Whether the row's discriminator attribute holds this type's value. */
    public boolean matchRowDiscrColumn(Row row) {
        Object value = row.getAttribute(getDiscrColumnName());
        return checkDiscrColumnValue(value == null ? null : value.toString());
    }

    /** Whether the row is of this type: its discriminator matches, or it is a subtype of it when included. */
    public boolean isPolymorphicForRow(String columnName, Row row) {
        return matchRowDiscrColumn(row) ||
               (isIncludeSubtypes() && getStructureDefName() != null &&
                getStructureDefName().equals(row.getStructureDef().getDefFullName()));
    }

    public boolean isIncludeSubtypes() {
        return Boolean.TRUE.equals(mProperties.get("IncludeSubtypes"));
    }

    /** Whether the view object type, or one of the definitions substituted for it, is this type's. */
    public boolean matchViewObjectTypeWithSubs(String voType, String[] substitutedDefNames) {
        String defName = getStructureDefName();
        if (defName.equals(voType))
            return true;
        for (int i = 0; substitutedDefNames != null && i < substitutedDefNames.length; i++) {
            if (defName.equals(substitutedDefNames[i]))
                return true;
        }
        return false;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    public void setNodeString(String nodeString) {
        mNodeString = nodeString;
    }

    public void setActionType(String actionType) {
        mActionType = actionType;
    }

    public Object getRawPropertyValue(String name) {
        return mProperties.get(name);
    }

    public void setRawPropertyValue(String name, Object value) {
        mProperties.put(name, value);
    }

    public void setProperty(String name, Object value) {
        mProperties.put(name, value);
    }
}
