// Stand-in for the design-time attribute: a named, typed member of an entity or view object.
package oracle.jbo.dt.objects;

public class JboAttribute extends JboNamedObject
{
  protected JboBaseObject owningObject;
  protected String javaTypeFullName;

  public JboAttribute()
  {
  }

  public JboBaseObject getOwningBaseObject()
  {
    return owningObject;
  }

  public String getJavaTypeFullName()
  {
    return javaTypeFullName;
  }

}
