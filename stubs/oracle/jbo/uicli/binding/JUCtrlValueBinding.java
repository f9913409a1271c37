// Stands in for the value binding: attributes of the current row of an iterator binding, shown by
// a control, with the error of the last update and the definition it was made from.
package oracle.jbo.uicli.binding;

import oracle.adf.model.DataControl;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBindingDef;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.Row;

public class JUCtrlValueBinding {
    private final Object mControl;
    private final DCIteratorBinding mIteratorBinding;
    /** The iterator's releases when the binding was made; a later release leaves the binding without it. */
    private final int mIteratorReleaseCount;
    private final String[] mAttributeNames;
    private DCControlBindingDef mDef;
    private JboException mError;

    public JUCtrlValueBinding() {
        this(null, null, null);
    }

    public JUCtrlValueBinding(Object control, DCIteratorBinding iteratorBinding, String[] attributeNames) {
        mControl = control;
        mIteratorBinding = iteratorBinding;
        mIteratorReleaseCount = iteratorBinding == null ? 0 : iteratorBinding.getReleaseCount();
        mAttributeNames = attributeNames == null ? new String[0] : attributeNames.clone();
    }

    public Object getControl() {
        return mControl;
    }

    /** The iterator the binding was made over; none once that iterator has been released since. */
    public DCIteratorBinding getIteratorBinding() {
        return mIteratorBinding == null || mIteratorBinding.getReleaseCount() != mIteratorReleaseCount ? null :
               mIteratorBinding;
    }

    public String[] getAttributeNames() {
        return mAttributeNames.clone();
    }

    public String getName() {
        return mDef != null ? mDef.getName() : mAttributeNames.length > 0 ? mAttributeNames[0] : null;
    }

    public DCBindingContainer getBindingContainer() {
        return mIteratorBinding == null ? null : mIteratorBinding.getBindingContainer();
    }

    public String getFullName() {
        DCBindingContainer container = getBindingContainer();
        return container == null ? getName() : container.getFullName() + "." + getName();
    }

    protected DCControlBindingDef getDef() {
        return mDef;
    }

    protected void setDef(DCControlBindingDef def) {
        mDef = def;
    }

    /** Hands a new binding its definition, as the binding container that makes it does. */
    public void initDef(DCControlBindingDef def) {
        setDef(def);
    }

    public Row getCurrentRow() {
        return mIteratorBinding == null ? null : mIteratorBinding.getCurrentRow();
    }

    public AttributeDef getAttributeDef() {
        Row row = getCurrentRow();
        return row == null || mAttributeNames.length == 0 ? null :
               row.getStructureDef().findAttributeDef(mAttributeNames[0]);
    }

    public Object getAttributeValue() {
        Row row = getCurrentRow();
        return row == null || mAttributeNames.length == 0 ? null : row.getAttribute(mAttributeNames[0]);
    }

    /** Sets the attribute of the current row; a failure is kept as the binding's error. */
    public void setAttributeValue(Object value) {
        mError = null;
        Row row = getCurrentRow();
        if (row == null) {
            mError = new JboException("No current row for " + getName());
            return;
        }
        try {
            row.setAttribute(mAttributeNames[0], value);
        } catch (JboException e) {
            mError = e;
        } catch (RuntimeException e) {
            mError = new JboException(e);
        }
    }

    public Object getInputValue() {
        return getAttributeValue();
    }

    public void setInputValue(Object value) {
        setAttributeValue(value);
    }

    /** Whether the value differs from the one shown. */
    public boolean processNewInputValue(Object value) {
        Object current = getInputValue();
        return value == null ? current != null : !value.equals(current);
    }

    /** The problem with a new value, or null; the row's own rules check it when it is set. */
    public Object validateInputValue(Object value) {
        return null;
    }

    public JboException getError() {
        return mError;
    }

    protected void reportException(Exception e) {
        mError = e instanceof JboException ? (JboException) e : new JboException(e);
    }

    /** A property by name, as EL reads it off the binding. */
    protected Object internalGet(String name) {
        if ("inputValue".equals(name))
            return getInputValue();
        if ("attributeValue".equals(name))
            return getAttributeValue();
        if ("name".equals(name))
            return getName();
        return null;
    }

    public void release(int flags) {
        mError = null;
        mReleased = true;
    }

    private boolean mReleased;

    public boolean isReleased() {
        return mReleased;
    }

    /** How changes reach the binding: its definition's DataChangeEventPolicy, else none. */
    public DataControl.DataChangeEventPolicy getDataChangeEventPolicy() {
        Object policy = mDef == null ? null : mDef.getRawPropertyValue("DataChangeEventPolicy");
        return policy == null ? DataControl.DataChangeEventPolicy.NONE :
               DataControl.DataChangeEventPolicy.valueOf(policy.toString().toUpperCase());
    }

    /** Active data events: none are pushed in this runtime, so the last event id stays -1. */
    public int startEvents(int maxEvents) {
        return getLastEventId();
    }

    public void stopEvents() {
    }

    public int getLastEventId() {
        return -1;
    }

    private boolean mAutoSync = true;

    /** Whether the binding follows its iterator's currency on its own. */
    boolean isAutoSyncEnabled() {
        return mAutoSync;
    }

    void setAutoSyncEnabled(boolean autoSync) {
        mAutoSync = autoSync;
    }

    /** The locale of the binding container's page; the default locale without one. */
    public LocaleContext getLocaleContext() {
        DCBindingContainer bc = getBindingContainer();
        return bc == null ? new oracle.jbo.common.DefLocaleContext(java.util.Locale.getDefault()) : bc.getLocaleContext();
    }

    /** The definitions of the bound attributes in the current row's structure. */
    public AttributeDef[] getAttributeDefs() {
        Row row = getCurrentRow();
        AttributeDef[] defs = new AttributeDef[mAttributeNames.length];
        for (int i = 0; row != null && i < defs.length; i++)
            defs[i] = row.getStructureDef().lookupAttributeDef(mAttributeNames[i]);
        return defs;
    }

    /** The values as one label, separated by spaces (nulls left out). */
    public static String getMergedAttributeValues(java.util.List values) {
        StringBuilder label = new StringBuilder();
        for (Object value : values) {
            if (value == null)
                continue;
            if (label.length() > 0)
                label.append(' ');
            label.append(value);
        }
        return label.toString();
    }

    /** Sets the attributes of the row; with handleException a failure becomes the binding's error. */
    public void setAttributeValuesInRow(Row row, AttributeDef[] defs, Object[] values, boolean handleException) {
        mError = null;
        try {
            for (int i = 0; i < defs.length; i++)
                row.setAttribute(defs[i].getName(), values[i]);
        } catch (RuntimeException e) {
            if (!handleException)
                throw e;
            mError = e instanceof JboException ? (JboException) e : new JboException(e);
        }
    }
}
