package oracle.binding.meta;

/**
 * An accessor of a structure: leads to another structure, one or many.
 */
public interface AccessorDefinition extends NamedDefinition {
    StructureDefinition getStructure();

    /**
     * True when the accessor leads to many structures, false when it leads to one.
     */
    boolean isCollection();
}
