// Stand-in for the pool of shared query collections.
package oracle.jbo.server;

public class QueryCollectionPool
{

  public void removeResource(java.util.AbstractList/*QueryCollection*/ queryCollection)
  {
  }

  public boolean hasResource(java.util.AbstractList/*QueryCollection*/ queryCollection)
  {
    return false;
  }
}
