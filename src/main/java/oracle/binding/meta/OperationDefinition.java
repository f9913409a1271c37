package oracle.binding.meta;

/**
 * An operation of a structure: its parameters and its return.
 */
public interface OperationDefinition extends NamedDefinition {
    /**
     * Parameters come as a container of definitions; the return type is returned separately.
     */
    DefinitionContainer getOperationParameters();

    Object getOperationReturnType();
}
