// Stand-in for the framework classes that generated design-time classes extend by default: the
// runtime's view object, row, definition and message bundle classes and its client interfaces.
package oracle.jbo.dt.objects;

public class JboBaseClasses
{
  public static final String ViewObjBase = "oracle.jbo.server.ViewObjectImpl";
  public static final String ViewRowBase = "oracle.jbo.server.ViewRowImpl";

  public static final Class VIEW_RUNTIME = load(ViewObjBase);
  public static final Class VIEW_RUNTIME_COLL = load(ViewObjBase);
  public static final Class VIEW_RUNTIME_DSCOLL = load("oracle.jbo.server.ProgrammaticViewObjectImpl");
  public static final Class VIEW_RUNTIME_DEF = load("oracle.jbo.server.ViewDefImpl");
  public static final Class VIEW_RUNTIME_MSGBUNDLE = load("java.util.ListResourceBundle");
  public static final Class VIEW_RUNTIME_VO_INTF = load("oracle.jbo.ViewObject");
  public static final Class VIEW_RUNTIME_ROW_INTF = load("oracle.jbo.Row");
  public static final Class VIEW_RUNTIME_CLIENT_SUPERCLASS = load("oracle.jbo.client.remote.ViewUsageImpl");
  public static final Class VIEW_RUNTIME_CLIENT_ROW_SUPERCLASS = load("oracle.jbo.client.remote.RowImpl");

  /** The runtime class of the name; Object when the runtime does not hold it. */
  private static Class load(String className)
  {
    try
    {
      return Class.forName(className, false, JboBaseClasses.class.getClassLoader());
    }
    catch (ClassNotFoundException | LinkageError ex)
    {
      return Object.class;
    }
  }
}
