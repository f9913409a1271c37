package oracle.jbo.dt.ui.rest;

import java.util.ArrayList;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.RSTXMLUtil;

/**
 * Publishes the resources chosen in the REST wizard: each resource is added to the release
 * version, over its view's instance in the application module (when one is made).
 */
public class RSTResourceThread extends Thread
{
  private final JboApplication mApp;
  private final boolean bAppModule;
  private final String mAppModuleName;
  private final String mVersion;
  private final ArrayList mResources;

  public RSTResourceThread(JboApplication app, ArrayList entityNames, ArrayList viewNames, ArrayList viewFromTableNames,
                           boolean bAppModule, String amName, String amPackageName, String version, ArrayList resources)
  {
    mApp = app;
    this.bAppModule = bAppModule;
    mAppModuleName = amName;
    mVersion = version;
    mResources = resources;
  }

  public void run()
  {
    // Every element must be an RSTProjSelection. Resources are added in list order, and a repeated
    // name in the version replaces the earlier instance.
    for (Object o : mResources)
    {
      RSTProjSelection sel = (RSTProjSelection) o;
      // With an application module the instance is qualified by it: AppModule and DeptView give
      // "AppModule.DeptView"; otherwise just "DeptView".
      String instance = bAppModule ? mAppModuleName + "." + sel.getViewName() : sel.getViewName();
      RSTXMLUtil.addResource(mApp, mVersion, sel.getResourceName(), instance);
    }
  }
}
