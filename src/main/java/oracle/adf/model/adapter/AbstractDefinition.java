package oracle.adf.model.adapter;

/**
 * The definition an adapter makes a data control from.
 */
public abstract class AbstractDefinition {
}
