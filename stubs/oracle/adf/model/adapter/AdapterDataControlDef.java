// Stands in for the definition of an adapter data control's usage: the attributes of its <dc>
// element in DataBindings.cpx, and the parameters handed to the adapter.
package oracle.adf.model.adapter;

import java.util.HashMap;
import java.util.Map;

public class AdapterDataControlDef extends HashMap<String, String> {
    private final Map<String, Object> mParameters = new HashMap<String, Object>();

    public AdapterDataControlDef(Map<String, String> usage) {
        super(usage);
        mParameters.putAll(usage);
    }

    /** The adapter's parameters; a factory may add its own before the session is built. */
    public Map getParameters() {
        return mParameters;
    }

    /** The class of the adapter's definition (the usage's Definition attribute). */
    public String getDefinitionClass() {
        return get("Definition");
    }
}
