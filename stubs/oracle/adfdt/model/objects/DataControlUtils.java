// Stands in for the IDE's design-time services on data controls that a host supplies.
package oracle.adfdt.model.objects;

import oracle.binding.meta.StructureDefinition;

public interface DataControlUtils
{
  /** Sets up the project (a project of the host) to use the data control. */
  void configureClientProjectForDataControl(Object context, Object project, DataControl datacontrol);

  /** Writes the bean description of the structure into the project. */
  void build(Object project, StructureDefinition structure);
}
