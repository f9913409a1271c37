// Stands in for the definition of a control binding in a page definition: its name and properties.
package oracle.adf.model.binding;

import java.util.HashMap;
import java.util.Map;

public class DCControlBindingDef {
    private String mName;
    private final Map<String, Object> mProperties = new HashMap<String, Object>();

    public DCControlBindingDef(String name) {
        mName = name;
    }

    public DCControlBindingDef() {
        this(null);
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

    /** Takes the definition's properties from the map; "id" names it. */
    public void init(HashMap initValues) {
        for (Object o : initValues.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            mProperties.put((String) e.getKey(), e.getValue());
        }
        if (initValues.get("id") != null)
            mName = (String) initValues.get("id");
    }
}
