// Stand-in for the runtime row finder of a view definition.
package oracle.jbo.server;

import oracle.jbo.mom.xml.DefElement;

public class RowFinder
{

  public boolean areAllVariablesMappedToAttributes()
  {
    return false;
  }

  public java.util.List<String> getAttributeNames()
  {
    return null;
  }

  public void setParent(ViewObjectImpl viewObjectImpl)
  {
  }

  public void setParent(ViewDefImpl viewDefImpl)
  {
  }

  public RowFinderParameters getRowFinderParameters()
  {
    return null;
  }

  /**
   * Gives null in this stub, where the library builds a row finder from the element.
   */
  public static RowFinder loadFromXML(DefElement defElement, ViewDefImpl viewDefImpl)
  {
    return null;
  }

  public String getName()
  {
    return null;
  }

  public void setNew(boolean flag)
  {
  }

  public void setDirty(boolean flag)
  {
  }
}
