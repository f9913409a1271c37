// Stands in for a node of the tree binding: one row and the node above it.
package oracle.jbo.uicli.binding;

import oracle.jbo.Row;

public class JUCtrlHierNodeBinding {
    private final JUCtrlHierNodeBinding mParent;
    private final Row mRow;

    public JUCtrlHierNodeBinding(JUCtrlHierNodeBinding parent, Row row) {
        mParent = parent;
        mRow = row;
    }

    public JUCtrlHierNodeBinding getParent() {
        return mParent;
    }

    public Row getRow() {
        return mRow;
    }
}
