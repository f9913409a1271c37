// Stands in for the iterator binding: a named iterator of a binding container over the rows a data
// control gives.
package oracle.adf.model.binding;

import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;

public class DCIteratorBinding {
    private final DCBindingContainer mBindingContainer;
    private final String mName;
    private RowSetIterator mRowSetIterator;
    private DCDataControl mDataControl;

    public DCIteratorBinding(DCBindingContainer bindingContainer, String name, RowSetIterator rowSetIterator) {
        mBindingContainer = bindingContainer;
        mName = name;
        mRowSetIterator = rowSetIterator;
    }

    public DCBindingContainer getBindingContainer() {
        return mBindingContainer;
    }

    public String getName() {
        return mName;
    }

    public RowSetIterator getRowSetIterator() {
        return mRowSetIterator;
    }

    public void bindRowSetIterator(RowSetIterator rowSetIterator) {
        mRowSetIterator = rowSetIterator;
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
}
