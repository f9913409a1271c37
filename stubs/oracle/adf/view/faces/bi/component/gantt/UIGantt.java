// Stand-in: the data visualization toolkit's gantt base component: the task data (a tree model
// in "value"), its time range, the layout of its menus, toolbar and tables, and its undo manager.
// Data changes and gantt actions go to the listener methods bound to it.
package oracle.adf.view.faces.bi.component.gantt;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.el.MethodExpression;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;

import oracle.adf.view.faces.bi.event.DataChangeEvent;
import oracle.adf.view.faces.bi.event.GanttActionEvent;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.util.ComponentUtils;

public class UIGantt extends UIXComponentBase
{
  public static final FacesBean.Type TYPE = new FacesBean.Type(UIXComponentBase.TYPE);
  public static final PropertyKey START_TIME_KEY = TYPE.registerKey("startTime", Date.class);
  public static final PropertyKey END_TIME_KEY = TYPE.registerKey("endTime", Date.class);
  public static final PropertyKey HORIZONTAL_FETCH_SIZE_KEY = TYPE.registerKey("horizontalFetchSize", Integer.class);
  public static final PropertyKey VALUE_KEY = TYPE.registerKey("value", Object.class);
  public static final PropertyKey VAR_KEY = TYPE.registerKey("var", String.class);
  public static final PropertyKey INLINE_STYLE_KEY = TYPE.registerKey("inlineStyle", String.class);
  public static final PropertyKey STYLE_CLASS_KEY = TYPE.registerKey("styleClass", String.class);
  public static final PropertyKey CONTENT_DELIVERY_KEY = TYPE.registerKey("contentDelivery", String.class, "whenAvailable");
  public static final PropertyKey SCROLL_POLICY_KEY = TYPE.registerKey("scrollPolicy", String.class, "auto");
  public static final PropertyKey FETCH_SIZE_KEY = TYPE.registerKey("fetchSize", Integer.class, Integer.valueOf(25));
  public static final PropertyKey ROW_BANDING_INTERVAL_KEY = TYPE.registerKey("rowBandingInterval", Integer.class, Integer.valueOf(0));
  public static final PropertyKey ROW_SELECTION_KEY = TYPE.registerKey("rowSelection", String.class, "multiple");
  public static final PropertyKey TABLE_COLUMN_STRETCHING_KEY = TYPE.registerKey("tableColumnStretching", String.class, "none");
  public static final PropertyKey SUMMARY_KEY = TYPE.registerKey("summary", String.class);
  public static final PropertyKey FEATURES_OFF_KEY = TYPE.registerKey("featuresOff", String[].class);
  public static final PropertyKey TOOL_BAR_LAYOUT_KEY = TYPE.registerKey("toolBarLayout", String[].class);
  public static final PropertyKey MENU_BAR_LAYOUT_KEY = TYPE.registerKey("menuBarLayout", String[].class);
  public static final PropertyKey TABLE_POPUP_MENU_LAYOUT_KEY = TYPE.registerKey("tablePopupMenuLayout", String[].class);
  public static final PropertyKey CHART_POPUP_MENU_LAYOUT_KEY = TYPE.registerKey("chartPopupMenuLayout", String[].class);
  public static final PropertyKey TOOLTIP_KEYS_KEY = TYPE.registerKey("tooltipKeys", String[].class);
  public static final PropertyKey TOOLTIP_KEY_LABELS_KEY = TYPE.registerKey("tooltipKeyLabels", String[].class);
  public static final PropertyKey SHOW_MENU_BAR_KEY = TYPE.registerKey("showMenuBar", Boolean.class, Boolean.TRUE);
  public static final PropertyKey SHOW_TOOLBAR_KEY = TYPE.registerKey("showToolbar", Boolean.class, Boolean.TRUE);
  public static final PropertyKey INITIALLY_EXPAND_ALL_KEY = TYPE.registerKey("initiallyExpandAll", Boolean.class, Boolean.FALSE);
  public static final PropertyKey CURRENT_DATE_KEY = TYPE.registerKey("currentDate", Date.class);
  public static final PropertyKey SHOW_CURRENT_DATE_KEY = TYPE.registerKey("showCurrentDate", Boolean.class, Boolean.FALSE);
  public static final PropertyKey SPLITTER_POSITION_KEY = TYPE.registerKey("splitterPosition", Integer.class, Integer.valueOf(400));
  public static final PropertyKey WIDTH_KEY = TYPE.registerKey("width", Integer.class, Integer.valueOf(-1));
  public static final PropertyKey MIN_WIDTH_KEY = TYPE.registerKey("minWidth", Integer.class, Integer.valueOf(-1));
  public static final PropertyKey ZOOM_TO_FIT_KEY = TYPE.registerKey("zoomToFit", String.class);
  public static final PropertyKey DATE_FORMAT_KEY = TYPE.registerKey("dateFormat", DateFormat.class);
  public static final PropertyKey GO_TO_DATE_CONVERTER_KEY = TYPE.registerKey("goToDateConverter", Converter.class);
  public static final PropertyKey LOCALE_KEY = TYPE.registerKey("locale", Locale.class);
  public static final PropertyKey TIME_ZONE_KEY = TYPE.registerKey("timeZone", TimeZone.class);
  public static final PropertyKey CUSTOM_TIME_SCALES_KEY = TYPE.registerKey("customTimeScales", Map.class);
  public static final PropertyKey DISCLOSED_ROW_KEYS_KEY = TYPE.registerKey("disclosedRowKeys", RowKeySet.class);
  public static final PropertyKey SELECTED_ROW_KEYS_KEY = TYPE.registerKey("selectedRowKeys", RowKeySet.class);
  public static final PropertyKey DISPLAY_ROW_KEY = TYPE.registerKey("displayRow", String.class);
  public static final PropertyKey DISPLAY_ROW_KEY_KEY = TYPE.registerKey("displayRowKey", Object.class);
  public static final PropertyKey TABLE_ACTIVE_ROW_KEY_KEY = TYPE.registerKey("tableActiveRowKey", Object.class);
  public static final PropertyKey DATA_CHANGE_LISTENER_KEY = TYPE.registerKey("dataChangeListener", MethodExpression.class);
  public static final PropertyKey GANTT_ACTION_LISTENER_KEY = TYPE.registerKey("ganttActionListener", MethodExpression.class);
  public static final PropertyKey CONTEXT_POSITION_KEY = TYPE.registerKey("contextPosition", Date.class);
  public static final PropertyKey UNDO_MANAGER_KEY = TYPE.registerKey("undoManager", UndoManager.class);
  public static final PropertyKey FILTER_MANAGER_KEY = TYPE.registerKey("filterManager", FilterManager.class);

  public static final String COMPONENT_FAMILY = "oracle.dss.adf.Gantt";

  static
  {
    TYPE.lock();
  }

  public UIGantt()
  {
    this(null);
  }

  protected UIGantt(String rendererType)
  {
    super(rendererType);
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

  /** The start of today, or of the month after it; where the gantt's time range is left unset. */
  public static Date getDefaultTime(boolean end)
  {
    java.util.Calendar cal = java.util.Calendar.getInstance();
    cal.set(java.util.Calendar.HOUR_OF_DAY, 0);
    cal.set(java.util.Calendar.MINUTE, 0);
    cal.set(java.util.Calendar.SECOND, 0);
    cal.set(java.util.Calendar.MILLISECOND, 0);
    if (end)
      cal.add(java.util.Calendar.MONTH, 1);
    return cal.getTime();
  }

  /** The edits made on this gantt, kept with its state. */
  public UndoManager getUndoManager()
  {
    UndoManager manager = (UndoManager) getProperty(UNDO_MANAGER_KEY);
    if (manager == null)
    {
      manager = new UndoManager();
      setProperty(UNDO_MANAGER_KEY, manager);
    }
    return manager;
  }

  public FilterManager getFilterManager()
  {
    FilterManager manager = (FilterManager) getProperty(FILTER_MANAGER_KEY);
    if (manager == null)
    {
      manager = new FilterManager();
      setProperty(FILTER_MANAGER_KEY, manager);
    }
    return manager;
  }

  /** A data change goes to the data change listener, a gantt action to the action listener. */
  @Override
  public void broadcast(FacesEvent event) throws AbortProcessingException
  {
    super.broadcast(event);
    MethodExpression listener = null;
    if (event instanceof DataChangeEvent)
      listener = getDataChangeListener();
    else if (event instanceof GanttActionEvent)
      listener = getGanttActionListener();
    if (listener != null)
      listener.invoke(FacesContext.getCurrentInstance().getELContext(), new Object[] { event });
  }

  public Date getStartTime()
  {
    Date date = (Date) getProperty(START_TIME_KEY);
    return (date != null) ? date : getDefaultTime(false);
  }

  public void setStartTime(Date startTime)
  {
    setProperty(START_TIME_KEY, startTime);
  }

  public Date getEndTime()
  {
    Date date = (Date) getProperty(END_TIME_KEY);
    return (date != null) ? date : getDefaultTime(true);
  }

  public void setEndTime(Date endTime)
  {
    setProperty(END_TIME_KEY, endTime);
  }

  public Integer getHorizontalFetchSize()
  {
    return (Integer) getProperty(HORIZONTAL_FETCH_SIZE_KEY);
  }

  public void setHorizontalFetchSize(Integer horizontalFetchSize)
  {
    setProperty(HORIZONTAL_FETCH_SIZE_KEY, horizontalFetchSize);
  }

  public Object getValue()
  {
    return getProperty(VALUE_KEY);
  }

  public void setValue(Object value)
  {
    setProperty(VALUE_KEY, value);
  }

  public String getVar()
  {
    return ComponentUtils.resolveString(getProperty(VAR_KEY));
  }

  public void setVar(String var)
  {
    setProperty(VAR_KEY, var);
  }

  public String getInlineStyle()
  {
    return ComponentUtils.resolveString(getProperty(INLINE_STYLE_KEY));
  }

  public void setInlineStyle(String inlineStyle)
  {
    setProperty(INLINE_STYLE_KEY, inlineStyle);
  }

  public String getStyleClass()
  {
    return ComponentUtils.resolveString(getProperty(STYLE_CLASS_KEY));
  }

  public void setStyleClass(String styleClass)
  {
    setProperty(STYLE_CLASS_KEY, styleClass);
  }

  public String getContentDelivery()
  {
    return ComponentUtils.resolveString(getProperty(CONTENT_DELIVERY_KEY));
  }

  public void setContentDelivery(String contentDelivery)
  {
    setProperty(CONTENT_DELIVERY_KEY, contentDelivery);
  }

  public String getScrollPolicy()
  {
    return ComponentUtils.resolveString(getProperty(SCROLL_POLICY_KEY));
  }

  public void setScrollPolicy(String scrollPolicy)
  {
    setProperty(SCROLL_POLICY_KEY, scrollPolicy);
  }

  public int getFetchSize()
  {
    return ComponentUtils.resolveInteger(getProperty(FETCH_SIZE_KEY), 25);
  }

  public void setFetchSize(int fetchSize)
  {
    setProperty(FETCH_SIZE_KEY, fetchSize);
  }

  public int getRowBandingInterval()
  {
    return ComponentUtils.resolveInteger(getProperty(ROW_BANDING_INTERVAL_KEY), 0);
  }

  public void setRowBandingInterval(int rowBandingInterval)
  {
    setProperty(ROW_BANDING_INTERVAL_KEY, rowBandingInterval);
  }

  public String getRowSelection()
  {
    return ComponentUtils.resolveString(getProperty(ROW_SELECTION_KEY));
  }

  public void setRowSelection(String rowSelection)
  {
    setProperty(ROW_SELECTION_KEY, rowSelection);
  }

  public String getTableColumnStretching()
  {
    return ComponentUtils.resolveString(getProperty(TABLE_COLUMN_STRETCHING_KEY));
  }

  public void setTableColumnStretching(String tableColumnStretching)
  {
    setProperty(TABLE_COLUMN_STRETCHING_KEY, tableColumnStretching);
  }

  public String getSummary()
  {
    return ComponentUtils.resolveString(getProperty(SUMMARY_KEY));
  }

  public void setSummary(String summary)
  {
    setProperty(SUMMARY_KEY, summary);
  }

  public String[] getFeaturesOff()
  {
    return (String[]) getProperty(FEATURES_OFF_KEY);
  }

  public void setFeaturesOff(String[] featuresOff)
  {
    setProperty(FEATURES_OFF_KEY, featuresOff);
  }

  public String[] getToolBarLayout()
  {
    return (String[]) getProperty(TOOL_BAR_LAYOUT_KEY);
  }

  public void setToolBarLayout(String[] toolBarLayout)
  {
    setProperty(TOOL_BAR_LAYOUT_KEY, toolBarLayout);
  }

  public String[] getMenuBarLayout()
  {
    return (String[]) getProperty(MENU_BAR_LAYOUT_KEY);
  }

  public void setMenuBarLayout(String[] menuBarLayout)
  {
    setProperty(MENU_BAR_LAYOUT_KEY, menuBarLayout);
  }

  public String[] getTablePopupMenuLayout()
  {
    return (String[]) getProperty(TABLE_POPUP_MENU_LAYOUT_KEY);
  }

  public void setTablePopupMenuLayout(String[] tablePopupMenuLayout)
  {
    setProperty(TABLE_POPUP_MENU_LAYOUT_KEY, tablePopupMenuLayout);
  }

  public String[] getChartPopupMenuLayout()
  {
    return (String[]) getProperty(CHART_POPUP_MENU_LAYOUT_KEY);
  }

  public void setChartPopupMenuLayout(String[] chartPopupMenuLayout)
  {
    setProperty(CHART_POPUP_MENU_LAYOUT_KEY, chartPopupMenuLayout);
  }

  public String[] getTooltipKeys()
  {
    return (String[]) getProperty(TOOLTIP_KEYS_KEY);
  }

  public void setTooltipKeys(String[] tooltipKeys)
  {
    setProperty(TOOLTIP_KEYS_KEY, tooltipKeys);
  }

  public String[] getTooltipKeyLabels()
  {
    return (String[]) getProperty(TOOLTIP_KEY_LABELS_KEY);
  }

  public void setTooltipKeyLabels(String[] tooltipKeyLabels)
  {
    setProperty(TOOLTIP_KEY_LABELS_KEY, tooltipKeyLabels);
  }

  public boolean isShowMenuBar()
  {
    return ComponentUtils.resolveBoolean(getProperty(SHOW_MENU_BAR_KEY), true);
  }

  public void setShowMenuBar(boolean showMenuBar)
  {
    setProperty(SHOW_MENU_BAR_KEY, showMenuBar);
  }

  public boolean isShowToolbar()
  {
    return ComponentUtils.resolveBoolean(getProperty(SHOW_TOOLBAR_KEY), true);
  }

  public void setShowToolbar(boolean showToolbar)
  {
    setProperty(SHOW_TOOLBAR_KEY, showToolbar);
  }

  public boolean isInitiallyExpandAll()
  {
    return ComponentUtils.resolveBoolean(getProperty(INITIALLY_EXPAND_ALL_KEY), false);
  }

  public void setInitiallyExpandAll(boolean initiallyExpandAll)
  {
    setProperty(INITIALLY_EXPAND_ALL_KEY, initiallyExpandAll);
  }

  public Date getCurrentDate()
  {
    return (Date) getProperty(CURRENT_DATE_KEY);
  }

  public void setCurrentDate(Date currentDate)
  {
    setProperty(CURRENT_DATE_KEY, currentDate);
  }

  public boolean isShowCurrentDate()
  {
    return ComponentUtils.resolveBoolean(getProperty(SHOW_CURRENT_DATE_KEY), false);
  }

  public void setShowCurrentDate(boolean showCurrentDate)
  {
    setProperty(SHOW_CURRENT_DATE_KEY, showCurrentDate);
  }

  public int getSplitterPosition()
  {
    return ComponentUtils.resolveInteger(getProperty(SPLITTER_POSITION_KEY), 400);
  }

  public void setSplitterPosition(int splitterPosition)
  {
    setProperty(SPLITTER_POSITION_KEY, splitterPosition);
  }

  public int getWidth()
  {
    return ComponentUtils.resolveInteger(getProperty(WIDTH_KEY), -1);
  }

  public void setWidth(int width)
  {
    setProperty(WIDTH_KEY, width);
  }

  public int getMinWidth()
  {
    return ComponentUtils.resolveInteger(getProperty(MIN_WIDTH_KEY), -1);
  }

  public void setMinWidth(int minWidth)
  {
    setProperty(MIN_WIDTH_KEY, minWidth);
  }

  public String getZoomToFit()
  {
    return ComponentUtils.resolveString(getProperty(ZOOM_TO_FIT_KEY));
  }

  public void setZoomToFit(String zoomToFit)
  {
    setProperty(ZOOM_TO_FIT_KEY, zoomToFit);
  }

  public DateFormat getDateFormat()
  {
    return (DateFormat) getProperty(DATE_FORMAT_KEY);
  }

  public void setDateFormat(DateFormat dateFormat)
  {
    setProperty(DATE_FORMAT_KEY, dateFormat);
  }

  public Converter getGoToDateConverter()
  {
    return (Converter) getProperty(GO_TO_DATE_CONVERTER_KEY);
  }

  public void setGoToDateConverter(Converter goToDateConverter)
  {
    setProperty(GO_TO_DATE_CONVERTER_KEY, goToDateConverter);
  }

  public Locale getLocale()
  {
    return (Locale) getProperty(LOCALE_KEY);
  }

  public void setLocale(Locale locale)
  {
    setProperty(LOCALE_KEY, locale);
  }

  public TimeZone getTimeZone()
  {
    return (TimeZone) getProperty(TIME_ZONE_KEY);
  }

  public void setTimeZone(TimeZone timeZone)
  {
    setProperty(TIME_ZONE_KEY, timeZone);
  }

  public Map<String, CustomTimeScale> getCustomTimeScales()
  {
    return (Map<String, CustomTimeScale>) getProperty(CUSTOM_TIME_SCALES_KEY);
  }

  public void setCustomTimeScales(Map<String, CustomTimeScale> customTimeScales)
  {
    setProperty(CUSTOM_TIME_SCALES_KEY, customTimeScales);
  }

  public RowKeySet getDisclosedRowKeys()
  {
    return (RowKeySet) getProperty(DISCLOSED_ROW_KEYS_KEY);
  }

  public void setDisclosedRowKeys(RowKeySet disclosedRowKeys)
  {
    setProperty(DISCLOSED_ROW_KEYS_KEY, disclosedRowKeys);
  }

  public RowKeySet getSelectedRowKeys()
  {
    return (RowKeySet) getProperty(SELECTED_ROW_KEYS_KEY);
  }

  public void setSelectedRowKeys(RowKeySet selectedRowKeys)
  {
    setProperty(SELECTED_ROW_KEYS_KEY, selectedRowKeys);
  }

  public String getDisplayRow()
  {
    return ComponentUtils.resolveString(getProperty(DISPLAY_ROW_KEY));
  }

  public void setDisplayRow(String displayRow)
  {
    setProperty(DISPLAY_ROW_KEY, displayRow);
  }

  public Object getDisplayRowKey()
  {
    return getProperty(DISPLAY_ROW_KEY_KEY);
  }

  public void setDisplayRowKey(Object displayRowKey)
  {
    setProperty(DISPLAY_ROW_KEY_KEY, displayRowKey);
  }

  public Object getTableActiveRowKey()
  {
    return getProperty(TABLE_ACTIVE_ROW_KEY_KEY);
  }

  public void setTableActiveRowKey(Object tableActiveRowKey)
  {
    setProperty(TABLE_ACTIVE_ROW_KEY_KEY, tableActiveRowKey);
  }

  public MethodExpression getDataChangeListener()
  {
    return (MethodExpression) getProperty(DATA_CHANGE_LISTENER_KEY);
  }

  public void setDataChangeListener(MethodExpression dataChangeListener)
  {
    setProperty(DATA_CHANGE_LISTENER_KEY, dataChangeListener);
  }

  public MethodExpression getGanttActionListener()
  {
    return (MethodExpression) getProperty(GANTT_ACTION_LISTENER_KEY);
  }

  public void setGanttActionListener(MethodExpression ganttActionListener)
  {
    setProperty(GANTT_ACTION_LISTENER_KEY, ganttActionListener);
  }
}
