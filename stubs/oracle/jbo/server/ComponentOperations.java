// Stand-in for the script operations of a component.
package oracle.jbo.server;

public class ComponentOperations
{

  public OperationDefinitionsImpl getOperations()
  {
    return null;
  }

  public OperationDefinitionsImpl getRowOperations()
  {
    return null;
  }

  public OperationDefinitionsImpl ensureScriptOps()
  {
    return null;
  }

  public OperationDefinitionsImpl ensureScriptRowOps()
  {
    return null;
  }

  public CodeSourceImpl getCodeSource(String string)
  {
    return null;
  }

  public void setOwner(ComponentObjectImpl/*ViewObjectImpl*/ viewObjectImpl)
  {
  }

  public void resolveDefObject()
  {
  }

  public void setGlobal(boolean flag)
  {
  }
}
