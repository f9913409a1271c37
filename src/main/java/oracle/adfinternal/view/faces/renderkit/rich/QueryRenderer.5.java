package oracle.adfinternal.view.faces.renderkit.rich;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItem;
import javax.faces.component.UISelectItems;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.nav.RichButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.QueryOperationListener;
import oracle.adf.view.rich.model.ConjunctionCriterion;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.renderkit.rich.query.DefaultQueryOperationListener;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.CompositeIterator;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.CollectionUtils;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidadinternal.renderkit.NeedsPostConstructionInitialization;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import org.apache.myfaces.trinidadinternal.util.nls.StringUtils;

public class QueryRenderer
  extends PanelHeaderRenderer
  implements NeedsPostConstructionInitialization<RichRenderer>, LifecycleRenderer
{


  /**
   * Volatile because the keys are set after construction and then read by threads rendering
   * concurrently.
   */
  private volatile PropertyKeys _propertyKeys;

  // static private class to store the rendering context
  private static class ChildCallbackState {    
    // constructor
    public ChildCallbackState(RenderingContext rc) {
      _rc = rc;
    }

    public RenderingContext getRenderingContext() {
      return _rc;
    }

    private RenderingContext _rc;

  }

  private static final Map<String, String> _BUTTON_RESOURCE_KEY_MAP =
    Collections.singletonMap("af|commandButton::access-key",
                             "af|query::button-access-key");
    
  // Button Type
  private enum _ButtonType {MODE, RESET, SAVE, SEARCH};

  private static final Set<String> _UNDISCLOSED_SIMPLE_MODE_RENDERED_FACETS;

  private static final Set<String> _DISCLOSED_SIMPLE_MODE_RENDERED_FACETS;

  private static final Set<String> _UNDISCLOSED_DESIGN_MODE_RENDERED_FACETS;

  private static final Set<String> _DISCLOSED_DESIGN_MODE_RENDERED_FACETS;

  private static final Set<String> _UNDISCLOSED_DEFAULT_MODE_RENDERED_FACETS;

  private static final Set<String> _UNDISCLOSED_DEFAULT_MODE_ADVANCED_RENDERED_FACETS;

  private static final Set<String> _DISCLOSED_DEFAULT_MODE_RENDERED_FACETS;

  private static final Set<String> _SET_WITH_DISABLED;

  private static final ADFLogger _LOG;

  private void _populateSavedSearchChoice( RenderingContext arc,
                                           UIComponent query,
                                           RichSelectOneChoice richSelectOneChoice,
                                           String label,
                                           QueryDescriptor value,
                                           QueryDescriptor selectedQD,
                                           boolean isPersonalizeMode,
                                           String saveQueryMode)
  {
    boolean bNeedSeparator = false;
    // 1. label
    if ( label != null )
    {
      richSelectOneChoice.setLabel(label);
    }

    //2. item and value
    // set the choice value as the default selected query descriptor
    if ( selectedQD != null)
    {
      // The explicitly selected descriptor wins over the component value when choosing the
      // selected entry.
      richSelectOneChoice.setValue(selectedQD.getName());
    }
    else
    {
      if (value != null)
      {
         richSelectOneChoice.setValue(value.getName());
      }
    }
    // 2.1 put in user queries
    List<QueryDescriptor> userQueries = _getUserQueries(((RichQuery)query).getModel());
    if ( userQueries != null && !userQueries.isEmpty())
    {
      UISelectItems items = new UISelectItems();
      items.setValue(_createSelectItems(userQueries, !isPersonalizeMode));
      richSelectOneChoice.getChildren().add(items);
      // Outside personalize mode the separator is deferred and added only if system queries
      // follow; in personalize mode it is always added after the user queries.
      if ( !isPersonalizeMode)
         bNeedSeparator = true;
      else
      {
        // add the "separator"
        UISelectItem separator = new UISelectItem();
        separator.setItemValue("SEPARATOR");
        separator.setItemLabel("--------");
        separator.setItemDisabled(true);
        richSelectOneChoice.getChildren().add(separator);
        bNeedSeparator = false;
      }
    }

    // 2.2 put in system queries
    List<QueryDescriptor> systemQueries = _getSystemQueries(((RichQuery)query).getModel());
    if ( systemQueries != null && !systemQueries.isEmpty())
    {
      // add the "separator" between the two sections
      if ( bNeedSeparator )
      {
        UISelectItem separator = new UISelectItem();
        separator.setItemValue("SEPARATOR");
        separator.setItemLabel("--------");
        separator.setItemDisabled(true);
        richSelectOneChoice.getChildren().add(separator);
      }
      UISelectItems items = new UISelectItems();
      items.setValue(_createSelectItems(systemQueries, true));
      richSelectOneChoice.getChildren().add(items);

      // In "readOnly" save mode the list ends after the system queries, with no separator and no
      // personalize entry.
      if ( saveQueryMode.equals("readOnly") )
        return;

      // if we are not in personalize mode, we need a second separator
      if ( !isPersonalizeMode )
      {
        // add the "separator" between system queries and "personalize"
        UISelectItem separator = new UISelectItem();
        separator.setItemValue("SEPARATOR");
        separator.setItemLabel("--------");
        separator.setItemDisabled(true);
        richSelectOneChoice.getChildren().add(separator);
      }
    }
    // 3.personalize mode not started
    if ( !isPersonalizeMode )
    {
      UISelectItem personalizeItem = new UISelectItem();
      personalizeItem.setItemValue("pzSSearch_key");
      personalizeItem.setItemLabel(arc.getTranslatedString("af_query.LABEL_SAVED_SEARCH_PERSONALIZE_ENTRY"));
      richSelectOneChoice.getChildren().add(personalizeItem);
    }
  }


  private void _pprQuery(UIComponent component)
  {
    AdfFacesContext afContext = AdfFacesContext.getCurrentInstance();
    afContext.addPartialTarget(component);
  }

  private void _pprQueryPopup( UIComponent component, boolean isPersonalize)
  {
    RichPopup queryPopup =  null;

    queryPopup = _getPopup((RichQuery)component, isPersonalize);
    if ( queryPopup != null)
    {
      RequestContext requestContext = RequestContext.getCurrentInstance(); 
      requestContext.addPartialTarget(queryPopup);
    }
  }

  private void _pprQueryPopupContents( UIComponent component, boolean isPersonalize)
  {
    RichPopup queryPopup =  null;

    queryPopup = _getPopup((RichQuery)component, isPersonalize);
    if ( queryPopup != null)
    {
      RequestContext requestContext = RequestContext.getCurrentInstance(); 
      // Only the popup's first child is re-rendered, not the popup itself; this expects the popup
      // to have at least one child.
      requestContext.addPartialTarget((UIComponent)queryPopup.getChildren().get(0));
    }
  }

  // Command button: Obtain the local renderer and delegate the rendering
  private void _renderCommandButton(FacesContext context,
                                    RenderingContext arc,
                                    UIComponent component,
                                    FacesBean bean,
                                    RichRenderer buttonRenderer) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    // start the button cell and style it
    rw.startElement("td",   null);
    renderStyleClass(context, arc, "af|query::button-cell");

    Map<String, String> originalResourceKeyMap = arc.getSkinResourceKeyMap();
    // While the button renders, the command button access-key resource is redirected to the
    // query's own key.
    arc.setSkinResourceKeyMap(_BUTTON_RESOURCE_KEY_MAP);

    String clientId = getClientId(context, component);
    try
     {
      RichRenderUtils.markComponentNested(context, arc, clientId);
      delegateRenderer(context, arc, component, bean, buttonRenderer);
      RichRenderUtils.removeComponentNested(context, arc, clientId);
     }
    finally
     {
      // Restored in finally so an exception from the delegated renderer cannot leave the button
      // resource key map installed for later components.
      arc.setSkinResourceKeyMap(originalResourceKeyMap);
      rw.endElement("td");
     }
  }

  private void _renderFooter( FacesContext context,
                              RenderingContext arc,
                              RichQuery query,
                              FacesBean bean) throws IOException
  {
    String contentWidth = "100%";
    ResponseWriter rw = context.getResponseWriter();
    // start the table layout: right justified
    rw.startElement("table",   null);
    OutputUtils.renderLayoutTableAttributes(context, arc, "0", "0", contentWidth);

    rw.startElement("tbody",   null);
    rw.startElement("tr",   null);
    rw.writeAttribute("align", "right", null);

    // create the footer content table
    rw.startElement("td",   null);
      //  render the style if present
      renderStyleClass(context, arc, "af|query::content-footer");

      rw.startElement("table",   null);
      OutputUtils.renderLayoutTableAttributes(context, arc, "0", "0", contentWidth);
      rw.startElement("tr",   null);
        rw.writeAttribute("style", "vertical-align:top", null);
        // Flexible column: content column
        rw.startElement("td",   null);
          rw.writeAttribute("style", "width:"+contentWidth, null);
          // emit a space to force the expansion of the cell
          rw.writeText("\u00a0", null);
        rw.endElement("td");

        // Non-flexible columns: buttons stay close to the right
        rw.startElement("td",   null);
          rw.writeAttribute("style", "vertical-align:top", null);
        rw.endElement("td");
        
        if (_usesUnifiedButtonInQuery(arc)) 
        {
          // Create buttons and add them to the column content
          _renderFooterButtons(context, arc, query, bean);
        }
        else 
        {
          // Render command buttons
          _renderFooterCommandButtons(context, arc, query, bean);
        }
        
        // render the facet if present and visible
        QueryDescriptor d = query.getValue();
        QueryDescriptor.QueryMode m = (QueryDescriptor.QueryMode) d.getUIHints().get("mode");

        // Only advanced mode renders a footer facet; a null mode counts as not advanced.
        boolean rendered = (m != null) && 
                           (m == QueryDescriptor.QueryMode.ADVANCED);

        if (rendered)
        {
          UIComponent footer =  query.getFacet("footer");
          //Set this flag to false as Default Behaviour
          boolean defaultFooter = false;
          if (footer != null)
          {
            Object defFooter =  query.getAttributes().get("_afrDefFooter");
            if(defFooter != null && Boolean.valueOf(defFooter.toString()))
            {
              defaultFooter = true;
              // The flagged default footer is dropped and rebuilt on every render, so a default
              // footer from an earlier pass is never reused as a user facet.
              query.getFacets().remove(footer);
              footer = _createFooterFacet(context, arc, query);
            }
          }
          else
          {
            defaultFooter = true;
            footer = _createFooterFacet(context, arc, query);
          }
        
          if (footer != null)
          {
            ChildCallbackState callbackState = new ChildCallbackState(arc);
            // Each flattened child of the footer gets its own top-aligned cell, so a footer built
            // from several components lays them out side by side in this row.
            UIXComponent.processFlattenedChildren(context,new ComponentProcessor<ChildCallbackState>()  {
              @Override
              public void processComponent(FacesContext context, ComponentProcessingContext cpContext, 
                                           UIComponent component, ChildCallbackState callbackContext) throws IOException
              {
                ResponseWriter rw = context.getResponseWriter();
                RenderingContext arc = callbackContext.getRenderingContext();
                // footer facet: vertically aligned to top
                rw.startElement("td",   null);
                  renderStyleClass(context, arc, "af|query::footer-facet-content-style");
                  rw.writeAttribute("style", "vertical-align:top", null);
                  // Render in the arc markers for the component
                  String clientId = getClientId(context, component);
                  RichRenderUtils.markComponentNested(context, arc, clientId);
                  encodeChild(context, component);
                  RichRenderUtils.removeComponentNested(context, arc, clientId);
                rw.endElement("td");
              }
            }, footer, callbackState);
          }
        }
      rw.endElement("tr");
      rw.endElement("table");
    rw.endElement("td");
    rw.endElement("tr");
    rw.endElement("tbody");
    rw.endElement("table");
  }

  private void _renderFooterButtons( FacesContext context,
                                     RenderingContext arc,
                                     RichQuery query,
                                     FacesBean bean) throws IOException
  {
    // modeChangeVisible
    boolean isModeChangeVisible = query.isModeChangeVisible();
    if (isModeChangeVisible)
    {
      String modePosition = getModeButtonPosition(bean, query);
      if (modePosition!= null && modePosition.equals("footer"))
      {
        _addButton(context, arc, query, bean, _ButtonType.MODE, "mode", false);
        _renderSeparator(context, arc);
      }
    }
    // search : disable if the current conjunction is empty
    QueryDescriptor d = query.getValue();
    ConjunctionCriterion c = d.getConjunctionCriterion();
    List<Criterion> l = c.getCriterionList();
    // Search and reset start disabled and are enabled only when the current conjunction has at
    // least one criterion; an empty or null list keeps both disabled.
    boolean disabled = true;
    if ( (l != null) && !l.isEmpty())
    {
      disabled = false;
    }
    _addButton(context, arc, query, bean, _ButtonType.SEARCH, "search", disabled);
    // reset
    _addButton(context, arc, query, bean, _ButtonType.RESET, "reset", disabled);
    // save
    String saveQueryMode = _getSaveQueryMode(bean, context);
    // The save button appears only when the save query mode is "default".
    if (saveQueryMode.equals("default"))
      _addButton(context, arc, query, bean, _ButtonType.SAVE, "save", false);

  }

  private static QueryReorderTreeModel _getTreeModelFromPageFlowScope
    ( List selectedGroupRowKeys,   String clientId)
  {
    Map<String, Object> pageFlowScopeMap = 
      AdfFacesContext.getCurrentInstance().getPageFlowScope();
    QueryReorderTreeModel treeModel = (QueryReorderTreeModel)
      pageFlowScopeMap.get( "_afrInternalQuerySearchFieldTreeModel" + clientId);

    // The stored tree model is assumed present; with a non-empty row key list and no stored model
    // this dereference throws.
    if ((selectedGroupRowKeys != null) && (selectedGroupRowKeys.size() > 0))
    {
      // restore the selected row key
      treeModel.setRowKey(selectedGroupRowKeys); 
    }
    return treeModel;
  }

  private static void _saveTreeModelInPageFlowScope
    (Object treeModel, String clientId)
  {
    Map<String, Object> pageFlowScopeMap = 
      AdfFacesContext.getCurrentInstance().getPageFlowScope();
    pageFlowScopeMap.put( "_afrInternalQuerySearchFieldTreeModel" + clientId,
                           treeModel);    
  }

  private static void _removeTreeModelFromPageFlowScope
    (String clientId)
  {
    Map<String, Object> pageFlowScopeMap = 
      AdfFacesContext.getCurrentInstance().getPageFlowScope();
    pageFlowScopeMap.remove( "_afrInternalQuerySearchFieldTreeModel" + clientId);    
  }

  private void _addButton( FacesContext context,
                           RenderingContext rc,
                           UIComponent component,
                           FacesBean bean,
                           _ButtonType buttonType,
                           String buttonId,
                           boolean disabled) throws IOException
  {
    ResponseWriter rw  = context.getResponseWriter();
      // render the button cell
    rw.startElement("td",   null);
    renderStyleClass(context, rc, "af|query::button-cell");
    RichButton button = (RichButton)context.getApplication().
                            createComponent("oracle.adf.RichButton");
    // marker in facets
    component.getFacets().put("INTERNAL_BUTTON_FACET_" + buttonId.toUpperCase(), button);

    // The same disabled set is handed to every generated button.
    button.setUnsecure(_SET_WITH_DISABLED);
    button.setId("_" + buttonId);
    button.setClientComponent(true);
    // Transient so the generated button is not kept in saved view state; it is recreated on every
    // render.
    button.setTransient(true);
    button.setActionDelivery("none");
    button.setDisabled(disabled);
    button.setShortDesc("");
    String buttonText = null;

    PropertyKeys pk = _propertyKeys;
    if ( buttonType == _ButtonType.SEARCH)
    {
      buttonText = (String)bean.getProperty(pk.searchButtonTextKey);
    }
    else if ( buttonType == _ButtonType.SAVE)
    {
      buttonText = (String)bean.getProperty(pk.saveButtonTextKey);
    }
    else if ( buttonType == _ButtonType.RESET)
    {
      buttonText = (String)bean.getProperty(pk.resetButtonTextKey);
    }
    if (buttonText != null)
       button.setText(buttonText);
    else
    {
      String resourceString  = _getButtonLabel(rc, bean, buttonType); 
      if ( resourceString != null)
      {
        // Mnemonic markers are stripped from the resource label because the access key is set
        // separately.
        button.setText(StringUtils.stripMnemonic(resourceString));
      }
    }
    
    // get access key
    Object accessKey = null;
    if ( buttonType == _ButtonType.SEARCH)
    {
      accessKey = bean.getProperty(pk.searchButtonAccessKeyKey);
    }
    else if ( buttonType == _ButtonType.SAVE)
    {
      accessKey = bean.getProperty(pk.saveButtonAccessKeyKey);
    }
    else if ( buttonType == _ButtonType.RESET)
    {
      accessKey = bean.getProperty(pk.resetButtonAccessKeyKey);
    }
    else if ( buttonType == _ButtonType.MODE)
    {
	  String resourceKey = null;
      QueryDescriptor d = getValue(bean);
      if (d != null)
      {
        QueryDescriptor.QueryMode m = (QueryDescriptor.QueryMode)d.getUIHints().get("mode");
        if (m != null)
        {
          // The mode button switches to the other mode, so its access key comes from the target
          // mode: BASIC shows the advanced key, anything else the basic key.
          if ( m == QueryDescriptor.QueryMode.BASIC)
            resourceKey = "af_query.ACCESSKEY_MODE_ADVANCED";
          else
            resourceKey = "af_query.ACCESSKEY_MODE_BASIC";
        }
        else
        {
          resourceKey = "af_query.ACCESSKEY_MODE_BASIC";
        }
      }
      else
      {
        // A missing descriptor is logged and falls back to the basic-mode access key rather than
        // failing.
        _LOG.warning("NULL_QUERYDESCRIPTOR_FOUND");
        resourceKey = "af_query.ACCESSKEY_MODE_BASIC";
      }
      accessKey = rc.getTranslatedString(resourceKey);
    }
      // Only the first character of a non-empty access key is used; an empty string sets no key.
      if ((accessKey != null) && (accessKey.toString().length()>0))
    {
      char accessKeyChar =  accessKey.toString().charAt(0);
      button.setAccessKey(accessKeyChar);
    }

    String clientId = getClientId(context, component);
    // Render in the arc markers for the button
    RichRenderUtils.markComponentNested(context, rc, clientId);
    encodeChildInContext(context, rc, component, button);
    RichRenderUtils.removeComponentNested(context, rc, clientId);

    rw.endElement("td");
  }

  private void _renderFooterCommandButtons( FacesContext context,
                                            RenderingContext arc,
                                            RichQuery query,
                                            FacesBean bean) throws IOException
  {
    PropertyKeys pk = _propertyKeys;
    // modeChangeVisible
    boolean isModeChangeVisible = query.isModeChangeVisible();
    if (isModeChangeVisible)
    {
      String modePosition = getModeButtonPosition(bean, query);
      if (modePosition!= null && modePosition.equals("footer"))
      {
        _renderCommandButton(context, arc, query, bean, pk.modeCommandButtonRenderer);
        _renderSeparator(context, arc);
      }
    }
    // search : disable if the current conjunction is empty
    QueryDescriptor d = query.getValue();
    ConjunctionCriterion c = d.getConjunctionCriterion();
    List<Criterion> l = c.getCriterionList();
    boolean disabled = true;
    if ( (l != null) && !l.isEmpty())
    {
      disabled = false;
    }
    pk.searchCommandButtonRenderer.setDisabled(disabled);
    _renderCommandButton(context, arc, query, bean, pk.searchCommandButtonRenderer);
    // reset
    pk.resetCommandButtonRenderer.setDisabled(disabled);
    _renderCommandButton(context, arc, query, bean, pk.resetCommandButtonRenderer);
    // save
    String saveQueryMode = _getSaveQueryMode(bean, context);
    if (saveQueryMode.equals("default"))
      _renderCommandButton(context, arc, query, bean, pk.saveCommandButtonRenderer);

  }

  private boolean _isConjunctionReadOnly(FacesBean bean)
  {
    Object v;
    v = bean.getProperty(_propertyKeys.conjunctionReadOnlyKey);
    // An unset conjunction read-only property resolves to false.
    return ComponentUtils.resolveBoolean(v, false);
  }
  

  private UIComponent _createFooterFacet( FacesContext context, RenderingContext arc,
                                          RichQuery query) throws IOException
  {
    UIComponent footer;
    // When test automation wants sub-id scripts, the generated components' sub ids are collected
    // and sent so they can be attached to the query's root client id.
    if(TestAutomation.get(context).sendJSForAddFieldsSubId())
    {
      //Map to Append Dynamic Component subId to root-clientId
      Map<String,String> subIdMap = new HashMap<String,String>();   
      //Create Default Footer Facet
      footer = QueryUtils.createFooterFacet(arc, context, query, subIdMap);
      //Send JS for Appending sub-clientid to root-clientid
      _sendJSForAddFieldsSubId(context, arc, query.getClientId(), subIdMap);
    }
    else
    {
      //Create Default Footer Facet
      footer = QueryUtils.createFooterFacet(arc, context, query);
    }
      
    return footer;
  }
  
  private void _addQueryOperation(UIComponent component)
  {
    if (!(component instanceof RichQuery) )
      return;
    RichQuery query = (RichQuery)component;
    boolean isListenerAdded = false;
    List <QueryOperationListener> queryOpListenerList = query.getQueryOperationListeners();
    // The default listener is added once; any existing DefaultQueryOperationListener prevents a
    // duplicate.
    for(QueryOperationListener queryOpListener : queryOpListenerList)
    {
      if (queryOpListener instanceof DefaultQueryOperationListener)
      {
        isListenerAdded = true;
        break;
      }
    }
    if (!isListenerAdded)
    {
      query.addQueryOperationListener(new DefaultQueryOperationListener());
    }
  }

  private int _getVisibleItems( RenderingContext arc )
  {
    // Defaults to 10 visible items; a skin value that does not parse as an integer is logged and
    // ignored.
    int retValue = 10;


    Object keyValue = arc.getSkin().getProperty("af|query-tr-visible-items");
    if (  keyValue != null )
    {
      try
      {
        retValue = Integer.valueOf(keyValue.toString()).intValue();
      }
      catch ( NumberFormatException e )
      {
        _LOG.warning("CANNOT_PARSE_SKINING_PROPERTY_KEY","af|query-tr-visible-items" );
      }
    }
    return retValue;
  }

  private boolean _isQDReadOnly(QueryDescriptor selDescriptor)
  {
    boolean readOnly = false;

    if ( selDescriptor != null)
    {
      // A descriptor counts as read-only only when its "immutable" hint resolves to true; a null
      // descriptor or missing hint gives false.
      readOnly = ComponentUtils.resolveBoolean(selDescriptor.getUIHints().get("immutable"),
                                               false);
    }
    return readOnly;
  }

  @Override
  public Iterator<UIComponent> getRenderedFacetsAndChildren(FacesContext facesContext, 
                                                            UIComponent component)
  {
      FacesBean bean = ((UIXComponent) component).getFacesBean();

      String displayMode = getDisplayMode(bean);
      boolean disclosed = isDisclosed(bean); 

      Set<String> renderedFacets = Collections.emptySet();
      if ("simple".equals(displayMode))
      {
        renderedFacets = disclosed ? 
                            _DISCLOSED_SIMPLE_MODE_RENDERED_FACETS :
                            _UNDISCLOSED_SIMPLE_MODE_RENDERED_FACETS;
      }
      else
      if ("design".equals(displayMode))
      {
        renderedFacets = disclosed ? 
                            _DISCLOSED_DESIGN_MODE_RENDERED_FACETS :
                            _UNDISCLOSED_DESIGN_MODE_RENDERED_FACETS;
      }
      else
      {
        // Default display mode: with no descriptor or no UI hints the empty set chosen above
        // stands, so no facets are iterated.
        QueryDescriptor d = getValue(bean);
        if (d != null)
        {
          Map<String, Object> uiHints = d.getUIHints();
          if ( uiHints != null)
          {
            QueryDescriptor.QueryMode m = (QueryDescriptor.QueryMode)uiHints.get("mode");
            boolean advancedMode = (m != null) && (m == QueryDescriptor.QueryMode.ADVANCED);
            if (advancedMode)
            {
              // In advanced mode, disclosed picks the advanced facet set and undisclosed falls
              // back to the plain undisclosed default set.
              renderedFacets = disclosed ? 
                                  _UNDISCLOSED_DEFAULT_MODE_ADVANCED_RENDERED_FACETS :
                                  _UNDISCLOSED_DEFAULT_MODE_RENDERED_FACETS;
            }else
            {
              renderedFacets = disclosed ? 
                                  _DISCLOSED_DEFAULT_MODE_RENDERED_FACETS :
                                  _UNDISCLOSED_DEFAULT_MODE_RENDERED_FACETS;
            }
          }
        }
      }
      //check for _afrREVisibleStatus        
      Boolean shown =
        (Boolean) component.getAttributes().get("_afrREVisibleStatus");
      if ((shown != null) && shown.booleanValue())
      {
        // The shared static facet sets must not be modified, so a mutable copy is taken before
        // adding the "P_RE" facet; adding to the static set directly would leak that facet into
        // every later query render.
        renderedFacets = new HashSet<String>(renderedFacets);
        renderedFacets.add("P_RE");
      }
      
      Iterator<UIComponent> facetIterator = CollectionUtils.subsetValueIterator(component.getFacets(),
                                                                                renderedFacets);
      // Add children
      if (disclosed)
      {
        // Children are only iterated when the panel is disclosed; an undisclosed query reports
        // just its selected facets.
        return new CompositeIterator(facetIterator, component.getChildren().iterator());
      }
      else
      {
        return facetIterator;
      }
    }

}
