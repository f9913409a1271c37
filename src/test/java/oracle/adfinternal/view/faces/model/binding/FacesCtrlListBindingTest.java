/*
 * Drives FacesCtrlListBinding over a fixed list of three values, with the iterator's current row
 * stubbed by a proxy that keeps its attributes in a map. Reading the binding gives one choice per
 * value and the selected value from the row; writing stores the chosen value back through the
 * row's setAttribute.
 */
package oracle.adfinternal.view.faces.model.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.StructureDef;

import org.junit.jupiter.api.Test;

class FacesCtrlListBindingTest {

    /** An object of the interface whose methods of those names answer the values given. */
    private static <T> T proxy(Class<T> type, Map<String, Object> answers) {
        // Each call answers by method name alone, ignoring its arguments; names missing from the
        // map answer null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                                                (p, m, a) -> answers.get(m.getName())));
    }

    @Test
    void fixedListGivesChoicesAndSetsTheAttributeByValue() {
        // A HashMap rather than Map.of, since setInputValue writes into it through the row proxy's
        // setAttribute.
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("DeptId", "20");
        AttributeDef def = proxy(AttributeDef.class, Map.of("getJavaType", String.class));
        StructureDef structure = proxy(StructureDef.class, Map.of("findAttributeDef", def));
        Row row = (Row) Proxy.newProxyInstance(Row.class.getClassLoader(), new Class<?>[] { Row.class },
            (p, m, a) -> {
                // setAttribute falls through to the last line and answers null after storing its
                // value.
                if (m.getName().equals("getAttribute")) return attributes.get(a[0]);
                if (m.getName().equals("setAttribute")) attributes.put((String) a[0], a[1]);
                return m.getName().equals("getStructureDef") ? structure : null;
            });
        RowSetIterator rows = proxy(RowSetIterator.class, Map.of("getCurrentRow", row));
        DCIteratorBinding iterator = new DCIteratorBinding(new DCBindingContainer("pageDef", "pageDef"), "EmpIterator", rows);
        FacesCtrlListBinding binding =
            new FacesCtrlListBinding(null, iterator, new String[] { "DeptId" }, new Object[] { "10", "20", "30" });
        binding.setDef(new FacesCtrlListDef("DeptId"));

        List items = binding.getItems();
        assertEquals(3, items.size());
        assertEquals("30", ((SelectItem) items.get(2)).getLabel());
        assertEquals("20", binding.getInputValue());

        binding.setInputValue("30");
        assertEquals("30", attributes.get("DeptId"));

        // Changing the row behind the binding shows that getInputValue reads the attribute afresh,
        // and "99" matches none of "10", "20" and "30".
        attributes.put("DeptId", "99");
        assertNull(binding.getInputValue(), "a value the list lacks selects nothing");
    }
}
