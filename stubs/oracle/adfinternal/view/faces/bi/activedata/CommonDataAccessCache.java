// Stand-in: the data visualization runtime's cache over a pivot table's data access, which keeps
// the values the active data encoder has sent.
package oracle.adfinternal.view.faces.bi.activedata;

import oracle.dss.util.DataAccess;

public class CommonDataAccessCache
{
  public CommonDataAccessCache(DataAccess dataAccess)
  {
    _dataAccess = dataAccess;
  }

  public DataAccess getDataAccess()
  {
    return _dataAccess;
  }

  private final DataAccess _dataAccess;
}
