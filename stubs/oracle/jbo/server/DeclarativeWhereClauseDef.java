// Stand-in for the declarative where clause of a view definition.
package oracle.jbo.server;

import oracle.jbo.ViewCriteria;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

public class DeclarativeWhereClauseDef
{
  private final ViewDefImpl mViewDef;

  public DeclarativeWhereClauseDef(ViewDefImpl viewDef)
  {
    mViewDef = viewDef;
  }


  public ViewCriteria getViewCriteria(boolean flag)
  {
    return null;
  }

  public void setViewCriteria(ViewCriteria viewCriteria)
  {
  }

  public String getName()
  {
    return null;
  }

  public void writeObject(DefWriter defWriter)
  {
  }

  public void setNewRecurse(boolean flag)
  {
  }

  public void setDirty(boolean flag)
  {
  }

  public void loadXMLContents(DefElement defElement)
  {
  }
}
