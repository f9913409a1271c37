package oracle.adfinternal.view.faces.renderkit.rich.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;

/**
 * The column header layout of a table: the root columns in display order with the components
 * they come from, and the header cells by layer (a column group's cell sits one layer above its
 * columns' cells). Cells are added after their child columns, so a group's span is the number of
 * leaf columns added while its children were recorded.
 */
public class ColumnHeaderData
{
  public enum ColumnTypes
  {
    REGULAR_COLUMN,
    DETAIL_STAMP_COLUMN
  }

  /**
   * A header cell: a column (or the detail stamp column) with its layer, span and widths.
   */
  public static class CellInfo
  {
    /**
     * colSpan is 1 for a leaf. A group's displayIndex is that of its first leaf.
     */
    CellInfo(UIComponent component, int layerIndex, int colSpan, boolean leaf, int displayIndex,
             int flattenedIndex, int width, ColumnTypes columnType)
    {
      _component = component;
      _layerIndex = layerIndex;
      _colSpan = colSpan;
      _leaf = leaf;
      _displayIndex = displayIndex;
      _flattenedIndex = flattenedIndex;
      _width = width;
      _columnType = columnType;
    }

    public UIComponent getComponent()
    {
      return _component;
    }

    public int getLayerIndex()
    {
      return _layerIndex;
    }

    public int getColSpan()
    {
      return _colSpan;
    }

    public boolean getLeaf()
    {
      return _leaf;
    }

    /**
     * The index of the cell's first leaf column among the displayed leaf columns.
     */
    public int getDisplayIndex()
    {
      return _displayIndex;
    }

    /**
     * The index of the column among all columns in the order they are processed.
     */
    public int getFlattenedIndex()
    {
      return _flattenedIndex;
    }

    public int getWidth()
    {
      return _width;
    }

    public ColumnTypes getColumnType()
    {
      return _columnType;
    }

    private final UIComponent _component;
    private final int _layerIndex;
    private final int _colSpan;
    private final boolean _leaf;
    private final int _displayIndex;
    private final int _flattenedIndex;
    private final int _width;
    private final ColumnTypes _columnType;
  }

  /**
   * A root column as first seen: its display index, whether it is a row header or frozen, and the
   * component it comes from.
   */
  public static class RootCellInfo
  {
    RootCellInfo(UIComponent source, int displayIndex, boolean rowHeader, boolean frozen,
                 int order)
    {
      _source = source;
      _displayIndex = displayIndex;
      _rowHeader = rowHeader;
      _frozen = frozen;
      _order = order;
    }

    public boolean getFrozen()
    {
      return _frozen;
    }

    public boolean isRowHeader()
    {
      return _rowHeader;
    }

    public int getDisplayIndex()
    {
      return _displayIndex;
    }

    public UIComponent getSource()
    {
      return _source;
    }

    private final UIComponent _source;
    private final int _displayIndex;
    private final boolean _rowHeader;
    private final boolean _frozen;
    /**
     * Only used to place columns that have no display index.
     */
    private final int _order;
  }

  public void setCurrentSrcRootComponent(UIComponent component)
  {
    _currentSrcRoot = component;
  }

  /**
   * Adds a root column of the current source component. A display index of -1 keeps the
   * column's place among the others.
   */
  public void addDisplayedColumn(int displayIndex, boolean rowHeader, boolean frozen)
  {
    // The order is the column's position in adding order, used when displayIndex is -1.
    _rootColumns.add(new RootCellInfo(_currentSrcRoot, displayIndex, rowHeader, frozen,
                                      _rootColumns.size()));
    // The sorted order and the source runs are now stale and are rebuilt on the next read.
    _sorted = false;
  }

  /**
   * Adds the detail stamp column, which comes before all other columns.
   */
  public void addDetailStampColumn()
  {
    // Goes in at 0 with a null source, and _position sorts a null source first anyway. Each call
    // adds another stamp entry.
    _rootColumns.add(0, new RootCellInfo(null, -1, false, false, -1));
    _hasDetailStamp = true;
    _sorted = false;
  }

  /**
   * Returns the root columns in display order.
   */
  public List<RootCellInfo> getDisplayedRootColumns()
  {
    if (!_sorted)
    {
      // The sort is stable, so columns with equal positions keep their adding order.
      Collections.sort(_rootColumns, new Comparator<RootCellInfo>()
      {
        @Override
        public int compare(RootCellInfo a, RootCellInfo b)
        {
          return Integer.compare(_position(a), _position(b));
        }
      });
      _sources = new ArrayList<List<UIComponent>>();
      UIComponent last = null;
      for (RootCellInfo info : _rootColumns)
      {
        // the detail stamp is a single null entry, columns of one source are processed together
        if (info._source == null || info._source != last)
        {
          List<UIComponent> comps = new ArrayList<UIComponent>(1);
          comps.add(info._source);
          _sources.add(comps);
        }
        // Consecutive columns of one source share one entry. Sources A, A, B, A give [A], [B],
        // [A].
        last = info._source;
      }
      _sorted = true;
    }
    return _rootColumns;
  }

  /**
   * Returns the components to process, in display order, one list per run of root columns of
   * one component.
   */
  public List<List<UIComponent>> getSourceUIComponents()
  {
    // Sorting is what builds _sources, so it must run first.
    getDisplayedRootColumns();
    return _sources;
  }

  public void incrementLayerIndex()
  {
    // Layers are created the first time they are entered and are kept afterwards.
    _layerIndex++;
    while (_layers.size() <= _layerIndex)
      _layers.add(new ArrayList<CellInfo>());
  }

  public void decrementLayerIndex()
  {
    // Going back up leaves the deeper layer and its cells in place.
    _layerIndex--;
  }

  public int getCurrentFlattenedPysicalIndex()
  {
    return _currentFlattenedIndex;
  }

  public void setCurrentFlattenedPysicalIndex(int index)
  {
    _currentFlattenedIndex = index;
  }

  /**
   * Sets the flattened index the next added cell gets.
   */
  public void setCellFlattenedPysicalIndex(int index)
  {
    // Adding a cell does not advance it, so the caller sets it before each cell.
    _cellFlattenedIndex = index;
  }

  /**
   * Adds the cell of a column at the current layer. leafSpan is the number of leaf columns its
   * child columns added (0 for a leaf column); width is the column's width in pixels.
   */
  public void addCell(UIComponent column, int leafSpan, int width)
  {
    _addCell(column, leafSpan, width, ColumnTypes.REGULAR_COLUMN);
  }

  /**
   * Adds the cell of the detail stamp column.
   */
  public void addDetailStampCell(int width)
  {
    // Recorded before the cell is added, as the stamp cell's flattened index.
    _detailStampIndex = _cellFlattenedIndex;
    _addCell(null, 0, width, ColumnTypes.DETAIL_STAMP_COLUMN);
  }

  public CellInfo getCellInfo(int flattenedIndex)
  {
    return _cellsByIndex.get(flattenedIndex);
  }

  public CellInfo getCurrentCellInfo()
  {
    return _currentCell;
  }

  public void setCurrentCellInfo(CellInfo cell)
  {
    _currentCell = cell;
  }

  public int getDetailStampFlatteneddIndex()
  {
    // -1 when no detail stamp column was added, even if a stamp cell was.
    return _hasDetailStamp ? _detailStampIndex : -1;
  }

  public int getLayerCount()
  {
    // Layers that were entered but never given a cell do not count. The count can therefore be
    // smaller than the range getLayer accepts.
    int count = 0;
    for (List<CellInfo> layer : _layers)
    {
      if (!layer.isEmpty())
        count++;
    }
    return count;
  }

  public List<CellInfo> getLayer(int index)
  {
    // index may be anything below the number of layers created, including empty ones.
    return _layers.get(index);
  }

  public List<CellInfo> getLeafCells()
  {
    return _leafCells;
  }

  public int getLeafColumnCount()
  {
    return _leafCells.size();
  }

  public boolean getHeaderless()
  {
    return _headerless;
  }

  public void setHeaderless(boolean headerless)
  {
    _headerless = headerless;
  }

  public boolean getFooterless()
  {
    return _footerless;
  }

  public void setFooterless(boolean footerless)
  {
    _footerless = footerless;
  }

  public boolean isFilterable()
  {
    return _filterable;
  }

  public void setFilterable(boolean filterable)
  {
    _filterable = filterable;
  }

  private void _addCell(UIComponent column, int leafSpan, int width, ColumnTypes type)
  {
    boolean leaf = (leafSpan == 0);
    // A group whose children added 3 leaves, taking _leafCells from 2 to 5, gets display index 5 -
    // 3 = 2, the index of its first leaf.
    int displayIndex = leaf ? _leafCells.size() : _leafCells.size() - leafSpan;
    // A cell added before any layer was entered goes on layer 0.
    if (_layerIndex < 0)
      incrementLayerIndex();
    CellInfo cell = new CellInfo(column, _layerIndex, leaf ? 1 : leafSpan, leaf, displayIndex,
                                 _cellFlattenedIndex, width, type);
    _layers.get(Math.max(_layerIndex, 0)).add(cell);
    if (leaf)
      _leafCells.add(cell);
    // A later cell with the same flattened index replaces the earlier one in this lookup, though
    // both stay in their layers.
    _cellsByIndex.put(_cellFlattenedIndex, cell);
  }

  private static int _position(RootCellInfo info)
  {
    // The detail stamp sorts before every column.
    if (info._source == null)
      return Integer.MIN_VALUE;
    // Display indexes and adding order share one scale. A column with display index 1 ties with
    // the second column added without one, and the tie keeps adding order.
    return (info._displayIndex >= 0) ? info._displayIndex : info._order;
  }

  private UIComponent _currentSrcRoot;
  private final List<RootCellInfo> _rootColumns = new ArrayList<RootCellInfo>();
  private List<List<UIComponent>> _sources = new ArrayList<List<UIComponent>>();
  private boolean _sorted;
  private boolean _hasDetailStamp;
  private int _detailStampIndex = -1;
  /**
   * -1 means no layer has been entered yet.
   */
  private int _layerIndex = -1;
  private int _currentFlattenedIndex = -1;
  private int _cellFlattenedIndex;
  private final List<List<CellInfo>> _layers = new ArrayList<List<CellInfo>>();
  private final List<CellInfo> _leafCells = new ArrayList<CellInfo>();
  private final Map<Integer, CellInfo> _cellsByIndex = new HashMap<Integer, CellInfo>();
  private CellInfo _currentCell;
  /**
   * A table counts as headerless and footerless until a renderer sets otherwise.
   */
  private boolean _headerless = true;
  private boolean _footerless = true;
  private boolean _filterable;
}
