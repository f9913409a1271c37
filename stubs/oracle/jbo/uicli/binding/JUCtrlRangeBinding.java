// Stands in for the range binding: a control binding over the rows in range of an iterator
// binding, with the attributes it shows (all of the rows' attributes when it names none).
package oracle.jbo.uicli.binding;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.LocaleContext;
import oracle.jbo.server.ApplicationModuleImpl;

public class JUCtrlRangeBinding extends JUCtrlValueBinding {
    /** Change types of data change entries. */
    public static final int INSERT_BEFORE = 1;
    public static final int INSERT_AFTER = 2;

    /** Set by internalGet when it resolved the key itself. */
    protected boolean mInternalGet_KeyResolved;

    private String[] mRangeAttrNames;
    private AttributeDef[] mAttrDefs;

    public JUCtrlRangeBinding() {
    }

    public JUCtrlRangeBinding(Object control, DCIteratorBinding iterBinding, String[] attrNames) {
        super(control, iterBinding, attrNames);
        mRangeAttrNames = attrNames;
    }

    @Override
    public JUIteratorBinding getIteratorBinding() {
        return (JUIteratorBinding) super.getIteratorBinding();
    }

    public void setAttributeNames(String[] attrNames) {
        mRangeAttrNames = attrNames;
        mAttrDefs = null;
    }

    public void setAttributes(AttributeDef[] attrs) {
        mAttrDefs = attrs;
    }

    protected void clearAttrDefs() {
        mAttrDefs = null;
    }

    /** The attributes shown: those named, else all the iterator's. */
    public AttributeDef[] getAttributeDefs() {
        if (mAttrDefs == null && getIteratorBinding() != null) {
            AttributeDef[] all = getIteratorBinding().getAttributeDefs();
            if (mRangeAttrNames == null) {
                mAttrDefs = all;
            } else {
                mAttrDefs = new AttributeDef[mRangeAttrNames.length];
                for (int i = 0; i < mRangeAttrNames.length; i++)
                    mAttrDefs[i] = lookupAttributeDefByColumnName(this, all, mRangeAttrNames[i]);
            }
        }
        return mAttrDefs;
    }

    public AttributeDef lookupAttributeDef(String name) {
        AttributeDef[] defs = getAttributeDefs();
        for (int i = 0; defs != null && i < defs.length; i++) {
            if (defs[i] != null && defs[i].getName().equals(name))
                return defs[i];
        }
        return null;
    }

    /** The attribute whose name or column is the one given. */
    public static AttributeDef lookupAttributeDefByColumnName(JUCtrlValueBinding binding, AttributeDef[] defs,
                                                              String name) {
        for (int i = 0; defs != null && i < defs.length; i++) {
            if (name.equals(defs[i].getName()) || name.equals(defs[i].getColumnName()))
                return defs[i];
        }
        return null;
    }

    /** The attribute's label and format, in the binding container's locale. */
    public Map getAttributeHintsMap(AttributeDef attrDef) {
        Map<String, Object> hints = new HashMap<String, Object>();
        hints.put("label", attrDef.getUIHelper().getLabel(getLocaleContext()));
        hints.put("format", attrDef.getUIHelper().getFormat(getLocaleContext()));
        return hints;
    }

    /** The hints of the attributes shown, by attribute name. */
    public Map getHints() {
        Map<String, Object> hints = new HashMap<String, Object>();
        AttributeDef[] defs = getAttributeDefs();
        for (int i = 0; defs != null && i < defs.length; i++)
            hints.put(defs[i].getName(), getAttributeHintsMap(defs[i]));
        return hints;
    }

    public LocaleContext getLocaleContext() {
        DCBindingContainer container = getBindingContainer();
        return container == null ? null : container.getLocaleContext();
    }

    /** The application module of the binding's data control, when it has one. */
    public ApplicationModuleImpl getApplicationModule() {
        DCIteratorBinding iter = getIteratorBinding();
        return iter == null || iter.getDataControl() == null ? null :
               (ApplicationModuleImpl) iter.getDataControl().getApplicationModule();
    }

    /** Whether changes reach the binding by push or poll events. */
    public boolean isPushOrPollDataChangeEvents() {
        return getDataChangeEventPolicy() == oracle.adf.model.DataControl.DataChangeEventPolicy.PUSH;
    }
}
