// Stand-in for the design-time SysApplication of the business-components model.
package oracle.jbo.dt.system;

public interface SysApplication
{
  // addBC4JServiceLibraryToProject()

  void addBC4JServiceLibraryToProject();
}
