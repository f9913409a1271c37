package oracle.binding.meta;

import java.util.Iterator;

/**
 * An ordered collection of definitions.
 */
public interface DefinitionContainer {
    boolean isEmpty();

    int getSize();

    Object item(int index);

    /** The definition of that name, or null. */
    Object find(String name);

    /**
     * A raw Iterator, so elements come back as Object, as item and find return them.
     */
    Iterator iterator();
}
