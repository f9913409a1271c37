// Stand-in for the definition of a view object subclassed at runtime.
package oracle.jbo.server;

public class ServerViewObjectSubclassDef
{
  public ServerViewObjectSubclassDef(ViewObjectImpl vo, ViewDefImpl viewDef, java.util.ArrayList attrDefs, int count, int flags)
  {
  }


  /** The view accessors of the subclass: this stand-in holds none. */
  public ViewAccessorDef findViewAccessorDef(String name)
  {
    return null;
  }
}
