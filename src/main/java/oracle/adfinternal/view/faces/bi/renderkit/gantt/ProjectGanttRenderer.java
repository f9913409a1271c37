/*
 * Builds the project gantt's menus, popup menus and toolbar from the gantt's featuresOff names.
 * Items that change data are added only when a data change listener is set, and several groups are
 * also dropped when task selection is disabled. A layout set on the gantt takes precedence, and
 * the base renderer's layout methods call back into the addOther hooks for the names these methods
 * handle: link, unlink, properties and taskMenu. The dialog and dependency listeners queue a
 * DataChangeEvent on the enclosing gantt, carrying the data tree table's selected task ids. At
 * design time, getDummyModel supplies up to three sample tasks.
 */
package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.io.IOException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.ELResolver;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

import oracle.adf.view.faces.bi.component.gantt.Legend;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.faces.bi.component.gantt.UIProjectGantt;
import oracle.adf.view.faces.bi.event.DataChangeEvent;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichMenuBar;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.event.DialogListener;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.event.SelectionListener;
import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.model.TreeModel;
import org.apache.myfaces.trinidad.model.ModelUtils;
import org.apache.myfaces.trinidadinternal.renderkit.NeedsPostConstructionInitialization;

/**
 * Renders a project gantt: the tasks of a project as the data tree table (the task list) and the
 * chart tree table (the task bars), with its menu bar, toolbar and popup menus. A layout left unset
 * gives the menus and toolbar all their items; the task menu holds the dependency items. Its
 * property keys are looked up once it is constructed (the gantt renderer's fields are set after
 * the base renderer's constructor has run).
 */
public class ProjectGanttRenderer extends RichGanttRenderer
  implements NeedsPostConstructionInitialization<RichRenderer>
{
  public ProjectGanttRenderer()
  {
    super(UIProjectGantt.TYPE);
  }

  @Override
  protected boolean encodeAllHandleEvents(ClientEvent event, UIGantt gantt, FacesContext context,
                                          FacesBean facesBean)
    throws IOException
  {
    // the project gantt adds no client actions of its own: the gantt is rendered as a whole
    return false;
  }

  @Override
  protected String getAriaLabel(RenderingContext arc)
  {
    // The screen-reader label is the skin's translated project gantt string.
    return arc.getTranslatedString("af_dvt_gantt.PROJECT_GANTT");
  }

  @Override
  protected void populateTablePopupMenu(UIGantt gantt, RichMenu menu)
  {
    // A table popup layout set on the gantt builds only the layout's items; without one, every
    // item the features allow is added.
    if (gantt.getTablePopupMenuLayout() != null)
      populateTablePopupMenuLayout(gantt, menu);
    else
      addAllTablePopupMenuItems(gantt, menu);
  }

  @Override
  protected void populateChartPopupMenu(UIGantt gantt, RichMenu menu)
  {
    // The same choice is made for the chart popup menu: the layout when one is set, otherwise all
    // items.
    if (gantt.getChartPopupMenuLayout() != null)
      populateChartPopupMenuLayout(gantt, menu);
    else
      addAllChartPopupMenuItems(gantt, menu);
  }

  @Override
  protected void addAllChartPopupMenuItems(UIGantt gantt, RichMenu menu)
  {
    RenderingContext arc = RenderingContext.getCurrentInstance();
    List<String> featuresOff = _featuresOff(gantt);
    // The edit group needs both "edit" left on and a data change listener, since its items change
    // tasks.
    if (!featuresOff.contains("edit") && gantt.getDataChangeListener() != null)
      addChartPopupMenuGroup("edit", featuresOff, menu, arc, gantt);
    UIXGroup group = new UIXGroup();
    // The properties group is appended in every case; whether it holds an item is left to
    // addItemChartPopupMenuLayout with featuresOff.
    addItemChartPopupMenuLayout("properties", featuresOff, group.getChildren(), arc, gantt);
    menu.getChildren().add(group);
  }

  @Override
  protected void addChartPopupMenuGroup(String groupName, List<String> featuresOff, RichMenu menu,
                                        RenderingContext arc, UIGantt gantt)
  {
    // Only the "edit" group is built here; any other group name adds nothing to the chart popup.
    if (!"edit".equals(groupName))
      return;
    UIXGroup group = new UIXGroup();
    List<UIComponent> children = group.getChildren();
    // Cut, copy and paste can be turned off through "clipboard", but update and delete stay in the
    // group whenever it is built.
    if (!featuresOff.contains("clipboard"))
    {
      _addMenuItemIntoParentMenu(children, arc.getTranslatedString("af_dvt_gantt.MENUBAR.CUT"),
                                 null, _CUT_CHART_POPUP_ID, null, false, true);
      _addMenuItemIntoParentMenu(children, arc.getTranslatedString("af_dvt_gantt.MENUBAR.COPY"),
                                 null, _COPY_CHART_POPUP_ID, null, false, true);
      _addMenuItemIntoParentMenu(children, arc.getTranslatedString("af_dvt_gantt.MENUBAR.PASTE"),
                                 null, _PASTE_CHART_POPUP_ID, null, false, true);
    }
    _addMenuItemIntoParentMenu(children, arc.getTranslatedString("af_dvt_gantt.MENUBAR.UPDATE"),
                               null, _UPDATE_CHART_POPUP_ID, null, false, true);
    _addMenuItemIntoParentMenu(children, arc.getTranslatedString("af_dvt_gantt.MENUBAR.DELETE"),
                               null, _DELETE_CHART_POPUP_ID, null, false, true);
    menu.getChildren().add(group);
  }

  @Override
  protected UIXGroup addOtherChartPopupMenuLayoutItem(String layoutName, UIGantt gantt,
                                                      RichMenu menu, UIXGroup group)
  {
    // The item for the layout name goes into the group the caller passed, and that same group is
    // returned for the caller to keep filling.
    addItemChartPopupMenuLayout(layoutName, _featuresOff(gantt), group.getChildren(),
                                RenderingContext.getCurrentInstance(), gantt);
    return group;
  }

  @Override
  protected void addAllTablePopupMenuItems(UIGantt gantt, RichMenu menu)
  {
    RenderingContext arc = RenderingContext.getCurrentInstance();
    List<String> featuresOff = _featuresOff(gantt);
    // With task selection disabled, neither the edit group nor the indent group is added, because
    // both act on selected tasks.
    boolean noTaskSelection = isTaskSelectionDisabled(gantt);
    if (!featuresOff.contains("edit") && gantt.getDataChangeListener() != null && !noTaskSelection)
      addTablePopupMenuGroup("edit", featuresOff, menu, arc, gantt);
    // The indent group can be turned off by any one of three names: "indenting",
    // "indentingRightMenu" or "indentingMenus".
    if (!featuresOff.contains("indenting") && !featuresOff.contains("indentingRightMenu") &&
        !featuresOff.contains("indentingMenus") && gantt.getDataChangeListener() != null &&
        !noTaskSelection)
      addTablePopupMenuGroup("indentGroup", featuresOff, menu, arc, gantt);
  }

  @Override
  protected void addTablePopupMenuGroup(String groupName, List<String> featuresOff, RichMenu menu,
                                        RenderingContext arc, UIGantt gantt)
  {
    // The group is added to the menu whatever the name; a name other than "edit" or "indentGroup"
    // leaves it empty.
    UIXGroup group = new UIXGroup();
    List<UIComponent> children = group.getChildren();
    if ("edit".equals(groupName))
    {
      if (!featuresOff.contains("clipboard"))
      {
        _addMenuItemIntoParentMenu(children, arc.getTranslatedString("af_dvt_gantt.MENUBAR.CUT"),
                                   null, _CUT_TABLE_POPUP_ID, null, false, true);
        _addMenuItemIntoParentMenu(children, arc.getTranslatedString("af_dvt_gantt.MENUBAR.COPY"),
                                   null, _COPY_TABLE_POPUP_ID, null, false, true);
        _addMenuItemIntoParentMenu(children, arc.getTranslatedString("af_dvt_gantt.MENUBAR.PASTE"),
                                   null, _PASTE_TABLE_POPUP_ID, null, false, true);
      }
      _addMenuItemIntoParentMenu(children, arc.getTranslatedString("af_dvt_gantt.MENUBAR.UPDATE"),
                                 null, _UPDATE_TABLE_POPUP_ID, null, false, true);
      _addMenuItemIntoParentMenu(children, arc.getTranslatedString("af_dvt_gantt.MENUBAR.DELETE"),
                                 null, _DELETE_TABLE_POPUP_ID, null, false, true);
    }
    else if ("indentGroup".equals(groupName))
    {
      // The flag is read again here because this method is also reached from the layout path, not
      // only from addAllTablePopupMenuItems.
      boolean noTaskSelection = isTaskSelectionDisabled(gantt);
      addItemTablePopupMenuLayout("indent", featuresOff, noTaskSelection, children, arc, gantt);
      addItemTablePopupMenuLayout("outdent", featuresOff, noTaskSelection, children, arc, gantt);
    }
    menu.getChildren().add(group);
  }

  @Override
  protected boolean addOtherTablePopupMenuLayoutItem(String layoutName, UIGantt gantt,
                                                     RichMenu menu, List<UIComponent> groupChildren)
  {
    // No table popup layout names beyond those of the base renderer are handled, so every name
    // falls back to the base.
    return false;
  }

  @Override
  protected String getTaskbarStyleClass()
  {
    // The skin selector that styles the task bar cells of the project gantt.
    return "af|dvt-projectGantt::taskbar-cell";
  }

  @Override
  protected Taskbars getTaskbarColumnComponent()
  {
    // A new Taskbars component is returned on each call, not a shared one.
    return new Taskbars();
  }

  /** A project gantt's rows all have the one height: it has no row sizer. */
  @Override
  protected Taskbars getRowSizerComponent(UIGantt gantt)
  {
    return null;
  }

  /**
   * There is no row sizer to update, matching the null from getRowSizerComponent.
   */
  @Override
  protected void updateRowSizerComponent(UIGantt gantt)
  {
  }

  @Override
  protected RichToolbar getToolbar(FacesContext context, RenderingContext arc, UIGantt gantt,
                                   RichSelectOneChoice zoom, RichSelectOneChoice filter,
                                   Legend legend, UIComponent customToolbar)
  {
    // The layout is applied first; the full set of items is added only when no toolbar layout is
    // set. The page's own toolbar is merged last, onto whichever of the two was built.
    RichToolbar toolbar = getToolbarLayout(context, arc, gantt, zoom, filter, legend);
    if (gantt.getToolBarLayout() == null)
      addAllToolbar(toolbar.getChildren(), legend, zoom, filter, context, arc, gantt);
    if (customToolbar != null)
      mergeUserToolbar(toolbar, customToolbar);
    return toolbar;
  }

  @Override
  protected RichMenuBar getMenuBar(FacesContext context, RichTreeTable treeTable, UIGantt gantt,
                                   Legend legend, UIComponent customMenuBar)
  {
    // Built in the same order as the toolbar: the layout, then all menus when no layout is set,
    // then the page's menu bar merged in.
    RichMenuBar menuBar = getMenuBarLayout(context, treeTable, gantt, legend, customMenuBar);
    if (gantt.getMenuBarLayout() == null)
      addAllMenuBar(context, treeTable, gantt, legend, menuBar);
    if (customMenuBar != null)
      mergeUserMenuBar(gantt, menuBar, customMenuBar);
    return menuBar;
  }

  /** At design time the toolbar shows all its items, none of them acting. */
  @Override
  protected RichToolbar getDTToolbar(FacesContext context, RenderingContext arc, UIGantt gantt,
                                     RichSelectOneChoice zoom, RichSelectOneChoice filter,
                                     Legend legend)
  {
    // Passing no custom toolbar keeps the page's toolbar out at design time, while a toolbar
    // layout set on the gantt still applies.
    return getToolbar(context, arc, gantt, zoom, filter, legend, null);
  }

  @Override
  protected RichMenuBar getDTMenuBar(FacesContext context, UIGantt gantt)
  {
    // At design time there is no data tree table and no page menu bar; the legend is looked up on
    // the gantt.
    return getMenuBar(context, null, gantt, findLegend(gantt), null);
  }

  @Override
  protected void addAllToolbar(List<UIComponent> children, Legend legend, RichSelectOneChoice zoom,
                               RichSelectOneChoice filter, FacesContext context,
                               RenderingContext arc, UIGantt gantt)
  {
    List<String> featuresOff = _featuresOff(gantt);
    boolean noTaskSelection = isTaskSelectionDisabled(gantt);
    // The edit group is added to the toolbar even when it stays empty because editing is off or
    // there is no listener.
    UIXGroup editGroup = new UIXGroup();
    if (!featuresOff.contains("edit") && gantt.getDataChangeListener() != null)
    {
      _addToolbarButtonUnified(context, arc, editGroup.getChildren(), "edit", _EDIT_BUTTON_ID,
                               true, "af_dvt_gantt.TOOLTIP.EDIT");
      _addToolbarButtonUnified(context, arc, editGroup.getChildren(), "delete", _DELETE_BUTTON_ID,
                               true, "af_dvt_gantt.TOOLTIP.DELETE");
      _addToolbarButtonUnified(context, arc, editGroup.getChildren(), "link", _LINK_BUTTON_ID,
                               true, "af_dvt_gantt.TOOLTIP.LINK");
      _addToolbarButtonUnified(context, arc, editGroup.getChildren(), "unlink", _UNLINK_BUTTON_ID,
                               true, "af_dvt_gantt.TOOLTIP.UNLINK");
    }
    children.add(editGroup);
    // Groups are added in a fixed order: edit, indent, undo with filter, view (zoom and legend),
    // then print.
    children.add(getToolbarGroup("indentGroup", featuresOff, null, noTaskSelection, context, arc,
                                 gantt));
    children.add(getUndoFilterToolbarGroup(featuresOff, filter, context, arc));
    UIXGroup viewGroup = new UIXGroup();
    // Zooming can be turned off by "zoom" or by "zoomToolbar"; either one also leaves the zoom
    // choice out of the view group.
    if (!featuresOff.contains("zoom") && !featuresOff.contains("zoomToolbar"))
    {
      _addToolbarButtonUnified(context, arc, viewGroup.getChildren(), "zoomin", _ZOOMIN_BUTTON_ID,
                               false, "af_dvt_gantt.TOOLTIP.ZOOMIN");
      _addToolbarButtonUnified(context, arc, viewGroup.getChildren(), "zoomout", _ZOOMOUT_BUTTON_ID,
                               false, "af_dvt_gantt.TOOLTIP.ZOOMOUT");
      viewGroup.getChildren().add(zoom);
    }
    // The legend button is shown as selected when the legend is visible, so the two start out in
    // the same state.
    if (legend != null && !featuresOff.contains("legend") && !featuresOff.contains("legendToolbar"))
      GanttUtils.setSelected(
        _addToolbarButtonUnified(context, arc, viewGroup.getChildren(), "legend", _LEGEND_BUTTON_ID,
                                 false, "af_dvt_gantt.TOOLTIP.LEGEND"), legend.isVisible());
    children.add(viewGroup);
    children.add(getToolbarGroup("print", featuresOff, null, noTaskSelection, context, arc, gantt));
  }

  @Override
  protected boolean addOtherToolbarLayoutItem(String layoutName, List<UIComponent> children,
                                              FacesContext context, RenderingContext arc,
                                              UIGantt gantt, RichSelectOneChoice filter)
  {
    List<String> featuresOff = _featuresOff(gantt);
    // Link and unlink are reported as handled (true) even when no button is added, so the base
    // renderer does not treat them as unknown names.
    if (("link".equals(layoutName) || "unlink".equals(layoutName)))
    {
      if (!featuresOff.contains("edit") && gantt.getDataChangeListener() != null)
        _addToolbarButtonUnified(context, arc, children, layoutName,
                                 "link".equals(layoutName) ? _LINK_BUTTON_ID : _UNLINK_BUTTON_ID,
                                 true, "af_dvt_gantt.TOOLTIP." + layoutName.toUpperCase());
      return true;
    }
    return false;
  }

  @Override
  protected RichMenu addOtherMenuBarLayoutContent(String layoutName, boolean createChildren,
                                                  FacesContext context, UIGantt gantt,
                                                  Legend legend, UIComponent menuBar,
                                                  RichTreeTable treeTable)
  {
    List<String> featuresOff = _featuresOff(gantt);
    RichMenu menu = null;
    // "taskMenu" gives the whole task menu, while "link", "unlink" and "properties" each give a
    // task menu cut down to that one item.
    if ("taskMenu".equals(layoutName))
      menu = getTaskMenu(gantt, featuresOff, false);
    else if ("link".equals(layoutName) || "unlink".equals(layoutName) ||
             "properties".equals(layoutName))
      menu = getTaskMenuLayout(gantt, featuresOff, layoutName);
    // When the task menu is turned off or has no items, a new empty menu is returned to the caller
    // without being added to the menu bar.
    if (menu == null)
      return new RichMenu();
    // With createChildren false, the menu's items are cleared, but the empty menu still goes onto
    // the menu bar.
    if (!createChildren)
      menu.getChildren().clear();
    menuBar.getChildren().add(menu);
    return menu;
  }

  @Override
  protected boolean addOtherMenuBarLayoutItem(String layoutItemString, List<UIComponent> menuChildren,
                                              FacesContext facesContext, RenderingContext arc,
                                              UIGantt gantt, RichSelectOneChoice selectionComponent)
  {
    // No menu bar layout items beyond those of the base renderer are handled here.
    return false;
  }

  @Override
  protected void addAllMenuBar(FacesContext facesContext, RichTreeTable treeTable, UIGantt gantt,
                               Legend legend, RichMenuBar menuBar)
  {
    List<String> featuresOff = _featuresOff(gantt);
    // The edit menu needs a data change listener and "editMenu" left on; the view menu depends
    // only on "viewMenu".
    if (gantt.getDataChangeListener() != null && !featuresOff.contains("editMenu"))
      menuBar.getChildren().add(getEditMenu(gantt, true));
    if (!featuresOff.contains("viewMenu"))
      menuBar.getChildren().add(getViewMenu(facesContext, treeTable, legend, gantt));
    // The task menu is added only when getTaskMenu returns one, that is when "taskMenu" is not off
    // and at least one item survives.
    RichMenu taskMenu = getTaskMenu(gantt, featuresOff, false);
    if (taskMenu != null)
      menuBar.getChildren().add(taskMenu);
  }

  /** The task menu with only the item of the layout name (link, unlink or properties). */
  @Override
  protected RichMenu getTaskMenuLayout(UIGantt gantt, List<String> featuresOff, String layout)
  {
    RichMenu menu = getTaskMenu(gantt, featuresOff, false);
    if (menu != null)
    {
      // Any layout name other than link or unlink keeps the properties item.
      String id = "link".equals(layout) ? _LINK_MENUITEM_ID :
                  "unlink".equals(layout) ? _UNLINK_MENUITEM_ID : _PROPERTIES_MENUITEM_ID;
      // Removal runs from the last index down so that removing an item does not shift the ones
      // still to be checked. With [link, unlink, properties] and "unlink", index 2 and then index
      // 0 go, leaving [unlink].
      for (int i = menu.getChildCount() - 1; i >= 0; i--)
        if (!id.equals(menu.getChildren().get(i).getId()))
          menu.getChildren().remove(i);
    }
    return menu;
  }

  /**
   * The task menu: linking and unlinking the selected tasks (when the gantt takes data changes)
   * and their properties; null when all of them are off.
   */
  @Override
  protected RichMenu getTaskMenu(UIGantt gantt, List<String> featuresOff, boolean rightClickMenu)
  {
    if (featuresOff.contains("taskMenu"))
      return null;
    RenderingContext arc = RenderingContext.getCurrentInstance();
    RichMenu menu = new RichMenu();
    // The right-click copy gets its own id, so it does not clash with the menu bar's task menu.
    menu.setId(rightClickMenu ? "_taskPopupMenu" : "_taskMenu");
    setTextAndAccessKey(menu, arc.getTranslatedString("af_dvt_gantt.MENUBAR.TASK"));
    List<UIComponent> children = menu.getChildren();
    if (!featuresOff.contains("edit") && gantt.getDataChangeListener() != null)
    {
      _addMenuItemIntoParentMenu(children, arc.getTranslatedString("af_dvt_gantt.MENUBAR.LINK"),
                                 null, _LINK_MENUITEM_ID, null, false, true);
      _addMenuItemIntoParentMenu(children, arc.getTranslatedString("af_dvt_gantt.MENUBAR.UNLINK"),
                                 null, _UNLINK_MENUITEM_ID, null, false, true);
    }
    // Properties depends only on the "properties" feature, not on the listener; the task-selection
    // flag is passed into the item.
    if (!featuresOff.contains("properties"))
      _addMenuItemIntoParentMenu(children, arc.getTranslatedString("af_dvt_gantt.MENUBAR.PROPERTIES"),
                                 null, _PROPERTIES_MENUITEM_ID, null, false, isTaskSelectionDisabled(gantt));
    // Returning null instead of an empty menu tells callers to leave the task menu out.
    return (children.isEmpty()) ? null : menu;
  }

  /**
   * The design-time tasks: one task a week over the gantt's time range, each a map of the
   * attributes the node stamp and the columns show.
   */
  @Override
  protected CollectionModel getDummyModel(RenderingContext arc, UIGantt gantt, Date startTime,
                                          Date endTime)
  {
    List<Map<String, Object>> tasks = new ArrayList<Map<String, Object>>();
    Calendar cal = Calendar.getInstance(GanttUtils.getTimeZone(), GanttUtils.getLocale());
    cal.setTime(startTime);
    // The loop stops after three tasks or once a start reaches endTime. Over a ten-day range, task
    // 1 starts at startTime and task 2 seven days later; a third would start at day 14, so it is
    // not made.
    for (int i = 1; i <= 3 && cal.getTime().before(endTime); i++)
    {
      HashMap<String, Object> task = new HashMap<String, Object>();
      fillDummyData(gantt, task);
      // Every sample value from fillDummyData becomes its key plus the number, for example
      // "taskName 2" for the second task.
      for (Map.Entry<String, Object> entry : task.entrySet())
        entry.setValue(entry.getKey() + " " + i);
      // Set after the renaming loop, so the id and the two times keep real values; the times are
      // Dates, not labelled strings.
      task.put("taskId", String.valueOf(i));
      task.put("startTime", cal.getTime());
      // Each task runs seven days, and the end of one is the start of the next.
      cal.add(Calendar.DATE, 7);
      task.put("endTime", cal.getTime());
      tasks.add(task);
    }
    return ModelUtils.toCollectionModel(tasks);
  }

  /** The properties dialog's OK updates the selected tasks. */
  @Override
  protected DialogListener getPropertiesDialogListener()
  {
    return new PropertiesDialogListener();
  }

  /** The name of the task of the id among the rows of the index, or null when none has it. */
  @Override
  protected String findTaskName(UIComponent gantt, String expr, RowKeyIndex nodes)
  {
    FacesContext context = FacesContext.getCurrentInstance();
    ELResolver resolver = context.getApplication().getELResolver();
    int count = nodes.getRowCount();
    for (int i = 0; i < count; i++)
    {
      // Each row is checked in turn until one matches. This moves the index's current row, which
      // is left on the matching row or on the last one checked.
      nodes.setRowIndex(i);
      Object node = nodes.getRowData();
      // Each row's taskId is read through the EL resolver and compared as a string, so a numeric
      // id 7 matches expr "7"; a null expr matches no row.
      if (node != null && expr != null &&
          expr.equals(String.valueOf(resolver.getValue(context.getELContext(), node, "taskId"))))
        return getTaskName(context, resolver, node);
    }
    return null;
  }

  /** The dependencies panel's add and remove buttons link or unlink the selected tasks. */
  @Override
  protected ActionListener getActionListener()
  {
    return new DependencyActionListener();
  }

  @Override
  protected SelectionListener getSelectionListener()
  {
    return new SelectionListenerImpl();
  }

  /** The task of the row key (a client row key of the data tree table), or null. */
  @Override
  protected Object getTask(FacesContext context, UIGantt gantt, ELResolver resolver, String id,
                           String rowKey)
  {
    RichTreeTable table = (RichTreeTable) gantt.findComponent(_DATA_TREETABLE_ID);
    if (table == null || rowKey == null)
      return null;
    // The row key token from the client is turned back into a row key through the data tree
    // table's row key manager.
    Object key = table.getClientRowKeyManager().getRowKey(context, table, rowKey);
    TreeModel model = ModelUtils.toTreeModel(gantt.getValue());
    Object old = model.getRowKey();
    try
    {
      // The task is looked up in the gantt's own value as a tree model, and the model's previous
      // row is restored in the finally block.
      model.setRowKey(key);
      return model.isRowAvailable() ? model.getRowData() : null;
    }
    finally
    {
      model.setRowKey(old);
    }
  }

  private static List<String> _featuresOff(UIGantt gantt)
  {
    // A gantt with no featuresOff gives an empty list, so every contains check is false and all
    // features stay on.
    return Arrays.asList((gantt.getFeaturesOff() != null) ? gantt.getFeaturesOff() : new String[0]);
  }

  private static UIGantt _findGantt(UIComponent component)
  {
    // Walks up the parents to the nearest enclosing gantt; returns null when the component is not
    // inside one.
    while (component != null && !(component instanceof UIGantt))
      component = component.getParent();
    return (UIGantt) component;
  }

  private static void _queue(UIComponent source, int type)
  {
    UIGantt gantt = _findGantt(source);
    // A source outside any gantt queues no event.
    if (gantt == null)
      return;
    DataChangeEvent event = new DataChangeEvent(gantt, type);
    // The event carries the task ids selected in the data tree table at the time it is queued.
    event.setTaskIds(getSelectedTasks(FacesContext.getCurrentInstance(),
                                      (RichTreeTable) gantt.findComponent(_DATA_TREETABLE_ID)));
    event.queue();
  }

  private static class PropertiesDialogListener
    implements DialogListener, java.io.Serializable
  {
    public void processDialog(DialogEvent event)
    {
      // Only the OK outcome queues an update, so cancelling or closing the dialog changes nothing.
      if (event.getOutcome() == DialogEvent.Outcome.ok)
        _queue(event.getComponent(), 16);
    }

    private static final long serialVersionUID = 1L;
  }

  private static class DependencyActionListener
    implements ActionListener, java.io.Serializable
  {
    public void processAction(ActionEvent event)
      throws AbortProcessingException
    {
      // The add-dependency button queues type 11, and any other source component queues type 12.
      _queue(event.getComponent(),
             _ADA_ADD_DEP_BUTTON_ID.equals(event.getComponent().getId()) ? 11 : 12);
    }

    private static final long serialVersionUID = 1L;
  }
}
