// Stand-in for the design-time Groovy expression of an object or attribute.
package oracle.jbo.dt.objects;

public class JboScriptExpression extends JboNamedObject
{
  protected JboNamedObject owningObject;

  public JboScriptExpression()
  {
  }

  public JboBaseObject getOwningBaseObject()
  {
    return owningObject != null ? owningObject.getOwningBaseObject() : null;
  }
}
