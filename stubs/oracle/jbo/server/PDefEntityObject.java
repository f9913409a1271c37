// Stand-in for the personalization definition of an entity object.
package oracle.jbo.server;

public class PDefEntityObject extends PDefComponentObjectBase implements CustomizableEntityDef
{

  public static PDefEntityObject findDefObject(String string)
  {
    return null;
  }

  public void removeValidator(String string)
  {
  }
}
