// Stand-in for the row of a programmatic view object.
package oracle.jbo.server;

public class ProgrammaticViewRowImpl extends ViewRowImpl
{

  public void dump()
  {
  }

  /** Takes each attribute's value from the data provider (a map or bean) of the row. */
  public void initDataProvider(Object value)
  {
    ProgrammaticViewObjectImpl vo = (ProgrammaticViewObjectImpl) getViewObject();
    for (int i = 0; i < getAttributeCount(); i++)
    {
      populateAttribute(i, vo.getAttributeValueFromDataProvider(value, getViewObject().getViewDef().getAttributeDefImpl(i)));
    }
  }
}
