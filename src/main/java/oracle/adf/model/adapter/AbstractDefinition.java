package oracle.adf.model.adapter;

import java.util.Map;

import oracle.binding.meta.StructureDefinition;

/**
 * The definition an adapter makes a data control from.
 */
public abstract class AbstractDefinition {

    /** Reads the definition from the parameters of the data control's usage. */
    public abstract void loadFromMetadata(Map params);

    /** The structure of the data control's data. */
    public abstract StructureDefinition getStructure();

    /** The adapter's data control that the definition describes. */
    public abstract Object createDataControl();
}
