package oracle.adfinternal.view.faces.bi.renderkit.gantt;
import java.util.Arrays;
import java.util.List;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import oracle.adf.view.faces.bi.component.gantt.GanttConstants;
import oracle.adf.view.faces.bi.component.gantt.Legend;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichMenuBar;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.render.RichRenderer;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;

/**
 * Gantt rendering.
 */
/*package*/abstract class RichGanttRenderer extends RichRenderer
  implements GanttConstants, ClientRowKeyManagerFactory, LifecycleRenderer,
             AggregateTreeTableRenderer
{
  protected abstract RichMenuBar getMenuBar(
    FacesContext context, RichTreeTable treeTable, UIGantt gantt, 
    Legend legend, UIComponent customMenuBar);

  protected abstract RichToolbar getDTToolbar(FacesContext context,
                                              RenderingContext arc, 
                                              UIGantt gantt, 
                                              RichSelectOneChoice zoom, 
                                              RichSelectOneChoice filter, 
                                              Legend legend);

  protected abstract RichMenuBar getDTMenuBar(
    FacesContext context, UIGantt gantt);

  protected void addItemToolbar(
    String layoutName, 
    List<String> featuresOff,
    List<UIComponent> children,
    boolean taskSelectionDisabled,
    FacesContext context, 
    RenderingContext arc,
    UIGantt gantt)
  {

      // Layout names other than undo, redo, indent and outdent add nothing.
      if ("undo".equals(layoutName)) {
        if (!featuresOff.contains("undo") && !featuresOff.contains("undoToolbar")) {
          // Create the undo button.
          _addToolbarButtonUnified(context, arc,
              children,   "undo", "_bUndo", true,
                             "af_dvt_gantt.TOOLTIP.UNDO");
        }
      } else          
        if ("redo".equals(layoutName)) {
          // Redo has no key of its own. It is hidden by the same "undo" and "undoToolbar" keys as
          // undo.
          if (!featuresOff.contains("undo") && !featuresOff.contains("undoToolbar")) {
          // Create the redo button.
          _addToolbarButtonUnified(context, arc,
               children, "redo", "_bRedo", true,
                             "af_dvt_gantt.TOOLTIP.REDO");
         }
        }
        else
          if ("indent".equals(layoutName)) {
            // Indent needs none of the three indenting keys switched off, a data change listener
            // on the gantt, and task selection enabled. Switching off "indentingMenus" also
            // removes this toolbar button.
            if (!featuresOff.contains("indenting") && !featuresOff.contains("indentingToolbar") &&
                !featuresOff.contains("indentingMenus") && (gantt.getDataChangeListener() != null) && !taskSelectionDisabled) 
            {

              // Create the indent button.
              _addToolbarButtonUnified(context, arc,
                   children,  "indent", "_bIndent", true,
                                 "af_dvt_gantt.TOOLTIP.INDENT", true);
            }

            }
          else
            if ("outdent".equals(layoutName)) {
              if (!featuresOff.contains("indenting") && !featuresOff.contains("indentingToolbar") &&
                !featuresOff.contains("indentingMenus") && (gantt.getDataChangeListener() != null) && !taskSelectionDisabled)
              {

                // Create the outdent button.
                _addToolbarButtonUnified(context, arc,
                    children, "outdent", "_bOutdent", true,
                                   "af_dvt_gantt.TOOLTIP.OUTDENT", true);
              }
              
            }
  }

  protected abstract void addAllToolbar(
    List<UIComponent> children, Legend legend, RichSelectOneChoice zoom, 
    RichSelectOneChoice filter, 
    FacesContext context,
    RenderingContext arc,
    UIGantt gantt
  ); 

  
  /**
   * Creates the toolbar group for the indent, undo/redo or print layout;
   * any other layout name gives an empty group.
   */   
  protected UIXGroup getToolbarGroup(String layoutName,
              List<String> featuresOff,
              List<UIComponent> groupChildren,
              boolean taskSelectionDisabled,
              FacesContext context, 
              RenderingContext arc,
              UIGantt gantt) {
    
    // Layout names other than indentGroup, undoGroup and print return this group with no children.
    UIXGroup _group = new UIXGroup();
      
    if ("indentGroup".equals(layoutName)){
      List<UIComponent> _group4Children = _group.getChildren();
            
      if (!featuresOff.contains("indenting") && !featuresOff.contains("indentingToolbar") &&
          !featuresOff.contains("indentingMenus") && (gantt.getDataChangeListener() != null) && !taskSelectionDisabled) {
       
              // Create the indent button.
              _addToolbarButtonUnified(context, arc,
                  _group4Children, "indent", "_bIndent", true,
                                    "af_dvt_gantt.TOOLTIP.INDENT", true);            
      
              // Create the outdent button.
              _addToolbarButtonUnified(context, arc,
                  _group4Children, "outdent", "_bOutdent", true,
                                    "af_dvt_gantt.TOOLTIP.OUTDENT", true);            
      }
    } else if ("undoGroup".equals(layoutName)){
      List<UIComponent> _group3Children = _group.getChildren();
            
      if (!featuresOff.contains("undo") && !featuresOff.contains("undoToolbar")) {

        // Create the undo button.
        _addToolbarButtonUnified(context, arc,
            _group3Children, "undo", "_bUndo", true,
                               "af_dvt_gantt.TOOLTIP.UNDO");

        // Create the redo button.
        _addToolbarButtonUnified(context, arc,
            _group3Children, "redo", "_bRedo", true,
                               "af_dvt_gantt.TOOLTIP.REDO");

      }    
    }            
    else if ("print".equals(layoutName)){
      List<UIComponent> _groupChildren = _group.getChildren();
      
      // The print button appears only when the gantt has an action listener.
      if (!featuresOff.contains("print")
          && !featuresOff.contains("printToolbar")
          && (gantt.getGanttActionListener() != null)) {
        // Create the print button
        _addPrintButtonUnified(
          context, arc, 
          _groupChildren, 
          "_bPrint", "af_dvt_gantt.TOOLTIP.PRINT");
      }            
    }

    return _group;
  }

  
  /**
   * Creates the toolbar group holding the undo and redo buttons and the filter.
   */  
  protected UIXGroup getUndoFilterToolbarGroup(
    List<String> featuresOff, 
    RichSelectOneChoice filter, 
    FacesContext context, 
    RenderingContext arc)
  {
    
    UIXGroup _group = new UIXGroup();
    List<UIComponent> _group3Children = _group.getChildren();

    if (!featuresOff.contains("undo") && !featuresOff.contains("undoToolbar")) {

      // Create the undo button.
      _addToolbarButtonUnified(context, arc,
                        _group3Children, "undo", "_bUndo", true,
                               "af_dvt_gantt.TOOLTIP.UNDO");

      // Create the redo button.
      _addToolbarButtonUnified(context, arc,
                        _group3Children, "redo", "_bRedo", true,
                               "af_dvt_gantt.TOOLTIP.REDO");

    }

    // The filter is added independently of the undo keys, so the group may hold only the filter,
    // or be empty.
    if (!featuresOff.contains("filter")) {
      // Create the filter.
      _group3Children.add(filter);
    }

    return _group;
  }  
  
  private void addFilterToolbar(
      List<String> featuresOff,
      RichSelectOneChoice filter,
      List<UIComponent> children)
  {   
    //Add a filter
    if (!featuresOff.contains("filter")) {
      // Create the filter.
      children.add(filter);
    }
  }  

  private UIXGroup getZoomInOutToolbarGroup(
      List<String> featuresOff,
      RichSelectOneChoice zoom,
      FacesContext context, 
      RenderingContext arc,
      UIGantt gantt)
  {
    // This stays null when "zoom" is switched off. With only "zoomToolbar" switched off, an empty
    // group is returned.
    UIXGroup _group = null;
    
    // Zoom-in, Zoom-out
    if (!featuresOff.contains("zoom")) {
      _group = new UIXGroup();
      List<UIComponent> _group5Children = _group.getChildren();
            
      // The zoom states are read from the gantt on every render.
      boolean _zoominState = getZoomInState(gantt);                
      boolean _zoomoutState = getZoomOutState(gantt);
        
      if (!featuresOff.contains("zoomToolbar")) {

        // Create the zoom in button.
         _addToolbarButtonUnified(context, arc,
                 _group5Children, "zoomin", "_bZi",
                 _zoominState, "af_dvt_gantt.TOOLTIP.ZOOMIN");

        // Create the zoom out button.
          _addToolbarButtonUnified(context, arc,
                 _group5Children, "zoomout", "_bZo",
                 _zoomoutState, "af_dvt_gantt.TOOLTIP.ZOOMOUT");
      }     
    } 

    return _group;
  }

  
  private UIXGroup getZoomToToolbarGroup(
    List<String> featuresOff,
    RichSelectOneChoice zoom,
    FacesContext context, 
    RenderingContext arc,
    UIGantt gantt)
  {
    UIXGroup _group = null;
    
    // Zoom-in, Zoom-out, Zoom To
    if (!featuresOff.contains("zoom")) {
      _group = new UIXGroup();
      List<UIComponent> _group5Children = _group.getChildren();
            
      boolean _zoominState = getZoomInState(gantt);                
      boolean _zoomoutState = getZoomOutState(gantt);
        
      if (!featuresOff.contains("zoomToolbar")) {

        // Create the zoom in button.
         _addToolbarButtonUnified(context, arc,
                 _group5Children, "zoomin", "_bZi",
                 _zoominState, "af_dvt_gantt.TOOLTIP.ZOOMIN");

        // Create the zoom out button.
          _addToolbarButtonUnified(context, arc,
                 _group5Children, "zoomout", "_bZo",
                 _zoomoutState, "af_dvt_gantt.TOOLTIP.ZOOMOUT");
      }  
      
      // "zoomToToolbar" hides only the Zoom To choice, while "zoom" hides it together with both
      // buttons.
      if (!featuresOff.contains("zoomToToolbar")) {
        // Create the "Zoom To" component.
        _group5Children.add(zoom);
      }
    }
    return _group;    
  }  
  
  
  
  private void addZoominToolbar(
      List<String> featuresOff,
      List<UIComponent> children,
      FacesContext context, 
      RenderingContext arc,
      UIGantt gantt)
  {   
    //Add a Zoom In
    if (!featuresOff.contains("zoom") && !featuresOff.contains("zoomToolbar")) {
      boolean _zoominState = getZoomInState(gantt);               
      _addToolbarButtonUnified(context, arc,
                 children, "zoomin", "_bZi",
                 _zoominState, "af_dvt_gantt.TOOLTIP.ZOOMIN");
    }
  }   
  
  private void addZoomoutToolbar(
    List<String> featuresOff,
    List<UIComponent> children,
    FacesContext context, 
    RenderingContext arc,
    UIGantt gantt)
  {
  //Add a Zoom Out
  if (!featuresOff.contains("zoom") && !featuresOff.contains("zoomToolbar")) {
    boolean _zoomoutState = getZoomOutState(gantt);        
    _addToolbarButtonUnified(context, arc,
                     children, "zoomout", "_bZo",
                     _zoomoutState, "af_dvt_gantt.TOOLTIP.ZOOMOUT");
  }
  }
  
  private void addZoomtoToolbar(
          List<String> featuresOff,
          List<UIComponent> children,
          RichSelectOneChoice zoom
  )
  {
    // Create the "Zoom To" component.
    if (!featuresOff.contains("zoom") && !featuresOff.contains("zoomToToolbar"))
      children.add(zoom);  
  
  }
  
    
  private UIXGroup getLegendToolbarGroup(
    List<String> featuresOff, 
    Legend legend,
    FacesContext context, 
    RenderingContext arc)
  {
    // With no legend, or the legend switched off, an empty group is returned.
    UIXGroup _group = new UIXGroup();
    List<UIComponent> _groupChildren = _group.getChildren();

    // Show/Hide Legend
    if (legend != null) {
      if (!featuresOff.contains("legend") && !featuresOff.contains("legendToolbar")) {
        // The button is kept so its selected state can mirror whether the legend is currently
        // shown.
        UIComponent _legendButton = _addToolbarButtonUnified(context, arc,_groupChildren,
        "legend", "_bLegend",false, "af_dvt_gantt.TOOLTIP.LEGEND");

        GanttUtils.setSelected(_legendButton, legend.isVisible());
      }
    } 
    return _group;
  }
  
  protected abstract boolean addOtherToolbarLayoutItem(
    String layoutName, List<UIComponent> children, 
    FacesContext context, RenderingContext arc, UIGantt gantt,
    RichSelectOneChoice filter);

  
  /**
   * Create the toolbar
   * @param context
   * @param arc
   * @param gantt
   * @param zoom   
   * @param filter
   * @param legend   
   */
  protected RichToolbar getToolbarLayout(
      FacesContext context, 
      RenderingContext arc, 
      UIGantt gantt, 
      RichSelectOneChoice zoom,
      RichSelectOneChoice filter,
      Legend legend)
  {
    // A null layout or featuresOff array is treated as empty, so every feature stays on.
    List<String> _toolBarLayout = 
      Arrays.asList(
        (gantt.getToolBarLayout() != null) ?
          gantt.getToolBarLayout() : new String[0]);
    List<String> _featuresOff = 
      Arrays.asList(
        (gantt.getFeaturesOff() != null) ?
          gantt.getFeaturesOff() : new String[0]);
    
    // Computed once and read only by the indent and outdent entries.
    boolean _taskSelectionDisabled = isTaskSelectionDisabled(gantt); 

    String _clientId = gantt.getClientId(context);

    RichToolbar _toolbar = new GanttToolbar(_clientId);
  
    // The child ID for options element.
    _toolbar.setId("tb");     
    
    List<UIComponent> _children = _toolbar.getChildren();
    
    // Current group of buttons.
    UIXGroup _group = new UIXGroup();
    List<UIComponent> _groupChildren = _group.getChildren();
    
    // The order of toolBarLayout gives the order of the toolbar's children. Single items (undo,
    // redo, indent, outdent, zoomIn, zoomOut, zoomTo, filter, facets) collect in the open group.
    // Group entries close that group first. For ["undo","redo","separator","zoomIn"] the toolbar
    // gets [undo,redo] and [zoomin].
    for (String layoutName : _toolBarLayout) {
      if ("all".equals(layoutName)) {
         // Flush the current group and create a new one.
         if (_groupChildren.size() > 0) {
            _children.add(_group);
            _group = new UIXGroup(); 
            _groupChildren = _group.getChildren();
        }
        
        addAllToolbar(
          _children, 
          legend,
          zoom, 
          filter, 
          context, arc, gantt);
      }
      else if ("separator".equals(layoutName)) {                
        // Create separator
        if (_groupChildren.size() > 0) {
            _children.add(_group);
            _group = new UIXGroup();
            _groupChildren = _group.getChildren();
        }                   
      } 
      else if ("edit".equals(layoutName)) {

        if (_groupChildren.size() > 0) {
          _children.add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }

        _children.add(getToolbarGroup("edit", _featuresOff, null, 
            _taskSelectionDisabled, context, arc, gantt));
          
      }
      else if ("print".equals(layoutName)) {

        if (_groupChildren.size() > 0) {
          _children.add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }

        // The print branch of getToolbarGroup does not read taskSelectionDisabled, so false has no
        // effect here.
        _children.add(getToolbarGroup("print", _featuresOff, null, false, 
            context, arc, gantt));
          
      } else if ("zoomInOutGroup".equals(layoutName)){
        if (_groupChildren.size() > 0) {
          _children.add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }

        _children.add(getZoomInOutToolbarGroup(_featuresOff, zoom, context, arc, gantt));            
      }
      else if ("zoomToGroup".equals(layoutName)){
        if (_groupChildren.size() > 0) {
          _children.add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }

        _children.add(getZoomToToolbarGroup(_featuresOff, zoom, context, arc, gantt));               
      }
      else if ("legend".equals(layoutName)){
        if (_groupChildren.size() > 0) {
          _children.add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }

        _children.add(getLegendToolbarGroup(_featuresOff, legend, context, arc));            
      }
      else if ("filter".equals(layoutName)){
        addFilterToolbar(_featuresOff, filter, _groupChildren);
      }
      else if ("indentGroup".equals(layoutName)){
        if (_groupChildren.size() > 0) {
          _children.add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }

        _children.add(getToolbarGroup("indentGroup", _featuresOff, null, _taskSelectionDisabled, 
            context, arc, gantt));        
      }
      
      else if ("undo".equals(layoutName)) {
        // The undo and redo branches of addItemToolbar do not read taskSelectionDisabled.
        addItemToolbar("undo", _featuresOff, _groupChildren, false, 
          context, arc,gantt);               
      }
      
      else if ("redo".equals(layoutName)) {
        addItemToolbar("redo", _featuresOff, _groupChildren, false, 
          context, arc, gantt);               
      } 
      
      else if ("indent".equals(layoutName)) {
        addItemToolbar("indent", _featuresOff, _groupChildren, _taskSelectionDisabled, 
          context, arc, gantt);                  
        
      }
      
      else if ("outdent".equals(layoutName)) {
        addItemToolbar("outdent", _featuresOff, _groupChildren, _taskSelectionDisabled, 
          context, arc, gantt);               
      }  
      
      else if ("zoomIn".equals(layoutName)) {
        addZoominToolbar(_featuresOff, _groupChildren, context, arc, gantt);   
      }  
      
      else if ("zoomOut".equals(layoutName)) {
        addZoomoutToolbar(_featuresOff, _groupChildren, context, arc, gantt);   
      }  
               
      else if ("zoomTo".equals(layoutName)) {
        addZoomtoToolbar(_featuresOff, _groupChildren, zoom);       
      }  

      else if(!addOtherToolbarLayoutItem(layoutName, _groupChildren, 
                context, arc, gantt, filter))
      {
        // Names not handled here or by addOtherToolbarLayoutItem are looked up as facets of the
        // gantt. A name with no facet is skipped without error.
        UIComponent toolbarChild = gantt.getFacet(layoutName);
        if (toolbarChild != null) {
          _groupChildren.add(toolbarChild); 
        }
      }
    }
    // Flush the current group of buttons.
    _children.add(_group);

    // The last group has already been appended even when empty, so the toolbar always has at least
    // one child. A null toolBarLayout gives a toolbar holding one empty group.
    return _toolbar;
  }  
  
  protected RichMenuBar getMenuBarLayout(
      FacesContext context,  
      RichTreeTable treeTable,
      UIGantt gantt,
      Legend legend,
      UIComponent customMenuBar)
  {
    List<String> _menuBarLayout = 
      Arrays.asList(
       (gantt.getMenuBarLayout() != null) ?
          gantt.getMenuBarLayout() : new String[0]);
    
    String _clientId = gantt.getClientId(context);
   
    RichMenuBar _menuBar = new GanttMenuBar(_clientId);
    // The child ID for options element.
    _menuBar.setId("mb");  

    boolean createChildren = true;
    RichMenu _menuItem = null;
    
    int i = 0;
    int _menuBarLayoutSize = _menuBarLayout.size();
    // i always points at the next unconsumed entry, and populateSubmenu hands back the index after
    // the entries it consumed.
    while( i < _menuBarLayoutSize)
    {
      String currentItem = _menuBarLayout.get(i);

      String nextItem = null;
      if( (i + 1) < _menuBarLayoutSize)
      {
        nextItem = _menuBarLayout.get(i+1);
      }
      // An entry followed by one starting with "[" opens a menu, and an entry ending with "]"
      // closes the innermost open one. For ["file","[save","print]","view"], "file" becomes a menu
      // holding "[save" and "print", and "view" goes onto the bar.
      if((null != nextItem) && nextItem.startsWith("["))
      {
        // Found a new menu.
        createChildren = false;
        // createChildren is false only for an entry that opens a menu. Java evaluates subList(i+1,
        // ...) before ++i, so the sublist and the index passed to populateSubmenu both start at
        // the entry after the header.
        _menuItem = addMenuBarLayoutContent(
          currentItem, createChildren, context, gantt, 
           legend, _menuBar, treeTable);

        // If there are any children.
        i = populateSubmenu(_menuItem, 
                      _menuBarLayout.subList(i+1, _menuBarLayoutSize),
                      _menuBarLayout, ++i, context, legend,  gantt, treeTable);       
      }
      else if((null == nextItem) && (null == currentItem))
      {
        // end of list.
      }
      else
      {
        createChildren = true;

        // check if it ends with a ']'.        
        if(currentItem.endsWith("]"))
        {
          // this means its the end of menu
          // remove the ']' and then add the menu item.
          if(_menuItem != null)
          {
            // A closing entry met at top level loses its "]" and goes into the last menu opened,
            // or onto the bar if no menu has been opened yet.
            addMenuBarLayoutContent(
              currentItem.substring(0, currentItem.length()-1), createChildren, 
              context, gantt, legend, _menuItem, treeTable);  
          }
          else
          {
            addMenuBarLayoutContent(
              currentItem.substring(0, currentItem.length()-1), createChildren, 
              context, gantt, legend, _menuBar, treeTable);  
          }                   
        }   
        else
        {
          addMenuBarLayoutContent(
            currentItem, createChildren, context, gantt, legend, _menuBar, treeTable);
        }
       
        i = i + 1; 
      }
    }
        
    return _menuBar;
  }
    
  /**
   * Parses one submenu out of the menu bar layout. i is the index of layoutList's first entry
   * within fullLayoutList, and the return value is the index just past the entry that closed this
   * submenu. For ["file","[save","print]","view"] the call gets i=1 and returns 3, so the caller
   * resumes at "view".
   */
  protected int populateSubmenu(
                                UIComponent menu, 
                                List<String> layoutList,
                                List<String> fullLayoutList,
                                int i,
                                FacesContext context, 
                                Legend legend,                                 
                                UIGantt gantt,
                                RichTreeTable treeTable)
  {
    String currentItem = layoutList.get(0);
    // The first entry after the menu header always goes into the menu, with createChildren true.
    RichMenu _menu = addMenuBarLayoutContent(
      currentItem, true, context, gantt, legend, menu, treeTable);
    
    int layoutListSize = layoutList.size();
    
    // If the first item already closes the submenu, skip past it.
    // layoutList contains not only menu items of this submenu but also
    // menu items of all its sub-menu.
    if(currentItem.endsWith("]"))
    {
      // A first entry ending in "]" means a one-entry submenu, as in ["edit","[cut]"]. It returns
      // 2, the index after "[cut]".
      i++;
      return i;      
    }

    // From here on, i is the absolute index of currentItem in fullLayoutList.
    i++;    
    String nextItem = null;
    if( layoutListSize > 1)
    {
      currentItem = layoutList.get(1);
      if( layoutListSize > 2)
      {
        nextItem = layoutList.get(2);
      }
    }
    else
    {
      // Only one entry was left and it did not close the submenu, so there is nothing more to
      // place.
      currentItem = null;
    }

    // handle case when list is left with one unpopulated item.    
    if((null == nextItem) && (null != currentItem) &&
        currentItem.endsWith("]"))
    {
      // Two entries remained and the second closes the submenu. It is added without its "]", and
      // the index after it is returned.
      addMenuBarLayoutContent(
        currentItem.substring(0, currentItem.length()-1), true, context, gantt, 
        legend, menu, treeTable);
      i++;
      return i;
    }

    while (null != nextItem)
    {
      // A nested submenu goes under the menu returned for this submenu's first entry. If that call
      // gave no menu, it goes under the parent.
      if(currentItem.startsWith("["))
      {
        if( _menu != null)
        {
          i = populateSubmenu(_menu, 
                        fullLayoutList.subList(i, layoutListSize),
                        fullLayoutList, i, context, legend, gantt, treeTable);   
        }
        else
        {
          i = populateSubmenu(menu, 
                        fullLayoutList.subList(i, layoutListSize),
                        fullLayoutList, i, context, legend , gantt, treeTable);       
        }

        // get the next item after sub-menu has finished populating and 
        // there are more elements left in the list.
        if( layoutListSize > i)
        {
          currentItem = fullLayoutList.get(i);
          if( layoutListSize > (i + 1))
          {
            currentItem = fullLayoutList.get(i + 1);
          }          
        }
        else
        {
          currentItem = null;
          nextItem = null;
        }
      }
      else 
      {
        // This entry closes the submenu. It is added without its "]", and the caller resumes after
        // it.
        if(currentItem.endsWith("]"))
        {
          // create the item except the last char.
          addMenuBarLayoutContent(
            currentItem.substring(0, currentItem.length()-1), true,
            context, gantt, legend, menu, treeTable);
          i++;
          return i;
        }
        else
        {
          addMenuBarLayoutContent(
            currentItem, true, context, gantt, legend, menu, treeTable);
          i++;
          currentItem = nextItem;
          // nextItem is read from the full list because i is an absolute index.
          if( (i+1) < fullLayoutList.size())
          {
            nextItem = fullLayoutList.get(i + 1);
          }          
          else
          {
            nextItem = null;
          }
        }
      }
    }
    
    return i;  
  }    
  
  protected abstract RichMenu addOtherMenuBarLayoutContent(
                    String layoutName,
                    boolean createChildren,
                    FacesContext context,
                    UIGantt gantt,
                    Legend legend,                    
                    UIComponent menuBar,
                    RichTreeTable treeTable);    
}
