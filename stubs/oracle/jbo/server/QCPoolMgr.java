// Stand-in for the manager of the shared query collection pools.
package oracle.jbo.server;

public class QCPoolMgr
{

  public static QCPoolMgr getInstance(boolean flag)
  {
    return null;
  }

  public QueryCollectionPool getResourcePool(String string)
  {
    return null;
  }

  public static Object getInstance()
  {
    return null;
  }
}
