package oracle.jbo.dt.objects;

/**
 * The runtime classes that generated view object classes extend or implement by default.
 */
public class JboBaseClasses
{
  public static final String ViewObjBase = "oracle.jbo.server.ViewObjectImpl";
  public static final String ViewRowBase = "oracle.jbo.server.ViewRowImpl";

  public static final Class VIEW_RUNTIME = runtimeClass(ViewRowBase);
  public static final Class VIEW_RUNTIME_COLL = runtimeClass(ViewObjBase);
  public static final Class VIEW_RUNTIME_DSCOLL = runtimeClass("oracle.jbo.server.DSViewObjectImpl");
  public static final Class VIEW_RUNTIME_DEF = runtimeClass("oracle.jbo.server.ViewDefImpl");
  public static final Class VIEW_RUNTIME_VO_INTF = runtimeClass("oracle.jbo.ViewObject");
  public static final Class VIEW_RUNTIME_ROW_INTF = runtimeClass("oracle.jbo.Row");
  public static final Class VIEW_RUNTIME_MSGBUNDLE = runtimeClass("oracle.jbo.common.JboResourceBundle");
  public static final Class VIEW_RUNTIME_CLIENT_SUPERCLASS = runtimeClass("oracle.jbo.client.remote.ViewUsageImpl");
  public static final Class VIEW_RUNTIME_CLIENT_ROW_SUPERCLASS = runtimeClass("oracle.jbo.client.remote.ViewRowImpl");

  private JboBaseClasses()
  {
  }

  /**
   * Loads a runtime class without initializing it; the design time cannot work without the
   * runtime, so a missing class is an error.
   */
  private static Class runtimeClass(String name)
  {
    try
    {
      return Class.forName(name, false, JboBaseClasses.class.getClassLoader());
    }
    catch (ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(name);
    }
  }
}
