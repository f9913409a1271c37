// Stands in for the rows of a bean data control's collection: an iterator over the beans a
// collection accessor of the data control's bean gives, each bean a row whose attributes are its
// getters (a collection getter gives an iterator of rows in turn), whose key is its id and whose
// change indicator the values of its getters that give no collection. The bean adapter's data
// control reads the collection, a range at a time where its view definition pages by range; the
// iterator keeps its range and its current row.
package oracle.adf.model.binding;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import oracle.adf.model.adapter.AdapterDCService;
import oracle.adf.model.adapter.bean.JavaBeanDataControl;
import oracle.adf.model.adapter.bean.annotation.AccessModeType;
import oracle.jbo.ConsistentRow;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.StructureDef;
import oracle.jbo.server.ViewDefImpl;

final class DCBeanRows implements InvocationHandler {
    /** The beans of a collection: how many, and those of a range. */
    private interface Beans {
        int size();

        List<?> range(int start, int count);
    }

    private final Supplier<Beans> mSource;
    private Beans mBeans;
    private int mRangeSize;
    private int mRangeStart;
    private int mCurrent;

    private DCBeanRows(Supplier<Beans> source, int rangeSize) {
        mSource = source;
        mRangeSize = rangeSize;
    }

    /** The rows of the data control's collection, read when first asked for, rangeSize at a time (-1: all). */
    static RowSetIterator iterator(Supplier<DCDataControl> dataControl, String accessor, int rangeSize) {
        return rows(() -> beans(dataControl.get(), accessor), rangeSize);
    }

    private static Beans beans(DCDataControl dc, String accessor) {
        Object provider = dc.getDataProvider();
        if (dc instanceof AdapterDCService && provider instanceof JavaBeanDataControl) {
            JavaBeanDataControl beanDC = (JavaBeanDataControl) provider;
            ViewDefImpl vd = ((AdapterDCService) dc).findViewDef(accessor);
            if (vd != null && beanDC.getPagingType(vd.getName() + "." + vd.getFullName()) == AccessModeType.RANGE_PAGING) {
                return new Beans() {
                    public int size() {
                        return beanDC.getCollectionSize(accessor);
                    }

                    public List<?> range(int start, int count) {
                        return beanDC.getCollectionRange(accessor, start, count);
                    }
                };
            }
            return all(beanDC.getCollection(accessor));
        }
        return all((Collection<?>) property(provider, accessor));
    }

    private static Beans all(Collection<?> beans) {
        List<?> list = new ArrayList<Object>(beans);
        return new Beans() {
            public int size() {
                return list.size();
            }

            public List<?> range(int start, int count) {
                return list.subList(start, Math.min(start + count, list.size()));
            }
        };
    }

    private static RowSetIterator rows(Supplier<Beans> beans, int rangeSize) {
        return (RowSetIterator) Proxy.newProxyInstance(RowSetIterator.class.getClassLoader(),
                                                       new Class<?>[] { RowSetIterator.class },
                                                       new DCBeanRows(beans, rangeSize));
    }

    private Beans beans() {
        if (mBeans == null)
            mBeans = mSource.get();
        return mBeans;
    }

    /** The rows of the range, read from the collection. */
    private Row[] range() {
        int size = beans().size();
        int count = mRangeSize < 0 ? size - mRangeStart : Math.min(mRangeSize, size - mRangeStart);
        List<Row> rows = new ArrayList<Row>();
        for (Object bean : count <= 0 ? new ArrayList<Object>() : beans().range(mRangeStart, count))
            rows.add(row(bean));
        return rows.toArray(new Row[0]);
    }

    /** Makes the row of the index current, scrolling the range to it; the row, or null outside the rows. */
    private Row moveTo(int index) {
        int size = beans().size();
        mCurrent = Math.max(-1, Math.min(index, size));
        if (mCurrent < 0 || mCurrent >= size)
            return null;
        if (mCurrent < mRangeStart)
            mRangeStart = mCurrent;
        else if (mRangeSize > 0 && mCurrent >= mRangeStart + mRangeSize)
            mRangeStart = mCurrent - mRangeSize + 1;
        return at(mCurrent);
    }

    private int indexOf(Row row) {
        Row[] rows = rows(beans().range(0, beans().size()));
        for (int i = 0; row != null && i < rows.length; i++) {
            if (rows[i].getKey().equals(row.getKey()))
                return i;
        }
        return -1;
    }

    private Row at(int index) {
        return row(beans().range(index, 1).get(0));
    }

    private static Row[] rows(List<?> beans) {
        Row[] rows = new Row[beans.size()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = row(beans.get(i));
        return rows;
    }

    public Object invoke(Object proxy, Method m, Object[] a) {
        switch (m.getName()) {
        case "getAllRowsInRange": return range();
        case "getRowCountInRange": return range().length;
        // getFetchedRowCount gives the size of the whole collection in this stub, unlike ADF,
        // where it counts only the rows fetched so far.
        case "getRowCount": case "getFetchedRowCount": return beans().size();
        case "getRangeSize": return mRangeSize;
        case "setRangeSize": mRangeSize = (Integer) a[0]; return mRangeSize;
        case "getRangeStart": return mRangeStart;
        case "setRangeStart":
            mRangeStart = Math.max(0, Math.min((Integer) a[0], beans().size() - 1));
            return mRangeStart;
        case "getRowAtRangeIndex": {
            Row[] range = range();
            int index = (Integer) a[0];
            return index < 0 || index >= range.length ? null : range[index];
        }
        case "setCurrentRowAtRangeIndex": {
            int index = (Integer) a[0];
            if (index < 0 || index >= range().length)
                return false;
            moveTo(mRangeStart + index);
            return true;
        }
        case "getRangeIndexOf": {
            int index = indexOf((Row) a[0]) - mRangeStart;
            return index < 0 || index >= range().length ? -1 : index;
        }
        case "getCurrentRow": return mCurrent < 0 || mCurrent >= beans().size() ? null : at(mCurrent);
        case "getCurrentRowIndex": return mCurrent;
        case "setCurrentRow": {
            int index = indexOf((Row) a[0]);
            if (index >= 0)
                moveTo(index);
            return index >= 0;
        }
        case "first": return moveTo(0);
        case "last": return moveTo(beans().size() - 1);
        case "next": return moveTo(mCurrent + 1);
        case "previous": return moveTo(mCurrent - 1);
        case "hasNext": return mCurrent + 1 < beans().size();
        case "hasPrevious": return mCurrent > 0;
        case "reset": mCurrent = -1; return null;
        case "isRangeAtTop": return mRangeStart == 0;
        case "isRangeAtBottom": return mRangeSize < 0 || mRangeStart + mRangeSize >= beans().size();
        case "getRow": {
            int index = indexOf(keyRow((Key) a[0]));
            return index < 0 ? null : at(index);
        }
        case "findByKey": {
            int index = indexOf(keyRow((Key) a[0]));
            return index < 0 || (Integer) a[1] == 0 ? new Row[0] : new Row[] { at(index) };
        }
        case "equals": return proxy == a[0];
        case "hashCode": return System.identityHashCode(proxy);
        case "toString": return "rows of " + beans();
        // The RowSetIterator methods not handled above, such as createRow, insertRow or
        // removeCurrentRow, do nothing here and return null, or throw when they return a
        // primitive; ADF's row set iterators create, insert and remove rows.
        default:
            if (m.getReturnType().isPrimitive() && m.getReturnType() != void.class)
                throw new UnsupportedOperationException(m.getName());
            return null;
        }
    }

    /** A row that stands for its key, to be found among the rows. */
    private static Row keyRow(Key key) {
        return (Row) Proxy.newProxyInstance(Row.class.getClassLoader(), new Class<?>[] { Row.class },
                                            (p, m, a) -> "getKey".equals(m.getName()) ? key : null);
    }

    private static Row row(Object bean) {
        StructureDef structure = (StructureDef) Proxy.newProxyInstance(
            StructureDef.class.getClassLoader(), new Class<?>[] { StructureDef.class },
            (p, m, a) -> "getDefFullName".equals(m.getName()) || "getFullName".equals(m.getName()) ?
                         bean.getClass().getName() : null);
        return (Row) Proxy.newProxyInstance(Row.class.getClassLoader(), new Class<?>[] { Row.class, ConsistentRow.class },
            (p, m, a) -> {
                switch (m.getName()) {
                case "getClientChangeIndicator": {
                    ArrayList<Object> values = new ArrayList<Object>();
                    for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors()) {
                        Object value = pd.getReadMethod() == null ? null : pd.getReadMethod().invoke(bean);
                        if (!(value instanceof Collection))
                            values.add(value);
                    }
                    return values;
                }
                case "getAttribute": {
                    Object value = property(bean, (String) a[0]);
                    return value instanceof Collection ? rows(() -> all((Collection<?>) value), -1) : value;
                }
                case "getAttributeNames": {
                    List<String> names = new ArrayList<String>();
                    for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors())
                        names.add(pd.getName());
                    return names.toArray(new String[0]);
                }
                case "getKey": return new Key(new Object[] { property(bean, "id") });
                case "getStructureDef": return structure;
                case "equals": return p == a[0];
                case "hashCode": return System.identityHashCode(p);
                case "toString": return bean.toString();
                // Any other Row method does nothing here and returns null, setAttribute among
                // them; an ADF row's setAttribute sets the attribute's value.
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
