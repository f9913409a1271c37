// Stands in for the IDE's table pattern column group: a column holding columns under a common header.
package oracle.adfdt.view.rich.binding.pattern.table;

import java.util.ArrayList;
import java.util.List;

import oracle.adfdt.view.common.binding.creator.v2.BinderParams;
import oracle.adfdtinternal.view.rich.binding.provider.ADFTableModelProvider;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ColumnGroup extends Column
{
  private String _label;
  private List<Column> _columns = new ArrayList<Column>();

  private ColumnGroup(Element column, boolean immediateMutation)
  {
    super(null, null, column, null, null, immediateMutation);
  }

  static ColumnGroup __createColumnGroup(Element column, boolean immediateMutation)
  {
    return new ColumnGroup(column, immediateMutation);
  }

  public void setLabel(String label)
  {
    _label = label;
  }

  public void setColumnGroup(List<Column> columns)
  {
    _columns = columns;
  }

  public List<Column> getColumnGroup()
  {
    return _columns;
  }

  /** Commits the group's columns into the group's element, then adds it to the parent. */
  @Override
  void __commit(BinderParams<TableOptions> params, ADFTableModelProvider tableProvider, Element parent,
                TableOptions options, boolean tableContainsDynamicColumn)
  {
    Element group = __getColumnElement();
    for (Node n = group.getFirstChild(), next; n != null; n = next)
    {
      next = n.getNextSibling();
      if ("column".equals(n.getLocalName()))
        group.removeChild(n);
    }
    if (_label != null)
      group.setAttributeNS(null, "headerText", _label);
    for (Column c : _columns)
      c.__commit(params, tableProvider, group, options, tableContainsDynamicColumn);
    parent.appendChild(group);
  }
}
