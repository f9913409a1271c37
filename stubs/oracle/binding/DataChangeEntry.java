// Stands in for an entry of a data change event pushed to a binding: the kind of change, the key
// path of the changed row (and of the row an insert goes next to) and its changed attributes.
package oracle.binding;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataChangeEntry {
    private final int mChangeType;
    private final Object[] mKeyPath;
    private final Object[] mInsertKeyPath;
    private final Map<String, Object> mAttributes;

    public DataChangeEntry(int changeType, Object[] keyPath, Object[] insertKeyPath, Map<String, Object> attributes) {
        mChangeType = changeType;
        mKeyPath = keyPath;
        mInsertKeyPath = insertKeyPath;
        mAttributes = new LinkedHashMap<String, Object>(attributes);
    }

    public int getChangeType() {
        return mChangeType;
    }

    public Object[] getKeyPath() {
        return mKeyPath;
    }

    public Object[] getInsertKeyPath() {
        return mInsertKeyPath;
    }

    public String[] getAttributeNames() {
        return mAttributes.keySet().toArray(new String[0]);
    }

    public Object getAttributeValue(String name) {
        return mAttributes.get(name);
    }
}
