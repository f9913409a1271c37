// Stand-in: the BI data engine's data source held in memory: it is the cube's data access and
// director, and makes the director of a cube query over it.
package oracle.dss.dataView;

import java.io.Serializable;

import oracle.dss.util.DataAccess;
import oracle.dss.util.DataDirector;
import oracle.dss.util.SortInfo;

public abstract class LocalDataSource implements DataAccess, DataDirector, Serializable
{
  public Object getProperty(String name)
  {
    return null;
  }

  public SortInfo[] getSorts()
  {
    return new SortInfo[0];
  }

  /** The director of a query of this source's cube. */
  public DataDirector createCubeDataDirector()
  {
    return new CubeDataDirector();
  }

  private class CubeDataDirector implements DataDirector, Serializable
  {
    public Object getProperty(String name)
    {
      return LocalDataSource.this.getProperty(name);
    }

    public SortInfo[] getSorts()
    {
      return LocalDataSource.this.getSorts();
    }

    private static final long serialVersionUID = 1L;
  }

  private static final long serialVersionUID = 1L;
}
