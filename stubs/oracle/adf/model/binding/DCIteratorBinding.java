// Stands in for the iterator binding: a named iterator of a binding container over the rows a data
// control gives.
package oracle.adf.model.binding;

import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.NavigatableRowIterator;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewObject;

public class DCIteratorBinding {
    private final DCBindingContainer mBindingContainer;
    private final String mName;
    private RowSetIterator mRowSetIterator;
    /** The row set iterator the binding was made over, which it binds again once unbound. */
    private final RowSetIterator mMadeRowSetIterator;
    private DCDataControl mDataControl;

    public DCIteratorBinding(DCBindingContainer bindingContainer, String name, RowSetIterator rowSetIterator) {
        mBindingContainer = bindingContainer;
        mName = name;
        mRowSetIterator = mMadeRowSetIterator = rowSetIterator;
    }

    public DCBindingContainer getBindingContainer() {
        return mBindingContainer;
    }

    public String getName() {
        return mName;
    }

    public RowSetIterator getRowSetIterator() {
        if (mRowSetIterator == null)
            mRowSetIterator = mMadeRowSetIterator;
        return mRowSetIterator;
    }

    public void bindRowSetIterator(RowSetIterator rowSetIterator) {
        mRowSetIterator = rowSetIterator;
    }

    /** Binds the iterator to a row set iterator (null unbinds it); the rows are read when asked. */
    public void bindRowSetIterator(RowSetIterator rowSetIterator, boolean refresh) {
        bindRowSetIterator(rowSetIterator);
    }

    /** The data control of the binding container's page; null without one. */
    public DCDataControl getDataControl() {
        return mDataControl;
    }

    public void setDataControl(DCDataControl dataControl) {
        mDataControl = dataControl;
    }

    /** The current row of the iterator; null without rows. */
    public Row getCurrentRow() {
        return mRowSetIterator == null ? null : mRowSetIterator.getCurrentRow();
    }

    /** The rows in the iterator's range; none without a row set iterator. */
    public Row[] getAllRowsInRange() {
        return getRowSetIterator() == null ? new Row[0] : mRowSetIterator.getAllRowsInRange();
    }

    public NavigatableRowIterator getNavigatableRowIterator() {
        return mRowSetIterator;
    }

    public boolean hasRSI() {
        return mRowSetIterator != null;
    }

    public boolean isRefreshed() {
        return mRowSetIterator != null;
    }

    /** Binds the iterator when it has not been; true when it has its rows. */
    public boolean refreshIfNeeded() {
        return getRowSetIterator() != null;
    }

    /** The rows come from the row set iterator it is bound to, which runs its own query. */
    public void executeQueryIfNeeded() {
    }

    /** Whether foreign keys are merged into the keys of data change entries: they are the rows' keys here. */
    public boolean mergeFKsToDCEKeys() {
        return false;
    }

    public ViewObject getViewObject() {
        return getViewObject(true);
    }

    /** The view object of the row set the iterator is over (bound again if needed), when it has one. */
    public ViewObject getViewObject(boolean bindIfNeeded) {
        RowSetIterator rows = bindIfNeeded ? getRowSetIterator() : mRowSetIterator;
        return rows == null || rows.getRowSet() == null ? null : rows.getRowSet().getViewObject();
    }

    public String getVOName() {
        ViewObject vo = getViewObject(false);
        return vo == null ? null : vo.getName();
    }

    /** The attributes of the iterator's rows: its view object's, else the current row's. */
    public AttributeDef[] getAttributeDefs() {
        ViewObject vo = getViewObject(false);
        if (vo != null)
            return vo.getAttributeDefs();
        Row row = getCurrentRow();
        return row == null ? new AttributeDef[0] : row.getStructureDef().getAttributeDefs();
    }

    public boolean hasKeyAttributes() {
        ViewObject vo = getViewObject(false);
        return vo == null || vo.getKeyAttributeDefs().length > 0;
    }

    /** The definition name of the iterator's rows. */
    public String getIteratorDefName() {
        ViewObject vo = getViewObject(false);
        return vo == null ? null : vo.getDefFullName();
    }

    /** Definitions substituted for the iterator's: none here. */
    public String[] getIteratorSubstitutedDefNames() {
        return new String[0];
    }

    /** The iterator's definition; iterators made here have none. */
    public DCIteratorBindingDef getDef() {
        return null;
    }

    /** Runs the query of the iterator's row set again. */
    public void executeQuery() {
        if (mRowSetIterator != null)
            mRowSetIterator.getRowSet().executeQuery();
    }

    /** Makes the row at the index of the current range the current row. */
    public void setCurrentRowIndexInRange(int index) {
        if (mRowSetIterator != null)
            mRowSetIterator.setCurrentRowAtRangeIndex(index);
    }

    /** The full name of the definition of the iterator's view object. */
    public String getViewDefName() {
        ViewObject vo = getViewObject(false);
        return vo == null ? null : vo.getDefFullName();
    }

    private boolean mReleased;
    /** How often the binding has been released: control bindings made before a release are left without it. */
    private int mReleaseCount;

    public void release() {
        mReleased = true;
        mReleaseCount++;
    }

    public boolean isReleased() {
        return mReleased;
    }

    public int getReleaseCount() {
        return mReleaseCount;
    }

    /**
     * The rows of the keys, at most maxRows (all for -1), found through the row set iterator; the
     * iterator given reads them as its range and is not otherwise navigable.
     */
    public RowIterator findRowsByKeyValues(Key[] keys, int maxRows) {
        java.util.List<Row> rows = new java.util.ArrayList<Row>();
        for (int i = 0; mRowSetIterator != null && i < keys.length && (maxRows < 0 || rows.size() < maxRows); i++)
            for (Row row : mRowSetIterator.findByKey(keys[i], maxRows < 0 ? -1 : maxRows - rows.size()))
                rows.add(row);
        Row[] found = rows.toArray(new Row[0]);
        // Only the range reads and the row counts work on the iterator given back. Any other
        // method, such as next, throws UnsupportedOperationException, whereas a row iterator of
        // the library navigates its rows.
        return (RowIterator) java.lang.reflect.Proxy.newProxyInstance(RowIterator.class.getClassLoader(),
            new Class[] { RowIterator.class }, (proxy, method, args) -> {
                switch (method.getName()) {
                case "getAllRowsInRange": return found.clone();
                case "getRowCount": case "getRowCountInRange": return found.length;
                default: throw new UnsupportedOperationException(method.getName());
                }
            });
    }
}
