package oracle.binding.meta;

/**
 * A named piece of data control metadata.
 */
public interface NamedDefinition {
    /** The short name. */
    String getName();

    /** The qualified name. */
    String getFullName();

    /** A property of the definition, or null. */
    Object getProperty(String name);
}
