// Stands in for the IDE's table pattern column: an attribute shown in a table column (or a static column kept as
// it is), committed to the table element when the table is bound.
package oracle.adfdt.view.rich.binding.pattern.table;

import oracle.adfdt.view.common.binding.creator.CreatorInfo;
import oracle.adfdt.view.common.binding.creator.v2.BinderParams;
import oracle.adfdt.view.common.binding.standalone.Widget;
import oracle.adfdt.view.unified.binding.provider.api.ColumnModelProvider;
import oracle.adfdtinternal.view.rich.binding.binder.BinderUtils;
import oracle.adfdtinternal.view.rich.binding.provider.ADFTableModelProvider;
import oracle.binding.meta.NamedDefinition;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Column
{
  private static final String JSF_CORE = "http://java.sun.com/jsf/core";

  private final NamedDefinition _definition;
  private final String _headerText;
  private Element _columnElement;
  private final Element _widgetElement;
  private final Widget _widget;
  private final boolean _immediateMutation;

  /**
   * @param definition the attribute shown, null for a static column
   * @param column the column element already in the page, or null
   * @param widgetElement the component in that column that already shows the attribute, or null
   * @param widget the widget that makes the column's component when there is none to keep
   * @param immediateMutation whether page changes are made as the column is committed
   */
  public Column(NamedDefinition definition, String headerText, Element column, Element widgetElement,
                Widget widget, boolean immediateMutation)
  {
    _definition = definition;
    _headerText = headerText;
    _columnElement = column;
    _widgetElement = widgetElement;
    _widget = widget;
    _immediateMutation = immediateMutation;
  }

  public NamedDefinition getDefinition()
  {
    return _definition;
  }

  public String getHeaderText()
  {
    return _headerText;
  }

  Element __getColumnElement()
  {
    return _columnElement;
  }

  void __setColumnElement(Element column)
  {
    _columnElement = column;
  }

  /** Adds the column to the table (or column group) element. */
  void __commit(BinderParams<TableOptions> params, ADFTableModelProvider tableProvider, Element parent,
                TableOptions options, boolean tableContainsDynamicColumn)
  {
    if (_definition == null)
    {
      if (_columnElement != null)
        parent.appendChild(_columnElement);
      return;
    }
    TablePattern.TableType type = TablePattern.__getTableType(params);
    String ns = TablePattern.__getNamespace(type);
    Document doc = parent.getOwnerDocument();
    ColumnModelProvider model = tableProvider.getColumnModelProvider(_definition);
    Element column = _columnElement != null ? _columnElement : doc.createElementNS(ns, "column");
    String header = _headerText == null || _headerText.isEmpty() ? model.getLabelExpression() : _headerText;
    if (type == TablePattern.TableType.JSF)
    {
      if (BinderUtils.getFacet(column, "header") == null)
      {
        Element facet = doc.createElementNS(JSF_CORE, "facet");
        facet.setAttributeNS(null, "name", "header");
        Element text = doc.createElementNS(ns, "outputText");
        text.setAttributeNS(null, "value", header);
        facet.appendChild(text);
        column.appendChild(facet);
      }
    }
    else
    {
      column.setAttributeNS(null, "headerText", header);
      column.setAttributeNS(null, "sortProperty", _definition.getName());
    }
    if (_widgetElement == null)
    {
      // the column's old content (but its facets) gives way to the widget's component
      for (Node n = column.getFirstChild(), next; n != null; n = next)
      {
        next = n.getNextSibling();
        if (!"facet".equals(n.getLocalName()))
          column.removeChild(n);
      }
      CreatorInfo creator = _widget == null ? null : _widget.getCreator();
      Element cell = creator == null ? doc.createElementNS(ns, "outputText") :
        doc.createElementNS(creator.getNamespace(), creator.getLocalName());
      cell.setAttributeNS(null, "value", model.getValueExpression());
      column.appendChild(cell);
    }
    if (_columnElement == null)
      params.getDtContext().prepareAppendElement(parent, column);
    parent.appendChild(column);
  }
}
