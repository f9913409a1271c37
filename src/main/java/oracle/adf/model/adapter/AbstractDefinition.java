package oracle.adf.model.adapter;

/**
 * The definition an adapter makes a data control from: its name and the structure of what the
 * data control gives.
 */
public abstract class AbstractDefinition {
    public abstract String getName();

    public abstract Object getStructure();
}
