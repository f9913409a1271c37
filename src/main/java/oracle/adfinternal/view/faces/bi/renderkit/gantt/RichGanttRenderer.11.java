package oracle.adfinternal.view.faces.bi.renderkit.gantt;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import oracle.adf.view.faces.bi.component.gantt.CustomTimeScale;
import oracle.adf.view.faces.bi.component.gantt.Filter;
import oracle.adf.view.faces.bi.component.gantt.GanttConstants;
import oracle.adf.view.faces.bi.component.gantt.Legend;
import oracle.adf.view.faces.bi.component.gantt.TimeAxis;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichMenuBar;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.input.RichSelectItem;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.component.rich.output.RichSeparator;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.util.JsfUtils;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

/**
 * Base renderer for the Gantt components. It builds the menu bar, the zoom and filter drop-downs
 * and the time-axis popup menus from the gantt's settings and its list of features turned off.
 */
abstract class RichGanttRenderer extends RichRenderer implements GanttConstants,
                                                      ClientRowKeyManagerFactory,
                                                      LifecycleRenderer,
                                                      AggregateTreeTableRenderer

{
  /**
   * Adds the content for one menu-bar layout item to menuBar and returns a menu. Only the
   * "editMenu" and "viewMenu" branches and the fallback to the extending renderer return a menu
   * that was actually built. Every other branch returns a new, empty menu that is not attached to
   * anything.
   */
  protected RichMenu addMenuBarLayoutContent(
    String layoutItemString,
    boolean duplicatesAllowed,
    FacesContext context,
    UIGantt gantt,
    Legend legend,
    UIComponent menuBar,
    RichTreeTable treeTable)
  {
    // trim any unwanted []
    while(layoutItemString.endsWith("]"))
    {
      // All trailing brackets are removed, then all leading ones, so "[[all]]" becomes "all".
      // Brackets inside the string are kept, and a string that does not match any name below goes
      // to the extending renderer.
      layoutItemString = layoutItemString.substring(0, layoutItemString.length() - 1);
    }

    while(layoutItemString.startsWith("["))
    {
      layoutItemString = layoutItemString.substring(1);
    }

    RenderingContext _arc = RenderingContext.getCurrentInstance();
    // A null featuresOff array is treated as an empty list, so every feature check below is then
    // false. The list is fixed-size and is only read here.
    List<String> _featuresOff =
        Arrays.asList(gantt.getFeaturesOff() != null ? gantt.getFeaturesOff() : new String[]{});
    boolean _taskSelectionDisabled = isTaskSelectionDisabled(gantt);

    // This is the default return value when a branch adds its items straight to menuBar.
    RichMenu _menu = new RichMenu();

    if("all".equals(layoutItemString))
    {
      // menuBar must be a RichMenuBar for the "all" item, or the cast throws ClassCastException.
      addAllMenuBar(context, treeTable, gantt, legend, (RichMenuBar)menuBar);
    }
    else if("editMenu".equals(layoutItemString))
    {
      // The edit menu is dropped only when undo, clipboard and edit are all turned off, or when
      // "editMenu" itself is off. It also needs a data change listener to be set.
      if((!(_featuresOff.contains("undo") && _featuresOff.contains("clipboard") && _featuresOff
        .contains("edit")))
         && !_featuresOff.contains("editMenu")
         && (gantt.getDataChangeListener() != null))
      {
        _menu = getEditMenu(gantt, duplicatesAllowed);
        _menu.setId("_editMenu");
        menuBar.getChildren().add(_menu);
      }
    }
    else if("viewMenu".equals(layoutItemString))
    {
      // The view menu is dropped only when all five of its features are turned off, or when
      // "viewMenu" itself is off.
      if(!(_featuresOff.contains("view") && _featuresOff.contains("legend")
           && _featuresOff.contains("zoom") && _featuresOff.contains("print") && _featuresOff
        .contains("dependencyLines"))
         && !_featuresOff.contains("viewMenu"))
      {
        _menu = getViewMenu(context, treeTable, legend, gantt, duplicatesAllowed);
        menuBar.getChildren().add(_menu);
      }
    }
    else if("indentGroup".equals(layoutItemString))
    {
      // Any one of the three indenting keys turns this off. It also needs a data change listener
      // and task selection that is not disabled.
      if(!(_featuresOff.contains("indenting") || _featuresOff.contains("indentingMenu") || _featuresOff
        .contains("indentingMenus")) && (gantt.getDataChangeListener() != null)
         && !_taskSelectionDisabled)
      {
        // Indent and outdent go into one UIXGroup, so they are added to menuBar as a single child
        // and stay next to each other.
        UIXGroup _group = new UIXGroup();
        List<UIComponent> _groupChildren = _group.getChildren();
        _addMenuItemIntoParentMenu(_groupChildren,
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.INDENT"),
                                   null,
                                   "_indent",
                                   null,
                                   false,
                                   true,
                                   -1,
                                   true);
        _addMenuItemIntoParentMenu(_groupChildren,
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.OUTDENT"),
                                   null,
                                   "_outdent",
                                   null,
                                   false,
                                   true,
                                   -1,
                                   true);
        menuBar.getChildren().add(_group);
      }
    }
    else if("indent".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("indenting") || _featuresOff.contains("indentingMenu") || _featuresOff
        .contains("indentingMenus")) && (gantt.getDataChangeListener() != null)
         && !_taskSelectionDisabled)
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.INDENT"),
                                   null,
                                   "_indent",
                                   null,
                                   false,
                                   true,
                                   -1,
                                   true);
      }
    }
    else if("outdent".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("indenting") || _featuresOff.contains("indentingMenu") || _featuresOff
        .contains("indentingMenus")) && (gantt.getDataChangeListener() != null)
         && !_taskSelectionDisabled)
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.OUTDENT"),
                                   null,
                                   "_outdent",
                                   null,
                                   false,
                                   true,
                                   -1,
                                   true);
      }
    }
    else if("properties".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("properties") || _featuresOff.contains("propertiesMenu"))
         && !_taskSelectionDisabled)
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.PROPERTIES"),
                                   null,
                                   "_prop",
                                   null,
                                   false,
                                   true,
                                   -1,
                                   true);
      }
    }
    else if("undoGroup".equals(layoutItemString))
    {
      // Undo and redo share one switch: either "undo" or "undoMenu" in featuresOff removes both.
      if(!(_featuresOff.contains("undo") || _featuresOff.contains("undoMenu")))
      {
        UIXGroup _group = new UIXGroup();
        List<UIComponent> _groupChildren = _group.getChildren();
        _addMenuItemIntoParentMenu(_groupChildren,
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.UNDO"),
                                   null,
                                   "_undo",
                                   null,
                                   false,
                                   true);
        _addMenuItemIntoParentMenu(_groupChildren,
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.REDO"),
                                   null,
                                   "_redo",
                                   null,
                                   false,
                                   true);
        menuBar.getChildren().add(_group);
      }
    }
    else if("undo".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("undo") || _featuresOff.contains("undoMenu")))
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.UNDO"),
                                   null,
                                   "_undo",
                                   null,
                                   false,
                                   true);
      }
    }
    else if("redo".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("undo") || _featuresOff.contains("undoMenu")))
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.REDO"),
                                   null,
                                   "_redo",
                                   null,
                                   false,
                                   true);
      }
    }
    else if("editMenu".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("edit") || _featuresOff.contains("deleteMenu")
           || _featuresOff.contains("deleteMenu")
           || _featuresOff.contains("deleteMenus") || _featuresOff
             .contains("deleteMenus")) && !_taskSelectionDisabled)
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.DELETE"),
                                   null,
                                   "_delete",
                                   null,
                                   false,
                                   true,
                                   -1,
                                   true);
      }
    }
    else if("goToDate".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("goToDateMenu")))
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.GOTODATE"),
                                   null,
                                   "_gd",
                                   null,
                                   false,
                                   false,
                                   -1,
                                   true);
      }
    }
    else if("timeScale".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("timeAxisMenu")))
      {
        _addMenuItemTimeAxis(menuBar.getChildren(),
                             _arc.getTranslatedString("af_dvt_gantt.MENUBAR.TIMEAXIS"),
                             null,
                             "_ta",
                             null,
                             false,
                             false,
                             gantt);
      }
    }
    else if("print".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("print") || _featuresOff.contains("printMenu")))
      {
        // Print is offered only when a gantt action listener is set, even if print is not turned
        // off.
        if((gantt.getGanttActionListener() != null))
        {
          _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                     _arc.getTranslatedString("af_dvt_gantt.MENUBAR.PRINT"),
                                     null,
                                     "_print",
                                     null,
                                     false,
                                     false);
        }
      }
    }
    else if("legend".equals(layoutItemString))
    {
      // The legend is checked for null first because its visibility sets the starting state of the
      // check item.
      if((legend != null))
      {
        if(!(_featuresOff.contains("legend") || _featuresOff.contains("legendMenu")))
        {
          _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                     _arc.getTranslatedString("af_dvt_gantt.MENUBAR.LEGEND"),
                                     null,
                                     "_legend",
                                     "check",
                                     legend.isVisible(),
                                     false);
        }
      }
    }
    else if("listPaneMenu".equals(layoutItemString))
    {
      if(!_featuresOff.contains("listPaneMenu"))
      {
        RichMenu _listPaneMenu = new RichMenu();
        _listPaneMenu.setId("_lpMenu");
        _listPaneMenu.setText(_arc.getTranslatedString("af_dvt_gantt.MENUBAR.LISTPANE"));
        _createListPane(_listPaneMenu, _featuresOff, _arc, gantt, context, treeTable);
        if(!_featuresOff.contains("listPaneMenu"))
        {
          menuBar.getChildren().add(_listPaneMenu);
        }
      }
    }
    else if("asList".equals(layoutItemString))
    {
      if(!_featuresOff.contains("asListMenu"))
      {
        // The list and hierarchy radio items start with hierarchy selected and list not selected.
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.ASLIST"),
                                   null,
                                   "_sal",
                                   "radio",
                                   false,
                                   false);
      }

    }
    else if("asHier".equals(layoutItemString))
    {
      if(!_featuresOff.contains("asHierMenu"))
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.ASHIER"),
                                   null,
                                   "_sah",
                                   "radio",
                                   true,
                                   false);
      }

    }
    else if("columnsMenu".equals(layoutItemString))
    {
      if(!_featuresOff.contains("columnsMenu"))
      {
        _createColumnsMenu(context, _arc, menuBar.getChildren(), treeTable);
      }
    }
    else if("expand".equals(layoutItemString))
    {
      boolean _rowSelectionDisabled = isRowSelectionDisabled(gantt);
      if(!(_featuresOff.contains("expandMenu")) && !_rowSelectionDisabled)
      {
        RichCommandMenuItem _expandCollapseItem =
          _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                     _arc.getTranslatedString("af_dvt_gantt.MENUBAR.COLLAPSE"),
                                     null,
                                     "_ec",
                                     null,
                                     false,
                                     false,
                                     -1,
                                     true);
        // A single antonym item toggles between two labels. It starts selected, with the expand
        // text as its selected text and the collapse text as its plain text.
        _expandCollapseItem.setType("antonym");
        _expandCollapseItem.setSelected(true);
        _expandCollapseItem.setSelectedText(_arc.getTranslatedString("af_dvt_gantt.MENUBAR.EXPAND"));
      }
    }
    else if("expandAllBelow".equals(layoutItemString))
    {
      boolean _rowSelectionDisabled = isRowSelectionDisabled(gantt);
      if(!(_featuresOff.contains("explandAllBelowMenu")) && !_rowSelectionDisabled)
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.EXPANDALLBELOW"),
                                   null,
                                   "_ebb",
                                   null,
                                   false,
                                   false,
                                   -1,
                                   true);
      }
    }
    else if("collapseAllBelow".equals(layoutItemString))
    {
      boolean _rowSelectionDisabled = isRowSelectionDisabled(gantt);
      if(!(_featuresOff.contains("collapseAllBelowMenu")) && !_rowSelectionDisabled)
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.COLLAPSEALLBELOW"),
                                   null,
                                   "_cbb",
                                   null,
                                   false,
                                   false,
                                   -1,
                                   true);
      }
    }
    else if("expandAll".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("explandAllMenu")))
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.EXPANDALL"),
                                   null,
                                   "_ea",
                                   null,
                                   false,
                                   false);
      }
    }
    else if("collapseAll".equals(layoutItemString))
    {
      if(!(_featuresOff.contains("collapseAllMenu")))
      {
        _addMenuItemIntoParentMenu(menuBar.getChildren(),
                                   _arc.getTranslatedString("af_dvt_gantt.MENUBAR.COLLAPSEALL"),
                                   null,
                                   "_ca",
                                   null,
                                   false,
                                   false);
      }
    }
    else
    {
      // layout items not handled here are left to the extending renderer
      _menu = addOtherMenuBarLayoutContent(layoutItemString,
                                           duplicatesAllowed,
                                           context,
                                           gantt,
                                           legend,
                                           menuBar,
                                           treeTable);
    }

    return _menu;
  }

  protected abstract boolean addOtherMenuBarLayoutItem(
    String layoutItemString,
    List<UIComponent> menuChildren,
    FacesContext facesContext,
    RenderingContext arc,
    UIGantt gantt,
    RichSelectOneChoice selectionComponent);

  /**
   * Called for the "all" layout item to fill the whole menu bar at once.
   */
  protected abstract void addAllMenuBar(
    FacesContext facesContext,
    RichTreeTable treeTable,
    UIGantt gantt,
    Legend legend,
    RichMenuBar menuBar);

  protected abstract RichMenu getTaskMenuLayout(
    UIGantt gantt,
    List<String> _featuresOff,
    String layout);

  protected abstract RichMenu getTaskMenu(
    UIGantt gantt,
    List<String> _featuresOff,
    boolean rightClickMenu);

  /**
   * Builds one radio item per scale in the facet's axis order. Items are disabled when they would
   * not stay on the correct side of the other axis. For "major", every index at or after the minor
   * scale's index is disabled. For "minor", every index at or before the major scale's index is
   * disabled. With five orders and the minor scale at index 3, major items 0 to 2 stay enabled and
   * items 3 and 4 are disabled.
   */
  protected RichMenu getZoomPopupMenu(
    UIGantt gantt,
    String facet)
  {
    RichMenu _menu = new RichMenu();
    List<UIComponent> _menuChildren = _menu.getChildren();

    Map<String, CustomTimeScale> _custScales = gantt.getCustomTimeScales();
    TimeAxis _axis =
        (TimeAxis)JsfUtils.getSingleFacet(gantt, facet, TimeAxis.class, false);

    if(_axis != null)
    {
      boolean _checkUp = true;
      TimeAxis _otherAxis = null;
      if("major".equals(facet))
      {
        _otherAxis = getMinorAxis(gantt);

      }
      else
      {
        _checkUp = false;
        _otherAxis = getMajorAxis(gantt);
      }

      // With no other axis there is nothing to compare against, so an empty menu is returned.
      if(_otherAxis == null)
      {
        return _menu;
      }
      String _otherTimeScale = _otherAxis.getScale();
      String _scale = _axis.getScale();
      String[] _orders = _axis.getOrder();
      // A null order array also gives an empty menu.
      if(_orders != null)
      {
        // If the other axis's scale is not in the order array, the index stays 0. In that case
        // every major item is disabled, and only minor item 0 is disabled.
        int _otherIndex = 0;
        for(int i = 0; i < _orders.length; i++)
        {
          if(_otherTimeScale.equals(_orders[i]))
          {
            _otherIndex = i;
            break;
          }
        }

        for(int j = 0; j < _orders.length; j++)
        {
          // The id joins the facet and the scale, so facet "major" and scale "x" give "_major_x".
          String _id = "_" + facet + "_" + _orders[j];
          String _label = "";

          // A custom time scale's name takes precedence over the built-in label for the same key.
          if(_custScales != null && _custScales.containsKey(_orders[j]))
          {
            _label = _custScales.get(_orders[j]).getScaleName();
          }
          else
          {
            _label = GanttUtils.getScaleLabel(_orders[j]);
          }

          boolean _selected = _scale.equals(_orders[j]);
          boolean _disabled = false;
          if(_checkUp && _otherIndex <= j)
          {
            _disabled = true;
          }
          else if(!_checkUp && _otherIndex >= j)
          {
            _disabled = true;
          }
          _addMenuItemIntoParentMenu(_menuChildren,
                                     _label,
                                     null,
                                     _id,
                                     "radio",
                                     _selected,
                                     _disabled);
        }
        return _menu;

      }
    }
    return _menu;
  }

  /**
   * Builds the zoom-to-fit drop-down. Its value-change listener calls the client peer with the
   * gantt's client id and then cancels the event.
   */
  private RichSelectOneChoice getZoomDropDown(
    FacesContext context,
    UIGantt gantt)
  {
    RenderingContext _arc = RenderingContext.getCurrentInstance();

    RichSelectOneChoice _zoom = new RichSelectOneChoice();
    _zoom.setShortDesc(_arc.getTranslatedString("af_dvt_gantt.TOOLTIP.ZOOMTOFIT"));
    _zoom.setId("zb");

    // add listeners
    ClientListenerSet  _listeners = new ClientListenerSet();
    String  _clientId = gantt.getClientId(context);
    StringBuilder _listener = new StringBuilder();
    _listener.append("AdfDhtmlBaseGanttPeer.handleZoomMenu(event, '");
    _listener.append(_clientId);
    _listener.append("')");
    StringBuilder sb=new StringBuilder();
    sb.append("function anonymous(event) {");
    sb.append(_listener.toString());
    sb.append("; event.cancel();}");
    _listeners.addListener("valueChange", sb.toString());
    _zoom.setClientListeners(_listeners);


    // Each entry is a {value, label} pair. "custom" comes first, then the fixed spans. "entire" is
    // added after a separator.
    List<String[]> _model = new ArrayList<String[]>();
    //Add custom item
    _model.add(new String[]{ "custom", _arc.getTranslatedString("af_dvt_gantt.ZOOM.CUSTOM")});
    _model.add(new String[]{ "oneweek", _arc.getTranslatedString("af_dvt_gantt.ZOOM.ONEWEEK")});
    _model.add(new String[]{ "twoweeks", _arc.getTranslatedString("af_dvt_gantt.ZOOM.TWOWEEKS")});
    _model.add(new String[]{ "onemonth", _arc.getTranslatedString("af_dvt_gantt.ZOOM.ONEMONTH")});
    _model.add(new String[]{ "threemonths", _arc.getTranslatedString("af_dvt_gantt.ZOOM.THREEMONTHS")});
    _model.add(new String[]{ "sixmonths", _arc.getTranslatedString("af_dvt_gantt.ZOOM.SIXMONTHS")});
    _model.add(new String[]{ "oneyear", _arc.getTranslatedString("af_dvt_gantt.ZOOM.ONEYEAR")});
    

    for(int i = 0; i < _model.size(); i++)
    {
      RichSelectItem _item = new RichSelectItem();
      _item.setValue(_model.get(i)[0]);
      _item.setLabel(_model.get(i)[1]);
      _zoom.getChildren().add(_item);
    }
    _zoom.getChildren().add(new RichSeparator());

    RichSelectItem _entire = new RichSelectItem();
    _entire.setValue("entire");
    _entire.setLabel(_arc.getTranslatedString("af_dvt_gantt.ZOOM.ENTIRE"));
    _zoom.getChildren().add(_entire);

    // When no zoom-to-fit value is set, "custom" is shown as selected.
    if(gantt.getZoomToFit() != null)
    {
      _zoom.setValue(gantt.getZoomToFit());
    }
    else
    {
      _zoom.setValue("custom");
    }

    return _zoom;
  }

  /**
   * Builds the filter drop-down. Its listener passes the client peer a script array with one
   * AdfGanttFilter(id, callback) per filter, in the same order as the items.
   */
  private RichSelectOneChoice getFilterMenu(
    FacesContext context,
    UIGantt gantt,
    boolean localeChanged)
  {
    RenderingContext _arc = RenderingContext.getCurrentInstance();
    RichSelectOneChoice _filter = new RichSelectOneChoice();
    _filter.setShortDesc(_arc.getTranslatedString("af_dvt_gantt.TOOLTIP.FILTER"));
    _filter.setId("fb");
    List<String[]> _model = new ArrayList<String[]>();

    // add listeners
    ClientListenerSet  _listeners = new ClientListenerSet();
    String  _clientId = gantt.getClientId(context);
    StringBuilder _listener = new StringBuilder();
    _listener.append("AdfDhtmlBaseGanttPeer.handleFilterMenu(event, '");
    _listener.append(_clientId);
    _listener.append("', new Array(");

    List<Filter> _filters = gantt.getFilterManager().getFilters();
    for(int i = 0; i < _filters.size(); i++)
    {
      Filter _f = _filters.get(i);
      _listener.append("new AdfGanttFilter('");
      _listener.append(_f.getId());
      _listener.append("', ");
      // A filter without a callback gets an empty quoted string, so each constructor always has
      // two arguments.
      if(_f.getCallback() != null)
      {
        _listener.append("'");
        _listener.append(_f.getCallback());
        _listener.append("'");
      }
      else
      {
        _listener.append("''");
      }
      // A comma is added only between filters. With filters "a" (no callback) and "b" (callback
      // "cb"), the result is "new Array(new AdfGanttFilter('a', ''), new AdfGanttFilter('b',
      // 'cb')))".
      if(i < _filters.size() - 1)
      {
        _listener.append("), ");
      }
      else
      {
        _listener.append(")");
      }
      _model.add(new String[]{ _f.getId(), _f.getLabel()});
    }

    // This closes both the array and the handler call. With no filters, the text ends in "new
    // Array()))".
    _listener.append("))");
    StringBuilder sb=new StringBuilder();
    sb.append("function anonymous(event) {");
    sb.append(_listener.toString());
    sb.append("; event.cancel();}");
    _listeners.addListener("valueChange", sb.toString());
    _filter.setClientListeners(_listeners);


    for(int i = 0; i < _model.size(); i++)
    {
      RichSelectItem _item = new RichSelectItem();
      _item.setValue(_model.get(i)[0]);
      _item.setLabel(_model.get(i)[1]);
      _filter.getChildren().add(_item);
    }
    // The first filter is preselected. With no filters, no value is set.
    if(_model.size() > 0)
    {
      _filter.setValue(_model.get(0)[0]);
    }

    return _filter;
  }

  private RichMenu getTimeAxisPopupMenu(
    UIGantt gantt,
    String facet,
    String timeAxisMenuItemId)
  {
    RenderingContext _arc = RenderingContext.getCurrentInstance();

    RichMenu _menu = new RichMenu();
    // The menu is transient, so it is left out of saved component state.
    _menu.setTransient(true);
    _addTimeAxisPopupMenu(_menu.getChildren(), 
                          _arc.getTranslatedString("af_dvt_gantt.MENUBAR.TIMEAXIS"), null, 
                          timeAxisMenuItemId, null, false, false, gantt, facet, _menu);
    return _menu;
  }
}
