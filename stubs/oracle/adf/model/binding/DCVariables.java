// Stands in for the variable iterator of a page definition: one row of named, typed variables that
// the page's bindings read and set.
package oracle.adf.model.binding;

import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.StructureDef;

final class DCVariables {
    private final Map<String, Object> mValues = new LinkedHashMap<String, Object>();
    private final Map<String, Class<?>> mTypes = new LinkedHashMap<String, Class<?>>();

    void define(String name, Class<?> type, Object defaultValue) {
        mTypes.put(name, type);
        mValues.put(name, defaultValue);
    }

    /** An iterator whose one row, always current, holds the variables. */
    RowSetIterator iterator() {
        StructureDef structure = (StructureDef) Proxy.newProxyInstance(
            StructureDef.class.getClassLoader(), new Class<?>[] { StructureDef.class },
            (p, m, a) -> "findAttributeDef".equals(m.getName()) ? attributeDef((String) a[0]) : null);
        Row row = (Row) Proxy.newProxyInstance(Row.class.getClassLoader(), new Class<?>[] { Row.class },
            (p, m, a) -> {
                switch (m.getName()) {
                // Both getAttribute overloads come here, so an index reads as null, as does a name
                // never defined; an ADF row returns the value at that index and throws
                // NoDefException for an unknown name.
                case "getAttribute": return mValues.get(a[0]);
                // Unlike an ADF row, setting by index here throws ClassCastException on the String
                // cast.
                case "setAttribute": mValues.put((String) a[0], a[1]); return null;
                case "getStructureDef": return structure;
                default: return null;
                }
            });
        return (RowSetIterator) Proxy.newProxyInstance(
            RowSetIterator.class.getClassLoader(), new Class<?>[] { RowSetIterator.class },
            (p, m, a) -> {
                switch (m.getName()) {
                case "getCurrentRow":
                case "first": return row;
                case "hasNext": return false;
                default: return null;
                }
            });
    }

    private AttributeDef attributeDef(String name) {
        if (!mTypes.containsKey(name))
            return null;
        return (AttributeDef) Proxy.newProxyInstance(
            AttributeDef.class.getClassLoader(), new Class<?>[] { AttributeDef.class },
            (p, m, a) -> {
                switch (m.getName()) {
                case "getName": return name;
                case "getJavaType": return mTypes.get(name);
                default: return null;
                }
            });
    }
}
