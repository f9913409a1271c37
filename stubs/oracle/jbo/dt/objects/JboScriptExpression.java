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

  /** Whether the expression runs for a row (of an attribute or row trigger) rather than for the whole object. */
  public boolean isRowExpression()
  {
    return owningObject instanceof JboAttribute;
  }
}
