/*
 * Builds a two-level tree binding, departments with their employees, over rows that are dynamic
 * proxies, with no database or view objects, and checks its nodes and the lookup by key path.
 * proxy answers each interface method by name from a map, row adds a one-value key and a structure
 * definition name to that map, and type makes a type binding for one definition name with its
 * child accessors. The test expects the tree to give each row the type binding for its definition
 * name and to follow that type's accessors to the children.
 */
package oracle.jbo.uicli.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSetIterator;
import oracle.jbo.StructureDef;

import org.junit.jupiter.api.Test;

class JUCtrlHierBindingTest {

    /** An object of the interface whose methods of those names answer the values given. */
    private static <T> T proxy(Class<T> type, Map<String, Object> answers) {
        // getAttribute is answered by looking up its first argument, the attribute name, and every
        // other method by its own name; anything not in the map answers null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                                                (p, m, a) -> m.getName().equals("getAttribute") ?
                                                             answers.get(a[0]) : answers.get(m.getName())));
    }

    private static Row row(String def, Object id, Map<String, Object> attributes) {
        Map<String, Object> answers = new HashMap<String, Object>(attributes);
        // Each key holds the single id, so a key path below is a list of one-value keys.
        answers.put("getKey", new Key(new Object[] { id }));
        // The structure definition answers getDefFullName with the given name, such as DeptVO or
        // EmpVO.
        answers.put("getStructureDef", proxy(StructureDef.class, Map.of("getDefFullName", def)));
        return proxy(Row.class, answers);
    }

    private static JUCtrlHierTypeBinding type(String def, String... accessors) {
        JUCtrlHierTypeBinding type = new JUCtrlHierTypeBinding();
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("DefName", def);
        // Accessors names the attributes whose values are the child row iterators; EmpVO is given
        // none, so its nodes are leaves.
        values.put("Accessors", accessors);
        type.init(values);
        return type;
    }

    @Test
    void nodesFollowTheRowsAndAccessorsOfTheirTypes() {
        Row king = row("EmpVO", 100, Map.of());
        Row[] employees = { king, row("EmpVO", 101, Map.of()) };
        // Department 10's Employees iterator returns the two employee rows, while department 20's
        // returns an empty array.
        Row sales = row("DeptVO", 10, Map.of("Employees", proxy(RowIterator.class, Map.of("getAllRowsInRange", employees))));
        Row[] depts = { sales, row("DeptVO", 20, Map.of("Employees", proxy(RowIterator.class, Map.of("getAllRowsInRange", new Row[0])))) };
        RowSetIterator rows = proxy(RowSetIterator.class, Map.of("getAllRowsInRange", depts));
        JUCtrlHierBinding tree =
            new JUCtrlHierBinding(null, new JUIteratorBinding(new DCBindingContainer("p", "p"), "DeptIterator", rows), null,
                                  new JUCtrlHierTypeBinding[] { type("DeptVO", "Employees"), type("EmpVO") });

        List top = tree.getChildren();
        assertEquals(2, top.size());
        JUCtrlHierNodeBinding dept = (JUCtrlHierNodeBinding) top.get(0);
        assertSame(sales, dept.getRow());
        assertEquals("DeptVO", dept.getHierTypeBinding().getStructureDefName());
        List staff = dept.getChildren();
        assertEquals(2, staff.size());
        assertEquals("EmpVO", ((JUCtrlHierNodeBinding) staff.get(0)).getHierTypeBinding().getStructureDefName());
        assertEquals(0, ((JUCtrlHierNodeBinding) top.get(1)).getChildren().size());

        // Path 10 then 100 leads to the sales department and then to king; path 20 then 100 finds
        // no employee under department 20, so the result is null.
        assertSame(king, tree.findNodeByKeyPath(List.of(new Key(new Object[] { 10 }), new Key(new Object[] { 100 }))).getRow());
        assertNull(tree.findNodeByKeyPath(List.of(new Key(new Object[] { 20 }), new Key(new Object[] { 100 }))));
    }
}
