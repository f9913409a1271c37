// Stand-in for the runtime application module definition.
package oracle.jbo.server;

public class ApplicationModuleDefImpl extends DefObject
{

  public boolean isClearCacheOnRollback()
  {
    return false;
  }

  public boolean isRequeryOnCommit()
  {
    return false;
  }

  public boolean isClearCacheOnCommit()
  {
    return false;
  }
}
