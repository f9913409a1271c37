package oracle.binding.meta;

/**
 * An attribute of a structure: its Java type and whether it is a key or read-only.
 */
public interface AttributeDefinition extends NamedDefinition {
    String getJavaTypeString();

    /**
     * Whether this attribute is part of the structure's key.
     */
    boolean isKey();

    boolean isReadOnly();
}
