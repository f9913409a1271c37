// Stand-in for the context of rows served by a programmatic view object.
package oracle.jbo.server;

public class ProgrammaticViewRowContext implements oracle.jbo.RowContext
{
  private final oracle.jbo.ViewObject mViewObject;

  public ProgrammaticViewRowContext(oracle.jbo.ViewObject vo)
  {
    mViewObject = vo;
  }

  public oracle.jbo.ViewObject getViewObject()
  {
    return mViewObject;
  }

  /** The current row of the view object's first master iterator, or null without a master. */
  public Object getMasterRowDataProvider()
  {
    oracle.jbo.RowSetIterator[] masters = mViewObject.getMasterRowSetIterators();
    return (masters != null && masters.length > 0) ? masters[0].getCurrentRow() : null;
  }
}
