// Stand-in for the host side of an application: its project settings and packages.
package oracle.jbo.dt.system;

public class SysApplication extends SysJboObject
{
  public SysApplication(oracle.jbo.dt.objects.JboBaseObject app)
  {
    super(app);
  }

  /** The library the service data objects of the application need. */
  public static final String SERVICE_LIBRARY = "BC4J Service Runtime";

  /** Adds the service library to the application's project. */
  public void addBC4JServiceLibraryToProject()
  {
    Object project = jboObject instanceof oracle.jbo.dt.objects.JboApplication ?
                     ((oracle.jbo.dt.objects.JboApplication) jboObject).getIdeProject() : null;
    if (project instanceof oracle.ide.model.Project)
      oracle.jdeveloper.model.JProjectLibraries.getInstance((oracle.ide.model.Project) project)
        .addLibrary(oracle.jdeveloper.library.JLibraryManager.findLibrary(SERVICE_LIBRARY));
  }

  /** The default package names of the project's business components. */
  public java.util.ArrayList getProjectDefaultPackageNames()
  {
    java.util.ArrayList list = new java.util.ArrayList();
    if (jboObject instanceof oracle.jbo.dt.objects.JboApplication && jboObject.getPackageName() != null)
      list.add(jboObject.getPackageName());
    return list;
  }

  /** The project's default package of business components: the first of them; null when none. */
  public String getProjectDefaultPackageName()
  {
    java.util.ArrayList names = getProjectDefaultPackageNames();
    return names.isEmpty() ? null : (String) names.get(0);
  }
}
