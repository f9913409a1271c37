package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import oracle.adf.view.faces.bi.component.gantt.GanttConstants;
import oracle.adf.view.faces.bi.component.gantt.Legend;
import oracle.adf.view.faces.bi.component.gantt.TimeAxis;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.faces.bi.component.gantt.UndoableEdit;
import oracle.adf.view.faces.bi.event.DataChangeEvent;
import oracle.adf.view.faces.bi.event.FilterEvent;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichMenuBar;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.layout.RichPanelSplitter;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidad.util.Service;

/**
 * Renders the gantt and decodes its client events. It builds the view and dependency-line popup
 * menus, merges and restores user-supplied menu bars and toolbars, and repaints taskbar rows.
 */
abstract class RichGanttRenderer
  extends RichRenderer
  implements GanttConstants, ClientRowKeyManagerFactory, LifecycleRenderer, AggregateTreeTableRenderer
{

  protected void encodeViewPopup(
    FacesContext context,
    RenderingContext renderingContext,
    RichPopup viewPopup,
    UIGantt gantt,
    RichTreeTable treeTable,
    Legend legend) throws IOException
  {
    RichMenu _menu = null;
    if(viewPopup.getChildCount() == 0)
    {
      _menu = new RichMenu();
      // The menu is transient so it is rebuilt on each render and not saved with the view state. A
      // menu that is already present as the first child is reused.
      _menu.setTransient(true);
      viewPopup.getChildren().add(_menu);
    }
    else
    {
      _menu = (RichMenu)viewPopup.getChildren().get(0);
    }

    // The "p" marker keeps the ids of popup items apart from the ids of the same items in the menu
    // bar.
    populateViewPopupMenu(gantt, _menu, context, treeTable, legend, true, "p");
    encodeChildInContext(context, renderingContext, gantt, viewPopup);
  }

  protected void populateViewPopupMenu(
    UIGantt gantt,
    RichMenu menu,
    FacesContext context,
    RichTreeTable treeTable,
    Legend legend,
    boolean createChildren)
  {
    // An empty marker leaves the ids without a suffix.
    populateViewPopupMenu(gantt, menu, context, treeTable, legend, createChildren, "");
  }


  protected void populateViewPopupMenu(
    UIGantt gantt,
    RichMenu menu,
    FacesContext context,
    RichTreeTable treeTable,
    Legend legend,
    boolean createChildren,
    String  popupMarker)
  {
    RenderingContext _arc = RenderingContext.getCurrentInstance();
    // A null featuresOff is treated as an empty list, so every feature is on.
    List<String> _featuresOff = 
        Arrays.asList(((gantt.getFeaturesOff() != null) ? gantt.getFeaturesOff() : new String[0]));
    final List<UIComponent> _viewMenuChildren = menu.getChildren();

    RichMenu _listPaneMenu = new RichMenu();
    // This submenu is created even when createChildren is false, but it is only attached to the
    // menu when createChildren is true.
    _listPaneMenu.setId("_lpMenu" + popupMarker);

    if (createChildren)
    {

      // Create List Pane Menu Section
      if (!_featuresOff.contains("view"))
      {
        _listPaneMenu.setText(_arc.getTranslatedString("af_dvt_gantt.MENUBAR.LISTPANE"));
        // The list pane items are built even when "listPaneMenu" is turned off, so they can still
        // be moved into the top-level menu further down.
        _createListPane(_listPaneMenu, _featuresOff, _arc, gantt, context, treeTable, popupMarker);

        if (!_featuresOff.contains("listPaneMenu"))
        {
          _viewMenuChildren.add(_listPaneMenu);
        }
      }

      UIXGroup _group4 = new UIXGroup();
      if (legend != null)
      {
        if (!_featuresOff.contains("legend") && !_featuresOff.contains("legendMenu"))
        {
          List<UIComponent> _group4Children = _group4.getChildren();
          _addMenuItemIntoParentMenu(_group4Children, _arc.getTranslatedString("af_dvt_gantt.MENUBAR.LEGEND"),  null, "_legend" + popupMarker,
                                     "check", legend.isVisible(), false);

        }
      }

      addToggleMenuItems(gantt, _group4);

      if (_group4.getChildCount() > 0)
      {
        _viewMenuChildren.add(_group4);
      }

      // Zoom group properties
      if (!_featuresOff.contains("zoom"))
      {
        UIXGroup _group5 = new UIXGroup();
        List<UIComponent> _group5Children = _group5.getChildren();

        if (!_featuresOff.contains("goToDateMenu"))
        {
          _addMenuItemIntoParentMenu(_group5Children, _arc.getTranslatedString("af_dvt_gantt.MENUBAR.GOTODATE"),
                               null, "_gd" + popupMarker, null, true, false);
        }

        if (!_featuresOff.contains("timeAxisMenu"))
        {
          _addMenuItemTimeAxis(_group5Children, _arc.getTranslatedString("af_dvt_gantt.MENUBAR.TIMEAXIS"), null,
                "_ta" + popupMarker, null, false, false, gantt);
        }

        if ((_group5 != null) && (_group5Children.size() > 0))
        {
          _viewMenuChildren.add(_group5);
        }

      }

      // Print Menu  
      if (!_featuresOff.contains("print") && !_featuresOff.contains("printMenu"))
      {
        // The print item is offered only when the gantt has an action listener.
        if (gantt.getGanttActionListener() != null)
        {
          _addMenuItemIntoParentMenu(_viewMenuChildren, _arc.getTranslatedString("af_dvt_gantt.MENUBAR.PRINT"), null,
                "_print" + popupMarker, null, false, false);
        }
      }

      /* Ensure listPane menu item is added into top level context menu */
      if(menu.getChildCount() <= 1)
      {
        _viewMenuChildren.remove(_listPaneMenu);
        _createListPane(menu, _featuresOff, _arc, gantt, context, treeTable, popupMarker);
      }
    }
  }

  protected void encodeDepLinePopup(
    FacesContext context,
    RenderingContext renderingContext,
    RichPopup depPopup,
    UIGantt gantt,
    Map<String, Object> params) throws IOException
  {
    RichMenu _menu = null;
    if(depPopup.getChildCount() == 0)
    {
      _menu = new RichMenu();
      // The menu is transient for the same reason as in encodeViewPopup. With null params, the
      // menu is encoded as it stands.
      _menu.setTransient(true);
      depPopup.getChildren().add(_menu);
    }
    else
    {
      _menu = (RichMenu)depPopup.getChildren().get(0);
    }

    if(params != null)
    {
      populateDepLinePopupMenu(gantt, _menu, params);
    }

    encodeChildInContext(context, renderingContext, gantt, depPopup);
  }

  protected void mergeUserMenuBar(
    UIGantt gantt,
    RichMenuBar menuBar,
    UIComponent _userMenu)
  {
    // The user menu is transient while merged, so it is not saved as part of this gantt's tree.
    _userMenu.setTransient(true);
    if(_userMenu instanceof RichMenu)
    {
      menuBar.getChildren().add(_userMenu);
    }
    else if(_userMenu instanceof RichMenuBar)
    {
      //userProvided menu bar.  We need to insert into existing menu bar.
      ArrayList<RichMenu> _customMenus = new ArrayList<RichMenu>(_userMenu.getChildCount());
      // Adding a child to another parent's child list detaches it from its old parent in JSF, so
      // each pass shrinks the user menu bar and the loop ends once it is empty; without that move
      // the loop would never end.
      while(_userMenu.getChildCount() > 0)
      {
        final RichMenu _menu = (RichMenu)(_userMenu.getChildren().get(0));
        _customMenus.add(_menu); //need a list to restore the custom menu bar since we could possibly use
                                 //the menu bar in other components if we don't restore it.  Also, we can use
                                 //the custom menus property if/when we render the menu bar or dynamic
                                 //change occurs.

        _menu.setTransient(true);
        menuBar.getChildren().add(_menu);
      }

      // The moved menus are saved on the gantt so removeUserMenuBar can return them to the user's
      // menu bar.
      gantt.getAttributes().put("_customMenus", _customMenus);
    }
  }

  protected void removeUserMenuBar(
    UIGantt _gantt,
    UIComponent _customMenuBar)
  {
    // The attribute is removed as it is read, so the saved menus are handed back only once. They
    // are made non-transient again so they are saved with the view as before.
    final List<UIComponent> _customMenus = (List<UIComponent>) _gantt.getAttributes().remove("_customMenus");
    if((_customMenus != null) && (_customMenus.size() > 0))
    {
      for(int j = 0; j < _customMenus.size(); ++j)
      {
        final UIComponent _menuItem = _customMenus.get(j);
        _customMenuBar.getChildren().add(_menuItem);
        _menuItem.setTransient(false);
      }
      _customMenuBar.setTransient(false);
    }
  }

  protected void mergeUserToolbar(
    RichToolbar toolbar,
    UIComponent _userToolbar)
  {
    if(_userToolbar instanceof RichToolbar)
    {
      _userToolbar.setTransient(true);
      List<UIComponent> _toolbarChildren = toolbar.getChildren();

      UIXGroup _group = new UIXGroup();
      // The fixed id lets removeUserToolbar find this group again. Input that is not a RichToolbar
      // is ignored.
      _group.setId("utbg");
      _group.setTransient(true);
      _toolbarChildren.add(_group);
      _toolbarChildren = _group.getChildren();

      while(_userToolbar.getChildCount() > 0)
      {
        final UIComponent _userToolbarItem = _userToolbar.getChildren().get(0);
        _userToolbarItem.setTransient(true);
        _toolbarChildren.add(_userToolbarItem);
      }
    }
  }

  private void removeUserToolbar(
    RichToolbar _toolbar, 
    UIComponent _customToolbar)
  {
    final UIComponent _group = (UIComponent)_toolbar.findComponent("utbg");

    if(_group != null)
    {
      final UIComponent _parent = _group.getParent();
      _parent.getChildren().remove(_group);

      // Each add moves the item out of the group, so the loop drains it. The group is detached
      // from the toolbar first, so no stale group is left behind.
      while(_group.getChildCount() > 0)
      {
        final UIComponent _toolbarItem = (UIComponent)_group.getChildren().get(0);
        _customToolbar.getChildren().add(_toolbarItem);
        _toolbarItem.setTransient(false);
      }

      _customToolbar.setTransient(false);
    }
  }

  protected void refreshGanttChart(
    FacesContext context,
    List<String> clientRowKeys,
    UIGantt gantt)
  {
    final RequestContext _reqCtx = RequestContext.getCurrentInstance();
    final RichTreeTable _chartTreeTable = (RichTreeTable)gantt.findComponent("ctt");
    final Taskbars _taskbar = (Taskbars)_chartTreeTable.findComponent("tsb");

    final Object _old = _chartTreeTable.getRowKey();
    final FlattenedTreeModel model = GanttUtils.wrapModel(_chartTreeTable);
    final RowKeyIndex collectionObject = GanttUtils.createRowKeyIndexObject(context, _chartTreeTable, model);

    final int first = _chartTreeTable.getFirst();
    final int rows = model.getRowCount();
    try
    {
      for(int i = 0; i < clientRowKeys.size(); ++i)
      {
        String _clientRowKey = clientRowKeys.get(i);
        final Object _rowKey = _chartTreeTable.getClientRowKeyManager().
                                 getRowKey(context, _chartTreeTable, _clientRowKey);
        collectionObject.setRowKey(_rowKey);
        // Client row keys that no longer match a row are skipped.
        if(collectionObject.isRowAvailable())
        {
          int rowIndex = collectionObject.getRowIndex();
          // Only rows whose index lies in [first, first + rows) are repainted. For example, with
          // first = 50 and rows = 25, indices 50 to 74 qualify.
          if(rowIndex >= first && rowIndex < first + rows)
          {
            final Object _realRowKey = collectionObject.getRowKey();
            // The row key is set on the chart tree table before the taskbar is added as a partial
            // target, so the target is the taskbar of that row.
            GanttUtils.setRowKeyInComponentContext(context, _chartTreeTable, _realRowKey);
            _reqCtx.addPartialTarget(_taskbar);
          }
        }
      }
    }
    finally
    {
      // The row key that was current before the loop is restored even if a lookup throws.
      GanttUtils.setRowKeyInComponentContext(context, _chartTreeTable, _old);
    }
   }
  protected void renderMouseHandler(FacesContext context, String clientId) throws IOException
  {
  }

  protected void renderSubcomponents(
    FacesContext context,
    RenderingContext arc,
    UIComponent component,
    String clientId) throws IOException
  {
    ResponseWriter _writer = context.getResponseWriter();

    _writer.startElement("div", component);
    _writer.writeAttribute("id", createSubId(clientId, "ni"), null);
    // Both divs are clipped to 1px and taken out of the layout, so they are hidden on screen but
    // can still be read by assistive technology. The "ni" div is a status live region.
    _writer
      .writeAttribute("style",
                      "border:0;clip:rect(0,0,0,0);height:1px;margin:-1px;padding:0;position:absolute;width:1px;",
                      null);
    _writer.writeAttribute("role", "status", null);
    _writer.endElement("div");

    _writer.startElement("div", component);
    _writer.writeAttribute("id", createSubId(clientId, "desc"), null);
    _writer
      .writeAttribute("style",
                      "border:0;clip:rect(0,0,0,0);height:1px;margin:-1px;padding:0;position:absolute;width:1px;",
                      null);  
    // This div holds the text for aria-describedby.
    _writer.writeText(getAriaDescribedBy(arc,component), null);
    _writer.endElement("div");
  }

  protected void setChartContextMenuId(
    FacesContext context,
    RichTreeTable chartTreeTable,
    RichPopup popup)
  {
    chartTreeTable.setContextMenuId(popup.getClientId(context));
  }

  /**
   * Override for "scrollLeft" component attribute.
   */
  @Override
  protected void decodeUnknownKey(
    FacesContext context,
    UIComponent component,
    FacesBean bean,
    String name,
    Object value)
  {
    if("scrollLeft".equals(name))
    {
      // A scrollLeft value that is not an integer throws NumberFormatException here.
      component.getAttributes().put(name, Integer.valueOf(toString(value)));
    }
    else
      super.decodeUnknownKey(context, component, bean, name, value);
  }

  public void decodeInternal(
    FacesContext context,
    UIComponent component,
    String clientId)
  {
    try
    {
      // The visiting context is always torn down in the finally block, even when decoding throws.
      setupVisitingContext(context, component);

      Iterator<UIComponent> kids = getRenderedFacetsAndChildren(context, component);

      while(kids.hasNext())
      {
        UIComponent kid = kids.next();
        // Columns are not decoded here.
        if(kid instanceof RichColumn)
        {
          continue;
        }

        kid.processDecodes(context);
      }
      RichPanelSplitter _splitter = (RichPanelSplitter)component.findComponent("splitter");

      if(_splitter != null)
      {
        final UIGantt _gantt = (UIGantt)component;
        final int _loc = _splitter.getSplitterPosition();
        // The splitter position is stored, and recorded as a change, only when it differs from the
        // gantt's value.
        if(_gantt.getSplitterPosition() != _loc)
        {
          _gantt.setSplitterPosition(_loc);
          addSplitterChange(_gantt, _loc);
        }
      }

      final ClientEvent _dataChangeEvent = ClientEventUtils.getEvent(context, clientId, "dvtGanttDataChange");
      final RequestContext rc = RequestContext.getCurrentInstance();

      if(_dataChangeEvent != null)
      {
        final Map<String,Object> _params = _dataChangeEvent.getParameters();
        // Every client event below is acted on only when it is addressed to this gantt's own
        // client id.
        if((component.getClientId(context)).equals(clientId))
        {
          final DataChangeEvent _event = getDataChangeEvent(context, (UIGantt)component, _params);
          if(_event != null)
          {
            _event.queue();
          }

          String _type = toString(_params.get("actionType"));
          // A "properties" change repaints the whole gantt.
          if("properties".equals(_type))
          {
            rc.addPartialTarget(component);
          }
        }
      }

      //Code to handle column events
      final ClientEvent _columnEvent = ClientEventUtils.getEvent(context, clientId, "showColumns");
      if(_columnEvent != null)
      {
        final Map<String, Object> _params = _columnEvent.getParameters();
        if((component.getClientId(context)).equals(clientId))
        {
          String _showType = toString(_params.get("showType"));
          final String _columnIds = toString(_params.get("columnIds"));
          // Only the text after the last ':' is used, so "g1:dtt:c3" gives "c3". A value with no
          // ':' is used whole, since lastIndexOf returns -1.
          final String _columnId = _columnIds.substring(_columnIds.lastIndexOf(':') + 1 );

          UIComponent _treeTable = component.findComponent("dtt");
          if(_treeTable != null)
          {
            RichColumn _column = (RichColumn)_treeTable.findComponent(_columnId);
            if(_column != null)
            {
              List<String> columnsToShow = null;
              List<String> columnsToHide = null;
              // Any showType other than "hide" shows the column.
              if("hide".equals(_showType))
              {
                columnsToHide = new ArrayList<String>(1);
                columnsToHide.add(_columnId);
                _column.setVisible(false);
              }
              else
              {
                columnsToShow = new ArrayList<String>(1);
                columnsToShow.add(_columnId);
                _column.setVisible(true);
              }

              queueColumnVisibilityChangeEvent(columnsToShow, columnsToHide, _treeTable);

              AdfFacesContext.getCurrentInstance().addPartialTarget(_treeTable);
              final UndoableEdit _edit = new UndoableEdit(8, _columnId);
              addUndoableEdit(context, (UIGantt)component, _edit);
            }
          }
        }
      }

      final ClientEvent _filterEvent = ClientEventUtils.getEvent(context, clientId, "dvtGanttFilter");
      if(_filterEvent != null)
      {
        final Map<String,Object> _params = _filterEvent.getParameters();
        if((component.getClientId(context)).equals(clientId))
        {
          final String _type = toString(_params.get("filterType"));
          final FilterEvent _event = new FilterEvent(component, _type);
          _event.queue();

          final UIComponent _dataTreeTable = component.findComponent("dtt");
          if(_dataTreeTable != null)
          {
            rc.addPartialTarget(_dataTreeTable);
          }

          final UIComponent _chartTreeTable = component.findComponent("ctt");
          if(_chartTreeTable != null)
          {
            rc.addPartialTarget(_chartTreeTable);
          }
        }
      }

      ClientEvent _zoomEvent = ClientEventUtils.getEvent(context, clientId, "dvtGanttZoom");
      if(_zoomEvent != null)
      {
        final Map<String,Object> _params = _zoomEvent.getParameters();
        if((component.getClientId(context)).equals(clientId))
        {
          int _width = ComponentUtils.resolveInteger(_params.get("width"));
          int _index = ComponentUtils.resolveInteger(_params.get("zoomTo"));

          String _zoomTo = null;
          if(_index == 0)
          {
            _zoomTo = "custom";
          }
          else if(_index == 1)
          {
            _zoomTo = "oneweek";
          }
          else if(_index == 2)
          {
            _zoomTo = "twoweeks";
          }
          else if(_index == 3)
          {
            _zoomTo = "onemonth";
          }
          else if(_index == 4)
          {
            _zoomTo = "threemonths";
          }
          else if(_index == 5)
          {
            _zoomTo = "sixmonths";
          }
          else if(_index == 6)
          {
            _zoomTo = "oneyear";
          }
          else if(_index == 7)
          {
            _zoomTo = "entire";
          }

          UIGantt _gantt = (UIGantt)component;

          final TimeAxis _major = getMajorAxis(_gantt);
          final TimeAxis _minor = getMinorAxis(_gantt);

          // The undo record is built before handleZoomToFit so it holds the scales and zoom
          // setting from before the change. An index outside 0 to 7 leaves _zoomTo null, and a
          // width of 0 or less is ignored, so either case changes nothing.
          if((_major != null) && (_minor != null) && (_zoomTo != null) && (_width > 0))
          {
            final UndoableEdit _edit = new UndoableEdit(15,
                                                        _major.getScale(),
                                                        _minor.getScale(),
                                                        _gantt.getZoomToFit(),
                                                        _zoomTo);
            handleZoomToFit(context, _gantt, _zoomTo, _width);
            _gantt.setZoomToFit(_zoomTo);
            addUndoableEdit(context, _gantt, _edit);
          }
        }
      }

      final ClientEvent _actionEvent = ClientEventUtils.getEvent(context, clientId, "dvtGanttAction");

      if(_actionEvent != null)
      {
        final Map<String,Object> _params = _actionEvent.getParameters();

        if((component.getClientId(context)).equals(clientId))
        {
          final String _actionType = toString(_params.get("actionType"));

          final UIGantt _gantt = (UIGantt)component;
          
          // A tooltip request or a refresh only repaints the gantt. Every other action type goes
          // to handleActionCommand.
          if("onDemandTooltip".equals(_actionType))
          {
            rc.addPartialTarget(_gantt);
          }
          else if("refresh".equals(_actionType))
          {
            rc.addPartialTarget(_gantt);
          }
          else
          {
            handleActionCommand(context, _gantt, _actionType, clientId, _params);
          }
        }
      }

      ClientEvent _timeAxisEvent = ClientEventUtils.getEvent(context, clientId, "dvtGanttTimeAxis");
      if(_timeAxisEvent != null)
      {
        final Map<String,Object> _params = _timeAxisEvent.getParameters();
        if((component.getClientId(context)).equals(clientId))
        {
          String _facet = ComponentUtils.resolveString(_params.get("which"));
          String _scale = ComponentUtils.resolveString(_params.get("scale"));

          final UIGantt _gantt = (UIGantt)component;
          Date _lastDate = null;
          // The client sends -1 when it has no position, and only a positive offset is kept. The
          // date under the left edge is worked out before handleZoomTo, because the new scale
          // changes the mapping from pixels to dates.
          int _scrollLeft = ComponentUtils.resolveInteger(_params.get("scrollLeft"), -1);
          if(_scrollLeft > 0)
          {
            _lastDate = GanttUtils.getPositionDate(_scrollLeft,
                                                   getAdjustedStartTime(_gantt.getFacesBean()),
                                                   getAdjustedEndTime(_gantt.getFacesBean()),
                                                   _gantt.getWidth());
          }

          handleZoomTo(context, _gantt, _facet, _scale);
          if(_lastDate != null)
          {
            // After the zoom, the saved date is turned back into a pixel offset, and the client is
            // told to scroll there so the same date stays at the left edge. An offset of 0 needs
            // no script.
            int _scroll = GanttUtils.getDatePosition(_lastDate,
                                                     getAdjustedStartTime(_gantt.getFacesBean()),
                                                     getAdjustedEndTime(_gantt.getFacesBean()),
                                                     _gantt.getWidth());
            if(_scroll != 0)
            {
              final ExtendedRenderKitService _service =
                    (ExtendedRenderKitService)Service.getRenderKitService(context, ExtendedRenderKitService.class);
              _service.addScript(context, "AdfDhtmlBaseGanttPeer.handleGotoDate('" + clientId + "', " + _scroll + ");");
            }
          }
        }
      }

      ClientEvent _dataFetchEvent = ClientEventUtils.getEvent(context, clientId, "dvtGanttDataFetch");
      if(_dataFetchEvent != null)
      {
        if((component.getClientId(context)).equals(clientId))
        {
          final UIGantt _gantt = (UIGantt)component;
          rc.addPartialTarget(_gantt);
        }
      }

      ClientEvent _contextEvent = ClientEventUtils.getEvent(context, clientId, "dvtGanttContext");
      if(_contextEvent != null)
      {
        if((component.getClientId(context)).equals(clientId))
        {
          final UIGantt _gantt = (UIGantt)component;
          Map<String,Object> _params = _contextEvent.getParameters();
          int _contextPos = ComponentUtils.resolveInteger(_params.get("position"), -1);

          // The client sends -1 when it has no position. Any position of 0 or more is turned into
          // a date and stored on the gantt under CONTEXT_POSITION_KEY.
          if(_contextPos > -1)
          {
            final Date _contextDate = GanttUtils.getPositionDate(_contextPos,
                                                                 getAdjustedStartTime(_gantt.getFacesBean()),
                                                                 getAdjustedEndTime(_gantt.getFacesBean()), 
                                                                 _gantt.getWidth());
            _gantt.getFacesBean().setProperty(UIGantt.CONTEXT_POSITION_KEY, _contextDate);
          }
        }
      }
    }
    finally
    {
      tearDownVisitingContext(context, component);
    }
  }

}
