// Stands in for the IDE's design-time object of a business components data control: its application module and
// the configuration it connects with.
package oracle.adfdtinternal.model.ide.datacontrols;

import oracle.adfdt.model.objects.DataControl;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;

public class JUDTBC4JDataControl extends DataControl
{
  private final String _configuration;
  private final JboBaseObject _applicationModule;
  private final JboApplication _application;

  public JUDTBC4JDataControl(String packageName, Object defProject, String projectConfigurer, String configuration,
                             JboBaseObject applicationModule, JboApplication application)
  {
    super(packageName, defProject, null, projectConfigurer);
    _configuration = configuration;
    _applicationModule = applicationModule;
    _application = application;
  }

  public String getConfiguration()
  {
    return _configuration;
  }

  public JboBaseObject getApplicationModule()
  {
    return _applicationModule;
  }

  public JboApplication getApplication()
  {
    return _application;
  }
}
