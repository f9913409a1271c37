// Stand-in for the design-time application module object: a business-components object whose
// configurations are kept in its package's configuration file.
package oracle.jbo.dt.objects;

public class JboAppModule extends JboObject
{
  public JboAppModule()
  {
  }

  public JboPackage getPackage()
  {
    return container;
  }
}
