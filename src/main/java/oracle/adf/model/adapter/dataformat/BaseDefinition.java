/*
 * Base for the data format's definitions, holding a name, a parent of any type and a mutable map
 * of named properties. The parent can be replaced later, which changes what getFullName returns.
 */
package oracle.adf.model.adapter.dataformat;

import java.util.HashMap;
import java.util.Map;

import oracle.binding.meta.NamedDefinition;

/**
 * Name, parent and properties that every definition of the data format has.
 */
abstract class BaseDefinition implements NamedDefinition {
    private final String mName;
    private Object mParent;
    private final Map<String, Object> mProperties = new HashMap<String, Object>();

    BaseDefinition(String name, Object parent) {
        mName = name;
        mParent = parent;
    }

    public String getName() {
        return mName;
    }

    /** The parent's full name and this name, dotted. */
    public String getFullName() {
        // Recurses up through parents that are NamedDefinitions: a definition named id whose
        // parent's full name is Dept gives Dept.id, while a null parent or one of another type
        // yields just id.
        return mParent instanceof NamedDefinition ? ((NamedDefinition) mParent).getFullName() + "." + mName : mName;
    }

    public Object getParent() {
        return mParent;
    }

    public void setParent(Object parent) {
        mParent = parent;
    }

    public void addProperty(String name, Object value) {
        mProperties.put(name, value);
    }

    public Object getProperty(String name) {
        return mProperties.get(name);
    }

    /**
     * Returns the map itself, not a copy, so a caller's changes go straight into this definition.
     */
    public Map<String, Object> getProperties() {
        return mProperties;
    }
}
