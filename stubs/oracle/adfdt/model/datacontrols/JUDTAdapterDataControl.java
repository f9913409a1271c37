// Stands in for the IDE's design-time object of a data control made by an adapter (bean, web service, ...).
package oracle.adfdt.model.datacontrols;

import oracle.adfdt.model.objects.Configuration;
import oracle.adfdt.model.objects.DataControl;

public class JUDTAdapterDataControl extends DataControl
{
  public JUDTAdapterDataControl(String packageName, Object defProject, Configuration configurationParent,
                                String projectConfigurer)
  {
    super(packageName, defProject, configurationParent, projectConfigurer);
  }
}
