// Stands in for a node of the tree binding: one row, the type binding it is shown by, and its
// children, made on first demand: the rows in range of the tree's iterator for the root (read
// again once the iterator's query has run again and so holds other rows), else the rows each
// accessor of the node's type gives from the node's row. A child's type is the one the
// tree finds for its row.
package oracle.jbo.uicli.binding;

import java.util.ArrayList;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.ViewObject;

public class JUCtrlHierNodeBinding extends JUCtrlValueBinding {
    private final JUCtrlHierBinding mBinding;
    private final JUCtrlHierNodeBinding mParent;
    private final Row mRow;
    private String mAccessorName;
    JUCtrlHierTypeBinding mTypeBinding;
    ArrayList mChildren;
    Key mRowKey;
    Object mNodeValue;
    private boolean mAccessorFolder;
    private boolean mReleased;
    /** The root's rows as last read from its iterator. */
    private Row[] mRootRows;

    public JUCtrlHierNodeBinding(JUCtrlHierNodeBinding parent, Row row) {
        this(null, parent, null, null, row, false);
    }

    public JUCtrlHierNodeBinding(JUCtrlHierBinding binding, JUCtrlHierNodeBinding parent, JUIteratorBinding iterBinding,
                                 JUCtrlHierTypeBinding typeBinding, Row row, boolean expandable) {
        this(binding, parent, iterBinding, typeBinding, row, null);
    }

    private JUCtrlHierNodeBinding(JUCtrlHierBinding binding, JUCtrlHierNodeBinding parent,
                                  JUIteratorBinding iterBinding, JUCtrlHierTypeBinding typeBinding, Row row,
                                  String accessorName) {
        super(null, iterBinding, typeBinding == null ? null : typeBinding.getAttrNames());
        mBinding = binding;
        mParent = parent;
        mRow = row;
        mTypeBinding = typeBinding;
        mAccessorName = accessorName;
        mNodeValue = row;
    }

    public JUCtrlHierNodeBinding getParent() {
        return mParent;
    }

    public Row getRow() {
        return mRow;
    }

    @Override
    public Row getCurrentRow() {
        return mRow;
    }

    public Key getRowKey() {
        if (mRowKey == null && mRow != null)
            mRowKey = mRow.getKey();
        return mRowKey;
    }

    public JUCtrlHierTypeBinding getHierTypeBinding() {
        return mTypeBinding;
    }

    /** The accessor of the parent's row this node's row came through; null at the top. */
    public String getAccessorName() {
        return mAccessorName;
    }

    public void setAccessorFolderNode(boolean folder) {
        mAccessorFolder = folder;
    }

    /** The children made so far, or null. */
    public ArrayList internalGetChildren() {
        return mChildren;
    }

    public ArrayList getChildren() {
        if (mRow == null && mChildren != null && getIteratorBinding() != null
            && !java.util.Arrays.equals(mRootRows, getIteratorBinding().getAllRowsInRange()))
            mChildren = null;
        if (mChildren == null) {
            mChildren = new ArrayList();
            if (mRow == null) {
                mRootRows = getIteratorBinding() == null ? new Row[0] : getIteratorBinding().getAllRowsInRange();
                convertRowsToNodes(mRootRows);
            } else if (mTypeBinding != null) {
                for (String accessor : mTypeBinding.getAccessorNames())
                    mChildren.addAll(getChildren(accessor));
            }
        }
        return mChildren;
    }

    /** The nodes of the rows the accessor of this node's row gives. */
    public ArrayList getChildren(String accessorName) {
        ArrayList nodes = new ArrayList();
        Object value = mRow == null ? null : mRow.getAttribute(accessorName);
        Row[] rows = value instanceof RowIterator ? ((RowIterator) value).getAllRowsInRange() :
                     value instanceof Row ? new Row[] { (Row) value } : new Row[0];
        for (Row row : rows)
            nodes.add(newChild(typeFor(accessorName, row), row, accessorName));
        return nodes;
    }

    /** A child node, made by the tree binding (whose subclasses make their own kind of node). */
    private JUCtrlHierNodeBinding newChild(JUCtrlHierTypeBinding type, Row row, String accessorName) {
        if (mBinding == null)
            return new JUCtrlHierNodeBinding(null, this, null, type, row, accessorName);
        JUCtrlHierNodeBinding child = mBinding.createNodeBinding(this, null, type, row, true);
        child.mAccessorName = accessorName;
        return child;
    }

    private JUCtrlHierTypeBinding typeFor(String accessorName, Row row) {
        return mBinding == null ? null : mBinding.lookupTypeBindingForRow(null, null, null, row);
    }

    /** Adds nodes of the rows at the end of the children. */
    public void convertRowsToNodes(Row[] rows) {
        if (mChildren == null)
            mChildren = new ArrayList();
        for (Row row : rows)
            mChildren.add(newChild(typeFor(null, row), row, null));
    }

    public void updateValuesFromRows(Row[] rows, boolean clear) {
        myUpdateValuesFromRows(rows, clear);
    }

    /** Drops the children (when clearing) and makes nodes of the rows given. */
    public void myUpdateValuesFromRows(Row[] rows, boolean clear) {
        if (clear)
            mChildren = null;
        if (rows != null)
            convertRowsToNodes(rows);
    }

    public JUCtrlHierNodeBinding findChildNode(Key key) {
        for (Object child : getChildren()) {
            if (key.equals(((JUCtrlHierNodeBinding) child).getRowKey()))
                return (JUCtrlHierNodeBinding) child;
        }
        return null;
    }

    /** The keys of the rows from the top of the tree down to this node. */
    public ArrayList getKeyPath() {
        ArrayList path = mParent == null ? new ArrayList() : mParent.getKeyPath();
        if (getRowKey() != null)
            path.add(getRowKey());
        return path;
    }

    /** The iterator of the rows this node's children are: the tree's for the root. */
    public oracle.adf.model.binding.DCIteratorBinding getChildIteratorBinding() {
        return mRow == null ? getIteratorBinding() : null;
    }

    public ViewObject getViewObject() {
        return getIteratorBinding() == null ? null : getIteratorBinding().getViewObject();
    }

    public AttributeDef lookupAttributeDef(String name) {
        return mRow == null ? null : mRow.getStructureDef().lookupAttributeDef(name);
    }

    public java.util.Map getAttributeHintsMap(AttributeDef attrDef) {
        return mBinding.getAttributeHintsMap(attrDef);
    }

    public void setAttributes(AttributeDef[] attrs) {
    }

    public void setAttributeNames(String[] attrNames) {
    }

    public boolean isReleased() {
        return mReleased;
    }

    public void release() {
        mReleased = true;
        mChildren = null;
    }

    void dumpDuplicateNodeWithKey(ADFLogger logger, Key key) {
        logger.finest("Duplicate node with key " + key + " under " + mRowKey);
    }

    void dumpNodeKeys(ADFLogger logger, String indent, boolean recurse, boolean all) {
        logger.finest(indent + mRowKey);
        if (recurse && mChildren != null) {
            for (Object child : mChildren)
                ((JUCtrlHierNodeBinding) child).dumpNodeKeys(logger, indent + "  ", recurse, all);
        }
    }
}
