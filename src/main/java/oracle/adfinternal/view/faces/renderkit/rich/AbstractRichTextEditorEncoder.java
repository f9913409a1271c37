package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.input.RichTextEditor;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.layout.RichToolbox;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adfinternal.view.faces.renderkit.rich.richtext.RichTextUtility;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.component.UIXInput;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.skin.Skin;
import org.apache.myfaces.trinidadinternal.agent.TrinidadAgent;
import org.apache.myfaces.trinidadinternal.renderkit.core.CoreRenderingContext;

abstract public class AbstractRichTextEditorEncoder extends FormInputRenderer
{     
  public AbstractRichTextEditorEncoder()
  {
    super(RichTextEditor.TYPE);

  }

  protected static class PropertyKeys
  {
    public final PropertyKey columnsKey;
    public final PropertyKey rowsKey;
    public final PropertyKey accessKeyKey;
    public final PropertyKey toolboxLayoutKey;
    public final PropertyKey dimensionsFromKey;
    public final PropertyKey toolbarDisplayKey;
    public final PropertyKey editModeKey;
    public final PropertyKey contentDeliveryKey;
    public final PropertyKey toolBarKey;
    public final PropertyKey visibleKey;
    public final PropertyKey rteModeKey;  
    public final PropertyKey extraPluginsKey;
    
    PropertyKeys(FacesBean.Type type)
    {
      columnsKey = type.findKey("columns");
      rowsKey = type.findKey("rows");
      accessKeyKey = type.findKey("accessKey");
      toolboxLayoutKey = type.findKey("toolboxLayout");
      dimensionsFromKey = type.findKey("dimensionsFrom");
      toolbarDisplayKey = type.findKey("toolbarDisplay");
      editModeKey = type.findKey("editMode");
      contentDeliveryKey = type.findKey("contentDelivery");
      toolBarKey = type.findKey("toolboxLayout");
      visibleKey = type.findKey("visible");
      extraPluginsKey = type.findKey("extraPlugins");
      rteModeKey =
        new FacesBean.Type(UIXInput.TYPE).registerKey("rteMode", String.class);
    }
  }

  /**
   * Lower-cased names of the toolbar sections the subclass encodes itself. Any other toolboxLayout
   * entry is treated as a facet name. Mixed-case names are stored lower-cased because lookups
   * lower-case the layout entry.
   */
  protected static HashSet<String> adfToolBar = new HashSet<String>();
  static {
    adfToolBar.add("all");
    adfToolBar.add("font");
    adfToolBar.add("history");
    adfToolBar.add("color");
    adfToolBar.add("formatAll".toLowerCase());
    adfToolBar.add("formatCommon".toLowerCase());
    adfToolBar.add("justify");
    adfToolBar.add("formatUncommon".toLowerCase());
    adfToolBar.add("list");
    adfToolBar.add("link");
    adfToolBar.add("mode");
    adfToolBar.add("indent");
    adfToolBar.add("newline");
    adfToolBar.add("stretch");
  }

  @Override  
  protected String getRootStyleClass()
  {
    return "af|richTextEditor";
  }


  /**
   * Resolution order is the bean attribute, then the skin property, then 8. An unparsable skin
   * value is logged and falls through to 8.
   */
  protected Number getRows(RenderingContext rc, FacesBean bean)
  {
    Number rows = getRows(bean);
    // if not supplied on the bean, check for default in skin property
    if (rows == null)
    {
      Skin skin = rc.getSkin();
      Object defaultRowsStyle = skin.getProperty(
          "af|richTextEditor-tr-field-default-rows");
      if (defaultRowsStyle != null)
      {
        try
        {
          rows = Integer.parseInt(defaultRowsStyle.toString());
        }
        catch (NumberFormatException e)
        {
          _LOG.warning("CANNOT_PARSE_SKINNG_PROPERTY_KEY",
              "af|richTextEditor-tr-field-default-rows");
        }
      }
      if (rows == null)
      {
        rows = _DEFAULT_ROWS;
      }
    }

    return rows;
  }
  
  /**
   * Stretching is used when dimensionsFrom is "parent", or when it is "auto" and the enclosing
   * layout stretches the next element.
   */
  protected boolean isStretched(FacesBean bean)
  {
    String dimensionsFrom = _getDimensionsFrom(bean);
    boolean _isStretchedByAncestor =
      isNextElementToBeStretched(FacesContext.getCurrentInstance());

    return
      "parent".equals(dimensionsFrom) || 
      ("auto".equals(dimensionsFrom) && _isStretchedByAncestor);
  }
  
  @Override
  protected void renderContentStyleAttributes(FacesContext context, 
                                              RenderingContext rc,
                                              ClientComponent client,
                                              FacesBean bean) 
    throws IOException
  {
    final String contentStyle = getContentStyle(bean);
    String styleValue = null;
    // Style precedence: stretching wins with 100% width and height; otherwise the computed columns
    // and rows sizing is used. A contentStyle is appended last, so its declarations override
    // earlier ones.
    if (contentStyle == null)
    {
      if (isStretched(bean))
      {
        styleValue = "width:100%;height:100%;";
      }
      else
      {
        styleValue = _getComputedDimensionStyles(client, bean);
      }
    }
    else
    {
      // The user's contentStyle is also passed to the client component separately from the merged
      // inline style.
      addClientPropertyContentStyle(client, contentStyle);
      if (isStretched(bean))
      {
        styleValue = "width:100%;height:100%;" + contentStyle;
      }
      else
      {
        String computedDimensionStyles =
          _getComputedDimensionStyles(client, bean);
        if (computedDimensionStyles == null)
        {
          styleValue = contentStyle;
        }
        else
        {
            StringBuilder buffer =
                new StringBuilder(computedDimensionStyles.length() + 1 + contentStyle.length());
            buffer.append(computedDimensionStyles);
            buffer.append(contentStyle);
            styleValue = buffer.toString();
        }
      }
    }

    context.getResponseWriter().writeAttribute("style", styleValue, null);

    String contentStyleClass = getContentStyleClass(bean);
    if (contentStyleClass != null)
    {
      renderStyleClass(context, rc, contentStyleClass);
    }
  }
  /**
   * Renders the actual content to be displayed in the
   * RichTextEditor when in elementary (div) mode.
   */
  protected abstract void renderElementContent(
    FacesContext context,
    RenderingContext rc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean) throws IOException;


  protected abstract String getClientConstructor();
  
  /**
   * Override this method to build the default toolbar content (if only sub-set
   * of tools are available in a toolboxLayout, do not call this method)
   * @param context  FacesContext
   * @param rc the rendering context
   * @param component the editor component
   * @param toolboxChildren the list of toolbox children (toolbar groups).
   *        Subclasses may need to add other toolbar groups to this list (e.g.
   *        a second toolbar group if it needs a second row)
   * @param initialToolbar  The initial RichToolbar that subclasses may use
   *        in order to add their children.  Subclasses may choose to 
   *        create their own individual RichToolbars.
   * @param wysiwygEditingMode true if in wysiwyg mode
   * @param toolbarDisabled if set to true, and buttons are rendered they will be rendered disabled
   * @param index the atomic current atomic index that subclasses
   *   should pass back to the method when creating new components
   *   which have an index appended to their id
   */
  protected abstract void buildDefaultToolbar(FacesContext context,
                                              RenderingContext rc,
                                              UIComponent component,
                                              List<UIComponent> toolboxChildren,
                                              RichToolbar initialToolbar,
                                              boolean wysiwygEditingMode,
                                              boolean toolbarDisabled,
                                              int[] index);

  /**
   * Override this method to create each atomic ADF provided toolbar content
   * (if only sub-set of tools are available in a toolboxLayout,
   * only call this method for each sub-set)
   */
  protected abstract void encodeSystemToolbar(FacesContext context,
                                              RenderingContext rc,
                                              UIComponent component,
                                              List<UIComponent> toolboxChildren,                                              
                                              List<UIComponent> toolbarChildren,
                                              RichToolbar toolbar,
                                              boolean wysiwygEditingMode,
                                              boolean toolbarDisabled,
                                              String layoutName,
                                              boolean hasAll,
                                              boolean hasFormat, 
                                              int[] index);

  /**
   * Override this method to determine if a toolbar row is needed
   * @param toolboxLayout the toolboxLayout array of strings
   */
  protected abstract boolean needsToolbarRow(UIComponent component,
                                             String[] toolboxLayout,
                                             RenderingContext rc,
                                             ClientComponent client);

  protected abstract void encodeToolbarPopupInputContents(FacesContext context,
                                                          RenderingContext rc,
                                                          UIComponent component) 
    throws IOException;

  protected String[] getToolboxLayout(FacesBean bean)
  {
    String[] toolboxLayout = (String[])
      bean.getProperty(propertyKeys.toolboxLayoutKey);
    return toolboxLayout;
  }
  
  /**
   * Each call adds a new UIXGroup holding one flexible RichToolbar. The group and toolbar share
   * the same counter value, for example with id "ed": "ed_afrGroup0" and "ed_tbr0".
   */
  protected RichToolbar initializeToolbarChildren(
    UIComponent component,
    List<UIComponent> toolboxChildren,
    int[] index)
  {
    String componentId = component.getId();
    int toolbarIndex = _getNextToolbarIndex(component);
    
    UIXGroup group = new UIXGroup();    
    group.setId(componentId + _ADF_TOOLBAR_GROUP + toolbarIndex);
    toolboxChildren.add(group);
    List<UIComponent> groupChildren = group.getChildren();
    RichToolbar toolbar = new RichToolbar();
    toolbar.setId(componentId + "_tbr" + toolbarIndex);
    toolbar.setFlex(1);
    groupChildren.add(toolbar);
        
    return toolbar;
  }

  
  protected void encodeToolbar(FacesContext context,
                               RenderingContext rc,
                               UIComponent component,
                               ClientComponent client,
                               FacesBean bean,
                               String[] toolboxLayout,
                               boolean wysiwygEditingMode,
                               boolean toolbarDisabled) throws IOException
  {
    RichAdfRenderingContext rrc = 
      (RichAdfRenderingContext)getRichRenderingContext(rc);
    
    rrc.startPrivateChildren(client);

    String componentId = component.getId();

    Map<String, ReparentingInfo> reparentMap =
      new HashMap<String, ReparentingInfo>();

    boolean isTransient = component.isTransient();
    // The editor is marked transient while the toolbox and reparented facets are temporarily
    // attached, so the state saved for it does not capture them; the previous flag is restored in
    // the finally block.
    component.setTransient(true);
    
    try
    { 
      ResponseWriter rw = context.getResponseWriter();
  
      // getToolbarDisplay falls back to the key's default, so a null here requires that default to
      // be null.
      boolean inPopUp = getToolbarDisplay(bean).equals("popup");
      
      // Always create a toolbox
      
      RichToolbox toolbox = new RichToolbox();
      toolbox.setTransient(true);
      toolbox.setId(componentId + "_afrToolbox");
  
      List<UIComponent> toolboxChildren = toolbox.getChildren();
      
      int[] index = new int[]{0};

      // The toolbar counter must be reset before any toolbar or custom group is created, since
      // _getNextToolbarIndex unboxes it and ids would otherwise keep growing across renders.
      _initializeToolbarIndex(component);
      
     
      boolean needToolbarRow = needsToolbarRow(component,
                                               toolboxLayout,
                                               rc, client);      
      
      // Add toolbar groups/items, possibly not adding any if the 
      // toolboxLayout is an empty array.
      if (toolboxLayout == null || toolboxLayout.length < 1)
      {
        // There are no items in the toolboxLayout array, so the
        // subclass builds its default toolbar.
       
        buildDefaultToolbar(context,
                            rc,
                            component, 
                            toolboxChildren,
                            initializeToolbarChildren(component,
                                                      toolboxChildren,
                                                      index),
                            wysiwygEditingMode,
                            toolbarDisabled,
                            index);             
      }
      else
      {
        // The toolboxLayout array has content, so we must
        // render exactly what has been specified in the toolboxLayout
        // array. 
        _buildToolboxLayoutToolbar(context,
                                   rc,
                                   component, 
                                   client,
                                   toolboxChildren, 
                                   reparentMap,
                                   toolboxLayout,
                                   wysiwygEditingMode,
                                   toolbarDisabled,
                                   index);
      }
  
      // In popup mode the toolbox is written inside a hidden container div, whose id is derived
      // from the client id, and the popup inputs are written after it in the same div.
      if (inPopUp)
      {
        rw.startElement("div", null);
        rw.writeAttribute("id",
                          createSubId(component.getClientId(),
                                      _TOOLBAR_POPUP_CONTAINER_ID),
                          null);
        rw.writeAttribute("style", "display:none", null);
        rw.writeAttribute(
                  "class", 
                  rc.getStyleClass("af|richTextEditor::toolbar-popup-container"), 
                  null);
      }
      
      // Whether the toolbox row is written is decided by the subclass, but the toolbox is attached
      // to the editor itself so the facets moved into it encode in the editor's context.
      if (needToolbarRow)
      {     
        // added to component not the layout
        component.getChildren().add(toolbox);
        toolbox.encodeAll(context);     
      }
      
      if (inPopUp)
      {
        encodeToolbarPopupInputContents(context, rc, component);
        rw.endElement("div");
      }
    }
    finally
    {
      // Cleanup runs even if encoding throws: private-children tracking is closed, every facet
      // moved into the toolbox is put back under its original name and detached from its temporary
      // parent, and the transient flag is restored.
      rrc.endPrivateChildren(client);
      // move the reparented facets back to the component
      Set<String> mapKeys = reparentMap.keySet();
      for (String layoutName : mapKeys)
      {
        ReparentingInfo rpi = reparentMap.get(layoutName);
        component.getFacets().put(layoutName, rpi.facetComponent);
        rpi.parentComponent.getChildren().remove(rpi.facetComponent);     
      }

      component.setTransient(isTransient);
    }
  }

  /**
   * Gets the converted String value for this editor, or null if there is
   * no converted String.
   */
  @Override
  protected String getConvertedString(
    FacesContext context,
    UIComponent comp,
    FacesBean bean)
  {

    // The submitted or stored value is converted to HTML for the current agent before rendering;
    // null passes through unchanged.
    String convertedString =
      super.getConvertedString(context, comp, bean);

    if (convertedString == null)
      return null;

    RenderingContext rc = RenderingContext.getCurrentInstance();

    TrinidadAgent agent = ((CoreRenderingContext)rc).getTrinidadAgent();

    String htmlValue =
      RichTextUtility.getInstance().getRichTextInHtml(convertedString,
                                                      false,
                                                      agent);
    return htmlValue;
  }

  @Override
  protected void renderAllContentAttributes(
    FacesContext context,
    RenderingContext rc,
    ClientComponent client,
    FacesBean bean) throws IOException
  {
    super.renderAllContentAttributes(context,rc, client, bean);
    // Readonly is written only if the agent supports readonly form elements, whether the editor is
    // read-only or the agent cannot edit.
    if ((getReadOnly(context, bean) ||
          !supportsEditing(rc)) && supportsReadonlyFormElements(rc))
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.writeAttribute("readonly", Boolean.TRUE, "readOnly");
    }
  }
  
  protected void renderContentAriaAttributes(FacesContext context,
                                             RenderingContext arc,
                                             UIComponent component,
                                             ClientComponent client,
                                             FacesBean bean)
    throws IOException
  {
    // Editable editors turn off live-region announcements so typing is not read back.
    if (!getReadOnly(context, bean) && !getDisabled(bean))
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.writeAttribute("aria-live", "off", null);
    }
  }
  
  @Override
  protected char getAccessKey(FacesBean bean)
  {
    return toChar(bean.getProperty(propertyKeys.accessKeyKey));
  }
  
  /**
   * Returns the client id of the field used for source code editing.
   *
   * @param context FacesContext
   * @param component UIComponent
   * @param client the client
   * @return the client id of the source code editor
   */
  protected String getSourceCodeFieldId(FacesContext context,
                                        UIComponent component,
                                        ClientComponent client) throws IOException
  {
    String clientId = getClientId(context, component, client);
    String subId = createSubId(clientId, _SOURCE_CODE_FIELD);
    return subId;
  } 
    
  /**
   * Returns the "Rows" attribute as a number, or null if it is not set
   * or not numeric.
   */
  protected Number getRows(FacesBean bean)
  {
    if (bean.getProperty(propertyKeys.rowsKey) instanceof Number)
    {
      return (Number)bean.getProperty(propertyKeys.rowsKey);
    }
    else if (bean.getProperty(propertyKeys.rowsKey) instanceof String)
    {
      try
      {
        return Integer.valueOf((String)bean.getProperty(propertyKeys.rowsKey));
      }
      catch (NumberFormatException e)
      {
        return null;
      }
    }
    return null;
  }
  
  /**
   * With no explicit editMode, screen reader mode defaults to source editing and other modes
   * default to WYSIWYG.
   */
  protected String getEditMode(RenderingContext rc, FacesBean bean)
  {
    String editMode = toString(bean.getProperty(propertyKeys.editModeKey));
   if (null == editMode)
    {
     
      if (isScreenReaderMode(rc))
        editMode = "source";
      else
        editMode = "wysiwyg";
    }
    
    return editMode;
    
  }
  
  protected String getContentDelivery(RenderingContext rc,
                                      UIComponent component)
  {
    return RichRenderUtils.getContentDeliveryForDataFetch(rc, component, 
                         propertyKeys.contentDeliveryKey);
  }
  
  /**
   * Lazy delivery sends the value as an html fragment carrying the page direction, so the client
   * can lay it out for right-to-left text.
   */
  protected void encodeLazyFetch(FacesContext context, RenderingContext arc,
                                 UIComponent component, FacesBean bean) throws IOException
  {
    ResponseWriter out = context.getResponseWriter();
    out.startElement("html", component);
    // set the document direction on the fragment
    if (arc.isRightToLeft())
      out.writeAttribute("dir", "rtl", null);
    else
      out.writeAttribute("dir", "ltr", null);    

    String value = getConvertedString(context, component, bean);
    if(value != null)
      out.write(value);
    
    out.endElement("html");
  }
  
  /**
   * Renders a plain div holding the value as escaped text, and passes the edit mode and content
   * delivery to the client.
   */
  protected void renderNonElementContent(FacesContext context,
                                         RenderingContext rc,
                                         UIComponent component,
                                         ClientComponent client,
                                         FacesBean bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
  
    renderContentId(context, component);
    renderContentStyleAttributes(context, rc, client, bean);
    rw.writeAttribute("aria-readonly", true, "null");

    PropertyKeys pk = propertyKeys;
    String editMode = getEditMode(rc, bean);
    client.addProperty(pk.editModeKey, editMode);
    client.addProperty(pk.contentDeliveryKey, getContentDelivery(rc, component));

    _renderRawValue(context, component, bean);
    
    rw.endElement("div");
    renderShortDescAsHiddenLabel(context, rc, component, bean);
  }
  
  protected void renderFooterFacet(FacesContext context, RenderingContext rc,
                                   UIComponent component) throws IOException
  {
    UIComponent footerFacet = getFacet(component, "footer");
    if (footerFacet != null)
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("div", component);
      renderStyleClass(context, rc, "af|richTextEditor::footer-facet");
      encodeChild(context, footerFacet);
      rw.endElement("div");
    }
    
  }

  /**
   * In screen reader mode an editable editor's label targets the source code field, matching the
   * source edit mode default.
   */
  @Override
  protected String getLabelSubId(FacesContext context,
                                 RenderingContext rc,
                                 UIComponent component,
                                 FacesBean bean)
  {
    if (isScreenReaderMode(rc) && !getReadOnly(context, bean))
    {
      String clientId = getClientId(context, component);
      return createSubId(clientId, _SOURCE_CODE_FIELD);
    }

    return super.getLabelSubId(context, rc, component, bean);
  }

  protected boolean needSeparateGroupForCustom()
  {
    return false;
  }
  
  private static class ReparentingInfo
  {
    public ReparentingInfo(UIComponent parentComponent, 
                           UIComponent facetComponent)
    {
      this.parentComponent = parentComponent;
      this.facetComponent = facetComponent;
    }

    public final UIComponent parentComponent;
    public final UIComponent facetComponent;
  }

  /**
   * Builds the toolbars listed in the toolboxLayout. System toolbar names
   * are handed to encodeSystemToolbar, any other name is looked up as a
   * facet which is temporarily moved into the toolbox; the moves are
   * recorded in reparentMap so that they can be undone afterwards.
   */
  private void _buildToolboxLayoutToolbar(FacesContext context,
                                          RenderingContext rc,
                                          UIComponent component,
                                          ClientComponent client,
                                          List<UIComponent> toolboxChildren,
                                          Map<String, ReparentingInfo> reparentMap,
                                          String[] toolboxLayout,
                                          boolean wysiwygEditingMode,
                                          boolean toolbarDisabled,
                                          int[] index)
  {
    boolean hasAll = false;
    boolean hasFormat = false;
    // First pass only records whether "all" or "formatAll" occurs anywhere, because
    // encodeSystemToolbar needs both flags even for entries that come before them. These
    // comparisons are case-sensitive, unlike the adfToolBar lookup below.
    for (String layoutName : toolboxLayout)
    {
      if ("all".equals(layoutName))
        hasAll = true;
      if ("formatAll".equals(layoutName))
        hasFormat = true;
    }

    String componentId = component.getId();
    RichToolbar toolbar =
      initializeToolbarChildren(component, toolboxChildren, index);
    List<UIComponent> toolbarChildren = toolbar.getChildren();
    // The spacer counter restarts at 0 on each toolbox build; getSpacerIndex reads it as an
    // Integer and fails if it was never set.
    component.getAttributes().put(_SPACER_INDEX, 0);

    for (String layoutName : toolboxLayout)
    {
      // "newline" starts a new toolbar row; it produces no content of its own.
      if ("newline".equals(layoutName))
      {
        toolbar = initializeToolbarChildren(component, toolboxChildren, index);
        toolbarChildren = toolbar.getChildren();
      }
      else if (adfToolBar.contains(layoutName.toLowerCase()))
      {
        encodeSystemToolbar(context,
                            rc,
                            component,
                            toolboxChildren,
                            toolbarChildren,
                            toolbar,
                            wysiwygEditingMode,
                            toolbarDisabled,
                            layoutName,
                            hasAll,
                            hasFormat,
                            index);
      }
      else
      {
        // custom facets are not private children of the editor
        RichAdfRenderingContext rrc =
          (RichAdfRenderingContext)getRichRenderingContext(rc);
        // Custom facets are application components, not private children of the editor, so
        // private-children tracking is suspended while one is looked up and moved, then resumed in
        // the finally block even if that fails.
        rrc.endPrivateChildren(client);
        try
        {
          UIComponent toolbarChild = component.getFacet(layoutName);
          if (toolbarChild != null)
          {
            UIComponent parent = toolbar;
            // A facet that is itself a RichToolbar gets its own UIXGroup in the toolbox instead of
            // being nested inside the current toolbar.
            if (toolbarChild instanceof RichToolbar)
            {
              int toolbarIndex = _getNextToolbarIndex(component);
              UIXGroup group = new UIXGroup();
              if (needSeparateGroupForCustom())
              {
                toolbarChild.setId(componentId + _ADF_TOOLBAR_ROW_TOP +
                                   layoutName.toLowerCase());
              }
              else
              {
                group.setId(componentId + _ADF_TOOLBAR_GROUP + toolbarIndex);
              }
              toolboxChildren.add(group);
              parent = group;
            }
            else if (needSeparateGroupForCustom())
            {
              parent.setId(componentId + _ADF_TOOLBAR_ROW_TOP +
                           layoutName.toLowerCase());
            }

            // The move is recorded before the facet is detached so encodeToolbar can later put it
            // back under the same facet name. A name repeated in the layout maps to only its last
            // move.
            ReparentingInfo rpi = new ReparentingInfo(parent, toolbarChild);
            reparentMap.put(layoutName, rpi);
            // A component cannot be both a facet and a child, so it is removed from the facets
            // before being added under the toolbox parent.
            component.getFacets().remove(layoutName);
            parent.getChildren().add(toolbarChild);

            // start a new toolbar after a custom toolbar
            if (toolbarChild instanceof RichToolbar)
            {
              toolbar =
                initializeToolbarChildren(component, toolboxChildren, index);
              toolbarChildren = toolbar.getChildren();
            }
          }
          else if (!_NONE_LAYOUT.equalsIgnoreCase(layoutName))
          {
            _LOG.severe("RICH_TEXT_TOOLBOX_CUSTOM_LAYOUT_FACET_MISSING",
                        layoutName);
          }
        }
        finally
        {
          rrc.startPrivateChildren(client);
        }
      }
    }
  }
  
  /**
   * Builds the width and height for an unstretched editor and also publishes columns and rows to
   * the client, even when they are null. Returns null when neither dimension applies.
   */
  private String _getComputedDimensionStyles(ClientComponent client,
                                             FacesBean bean) throws IOException
  {
    StringBuilder contentStyleBuilder = null;

    PropertyKeys pk = propertyKeys;

    Number columns = _getColumns(bean);
    client.addProperty(pk.columnsKey, columns);

    Number rows = getRows(bean);
    client.addProperty(pk.rowsKey, rows);
    
    // The number of columns in em.  big enough to display the content
    if (columns != null)
    {
      // Columns are capped at 500 and halved to em, for example 80 columns gives "width:40em;".
      // Zero or negative values add no width.
      int intColumns = Math.min(columns.intValue(), _MAX_COLUMNS);
      if (intColumns > 0)
      {
        if (contentStyleBuilder == null)
          contentStyleBuilder = new StringBuilder();
        
        contentStyleBuilder.append("width:");
        // columns is a size in chars of the longest line or word
        contentStyleBuilder.append((intColumns/2));
        contentStyleBuilder.append("em;");
      }
    }
    
    // The number of rows in em.  Just enough to display the content
    if (rows != null && getReadOnly(FacesContext.getCurrentInstance(), bean))
    {
      int intRows = Math.min(rows.intValue(), MAX_ROWS);
      if (contentStyleBuilder == null)
        contentStyleBuilder = new StringBuilder();
      
      contentStyleBuilder.append("height:");
      // rows is a line count, but each line is a little more than the default 1em
      contentStyleBuilder.append((intRows*1.4));
      contentStyleBuilder.append("em;");
    }
    
    
    if (contentStyleBuilder == null)
    {
      return null;
    }
    else
    {
      return contentStyleBuilder.toString();
    }
  }


  /**
   * Writes the converted value of the editor as text, if there is one.
   * @param context FacesContext
   * @param component UIComponent
   * @param bean FacesBean
   */
  private void _renderRawValue(FacesContext context,
                               UIComponent component, FacesBean bean) throws IOException
  {
    
    String value = getConvertedString(context, component, bean);
   
    // An empty string writes nothing, the same as null.
    if(value != null && !("".equals(value)))
    {
      context.getResponseWriter().writeText( value,"value");
      
      return;
    }
   
  }

  private void _initializeToolbarIndex(UIComponent component)
  { 
   component.getAttributes().put(_TOOLBAR_INDEX, 0);
  }
  

  /**
   * Returns the current toolbar index and post-increments the stored value, so ids go _afrGroup0,
   * _afrGroup1, and so on. The counter must have been initialized first.
   */
  private int _getNextToolbarIndex(UIComponent component)
  {
    int index = (Integer)component.getAttributes().get(_TOOLBAR_INDEX);
    component.getAttributes().put(_TOOLBAR_INDEX, index+1);
    return index;
  } 
  
  /**
   * Same post-increment scheme as the toolbar index, for spacer ids; _buildToolboxLayoutToolbar
   * sets the start value.
   */
  protected int getSpacerIndex(UIComponent component)
  {
    int index = (Integer)component.getAttributes().get(_SPACER_INDEX);
    component.getAttributes().put(_SPACER_INDEX, index+1);
    return index;
  }
  
  /**
   * Returns the "Columns" attribute as a number, or null if it is not set
   * or not numeric.
   */
  private Number _getColumns(FacesBean bean)
  {
    if (bean.getProperty(propertyKeys.columnsKey) instanceof Number)
    {
      return (Number)bean.getProperty(propertyKeys.columnsKey);
    }
    else if (bean.getProperty(propertyKeys.columnsKey) instanceof String)
    {
      try
      {
        return
          Integer.valueOf((String)bean.getProperty(propertyKeys.columnsKey));
      }
      catch (NumberFormatException e)
      {
        return null;
      }
    }
    return null;
  }
  
  /**
   * Falls back to the key's declared default when the attribute is unset.
   */
  private String _getDimensionsFrom(FacesBean bean)
  {
    Object o = bean.getProperty(propertyKeys.dimensionsFromKey);
    if (null == o)
      o = propertyKeys.dimensionsFromKey.getDefault();

    return toString(o);
  }

  protected String getToolbarDisplay(FacesBean bean)
  {
    Object o = bean.getProperty(propertyKeys.toolbarDisplayKey);
    if (null == o)
      o = propertyKeys.toolbarDisplayKey.getDefault();

    return toString(o);
  }
  
  /**
   * Keys are resolved once per renderer instance from the RichTextEditor type.
   */
  protected volatile PropertyKeys propertyKeys = 
      new PropertyKeys(RichTextEditor.TYPE);
  
  // suffix for the container of the toolbar popup
  private static final String _TOOLBAR_POPUP_CONTAINER_ID = "_tbPopCont";
  protected static final String CONTENT_INPUT_CONTAINER_SUBID = "_cic";


  // upper limit of rows used to compute the editor height in readonly mode
  protected static final int MAX_ROWS = 500;
  private static final ADFLogger _LOG = 
    LoggerUtils.createADFLogger(RichTextEditorRenderer.class);
  
  // suffix for hidden input field that holds source code of the editor
  private static final String _SOURCE_CODE_FIELD = "src";
  
  // suffix for hidden input field that holds content of the editor on server
  protected static final String CONTENT_FIELD = "cont";
  
  // upper limit of columns used to compute the editor width
  private static final int _MAX_COLUMNS = 500;
  
  private static final String _ADF_TOOLBAR_ROW_TOP = "_tbr_";
  private static final String _ADF_TOOLBAR_GROUP = "_afrGroup";
  private static final String _TOOLBAR_INDEX = "toolbarIndex";
  protected static final String _SPACER_INDEX = "spacerIndex";
  private static final int _DEFAULT_ROWS = 8;
  private static final String _NONE_LAYOUT = "none";
}
