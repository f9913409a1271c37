package oracle.adfinternal.view.faces.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.TreeModel;

/**
 * The rows of a tree model as one flat collection: the top rows, each followed, while it is
 * expanded, by the rows below it, depth first. Row keys are the tree model's own.
 */
public class FlattenedTreeCollectionModel extends CollectionModel {
    private TreeModel mTree;
    private final List<Object> mRowKeys = new ArrayList<Object>();
    private final List<Integer> mDepths = new ArrayList<Integer>();
    /** Expanded rows, also those not shown yet because a row above them is collapsed. */
    private final Set<Object> mExpanded = new HashSet<Object>();
    /**
     * Null means the tree's own top-level rows, read again on every reset.
     */
    private final List<Object> mTopRowKeys;
    private int mRowIndex = -1;

    /** All top-level rows of the tree, collapsed. */
    public FlattenedTreeCollectionModel(TreeModel tree) {
        this(tree, null);
    }

    /** The given rows as top rows, collapsed; null for the tree's top-level rows. */
    protected FlattenedTreeCollectionModel(TreeModel tree, List<Object> topRowKeys) {
        mTree = tree;
        mTopRowKeys = topRowKeys;
        // The reset also clears expansion, so a new model starts fully collapsed with no row
        // current.
        _reset();
    }

    private void _reset() {
        mRowKeys.clear();
        mDepths.clear();
        mExpanded.clear();
        mRowIndex = -1;
        List<Object> top = mTopRowKeys != null ? mTopRowKeys : _childKeys(null);
        for (Object key : top) {
            mRowKeys.add(key);
            mDepths.add(0);
        }
    }

    /** The keys of the rows below a row, or of the top-level rows for null. */
    private List<Object> _childKeys(Object parentKey) {
        // The tree's current row is restored in finally, so listing children never moves the
        // caller's row, even when the tree throws.
        Object old = mTree.getRowKey();
        List<Object> keys = new ArrayList<Object>();
        try {
            mTree.setRowKey(parentKey);
            if (parentKey != null) {
                // A missing row or a row that is not a container has no children; the container is
                // never entered.
                if (!mTree.isRowAvailable() || !mTree.isContainer())
                    return keys;
                mTree.enterContainer();
            }
            // Rows are found by probing indexes until one is unavailable, so the tree's row count
            // is never needed.
            for (int i = 0; ; i++) {
                mTree.setRowIndex(i);
                if (!mTree.isRowAvailable())
                    break;
                keys.add(mTree.getRowKey());
            }
            // Exits only the container entered above; the top level was never entered.
            if (parentKey != null)
                mTree.exitContainer();
        } finally {
            mTree.setRowKey(old);
        }
        return keys;
    }

    /**
     * Expands or collapses the current row; gives how many rows that shows or hides. A row not
     * shown yet is marked and shows its rows once the rows above it are expanded.
     */
    public int modifyExpanded(boolean expand) {
        Object key = getRowKey();
        if (key == null)
            return 0;
        int index = mRowKeys.indexOf(key);
        if (expand) {
            // The key is marked even when the row is not shown (index -1), giving 0; its rows
            // appear once a row above it expands. Expanding twice also gives 0.
            if (!mExpanded.add(key) || index < 0)
                return 0;
            return _insertBelow(index);
        }
        // Descendants keep their marks, so expanding this row again brings back their expanded
        // rows too.
        if (!mExpanded.remove(key) || index < 0)
            return 0;
        int depth = mDepths.get(index);
        int removed = 0;
        // Every following row deeper than this one belongs to it: with depths 0,1,2,1,0,
        // collapsing the first row removes the next three.
        while (index + 1 < mRowKeys.size() && mDepths.get(index + 1) > depth) {
            mRowKeys.remove(index + 1);
            mDepths.remove(index + 1);
            removed++;
        }
        return removed;
    }

    /** Shows the rows below the row at the index, and below those that are expanded. */
    private int _insertBelow(int index) {
        int depth = mDepths.get(index);
        int at = index + 1;
        for (Object child : _childKeys(mRowKeys.get(index))) {
            mRowKeys.add(at, child);
            mDepths.add(at, depth + 1);
            at++;
            // An expanded child is opened in place, and at moves past all it inserted, so the next
            // sibling lands after them; a child with two shown rows below it moves at by 2.
            if (mExpanded.contains(child))
                at += _insertBelow(at - 1);
        }
        // Rows added at all depths: from index 3 with at ending at 7, three rows were added.
        return at - index - 1;
    }

    /** Makes current the row of a path of row keys from the top: the path itself where the tree's
     * keys are paths, else its last key. */
    public void setPath(List path) {
        setRowKey(path);
        // The tree has no row for the whole path, so its last key is tried instead.
        if (!isRowAvailable() && path != null && !path.isEmpty())
            setRowKey(path.get(path.size() - 1));
    }

    @Override
    public Object getRowKey() {
        return mTree.getRowKey();
    }

    @Override
    public void setRowKey(Object key) {
        mTree.setRowKey(key);
        mRowIndex = key == null ? -1 : mRowKeys.indexOf(key);
        // A key the tree knows but not among the shown rows, as in a collapsed branch, is marked
        // UNLISTED rather than -1, so isRowAvailable asks the tree.
        if (key != null && mRowIndex < 0)
            mRowIndex = UNLISTED;
    }

    @Override
    public int getRowIndex() {
        return mRowIndex == UNLISTED ? -1 : mRowIndex;
    }

    @Override
    public void setRowIndex(int rowIndex) {
        mRowIndex = rowIndex;
        // An out-of-range index clears the tree's row key; the index is kept, but isRowAvailable
        // reports false.
        mTree.setRowKey(rowIndex >= 0 && rowIndex < mRowKeys.size() ? mRowKeys.get(rowIndex) : null);
    }

    @Override
    public boolean isRowAvailable() {
        if (mRowIndex == UNLISTED)
            return mTree.isRowAvailable();
        return mRowIndex >= 0 && mRowIndex < mRowKeys.size() && mTree.isRowAvailable();
    }

    @Override
    public Object getRowData() {
        return isRowAvailable() ? mTree.getRowData() : null;
    }

    @Override
    public int getRowCount() {
        return mRowKeys.size();
    }

    @Override
    public Object getWrappedData() {
        return mTree;
    }

    @Override
    public void setWrappedData(Object data) {
        // Anything but a TreeModel throws ClassCastException; a new tree also drops all expansion.
        mTree = (TreeModel) data;
        _reset();
    }

    /** The shown rows' keys, in order. */
    public List<Object> getRowKeys() {
        // A read-only view, not a copy: it changes as rows expand and collapse.
        return Collections.unmodifiableList(mRowKeys);
    }

    /** The current row is set by key but is not among the shown rows. */
    private static final int UNLISTED = -2;
}
