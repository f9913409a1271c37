/*
 * Signals an update to a view row and works out which accessor names must be refreshed for it.
 * calcRefreshAccessorNames reads the changed attribute indices, looks each attribute up in the
 * view object's attribute-to-FK map, and collects the mapped accessor names.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.UpdateEvent;

class ViewRowUpdateEvent extends UpdateEvent
{
  private static final long serialVersionUID = -6172219352465468203L;

  ViewRowUpdateEvent(RowSetIterator rsi, Row row, boolean qcflag)
  {
    super(rsi, row, -1, null);
    // The QC-dirty flag is kept in the inherited own-update flag, so the two always read the same
    // value.
    setMarkQCDirty(qcflag);
  }

  ViewRowUpdateEvent(RowSetIterator source, Row row, 
                     int rowIndex, int[] attrIndices)
  {
    super(source, row, rowIndex, attrIndices);
  }

  public boolean isMarkQCDirty()
  {
    return isOwnUpdate();
  }

  public void setMarkQCDirty(boolean markQCDirty)
  {
    setOwnUpdate(markQCDirty);
  }

  protected List<String> calcRefreshAccessorNames()
  {
    ViewObjectImpl vo = (ViewObjectImpl)((RowSetIterator)getSource()).getRowSet().getViewObject();
    Map fkMap = vo.getAttrToFKAttrNameMap();
    // Without an FK map, null is returned rather than an empty list.
    if ((fkMap == null) || fkMap.isEmpty()) return null;

    // Get attr names that changed.  If the attr is in, then add the acc name
    ArrayList<String> accList = new ArrayList(fkMap.size());
    int[] attrs = getChangedAttrIndices();
    if (attrs == null)
    {
      // null indices stand for all attributes
      attrs = new int[vo.getAttributeCount()];
      // For example, a view object with three attributes yields indices {0, 1, 2}.
      for (int i = 0; i < attrs.length; i++)
        attrs[i] = i;
    }
    for (int i : attrs)
    {
      AttributeDef ad = vo.getAttributeDef(i);
      List list = (List)fkMap.get(ad);
      if (list != null)
      {
        Iterator iter = list.iterator();
        while (iter.hasNext())
        {
          AttributeDef accDef = (AttributeDef)iter.next();
          // An accessor mapped from several changed attributes is listed once, in first-seen
          // order.
          if (!accList.contains(accDef.getName()))
            accList.add(accDef.getName());
        }
      }
    }

    return accList;
  }
}
