// Stands in for the bean adapter's data control: the bean instance, the paging type of each of its
// collections (by accessor name and structure) and the reading of a collection, whole or a range
// at a time.
package oracle.adf.model.adapter.bean;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.adapter.bean.annotation.AccessModeType;

public class JavaBeanDataControl {
    private final Object mBean;
    private final Map<String, AccessModeType> mPagingTypes = new HashMap<String, AccessModeType>();

    public JavaBeanDataControl(Object bean) {
        mBean = bean;
    }

    public Object getBean() {
        return mBean;
    }

    /** Collections page through the bean's range readers (getX(int, int) with getXSize()). */
    public boolean supportsRangePaging() {
        return true;
    }

    public void setPagingType(String collection, AccessModeType type) {
        mPagingTypes.put(collection, type);
    }

    public AccessModeType getPagingType(String collection) {
        return mPagingTypes.get(collection);
    }

    /** All the beans of the collection: the bean's getX(). */
    public Collection<?> getCollection(String accessor) {
        return (Collection<?>) invoke(accessor, "");
    }

    /** The beans of the collection from start, count of them: the bean's getX(int, int). */
    public List<?> getCollectionRange(String accessor, int start, int count) {
        return (List<?>) invoke(accessor, "", start, count);
    }

    /** The number of beans in the collection: the bean's getXSize(). */
    public int getCollectionSize(String accessor) {
        return (Integer) invoke(accessor, "Size");
    }

    private Object invoke(String accessor, String suffix, int... range) {
        String name = "get" + Character.toUpperCase(accessor.charAt(0)) + accessor.substring(1) + suffix;
        try {
            if (range.length == 0)
                return mBean.getClass().getMethod(name).invoke(mBean);
            return mBean.getClass().getMethod(name, int.class, int.class).invoke(mBean, range[0], range[1]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + accessor + " of " + mBean, e);
        }
    }
}
