// Stand-in for the design time's application module wizard: the base name of new modules.
package oracle.jbo.dt.ui.module;

public class AMWizard
{
  public static final String DEFAULT_BASE_AM_NAME = "AppModule";
}
