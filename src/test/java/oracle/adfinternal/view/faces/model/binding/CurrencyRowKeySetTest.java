/*
 * Tests CurrencyRowKeySet, a row-key set that reports the row iterator's current row until keys
 * are added to it explicitly. The first test uses dynamic proxies for Row and RowIterator, and a
 * mutable field stands in for the current row read on each call. The second test loads a page
 * definition and checks that a tree binding's selection shows, and can move, the departments
 * iterator's current row.
 */
package oracle.adfinternal.view.faces.model.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;

import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;

import org.junit.jupiter.api.Test;

class CurrencyRowKeySetTest {

    /**
     * Read by the iterator proxy at call time, so changing it changes what the set reports.
     */
    private Row mCurrent;

    private Row row(Object id) {
        // Only getKey answers; it returns a one-part Key holding the id, and every other Row
        // method returns null.
        return (Row) Proxy.newProxyInstance(Row.class.getClassLoader(), new Class<?>[] { Row.class },
            (p, m, a) -> m.getName().equals("getKey") ? new Key(new Object[] { id }) : null);
    }

    @Test
    void selectionFollowsTheCurrentRowUntilAKeyIsAdded() {
        RowIterator rows = (RowIterator) Proxy.newProxyInstance(RowIterator.class.getClassLoader(),
            new Class<?>[] { RowIterator.class }, (p, m, a) -> m.getName().equals("getCurrentRow") ? mCurrent : null);
        // createKey turns a key into "key" plus its first value, so the current row with id 10 is
        // seen as "key10".
        CurrencyRowKeySet set = new CurrencyRowKeySet() {
            protected RowIterator getRowIterator() { return rows; }
            protected Object createKey(Key k) { return "key" + k.getKeyValues()[0]; }
        };
        // With no current row the set is empty.
        assertEquals(0, set.size());
        assertTrue(!set.iterator().hasNext());

        mCurrent = row(10);
        assertEquals(1, set.size());
        assertEquals("key10", set.iterator().next());
        mCurrent = row(20);
        assertEquals("key20", set.iterator().next(), "a new current row gives a new key");

        // Once a key is added explicitly, the set stops following the current row, so row 30 does
        // not show until reset.
        set.add("chosen");
        mCurrent = row(30);
        assertEquals("chosen", set.iterator().next());
        set.reset();
        assertEquals("key30", set.iterator().next());
        // The clone keeps the followed current-row key.
        assertTrue(set.clone().contains("key30"));
    }

    @Test
    void tableOverTheTreeBindingShowsAndSetsTheIteratorsCurrentRow() {
        // The page definition is loaded from the test class path, and the Departments tree binding
        // is found in its container.
        DCBindingContainer bc = BindingContext.load(getClass().getClassLoader()).findBindingContainer("flow_customerPageDef");
        FacesCtrlHierBinding.FacesModel model =
            (FacesCtrlHierBinding.FacesModel) ((FacesCtrlHierBinding) bc.get("Departments")).getCollectionModel();
        // a row's key is its node's key path
        assertEquals(List.of(new Key(new Object[] { 10 })), model.getSelectedRow().iterator().next());
        List<Key> purchasing = List.of(new Key(new Object[] { 30 }));
        // The list holds one key path, the path of department 30; adding it moves the iterator's
        // current row to Purchasing.
        model.getSelectedRow().addAll(List.of(purchasing));
        assertEquals("Purchasing", ((DCIteratorBinding) bc.get("DepartmentsIterator")).getCurrentRow().getAttribute("name"));
        assertEquals(purchasing, model.getSelectedRow().iterator().next());
    }
}
