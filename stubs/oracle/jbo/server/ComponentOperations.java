// Stand-in for the script operations of a component.
package oracle.jbo.server;

public class ComponentOperations
{
  public ComponentOperations()
  {
  }

  public ComponentOperations(ComponentOperations source)
  {
  }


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

  public void setOwner(ViewObjectImpl viewObjectImpl)
  {
  }

  public void resolveDefObject()
  {
  }

  public void setGlobal(boolean flag)
  {
  }

  public void addCodeSource(CodeSourceImpl codeSourceImpl)
  {
  }

  public void updateCodeSource(CodeSourceImpl codeSourceImpl)
  {
  }

  public void setOwnerName(Object value)
  {
  }

  public void setFullName(String string)
  {
  }
}
