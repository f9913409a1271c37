package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.component.ValueHolder;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import oracle.adf.view.faces.bi.component.gantt.GanttCalendar;
import oracle.adf.view.faces.bi.component.gantt.GanttConstants;
import oracle.adf.view.faces.bi.component.gantt.TimeAxis;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.input.RichInputDate;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.nav.RichButton;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.event.DialogListener;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.util.FileUtils;
import oracle.adfinternal.view.faces.renderkit.rich.RichRenderUtils;
import oracle.javatools.mt.annotation.CodeSharingSafe;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.component.UIXPanel;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.convert.DateTimeConverter;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.CoreRenderer;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

/**
 * Shared renderer support for the gantt toolbar, column and time-axis menus, dialogs and tooltip
 * markup.
 */
abstract class RichGanttRenderer
  extends RichRenderer
  implements GanttConstants, ClientRowKeyManagerFactory, LifecycleRenderer, AggregateTreeTableRenderer
{
  /**
   * This single static set is shared by every item and button marked unsecure.
   */
  @CodeSharingSafe("StaticField")
  protected static final Set<String> _SET_WITH_DISABLED = new HashSet(Arrays.asList(new String[] { "disabled" }));

  /**
   * Makes every eligible column visible, checks its menu bar item, and queues a single visibility
   * change event for those columns.
   */
  private void showAllColumns(FacesContext context, RichTreeTable treeTable, UIGantt gantt)
  {
    List<UIComponent> tableColumns = treeTable.getChildren();
    List<String> columnsToShow = null;
    for (int i = 0; i < tableColumns.size(); i++)
    {
      UIComponent child = (UIComponent)tableColumns.get(i);

      if (isValidShowHideColumn(child))
      {
        ((RichColumn)child).setVisible(true);
        // This id must match the one _createColumnsMenu builds with an empty popup marker, e.g.
        // column "c1" gives "_scdtt_afrColId_c1". Only the menu bar items are looked up here, so
        // checkboxes in popup copies are left unchanged.
        StringBuilder _builder = new StringBuilder();
        _builder.append("_sc");
        _builder.append("dtt");
        _builder.append("_afrColId_");
        _builder.append(child.getId());
        String _menuId = _builder.toString();
        RichCommandMenuItem _item = (RichCommandMenuItem)gantt.findComponent(_menuId);
        if (_item != null)
        {
          _item.setSelected(true);

          // The menu bar "mb" is re-rendered so the newly checked items show up. It is added once
          // for each matched column, not just once.
          RequestContext.getCurrentInstance().addPartialTarget(gantt.findComponent("mb"));
          if (columnsToShow == null) {
            columnsToShow = new ArrayList();
          }
          columnsToShow.add(child.getClientId(context));
        }
      }
    }
    // columnsToShow stays null when no column has a matching menu item, and it is passed on as
    // null in that case.
    queueColumnVisibilityChangeEvent(columnsToShow, null, treeTable);
  }

  private boolean isValidShowHideColumn(UIComponent column)
  {
    // Columns that are not rendered, and children that are not RichColumn, are excluded.
    if ((column.isRendered()) && ((column instanceof RichColumn)))
    {
      RichColumn tableColumn = (RichColumn)column;
      // Row header columns are never offered in the columns menu.
      if (tableColumn.isRowHeader()) {
        return false;
      }

      String columnText = tableColumn.getHeaderText();
      if (columnText == null)
      {
        UIComponent columnHeader = tableColumn.getHeader();
        columnText = _getColumnHeaderText(columnHeader);
      }

      // A header made of a single space counts as having no text, so that column cannot be shown
      // or hidden from the menu.
      if ((columnText == null) || (columnText.equals(" ")))
      {
        return false;
      }

      return true;
    }
    return false;
  }

  protected void _createColumnsMenu(FacesContext context, RenderingContext adfContext, List<UIComponent> columnsMenuParentList, RichTreeTable treeTable)
  {
    // The menu bar copy uses an empty marker, which gives the ids that showAllColumns looks up.
    _createColumnsMenu(context, adfContext, columnsMenuParentList, treeTable, "");
  }

  protected void _createColumnsMenu(FacesContext context, RenderingContext adfContext, List<UIComponent> columnsMenuParentList, RichTreeTable treeTable, String popupMarker)
  {
    UIXGroup group = new UIXGroup();
    List groupChildren = group.getChildren();

    // The group is attached to the parent before it is filled, and the children are added through
    // the live child list.
    columnsMenuParentList.add(group);

    RenderingContext _arc = RenderingContext.getCurrentInstance();

    RichMenu _columnsMenu = new RichMenu();
    _columnsMenu.setId("_colsMenu" + popupMarker);
    _columnsMenu.setText(_arc.getTranslatedString("af_dvt_gantt.MENUBAR.COLUMNS"));
    groupChildren.add(_columnsMenu);

    List _columnsMenuChildren = _columnsMenu.getChildren();

    RichCommandMenuItem _showAllItem = new RichCommandMenuItem();
    _showAllItem.setText(_arc.getTranslatedString("af_dvt_gantt.MENUBAR.SHOWALLCOLUMNS"));

    _showAllItem.setPartialSubmit(true);

    _showAllItem.setId("_sac" + popupMarker);
    _showAllItem.setSelected(false);

    _columnsMenuChildren.add(_showAllItem);

    // A second group holds the per-column check items, keeping them apart from "Show All".
    group = new UIXGroup();
    groupChildren = group.getChildren();
    _columnsMenuChildren.add(group);

    List<UIComponent> tableColumns = treeTable.getChildren();
    for (int i = 0; i < tableColumns.size(); i++)
    {
      UIComponent child = (UIComponent)tableColumns.get(i);

      if (!isValidShowHideColumn(child))
      {
        continue;
      }

      RichColumn tableColumn = (RichColumn)child;

      String columnText = tableColumn.getHeaderText();
      if (columnText == null)
      {
        UIComponent columnHeader = tableColumn.getHeader();
        columnText = _getColumnHeaderText(columnHeader);
      }

      StringBuilder _builder = new StringBuilder();
      // The popup marker goes between "_sc" and "dtt", so each popup copy gets ids distinct from
      // the menu bar copy, e.g. marker "p" gives "_scpdtt_afrColId_c1".
      _builder.append("_sc" + popupMarker);
      _builder.append("dtt");
      _builder.append("_afrColId_");
      _builder.append(tableColumn.getId());
      String menuId = _builder.toString();

      // Each item starts checked exactly when its column is currently visible.
      _addMenuItemIntoParentMenu(groupChildren, columnText, null, menuId, "check", tableColumn.isVisible(), false);
    }
  }

  protected RichCommandMenuItem _addMenuItemIntoParentMenu(List<UIComponent> menuChildren, String text, String prefixId, String id, String type, boolean isChecked, boolean disabled)
  {
    return _addMenuItemIntoParentMenu(menuChildren, text, prefixId, id, type, isChecked, disabled, -1);
  }

  protected RichCommandMenuItem _addMenuItemIntoParentMenu(List<UIComponent> menuChildren, String text, String prefixId, String id, String type, boolean isChecked, boolean disabled, int index)
  {
    return _addMenuItemIntoParentMenu(menuChildren, text, prefixId, id, type, isChecked, disabled, index, false);
  }

  protected RichCommandMenuItem _addMenuItemIntoParentMenu(List<UIComponent> menuChildren, String text, String prefixId, String id, String type, boolean isChecked, boolean disabled, int index, boolean unsecured)
  {
    RichCommandMenuItem menuItem = new RichCommandMenuItem();

    menuItem.setText(text);

    menuItem.setPartialSubmit(true);

    if (id != null)
    {
      // The prefix is applied only when an id is given. Items without an id keep a generated one.
      if (prefixId != null) {
        id = prefixId + id;
      }
      menuItem.setId(id);
    }
    if (type != null) {
      menuItem.setType(type);
    }
    if (isChecked) {
      menuItem.setSelected(true);
    }
    menuItem.setDisabled(disabled);
    if (unsecured) {
      // Marks "disabled" as unsecure, which lets the client change that attribute on this item.
      menuItem.setUnsecure(_SET_WITH_DISABLED);
    }
    // An index of -1 appends the item. Any other index inserts at that position and must lie
    // within 0..size.
    if (index == -1)
      menuChildren.add(menuItem);
    else {
      menuChildren.add(index, menuItem);
    }
    return menuItem;
  }

  protected void _addTimeAxisPopupMenu(List<UIComponent> menuChildren, String text, String prefixId, String id, String type, boolean isChecked, boolean disabled, UIGantt gantt, String facet, RichMenu _menu)
  {
    _addMenuItemIntoParentMenu(menuChildren, text, prefixId, id, type, isChecked, disabled);

    // The zoom submenu is appended to _menu, not to menuChildren, so it follows the added item in
    // a different list.
    RichMenu _zoom = getZoomPopupMenu(gantt, facet);
    RenderingContext _arc = RenderingContext.getCurrentInstance();
    _zoom.setText(_arc.getTranslatedString("af_dvt_gantt.POPUP.ZOOM"));
    _menu.getChildren().add(_zoom);
  }

  protected RichCommandMenuItem _addMenuItemTimeAxis(List<UIComponent> menuChildren, String text, String prefixId, String id, String type, boolean isChecked, boolean disabled, UIGantt gantt)
  {
    return _addMenuItemIntoParentMenu(menuChildren, text, prefixId, id, type, isChecked, disabled);
  }

  private UIComponent _addButton(FacesContext context, RenderingContext arc, List<UIComponent> toolbarChildren, String key, String id, boolean partial, boolean disable, String tooltipKey, boolean unsecured)
  {
    // Style keys are derived from the key, e.g. "print" gives "af|dvt-gantt::print-icon",
    // "-over-icon", "-down-icon" and "-disabled-icon".
    String _enableKey = "af|dvt-gantt::" + key + "-icon";
    String _overKey = "af|dvt-gantt::" + key + "-over-icon";
    String _downKey = "af|dvt-gantt::" + key + "-down-icon";
    String _disableKey = "af|dvt-gantt::" + key + "-disabled-icon";

    UIComponent button = RichRenderUtils.createToolbarIconButton(context, arc, id, null, tooltipKey, _enableKey, _disableKey, _overKey, _downKey, null, null, false, disable);

    // The icon button factory may return either button type. Any other type gets neither the
    // partial submit setting nor the unsecure setting.
    if ((button instanceof RichButton))
    {
      ((RichButton)button).setPartialSubmit(partial);
      if (unsecured)
        ((RichButton)button).setUnsecure(_SET_WITH_DISABLED);
    }
    else if ((button instanceof RichCommandToolbarButton))
    {
      ((RichCommandToolbarButton)button).setPartialSubmit(partial);
      if (unsecured) {
        ((RichCommandToolbarButton)button).setUnsecure(_SET_WITH_DISABLED);
      }
    }
    toolbarChildren.add(button);
    return button;
  }

  protected RichCommandToolbarButton _addToolbarButton(FacesContext context, RenderingContext arc, List<UIComponent> toolbarChildren, String key, String id, boolean disable, String tooltipKey)
  {
    return null;
  }

  protected RichCommandToolbarButton _addPrintButton(FacesContext context, RenderingContext arc, List<UIComponent> toolbarChildren, String id, String tooltipKey)
  {
    return null;
  }

  protected UIComponent _addToolbarButtonUnified(FacesContext context, RenderingContext arc, List<UIComponent> toolbarChildren, String key, String id, boolean disable, String tooltipKey)
  {
    return _addButton(context, arc, toolbarChildren, key, id, true, disable, tooltipKey, false);
  }

  protected UIComponent _addToolbarButtonUnified(FacesContext context, RenderingContext arc, List<UIComponent> toolbarChildren, String key, String id, boolean disable, String tooltipKey, boolean unsecured)
  {
    return _addButton(context, arc, toolbarChildren, key, id, true, disable, tooltipKey, unsecured);
  }

  protected UIComponent _addPrintButtonUnified(FacesContext context, RenderingContext arc, List<UIComponent> toolbarChildren, String id, String tooltipKey)
  {
    // The print button is the only button here that is not a partial submit.
    return _addButton(context, arc, toolbarChildren, "print", id, false, false, tooltipKey, false);
  }

  private String _getColumnHeaderText(UIComponent columnHeader)
  {
    String columnText = null;
    if ((columnHeader instanceof RichSelectBooleanCheckbox))
    {
      columnText = ((RichSelectBooleanCheckbox)columnHeader).getText();
    }
    else if (((columnHeader instanceof UIPanel)) || ((columnHeader instanceof UIXPanel)))
    {
      List columnHeaderChildren = columnHeader.getChildren();
      for (int i = 0; i < columnHeaderChildren.size(); i++)
      {
        UIComponent columnHeaderChild = (UIComponent)columnHeaderChildren.get(i);
        // The search is depth-first, and the first descendant that yields non-null text wins.
        columnText = _getColumnHeaderText(columnHeaderChild);
        if (columnText != null) {
          return columnText;
        }
      }
    } else if ((columnHeader instanceof ValueHolder))
    {
      // A ValueHolder whose value is null yields the four-character string "null". That is
      // non-null, so it ends the search in the enclosing panel.
      columnText = String.valueOf(((ValueHolder)columnHeader).getValue());
    }
    return columnText;
  }

  private RichDialog getTimeAxisDialog(UIGantt gantt)
  {
    RenderingContext _arc = RenderingContext.getCurrentInstance();

    RichDialog _dialog = new RichDialog();
    _dialog.setTitle(_arc.getTranslatedString("af_dvt_gantt.TIMEAXISDIALOG.TITLE"));

    _dialog.addDialogListener(new TimeScaleDialogListener());

    _dialog.setInlineStyle("width:275px;");
    _dialog.setId("tcd");

    TimeAxis _major = getMajorAxis(gantt);
    TimeAxis _minor = getMinorAxis(gantt);

    if ((_major != null) && (_minor != null))
    {
      TimeAxisDialog _timeAxisDialog = new TimeAxisDialog();
      _timeAxisDialog.setMajorScale(_major.getScale());
      _timeAxisDialog.setMinorScale(_minor.getScale());
      _timeAxisDialog.setId("taDialog");
      _dialog.getChildren().add(_timeAxisDialog);
    }
    else {
      // Returns null unless both the major and the minor axes exist, and callers must handle that
      // case.
      return null;
    }
    return _dialog;
  }

  private RichDialog getDateDialog(FacesContext context, UIGantt gantt, FacesBean bean, String title, String id, String listener, String dateLabel)
  {
    RichDialog _dialog = new RichDialog();
    _dialog.setTitle(title);
    _dialog.setId("gtdd");

    ClientListenerSet _listeners = new ClientListenerSet();
    StringBuilder _sb = new StringBuilder();
    // The listener text is placed inside a double-quoted JavaScript string literal, so it must not
    // contain unescaped double quotes.
    _sb.append("new Function(\"event\",\"");
    _sb.append(listener);
    _sb.append(";\")");
    _listeners.addListener("dialog", _sb.toString());
    _dialog.setClientListeners(_listeners);

    RichPanelGroupLayout _layout = new RichPanelGroupLayout();
    _layout.setInlineStyle("width:100%;height:100%;");

    RichInputDate _date = new RichInputDate();
    // The date is immediate, so its value is processed early in the lifecycle.
    _date.setImmediate(true);
    _date.setValue(getStartTime(bean));

    // A converter supplied by the gantt overrides the default one.
    Converter goToDateConverter = gantt.getGoToDateConverter();
    if (goToDateConverter != null)
    {
      _date.setConverter(goToDateConverter);
    }
    else
    {
      TimeAxis _minor = getMinorAxis(gantt);

      // For sub-day minor scales the picker uses a date-and-time converter in the gantt's time
      // zone, so the time part can be entered. A gantt-supplied converter always takes precedence
      // over this one.
      if ((_minor != null) && (("hours".equals(_minor.getScale())) || ("halfhours".equals(_minor.getScale())) || ("quarterhours".equals(_minor.getScale())) || ("threehours".equals(_minor.getScale())) || ("sixhours".equals(_minor.getScale()))))
      {
        DateTimeConverter _converter = (DateTimeConverter)context.getApplication().createConverter("org.apache.myfaces.trinidad.DateTime");

        _converter.setType("both");
        _converter.setTimeZone(gantt.getTimeZone());
        _date.setConverter(_converter);
      }
    }

    _date.setId(id);
    _date.setLabel(dateLabel);
    _layout.getChildren().add(_date);

    _dialog.getChildren().add(_layout);

    return _dialog;
  }

  protected String getDateIncrement(UIGantt gantt)
  {
    GanttCalendar _ganttCalendar = GanttUtils.getGanttCalendar(gantt);
    Calendar _calendar = _ganttCalendar.getCalendar();
    _calendar.setTime(getAdjustedStartTime(gantt.getFacesBean()));

    // This advances one step from the adjusted start. Field 12 is Calendar.MINUTE and field 5 is
    // Calendar.DATE.
    if ("hour".equals(getDateIncrementUnit(gantt)))
      _calendar.add(12, 1);
    else {
      _calendar.add(5, 1);
    }
    // The step is converted to a pixel offset across the gantt width, so the returned string is
    // the pixel size of one step.
    int _increment = GanttUtils.getDatePosition(_calendar.getTime(), getAdjustedStartTime(gantt.getFacesBean()), getAdjustedEndTime(gantt.getFacesBean()), gantt.getWidth());

    return String.valueOf(_increment);
  }

  protected String getDateIncrementUnit(UIGantt gantt)
  {
    TimeAxis _minor = getMinorAxis(gantt);

    // With no minor axis the unit is "day". Only the "hours" scale maps to "hour", so "halfhours"
    // and the other sub-day scales also give "day".
    if (_minor == null) {
      return "day";
    }
    String _scale = _minor.getScale();
    if ("hours".equals(_scale)) {
      return "hour";
    }
    return "day";
  }

  private void renderTooltip(FacesContext context, String clientId, String tooltipId)
    throws IOException
  {
    RenderingContext _ctx = RenderingContext.getCurrentInstance();
    boolean _isIE = "ie".equals(_ctx.getAgent());
    ResponseWriter _writer = context.getResponseWriter();

    // The tooltip is a hidden, absolutely positioned 3x3 table. The right column and the bottom
    // row draw the shadow images.
    _writer.startElement("table", null);
    _writer.writeAttribute("id", createSubId(clientId, tooltipId), null);
    _writer.writeAttribute("style", "z-index:5;position:absolute;display:none;", null);
    _writer.writeAttribute("cellspacing", "0", null);
    _writer.writeAttribute("cellpadding", "0", null);

    _writer.startElement("tr", null);
    _writer.startElement("td", null);
    renderStyleClass(context, _ctx, "af|dvt-gantt::tooltip-top-left");

    _writer.startElement("div", null);
    _writer.writeAttribute("style", "width:100%;height:1px", null);
    // The non-breaking space is written raw so the 1px cell has content and keeps its height.
    _writer.write("&nbsp;");
    _writer.endElement("div");

    _writer.endElement("td");

    _writer.startElement("td", null);
    renderStyleClass(context, _ctx, "af|dvt-gantt::tooltip-top-right");

    _writer.startElement("div", null);
    _writer.writeAttribute("style", "width:100%;height:1px", null);
    _writer.write("&nbsp;");
    _writer.endElement("div");

    _writer.endElement("td");

    _writer.startElement("td", null);
    _writer.writeAttribute("style", "width:5px;height:5px;background-repeat:no-repeat;background-image:url('" + CoreRenderer.toUri(FileUtils.getImagesDirectory(context)) + "gantt/shadow_end_top.png')", null);
    _writer.endElement("td");

    _writer.endElement("tr");

    _writer.startElement("tr", null);
    _writer.startElement("td", null);
    renderStyleClass(context, _ctx, "af|dvt-gantt::tooltip-center-left");
    _writer.write("&nbsp;");
    _writer.endElement("td");

    _writer.startElement("td", null);
    renderStyleClass(context, _ctx, "af|dvt-gantt::tooltip-center-right");
    _writer.endElement("td");

    _writer.startElement("td", null);
    _writer.writeAttribute("style", "width:5px;background-repeat:repeat-y;background-image:url('" + CoreRenderer.toUri(FileUtils.getImagesDirectory(context)) + "gantt/shadow_start_mid.png')", null);
    _writer.endElement("td");

    _writer.endElement("tr");

    _writer.startElement("tr", null);
    _writer.startElement("td", null);
    _writer.writeAttribute("style", "width:5px;height:5px;background-repeat:no-repeat;background-image:url('" + CoreRenderer.toUri(FileUtils.getImagesDirectory(context)) + "gantt/shadow_start_bot.png')", null);
    _writer.endElement("td");

    _writer.startElement("td", null);
    _writer.writeAttribute("style", "height:5px;background-repeat:repeat-x;background-image:url('" + CoreRenderer.toUri(FileUtils.getImagesDirectory(context)) + "gantt/shadow_bg_bot.png')", null);
    _writer.endElement("td");

    _writer.startElement("td", null);
    _writer.writeAttribute("style", "width:5px;height:5px;background-repeat:no-repeat;background-image:url('" + CoreRenderer.toUri(FileUtils.getImagesDirectory(context)) + "gantt/shadow_end_bot.png')", null);
    _writer.endElement("td");

    _writer.endElement("tr");

    _writer.endElement("table");
  }

  /**
   * The listener is static and Serializable so it can be kept with the dialog's saved state
   * without holding a renderer.
   */
  public static class TimeScaleDialogListener
    implements DialogListener, Serializable
  {
    private static final long serialVersionUID = 1L;

    public void processDialog(DialogEvent event)
    {
      DialogEvent.Outcome _outcome = event.getOutcome();

      // Only the OK outcome applies the new scales. Cancel and other outcomes leave the zoom
      // unchanged.
      if (_outcome == DialogEvent.Outcome.ok)
      {
        TimeAxisDialog _dialog = (TimeAxisDialog)event.getComponent().findComponent("taDialog");

        // This assumes the dialog sits two levels below the gantt. Moving the dialog elsewhere
        // breaks this cast.
        UIGantt _gantt = (UIGantt)event.getComponent().getParent().getParent();

        String _newMajor = _dialog.getMajorScale();
        String _newMajorLabel = _dialog.getMajorFormat();
        String _newMinor = _dialog.getMinorScale();
        String _newMinorLabel = _dialog.getMinorFormat();

        RichGanttRenderer.updateZoom(_gantt, _newMajor, _newMajorLabel, _newMinor, _newMinorLabel);
      }
    }
  }
}
