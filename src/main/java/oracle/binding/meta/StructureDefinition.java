package oracle.binding.meta;

/**
 * The structure of a data control or of the objects it gives: attributes, accessors and
 * operations.
 */
public interface StructureDefinition extends NamedDefinition {
    DefinitionContainer getAttributeDefinitions();

    DefinitionContainer getAccessorDefinitions();

    DefinitionContainer getOperationDefinitions();

    /**
     * Constructor operations are kept apart from those of getOperationDefinitions.
     */
    DefinitionContainer getConstructorOperationDefinitions();
}
