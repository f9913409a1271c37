// Stand-in: the data visualization toolkit's pivot table component: its data model (the value),
// the blocks of cells the client holds, the scroll, split and selection state, the sizing rules,
// and the current cell its stamps render; drill, pivot, sort, split and range change events go to
// its listeners.
package oracle.adf.view.faces.bi.component.pivotTable;

import java.util.ArrayList;
import java.util.List;

import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

import oracle.adf.view.faces.bi.event.pivotTable.RangeChangeEvent;
import oracle.adf.view.faces.bi.model.CellIndex;
import oracle.adf.view.faces.bi.model.CellKey;
import oracle.adf.view.faces.bi.model.ClientKeyManager;
import oracle.adf.view.faces.bi.model.DataCellIndex;
import oracle.adf.view.faces.bi.model.DataModel;
import oracle.adf.view.faces.bi.model.HeaderCellIndex;
import oracle.adfinternal.view.faces.bi.renderkit.pivotTable.CurrentCellContext;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.util.ComponentUtils;

public class UIPivotTable extends UIXComponentBase
{
  /** What the user did last: the pivot table renders the change it made. */
  public enum ActionType
  {
    NONE, DRILL, PIVOT, SORT, SPLIT, SCROLL
  }

  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey VALUE_KEY = TYPE.registerKey("value", Object.class);
  public static final PropertyKey AUTO_INDENT_KEY = TYPE.registerKey("autoIndent", Integer.class, Integer.valueOf(0));
  public static final PropertyKey BODY_CONTEXT_MENU_ID_KEY = TYPE.registerKey("bodyContextMenuId", String.class);
  public static final PropertyKey CONTEXT_MENU_ID_KEY = TYPE.registerKey("contextMenuId", String.class);
  public static final PropertyKey COLUMN_FETCH_SIZE_KEY = TYPE.registerKey("columnFetchSize", Integer.class, Integer.valueOf(25));
  public static final PropertyKey ROW_FETCH_SIZE_KEY = TYPE.registerKey("rowFetchSize", Integer.class, Integer.valueOf(25));
  public static final PropertyKey COLUMN_HEADER_START_LAYER_KEY = TYPE.registerKey("columnHeaderStartLayer", Integer.class, Integer.valueOf(0));
  public static final PropertyKey ROW_HEADER_START_LAYER_KEY = TYPE.registerKey("rowHeaderStartLayer", Integer.class, Integer.valueOf(0));
  public static final PropertyKey CONTENT_DELIVERY_KEY = TYPE.registerKey("contentDelivery", String.class, "immediate");
  public static final PropertyKey EMPTY_TEXT_KEY = TYPE.registerKey("emptyText", String.class);
  public static final PropertyKey HEADER_FORMAT_KEY = TYPE.registerKey("headerFormat", MethodExpression.class);
  public static final PropertyKey HEADER_FORMAT_MANAGER_KEY = TYPE.registerKey("headerFormatManager", HeaderFormatManager.class);
  public static final PropertyKey HEADER_SORT_MODE_KEY = TYPE.registerKey("headerSortMode", String.class, "none");
  public static final PropertyKey SORT_MODE_KEY = TYPE.registerKey("sortMode", String.class, "grouped");
  public static final PropertyKey LAYER_LABEL_MODE_KEY = TYPE.registerKey("layerLabelMode", String.class, "rendered");
  public static final PropertyKey MODEL_NAME_KEY = TYPE.registerKey("modelName", String.class);
  public static final PropertyKey PREFERRED_COLUMN_HEADER_HEIGHT_KEY = TYPE.registerKey("preferredColumnHeaderHeight", String.class);
  public static final PropertyKey PREFERRED_ROW_HEADER_WIDTH_KEY = TYPE.registerKey("preferredRowHeaderWidth", String.class);
  public static final PropertyKey RANGE_CHANGE_LISTENER_KEY = TYPE.registerKey("rangeChangeListener", MethodExpression.class);
  public static final PropertyKey SCROLL_POLICY_KEY = TYPE.registerKey("scrollPolicy", String.class, "auto");
  public static final PropertyKey SECOND_START_COLUMN_KEY = TYPE.registerKey("secondStartColumn", Integer.class, Integer.valueOf(-1));
  public static final PropertyKey SECOND_START_ROW_KEY = TYPE.registerKey("secondStartRow", Integer.class, Integer.valueOf(-1));
  public static final PropertyKey SELECTION_KEY = TYPE.registerKey("selection", Selection.class);
  public static final PropertyKey SIZING_MANAGER_KEY = TYPE.registerKey("sizingManager", SizingManager.class);
  public static final PropertyKey SPLIT_COLUMN_KEY = TYPE.registerKey("splitColumn", Integer.class, Integer.valueOf(-1));
  public static final PropertyKey SPLIT_ROW_KEY = TYPE.registerKey("splitRow", Integer.class, Integer.valueOf(-1));
  public static final PropertyKey SPLIT_MODE_KEY = TYPE.registerKey("splitMode", String.class, "disabled");
  public static final PropertyKey START_COLUMN_KEY = TYPE.registerKey("startColumn", Integer.class, Integer.valueOf(0));
  public static final PropertyKey START_ROW_KEY = TYPE.registerKey("startRow", Integer.class, Integer.valueOf(0));
  public static final PropertyKey STYLE_CLASS_KEY = TYPE.registerKey("styleClass", String.class);
  public static final PropertyKey INLINE_STYLE_KEY = TYPE.registerKey("inlineStyle", String.class);
  public static final PropertyKey SUMMARY_KEY = TYPE.registerKey("summary", String.class);
  public static final PropertyKey VALUE_SUBMIT_POLICY_KEY = TYPE.registerKey("valueSubmitPolicy", String.class, "immediate");
  public static final PropertyKey DRILLING_ENABLED_KEY = TYPE.registerKey("drillingEnabled", Boolean.class, Boolean.FALSE);
  public static final PropertyKey INDENT_ENABLED_KEY = TYPE.registerKey("indentEnabled", Boolean.class, Boolean.FALSE);
  public static final PropertyKey PIVOT_ENABLED_KEY = TYPE.registerKey("pivotEnabled", Boolean.class, Boolean.TRUE);
  public static final PropertyKey PIVOT_LABEL_VISIBLE_KEY = TYPE.registerKey("pivotLabelVisible", Boolean.class, Boolean.TRUE);
  public static final PropertyKey STATUS_BAR_RENDERED_KEY = TYPE.registerKey("statusBarRendered", Boolean.class, Boolean.TRUE);
  public static final PropertyKey SIZING_KEY = TYPE.registerKey("sizing", String.class);
  public static final PropertyKey SHRINK_TO_FIT_KEY = TYPE.registerKey("shrinkToFit", Boolean.class);
  public static final PropertyKey START_ROW_PIXEL_KEY = TYPE.registerKey("startRowPixel", Integer.class);
  public static final PropertyKey START_COLUMN_PIXEL_KEY = TYPE.registerKey("startColumnPixel", Integer.class);
  public static final PropertyKey SECOND_START_ROW_PIXEL_KEY = TYPE.registerKey("secondStartRowPixel", Integer.class);
  public static final PropertyKey SECOND_START_COLUMN_PIXEL_KEY = TYPE.registerKey("secondStartColumnPixel", Integer.class);
  public static final PropertyKey ROW_HEADER_START_PIXEL_KEY = TYPE.registerKey("rowHeaderStartPixel", Integer.class);
  public static final PropertyKey COLUMN_HEADER_START_PIXEL_KEY = TYPE.registerKey("columnHeaderStartPixel", Integer.class);
  public static final PropertyKey ACTIVE_CELL_KEY_KEY = TYPE.registerKey("activeCellKey", CellIndex.class);
  public static final PropertyKey GRAPH_SCREENREADER_MODE = TYPE.registerKey("graphScreenReaderMode", Boolean.class);
  public static final PropertyKey CLIENT_BLOCKS_KEY = TYPE.registerKey("clientBlocks", List.class);

  public static final String COMPONENT_FAMILY = "oracle.dss.adf.PivotTable";
  public static final String RENDERER_TYPE = "oracle.dss.adf.pivotTable.PivotTable";

  static
  {
    TYPE.lockAndRegister(COMPONENT_FAMILY, RENDERER_TYPE);
  }

  public UIPivotTable()
  {
    super(RENDERER_TYPE);
  }

  @Override
  public String getFamily()
  {
    return COMPONENT_FAMILY;
  }

  @Override
  protected FacesBean.Type getBeanType()
  {
    return TYPE;
  }

  /** The model of the value: a data model, or an empty one. */
  public DataModel getDataModel()
  {
    Object value = getValue();
    if (!(value instanceof DataModel))
    {
      if (_emptyModel == null)
        _emptyModel = new DataModel();
      return _emptyModel;
    }
    return (DataModel) value;
  }

  public int getRowCount()
  {
    return getDataModel().getRowCount();
  }

  public int getColumnCount()
  {
    return getDataModel().getColumnCount();
  }

  public CellIndex getCellIndex()
  {
    return getDataModel().getCellIndex();
  }

  public void setCellIndex(CellIndex index)
  {
    getDataModel().setCellIndex(index);
  }

  public CellKey getCellKey()
  {
    return getDataModel().getCellKey();
  }

  public void setCellKey(CellKey key)
  {
    if (key == null)
      getDataModel().setCellIndex(null);
    else
      getDataModel().setCellKey(key);
  }

  public boolean isCellAvailable()
  {
    CellIndex index = getCellIndex();
    return (index != null) && getDataModel().isCellAvailable(index);
  }

  public void setActionType(ActionType type)
  {
    _actionType = type;
  }

  public ActionType getActionType()
  {
    return _actionType;
  }

  /** The blocks of cells the client holds, from the last render or fetch. */
  @SuppressWarnings("unchecked")
  public List<DataBlock> getClientBlocks()
  {
    List<DataBlock> blocks = (List<DataBlock>) getProperty(CLIENT_BLOCKS_KEY);
    return (blocks != null) ? blocks : new ArrayList<DataBlock>();
  }

  public void setClientBlocks(List<DataBlock> blocks)
  {
    setProperty(CLIENT_BLOCKS_KEY, blocks);
  }

  public ClientKeyManager getClientKeyManager()
  {
    if (_keyManager == null)
      _keyManager = new ClientKeyManager();
    return _keyManager;
  }

  public void cleanClientKeyManager()
  {
    getClientKeyManager().clear();
  }

  /** The stamps of the cells: the data cell and header cell children. */
  public List<UIComponent> getStamps()
  {
    List<UIComponent> stamps = new ArrayList<UIComponent>();
    for (UIComponent kid : getChildren())
      if (kid instanceof UIDataCell || kid instanceof UIHeaderCell)
        stamps.add(kid);
    return stamps;
  }

  /** Forgets the state the stamps kept for the cells they rendered. */
  public void resetStampState()
  {
    for (UIComponent stamp : getStamps())
      stamp.getAttributes().remove("cellState");
  }

  /** The current cell: its raw value, its stamp and its format. */
  public Object getCurrentCellContext()
  {
    CellIndex index = getCellIndex();
    Object value = null;
    UIComponent stamp = null;
    try
    {
      if (index instanceof DataCellIndex)
      {
        value = getDataModel().getDataAccess().getValue(((DataCellIndex) index).getRow(),
                                                        ((DataCellIndex) index).getColumn(), "value");
        stamp = _stamp(UIDataCell.class);
      }
      else if (index instanceof HeaderCellIndex)
      {
        HeaderCellIndex header = (HeaderCellIndex) index;
        value = getDataModel().getDataAccess().getMemberMetadata(header.getEdge(), header.getLayer(),
                                                                 header.getSlice(), "value");
        stamp = _stamp(UIHeaderCell.class);
      }
    }
    catch (Exception e)
    {
      value = null;
    }
    return new CurrentCellContext(value, stamp, null, getStamps());
  }

  public FacesListener[] getRangeChangeListeners()
  {
    return getFacesListeners(FacesListener.class);
  }

  /** A range change goes to the range change listener method as well. */
  @Override
  public void broadcast(FacesEvent event) throws AbortProcessingException
  {
    super.broadcast(event);
    MethodExpression listener = (event instanceof RangeChangeEvent) ? getRangeChangeListener() : null;
    if (listener != null)
      listener.invoke(FacesContext.getCurrentInstance().getELContext(), new Object[] { event });
  }

  private UIComponent _stamp(Class<?> type)
  {
    for (UIComponent stamp : getStamps())
      if (type.isInstance(stamp))
        return stamp;
    return null;
  }

  public Object getValue()
  {
    return getProperty(VALUE_KEY);
  }

  public void setValue(Object value)
  {
    setProperty(VALUE_KEY, value);
  }

  public int getAutoIndent()
  {
    return ComponentUtils.resolveInteger(getProperty(AUTO_INDENT_KEY), 0);
  }

  public void setAutoIndent(int autoIndent)
  {
    setProperty(AUTO_INDENT_KEY, autoIndent);
  }

  public String getBodyContextMenuId()
  {
    return ComponentUtils.resolveString(getProperty(BODY_CONTEXT_MENU_ID_KEY));
  }

  public void setBodyContextMenuId(String bodyContextMenuId)
  {
    setProperty(BODY_CONTEXT_MENU_ID_KEY, bodyContextMenuId);
  }

  public String getContextMenuId()
  {
    return ComponentUtils.resolveString(getProperty(CONTEXT_MENU_ID_KEY));
  }

  public void setContextMenuId(String contextMenuId)
  {
    setProperty(CONTEXT_MENU_ID_KEY, contextMenuId);
  }

  public int getColumnFetchSize()
  {
    return ComponentUtils.resolveInteger(getProperty(COLUMN_FETCH_SIZE_KEY), 25);
  }

  public void setColumnFetchSize(int columnFetchSize)
  {
    setProperty(COLUMN_FETCH_SIZE_KEY, columnFetchSize);
  }

  public int getRowFetchSize()
  {
    return ComponentUtils.resolveInteger(getProperty(ROW_FETCH_SIZE_KEY), 25);
  }

  public void setRowFetchSize(int rowFetchSize)
  {
    setProperty(ROW_FETCH_SIZE_KEY, rowFetchSize);
  }

  public int getColumnHeaderStartLayer()
  {
    return ComponentUtils.resolveInteger(getProperty(COLUMN_HEADER_START_LAYER_KEY), 0);
  }

  public void setColumnHeaderStartLayer(int columnHeaderStartLayer)
  {
    setProperty(COLUMN_HEADER_START_LAYER_KEY, columnHeaderStartLayer);
  }

  public int getRowHeaderStartLayer()
  {
    return ComponentUtils.resolveInteger(getProperty(ROW_HEADER_START_LAYER_KEY), 0);
  }

  public void setRowHeaderStartLayer(int rowHeaderStartLayer)
  {
    setProperty(ROW_HEADER_START_LAYER_KEY, rowHeaderStartLayer);
  }

  public String getContentDelivery()
  {
    return ComponentUtils.resolveString(getProperty(CONTENT_DELIVERY_KEY), "immediate");
  }

  public void setContentDelivery(String contentDelivery)
  {
    setProperty(CONTENT_DELIVERY_KEY, contentDelivery);
  }

  public String getEmptyText()
  {
    return ComponentUtils.resolveString(getProperty(EMPTY_TEXT_KEY));
  }

  public void setEmptyText(String emptyText)
  {
    setProperty(EMPTY_TEXT_KEY, emptyText);
  }

  public MethodExpression getHeaderFormat()
  {
    return (MethodExpression) getProperty(HEADER_FORMAT_KEY);
  }

  public void setHeaderFormat(MethodExpression headerFormat)
  {
    setProperty(HEADER_FORMAT_KEY, headerFormat);
  }

  public HeaderFormatManager getHeaderFormatManager()
  {
    HeaderFormatManager manager = (HeaderFormatManager) getProperty(HEADER_FORMAT_MANAGER_KEY);
    return (manager != null) ? manager : new HeaderFormatManager();
  }

  public void setHeaderFormatManager(HeaderFormatManager headerFormatManager)
  {
    setProperty(HEADER_FORMAT_MANAGER_KEY, headerFormatManager);
  }

  public String getHeaderSortMode()
  {
    return ComponentUtils.resolveString(getProperty(HEADER_SORT_MODE_KEY), "none");
  }

  public void setHeaderSortMode(String headerSortMode)
  {
    setProperty(HEADER_SORT_MODE_KEY, headerSortMode);
  }

  public String getSortMode()
  {
    return ComponentUtils.resolveString(getProperty(SORT_MODE_KEY), "grouped");
  }

  public void setSortMode(String sortMode)
  {
    setProperty(SORT_MODE_KEY, sortMode);
  }

  public String getLayerLabelMode()
  {
    return ComponentUtils.resolveString(getProperty(LAYER_LABEL_MODE_KEY), "rendered");
  }

  public void setLayerLabelMode(String layerLabelMode)
  {
    setProperty(LAYER_LABEL_MODE_KEY, layerLabelMode);
  }

  public String getModelName()
  {
    return ComponentUtils.resolveString(getProperty(MODEL_NAME_KEY));
  }

  public void setModelName(String modelName)
  {
    setProperty(MODEL_NAME_KEY, modelName);
  }

  public String getPreferredColumnHeaderHeight()
  {
    return ComponentUtils.resolveString(getProperty(PREFERRED_COLUMN_HEADER_HEIGHT_KEY));
  }

  public void setPreferredColumnHeaderHeight(String preferredColumnHeaderHeight)
  {
    setProperty(PREFERRED_COLUMN_HEADER_HEIGHT_KEY, preferredColumnHeaderHeight);
  }

  public String getPreferredRowHeaderWidth()
  {
    return ComponentUtils.resolveString(getProperty(PREFERRED_ROW_HEADER_WIDTH_KEY));
  }

  public void setPreferredRowHeaderWidth(String preferredRowHeaderWidth)
  {
    setProperty(PREFERRED_ROW_HEADER_WIDTH_KEY, preferredRowHeaderWidth);
  }

  public MethodExpression getRangeChangeListener()
  {
    return (MethodExpression) getProperty(RANGE_CHANGE_LISTENER_KEY);
  }

  public void setRangeChangeListener(MethodExpression rangeChangeListener)
  {
    setProperty(RANGE_CHANGE_LISTENER_KEY, rangeChangeListener);
  }

  public String getScrollPolicy()
  {
    return ComponentUtils.resolveString(getProperty(SCROLL_POLICY_KEY), "auto");
  }

  public void setScrollPolicy(String scrollPolicy)
  {
    setProperty(SCROLL_POLICY_KEY, scrollPolicy);
  }

  public int getSecondStartColumn()
  {
    return ComponentUtils.resolveInteger(getProperty(SECOND_START_COLUMN_KEY), -1);
  }

  public void setSecondStartColumn(int secondStartColumn)
  {
    setProperty(SECOND_START_COLUMN_KEY, secondStartColumn);
  }

  public int getSecondStartRow()
  {
    return ComponentUtils.resolveInteger(getProperty(SECOND_START_ROW_KEY), -1);
  }

  public void setSecondStartRow(int secondStartRow)
  {
    setProperty(SECOND_START_ROW_KEY, secondStartRow);
  }

  public Selection getSelection()
  {
    Selection selection = (Selection) getProperty(SELECTION_KEY);
    if (selection == null)
    {
      selection = new Selection();
      setProperty(SELECTION_KEY, selection);
    }
    return selection;
  }

  public void setSelection(Selection selection)
  {
    setProperty(SELECTION_KEY, selection);
  }

  public SizingManager getSizingManager()
  {
    SizingManager manager = (SizingManager) getProperty(SIZING_MANAGER_KEY);
    if (manager == null)
    {
      manager = new SizingManager();
      setProperty(SIZING_MANAGER_KEY, manager);
    }
    return manager;
  }

  public void setSizingManager(SizingManager sizingManager)
  {
    setProperty(SIZING_MANAGER_KEY, sizingManager);
  }

  public int getSplitColumn()
  {
    return ComponentUtils.resolveInteger(getProperty(SPLIT_COLUMN_KEY), -1);
  }

  public void setSplitColumn(int splitColumn)
  {
    setProperty(SPLIT_COLUMN_KEY, splitColumn);
  }

  public int getSplitRow()
  {
    return ComponentUtils.resolveInteger(getProperty(SPLIT_ROW_KEY), -1);
  }

  public void setSplitRow(int splitRow)
  {
    setProperty(SPLIT_ROW_KEY, splitRow);
  }

  public String getSplitMode()
  {
    return ComponentUtils.resolveString(getProperty(SPLIT_MODE_KEY), "disabled");
  }

  public void setSplitMode(String splitMode)
  {
    setProperty(SPLIT_MODE_KEY, splitMode);
  }

  public int getStartColumn()
  {
    return ComponentUtils.resolveInteger(getProperty(START_COLUMN_KEY), 0);
  }

  public void setStartColumn(int startColumn)
  {
    setProperty(START_COLUMN_KEY, startColumn);
  }

  public int getStartRow()
  {
    return ComponentUtils.resolveInteger(getProperty(START_ROW_KEY), 0);
  }

  public void setStartRow(int startRow)
  {
    setProperty(START_ROW_KEY, startRow);
  }

  public String getStyleClass()
  {
    return ComponentUtils.resolveString(getProperty(STYLE_CLASS_KEY));
  }

  public void setStyleClass(String styleClass)
  {
    setProperty(STYLE_CLASS_KEY, styleClass);
  }

  public String getInlineStyle()
  {
    return ComponentUtils.resolveString(getProperty(INLINE_STYLE_KEY));
  }

  public void setInlineStyle(String inlineStyle)
  {
    setProperty(INLINE_STYLE_KEY, inlineStyle);
  }

  public String getSummary()
  {
    return ComponentUtils.resolveString(getProperty(SUMMARY_KEY));
  }

  public void setSummary(String summary)
  {
    setProperty(SUMMARY_KEY, summary);
  }

  public String getValueSubmitPolicy()
  {
    return ComponentUtils.resolveString(getProperty(VALUE_SUBMIT_POLICY_KEY), "immediate");
  }

  public void setValueSubmitPolicy(String valueSubmitPolicy)
  {
    setProperty(VALUE_SUBMIT_POLICY_KEY, valueSubmitPolicy);
  }

  public boolean isDrillingEnabled()
  {
    return ComponentUtils.resolveBoolean(getProperty(DRILLING_ENABLED_KEY), false);
  }

  public void setDrillingEnabled(boolean drillingEnabled)
  {
    setProperty(DRILLING_ENABLED_KEY, drillingEnabled);
  }

  public boolean isIndentEnabled()
  {
    return ComponentUtils.resolveBoolean(getProperty(INDENT_ENABLED_KEY), false);
  }

  public void setIndentEnabled(boolean indentEnabled)
  {
    setProperty(INDENT_ENABLED_KEY, indentEnabled);
  }

  public boolean isPivotEnabled()
  {
    return ComponentUtils.resolveBoolean(getProperty(PIVOT_ENABLED_KEY), true);
  }

  public void setPivotEnabled(boolean pivotEnabled)
  {
    setProperty(PIVOT_ENABLED_KEY, pivotEnabled);
  }

  public boolean isPivotLabelVisible()
  {
    return ComponentUtils.resolveBoolean(getProperty(PIVOT_LABEL_VISIBLE_KEY), true);
  }

  public void setPivotLabelVisible(boolean pivotLabelVisible)
  {
    setProperty(PIVOT_LABEL_VISIBLE_KEY, pivotLabelVisible);
  }

  public boolean isStatusBarRendered()
  {
    return ComponentUtils.resolveBoolean(getProperty(STATUS_BAR_RENDERED_KEY), true);
  }

  public void setStatusBarRendered(boolean statusBarRendered)
  {
    setProperty(STATUS_BAR_RENDERED_KEY, statusBarRendered);
  }

  public String getSizing()
  {
    return ComponentUtils.resolveString(getProperty(SIZING_KEY));
  }

  public void setSizing(String sizing)
  {
    setProperty(SIZING_KEY, sizing);
  }

  public Boolean getShrinkToFit()
  {
    return (Boolean) getProperty(SHRINK_TO_FIT_KEY);
  }

  public void setShrinkToFit(Boolean shrinkToFit)
  {
    setProperty(SHRINK_TO_FIT_KEY, shrinkToFit);
  }

  public Integer getStartRowPixel()
  {
    return (Integer) getProperty(START_ROW_PIXEL_KEY);
  }

  public void setStartRowPixel(Integer startRowPixel)
  {
    setProperty(START_ROW_PIXEL_KEY, startRowPixel);
  }

  public Integer getStartColumnPixel()
  {
    return (Integer) getProperty(START_COLUMN_PIXEL_KEY);
  }

  public void setStartColumnPixel(Integer startColumnPixel)
  {
    setProperty(START_COLUMN_PIXEL_KEY, startColumnPixel);
  }

  public Integer getSecondStartRowPixel()
  {
    return (Integer) getProperty(SECOND_START_ROW_PIXEL_KEY);
  }

  public void setSecondStartRowPixel(Integer secondStartRowPixel)
  {
    setProperty(SECOND_START_ROW_PIXEL_KEY, secondStartRowPixel);
  }

  public Integer getSecondStartColumnPixel()
  {
    return (Integer) getProperty(SECOND_START_COLUMN_PIXEL_KEY);
  }

  public void setSecondStartColumnPixel(Integer secondStartColumnPixel)
  {
    setProperty(SECOND_START_COLUMN_PIXEL_KEY, secondStartColumnPixel);
  }

  public Integer getRowHeaderStartPixel()
  {
    return (Integer) getProperty(ROW_HEADER_START_PIXEL_KEY);
  }

  public void setRowHeaderStartPixel(Integer rowHeaderStartPixel)
  {
    setProperty(ROW_HEADER_START_PIXEL_KEY, rowHeaderStartPixel);
  }

  public Integer getColumnHeaderStartPixel()
  {
    return (Integer) getProperty(COLUMN_HEADER_START_PIXEL_KEY);
  }

  public void setColumnHeaderStartPixel(Integer columnHeaderStartPixel)
  {
    setProperty(COLUMN_HEADER_START_PIXEL_KEY, columnHeaderStartPixel);
  }

  public CellIndex getActiveCellKey()
  {
    return (CellIndex) getProperty(ACTIVE_CELL_KEY_KEY);
  }

  public void setActiveCellKey(CellIndex activeCellKey)
  {
    setProperty(ACTIVE_CELL_KEY_KEY, activeCellKey);
  }

  private transient DataModel _emptyModel;
  private transient ClientKeyManager _keyManager;
  private transient ActionType _actionType = ActionType.NONE;
}
