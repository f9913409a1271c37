// Stand-in for a selection of the business components wizards: a table of the application's
// connection and the entity and view to make of it, in a package.
package oracle.jbo.dt.ui.pkg;

import oracle.jbo.dt.objects.JboAppModule;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.ui.module.AMWizard;

public class PKEntitySelection
{
  protected final JboApplication mApp;
  protected final String mTableName;
  protected JboPackage mPackage;
  protected String mPackageName;
  protected String mEntityName;
  protected String mViewName;

  public PKEntitySelection(JboApplication app, JboPackage pkg, String tableName)
  {
    mApp = app;
    mPackage = pkg;
    mPackageName = pkg != null ? pkg.getPackageName() : null;
    mTableName = tableName;
  }

  /** The default name of a module in the package: the base name with the application's suffix. */
  public static String getDefaultAppModuleName(JboApplication app, JboPackage pkg, String baseName)
  {
    return (baseName != null ? baseName : AMWizard.DEFAULT_BASE_AM_NAME) + JboAppModule.getDefaultNameSuffix(app);
  }

  public JboApplication getApplication()
  {
    return mApp;
  }

  public String getTableName()
  {
    return mTableName;
  }

  public String getEntityName()
  {
    return mEntityName;
  }

  public void setEntityName(String name)
  {
    mEntityName = name;
  }

  public String getViewName()
  {
    return mViewName;
  }

  public void setViewName(String name)
  {
    mViewName = name;
  }

  public String getPackageName()
  {
    return mPackageName;
  }

  public void setPackageName(String name)
  {
    mPackageName = name;
  }

  public String toString()
  {
    return mViewName != null ? mViewName : mEntityName != null ? mEntityName : mTableName;
  }
}
