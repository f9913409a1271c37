package oracle.binding.meta;

import java.util.ArrayList;

/**
 * A definition container over a list, in the order the definitions were added.
 */
public class ArrayListDefinitionContainer extends ArrayList<Object> implements DefinitionContainer {
    private static final long serialVersionUID = 1L;

    public int getSize() {
        return size();
    }

    public Object item(int index) {
        return get(index);
    }

    public Object find(String name) {
        for (Object definition : this) {
            // Only named definitions can match, and the first one with that name wins. A null name
            // throws NullPointerException.
            if (definition instanceof NamedDefinition && name.equals(((NamedDefinition) definition).getName()))
                return definition;
        }
        return null;
    }
}
