package oracle.adfinternal.view.faces.renderkit.rich.table;

import java.util.Map;

import javax.faces.component.UIComponent;

import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * The state of one table while it renders: the stage of the rendering, its column header layout,
 * the frozen columns and the table's sizing and selection settings. The current instance belongs
 * to the rendering thread from its creation until release().
 */
public class TableRenderingContext
{
  /**
   * What the table renders at the moment; its column renderers act by it.
   */
  public enum RenderStage
  {
    INITIAL_STAGE,
    COLUMN_DISPLAY_ORDER_STAGE,
    COLUMN_HEADER_LAYOUT_STAGE,
    COLUMN_HEADER_STAGE,
    COLUMN_FILTER_STAGE,
    DATA_STAGE,
    COLUMN_FOOTER_STAGE,
    END_STAGE
  }

  /**
   * How the user moves through the rows: scrolling (null), pages, or a "load more" link.
   */
  public enum ContentNavigation
  {
    PAGED,
    LOAD_MORE,
    LOAD_MORE_IMPLICIT
  }

  public TableRenderingContext(RenderingContext arc, UIComponent table)
  {
    _table = table;
    // Read the enclosing table's context before this one becomes current, so that release() can
    // restore it when a table renders inside another.
    _previous = _CURRENT.get();
    _CURRENT.set(this);

    Map<String, Object> attrs = table.getAttributes();
    Object autoHeightRows = attrs.get("autoHeightRows");
    // A missing or non-numeric value gives -1, which means the height is not autosized. A number
    // is truncated, so 5.7 becomes 5.
    _autoHeightRows = (autoHeightRows instanceof Number) ?
      ((Number) autoHeightRows).intValue() : -1;
    Object rowSelection = attrs.get("rowSelection");
    // Selection is off only when rowSelection is absent or is "none". Any other value, such as
    // "single", turns it on.
    _hasSelection = (rowSelection != null) && !"none".equals(rowSelection.toString());
    // Only the exact value "100%" stretches the table. "50%" or " 100%" do not.
    _stretchWidth = "100%".equals(attrs.get("width"));
  }

  /**
   * Returns the table rendering context of the table rendering on this thread, or null.
   */
  public static TableRenderingContext getCurrentInstance()
  {
    return _CURRENT.get();
  }

  /**
   * Ends this context; the context of an enclosing table becomes current again.
   */
  public void release()
  {
    // Releasing a context that is not current, such as a second release, leaves the thread's
    // current context unchanged.
    if (_CURRENT.get() == this)
    {
      // After the outermost table the entry is removed rather than set to null, so the thread
      // holds no entry for it.
      if (_previous != null)
        _CURRENT.set(_previous);
      else
        _CURRENT.remove();
    }
  }

  public UIComponent getTable()
  {
    return _table;
  }

  public RenderStage getStage()
  {
    return _stage;
  }

  public void setStage(RenderStage stage)
  {
    _stage = stage;
  }

  public ColumnHeaderData getColumnHeaderData()
  {
    return _columnHeaderData;
  }

  public ContentNavigation getContentNavigation()
  {
    return _contentNavigation;
  }

  public void setContentNavigation(ContentNavigation contentNavigation)
  {
    _contentNavigation = contentNavigation;
  }

  /**
   * The leaf index of the first column frozen at the end, or -1.
   */
  public int getFirstFrozen()
  {
    return _firstFrozen;
  }

  public void setFirstFrozen(int firstFrozen)
  {
    _firstFrozen = firstFrozen;
  }

  /**
   * The leaf index of the last column frozen at the start, or -1.
   */
  public int getLastFrozen()
  {
    return _lastFrozen;
  }

  public void setLastFrozen(int lastFrozen)
  {
    _lastFrozen = lastFrozen;
  }

  public boolean freezeColumnsToStart()
  {
    // Frozen indexes are -1 when unset. Index 0 still counts as frozen.
    return _lastFrozen >= 0;
  }

  public boolean freezeColumnsToEnd()
  {
    return _firstFrozen >= 0;
  }

  public boolean hasFrozenColumn()
  {
    return freezeColumnsToStart() || freezeColumnsToEnd();
  }

  /**
   * True when a leaf column gives its width in percent.
   */
  public boolean hasPercentageColumns()
  {
    // Leaf cells without a component are skipped. Widths are trimmed first, so " 30% " counts.
    for (ColumnHeaderData.CellInfo cell : _columnHeaderData.getLeafCells())
    {
      UIComponent column = cell.getComponent();
      Object width = (column == null) ? null : column.getAttributes().get("width");
      if ((width != null) && width.toString().trim().endsWith("%"))
        return true;
    }
    return false;
  }

  /**
   * True when the table sizes its height to a number of rows (autoHeightRows of 0 or more).
   */
  public boolean isHeightAutosized()
  {
    return _autoHeightRows >= 0;
  }

  public int getAutoHeightRows()
  {
    return _autoHeightRows;
  }

  public boolean isStretchWidth()
  {
    return _stretchWidth;
  }

  public boolean hasSelection()
  {
    return _hasSelection;
  }

  public int getDetailColumnWidth()
  {
    return _DETAIL_COLUMN_WIDTH;
  }

  public int getPaddingLeftWidth()
  {
    return 0;
  }

  public int getPaddingRightWidth()
  {
    return 0;
  }

  public int getBorderLeftWidth()
  {
    return 0;
  }

  public int getBorderRightWidth()
  {
    return 0;
  }

  public String getContextMenuFacetId()
  {
    return _contextMenuFacetId;
  }

  public void setContextMenuFacetId(String id)
  {
    _contextMenuFacetId = id;
  }

  public String getBodyContextMenuFacetId()
  {
    return _bodyContextMenuFacetId;
  }

  public void setBodyContextMenuFacetId(String id)
  {
    _bodyContextMenuFacetId = id;
  }

  /**
   * The display index of the column whose cell renders now.
   */
  public int getColumnDisplayIndex()
  {
    return _columnDisplayIndex;
  }

  public void setColumnDisplayIndex(int index)
  {
    _columnDisplayIndex = index;
  }

  /**
   * True when the cell renders in the first row of a block of rows.
   */
  public boolean isFirstBlockRow()
  {
    return _firstBlockRow;
  }

  public void setFirstBlockRow(boolean firstBlockRow)
  {
    _firstBlockRow = firstBlockRow;
  }

  /**
   * Turns on keeping the row index of the stamped row while the data rows render.
   */
  public void enableRowIndexCaching(boolean enable)
  {
    _rowIndexCaching = enable;
    // Enabling or disabling both discard any cached index.
    _cachedRowIndex = -1;
  }

  public void clearCachedRowIndex()
  {
    _cachedRowIndex = -1;
  }

  private final UIComponent _table;
  private final TableRenderingContext _previous;
  private RenderStage _stage = RenderStage.INITIAL_STAGE;
  private final ColumnHeaderData _columnHeaderData = new ColumnHeaderData();
  /**
   * Null means the rows scroll.
   */
  private ContentNavigation _contentNavigation;
  private int _firstFrozen = -1;
  private int _lastFrozen = -1;
  private final int _autoHeightRows;
  private final boolean _hasSelection;
  private final boolean _stretchWidth;
  private String _contextMenuFacetId;
  private String _bodyContextMenuFacetId;
  private int _columnDisplayIndex = -1;
  private boolean _firstBlockRow;
  private boolean _rowIndexCaching;
  private int _cachedRowIndex = -1;

  // the width of the detail stamp's disclosure column, in pixels
  private static final int _DETAIL_COLUMN_WIDTH = 18;
  private static final ThreadLocal<TableRenderingContext> _CURRENT =
    new ThreadLocal<TableRenderingContext>();
}
