// Stand-in for the manager of the row finders of a view definition.
package oracle.jbo.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.jbo.mom.xml.DefWriter;

public class RowFinderManagerImpl
{
  private final Object mOwner;
  private final RowFinderManagerImpl mBaseManager;

  public RowFinderManagerImpl(Object owner)
  {
    this(owner, null);
  }

  /**
   * The row finders of a view definition or view object (owner), over those of its base.
   */
  public RowFinderManagerImpl(Object owner, RowFinderManagerImpl baseManager)
  {
    mOwner = owner;
    mBaseManager = baseManager;
  }


  public HashMap<String,RowFinder> getRowFinders()
  {
    return null;
  }

  public void addRowFinder(RowFinder rowFinder)
  {
  }

  public RowFinder removeRowFinder(String string)
  {
    return null;
  }

  public Map<String,RowFinder> getRowFinders(boolean flag)
  {
    return null;
  }

  public RowFinder lookupRowFinder(String string)
  {
    return null;
  }

  public int getChangedRowFinderCount()
  {
    return 0;
  }

  public void setOrigObject(Object value)
  {
  }

  public void writeObject(DefWriter defWriter)
  {
  }

  public RowFinder findRowFinder(String string)
  {
    return null;
  }

  public List<RowFinder> getRowFinderList()
  {
    return null;
  }
}
