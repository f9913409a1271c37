// Stands in for the IDE's design-time context of the data-binding model.
package oracle.adfdt.model;

import oracle.adfdt.ADFDesignTimeContext;

public class ModelDesignTimeContext extends ADFDesignTimeContext
{
}
