// Stands in for the IDE's table pattern options: the columns, selection, filtering and sorting a table is bound
// with; what changed is told against the table element being bound.
package oracle.adfdt.view.rich.binding.pattern.table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.adfdt.view.common.binding.creator.v2.CreatorParams;
import oracle.adfdt.view.unified.binding.provider.api.ColumnModelProvider;
import oracle.adfdtinternal.view.rich.binding.provider.ADFTableModelProvider;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TableOptions
{
  public enum Selection
  {
    NONE,
    SINGLE,
    MULTIPLE
  }

  private final List<Column> _columns;
  private final boolean _filtered;
  private final boolean _sorted;
  private final Selection _selection;
  private final boolean _rebinding;
  private final Set<String> _initialDefinitions;
  private Element _table;

  /** Options of a new table: a column for each attribute of the table's binding. */
  public TableOptions(CreatorParams params)
  {
    this(params, null, _columnsOf((ADFTableModelProvider)params.getModelProvider()), false, false, false,
         Selection.NONE, null, false);
    _initialDefinitions.clear();
  }

  /** Options of a table found in the page, with the columns found in it. */
  public TableOptions(CreatorParams params, Element table, List<Column> columns, boolean filtered, boolean sorted,
                      boolean readOnly, Selection selection, Collection colModelProviders, boolean rebinding)
  {
    _table = table;
    _columns = columns == null ? new ArrayList<Column>() : columns;
    _filtered = filtered;
    _sorted = sorted;
    _selection = selection;
    _rebinding = rebinding;
    _initialDefinitions = _definitions(_columns);
  }

  private static List<Column> _columnsOf(ADFTableModelProvider provider)
  {
    List<Column> columns = new ArrayList<Column>();
    for (ColumnModelProvider model : provider.getUninitializedColumnModelBindings())
      columns.add(new Column(model.getDefinition(), null, null, null, null, true));
    return columns;
  }

  private static Set<String> _definitions(List<Column> columns)
  {
    Set<String> names = new HashSet<String>();
    for (Column c : columns)
    {
      if (c instanceof ColumnGroup)
        names.addAll(_definitions(((ColumnGroup)c).getColumnGroup()));
      else if (c.getDefinition() != null)
        names.add(c.getDefinition().getName());
    }
    return names;
  }

  public List<Column> getColumns()
  {
    return _columns;
  }

  public Selection getSelection()
  {
    return _selection;
  }

  public boolean isSelectionEnabled()
  {
    return _selection != Selection.NONE;
  }

  public boolean isFiltered()
  {
    return _filtered;
  }

  public boolean isSorted()
  {
    return _sorted;
  }

  public boolean isRebindingToOriginalSource()
  {
    return _rebinding;
  }

  /** Options found in one table cannot bind another. */
  void __verifyTableWithOptions(Element table)
  {
    if (_table != null && _table != table)
      throw new IllegalArgumentException("The table options belong to another table");
  }

  void __setTableElement(Element table)
  {
    _table = table;
  }

  boolean __definitionsChanged()
  {
    return !_definitions(_columns).equals(_initialDefinitions);
  }

  boolean __selectionEnabledChanged()
  {
    String rowSelection = _table.getAttributeNS(null, "rowSelection");
    Selection current = "single".equals(rowSelection) ? Selection.SINGLE :
      "multiple".equals(rowSelection) ? Selection.MULTIPLE : Selection.NONE;
    return current != _selection;
  }

  boolean __filteredChanged()
  {
    boolean current = "true".equalsIgnoreCase(_table.getAttributeNS(null, "filterVisible")) &&
      _table.hasAttributeNS(null, "filterModel");
    return current != _filtered;
  }

  /** Whether sorting differs from the table's columns: sorted when every one is sortable. */
  boolean __sortedChanged()
  {
    NodeList columns = _table.getElementsByTagNameNS("*", "column");
    boolean current = columns.getLength() > 0;
    for (int i = 0; i < columns.getLength(); i++)
      current &= "true".equalsIgnoreCase(((Element)columns.item(i)).getAttributeNS(null, "sortable"));
    return current != _sorted;
  }
}
