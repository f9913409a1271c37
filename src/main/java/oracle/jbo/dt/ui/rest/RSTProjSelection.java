package oracle.jbo.dt.ui.rest;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.ui.pkg.PKEntitySelection;

/**
 * A view chosen to be published as a REST resource, with the resource's name.
 */
public class RSTProjSelection extends PKEntitySelection
{
  private String mResourceName;

  public RSTProjSelection(JboApplication app, JboPackage pkg, String tableName)
  {
    super(app, pkg, tableName);
  }

  /** A resource is named after its view (its entity when it has no view). */
  public String getDefaultResourceName()
  {
    // An entity Emp with view EmpView gives EmpView; with no view it gives Emp.
    return getViewName() != null ? getViewName() : getEntityName();
  }

  /**
   * Null until setResourceName is called; the default name is not applied here.
   */
  public String getResourceName()
  {
    return mResourceName;
  }

  public void setResourceName(String name)
  {
    mResourceName = name;
  }

  public String toString()
  {
    // Appends the resource name, which reads "null" while unset.
    return super.toString() + " : " + mResourceName;
  }
}
