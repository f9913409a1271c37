// Stands in for the definition of a control binding in a page definition: its name and properties.
package oracle.adf.model.binding;

import java.util.HashMap;
import java.util.Map;

public class DCControlBindingDef {
    private final String mName;
    private final Map<String, Object> mProperties = new HashMap<String, Object>();

    public DCControlBindingDef(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public Object getRawPropertyValue(String name) {
        return mProperties.get(name);
    }

    public void setRawPropertyValue(String name, Object value) {
        mProperties.put(name, value);
    }
}
