// Stands in for the rows of a bean data control's collection: an iterator over the beans a
// collection accessor of the data control's bean gives, each bean a row whose attributes are its
// getters (a collection getter gives an iterator of rows in turn) and whose key is its id.
package oracle.adf.model.binding;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import oracle.adf.model.adapter.bean.JavaBeanDataControl;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.StructureDef;

final class DCBeanRows {
    private DCBeanRows() {
    }

    /** The rows of the data control's collection, read when first asked for. */
    static RowSetIterator iterator(Supplier<DCDataControl> dataControl, String accessor) {
        return rows(() -> {
            Object provider = dataControl.get().getDataProvider();
            Object bean = provider instanceof JavaBeanDataControl ? ((JavaBeanDataControl) provider).getBean() : provider;
            return (Collection<?>) property(bean, accessor);
        });
    }

    private static RowSetIterator rows(Supplier<Collection<?>> beans) {
        return (RowSetIterator) Proxy.newProxyInstance(
            RowSetIterator.class.getClassLoader(), new Class<?>[] { RowSetIterator.class },
            (p, m, a) -> {
                switch (m.getName()) {
                case "getAllRowsInRange": {
                    List<Row> rows = new ArrayList<Row>();
                    for (Object bean : beans.get())
                        rows.add(row(bean));
                    return rows.toArray(new Row[0]);
                }
                case "getCurrentRow":
                case "first": {
                    Collection<?> all = beans.get();
                    return all.isEmpty() ? null : row(all.iterator().next());
                }
                default: return null;
                }
            });
    }

    private static Row row(Object bean) {
        StructureDef structure = (StructureDef) Proxy.newProxyInstance(
            StructureDef.class.getClassLoader(), new Class<?>[] { StructureDef.class },
            (p, m, a) -> "getDefFullName".equals(m.getName()) || "getFullName".equals(m.getName()) ?
                         bean.getClass().getName() : null);
        return (Row) Proxy.newProxyInstance(Row.class.getClassLoader(), new Class<?>[] { Row.class },
            (p, m, a) -> {
                switch (m.getName()) {
                case "getAttribute": {
                    Object value = property(bean, (String) a[0]);
                    return value instanceof Collection ? rows(() -> (Collection<?>) property(bean, (String) a[0])) : value;
                }
                case "getKey": return new Key(new Object[] { property(bean, "id") });
                case "getStructureDef": return structure;
                case "toString": return bean.toString();
                default: return null;
                }
            });
    }

    private static Object property(Object bean, String name) {
        try {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
                if (pd.getName().equals(name) && pd.getReadMethod() != null)
                    return pd.getReadMethod().invoke(bean);
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + name + " of " + bean, e);
        }
    }
}
