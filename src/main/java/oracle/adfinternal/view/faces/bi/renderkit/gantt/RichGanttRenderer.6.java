package oracle.adfinternal.view.faces.bi.renderkit.gantt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.PropertyNotFoundException;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import oracle.adf.view.faces.bi.component.gantt.GanttConstants;
import oracle.adf.view.faces.bi.component.gantt.UIGantt;
import oracle.adf.view.faces.bi.component.gantt.UIProjectGantt;
import oracle.adf.view.faces.bi.model.TaskIndex;
import oracle.adf.view.faces.bi.model.TaskKey;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.RichMenuBar;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.data.RichTreeTable;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.bi.util.JsfUtils;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.convert.ClientConverter;
import org.apache.myfaces.trinidad.model.TreeModel;
import org.apache.myfaces.trinidad.render.ClientRowKeyManagerFactory;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidad.util.Service;

abstract class RichGanttRenderer extends RichRenderer implements GanttConstants,
                                                                 ClientRowKeyManagerFactory,
                                                                 LifecycleRenderer,
                                                                 AggregateTreeTableRenderer {
  public static int getLegendHeight(RenderingContext renderingContext) {
    // The skin value is expected in pixels, for example "60px" gives 60. A value without "px"
    // gives the default of 80.
    String _height = (String)renderingContext.getSkin().getProperty("af|dvt-gantt::legend-tr-height");
    int _index = _height.indexOf("px");
    if(_index != -1){
      int _h = Integer.parseInt(_height.substring(0,_index));
      return _h;
    }
    return 80;   
  }
  protected void setupClientConverters(FacesContext context, ResponseWriter _writer,
                                       UIGantt _gantt) throws IOException {
    Converter startTimeConverter =
      GanttUtils.getAttributeConverter(_gantt, "startTime"); // NOT TRANSLATED
    // The attribute is written only for a ClientConverter, since only that kind has a client-side
    // conversion to send.
    if (startTimeConverter != null && startTimeConverter instanceof ClientConverter)
      _writer.writeAttribute("st_conv",
                             ((ClientConverter)startTimeConverter).getClientConversion(context,
                                                                                      _gantt),
                             null);

    Converter endTimeConverter =
      GanttUtils.getAttributeConverter(_gantt, "endTime"); // NOT TRANSLATED
    if (endTimeConverter != null && endTimeConverter instanceof ClientConverter)
      _writer.writeAttribute("et_conv",
                             ((ClientConverter)endTimeConverter).getClientConversion(context,
                                                                                     _gantt),
                             null);
  }
  protected abstract void populateTablePopupMenu(UIGantt gantt, RichMenu menu);
  
  protected abstract void populateChartPopupMenu(UIGantt gantt, RichMenu menu);
  
  protected abstract void addAllChartPopupMenuItems(UIGantt gantt, RichMenu menu);
  
  protected abstract void addChartPopupMenuGroup(String groupName,
                                                 List<String> featuresOff,
                                                 RichMenu menu,
                                                 RenderingContext arc,
                                                 UIGantt gantt);

  protected void
addItemChartPopupMenuLayout(String layoutName, List<String> featuresOff,
                                             List<UIComponent> groupChildren,
                                             RenderingContext arc, UIGantt gantt) {
    if ("properties".equals(layoutName)) {
      // Either "properties" or "propertiesRightMenu" in featuresOff hides this item.
      if (!(featuresOff.contains("properties") ||
            featuresOff.contains("propertiesRightMenu")))
        _addMenuItemIntoParentMenu(groupChildren,
                                   arc.getTranslatedString("af_dvt_gantt.MENUBAR.PROPERTIES"),
                                   null, "_cpProp", null, false, false, 0); // NOT TRANSLATED
    }
  }
  
  protected abstract UIXGroup
addOtherChartPopupMenuLayoutItem(String layoutName, UIGantt gantt,
                                 RichMenu menu, UIXGroup group);
  
  protected void populateChartPopupMenuLayout(UIGantt gantt, RichMenu menu) {
    RenderingContext arc = RenderingContext.getCurrentInstance();
    // A null featuresOff or layout array is read as empty, so a null layout gives a menu holding
    // one empty group.
    List<String> _featuresOff = Arrays.asList((gantt.getFeaturesOff() != null? gantt.getFeaturesOff(): new String[]{}));
    List<String> _chartPopupMenuLayout = Arrays.asList((gantt.getChartPopupMenuLayout() != null? gantt.getChartPopupMenuLayout(): new String[]{}));
      
    UIXGroup _group = new UIXGroup();
    List<UIComponent> _groupChildren = _group.getChildren();
      
    // Each named entry adds to the current group. "all", "separator" and "edit" first move a
    // non-empty group into the menu and start a new one, so each becomes its own section. An empty
    // group is never flushed here, so repeated separators add nothing.
    for(String layoutName: _chartPopupMenuLayout){
      if("all".equals(layoutName)){
        if(_groupChildren.size() > 0){
          menu.getChildren().add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }
        addAllChartPopupMenuItems(gantt, menu);
      }
      else if("separator".equals(layoutName)){
        if(_groupChildren.size() > 0){
          menu.getChildren().add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }
      }
      else if("edit".equals(layoutName)){  
        // When editing is off or there is no DataChangeListener, nothing is flushed either, and
        // the current group simply continues.
        if(!_featuresOff.contains("edit") && gantt.getDataChangeListener() != null){
          if(_groupChildren.size() > 0){
            menu.getChildren().add(_group);
            _group = new UIXGroup();
            _groupChildren = _group.getChildren();
          }
          addChartPopupMenuGroup("edit", _featuresOff, menu, arc, gantt);
        }
      }
      else
        _group = addOtherChartPopupMenuLayoutItem(layoutName, gantt, menu, _group);
    }
    // The last group is always added, even when it is empty.
    menu.getChildren().add(_group);
  }

  protected abstract void addAllTablePopupMenuItems(UIGantt gantt, RichMenu menu);
  
  protected abstract void addTablePopupMenuGroup(String groupName,
                                         List<String> featuresOff,
                                         RichMenu menu,
                                         RenderingContext arc,
                                         UIGantt gantt);

  protected void
addItemTablePopupMenuLayout(String layoutName, List<String> featuresOff,
                                             boolean taskSelectionDisabled,
                                             List<UIComponent> groupChildren,
                                             RenderingContext arc, UIGantt gantt) {
    if ("indent".equals(layoutName)) {
      // Indent and outdent are hidden by any of the three indenting flags. They also need a
      // DataChangeListener and task selection to be enabled.
      if (!(featuresOff.contains("indenting") ||
            featuresOff.contains("indentingRightMenu") ||
            featuresOff.contains("indentingMenus")) && gantt.getDataChangeListener() != null &&
          !taskSelectionDisabled) {
        _addMenuItemIntoParentMenu(groupChildren,
                                   arc.getTranslatedString("af_dvt_gantt.MENUBAR.INDENT"),
                                   null, "_tpIndent", null, false, false); // NOT TRANSLATED
      }
    } else if ("outdent".equals(layoutName)) {
      if (!(featuresOff.contains("indenting") ||
            featuresOff.contains("indentingRightMenu") ||
            featuresOff.contains("indentingMenus")) && gantt.getDataChangeListener() != null &&
          !taskSelectionDisabled) {
        _addMenuItemIntoParentMenu(groupChildren,
                                   arc.getTranslatedString("af_dvt_gantt.MENUBAR.OUTDENT"),
                                   null, "_tpOutdent", null, false, false); // NOT TRANSLATED
      }
    }
  }

  protected abstract boolean addOtherTablePopupMenuLayoutItem(String layoutName, UIGantt gantt,
                                                             RichMenu menu, List<UIComponent> groupChildren);
  protected void populateTablePopupMenuLayout(UIGantt gantt, RichMenu menu) {
    RenderingContext arc = RenderingContext.getCurrentInstance();
    List<String> _featuresOff = Arrays.asList((gantt.getFeaturesOff() != null? gantt.getFeaturesOff(): new String[]{}));
    List<String> _tablePopupMenuLayout = Arrays.asList((gantt.getTablePopupMenuLayout() != null? gantt.getTablePopupMenuLayout(): new String[]{}));
    boolean _taskSelectionDisabled = isTaskSelectionDisabled(gantt);
    boolean _rowSelectionDisabled = isRowSelectionDisabled(gantt);
    UIXGroup _group = new UIXGroup();
    List<UIComponent> _groupChildren = _group.getChildren();
    
    for(String layoutName: _tablePopupMenuLayout){
      if("all".equals(layoutName)){
        if(_groupChildren.size() > 0){
          menu.getChildren().add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }
        addAllTablePopupMenuItems(gantt, menu);
      }
      else if("separator".equals(layoutName)){
        if(_groupChildren.size() > 0){
          menu.getChildren().add(_group);
          _group = new UIXGroup();
          _groupChildren = _group.getChildren();
        }
      }
      else if("edit".equals(layoutName)){  
        // Unlike the chart menu, table edit items also need task selection to be enabled.
        if(!_featuresOff.contains("edit") && gantt.getDataChangeListener() != null && !_taskSelectionDisabled){
          if(_groupChildren.size() > 0){
            menu.getChildren().add(_group);
            _group = new UIXGroup();
            _groupChildren = _group.getChildren();
          }
          addTablePopupMenuGroup("edit", _featuresOff, menu,
                          arc, gantt);
        }
      }
      else if("indentGroup".equals(layoutName)){
        if(!(_featuresOff.contains("indenting") ||
             _featuresOff.contains("indentingRightMenu") ||
             _featuresOff.contains("indentingMenus")) && gantt.getDataChangeListener() != null &&
           !_taskSelectionDisabled){
          if(_groupChildren.size() > 0){
            menu.getChildren().add(_group);
            _group = new UIXGroup();
            _groupChildren = _group.getChildren();
          }
          addTablePopupMenuGroup("indentGroup", _featuresOff, menu,
                          arc, gantt);
        }
      }
      else if("indent".equals(layoutName)){  
        addItemTablePopupMenuLayout("indent", _featuresOff, _rowSelectionDisabled, _groupChildren, arc, gantt);
      }
      else if("outdent".equals(layoutName)){
        addItemTablePopupMenuLayout("outdent", _featuresOff, _rowSelectionDisabled, _groupChildren, arc, gantt);
      } else if (!addOtherTablePopupMenuLayoutItem(layoutName, gantt, menu, _groupChildren)){
        UIComponent tablePopupMenuChild = gantt.getFacet(layoutName);
        
        if(tablePopupMenuChild != null)
          _groupChildren.add(tablePopupMenuChild);
      }
    }
    menu.getChildren().add(_group);

  }

  /**
   * Adds menu items to the dependency popup menu for an arrow in the chart.
   * @param gantt Gantt component
   * @param menu the menu to add items to (holds all existing menu children).
   * @param params the parameter data from the client event about the dependency line.
   *               Valid keys are "rowKey" and "dpType".
   */
  protected void
populateDepLinePopupMenu(UIGantt gantt, RichMenu menu,
                                          Map<String, Object> params) {
    RichTreeTable ctt = (RichTreeTable)gantt.findComponent("ctt"); // NOT TRANSLATED
    // The client sends a client row key string, which the chart tree table's key manager turns
    // back into the server row key.
    Object rowKey = ctt.getClientRowKeyManager().getRowKey(FacesContext.getCurrentInstance(), ctt,
                                                           (String)params.get("rowKey"));
    String _dpType = (String)params.get("dpType");
    FacesContext context = FacesContext.getCurrentInstance();
    _addDepMenuItems(gantt, menu, rowKey, _dpType);

    // re-attach the popup and its menu to the gantt
    RichPopup _popup = (RichPopup)menu.getParent();
    _popup.getChildren().remove(menu);
    gantt.getChildren().remove(_popup);
    _popup.clearCachedClientIds();
    gantt.getChildren().add(_popup);
    _popup.getChildren().add(menu);
    
    // After the re-attach, the menu's parent is the popup again, so this is the popup's fresh
    // client id.
    String _popupId = menu.getParent().getClientId(context);
    String _clientId = gantt.getClientId(context);
    // The script checks for the gantt on the client first, so it does nothing if that component is
    // no longer on the page.
    String _callback = "if (AdfPage.PAGE.findComponent('" + _clientId + "') != null) AdfPage.PAGE.findComponent('" + _clientId + "').getPeer().showAdaDialog('" + _popupId + "');"; // NOT TRANSLATED
        
    ExtendedRenderKitService _service =
      (ExtendedRenderKitService)Service.getRenderKitService(context,
                                                            ExtendedRenderKitService.class);
    _service.addScript(context, _callback);
  }
  
  protected void _addDepMenuItems(UIGantt gantt, RichMenu menu, Object rowKey, String dpType) {
    FacesContext context = FacesContext.getCurrentInstance();
    ELResolver _resolver = context.getApplication().getELResolver();
    // Items from the previous dependency line are dropped so that each popup lists only the
    // current line's tasks.
    menu.getChildren().clear();
    RichTreeTable ctt = (RichTreeTable)gantt.findComponent("ctt"); // NOT TRANSLATED
    Object _data = ctt.getRowData(rowKey);
    Object _model = gantt.getValue();
    // For a TaskIndex model the row data is swapped for its task object, so taskId and
    // dependencies are read from the task.
    if (_model instanceof TaskIndex)
      _data = ((TaskIndex)_model).getTask(_data);

    String _id = (String)_resolver.getValue(context.getELContext(), _data, "taskId"); // NOT TRANSLATED

    List _dependencies = (List)_resolver.getValue(context.getELContext(), _data, "dependencies"); // NOT TRANSLATED
    
    if (_dependencies != null) {
      ArrayList<String> _ids = new ArrayList<String>(_dependencies.size());
      HashMap<String, String> _relationMap = new HashMap<String, String>(_dependencies.size()); 
      for (Object _dependency : _dependencies) {
        String _fromId =
          (String)_resolver.getValue(context.getELContext(), _dependency, "fromId"); // NOT TRANSLATED
        String _toId =
          (String)_resolver.getValue(context.getELContext(), _dependency, "toId"); // NOT TRANSLATED
        String _relation = (String)_resolver.getValue(context.getELContext(), _dependency, "type"); // NOT TRANSLATED
        // A dpType of "s" lists the tasks this task points to, where its id is the fromId. Any
        // other value, null included, lists the tasks that point to it, where its id is the toId.
        if ("s".equals(dpType)) {
          if (_id.equals(_fromId)) {
            _ids.add(_toId);
            // Keyed by the other task's id, so if two dependencies link the same pair, the later
            // relation type sets the icon.
            _relationMap.put(_toId, _relation);
          }
        } else {
          if (_id.equals(_toId)) {
            _ids.add(_fromId);
            _relationMap.put(_fromId, _relation);
          }
        }
      }

      HashMap<String, Object> _keys = null;
      // Menu items are made only when the model is a TaskKey. For any other model the menu is left
      // empty after the clear above.
      if (_model instanceof TaskKey) {
        _keys = ((TaskKey)_model).getKeys(_ids);
      }

      if (_keys != null) {
        for (String _taskId : _keys.keySet()) {
          String _prefix = "_dpdLn";
          RichCommandMenuItem _item = null;
          String _text = getPopupMenuItemText(gantt, (TreeModel)_model, _keys.get(_taskId));
          _item = _addMenuItemIntoParentMenu(menu.getChildren(), _text, _prefix, _taskId,
                                             null, false, false);
          _item.setIcon(getDepRelationIcon(_relationMap.get(_taskId)));
        }
      }
    }
  }

  /**
   * The relation codes "fs", "ff", "ss" and "sf" each pick a skin icon. An unknown or null
   * relation, or a missing icon, gives an empty URI.
   */
  private String getDepRelationIcon(String relation) {
    RenderingContext _rc = RenderingContext.getCurrentInstance();
    Icon _icon = null;
    String _iconUrl = "";
    if ("fs".equals(relation))
      _icon = _rc.getIcon("af|dvt-gantt::dependency-menu-finish-start-icon");
    if ("ff".equals(relation))
      _icon = _rc.getIcon("af|dvt-gantt::dependency-menu-finish-finish-icon");
    if ("ss".equals(relation))
      _icon = _rc.getIcon("af|dvt-gantt::dependency-menu-start-start-icon");
    if ("sf".equals(relation))
      _icon = _rc.getIcon("af|dvt-gantt::dependency-menu-start-finish-icon");

    if (_icon != null) {
      _iconUrl = getSkinIconRawUri(FacesContext.getCurrentInstance(), _rc, _icon);
    }

    return _iconUrl;
  }
  private String getSkinIconRawUri(FacesContext context, RenderingContext rc,
                                   Icon icon) {
    if (icon != null) {
      String skinIconUri = String.valueOf(icon.getImageURI(context, rc));
      if (skinIconUri != null) {
        // prefix a slash when the URI starts with the context path or with a slash
        String contextPath = context.getExternalContext().getRequestContextPath();
        // With a null context path the URI is returned unchanged.
        if (contextPath != null && skinIconUri.startsWith(contextPath)) {
          skinIconUri = '/' + skinIconUri;
        } else if (contextPath != null && !skinIconUri.startsWith(contextPath) && skinIconUri.startsWith("/")) {
          skinIconUri = '/' + skinIconUri;          
        }

        return skinIconUri;
      }
    }
    return null;
  }

  private String getPopupMenuItemText(UIGantt gantt, TreeModel model, Object key) {
    Object _data = null;
    String _text = ""; // NOT TRANSLATED
    if (model != null && key != null) {
        Object _oldKey = model.getRowKey();
        try {
            // The model's current row key is moved only to read this row. The finally puts back
            // the old key so the model's position is unchanged even if the read throws.
            model.setRowKey(key);
            _data = model.getRowData();
        } finally {
            model.setRowKey(_oldKey);
        }
        
    }
    
    // Only a project gantt gets text. For any other gantt, or when no row was found, the text
    // stays empty.
    if (_data != null && (Object)gantt instanceof UIProjectGantt) {
      if (model instanceof TaskIndex)
        _data = ((TaskIndex)model).getTask(_data);
      String[] _taskKeys = ((UIProjectGantt)(Object)gantt).getDependencyPopupKeys();
      FacesContext context = FacesContext.getCurrentInstance();
      ELResolver _resolver = context.getApplication().getELResolver();
      if (_taskKeys != null && _taskKeys.length > 0) {
        StringBuffer _buffer = new StringBuffer();
        for (int i = 0; i < _taskKeys.length; i++) {
          // The first key is shown as it is and each later key is wrapped in parentheses. For
          // example, keys giving "Design" and "Build" produce "Design (Build)".
          if (i != 0)
            _buffer.append(" (");

          Object _value = getELProperty(_resolver, context.getELContext(), _data, _taskKeys[i]);
          Converter attributeConverter =
            GanttUtils.getAttributeConverter(gantt, _taskKeys[i]);
          // A converter registered for the attribute formats the value. Without one, null becomes
          // empty, a Date uses the gantt's date format and a String is escaped.
          if (attributeConverter != null) {
            _value = attributeConverter.getAsString(context, gantt, _value);
          } else {
            if (_value == null)
              _value = ""; // NOT TRANSLATED
            if (_value instanceof Date) {
              _value = gantt.getDateFormat().format((Date)_value);
            } else if (_value instanceof String)
              _value = TaskbarsRenderer.escape((String)_value);
          }
          _buffer.append(_value.toString());
          if (i != 0)
            _buffer.append(")"); // NOT TRANSLATED

        }
        _text = _buffer.toString();

      } else {
      String _value = (String)getELProperty(_resolver,
                                                context.getELContext(), _data, "label"); // NOT TRANSLATED
        // Without dependencyPopupKeys the label is used, falling back to the taskId when the label
        // is null.
        if (_value == null)
        _value =
            (String)_resolver.getValue(context.getELContext(), _data, "taskId"); // NOT TRANSLATED
        _text = TaskbarsRenderer.escape(_value);
      }

    }
    return _text;

  }

  /**
   * A property missing on the task object yields null instead of failing, so an unknown popup key
   * shows as empty.
   */
  private Object getELProperty(ELResolver resolver, ELContext context, Object data, String key) {
    try {
      return resolver.getValue(context, data, key);
    } catch (PropertyNotFoundException pne) {
      return null;
    }
  }
  protected void
encodeTreeTables(FacesContext context,
                               RenderingContext renderingContext,
                               RichTreeTable chartTreeTable,
                               RichTreeTable dataTreeTable, UIGantt gantt) throws IOException {
    // The teardown sits in a finally so the encoding context is undone even when encoding a table
    // throws.
    gantt.setupChildrenEncodingContext(context, renderingContext);
    try {
      // A paging scroll policy encodes the tables normally. Otherwise they are stretched, with
      // "0px" passed as the stretch value.
      if(isPaging(context, gantt.getScrollPolicy())){
        encodeChild(context, chartTreeTable);
        encodeChild(context, dataTreeTable);
      }else{
        encodeStretchedChild(context, renderingContext,
                             chartTreeTable, "0px");
        encodeStretchedChild(context, renderingContext,
                             dataTreeTable, "0px");
      }
    } finally {
      gantt.tearDownChildrenEncodingContext(context, renderingContext);
    }
  }
  
  protected void
encodeTreeTable(FacesContext context,
                               RenderingContext renderingContext,
                               RichTreeTable treeTable,
                               UIGantt gantt) throws IOException {
    gantt.setupChildrenEncodingContext(context, renderingContext);
    try {
      if(isPaging(context, gantt.getScrollPolicy())){  
        encodeChild(context, treeTable);
      }
      else{
        encodeStretchedChild(context, renderingContext,
                             treeTable, "0px");
      }
    } finally {
      gantt.tearDownChildrenEncodingContext(context, renderingContext);
    }
  }
  
  protected void
encodeMenuBar(FacesContext context,
                           RenderingContext renderingContext,
                           RichMenuBar _menuBar, UIGantt _gantt) throws IOException {
    // Check if user has a provided his own menuBar facet
    UIComponent _customMenuBar =
      JsfUtils.getSingleFacet(_gantt, "menuBar", null, true); // NOT TRANSLATED
    if (_customMenuBar != null) {
      // User has replaced the default menuBar, must copy the default
      // to user specified menuBar
      mergeUserMenuBar(_gantt, _menuBar, _customMenuBar);
      // The user's menu bar is removed only after encoding, so the merged content is in place
      // while the default bar is written.
      encodeChildInContext(context, renderingContext, _gantt,
                           _menuBar);
      removeUserMenuBar(_gantt, _customMenuBar);
    } else {
      encodeChildInContext(context, renderingContext, _gantt,
                           _menuBar);
    }
  }
  
  protected void
encodeToolbar(FacesContext context, RenderingContext renderingContext,
                           RichToolbar _toolbar, UIGantt _gantt) throws IOException {
    // Check if user has a provided his own toolbar facet
    UIComponent _customToolbar =
      JsfUtils.getSingleFacet(_gantt, "toolbar", null, true); // NOT TRANSLATED
    if (_customToolbar != null) {
      // User has replaced the default toolbar, must copy the default
      // to user specified toolbar
      mergeUserToolbar(_toolbar, _customToolbar);
      // The user's toolbar is removed only after encoding, so the merged content is in place while
      // the default toolbar is written.
      encodeChildInContext(context, renderingContext, _gantt,
                           _toolbar);
      removeUserToolbar(_toolbar, _customToolbar);
    } else {
      encodeChildInContext(context, renderingContext, _gantt,
                           _toolbar);
    }
  }
  protected void
encodeTablePopup(FacesContext context,
                              RenderingContext renderingContext,
                              RichPopup tablePopup, UIGantt gantt) throws IOException {
    RichMenu _menu = null;
    // A popup with no children gets a new menu. It is transient so it is not saved with the view
    // state and is built again on each render. Otherwise the first child is reused and must be a
    // RichMenu.
    if (tablePopup.getChildCount() == 0) {
      _menu = new RichMenu();
      _menu.setTransient(true);
      tablePopup.getChildren().add(_menu);
    } else {
      _menu = (RichMenu)tablePopup.getChildren().get(0);
    }
    populateTablePopupMenu(gantt, _menu);
    encodeChildInContext(context, renderingContext, gantt,
                         tablePopup);
  }
  protected void
encodeChartPopup(FacesContext context,
                              RenderingContext renderingContext,
                              RichPopup chartPopup, UIGantt gantt) throws IOException {
    RichMenu _menu = null;
    // A popup with no children gets a new transient menu, built again on each render. Otherwise
    // the first child is reused and must be a RichMenu.
    if (chartPopup.getChildCount() == 0) {
      _menu = new RichMenu();
      _menu.setTransient(true);
      chartPopup.getChildren().add(_menu);
    } else {
      _menu = (RichMenu)chartPopup.getChildren().get(0);
    }
    populateChartPopupMenu(gantt, _menu);
    encodeChildInContext(context, renderingContext, gantt,
                         chartPopup);
  }
}
