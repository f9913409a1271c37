// Stands in for the bean adapter's data control: the bean instance and the paging type of each of
// its collections (by accessor name and structure).
package oracle.adf.model.adapter.bean;

import java.util.HashMap;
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
}
