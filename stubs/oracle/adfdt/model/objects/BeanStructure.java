// Stands in for the IDE's design-time description of a Java bean used as a data structure.
package oracle.adfdt.model.objects;

public class BeanStructure
{
  private final String _className;

  public BeanStructure(String className)
  {
    _className = className;
  }

  public String getClassName()
  {
    return _className;
  }

  private Object _nodeObject;

  /** The IDE's object that holds this object's file node, set when the file is opened. */
  public Object getNodeObjectAsObject()
  {
    return _nodeObject;
  }

  public void setNodeObject(Object nodeObject)
  {
    _nodeObject = nodeObject;
  }
}
