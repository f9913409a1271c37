// Stands in for the binding container: the bindings of one page definition.
package oracle.adf.model.binding;

public class DCBindingContainer {
    private final String mName;
    private final String mDefinitionPath;

    public DCBindingContainer(String name, String definitionPath) {
        mName = name;
        mDefinitionPath = definitionPath;
    }

    public String getName() {
        return mName;
    }

    /** The page definition, as a dotted path on the class path. */
    public String getDefinitionPath() {
        return mDefinitionPath;
    }

    @Override
    public String toString() {
        return mName;
    }
}
