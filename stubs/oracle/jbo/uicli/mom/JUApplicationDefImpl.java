// Stands in for the client application definition: the data bindings file (DataBindings.cpx) and
// the data control usages it declares.
package oracle.jbo.uicli.mom;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import oracle.adf.model.BindingContext;
import oracle.jbo.mom.DefinitionObject;

public class JUApplicationDefImpl implements DefinitionObject {
    private final String mName;
    private final Map<String, Map<String, String>> mDataControlUsages;
    private final Set<String> mLoaded = new CopyOnWriteArraySet<String>();

    /** The usages map each data control id to its attributes. */
    public JUApplicationDefImpl(String name, Map<String, Map<String, String>> dataControlUsages) {
        mName = name;
        mDataControlUsages = new LinkedHashMap<String, Map<String, String>>(dataControlUsages);
        mLoaded.add(name);
    }

    public String getName() {
        return mName;
    }

    public String getFullName() {
        return mName;
    }

    public Map<String, Map<String, String>> getDataControlUsages() {
        return Collections.unmodifiableMap(mDataControlUsages);
    }

    /** Marks an application definition as loaded into the binding context. */
    public void ensureAppIsLoaded(String appDefName, BindingContext bindingContext) {
        mLoaded.add(appDefName);
    }

    public boolean isLoaded(String appDefName) {
        return mLoaded.contains(appDefName);
    }
}
