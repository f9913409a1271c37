package oracle.jbo.common.service.types;

import java.util.ArrayList;
import java.util.List;

import commonj.sdo.DataObject;

/**
 * The result of a service operation that gives data objects: the objects it found.
 */
public class DataObjectResult
{
  /**
   * Starts as an empty list, not null; setValue replaces the list itself.
   */
  private List<DataObject> mValue = new ArrayList<DataObject>();

  public List<DataObject> getValue()
  {
    return mValue;
  }

  public void setValue(List<DataObject> value)
  {
    mValue = value;
  }
}
