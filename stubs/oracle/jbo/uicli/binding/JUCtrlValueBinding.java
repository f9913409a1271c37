// Stands in for the value binding: attributes of the current row of an iterator binding, shown by
// a control.
package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.Row;

public class JUCtrlValueBinding {
    private final Object mControl;
    private final DCIteratorBinding mIteratorBinding;
    private final String[] mAttributeNames;

    public JUCtrlValueBinding(Object control, DCIteratorBinding iteratorBinding, String[] attributeNames) {
        mControl = control;
        mIteratorBinding = iteratorBinding;
        mAttributeNames = attributeNames == null ? new String[0] : attributeNames.clone();
    }

    public Object getControl() {
        return mControl;
    }

    public DCIteratorBinding getIteratorBinding() {
        return mIteratorBinding;
    }

    public String[] getAttributeNames() {
        return mAttributeNames.clone();
    }

    public Row getCurrentRow() {
        return mIteratorBinding == null ? null : mIteratorBinding.getCurrentRow();
    }
}
