/*
 * Renders and decodes the query search panel. Decode turns queryInternal, queryOperation and query
 * client events into component changes, queued QueryOperationEvent or QueryEvent objects, and
 * partial targets; encode writes the header row, the tool area, the criteria table and the footer.
 * Child components such as the criteria layout, saved search dropdown, popups, dialogs, buttons
 * and reorder tree are created on demand, kept in internal facets or as children of the query, and
 * found again by id in later requests. The PropertyKeys holder built in findTypeConstants carries
 * the bean keys and the helper renderers, so findTypeConstants must run before any decode or
 * render that reads _propertyKeys. The reorder tree model is kept in pageFlowScope under a key
 * built from the query client id, and it is removed when the reorder is cancelled or applied.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.UIXQuery;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adf.view.rich.render.RichRenderingContext;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidadinternal.renderkit.NeedsPostConstructionInitialization;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;
import java.util.Set;
import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.render.Renderer;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelLabelAndMessage;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.model.Criterion;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryBehavior;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryUtils;
import org.apache.myfaces.trinidad.change.ComponentChangeFilter;
import org.apache.myfaces.trinidad.component.UIXComponentBase;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlUtils;
import java.util.AbstractList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Scanner;
import javax.faces.model.SelectItem;
import oracle.adf.view.rich.component.UIXInputPopup;
import oracle.adf.view.rich.component.UIXPopup;
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.event.QueryOperationEvent;
import oracle.adf.view.rich.model.ConjunctionCriterion;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.render.CoreRenderer;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import oracle.adf.view.rich.component.rich.data.RichTree;
import oracle.adf.view.rich.datatransfer.ClientEncoder;
import org.apache.myfaces.trinidad.model.RowKeyPropertyModel;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;
import javax.faces.component.UISelectItem;
import javax.faces.component.UISelectItems;
import oracle.adf.view.rich.component.rich.nav.RichButton;
import oracle.adf.view.rich.event.QueryOperationListener;
import oracle.adfinternal.view.faces.renderkit.rich.query.DefaultQueryOperationListener;
import org.apache.myfaces.trinidad.component.ComponentProcessingContext;
import org.apache.myfaces.trinidad.component.ComponentProcessor;
import org.apache.myfaces.trinidad.component.CompositeIterator;
import org.apache.myfaces.trinidad.util.CollectionUtils;
import org.apache.myfaces.trinidadinternal.util.nls.StringUtils;
import java.util.LinkedHashMap;
import oracle.adf.view.rich.component.rich.input.RichSelectOneRadio;
import oracle.adf.view.rich.component.rich.nav.RichCommandLink;
import oracle.adf.view.rich.component.rich.output.RichOutputLabel;
import oracle.adf.view.rich.model.GroupAttributeDescriptor;
import oracle.adfinternal.view.faces.renderkit.rich.query.KeyValueMap;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.XhtmlConstants;
import java.awt.Dimension;
import java.util.Collection;
import oracle.adf.view.rich.component.rich.output.RichIcon;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.adf.view.rich.component.rich.layout.RichPanelFormLayout;
import oracle.adf.view.rich.component.rich.nav.RichCommandButton;
import oracle.adf.view.rich.component.rich.output.RichSpacer;
import org.apache.myfaces.trinidad.component.UIXCommand;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import javax.el.MethodExpression;
import oracle.adf.view.rich.component.rich.layout.RichPanelStretchLayout;
import oracle.adf.view.rich.datatransfer.DataFlavor;
import oracle.adf.view.rich.dnd.DnDAction;
import oracle.adf.view.rich.dnd.DragSource;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.event.DropEvent;
import oracle.adfinternal.view.faces.dnd.BasicDropTarget;
import oracle.adfinternal.view.faces.dnd.CollectionModelDragSourceImpl;
import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.ChildPropertyTreeModel;
import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.ModelUtils;
import org.apache.myfaces.trinidad.model.RowKeySetTreeImpl;
import org.apache.myfaces.trinidad.model.TreeModel;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

/**
 * Renderer for the query component. Handles decoding of query client
 * events, partial-page rendering of the query's popups and saved search
 * list, skin and client property setup, and the rendering of the query's
 * root attributes, header row and tool area.
 */
public class QueryRenderer extends PanelHeaderRenderer
        implements NeedsPostConstructionInitialization<RichRenderer>, 
                   LifecycleRenderer {

  /**
   * Binds the renderer to the query component type. The property keys are looked up later, in
   * findTypeConstants, not here.
   */
  public QueryRenderer()
  {
    super(RichQuery.TYPE);
  }

  @Override
  protected void decodeUnknownKey(
    FacesContext   context, 
    UIComponent    component, 
    FacesBean      bean, 
    String         name, 
    Object         value
    )
  {
    // Only the saved search popup visibility flag is handled here. A non-empty value is stored on
    // the component attributes so that _getPopup can copy it onto a rebuilt personalize popup. A
    // null or empty value removes the attribute.
    if ("_afrPSSVisibleStatus".equals(name))
    {
      // Decode ppr status flag of the saved search list popup
      if((value != null) && !"".equals(value))
      {
        component.getAttributes().put(name, value);
      }
      else
      {
        component.getAttributes().remove(name);
      }
    }
    else
    {
      // Every other unknown key keeps the inherited handling.
      super.decodeUnknownKey(context, component, bean, name, value);
    }
  }

  /**
   * Decodes one request for the query. Disclosure toggles are decoded first and the default
   * operation listener is ensured. The client events are then checked in a fixed order: a
   * queryInternal event is handled and ends the decode; otherwise a queryOperation event is
   * handled and ends it; otherwise a query event queues a search. Popup content fetch requests are
   * checked only when neither of the first two event types arrived, and each one marks the
   * matching saved search popup as a partial target.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void decodeInternal(
    FacesContext context, 
    UIComponent  component, 
    String       clientId)
  {
    // Decode disclosure events
    _disclosureRenderer.decodeInternal(context, component, clientId);

    //Each Canvas defines its own operation supported by Query component.
    _addQueryOperation(component);

    // The queryInternal event carries housekeeping operations such as SHOW_POPUP, CANCEL, SELECT
    // or REORDER_BUTTON, with an optional value parameter.
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "queryInternal");

    // Check for new style queryInternal client events and decode
    // (values fetched from "operation" and "value" parameters)
    if (event != null)
    {
      Object operation = event.getParameters().get("operation");
      Object value     = event.getParameters().get("value");
      
      // An event without an operation is still consumed: the return below runs either way, so no
      // later event type is examined in this request.
      if (operation != null)
      {
        _decodeQueryInternal(context, component, clientId, operation, value);
      }
      return;
    }
    else 
    {
      // Check for new style queryOperation events and decode
      // (values fetched from "operation" and "value" parameters)
      event = ClientEventUtils.getEvent(context, clientId, "queryOperation");
    }
    
    if (event != null)
    {
      Object operation = event.getParameters().get("operation");
      Object value     = event.getParameters().get("value");
      
      if (operation != null)
      {
        _decodeQueryOperation(context, component, operation, value);
      }
      
      return;
    }
    else 
    {
      event = ClientEventUtils.getEvent(context, clientId, "query");
    }
    
    if (event != null)
    {
      // A plain query event carries no parameters; the descriptor to search with is taken from the
      // component.
      _decodeQuery(component);
    }
    
    // Check for PPR requests for PopupFetchEvent for "saved search list" and
    // "Personalizable Saved Search List" popup
    if (_isPopupDataFetchEvent(context, clientId, "PSSPop"))
    {
      // The personalize popup fetch (PSSPop) is checked before the create popup fetch (SSPop), and
      // at most one of them becomes a partial target.
      _pprQueryPopup(component, true);
    }
    else if (_isPopupDataFetchEvent(context, clientId, "SSPop"))
    {
      _pprQueryPopup(component, false);
    }
  }
  

  /**
   * Rebuilds the criteria panel, its criterion children and both saved search popups, so that they
   * exist in the tree while this request is decoded.
   */
  public boolean decodeChildren(
    FacesContext context, 
    UIComponent  component) 
  {
    // the children are not decoded separately, but the component tree
    // is created here
    _createComponentTreeDuringDecode(context, component);
    
    return false;
  }
  
  public boolean validateChildren(
    FacesContext context, 
    UIComponent  component)
  {
    // no validation performed on this component
    return false;
  }
  
  public boolean updateChildren(
    FacesContext context, 
    UIComponent  component)
  {
    // no model updates performed for the children
    return false;
  }


  /**
   * Serves partial targets that point at sub-parts of the query rather than at whole components.
   * Each pending target id is compared with the query's sub-ids. A matching popup, dialog, reorder
   * tree or saved search dropdown is rendered inside the nested-component markers, and REJECT
   * stops the normal visit of the query. Targets under the query that name a value panel and a
   * label are collected, and only once both are seen is the whole criteria panel re-rendered. If
   * nothing matches, the inherited visit runs.
   */
  @Override
  public VisitResult partialEncodeVisit(
    VisitContext context,
    PartialPageContext pprContext,
    UIComponent component,
    VisitCallback callback)
  {
    FacesContext facesContext = context.getFacesContext();
    // The iterator walks every partial target of the request, not only those inside this query.
    Iterator<String> i = pprContext.getPartialTargets();
    RenderingContext arc = RenderingContext.getCurrentInstance();
    RichQuery query = (RichQuery) component;
    String clientId = getClientId(facesContext, component);

    FacesBean bean = query.getFacesBean();
    // vPan and label keep their values across iterations, so the two matching target ids may
    // arrive in either order.
    String vPan = null;
    String label = null;

    while(i.hasNext()) 
    {
      String targetId = i.next();
      
      try
      {
        // Refreshing the create popup also sends fresh lists of user and system search names to
        // the client script before the popup content is rendered.
        if (targetId.equals(createSubId(clientId, "SSPop"))) 
        {
          _renderSavedSearchListScript(facesContext, arc, query);
          // Every render of an internally created sub-component in this class is bracketed by
          // markComponentNested and removeComponentNested with the query client id. The two calls
          // of each pair must stay balanced.
          RichRenderUtils.markComponentNested(facesContext, arc, clientId);
          super.partialEncodeVisit(context, pprContext, _getPopup(query, false), callback);
          RichRenderUtils.removeComponentNested(facesContext, arc, clientId);
          return VisitResult.REJECT;
        }
        else if (targetId.equals(createSubId(clientId, "PSSPop"))) 
        {
          RichRenderUtils.markComponentNested(facesContext, arc, clientId);
          super.partialEncodeVisit(context, pprContext, _getPopup(query, true), callback);
          RichRenderUtils.removeComponentNested(facesContext, arc, clientId);
          // The loop continues here instead of returning, so later targets of the same request are
          // still compared, for example a saveSrch target after a PSSPop one.
          continue;
        } 
        else if (targetId.equals(createSubId(clientId, "REPop")) ||
                 targetId.equals(clientId + ":" + "RETree"))
        {
          RichRenderUtils.markComponentNested(facesContext, arc, clientId);
          super.partialEncodeVisit(context, pprContext, _getReorderPopup(query), callback);
          RichRenderUtils.removeComponentNested(facesContext, arc, clientId);
          return VisitResult.REJECT;
        } 
        else if (targetId.equals(clientId + ":" + "dlgPSS") ||
                 targetId.equals(createSubId(clientId, "PSSD"))) 
        {
          // Both ids are served by the first child of the personalizable
          // saved search popup, its dialog.
          RichRenderUtils.markComponentNested(facesContext, arc, clientId);
          // get(0) relies on the popup built by _createPopup having its dialog as its only child.
          super.partialEncodeVisit(context, pprContext, 
                                   _getPopup(query, true).getChildren().get(0), 
                                   callback);
          RichRenderUtils.removeComponentNested(facesContext, arc, clientId);
          return VisitResult.REJECT;          
        } 
        else if (targetId.equals(createSubId(clientId, "saveSrch"))) 
        {
          // service saved search choice specific PPR requests
          UIComponent scListComp = _getSavedSearchChoice(facesContext, component);
          RichRenderUtils.markComponentNested(facesContext, arc, clientId);
          // _renderDomForSavedSearchList clears the dropdown options and fills them again before
          // encoding, so they are rebuilt from the current user and system query lists.
          encodeChild(facesContext, _renderDomForSavedSearchList(facesContext, query, scListComp));
          RichRenderUtils.removeComponentNested(facesContext, arc, clientId);
          return VisitResult.REJECT;
        } 
        else if (targetId.contains(clientId))
        {
          // Once both a vPan and a label target are found, ppr is delegated
          // to the criteria panel group layout
          if (targetId.contains(clientId + ":" + "vPan"))
          {
            // The stored value is the target id with the query client id and the following
            // separator removed. For example, client id q1 and target q1:vPan0 give vPan0.
            vPan = targetId.substring(clientId.length()+1, targetId.length());
          }
          else if (targetId.contains(clientId + ":label"))
          {
            label = targetId.substring(clientId.length()+1, targetId.length());
          }
          
          if (vPan != null && label != null)
          {
            // The criteria panel is taken to be the first child of the query.
            UIComponent criteriaGrpLayout = (UIComponent) query.getChildren().get(0);
            delegateRenderer(facesContext, arc, criteriaGrpLayout, bean,
                                 _propertyKeys.criteriaPanelGroupRenderer);
            return VisitResult.REJECT;
          }
        }
      }
      catch(IOException e)
      {
        // The IOException is wrapped because the visit signature cannot throw it.
        throw new RuntimeException(e);
      }
    }
    
    // No sub-part matched, so the query is visited as a whole.
    return  super.partialEncodeVisit(context, pprContext, component, callback);
  } 
  
  /**
   * Creates the PropertyKeys holder for this type and publishes it to the volatile field, then
   * registers the properties that the client-side component receives. Every other method reads
   * keys and helper renderers through _propertyKeys, so no use of that field may be moved before
   * this method has run.
   */
  protected void findTypeConstants(
    FacesBean.Type    type,
    ClientMetadata    metadata)
  {
    // gather keys used to query the metadata
    super.findTypeConstants(type, metadata);
    // The new holder is assigned to the local and to the field in one step, so the lines below and
    // any other thread use the same instance.
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type); 
    
    metadata.addIfComponentProperty(pk.headerTextKey);
    metadata.addIfComponentProperty(pk.modeButtonPositionKey);
    metadata.addIfComponentProperty(pk.modeChangeVisibleKey);
    metadata.addIfComponentProperty(pk.disclosedKey);

    metadata.addIfComponentProperty(pk.searchButtonTextKey);

    metadata.addIfComponentProperty(pk.resetButtonTextKey);
    metadata.addIfComponentProperty(pk.saveButtonTextKey);
    metadata.addIfComponentProperty(pk.addFieldsButtonTextKey);

    metadata.addIfComponentProperty(pk.searchButtonAccessKeyKey);
    metadata.addIfComponentProperty(pk.resetButtonAccessKeyKey);
    metadata.addIfComponentProperty(pk.saveButtonAccessKeyKey);
    metadata.addIfComponentProperty(pk.addFieldsButtonAccessKeyKey);

    metadata.addIfComponentProperty(pk.labelWidthKey);
    metadata.addIfComponentProperty(pk.fieldWidthKey);
    metadata.addIfComponentProperty(pk.rowsKey);
    metadata.addIfComponentProperty(pk.maxColumnsKey);
    metadata.addIfComponentProperty(pk.conjunctionReadOnlyKey);
    metadata.addIfComponentProperty(pk.resultComponentIdKey);
    metadata.addIfComponentProperty(pk.typeKey);
    metadata.addIfComponentProperty(pk.criterionFeaturesKey);
    metadata.addIfComponentProperty(pk.displayModeKey);
    
    // find type constants for Show/Hide Details image etc
    _disclosureRenderer.findTypeConstants(type, metadata);
  }

  /**
   * Names the client-side constructor that creates the peer for this component.
   */
  @Override
  protected String getClientConstructor()
  {
    return "AdfRichQuery";
  }

  @Override
  protected String getDefaultStyleClass(
    FacesContext context, 
    RenderingContext arc,
    FacesBean       bean)
  {
    return "af|query";
  }
  
  /**
   * Builds the state style classes for the root element from the display mode, the stretching and
   * the label alignment. Simple and design modes share p_AFSimple, compact adds p_AFCompact, and
   * default mode adds neither. For example, a stretched compact query with top labels gets
   * p_AFCompact, p_AFStretched and p_AFLabelTop. The list is returned unmodifiable.
   */
  @Override
  protected List<String> getRootStateStyleClasses(
      FacesContext context,
      RenderingContext arc,
      FacesBean bean,
      UIComponent component)
  {
    String displayMode = getDisplayMode(bean);

    boolean isSimple   =  "simple".equals(displayMode);
    boolean isCompact  =  "compact".equals(displayMode);
    boolean isDesign   =  "design".equals(displayMode);
    // The comparison ignores case, so TOP and top both select the top-label class.
    boolean labelAlignmentTop = "top".equalsIgnoreCase(getLabelAlignment(bean));

    List<String> returnVal = new ArrayList<String>();
    
    if (isSimple || isDesign)
    {
      returnVal.add("p_AFSimple");
    }
    else if (isCompact)
    {
      returnVal.add("p_AFCompact");
    }

    if (RichRenderUtils.isBeingStretchedSupported(this, 
                                                  context, 
                                                  arc, 
                                                  getType(bean)))
    {
      returnVal.add("p_AFStretched");
    }
    
    if (labelAlignmentTop)
      returnVal.add("p_AFLabelTop");
    
    return Collections.unmodifiableList(returnVal);      
  }
  
  // cache values from skin on the component's attributes
  private void _cacheRCProperties(
    FacesContext    context,
    RenderingContext rc,
    UIComponent component)
  {
    // The skin values are copied onto the component attributes so that code running without a
    // current rendering context can still read them. CriterionInfo.createPanelLabelAndMessage
    // reads the label alignment this way. A null skin value leaves any attribute cached earlier in
    // place.
    Object queryButtonType    = rc.getSkin().getProperty("af|query-tr-button-type");
    Object labelAlignment     = rc.getSkin().getProperty("af|query-tr-label-alignment");
    Object criterionRenderStatus = rc.getSkin().getProperty(
                  "af|query-tr-criterion-field-readOnly-type");
    Object iconURI = null;
    
    // The presence indicator icon is cached as its resolved image URI, not as the Icon object.
    Icon icon = rc.getSkin().getIcon("af|query::attribute-presence-indicator-icon");
    
    if (icon != null)
    {
      iconURI =  icon.getImageURI(context, rc);
    }
    if (queryButtonType != null)
    {
      component.getAttributes().put("af|query-tr-button-type", 
                                    queryButtonType);
    }
    if (labelAlignment != null)
    {
      component.getAttributes().put("af|query-tr-label-alignment", 
                                    labelAlignment);
    }
    if (criterionRenderStatus != null)
    {
      component.getAttributes().put("af|query-tr-criterion-field-readOnly-type", 
                                    criterionRenderStatus);
    }
    
    if (iconURI != null)
    {
      component.getAttributes().put("af|query::attribute-presence-indicator-icon", iconURI);
    }
  }

  /**
   * Prepares the query for rendering and then hands the markup to the panel header superclass. It
   * caches skin values, drops the children of a query named in the refresh list, reattaches the
   * results component change filter, pushes the client properties, ensures the default operation
   * listener, and installs the disclosure resource key map. The finally block restores the
   * original map even when rendering fails.
   */
  @SuppressWarnings("unchecked")
  @Override
  protected void encodeAll(
    FacesContext context, 
    RenderingContext arc, 
    UIComponent component, 
    ClientComponent client, 
    FacesBean bean) throws IOException
  {
    // cache property values obtained from skin
    _cacheRCProperties(context, arc, component);
    
    // check to see if the children need to be refreshed, and if so clear them
    // out now before they are referenced
    Map<String, Object> requestMap = context.getExternalContext().getRequestMap();
    // The refresh list is a request-scoped list of query client ids whose children must be rebuilt
    // during this render.
    Object obj = requestMap.get(UIXQuery.QUERY_REFRESH_LIST_KEY);
    if (obj != null && obj instanceof List)
    {
      List<String> refreshList = (List<String>) obj;
      String clientId = component.getClientId();
      // Clearing the children forces the criteria layout and criterion components to be recreated
      // during this render. The index-to-key map is reset with them because its positions refer to
      // the criteria as they were laid out before.
      if (refreshList.contains(clientId))
      {
        // remove the existing components so that new ones will be added in
        // their place
        List<UIComponent> children = component.getChildren();
        // clear the index to key map as well
        children.clear();
        component.getAttributes().put("_afrindextokeymap",
                                      null);
        // Each query removes only its own id. Whichever query empties the list also removes it
        // from the request map.
        refreshList.remove(clientId);
      }
      if(refreshList.isEmpty())
      {
        requestMap.remove(UIXQuery.QUERY_REFRESH_LIST_KEY);
      }
    }

    _checkAndReestablishChangeFilter(component, bean, context);

    if (!client.isNull())
    {
      RichQuery query = (RichQuery)component;
      PropertyKeys  pk = _propertyKeys;
      // getModeButtonPosition also writes the resolved position back onto the query. The footer
      // default of compact mode is therefore visible to later code that reads the component.
      client.addProperty(pk.modeChangeVisibleKey, isModeChangeVisible(bean));
      client.addProperty(pk.modeButtonPositionKey, 
                                getModeButtonPosition(bean, query));
      client.addProperty(pk.headerTextKey, getHeaderText(bean));
      // The client receives the resolved save mode: a default setting is sent as the configured
      // application value when one is set.
      client.addProperty(pk.saveQueryModeKey, _getSaveQueryMode(bean, context));
      
      client.addProperty(pk.displayModeKey, getDisplayMode(bean));
      client.addProperty(pk.labelAlignmentKey, getLabelAlignment(bean));
      client.addProperty(pk.labelWidthKey, getLabelWidth(bean));


      client.addProperty(pk.fieldWidthKey, getFieldWidth(bean));
      client.addProperty(pk.rowsKey, getRows(bean));
      client.addProperty(pk.maxColumnsKey, getMaxColumns(bean));

      client.addProperty(pk.conjunctionReadOnlyKey, _isConjunctionReadOnly(bean));

      client.addProperty(pk.resultComponentIdKey, getResultComponentId(bean));

      // Add button text and access keys
      client.addProperty(pk.searchButtonTextKey,bean.getProperty(pk.searchButtonTextKey));
      client.addProperty(pk.resetButtonTextKey,bean.getProperty(pk.resetButtonTextKey));
      client.addProperty(pk.saveButtonTextKey,bean.getProperty(pk.saveButtonTextKey));
      client.addProperty(pk.addFieldsButtonTextKey,
                            bean.getProperty(pk.addFieldsButtonTextKey));
      // Button texts and access keys are passed through raw from the bean, nulls included, without
      // the translated fallbacks used when the buttons are rendered.
      client.addProperty(pk.searchButtonAccessKeyKey, bean.getProperty(pk.searchButtonAccessKeyKey));
      client.addProperty(pk.resetButtonAccessKeyKey, bean.getProperty(pk.resetButtonAccessKeyKey));
      client.addProperty(pk.saveButtonAccessKeyKey, bean.getProperty(pk.saveButtonAccessKeyKey));
      client.addProperty(pk.addFieldsButtonAccessKeyKey, bean.getProperty(pk.addFieldsButtonAccessKeyKey));
    }

    // Each Canvas defines its own operation supported by Query component.
    _addQueryOperation(component);

    // provide the resource key map for the disclosure renderer
    Map<String, String> originalResourceKeyMap = arc.getSkinResourceKeyMap();
    // The disclosure renderer looks up showDetail resource keys. This map redirects three of them
    // to query-specific keys for the rest of encodeAll.
    arc.setSkinResourceKeyMap(_DISCLOSURE_RESOURCE_KEY_MAP);
    
    RichRenderingContext rrc = getRichRenderingContext(arc);

    // The visible item count falls back to 10 when the skin gives no value or one that does not
    // parse.
    rrc.addClientSkinProperty("af|query-tr-visible-items", _getVisibleItems(arc));
    Object dialogButtonType    = arc.getSkin().getProperty("af|query-tr-button-type");
    //pass the query button type over client
    rrc.addClientSkinProperty("af|query-tr-button-type", dialogButtonType);
    
    // The try starts after the map swap, so the finally always restores the original map, even
    // when rendering throws.
    try
    {
      _disclosureRenderer.addClientProperties(context, arc, component, client, bean);
      super.encodeAll(context, arc, component, client, bean);
    }
    finally
    {
      // restore the original skinResourceKeyMap
      arc.setSkinResourceKeyMap(originalResourceKeyMap);
    }
  }

  
  /**
   * Adds search landmark semantics to the root element: role search, and aria-labelledby pointing
   * at the title text sub-id and at the hidden required and indexed label that
   * _renderAdditionalContent writes under the matching sub-id indReqLab.
   */
  @Override
  protected void renderAllRootAttributes(FacesContext context, 
                RenderingContext arc, 
                ClientComponent client, 
                FacesBean bean) 
                    throws IOException
  {
    if (!client.isNull())
    {
      // ensure query also gets role="search" to identify itself and WAI ARIA
      // attributes
      
      ResponseWriter rw = context.getResponseWriter();
      rw.writeAttribute("role", "search", null);
      
      String titleTextId = createSubId(client.getClientId(), "_afrTtxt");
      String additionalContent = createSubId(client.getClientId(),"indReqLab");
      WaiAriaRendererUtils.encodeWaiAriaLabelledById(context,
                                          new String[]{titleTextId,
                                                                additionalContent});
    }
    super.renderAllRootAttributes(context, arc, client, bean);
  }
  
  /**
   * Writes the hidden criterion summary first, in every display mode. The header row follows
   * except in simple and design modes, which have no header. Compact mode renders the header
   * inside a div instead of the level heading element.
   */
  @Override
  protected void renderHeaderRow(FacesContext context, 
                     RenderingContext arc, 
                     UIComponent component, 
                     ClientComponent client, 
                     ResponseWriter rw, 
                     FacesBean bean, 
                     int level, 
                     String headerElementName)
    throws IOException
  {

    String displayMode = getDisplayMode(bean);

    _renderAdditionalContent(context, arc, component, bean);

    if ("simple".equals(displayMode) || 
        "design".equals(displayMode))
    {
      return;
    }
    
    if ("compact".equals(displayMode))
    {
      headerElementName = "div";
    }
        
    super.renderHeaderRow(context, 
                          arc, 
                          component, 
                          client, 
                          rw, 
                          bean, 
                          level, 
                          headerElementName);
  }
  
  /**
   * Renders the cells to the right of the header. These are the save and warning popups when
   * saving is enabled, the reorder popup in advanced mode, and a nested table holding the mode
   * button, the toolbar facet and the saved search dropdown, with separator cells between them.
   * Nothing is written in simple mode. A missing model or descriptor stops the rendering, with a
   * warning outside design time.
   */
  @Override
  protected  void renderTools(
    FacesContext       context,
    RenderingContext   arc,
    UIComponent        component, 
    FacesBean          bean) 
    throws IOException
  {
    if ("simple".equals(getDisplayMode(bean)))
      return;
  
    RichQuery query = (RichQuery)component;
    QueryModel  model = getModel(bean);
    QueryDescriptor descriptor = getValue(bean);
  
    String  clientId = getClientId(context, component);
    
    if (model == null)
    {
      if (!arc.isDesignTime())
      {
        _LOG.warning("NULL_QUERYMODEL_FOUND");
      }
      return;
    }
        
    if (descriptor == null)
    {
      if (!arc.isDesignTime())
      {
        _LOG.warning("NULL_QUERYDESCRIPTOR_FOUND");
      }
      return;
    }
    
    ResponseWriter rw = context.getResponseWriter();

    boolean bNeedSeparator = false;

    // Only default renders the save popups here; any value other than hidden renders the dropdown
    // further down.
    String saveQueryMode = _getSaveQueryMode(bean, context);

    // Render the Save button if default mode is requested.
    if (saveQueryMode.equals("default"))
    {
      // Render Save button (if query component has PersonalizableSavedSearchPopup
      // as its child
      rw.startElement("td", null);
      // The non-breaking space keeps the cell from being empty.
      rw.writeText("\u00a0", null); // &nbsp;
      RichRenderUtils.markComponentNested(context, arc, clientId);
      _encodePopupChildren(context, arc, query);
      RichRenderUtils.removeComponentNested(context, arc, clientId);
      rw.endElement("td");
    }

    QueryDescriptor.QueryMode mode =
        (QueryDescriptor.QueryMode)descriptor.getUIHints().get("mode");

    // A missing mode hint is treated as not advanced.
    boolean isAdvMode  = (mode != null) && (mode == QueryDescriptor.QueryMode.ADVANCED);

    if (isAdvMode)
    {
      // Render the reorder popup if the query component has one
      RichPopup reorderPopup = _getReorderPopup(query);
      if (reorderPopup != null)
      {
        rw.startElement("td", null);
        rw.writeText("\u00a0", null); // &nbsp;
        RichRenderUtils.markComponentNested(context, arc, clientId);
        encodeChild(context, reorderPopup);
        RichRenderUtils.removeComponentNested(context, arc, clientId);
        rw.endElement("td");
      }

      // Preserve state of PopupFetchEvent so that on ppr requests the
      // corresponding REPop can be rendered.
      ClientEvent eventReorder = 
            _getQueryInternalEvent(context, query, "REORDER_OPEN");
      
      // When this partial request opened the reorder dialog, a status attribute is set so that
      // getRenderedFacetsAndChildren includes the P_RE facet in later visits.
      if ((arc.getPartialPageContext() != null) && (null != eventReorder))
      {        
        Object value = eventReorder.getParameters().get("value");
        boolean isPersonalize = value != null;
        
        component.getAttributes().put("_afrREVisibleStatus", Boolean.TRUE);
      }
    }

    // table holding the mode button, the toolbar facet and the saved
    // search list
    rw.startElement("td", null);
    rw.startElement("table", null);
    
    // Alignment depend on Display Mode and directionality
      boolean isCompact = "compact"
                                    .equals(getDisplayMode(bean));
      boolean isRtl = arc.isRightToLeft();
      // Example: a default-mode query on a left-to-right page aligns right, and so does a compact
      // query on a right-to-left page. The two other combinations align left.
      String alignment = (isCompact && isRtl) || (!isCompact && !isRtl)?
                            "right": "left";
      rw.writeAttribute("align", alignment, null);
      
    OutputUtils.renderLayoutTableAttributes(context, arc, 
                                            "0",   //border 
                                            "0",   //cellSpacing
                                            "100%" //width
                                            );

    rw.startElement("tbody", null);
    rw.startElement("tr", null);
    // Render mode button
    if (isModeChangeVisible(bean))
    {
      String modePostion = getModeButtonPosition(bean, query);
      // A null position also places the mode button in the toolbar. Compact mode never reaches
      // this point with null, because getModeButtonPosition maps null to footer there.
      if (modePostion == null
              || (modePostion != null && modePostion.equals("toolbar")))
      {
        // The skin chooses between a unified button, created as a facet child, and the older
        // command button, drawn by a delegate renderer. Any skin value other than old selects the
        // unified button.
        if(_usesUnifiedButtonInQuery(arc))
        {
          _addButton(context, arc, query, bean, _ButtonType.MODE, 
                   "mode", false);
        }
        else
        {
          _renderCommandButton(context, arc, component, bean, 
                             _propertyKeys.modeCommandButtonRenderer);
        }
        // bNeedSeparator records that a cell has already been written, so the next group starts
        // with a separator cell.
        bNeedSeparator = true;
      }
    }

    UIComponent toolbar = RichRenderUtils.getSingleFacet(component,
                                                   "toolbar",
                                                   null, true);
    if (toolbar != null)
    {
      // Render separator if the mode button was rendered
      if (bNeedSeparator)
        _renderSeparator(context, arc);
      bNeedSeparator = true;

      // Disable the overflow menu while rendering the toolbar
      boolean oldOverflow = RichRenderUtils.setOverflowEnabled(context, false);
      // Overflow is switched off while the toolbar's children render, and the previous setting is
      // restored in finally.
      try
      {
        // state argument container for toolbar rendering
        ToolbarMenuState tbs = new ToolbarMenuState(arc, bean);
        // render the toolbar's flattened children
        if (toolbar != null)
        {
          // The toolbar's flattened children are passed one by one to the toolbar component
          // processor, with the state object carrying the rendering context and the bean.
          UIXComponent.processFlattenedChildren(context,
                                                getToolbarComponentProcessor(),
                                                toolbar, 
                                                tbs);
        }
      }
      finally
      {
        RichRenderUtils.setOverflowEnabled(context, oldOverflow);
      }
    }

    // Render Saved Search List
    if (!saveQueryMode.equals("hidden"))
    {
      if (bNeedSeparator) {
        _renderSeparator(context, arc);
      }

      rw.startElement("td", null);
      rw.writeText("\u00a0", null); // &nbsp;
      rw.endElement("td");

      rw.startElement("td", null);
      //align element according to directionality
      rw.writeAttribute("align", alignment, null);

      // value is the current descriptor; its name becomes the selected option.
      QueryDescriptor value = getValue(bean);

      String label = arc.getTranslatedString("af_query.LABEL_SAVED_SEARCH");
      // The dropdown is cached as a facet, so its options are cleared before they are filled
      // again; otherwise options from an earlier render would be duplicated.
      UIComponent savedSearch = _getSavedSearchChoice(context, component);
      // clear any pre existing children(options)
      savedSearch.getChildren().clear();

      _populateSavedSearchChoice(arc, component,
                                 (RichSelectOneChoice)savedSearch, label,
                                 value, null, false, saveQueryMode);

      RichRenderUtils.markComponentNested(context, arc, clientId);
      encodeChild(context, savedSearch);
      RichRenderUtils.removeComponentNested(context, arc, clientId);
      rw.endElement("td");
    }

    rw.endElement("tr");
    rw.endElement("tbody");

    rw.endElement("table");
    rw.endElement("td");
  }



  /**
   * One disclosure helper serves decode, client property setup, title state classes and toggle
   * icon rendering.
   */
  private final ShowDisclosureRenderer _disclosureRenderer =
    new QueryDisclosureRenderer(RichQuery.TYPE);

  /**
   *
   * Disclosure renderer for query
   */
  private static class QueryDisclosureRenderer extends ShowDisclosureRenderer
  {
    /**
     * Uses query-specific disclosure icon and style keys. Both right-to-left image arguments name
     * the disclosed icon.
     */
    protected QueryDisclosureRenderer(FacesBean.Type type)
    {
      super(type,
            null,
            "af|query::disclosed-icon-style",    // attrValue.showDetail style key
            "af|query::undisclosed-icon-style", // attrValue.hideDetail style key
            "af|query::disclosed-icon",    // attrValue.showDetail image key
            "af|query::undisclosed-icon", // attrValue.hideDetail image key
            "af|query::disclosed-icon:rtl",    // attrValue.showDetail image rtl key
            "af|query::disclosed-icon:rtl");   // attrValue.hideDetail image rtl key
    }
  }

  /**
   * Published by findTypeConstants. The field is volatile, so a holder assigned on one thread is
   * seen fully by other threads that render with this renderer.
   */
  private volatile PropertyKeys _propertyKeys;
  
  /**
   * Identifies which toolbar or footer button is being built; the value selects the bean text, the
   * access key and the translated fallback label.
   */
  private enum _ButtonType 
  {
    MODE, RESET, SAVE, SEARCH
  };

  private final static ADFLogger _LOG = 
    LoggerUtils.createADFLogger(QueryRenderer.class);

  /**
   * Feature provided by query component for criterion.
   */
  private static final String    CRITERION_FEATURES_REQUIRED_DISPLAYED =
      "requiredDisplayed";

  /**
   * Feature provided by query component for criterion.
   */
  private static final String    CRITERION_FEATURES_MATCH_CASE_DISPLAYED =
      "matchCaseDisplayed";


  @Override
  protected String getInstructionTextStyleKey()
  {
    return "af|query::instruction-text";
  }

  @Override
  protected List<String> getTitleStateStyleClasses(
    FacesBean bean)
  {
    // the p_AFDisclosed state style class is only returned while toggled
    return _disclosureRenderer.isToggled(bean) ? _DISCLOSED_STATE_LIST : null;
  }

  // when that component has no change filters yet
  private void _checkAndReestablishChangeFilter(
    UIComponent query,
    FacesBean bean,
    FacesContext context)
  {
    // Attaches the descriptor's change filter to the results component named by resultComponentId.
    // Nothing is done without a result component id, in simple or design mode, or when saving is
    // hidden or read only. The filter is added only when the results component is a
    // UIXComponentBase with no filters yet, so repeated renders never add a second filter.
    if (query != null)
    {
      String resultCompId = ((RichQuery)query).getResultComponentId();
      if (resultCompId == null)
      {
        return;
      }
      String displayMode = getDisplayMode(bean);
      String saveQueryMode = ((RichQuery)query).getSaveQueryMode();
      // The component's own saveQueryMode is used unless it is default; in that case the
      // configured application value is resolved the same way as in _getSaveQueryMode.
      if (saveQueryMode.equals("default"))
      {
        saveQueryMode = _getSaveQueryMode(bean, context);
      }
      if ("simple".equals(displayMode) || "design".equals(displayMode) ||
          "hidden".equals(saveQueryMode) || "readOnly".equals(saveQueryMode))
      {
        return;
      }
      ComponentChangeFilter qdChangeFilter = getValue(bean).getComponentChangeFilter(query);
      if (qdChangeFilter != null)
      {
        UIComponent resultsComp = ComponentUtils.findRelativeComponent(query, resultCompId);
        if (resultsComp instanceof UIXComponentBase)
        {
          ComponentChangeFilter[] changeFilters =
            ((UIXComponentBase)resultsComp).getComponentChangeFilters();
          if (changeFilters == null || changeFilters.length == 0)
          {
            ((UIXComponentBase)resultsComp).addComponentChangeFilter(qdChangeFilter);
          }
        }
      }
    }
  }

  // are present during decode
  private void _createComponentTreeDuringDecode(
    FacesContext context,
    UIComponent component)
  {
    // Rebuilds the criteria components during decode, matching what encoding builds. In advanced
    // mode the footer facet is created, or rebuilt when the stored one is the default footer. A
    // transient crta layout is added when missing. Each attribute criterion gets its label and
    // message panel created, or reattached to the children it already has. List of values criteria
    // keep their non-transient panel and only get an operator added back. Both saved search popups
    // are fetched last so that their facets exist.
    RichQuery query = (RichQuery)component;
    QueryDescriptor descriptor = query.getValue();
    if (descriptor == null)
    {
      if (!_isDesignTime())
      {
        _LOG.warning("NULL_QUERYDESCRIPTOR_FOUND");
      }
      return;
    }
    QueryDescriptor.QueryMode mode =
      (QueryDescriptor.QueryMode)descriptor.getUIHints().get("mode");
    boolean rendered = mode != null && mode == QueryDescriptor.QueryMode.ADVANCED;
    if (rendered)
    {
      try
      {
        UIComponent footer = query.getFacet("footer");
        boolean defaultFooter = false;
        if (footer != null)
        {
          // A footer flagged with _afrDefFooter is removed and rebuilt; any other footer facet is
          // kept as it is. Decode continues past an IOException thrown while the footer is
          // created.
          Object defFooter = query.getAttributes().get("_afrDefFooter");
          if (defFooter != null && Boolean.valueOf(defFooter.toString()))
          {
            defaultFooter = true;
            query.getFacets().remove(footer);
            footer = _createFooterFacet(context, null, query);
          }
        }
        else
        {
          defaultFooter = true;
          footer = _createFooterFacet(context, null, query);
        }
      }
      catch (IOException e)
      {
      }
    }
    // criterionFeatures may be a whitespace-separated string or a set; either form is turned into
    // a set here.
    Set<String> criterionFeatures =
      _getCriterionFeatureSet(query.getAttributes().get("criterionFeatures"));
    boolean requiredDisplayed =
      criterionFeatures != null && criterionFeatures.contains("requiredDisplayed");
    boolean matchCaseDisplayed =
      criterionFeatures != null && criterionFeatures.contains("matchCaseDisplayed");
    List<Criterion> criterionList =
      query.getValue().getConjunctionCriterion().getCriterionList();
    RichPanelGroupLayout panelGroupLayout =
      (RichPanelGroupLayout)RichRenderUtils.findChild(component, "crta");
    if (panelGroupLayout == null)
    {
      panelGroupLayout = new RichPanelGroupLayout();
      panelGroupLayout.setId("crta");
      // The layout is transient, so it is not saved with the view state and has to be rebuilt in
      // each request.
      panelGroupLayout.setTransient(true);
      query.getChildren().add(panelGroupLayout);
    }
    // index counts attribute criteria only, and it becomes the suffix in crtn0, crtn1 and so on.
    int index = 0;
    for (Criterion criterion : criterionList)
    {
      if (criterion instanceof AttributeCriterion)
      {
        String sIndex = Integer.toString(index);
        AttributeDescriptor.ComponentType compType =
          QueryUtils.getCriterionValueComponentType((AttributeCriterion)criterion);
        // List of values criteria are handled apart because createPanelLabelAndMessage does not
        // make their panel transient, so it is still in the tree.
        if (compType != AttributeDescriptor.ComponentType.inputListOfValues &&
            compType != AttributeDescriptor.ComponentType.inputComboboxListOfValues)
        {
          CriterionInfo criterionInfo =
            new CriterionInfo(query, (AttributeCriterion)criterion, sIndex,
                              requiredDisplayed, matchCaseDisplayed, false, false);
          // When a panel with this suffix already exists, its children are found again by id
          // instead of being recreated.
          if (panelGroupLayout != null && !_containsCriterion(panelGroupLayout, sIndex))
          {
            criterionInfo.createPanelLabelAndMessage(panelGroupLayout);
          }
          else
          {
            criterionInfo.initCriterionComponents(
              (RichPanelLabelAndMessage)_getCriterion(panelGroupLayout, sIndex));
          }
        }
        else
        {
          _handleOperatorChangeFailover(context, query, panelGroupLayout, index,
                                        (AttributeCriterion)criterion);
        }
        index++;
      }
    }
    // The returned popups are not used here; the calls create and register the P_CSS and P_PSS
    // facets when they are absent.
    _getPopup(query, false);
    _getPopup(query, true);
  }

  // Adds the operator component back to a list of values criterion that lacks it
  private void _handleOperatorChangeFailover(
    FacesContext context,
    RichQuery richQuery,
    RichPanelGroupLayout panelGroupLayout,
    int index,
    AttributeCriterion criterion)
  {
    // Only a label and message panel that has no operator choice gets a new operator. A missing
    // panel is left alone.
    UIComponent criterionComp = _getCriterion(panelGroupLayout, Integer.toString(index));
    if (criterionComp instanceof RichPanelLabelAndMessage &&
        !_isOperatorComponentPresent(criterionComp))
    {
      UIComponent operator =
        QueryUtils.createCriterionOperator(context, richQuery, criterion,
                                           Integer.toString(index));
      criterionComp.getChildren().add(operator);
    }
  }

  /**
   * An operator is recognised as a select one choice whose id contains oper, the prefix that
   * initCriterionComponents searches for.
   */
  private boolean _isOperatorComponentPresent(
    UIComponent criterionComp)
  {
    List<UIComponent> children = criterionComp.getChildren();
    for (UIComponent child : children)
    {
      if (child instanceof RichSelectOneChoice && child.getId() != null &&
          child.getId().contains("oper"))
      {
        return true;
      }
    }
    return false;
  }

  private boolean _containsCriterion(
    RichPanelGroupLayout parent,
    String childIndexInList)
  {
    return _getCriterion(parent, childIndexInList) != null;
  }

  private UIComponent _getCriterion(
    RichPanelGroupLayout parent,
    String childIndexInList)
  {
    // Panels are matched by exact id, so crtn1 never matches crtn10.
    String panelSubId = "crtn" + childIndexInList;
    List<UIComponent> children = parent.getChildren();
    for (UIComponent child : children)
    {
      if (panelSubId.equals(child.getId()))
      {
        return child;
      }
    }
    return null;
  }

  /**
   * Design time is judged from the request agent, because the decode path has no rendering context
   * to ask.
   */
  private static boolean _isDesignTime()
  {
    return RichRenderUtils.isDesignTime(RequestContext.getCurrentInstance().getAgent());
  }

  private void _renderSeparator(
    FacesContext context,
    RenderingContext arc)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("td", null);
    // The separator is a styled cell holding only a non-breaking space; its look comes from the
    // separator icon style.
    renderStyleClass(context, arc, "af|query::separator-icon-style");
    rw.writeText("\u00a0", null);
    rw.endElement("td");
  }

  /**
   * Simple and design modes have no header row, so their header height is 0px; the other modes use
   * the skin value.
   */
  @Override
  protected String getHeaderHeight(
    RenderingContext rc,
    FacesBean bean)
  {
    String displayMode = getDisplayMode(bean);
    if (!"simple".equals(displayMode) && !"design".equals(displayMode))
    {
      return getHeaderHeight(rc);
    }
    else
    {
      return "0px";
    }
  }

  @Override
  protected String getHeaderHeight(
    RenderingContext rc)
  {
    // The skin property falls back to 24px when it is unset.
    Object headerHeightObject = rc.getSkin().getProperty("af|query-tr-header-height");
    String headerHeight;
    if (headerHeightObject == null)
      headerHeight = "24px";
    else
      headerHeight = toString(headerHeightObject);
    return headerHeight;
  }

  /**
   * Without a rendering context the older command buttons are assumed.
   */
  private boolean _usesUnifiedButtonInQuery(
    RenderingContext rc)
  {
    if (rc == null)
    {
      return false;
    }
    return !"old".equals(rc.getSkin().getProperty("af|query-tr-button-type"));
  }

  /**
   * Reads the dialog button type from the skin and caches the answer on the query attributes.
   * Calls made without a rendering context then return the answer cached by the last call that had
   * one. With no cached answer, the older buttons are assumed.
   */
  private boolean _usesUnifiedButtonInDialog(
    UIComponent query,
    RenderingContext rc)
  {
    if(rc == null)
    {
      Map<String, Object> attributes = query.getAttributes();
      if(attributes != null && attributes.containsKey("_afrUnifiedButtonInDialog"))
      {
        return (Boolean) query.getAttributes().get("_afrUnifiedButtonInDialog");
      }
      else
      {
        return false;
      }
    }
      boolean usesUnifiedButton = !"old".equals(rc.getSkin().getProperty("af|dialog-tr-button-type"));
      query.getAttributes().put("_afrUnifiedButtonInDialog",usesUnifiedButton);
      return usesUnifiedButton;
  }

  /**
   * Renders the body of the query: the criteria panel through CriteriaRenderer, then the footer
   * with its buttons except in simple and design modes. A relatively positioned wrapper div is
   * written only when the query is not being stretched. The criteria layout is created and added
   * as a child on first use.
   */
  @Override
  protected void renderChildrenAfterHelpAndInfo(
    FacesContext context,
    RenderingContext arc,
    ResponseWriter rw,
    UIComponent component,
    int level,
    boolean supportBeingStretched)
    throws
      IOException
  {
    
    RichQuery query = (RichQuery)component;
    FacesBean bean = query.getFacesBean();
    QueryModel model = getModel(bean);
    QueryDescriptor descriptor = getValue(bean);
    String clientId = getClientId(context, component);

    if (model == null)
    {
      if (!arc.isDesignTime())
      {
        _LOG.warning("NULL_QUERYMODEL_FOUND");
      }
      return;
    }

    if (descriptor == null)
    {
      if (!arc.isDesignTime())
      {
        _LOG.warning("NULL_QUERYDESCRIPTOR_FOUND");
      }
      return;
    }
    if (!supportBeingStretched)
    {
      // the wrapping div is only needed when not being stretched
      rw.startElement("div", null);
      {      
        rw.writeAttribute("style","position:relative;",null);
      }
    }
    String displayMode = getDisplayMode(bean);

    // Create the criteria panelGroupLayout

    // Check if criteria layout exists
    UIComponent criteriaComp = RichRenderUtils.findChild(component, "crta");
    RichPanelGroupLayout criteriaGrpLayout = null;
    if (criteriaComp != null)
    {
      criteriaGrpLayout = (RichPanelGroupLayout)criteriaComp;
    }
    else
    {
      //The criteria panelGroupLayout used to render all the input 
      //criteria input components
      criteriaGrpLayout = new RichPanelGroupLayout();
      criteriaGrpLayout.setId("crta");
      component.getChildren().add(criteriaGrpLayout);

    }
    if(criteriaGrpLayout != null)
    {
      // Mark this component as nested
      RichRenderUtils.markComponentNested(context, arc, clientId);
  
      // delegateRenderer draws the criteria layout with CriteriaRenderer and passes this query's
      // bean, so the layout's own renderer is not used.
      delegateRenderer(context, arc, criteriaGrpLayout,
                       bean,
                       _propertyKeys.criteriaPanelGroupRenderer);
  
  
      // Remove the stored markers
      RichRenderUtils.removeComponentNested(context, arc, clientId);
    }

    
    //Now render the footer
    if (!"simple".equals(displayMode) && !"design".equals(displayMode))
    {
      //do not render footer in simple or design mode
      _renderFooter(context, arc, query, query.getFacesBean());
    }
    
    if(!supportBeingStretched)
      rw.endElement("div");
  }

  /**
   * A collapsed query renders no content at all. When the required marker is not shown per
   * criterion, the info facet with the required and indexed instructions is created on first use,
   * or refreshed when it is the internal text component, before the content row is written.
   */
  @Override
  protected void renderContentRow(
    FacesContext context,
    RenderingContext rc,
    UIComponent component,
    ClientComponent client,
    FacesBean bean,
    int level,
    String headerHeightCssLength,
    String extraContentInlineStyle) throws IOException
  {
    boolean disclosed = isDisclosed(bean);
    if (!disclosed)
    {
      return;
    }
    RichQuery query = (RichQuery)component;
    Set<String> criterionFeatures = getCriterionFeatures(bean);
    if (criterionFeatures == null || !criterionFeatures.contains("requiredDisplayed"))
    {
      UIComponent infoComp = query.getFacet("info");
      if (infoComp == null)
        _createInfoFacet(query, rc);
      else if (infoComp instanceof RichInfoGroupText)
        QueryBehavior.refreshInfoFacet(query, infoComp);
    }
    super.renderContentRow(context, rc, component,
                           client, bean,
                           level,
                           headerHeightCssLength, extraContentInlineStyle);
  }

  // Renders hidden text listing the labels of indexed and required criteria
  private void _renderAdditionalContent(
    FacesContext context,
    RenderingContext rc,
    UIComponent component,
    FacesBean bean)
    throws IOException
  {
    // Writes a hidden div that lists the labels of required criteria and then those of indexed
    // criteria, after their translated prefixes; the root element names it in aria-labelledby.
    // Nothing is written when no criterion is required or indexed. A descriptor or conjunction
    // that is missing also writes nothing.
    RichQuery richQuery = (RichQuery)component;
    if (richQuery.getValue() == null)
    {
      return;
    }
    if (richQuery.getValue().getConjunctionCriterion() == null)
    {
      return;
    }
    List<Criterion> criterionList =
      richQuery.getValue().getConjunctionCriterion().getCriterionList();
    if (criterionList != null && !criterionList.isEmpty())
    {
      ResponseWriter rw = context.getResponseWriter();
      StringBuilder indexLabString = new StringBuilder();
      StringBuilder requiredLabString = new StringBuilder();
      indexLabString.append(rc.getTranslatedString("af_query.LABEL_INDEXED_INFO_HIDDEN_TEXT"));
      requiredLabString.append(rc.getTranslatedString("af_query.LABEL_REQUIRED_INFO_HIDDEN_TEXT"));
      boolean isIndexed = false;
      boolean isRequired = false;
      for (Criterion criterion : criterionList)
      {
        if (criterion instanceof AttributeCriterion)
        {
          AttributeCriterion attribCriterion = (AttributeCriterion)criterion;
          if (attribCriterion.getAttribute().isIndexed())
          {
            isIndexed = true;
            indexLabString.append(attribCriterion.getAttribute().getLabel());
            indexLabString.append(", ");
          }
          if (attribCriterion.getAttribute().isRequired())
          {
            isRequired = true;
            requiredLabString.append(attribCriterion.getAttribute().getLabel());
            requiredLabString.append(", ");
          }
        }
      }
      if (isIndexed || isRequired)
      {
        rw.startElement("div", null);
        rw.writeAttribute("id",
                          RichRenderer.createClientSubId(richQuery.getClientId(context), "indReqLab"),
                          null);
        renderStyleClass(context, rc, "p_OraHiddenLabel");
        if (isRequired)
        {
          // drop the trailing comma
          requiredLabString.deleteCharAt(requiredLabString.length() - 2);
          rw.writeText(requiredLabString.toString(), null);
        }
        if (isIndexed)
        {
          indexLabString.deleteCharAt(indexLabString.length() - 2);
          rw.writeText(indexLabString.toString(), null);
        }
        rw.endElement("div");
      }
    }
  }

  private List<QueryDescriptor> _getUserQueries(
    QueryModel model)
  {
    return model.getUserQueries();
  }

  /**
   * Resolves the save query mode. The bean property is used, with default when it is unset. A
   * default value is replaced by the application setting read from the configured service
   * property, which may be an EL expression. The literal or evaluated configured value must be
   * default, readOnly or hidden; anything else throws IllegalArgumentException with a translated
   * message. A value set on the bean itself is returned without this check.
   */
  private String _getSaveQueryMode(
    FacesBean bean,
    FacesContext context)
  {
    String saveQueryMode =
      ComponentUtils.resolveString(bean.getProperty(_propertyKeys.saveQueryModeKey));
    if (saveQueryMode == null)
    {
      saveQueryMode = "default";
    }
    if (saveQueryMode.equals("default"))
    {
      // fall back to the configured value, which may be an EL expression
      saveQueryMode =
        QueryUtils.getConfiguredServicePropertyValue(context,
                                                     "oracle.adf.faces.component.query.saveQueryMode",
                                                     Boolean.FALSE, "default");
      if (null != saveQueryMode)
      {
        ExpressionFactory expressionFactory =
          context.getApplication().getExpressionFactory();
        ELContext elContext = context.getELContext();
        ValueExpression expression =
          expressionFactory.createValueExpression(elContext, saveQueryMode, Object.class);
        // Literal text is used as it is; only an EL expression is evaluated, and its result is
        // cast to String.
        if (!expression.isLiteralText())
        {
          saveQueryMode = (String)expression.getValue(elContext);
          if (null != saveQueryMode && !saveQueryMode.equals("default") &&
              !saveQueryMode.equals("readOnly") && !saveQueryMode.equals("hidden"))
          {
            RenderingContext arc = RenderingContext.getCurrentInstance();
            String translatedMsg = arc.getTranslatedString("af_query.INVALID_SAVE_QUERY_MODE");
            String exceptionMsg =
              XhtmlUtils.getFormattedString(translatedMsg, new String[] { saveQueryMode });
            throw new IllegalArgumentException(exceptionMsg);
          }
        }
        else if (null != saveQueryMode && !saveQueryMode.equals("default") &&
                 !saveQueryMode.equals("readOnly") && !saveQueryMode.equals("hidden"))
        {
          RenderingContext arc = RenderingContext.getCurrentInstance();
          String translatedMsg = arc.getTranslatedString("af_query.INVALID_SAVE_QUERY_MODE");
          String exceptionMsg =
            XhtmlUtils.getFormattedString(translatedMsg, new String[] { saveQueryMode });
          throw new IllegalArgumentException(exceptionMsg);
        }
      }
    }
    return saveQueryMode;
  }

  /**
   * An unset display mode means default. Callers compare the result with simple, design, compact
   * and default.
   */
  protected String getDisplayMode(FacesBean bean)
  {
    String displayMode = ComponentUtils.resolveString(bean.getProperty(_propertyKeys.displayModeKey));
    if (displayMode == null)
    {
      return "default";
    }
    return displayMode;
  }

  private List<QueryDescriptor> _getSystemQueries(
    QueryModel model)
  {
    return model.getSystemQueries();
  }

  protected Object getLabelWidth(FacesBean bean)
  {
   return bean.getProperty(_propertyKeys.labelWidthKey);
  }

  /**
   * Falls back to the property key's declared default when the bean holds no value.
   */
  protected String getLabelAlignment(FacesBean bean)
  {
    String labelAlignment = (String)bean.getProperty(_propertyKeys.labelAlignmentKey);
    if(labelAlignment == null)
      labelAlignment = (String)_propertyKeys.labelAlignmentKey.getDefault();
    return labelAlignment;
  }

  protected Object getFieldWidth(FacesBean bean)
  {
   return bean.getProperty(_propertyKeys.fieldWidthKey);
  }

  protected Object getRows(FacesBean bean)
  {
   return bean.getProperty(_propertyKeys.rowsKey);
  }

  protected Object getMaxColumns(FacesBean bean)
  {
   return bean.getProperty(_propertyKeys.maxColumnsKey);
  }

  protected QueryModel getModel(FacesBean bean)
  {
    return (QueryModel)bean.getProperty(_propertyKeys.modelKey);

  }

  protected QueryDescriptor getValue(FacesBean bean)
  {
    return (QueryDescriptor)bean.getProperty(_propertyKeys.valueKey);

  }

  protected String getResultComponentId(FacesBean bean)
  {
    return ComponentUtils.resolveString(bean.getProperty(_propertyKeys.resultComponentIdKey));
  }

  /**
   * Resolves where the mode button goes and, as a side effect, stores the result on the component.
   * Compact mode turns a null position into footer. In the other modes null is returned, and
   * renderTools treats it as toolbar.
   */
  protected String getModeButtonPosition(FacesBean bean, RichQuery query)
  {
    String modeButtonPos = ComponentUtils.resolveString(bean.getProperty(_propertyKeys.modeButtonPositionKey));
    if(modeButtonPos == null && ("compact".equals(getDisplayMode(bean))))
    {
      modeButtonPos = "footer";
    }
    query.setModeButtonPosition(modeButtonPos);
    return modeButtonPos;
  }

  /**
   * The mode button is visible unless the property resolves to false.
   */
  protected boolean isModeChangeVisible(FacesBean bean)
  {
    return ComponentUtils.resolveBoolean(bean.getProperty(_propertyKeys.modeChangeVisibleKey), true);
  }

  /**
   * Simple and design modes are always disclosed. Otherwise the disclosed property decides, with
   * false as its default; the separate compact check returns the same false when nothing is set.
   */
  protected boolean isDisclosed(FacesBean bean)
  {
    String displayMode = getDisplayMode(bean);
    if("simple".equals(displayMode) || "design".equals(displayMode))
      return true;
    else
    {
      Object o = bean.getProperty(_propertyKeys.disclosedKey);
      if(o == null && "compact".equals(displayMode))
      {
       return false;
      }
      return ComponentUtils.resolveBoolean(bean.getProperty(_propertyKeys.disclosedKey), false);
    }
      
  }

  protected String getHeaderText(FacesBean bean)
  {
    return ComponentUtils.resolveString(bean.getProperty(_propertyKeys.headerTextKey));
  }

  @Override
  protected String getIconUri(ClientComponent client, FacesBean bean)
    throws
      IOException
  {
    return null;
  }

  @Override
  protected Number getSize(FacesBean bean)
  {
    return -1;
  }

  @Override
  protected String getMessageType(FacesBean bean)
  {
    return "none";
  }

  /**
   * Writes the disclosure toggle in its own cell, before the inherited icon cell. The ARIA values
   * for the toggle travel through the rendering context properties and are removed right after, so
   * later icons do not pick them up. The toggle controls the content sub-id.
   */
  @Override
  protected void renderIconCell(FacesContext context,
                                RenderingContext arc, ResponseWriter rw,
                                UIComponent component, ClientComponent clientComp,
                                FacesBean bean, String messageType)
    throws IOException
  {
    boolean disclosed = isDisclosed(bean);

    rw.startElement("td", null);

    renderHeaderStyleClass(context, arc, bean, 
                           "disclosure-icon-container");

    String text = getText(arc, bean, messageType);

    // ARIA properties picked up while rendering the toggle icon
    Map<Object, Object> rcProps = arc.getProperties();

    rcProps.put("ariarole", "button");
    rcProps.put("ariaexpanded", disclosed);
    rcProps.put("arialabel", text);
    rcProps.put("ariacontrols", createSubId(getClientId(context, component), "content"));

    _disclosureRenderer.renderToggleIcon(context, arc, component, (text == null) ? "" : text, disclosed, "af|query::disclosure-link");

    rcProps.remove("ariarole");
    rcProps.remove("ariaexpanded");
    rcProps.remove("arialabel");
    rcProps.remove("ariacontrols");

    rw.endElement("td");

    super.renderIconCell(context, arc, rw, component, clientComp, bean, messageType);

  }

  /**
   * Only default display mode shows the header text. Other modes return null, and renderIconCell
   * then gives the toggle an empty label.
   */
  @Override
  protected String getText(RenderingContext arc, FacesBean bean, String messageType)
  {
    if("default".equals(getDisplayMode(bean)))
    {
      return getHeaderText(bean);

    }
    else
      return null;
  }

  /**
   * The query does not stretch its children, whatever its own stretching.
   */
  @Override
  protected boolean needsToSupportStretchingOfChildren(
    boolean supportBeingStretched)
  {
    return false;
  }

  private static final List<String> _DISCLOSED_STATE_LIST =
    Collections.singletonList("p_AFDisclosed");

  /**
   * _shown is the popup attribute name under which _getPopup copies the remembered visibility of
   * the personalize popup.
   */
  private static final PropertyKey _POPUP_SHOWN_KEY = PropertyKey.createPropertyKey("_shown");

  /**
   * Attribute flag set when the saved search in use is deleted. The next personalize UPDATE or
   * CANCEL then refreshes the whole query and resets the flag to false.
   */
  private static String _REFRESH_QUERY_PANEL = "_afrRefreshPanel";

  /**
   * Override method in PanelHeaderRenderer
   */
  @Override 
  protected String getHelpType(FacesBean bean)
  {
    return "inline";
  }

  /**
   * The normalized criterionFeatures of the bean, or null when it is unset.
   */
  protected Set<String> getCriterionFeatures(FacesBean bean) 
  {
    return _getCriterionFeatureSet(bean.getProperty(
                                    _propertyKeys.criterionFeaturesKey));
  }

  /**
   * Accepts both forms of criterionFeatures. A string is split on whitespace into a new set, so
   * requiredDisplayed matchCaseDisplayed gives two entries. A Set is returned as it is. Anything
   * else, null included, gives null.
   */
  private static Set<String> _getCriterionFeatureSet(
                            Object features)
  {
    if (features instanceof String)
    {
      Set<String> h = new HashSet<String>();
      // Split the feature string on whitespace
      Scanner s = new Scanner((String)features);
      while (s.hasNext())
        h.add(s.next());
      return h;
    }
    else if (features instanceof Set)
      return (Set<String>)features;
    
    return null;
  }

  /**
   * Returns the resolved value as a string, falling back to the key's default. The saved search
   * dialogs hide the auto-execute checkbox when the value is allSavedSearches.
   */
  protected String getRunQueryAutomatically(FacesBean bean)
  {
    Object runQueryAutomatically = bean.getProperty(_propertyKeys.runQueryAutomaticallyKey);
    if (runQueryAutomatically == null)
      runQueryAutomatically = _propertyKeys.runQueryAutomaticallyKey.getDefault();
    return toString(runQueryAutomatically);
  }

  /**
   * Returns the reorder popup from the P_RE facet, building it once with a modal, non-resizable
   * dialog of content width 300. The popup delivers its content lazily and without caching.
   */
  private RichPopup _getReorderPopup(RichQuery query)
  {
    RichPopup popup = (RichPopup)query.getFacet("P_RE");
    if (popup == null)
    {
      popup = new RichQueryReorderPopup();
      popup.setId("REPop");
      popup.setContentDelivery("lazyUncached");

      RichQueryReorderDialog dialog = new RichQueryReorderDialog();

      // The unified button flag is stored on the dialog so that RichQueryReorderDialog.getClientId
      // can choose between the standard client id and a sub-id of the query.
      dialog.getAttributes().put(
                             "DIALOG_UNIFIED_BUTTON", 
                             _usesUnifiedButtonInDialog(query, RenderingContext.
                                                getCurrentInstance()));
      dialog.setId("REDlg");
      dialog.setModal(true);
      dialog.setResize("off");
      dialog.setStretchChildren("none");
      dialog.setContentWidth(300);

      popup.getChildren().add(dialog);

      query.getFacets().put("P_RE", popup);

    }

    return popup;
  }

  /**
   * Removes the reorder fragments popup component from the component.
   * @param query RichQuery component.
   */
  private void _removeReorderPopup(RichQuery query)
  {
    // Actually remove the popup. It will get created again on REORDER_OPEN.
    query.getFacets().remove("P_RE");

    // The facet, the pageFlowScope tree model and the visibility flag are removed together, so the
    // next REORDER_OPEN builds the tree from the criteria's current order.
    FacesContext facesContext = FacesContext.getCurrentInstance();
    String queryClientId = query.getClientId(facesContext);

    // Remove the tree model kept in pageFlowScope for this query.
    _removeTreeModelFromPageFlowScope(queryClientId);

    // Remove the attribute that is used to determine the
    // visibility of the popup.
    query.getAttributes().remove("_afrREVisibleStatus");
  }

  // it returns the RichPopup for personalize saved searches.
  private RichPopup _getPopup(RichQuery component, boolean isPersonalize)
  {
    // Returns the personalize popup (facet P_PSS) or the create popup (facet P_CSS), building it
    // on first use. When the personalize popup is rebuilt, the visibility decoded from
    // _afrPSSVisibleStatus is copied onto it under _shown.
    String facetName = isPersonalize? "P_PSS" : "P_CSS";
    RichPopup popup = (RichPopup)component.getFacet(facetName);

    if (popup == null)
    {
      String popupSubId = isPersonalize ? "PSSPop" : "SSPop";
      String dialogSubId = isPersonalize ? "PSSD" : "SSD";
      popup = _createPopup(component, popupSubId, dialogSubId, isPersonalize);

      // look for whether the popup was shown last time
      if (isPersonalize)
      {
        Object isShown = component.getAttributes().get("_afrPSSVisibleStatus"); 
        if (isShown != null)
        {
          popup.getAttributes().put(_POPUP_SHOWN_KEY.getName(), isShown);
          
        }
      }
        
      component.getFacets().put(facetName, popup);

    }
    
    return popup;
  }

  /**
   * Fills the given dropdown again with the current saved search lists, selects the current
   * descriptor, and returns the same component for encoding.
   */
  private UIComponent _renderDomForSavedSearchList(FacesContext context, RichQuery query, UIComponent savedSearchChoice)
  {
    RenderingContext arc = RenderingContext.getCurrentInstance();
    String label = arc.getTranslatedString("af_query.LABEL_SAVED_SEARCH");
    QueryDescriptor value = getValue(query.getFacesBean());
    String saveQueryMode = _getSaveQueryMode(query.getFacesBean(), context);
    
    savedSearchChoice.getChildren().clear();        
    _populateSavedSearchChoice(arc, query, (RichSelectOneChoice)savedSearchChoice, label, value, null, false , saveQueryMode);

    return savedSearchChoice;
  }

  /**
   * Returns one of three warning popups kept in facets. isDelete selects the delete warning
   * (P_DW); otherwise isWarning selects the override warning (P_OSW) or the override error
   * (P_OSE). Each popup is built once and then reused.
   */
  private RichPopup _getWarningPopups(FacesContext context, RenderingContext arc, RichQuery component, boolean isDelete, boolean isWarning)
  {
    String facetName = isDelete ? "P_DW" : isWarning ? "P_OSW" : "P_OSE";
    RichPopup popup = (RichPopup)component.getFacet(facetName);
    
    if (popup == null)
    {
      popup = _createWarningPopups(context, arc, component, isDelete, isWarning);
      component.getFacets().put(facetName, popup);
    }
      
    return popup;
  }

  /**
   * Wraps the descriptors in a read-only list view that builds each select item when it is read,
   * so the view follows later changes to the model's list. With useShowInList, a descriptor whose
   * showInList hint does not parse as true yields a null entry instead of being removed, and size
   * still counts it. For example, three descriptors with the middle one hidden read as name, null,
   * name.
   */
  private List<SelectItem> _createSelectItems(final List<QueryDescriptor> queryDescriptors, 
                                              final boolean useShowInList)
  {
    return new AbstractList<SelectItem>()
      {
        @Override
        public SelectItem get(int i)
        {
          QueryDescriptor descriptor = queryDescriptors.get(i);
          String name = descriptor.getName();
          
          SelectItem item = null;          
          if (useShowInList)
          {
            // Only add items where showInList attribute is true
            Object showInList = descriptor.getUIHints().get("showInList");
            boolean inlist = true;
            inlist = Boolean.parseBoolean(CoreRenderer.toString(showInList));

            if (inlist)
            {
              item = new SelectItem();
              item.setLabel(name);
              item.setValue(name);
            }
          }
          else
          {
            item = new SelectItem();
            item.setLabel(name);
            item.setValue(name);
          }
          
          return item;
        }

        @Override
        public int size()
        {
          return queryDescriptors.size();
        }
      };
    
  }

  /**
   * Builds a transient, client-side select one choice whose client id is always the query client
   * id plus subId, wherever it sits in the tree. Values pass through without conversion.
   */
  private UIComponent _createSavedSearchChoice(FacesContext context, UIComponent component, String subId, boolean isPersonalizeMode)
  {
    final String clientId = component.getClientId(context);
    
    RichSelectOneChoice richSelectOneChoice = new RichSelectOneChoice()
      {
        @Override 
        public final String getClientId(FacesContext context)
        {
          return QueryRenderer.this.createSubId(clientId, subId);
        }
      };

    richSelectOneChoice.setId(subId);
    richSelectOneChoice.setTransient(true);
    richSelectOneChoice.setValuePassThru(true);
    richSelectOneChoice.setClientComponent(true);
    richSelectOneChoice.setStyleClass("AFNoWrapMarker");
	/*The Ids for save search and customize search are same
	because after pressing the cancel button in PersonalizeSavedSearch dialog
	in seeded searches or customSearches the same partial target id
	is used in arrpar*/
	/*Hence partial target id should be added*/
    if(!isPersonalizeMode)
    {
		ClientEvent cancelEvent = _getQueryInternalEvent(context, component, "CANCEL");
		ClientEvent okPSSEvent = _getQueryOperationEvent(context, component, 
				   QueryOperationEvent.Operation.UPDATE);
		if(cancelEvent != null || okPSSEvent != null)
		{
			AdfFacesContext afContext = AdfFacesContext.getCurrentInstance();
			afContext.addPartialTarget(richSelectOneChoice);
		}
    }
    
    return richSelectOneChoice;
  }

  /**
   * The header dropdown is cached in the SSDrpDwn facet and created once with the sub-id saveSrch,
   * which is the target that partialEncodeVisit matches.
   */
  private UIComponent _getSavedSearchChoice(FacesContext context, UIComponent component)
  {
    UIComponent savedSearchDropDown = component.getFacet("SSDrpDwn");
    
    if (savedSearchDropDown != null)
      return savedSearchDropDown;

    savedSearchDropDown = _createSavedSearchChoice(context, component, "saveSrch", false);
    component.getFacets().put("SSDrpDwn", savedSearchDropDown);
    return savedSearchDropDown;

  }

  /**
   * Turns a queryOperation client event into a QueryOperationEvent queued on the query, plus the
   * partial targets that must re-render. The operation name must match a
   * QueryOperationEvent.Operation constant, or valueOf throws. UPDATE, OVERRIDE, DELETE, DUPLICATE
   * and SELECT recreate the named saved search from the model; the others use the current
   * descriptor. Hint values from the client map pass through _extractUIHints.
   */
  private void _decodeQueryOperation(FacesContext context,UIComponent component,Object operation,Object params)
  {
    RichQuery query = (RichQuery)component;
  
    QueryOperationEvent.Operation queryOperation = 
                                   QueryOperationEvent.Operation.valueOf(toString(operation));
    
    switch (queryOperation)
    {
      case RESET: 
      {
        // Reset switches off further validation for this request, then re-renders both the query
        // and its results component.
        AdfFacesContext.getCurrentInstance().setFurtherValidationNeeded(false);
        QueryDescriptor valueQD = getValue(query.getFacesBean());
        query.queueEvent(new QueryOperationEvent(query, queryOperation, valueQD));
        _pprQuery(query);
        QueryUtils.pprResultsComponent(query, false);
        
        // Each case ends with break, so exactly one operation is applied per event.
        break;         
      }
      case UPDATE:
      {
        Map<String, Object> paramList = (Map<String,Object>)params;       
        String selectedSearch  = (String)paramList.get("selectedSearch");
        Map<String, Object> validUpdatedHints = _extractUIHints(paramList);

        // Fire UPDATE for an editable QueryDescriptor. For a read-only one,
        // re-create the stored QD and compare its hints with the updated ones.
        QueryModel model = getModel(query.getFacesBean());
        // No event is queued when the model returns no descriptor for the name.
        QueryDescriptor descriptor = model.create(selectedSearch, null);
        // The descriptor may be null for the selected search
        if (descriptor != null && !_isQDReadOnly(descriptor))
          query.queueEvent(new QueryOperationEvent(query, queryOperation, descriptor, validUpdatedHints));
        else if (descriptor != null && _isQDReadOnly(descriptor))
        {
          // An immutable search accepts only changes to its default or showInList hints. The event
          // is queued when either hint is present on both sides and the values differ. For
          // example, a stored default of false with an updated default of true queues it; a
          // missing updated hint never counts as a change.
          Object isCurrDescDefault = descriptor.getUIHints().get("default");
          Object isDefault = validUpdatedHints.get("default");

          // Check if the default has changed
          boolean isDefaultChanged = (isDefault != null && isCurrDescDefault != null) &&
                                     !(isDefault.equals(isCurrDescDefault));

          // Check if the showInList has changed
          Object showInList = validUpdatedHints.get("showInList");
          Object currentShowInList = descriptor.getUIHints().get("showInList");
          boolean isShowInListChanged = (showInList != null && currentShowInList != null) &&
                                        !(showInList.equals(currentShowInList));

          if (isDefaultChanged || isShowInListChanged)
            query.queueEvent(new QueryOperationEvent(query, queryOperation, descriptor, validUpdatedHints));
        }

        // The personalize popup is re-rendered in every case, even when no event was queued.
        _pprQueryPopup(component, true);

        // partial refresh the saved search dropdown since it might have an updated name
        UIComponent savedSearch = _getSavedSearchChoice(context, component);
        RequestContext.getCurrentInstance().addPartialTarget(savedSearch);

        // ppr query panel if the current descriptor was updated
        Map<String, Object> attributes = query.getAttributes();
        // The identity comparison with Boolean.TRUE works because the flag is stored by autoboxing
        // true, which yields the cached Boolean.TRUE.
        if (Boolean.TRUE == attributes.get(_REFRESH_QUERY_PANEL))
        {
          _pprQuery(query);
          attributes.put(_REFRESH_QUERY_PANEL, false);
        }
        break;
      }
      case OVERRIDE:
      {
        Map<String, Object> paramList = (Map<String,Object>)params;       
        String selectedSearch  = (String)paramList.get("selectedSearch");
        String name  = (String)paramList.get("name");
        Map<String, Object> updatedHints = _extractUIHints(paramList);

        // Queue the QueryOperation Event on the existing QueryDescriptor
        // if the name is the same as the selected search
        if (name.equals(selectedSearch))
        {
          // Saving under the selected search's own name overrides that search through its model
          // descriptor. A different name goes through the create path with its forced hints.
          QueryModel model = getModel(query.getFacesBean());
          QueryDescriptor descriptor = model.create(selectedSearch, null);
          query.queueEvent(new QueryOperationEvent(query, queryOperation, descriptor, updatedHints));
        }
        else 
        {
          // Queue the internal OVERRIDE Event 
          _queueCreateOrOverrideEvent(query, queryOperation, paramList);
        }

        // refresh query component in the UI page.
        _pprQuery(query);
        break;
      }
      // DELETE and DUPLICATE share the lookup of the selected search and the extraction of its
      // hints, and both refresh only the personalize dialog content.
      case DELETE:
      case DUPLICATE:
      {
        Map<String, Object> valueList = (Map<String,Object>)params;       

        // The QD name and the UI hints modified by the user associated with that QD
        String selectedSearch  = (String)valueList.get("selectedSearch");
        QueryModel model = getModel(query.getFacesBean());
        QueryDescriptor selectedQD = model.create(selectedSearch, null);
        Map<String, Object> updatedHints = _extractUIHints(valueList);

        // Deleting the search that is currently applied flags the query panel for a refresh. The
        // refresh happens when the dialog is later updated or cancelled.
        if (queryOperation.equals(QueryOperationEvent.Operation.DELETE))
        {
          // if the user deletes the saved search while it is being applied ppr query panel
          QueryDescriptor currentDescriptor = getValue(query.getFacesBean());
          if ((selectedSearch != null) && (selectedSearch.equals(currentDescriptor.getName())))
            query.getAttributes().put(_REFRESH_QUERY_PANEL, true);
        }
        else if (queryOperation.equals(QueryOperationEvent.Operation.DUPLICATE))
        {
          // Nothing is queued when the search to duplicate cannot be recreated.
          if (selectedQD == null)
            return;
            
          // Generate a new name using the duplicate pattern
          String dupPattern = _getDuplicatePattern();
          // Example: duplicating Orders with the pattern {0} copy gives Orders copy, or Orders
          // copy3 when Orders copy and Orders copy2 already exist as user searches.
          String newName = _getDuplicatedName(component, selectedSearch, dupPattern);

          // Update name with new name, and change showInList and default values
          updatedHints.put("name", newName);
          updatedHints.put("default", Boolean.FALSE);
          updatedHints.put("showInList", "true");

          // Save duplicateName into requestMap
          Map requestMap = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
          // The new name is kept in the request map so that the personalize dialog rendered in
          // this response shows the copy; see _getSelectedQD.
          requestMap.put("oracle.adfinternal.QueryRenderer_PSSDialog_DuplicateName", newName);
        }

        // Always queue the QueryOperation Event
        query.queueEvent(new QueryOperationEvent(query, queryOperation, selectedQD, updatedHints));

        // refresh the contents of the personalize popup
        _pprQueryPopupContents(component, true);
        break;
      }
      case CREATE:
      {
        // A CREATE without parameters does nothing.
        if (params != null)
        {
          Map<String, Object> paramList = (Map<String,Object>)params;
        
          // Queue the internal create Event
          _queueCreateOrOverrideEvent(query, queryOperation, paramList);
         
          // refresh query component in the UI page. 
          _pprQuery(query);
        }          
        break;
      }
      case SELECT:         
      {
        // Queue the internal select Event
        QueryModel model = getModel(query.getFacesBean());
        // For SELECT the event value is the search name itself, not a map.
        QueryDescriptor selDescriptor = model.create((String)params,null);
        query.queueEvent(new QueryOperationEvent(query, queryOperation, selDescriptor));
        _pprQuery(query);
        break;
      }
      // Mode change and add fields act on the current descriptor and re-render the whole query.
      case MODE_CHANGE:
      {
        QueryDescriptor descriptor = getValue(query.getFacesBean());
        query.queueEvent(new QueryOperationEvent(query, queryOperation, descriptor));
        _pprQuery(query);
        
        break;
      }
      case ADD_FIELDS:
      {
        Map<String, Object> paramList = (Map<String,Object>)params;
        QueryDescriptor descriptor = getValue(query.getFacesBean());
        query.queueEvent(new QueryOperationEvent(query, queryOperation, descriptor, paramList));
        _pprQuery(query);
        
        break;
      }
      case REORDER_FIELDS:
      {
        QueryDescriptor descriptor = getValue(query.getFacesBean());
        // The new field order is written into the criteria before the criteria panel's children
        // are cleared, so they are rebuilt in that order when the query re-renders.
        _updateCriterionFieldOrder(query);
        ((UIComponent)query.getChildren().get(0)).getChildren().clear();
        query.queueEvent(new QueryOperationEvent(query, queryOperation, descriptor));
        _pprQuery(query);

        break;
      }
      default:
        break;
    }
  }

  /**
   * Queues the event against the current descriptor rather than a named search. resultsComponentId
   * joins the hints only when the query names a result component.
   */
  private void _queueCreateOrOverrideEvent(RichQuery query,QueryOperationEvent.Operation queryOperation, Map<String, Object> paramList)
  {
    QueryDescriptor valueQD = getValue(query.getFacesBean());
    Map<String, Object> updatedHints = _extractUIHints(paramList);

    // Override the saveResultsLayout and showInList hints to be always true for creation or overriding of queries.
    updatedHints.put("saveResultsLayout" , "true");
    String resultId = getResultComponentId(query.getFacesBean());

    if (resultId != null)
      updatedHints.put("resultsComponentId", resultId);

    updatedHints.put("showInList" , "true");
        
    query.queueEvent(new QueryOperationEvent(query, queryOperation, valueQD, updatedHints));
  }

  /**
   * Copies only the recognised hints autoExecute, default, name, showInList and mode from the
   * client map, matching their keys without regard to case and storing them under the canonical
   * spelling. Every other key, such as selectedSearch, is dropped.
   */
  private Map<String, Object> _extractUIHints(Map<String, Object> valueList)
  {
    Map<String, Object> updatedHints = new HashMap<String, Object>();

    for (String hint : valueList.keySet())
    {
      String hintName = null;
        
      if (hint.equalsIgnoreCase("autoExecute"))
        hintName = "autoExecute";

      if (hint.equalsIgnoreCase("default"))
        hintName = "default";
      else if (hint.equalsIgnoreCase("name"))
        hintName = "name";
      else if (hint.equalsIgnoreCase("showInList"))
        hintName = "showInList";
      else if (hint.equalsIgnoreCase("mode")) 
        hintName = "mode";

      
      if (hintName != null)
        updatedHints.put(hintName, valueList.get(hintName));
    } 
    return updatedHints;
  }

  /*
   * Queue a QueryEvent
   * @param component the component being queried
   */  
  private void _decodeQuery(UIComponent component)
  {
    // Queues a QueryEvent for the current descriptor and re-renders the results component. When
    // the query sits inside a popup or an input popup anywhere below the view root, further
    // validation is switched off for this request; the walk stops at the first such ancestor.
    QueryDescriptor descriptor  = getValue(((UIXQuery)component).getFacesBean());
    ((UIXQuery)component).queueEvent(new QueryEvent(component,descriptor));
	// Inside a popup, no further validation is needed
	UIComponent viewRoot = FacesContext.getCurrentInstance().getViewRoot();
	for (UIComponent parent = component.getParent();
         parent != null && parent != viewRoot;
         parent = parent.getParent())
	{
		if(parent instanceof UIXPopup || parent instanceof UIXInputPopup)
		{
				AdfFacesContext adfCntxt =AdfFacesContext.getCurrentInstance();
				adfCntxt.setFurtherValidationNeeded(false);
				break;
		}
	}	
    QueryUtils.pprResultsComponent((RichQuery)component, false);
  }

  /**
   * Handles operations that do not save searches themselves: showing a saved search popup next to
   * the dropdown, applying hint updates, cancelling dialogs, changing the conjunction, and
   * opening, moving within or cancelling the reorder dialog. Operations that need a value are
   * skipped when it is null; SELECT, REORDER_OPEN and REORDER_CANCEL need none. Unknown operations
   * do nothing.
   */
  private void _decodeQueryInternal(FacesContext context, UIComponent component, String clientId , Object operation, Object value)
  {
    RichQuery query = (RichQuery)component;
    
    // create client popup hints
    RichPopup.PopupHints popupHints = new RichPopup.PopupHints();
    
    if (value != null && operation.equals("SHOW_POPUP"))
    {
      // The value picks the popup: true shows the personalize popup, false the create popup. The
      // popup is aligned after the end of the saved search dropdown.
      boolean isPersonalize = ComponentUtils.resolveBoolean(value, false);
      popupHints.add(RichPopup.PopupHints.HintTypes.HINT_ALIGN, RichPopup.PopupHints.AlignTypes.ALIGN_AFTER_END);
      popupHints.add(RichPopup.PopupHints.HintTypes.HINT_ALIGN_ID, createSubId(clientId, "saveSrch"));
      _getPopup(query, isPersonalize).show(popupHints);
    }
    else if (value != null && operation.equals("UPDATE"))
    {
      Map<String, Object> params = (Map<String,Object>)value;
      String selectedSearch = (String)params.get("selectedSearch");
      QueryModel model = getModel(query.getFacesBean());
      QueryDescriptor descriptor = model.create(selectedSearch, null);
      // Works like the queryOperation UPDATE, except that an editable search refreshes only the
      // personalize dialog content, not the whole popup.
      if (descriptor != null && !_isQDReadOnly(descriptor))
      {
        Map<String, Object> updatedHints = _extractUIHints(params);
        query.queueEvent(new QueryOperationEvent(component, QueryOperationEvent.Operation.UPDATE, 
                                                 descriptor, updatedHints));
        _pprQueryPopupContents(component, true);
      }
      else if (descriptor != null && _isQDReadOnly(descriptor))
      {
        Map<String, Object> updatedHints = _extractUIHints(params);
        Object isCurrDescDefault = descriptor.getUIHints().get("default");
        Object isDefault = updatedHints.get("default");

        // Check if the default has changed
        boolean isDefaultChanged = (isDefault != null && isCurrDescDefault != null) && 
                                   !(isDefault.equals(isCurrDescDefault));

        // Check if the showInList has changed
        Object showInList = updatedHints.get("showInList");
        Object currentShowInList = descriptor.getUIHints().get("showInList");
        boolean isShowInListChanged = (showInList != null && currentShowInList != null) && 
                                      !(showInList.equals(currentShowInList));

        if (isDefaultChanged || isShowInListChanged)
        {
          query.queueEvent(new QueryOperationEvent(query, QueryOperationEvent.Operation.UPDATE, 
                                                   descriptor, updatedHints));
        }
      }
    }
    else if (value != null && operation.equals("CANCEL"))
    {
      boolean isPersonalize = ComponentUtils.resolveBoolean(value, false);
      _pprQueryPopup(component, isPersonalize);

      // for the personalize popup, also refresh the saved search dropdown
      if (isPersonalize)
      {
        UIComponent savedSearch = _getSavedSearchChoice(context, component);  
        RequestContext.getCurrentInstance().addPartialTarget(savedSearch);      


        // refresh query panel if the current descriptor was updated
        Map<String, Object> attributes = query.getAttributes();
        if (Boolean.TRUE == attributes.get(_REFRESH_QUERY_PANEL))
        {
           _pprQuery(query);
           attributes.put(_REFRESH_QUERY_PANEL, false);
        }
      }
    }
    else if (operation.equals("SELECT"))
    {
      // Choosing another search inside the personalize dialog re-renders only the dialog content,
      // which then shows the new search through _getSelectedQD.
      _pprQueryPopupContents(component, true);
    }
    else if (value != null && operation.equals("SELECT_CONJUNCTION"))
    {
        // Convert to Conjunction Enum Type
        ConjunctionCriterion.Conjunction selectedConj = 
                                     ConjunctionCriterion.Conjunction.valueOf(toString(value));
        // The conjunction is written straight into the descriptor and no event is queued. The
        // value must name a Conjunction constant, or valueOf throws.
        QueryDescriptor descriptor = query.getValue();
        ConjunctionCriterion conjunctionCriterion = descriptor.getConjunctionCriterion();
        conjunctionCriterion.setConjunction(selectedConj);
    }
    else if (operation.equals("REORDER_OPEN"))
    {
      RichPopup reorderPopup = _getReorderPopup(query);
      
      if (reorderPopup != null) 
        reorderPopup.show(popupHints);
    }
    else if (value != null && operation.equals("REORDER_BUTTON"))
    {
      // The value of a move button press is UP, DOWN, TOP or BOTTOM.
      _processSearchFieldReorder(query, value);
    }
    else if ("REORDER_CANCEL".equals(operation))
    {
      // Cancelling discards the unsaved tree model, so the criteria keep their old order.
      _removeReorderPopup(query);
    }
  }

    /**
     * Moves the selected search field in the reorder tree model kept in pageFlowScope, saves the
     * model back and re-renders the panel holding the tree. The selection must be a leaf under a
     * group, given as a two-part row key of group key and leaf key; anything else returns without
     * a change. UP and DOWN swap with a neighbour, or at the edge of a group move the field to the
     * end of the previous group or the start of the next one. TOP and BOTTOM stay within the
     * group. Changed groups and moved fields are flagged for _updateCriterionFieldOrder.
     */
    private void _processSearchFieldReorder(RichQuery query, Object value)
    {
        String sValue = value.toString();
        
        //Get the tree and selected row key
        RichDialog reorderDialog = 
            (RichDialog)_getReorderPopup(query).getChildren().get(0);
        // The tree is reached through the dialog's T_RE facet, its center facet and that facet's
        // first child, the structure that ReorderDialogRenderer builds.
        RichTree treeComp = 
            (RichTree)(reorderDialog.getFacet("T_RE").getFacet("center")).getChildren().get(0);
        RowKeySet rowKeySet = treeComp.getSelectedRowKeys();

        if(rowKeySet != null && rowKeySet.getSize() > 0)
        {
            // Only the first selected row is used; the tree allows single selection.
            List<Object> rowKey = (List<Object>)rowKeySet.iterator().next();
            Object selectedGroupRowKey = rowKey.get(0);
            if(rowKey.size() < 2)
            {
                return;
            }
            Object selectedLeafRowKey = rowKey.get(1);
            // Leaf row keys start with leaf because Node.getRowKey builds them from the node type,
            // for example leaf_3; group rows start with root.
            if(selectedLeafRowKey == null || 
               !selectedLeafRowKey.toString().startsWith("leaf"))
            {
                return;
            }
            ArrayList selectedGroupRowKeyList = new ArrayList();
            selectedGroupRowKeyList.add(selectedGroupRowKey);
            selectedGroupRowKeyList.add(selectedLeafRowKey);
            
            String queryClientId = query.getClientId(FacesContext.getCurrentInstance());
            // Passing the row key also makes it the stored model's current row key.
            QueryReorderTreeModel treeModel = _getTreeModelFromPageFlowScope(selectedGroupRowKeyList, queryClientId); 
            Node currentlySelectedGroup = (Node)treeModel.getRowData(new ArrayList(Arrays.asList(new Object[] {selectedGroupRowKey})));
            Node leaf = (Node)treeModel.getRowData(selectedGroupRowKeyList);
            LinkedList<Node> children = currentlySelectedGroup.getChildren();
            int index = children.indexOf(leaf);

            if("UP".equals(sValue))
            {
                // Example: with fields a, b and c and b selected, UP removes b, then a, and
                // inserts them again to give b, a, c.
                if(index > 0)
                {
                    Node child = children.remove(index);
                    Node childAbove = children.remove(index - 1);
                    children.add(index -1 , child);
                    children.add(index, childAbove);
                    currentlySelectedGroup.setOrderChanged(true);
                }
                else
                {
                    //Move search field to the last field in the previous group
                    RowKeyPropertyModel rowKeyModel =
                            (RowKeyPropertyModel)treeModel.getWrappedData();
                    List <Node> groups = (List<Node>)rowKeyModel.getWrappedData();
                    if (groups != null && !groups.isEmpty()) 
                    {
                      int indexOfCurrentlySelectedGroup = groups.indexOf(currentlySelectedGroup);
                      if (indexOfCurrentlySelectedGroup > 0) 
                      {
                        // The previous group receives the field at its end. Both groups and the
                        // field are flagged so that the new order and the new group are applied
                        // later.
                        Node earlierNode = groups.get(indexOfCurrentlySelectedGroup - 1);
                        String earlierNodeGroupName = earlierNode.getNodeGroup();
                        // Moving into the default group is refused; the field stays where it is,
                        // and the tree model is then neither saved nor re-rendered.
                        if ("af_query.QUERY_REORDER_DEFAULT_KEY".equals(earlierNodeGroupName))
                            return;
                        Node child = children.remove(index);
                        earlierNode.getChildren().addLast(child);
                        earlierNode.setOrderChanged(true);
                        currentlySelectedGroup.setOrderChanged(true);
                        child.setGroupChanged(true);
                        child.setNodeGroup(earlierNodeGroupName);
                      }
                    }
                }
            }
            else if("DOWN".equals(sValue))
            {
                if(index != children.size() - 1)
                {
                    // Example: with a, b and c and b selected, DOWN removes c, then b, and inserts
                    // them again to give a, c, b.
                    Node childBelow = children.remove(index + 1);
                    Node child = children.remove(index);
                    children.add(index, childBelow);
                    children.add(index + 1, child);
                    currentlySelectedGroup.setOrderChanged(true);
                }
                else
                {
                    //Move search field to the first position of the next group

                    RowKeyPropertyModel rowKeyModel =
                            (RowKeyPropertyModel)treeModel.getWrappedData();
                    List <Node> groups =
                        (List<Node>)rowKeyModel.getWrappedData();
                    if (groups != null && !groups.isEmpty()) 
                    {
                      int indexOfCurrentlySelectedGroup = groups.indexOf(currentlySelectedGroup);
                      // The last group has no next group, so its last field stays where it is.
                      if (indexOfCurrentlySelectedGroup != (groups.size() - 1)) 
                      {
                        Node child = children.remove(index);
                        Node nextNode = groups.get(indexOfCurrentlySelectedGroup + 1);
                        nextNode.getChildren().addFirst(child);
                        nextNode.setOrderChanged(true);
                        currentlySelectedGroup.setOrderChanged(true);
                        child.setGroupChanged(true);
                        child.setNodeGroup(nextNode.getNodeGroup());
                      }
                    }

                }
            }
            else if("TOP".equals(sValue))
            {
                // TOP and BOTTOM never move a field into another group.
                if(index > 0)
                {
                    Node child = children.remove(index);
                    children.addFirst(child);
                    currentlySelectedGroup.setOrderChanged(true);
                }
            }
            else if("BOTTOM".equals(sValue))
            {
                if(index != children.size() - 1)
                {
                    Node child = children.remove(index);
                    children.addLast(child);
                    currentlySelectedGroup.setOrderChanged(true);
                }       
            }
            // The model is stored again even when nothing moved, and the panel holding the tree is
            // re-rendered.
            _saveTreeModelInPageFlowScope(treeModel, queryClientId);
            RequestContext requestContext = RequestContext.getCurrentInstance();
            requestContext.addPartialTarget(treeComp.getParent());
        }
    }

    /**
     * Applies the reorder tree to the query's criteria. In each group flagged as changed, the
     * attribute criteria get field orders 0.0, 1.0 and so on in tree order, and a field that moved
     * group gets the new group name, with QUERY_REORDER_DEFAULT_KEY mapped to no group. Without a
     * stored tree, or with no groups, nothing changes. Otherwise the popup and the model are
     * removed afterwards.
     */
    private void _updateCriterionFieldOrder(RichQuery query)
    {
        QueryDescriptor queryDesc = query.getValue();
    
        String queryClientId = query.getClientId(FacesContext.getCurrentInstance());
        QueryReorderTreeModel treeModel =
                _getTreeModelFromPageFlowScope(null, queryClientId); 
        if(treeModel == null)
        {
            return;
        }
        RowKeyPropertyModel rowKeyModel =
                (RowKeyPropertyModel)treeModel.getWrappedData();
        List <Node> groups = (List<Node>)rowKeyModel.getWrappedData();
        if (groups == null || groups.isEmpty()) {
            return;
        }
        
        // Tree nodes store the conjunction key of their criterion, so this map leads from a node
        // back to its criterion.
        Map<Object, AttributeCriterion> criterionKeyMap =
                _getCriterionKeyMap(queryDesc.getConjunctionCriterion());
        for(Node group : groups)
        {
            if(group.isOrderChanged())
            {
                List<Node> children = group.getChildren();
                int count = 0;
                for(Node child : children)
                {
                    AttributeCriterion criterion = 
                        criterionKeyMap.get(child.getCriterionKey());
                    if(criterion != null)
                    {
                      // count advances only for matched criteria, so an unmatched node leaves no
                      // gap: three matched children get 0.0, 1.0 and 2.0.
                      criterion.setFieldOrder(count + ".0");
                      count++;
                      if (child.hasGroupChanged())
                      {
                        String groupName = group.getNodeGroup();
                        if ("QUERY_REORDER_DEFAULT_KEY".equals(groupName))
                          criterion.setGroupName(null);
                        else
                          criterion.setGroupName(groupName);
                      }
                    }
                }
            }
        }
        _removeReorderPopup(query);
        return;
    }

    /**
     * Criteria that are not attribute criteria, or that have no key, are left out.
     */
    private Map<Object, AttributeCriterion> _getCriterionKeyMap(ConjunctionCriterion conjCriterion)
    {
        List<Criterion> criterionList = conjCriterion.getCriterionList();
        Map<Object, AttributeCriterion> map = 
            new HashMap<Object, AttributeCriterion>();
        for(Criterion criterion : criterionList)
        {
            Object key = conjCriterion.getKey(criterion);
            if(criterion instanceof AttributeCriterion &&
               key != null)
            {
                map.put(key, (AttributeCriterion)criterion);
            }
        }
        return map;
    }

    /**
     * Renders the hidden popups used for saving, each inside the nested markers: the personalize
     * and create saved search popups, then the delete warning, override warning and override error
     * popups. When a partial request came from SHOW_POPUP, the user and system search name lists
     * are also sent to the client script.
     */
    private void _encodePopupChildren(
      FacesContext context,
      RenderingContext arc,
      RichQuery         richQuery
      ) throws IOException
    {
          RichPopup pssPopup = _getPopup(richQuery, true);
          String    clientId = getClientId(context, richQuery);
          
          if (pssPopup != null)
          {
            RichRenderUtils.markComponentNested(context, arc, clientId);
            encodeChild(context, pssPopup);
            RichRenderUtils.removeComponentNested(context, arc, clientId);
            
          }
                    
          RichPopup ssPopup = _getPopup(richQuery, false);
          
          if (ssPopup != null){
              RichRenderUtils.markComponentNested(context, arc, clientId);
              encodeChild(context, ssPopup);
              RichRenderUtils.removeComponentNested(context, arc, clientId);
              
          }
          ClientEvent event = _getQueryInternalEvent(context, richQuery, "SHOW_POPUP");
          
          if (arc.getPartialPageContext() != null && event != null) {
              Object value = event.getParameters().get("value");
              ComponentUtils.resolveBoolean(value, false);
              _renderSavedSearchListScript(context, arc, richQuery);
          }       

          RichPopup dwPopup = 
            _getWarningPopups(context, arc, richQuery, true, false);
          if (dwPopup != null){
              RichRenderUtils.markComponentNested(context, arc, clientId);
              encodeChild(context, dwPopup);
              RichRenderUtils.removeComponentNested(context, arc, clientId);
          }
          RichPopup osPopup = 
            _getWarningPopups(context, arc, richQuery, false, true);
          if (osPopup != null){
              RichRenderUtils.markComponentNested(context, arc, clientId);
              encodeChild(context, osPopup);
              RichRenderUtils.removeComponentNested(context, arc, clientId);
          }
          RichPopup oePopup = 
            _getWarningPopups(context, arc, richQuery, false, false);
          if (oePopup != null){
            RichRenderUtils.markComponentNested(context, arc, clientId);
            encodeChild(context, oePopup);
            RichRenderUtils.removeComponentNested(context, arc, clientId);
          }
    }

    /**
     * Encodes the sub-id map as a client object and passes it to QueryUtils.encodeExpando with the
     * addFldExId id and the data-afr-addFldSubIds name. This happens only when a rendering context
     * exists and the encoder accepts the map.
     */
    private static void _sendJSForAddFieldsSubId(
      FacesContext  context,  
      RenderingContext arc, 
      String        queryClientId,
      Map<String, String> subIdMap
      ) throws IOException
    {
      if (arc != null){
        StringBuilder        out = new StringBuilder(); 
        ClientEncoder encoder = RichRenderer.getRichRenderingContext(arc).getClientEncoder();
        if (encoder.appendObject(out, subIdMap))
          QueryUtils.encodeExpando(
            context, 
            "addFldExId", 
            "data-afr-addFldSubIds", 
            queryClientId, 
            out.toString());    
      }                                            
    }

    /**
     * Creates the transient instruction text, sets it as the query's info facet and returns it. It
     * renders only when QueryBehavior reports, in either of the two entries of the returned array,
     * that a required or an indexed instruction should show.
     */
    private UIComponent _createInfoFacet(RichQuery richQuery, 
                                           RenderingContext arc 
    )
    {
      
      boolean[] displayInfo = QueryBehavior.shouldShowInstructionText(richQuery);
      UIComponent infoGroup = new RichInfoGroupText();
      infoGroup.setTransient(true);
      infoGroup.setRendered(displayInfo[0] || displayInfo[1]);
      richQuery.setInfo(infoGroup);
      return infoGroup;

    }

    /**
     * Builds a transient popup holding a modal query dialog for saved searches. The popup id is
     * PSSPop or SSPop. The dialog id is dlgPSS or dlgSS with unified dialog buttons and PSSD or
     * SSD without them, which is why partialEncodeVisit accepts both dialog ids.
     * RichQueryDialog.getRenderer picks the dialog renderer from isPersonalize.
     */
    private RichPopup _createPopup(RichQuery richQuery, 
                                   String    popupSubId, 
                                   String dialogSubId,
                                   boolean isPersonalize)
    {
        RenderingContext arc = RenderingContext.getCurrentInstance();
        boolean usesUnifiedButtons = _usesUnifiedButtonInDialog(richQuery, arc);
        
        RichPopup richPopup = new RichQueryPopup(richQuery, popupSubId);
        richPopup.setTransient(true);
        richPopup.setContentDelivery("lazyUncached");
        RichDialog richDialog = new RichQueryDialog(richQuery, dialogSubId, isPersonalize, usesUnifiedButtons);
        richDialog.setTransient(true);
        richDialog.setModal(true);
        if (usesUnifiedButtons){
          if (isPersonalize){
              richPopup.setId("PSSPop");
              richDialog.setId("dlgPSS");
          }else{
              richPopup.setId("SSPop");
              richDialog.setId("dlgSS");
          }
        }else{
          if (isPersonalize){
              richPopup.setId("PSSPop");
              richDialog.setId("PSSD");
          }else{
              richPopup.setId("SSPop");
              richDialog.setId("SSD");
          }
        }
        richPopup.getChildren().add(richDialog);
        return richPopup;
    
    }

    /**
     * The popup ids follow the same three-way choice as the facets: DWPop for delete, OWPop for
     * the override warning and OEPop for the override error. Immediate content delivery sends the
     * dialog content with the page instead of fetching it when the popup opens.
     */
    private RichPopup _createWarningPopups(FacesContext context, 
                                           RenderingContext arc, 
                                           RichQuery         richQuery,
                                           boolean deletePopup,
                                           boolean overrideSave)
    {
      final String popupId = deletePopup ? "DWPop": overrideSave ? "OWPop": "OEPop";
      RichPopup richPopup = new RichQueryPopup(richQuery, popupId);
      
      richPopup.setId(popupId);
      richPopup.setTransient(true);
      richPopup.setContentDelivery("immediate"); 

      RichDialog dialog = _createWarningDialogs(context, arc, richQuery, deletePopup, overrideSave);
      richPopup.getChildren().add(dialog);
      return richPopup;
    }

    /**
     * Builds a warning dialog whose client id is fixed to a sub-id of the query. The delete and
     * override warning dialogs ask yes or no, while the override error only offers ok. The title
     * and title icon come from the matching translated key and skin icon. The single message is a
     * client output text with its own fixed sub-id.
     */
    private RichDialog _createWarningDialogs(FacesContext context, 
                                             RenderingContext arc, 
                                             RichQuery         richQuery,
                                             boolean deletePopup,
                                             boolean overrideSave)
    {
      final String clientId = richQuery.getClientId(context);
      final String dialogId = deletePopup ? "DWD": overrideSave ? "OWD": "OED";
      RichDialog dialog = new RichDialog(){
        @Override
        public final String getClientId(FacesContext context)
        {
          return QueryRenderer.this.createSubId(clientId, dialogId);
        }
      };
      dialog.setId(dialogId);
      dialog.setTransient(true);
      dialog.setModal(true);
      dialog.setType(deletePopup || overrideSave ? "yesNo" : "ok");

      String key;
      if (deletePopup){
        key = "af_query.TIP_DELETE_WARNING";                
      }else{
        key = overrideSave ?
                    "af_query.TIP_SEARCH_OVERRIDE_WARNING":
                    "af_query.TIP_SEARCH_OVERRIDE_ERROR";
      }

      dialog.setTitle(arc.getTranslatedString(key));
      String iconName;
      if (deletePopup){
          iconName = "af|query::delete-warning-icon";
      }else{
          iconName = overrideSave ?
                    "af|query::override-warning-icon":
                    "af|query::override-error-icon";          
      }

      Icon icon = arc.getIcon(iconName);
      Object  iconUri = (icon != null)?icon.getImageURI(context, arc):null;
      String  imageUri = (iconUri != null)?iconUri.toString():null;
      if (imageUri != null){
          String cotextPath = context.getExternalContext().getRequestContextPath();
          // A context path in the icon URI is cut off together with whatever precedes it: for
          // context path /app, /app/images/warn.png becomes /images/warn.png.
          if (imageUri.contains(cotextPath)){
            imageUri = imageUri.substring(cotextPath.length());
          }
          dialog.setTitleIconSource(imageUri);
      }
      final String messageId = deletePopup ? "DWDMsg": overrideSave ? "OWDMsg":"OEDMsg";
      final RichOutputText message = new RichOutputText(){
              @Override
              public final String getClientId(FacesContext context)
              {
                return QueryRenderer.this.createSubId(clientId, messageId);
              }
      };
      message.setId(messageId);
      message.setClientComponent(true);      
      dialog.getChildren().add(message);
      return dialog;
      
    }

    /**
     * Reads the duplicate name pattern from the resource bundle for the view locale. It falls back
     * to {0} copy when the bundle or key is missing or there is no view root. The pattern is a
     * MessageFormat pattern whose {0} receives the original search name.
     */
    private String _getDuplicatePattern()
    {
        String dupPattern = null;
        FacesContext context = FacesContext.getCurrentInstance();
        // Get it from the resource bundle initially
        try 
        {
          ResourceBundle bundle  = 
            ResourceBundle.getBundle(
              "oracle.adfinternal.view.faces.renderkit.rich.resource.RichBundle",
              context.getViewRoot().getLocale());
          dupPattern = bundle.getString("af_query.LABEL_DUPLICATE_NAME_PREFIX");
        } 
        catch (MissingResourceException mre) 
        {
          // log and continue
          _LOG.warning(mre);
        } 
        catch (NullPointerException ne) 
        {
          // log and continue
          _LOG.warning(ne);
        }
        if(dupPattern == null)
        {
            dupPattern = "{0} copy";
        }
        return dupPattern;
    }

    /**
     * Counts the user searches named exactly like the formatted name, or like that name followed
     * by digits only. With no match the formatted name is returned. With only the exact name, 1 is
     * appended; otherwise the highest numeric suffix plus one is appended. Example: Orders copy
     * and Orders copy2 exist, so the result is Orders copy3. System searches are not considered.
     */
    private String _getDuplicatedName(UIComponent component, 
                                      String selectedSavedSearch,String dupPattern){
        String newName = MessageFormat.format(dupPattern, selectedSavedSearch);
        List<QueryDescriptor> userQueries = _getUserQueries(((RichQuery)component).getModel());
        int noOfCopies = 0;
        List<Integer> copies = new ArrayList<Integer>();
        if (userQueries != null && !userQueries.isEmpty()){     
            for (QueryDescriptor userQD : userQueries){
                String name = userQD.getName();
                if (name.equals(newName)){
                    noOfCopies++;
                }else{
                    if (name.startsWith(newName) && 
                        isNumber(name.substring(newName.length()))){
                        copies.add(Integer.parseInt(name.substring(newName.length())));
                        noOfCopies++;
                    }
                }            
            }    
        }
        if (noOfCopies > 0){
            if (!copies.isEmpty()){
                newName += (Collections.max(copies) + 1);
            }else{
                newName += 1;
            }
        }
        return newName;
    
    }

    /**
     * True only for a non-blank string made entirely of digits. The suffix of Orders copy12
     * counts, while the suffix of Orders copy 2 does not, because it starts with a space.
     */
    private boolean isNumber(String str){
        if (str != null && !str.trim().equals("")){ 
            for (char c : str.toCharArray()){
                if (!Character.isDigit(c)) return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns this request's queryInternal event for the component only when its operation equals
     * eventType, and null otherwise. The renderers use it to learn what the current request did.
     */
    private ClientEvent _getQueryInternalEvent(FacesContext context, 
                                        UIComponent component,
                                        String eventType){
        String clientId = component.getClientId(context);
        ClientEvent event = ClientEventUtils.getEvent(context, clientId, "queryInternal");
        if (event != null) {
            Object operation = event.getParameters().get("operation");
            if (operation != null && operation.equals(eventType)){
                return event;
            }
        }
        return null;
    }

    /**
     * The same check for queryOperation events. The client operation name is converted with
     * valueOf, so an unknown name throws.
     */
    private ClientEvent _getQueryOperationEvent(FacesContext context, 
                                        UIComponent component,
                                        QueryOperationEvent.Operation operationType){
        String clientId = component.getClientId(context);
        ClientEvent event = ClientEventUtils.getEvent(context, clientId, "queryOperation");
        if (event != null) {
            Object operation = event.getParameters().get("operation");
            if (operation != null){
              QueryOperationEvent.Operation clientOp = QueryOperationEvent.Operation.valueOf(toString(operation)); 
              if (operationType.equals(clientOp))
                return event;
            }
        }
        return null;
    }

    /**
     * A fetch request for the popup's sub-id means the client is loading that popup's content.
     */
    private boolean _isPopupDataFetchEvent(FacesContext context, String clientId, String popupSubId)
    {
      String popupId = RichRenderUtils.createSubId(clientId,popupSubId);
      return ContentFetchUtils.isFetchRequest(context, popupId); 
    }

    /**
     * Sends two client script calls that set the user and the system saved search names. Each name
     * is encoded as a script string and the names are separated by commas, so two user searches
     * give an Array of two encoded names. An empty or null list gives an empty Array. isFirstName
     * is reset between the two lists.
     */
    private void _renderSavedSearchListScript(FacesContext context, 
          RenderingContext rc, RichQuery query) throws IOException{
      ClientEncoder encoder = 
            RichRenderer.getRichRenderingContext(rc).getClientEncoder();
      QueryModel model = query.getModel();
      StringBuilder userQueryNames = 
          new StringBuilder("AdfDhtmlQueryPeer.setUserSavedSearchNames( new Array(");
      List<QueryDescriptor> userQueries = _getUserQueries(model);
      boolean isFirstName = true;
      if(userQueries != null && !userQueries.isEmpty())
      {
          for(QueryDescriptor qd : userQueries)
          {
              String name = qd.getName();
              if(isFirstName)
              {
                  isFirstName = false;
              }
              else
              {
                  userQueryNames.append(',');
              }
              encoder.appendCharSequence(userQueryNames, name);
          }
      }
      userQueryNames.append(')').append(");");
      isFirstName = true;
      StringBuilder systemQueryNames = 
          new StringBuilder("AdfDhtmlQueryPeer.setSystemSavedSearchNames( new Array(");
      List<QueryDescriptor> systemQueries = _getSystemQueries(model);
      if(systemQueries != null && !systemQueries.isEmpty())
      {
          for(QueryDescriptor qd : systemQueries)
          {
              String name = qd.getName();
              if(isFirstName)
              {
                  isFirstName = false;
              }
              else
              {
                  systemQueryNames.append(',');
              }
              encoder.appendCharSequence(systemQueryNames, name);
          }
      }
      systemQueryNames.append(')').append(");");
      
        ExtendedRenderKitService erks = (ExtendedRenderKitService)
          Service.getService(context.getRenderKit(), ExtendedRenderKitService.class);
        erks.addScript(context, userQueryNames.toString());  
        erks.addScript(context, systemQueryNames.toString());
    }

  /**
   * Redirects the command button access key style to the query's button access key style while the
   * older query buttons render.
   */
  private static final Map<String, String> _BUTTON_RESOURCE_KEY_MAP =
    Collections.singletonMap("af|commandButton::access-key",
                             "af|query::button-access-key");

  /**
   * Facet name sets used by getRenderedFacetsAndChildren, one per display mode and disclosure
   * state; the static block below fills them.
   */
  private static final Set<String> _UNDISCLOSED_SIMPLE_MODE_RENDERED_FACETS;

  private static final Set<String> _DISCLOSED_SIMPLE_MODE_RENDERED_FACETS;

  private static final Set<String> _UNDISCLOSED_DESIGN_MODE_RENDERED_FACETS;

  private static final Set<String> _DISCLOSED_DESIGN_MODE_RENDERED_FACETS;

  private static final Set<String> _UNDISCLOSED_DEFAULT_MODE_RENDERED_FACETS;

  private static final Set<String> _UNDISCLOSED_DEFAULT_MODE_ADVANCED_RENDERED_FACETS;

  private static final Set<String> _DISCLOSED_DEFAULT_MODE_RENDERED_FACETS;

  /**
   * Marks the disabled property as unsecure on the internal buttons, which lets the client change
   * it.
   */
  private static final Set<String> _SET_WITH_DISABLED = 
    Collections.singleton("disabled");

  /**
   * Fills a dropdown in this order: the label and the selected value (selectedQD wins over value),
   * user searches, a disabled separator, system searches, and, outside personalize mode, a second
   * separator and the personalize entry. In the header dropdown the user searches are filtered by
   * showInList. In personalize mode all of them are listed and a separator follows them directly.
   */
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
      // Outside personalize mode the first separator waits until system searches are known to
      // exist, so the list never ends in a separator after the user searches.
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

      // In readOnly mode this return leaves out the personalize entry. It sits inside the system
      // search block, so it is reached only when system searches were listed.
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

  /**
   * Adds the whole query as a partial target.
   */
  private void _pprQuery(UIComponent component)
  {
    AdfFacesContext afContext = AdfFacesContext.getCurrentInstance();
    afContext.addPartialTarget(component);
  }

  /**
   * Re-renders the whole saved search popup, building it first if needed.
   */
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

  /**
   * Re-renders only the dialog inside the popup, its first child, and leaves the popup itself
   * untouched.
   */
  private void _pprQueryPopupContents( UIComponent component, boolean isPersonalize)
  {
    RichPopup queryPopup =  null;

    queryPopup = _getPopup((RichQuery)component, isPersonalize);
    if ( queryPopup != null)
    {
      RequestContext requestContext = RequestContext.getCurrentInstance(); 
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
    // Renders an older-style query button in its own styled cell through the given
    // QueryCommandButtonRenderer, which gives it a sub-id of the query as client id. The access
    // key style map is swapped for the call and restored in finally, together with the end of the
    // cell.
    ResponseWriter rw = context.getResponseWriter();
    // start the button cell and style it
    rw.startElement("td",   null);
    renderStyleClass(context, arc, "af|query::button-cell");

    Map<String, String> originalResourceKeyMap = arc.getSkinResourceKeyMap();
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
      arc.setSkinResourceKeyMap(originalResourceKeyMap);
      rw.endElement("td");
     }
  }

  /**
   * Writes the footer as a full-width table whose inner row holds a flexible spacer cell, then the
   * buttons, so the buttons sit at the right end. In advanced mode the footer facet is added, or
   * rebuilt when it is the default one, as during decode, and each flattened child is rendered in
   * its own top-aligned cell.
   */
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
        // d is used without a null check here; renderChildrenAfterHelpAndInfo has already returned
        // when the descriptor is null.
        QueryDescriptor.QueryMode m = (QueryDescriptor.QueryMode) d.getUIHints().get("mode");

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
            // Each flattened footer child gets its own cell with the footer content style, and the
            // rendering context comes from the callback state.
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

  /**
   * Adds the unified footer buttons. The mode button comes first, followed by a separator, when it
   * is placed in the footer. Search and reset follow and are both disabled when the descriptor has
   * no criteria. Save is added only in default save mode.
   */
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
    if (saveQueryMode.equals("default"))
      _addButton(context, arc, query, bean, _ButtonType.SAVE, "save", false);

  }

  /**
   * Looks up the reorder tree model stored for this query client id. When row keys are given, they
   * become the model's current row key. With no stored model the result is null.
   */
  private static QueryReorderTreeModel _getTreeModelFromPageFlowScope
    ( List selectedGroupRowKeys,   String clientId)
  {
    Map<String, Object> pageFlowScopeMap = 
      AdfFacesContext.getCurrentInstance().getPageFlowScope();
    QueryReorderTreeModel treeModel = (QueryReorderTreeModel)
      pageFlowScopeMap.get( "_afrInternalQuerySearchFieldTreeModel" + clientId);

    if ((selectedGroupRowKeys != null) && (selectedGroupRowKeys.size() > 0))
    {
      // restore the selected row key
      treeModel.setRowKey(selectedGroupRowKeys); 
    }
    return treeModel;
  }

  /**
   * Keyed by client id, so several queries on one page keep separate models.
   */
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

  /**
   * Renders one unified footer or toolbar button in a styled cell. The text comes from the bean
   * property or, failing that, from the translated label with its mnemonic marker stripped. The
   * access key is the first character of the bean value; for the mode button it is the first
   * character of the translated access key for the mode the button switches to.
   */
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
    // A new button is created on each render and stored under INTERNAL_BUTTON_FACET_ plus the
    // upper-cased sub-id, replacing any earlier one. INTERNAL_BUTTON_FACET_MODE is in the facet
    // set visited while a default-mode query is collapsed.
    RichButton button = (RichButton)context.getApplication().
                            createComponent("oracle.adf.RichButton");
    // marker in facets
    component.getFacets().put("INTERNAL_BUTTON_FACET_" + buttonId.toUpperCase(), button);

    button.setUnsecure(_SET_WITH_DISABLED);
    button.setId("_" + buttonId);
    button.setClientComponent(true);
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
          // The access key names the mode the button switches to: basic mode gets the advanced
          // key, and any other set mode gets the basic key.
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
        _LOG.warning("NULL_QUERYDESCRIPTOR_FOUND");
        resourceKey = "af_query.ACCESSKEY_MODE_BASIC";
      }
      accessKey = rc.getTranslatedString(resourceKey);
    }
      if ((accessKey != null) && (accessKey.toString().length()>0))
    {
      // Only the first character is used; an access key of Sx gives S.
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

  /**
   * Older-style counterpart of _renderFooterButtons that uses the shared
   * QueryCommandButtonRenderer instances. The disabled flag is set on the shared search and reset
   * renderers right before each render, because those renderers keep it in a field.
   */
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

  /**
   * An unset value means the conjunction can be changed.
   */
  private boolean _isConjunctionReadOnly(FacesBean bean)
  {
    Object v;
    v = bean.getProperty(_propertyKeys.conjunctionReadOnlyKey);
    return ComponentUtils.resolveBoolean(v, false);
  }

  /**
   * Creates the default footer facet through QueryUtils. When test automation asks for sub-ids, a
   * map handed to the factory is then sent to the client through _sendJSForAddFieldsSubId.
   */
  private UIComponent _createFooterFacet( FacesContext context, RenderingContext arc,
                                          RichQuery query) throws IOException
  {
    UIComponent footer;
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

  /**
   * Adds a DefaultQueryOperationListener only when none is registered, so calls from both decode
   * and encode never add a second one.
   */
  private void _addQueryOperation(UIComponent component)
  {
    if (!(component instanceof RichQuery) )
      return;
    RichQuery query = (RichQuery)component;
    boolean isListenerAdded = false;
    List <QueryOperationListener> queryOpListenerList = query.getQueryOperationListeners();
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

  /**
   * Example: a skin value of 15 gives 15, while abc logs a warning and keeps 10.
   */
  private int _getVisibleItems( RenderingContext arc )
  {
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

  /**
   * A descriptor is read only when its immutable hint resolves to true; a null descriptor is not
   * read only.
   */
  private boolean _isQDReadOnly(QueryDescriptor selDescriptor)
  {
    boolean readOnly = false;

    if ( selDescriptor != null)
    {
      readOnly = ComponentUtils.resolveBoolean(selDescriptor.getUIHints().get("immutable"),
                                               false);
    }
    return readOnly;
  }

  /**
   * Chooses the facets the lifecycle visits from the display mode, the disclosure state and the
   * query mode. Every mode includes the internal popups and the saved search dropdown. A disclosed
   * default-mode query in advanced mode adds toolbar, footer, help and info, while a collapsed one
   * gets toolbar and the mode button facet. The reorder popup joins while its visibility flag is
   * set, and the children are included only when the query is disclosed. A default-mode query
   * without a descriptor or hints visits no facets.
   */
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
        // The shared sets are unmodifiable, so a copy is made before P_RE is added.
        renderedFacets = new HashSet<String>(renderedFacets);
        renderedFacets.add("P_RE");
      }
      
      Iterator<UIComponent> facetIterator = CollectionUtils.subsetValueIterator(component.getFacets(),
                                                                                renderedFacets);
      // Add children
      if (disclosed)
      {
        return new CompositeIterator(facetIterator, component.getChildren().iterator());
      }
      else
      {
        return facetIterator;
      }
    }

  /**
   * Returns the translated default label for each button. The mode label names the mode the button
   * switches to, so a basic-mode query shows the advanced label. A missing descriptor logs a
   * warning and uses the basic label.
   */
  private String _getButtonLabel(
    RenderingContext rc,
    FacesBean bean,
    _ButtonType buttonType)
  {
    String resourceKey = null;
    if (buttonType == _ButtonType.MODE)
    {
      QueryDescriptor descriptor = getValue(bean);
      if (descriptor != null)
      {
        QueryDescriptor.QueryMode mode =
          (QueryDescriptor.QueryMode) descriptor.getUIHints().get("mode");
        if (mode != null)
        {
          if (mode == QueryDescriptor.QueryMode.BASIC)
            resourceKey = "af_query.LABEL_MODE_ADVANCED";
          else
            resourceKey = "af_query.LABEL_MODE_BASIC";
        }
        else
        {
          resourceKey = "af_query.LABEL_MODE_BASIC";
        }
      }
      else
      {
        _LOG.warning("NULL_QUERYDESCRIPTOR_FOUND");
        resourceKey = "af_query.LABEL_MODE_BASIC";
      }
    }
    else if (buttonType == _ButtonType.RESET)
    {
      resourceKey = "af_query.LABEL_RESET";
    }
    else if (buttonType == _ButtonType.SAVE)
    {
      resourceKey = "af_query.LABEL_SAVE";
    }
    else
    {
      if (buttonType != _ButtonType.SEARCH)
        return null;
      resourceKey = "af_query.LABEL_SEARCH";
    }
    return rc.getTranslatedString(resourceKey);
  }

  // Maps the group names to the group descriptors that have a non-empty label.
  private static Map _getGroupAttributeDescriptorsMap(
    List<GroupAttributeDescriptor> groupAttrDescriptors)
  {
    // A LinkedHashMap keeps the model's group order, which sets the order of groups in the
    // criteria table and in the reorder tree. Groups with a null or empty label are left out, so
    // their criteria are treated as ungrouped.
    Map<String, GroupAttributeDescriptor> map = new LinkedHashMap<>();
    for (GroupAttributeDescriptor groupAttrDesc : groupAttrDescriptors)
    {
      String label = groupAttrDesc.getLabel();
      if (label != null && !label.equals(""))
      {
        map.put(groupAttrDesc.getName(), groupAttrDesc);
      }
    }
    return map;
  }

  // Sorts the criteria into their groups; ungrouped criteria go into flatCriterionList.
  private static Map<String, List<Criterion>> _getGroupCriteriaMap(
    ConjunctionCriterion conjCriterion,
    List<Criterion> criterionList,
    List<Criterion> flatCriterionList,
    Map<String, GroupAttributeDescriptor> groupAttrDescMap,
    Map<Integer, Object> indexToKeyMap)
  {
    // Every labelled group is entered first with an empty list, so the result lists the groups in
    // descriptor order even when a group has no criteria. Each criterion's conjunction key is
    // recorded by position in indexToKeyMap, including criteria that are not attribute criteria.
    // Example: A in group g1, B ungrouped and C in g1 give g1 holding A and C, and a flat list
    // holding B.
    Map<String, List<Criterion>> groupCriterions = new LinkedHashMap<>();
    Set<String> groupAttrDescriptors = groupAttrDescMap.keySet();
    for (String groupAttrDescriptorName : groupAttrDescriptors)
    {
      List<Criterion> emptyList = Collections.emptyList();
      groupCriterions.put(groupAttrDescriptorName, emptyList);
    }

    int index = 0;
    for (Criterion criterion : criterionList)
    {
      indexToKeyMap.put(index++, conjCriterion.getKey(criterion));
      if (criterion instanceof AttributeCriterion)
      {
        String groupName = ((AttributeCriterion) criterion).getGroupName();
        GroupAttributeDescriptor groupAttribute = groupAttrDescMap.get(groupName);
        if (groupAttribute != null && groupAttribute.getLabel() != null &&
            !"".equals(groupAttribute.getLabel()))
        {
          List<Criterion> groupCriterionList = groupCriterions.get(groupName);
          // The shared empty list is immutable, so the first criterion of a group replaces it with
          // a new LinkedList.
          if (groupCriterionList == null || groupCriterionList.isEmpty())
          {
            groupCriterionList = new LinkedList<>();
            groupCriterions.put(groupName, groupCriterionList);
          }
          groupCriterionList.add(criterion);
          continue;
        }
        flatCriterionList.add(criterion);
        continue;
      }
      flatCriterionList.add(criterion);
    }
    return groupCriterions;
  }

  /**
   * Map of resource keys that need to be overrided from 
   * the query resource bundle as opposed to the generic 
   * showDetail resource bundle.
   */
  private static final Map<String, String> _DISCLOSURE_RESOURCE_KEY_MAP = 
    Collections.unmodifiableMap(new HashMap<String, String>(3)
    {
      {
        put("af_showDetail.DISCLOSED_TIP",
            "af_query.DISCLOSED_TIP");
        put("af_showDetail.UNDISCLOSED_TIP",
            "af_query.UNDISCLOSED_TIP");
        put("af|showDetail::disclosure-link",
            "af|query::disclosure-link");
      }
    });

  private static final String _PERSONALIZE_SSEARCH_KEY = "pzSSearch_key";

  private static final String _INTERNAL_EVENT_TYPE_CANCEL = "CANCEL";

  private static final String _INTERNAL_EVENT_TYPE_SELECT_SEARCH = "SELECT";

  private static final String _INTERNAL_EVENT_TYPE_SELECT_CONJUNCTION = "SELECT_CONJUNCTION";

  private static final String _INTERNAL_EVENT_TYPE_SHOWPOPUP = "SHOW_POPUP";

  private static final String _INTERNAL_EVENT_TYPE_UPDATE = "UPDATE";

  private static final String _INTERNAL_EVENT_TYPE_REORDER_DIALOG_OPEN = "REORDER_OPEN";

  private static final String _INTERNAL_EVENT_TYPE_REORDER_DIALOG_CANCEL = "REORDER_CANCEL";

  private static final String _INTERNAL_EVENT_REORDER_BUTTON = "REORDER_BUTTON";

  private static final String _INTERNAL_EVENT_REORDER_BUTTON_UP          = "UP";

  private static final String _INTERNAL_EVENT_REORDER_BUTTON_DOWN        = "DOWN";

  private static final String _INTERNAL_EVENT_REORDER_BUTTON_TOP         = "TOP";

  private static final String _INTERNAL_EVENT_REORDER_BUTTON_BOTTOM      = "BOTTOM";

  /**
   * The four reorder buttons in display order: top, up, down, bottom. ReorderDialogRenderer turns
   * each one into a button with its state icons, its first enabled style and its translated
   * tooltip.
   */
  private static final List<Button> _REORDER_BUTTONS = 
      Collections.unmodifiableList(
          Arrays.asList(
              //id, label, tooltip, enabledGradient, enabledStyle,
              //enabledIcon, disabledIcon, hoverIcon, depressedIcon
              
              new Button("move-top", 
                         null,
                         "af_query.TIP_REORDER_UP_ALL",
                         Collections.singletonList(
                             "af|query::move-top-icon-style"),
                         Collections.singletonList(
                             "af|query::move-top-icon-style"),
                             "af|query::move-top-icon",
                             "af|query::move-top-icon:disabled",
                             "af|query::move-top-icon:hover",
                             "af|query::move-top-icon:depressed"),
          
              new Button("move-up", 
                         null,
                         "af_query.TIP_REORDER_UP",
                         Collections.singletonList(
                             "af|query::move-up-icon-style"),
                         Collections.singletonList(
                             "af|query::move-up-icon-style"),
                             "af|query::move-up-icon",
                             "af|query::move-up-icon:disabled",
                             "af|query::move-up-icon:hover",
                             "af|query::move-up-icon:depressed"),
          
              new Button("move-down", 
                         null,
                         "af_query.TIP_REORDER_DOWN",
                         Collections.singletonList(
                             "af|query::move-down-icon-style"),
                         Collections.singletonList(
                             "af|query::move-down-icon-style"),
                             "af|query::move-down-icon",
                             "af|query::move-down-icon:disabled",
                             "af|query::move-down-icon:hover",
                             "af|query::move-down-icon:depressed"),
          
              new Button("move-bottom",
                         null,
                         "af_query.TIP_REORDER_DOWN_ALL",
                         Collections.singletonList(
                             "af|query::move-bottom-icon-style"),
                         Collections.singletonList(
                             "af|query::move-bottom-icon-style"),
                             "af|query::move-bottom-icon",
                             "af|query::move-bottom-icon:disabled",
                             "af|query::move-bottom-icon:hover",
                             "af|query::move-bottom-icon:depressed"))
                             );

  private static final String _RESET_SUBID                  = "reset";

  private static final String _SAVE_SUBID                   = "save";

  private static final String _SEARCH_SUBID                 = "search";

  private static final String _MODE_SUBID                   = "mode";

  private static final String _DELETE_SUBID                 = "delete";

  private static final String _DUPLICATE_SUBID              = "duplicate";

  private static final String _APPLY_SUBID                  = "apply";

  private static final String _SAVESEARCH_DROPDOWN_SUBID    = "saveSrch";

  private static final String _PSSPOPUP_SUBID               = "PSSPop";

  private static final String _PSSDLG_SUBID                 = "PSSD";

  private static final String _PSSDLG_SSEARCH_CHOICE_SUBID  = "PSS_Srchs";

  private static final String _PSSDLG_SSEARCH_NAME_SUBID    = "PSS_name";

  private static final String _PSSDLG_UIHINT_AUTOEXECUTE_SUBID  = "PSS_autoEx";

  private static final String _PSSDLG_UIHINT_SHOWINLIST_SUBID   = "PSS_SiL";

  private static final String _PSSDLG_UIHINT_DEFAULT_SUBID  = "PSS_def";

  private static final String _REORDER_POPUP_SUBID          = "REPop";

  private static final String _REORDER_DIALOG_SUBID         = "REDlg";

  private static final String _REORDER_PANEL_GROUP_SUBID    = "REPanGrp";

  private static final String _REORDER_TREE_SUBID           = "RETree";

  private static final String _REORDER_MAIN_DIV_SUBID       = "REMD";

  private static final String _REORDER_BUTTON_DIV_SUBID     = "REBD";

  private static final String _REORDER_TREE_DIV_SUBID       = "RETD";

  private static final String _REORDER_TREE_NDSTAMP_ID      = "ndStOut";

  private static final String _DELETE_WARNING_POPUP_SUBID   = "DWPop";

  private static final String _DELETE_WARNING_DLG_SUBID     = "DWD";

  private static final String _DELETE_WARNING_MSG_SUBID     = "DWDMsg";

  private static final String _OVERRIDE_WARNING_POPUP_SUBID = "OWPop";

  private static final String _OVERRIDE_WARNING_DLG_SUBID   = "OWD";

  private static final String _OVERRIDE_WARNING_MSG_SUBID   = "OWDMsg";

  private static final String _OVERRIDE_ERROR_POPUP_SUBID   = "OEPop";

  private static final String _OVERRIDE_ERROR_DLG_SUBID     = "OED";

  private static final String _OVERRIDE_ERROR_MSG_SUBID     = "OEDMsg";

  private static final String _SSPOPUP_SUBID                = "SSPop";

  private static final String _SSDLG_SUBID                  = "SSD";

  private static final String _SSDLG_SSEARCH_NAME_SUBID     = "SS_name";

  private static final String _SSDLG_UIHINT_AUTOEXECUTE_SUBID  = "SS_autoEx";

  private static final String _SSDLG_UIHINT_DEFAULT_SUBID   = "SS_def";

  private static final String _CONJUNCTION_SUBID            = "conj";

  private static final String _DELETE_CRITERION_SUBID       = "delCrtn";

  private static final String _CRITERION_SUBID              = "crtn";

  private static final String _CRITERIA_SUBID               = "crta";

  private static final String _CRITERION_OPERATOR           = "oper";

  private static final String _CRITERION_VALUE              = "val";

  private static final String _CRITERION_VALUE_PANEL        = "vPan";

  private static final String _DELETE_GROUP_CRITERION_SUBID  = "delGrpCrtn";

  private static final String _GROUP_CRITERION_TEXT_NAME_SUBID = "grpCrtnTextName";

  private static final String _ADD_FIELDS_EXPANDO_ID        = "addFldExId";

  private static final String _DELETE_SEARCH_FIELD_TIP
                                                            = "af_query.TIP_DELETE_SEARCH_FIELD";

  private static final String _DELETE_WARNING_KEY           = "af_query.TIP_DELETE_WARNING";

  private static final String _NO_SEARCH_FIELDS_KEY         = "af_query.NO_SEARCH_FIELDS";

  private static final String _NO_SEARCH_FIELDS_KEY_DT      = "af_query.NO_SEARCH_FIELDS_DT";

  private static final String _OVERRIDE_SEARCH_WARNING_KEY
                                                            = "af_query.TIP_SEARCH_OVERRIDE_WARNING";

  private static final String _OVERRIDE_SEARCH_ERROR_KEY    = "af_query.TIP_SEARCH_OVERRIDE_ERROR";

  private static final String _UNCATEGORIZED_SEARCH_FIELDS_CATEGORY
                                                            = "af_query.QUERY_REORDER_DEFAULT_KEY";

  private static final String _INDEXED_INFO_HIDDEN_TEXT     = 
      "af_query.LABEL_INDEXED_INFO_HIDDEN_TEXT";

  private static final String _REQUIRED_INFO_HIDDEN_TEXT    = 
      "af_query.LABEL_REQUIRED_INFO_HIDDEN_TEXT";

  private static final String _REORDER_TREE_SUMMARY         =
                         "af_query.REORDER_TREE_SUMMARY";

  private static final String _INTERNAL_FACET_POPUP_PERSONALIZE_SAVEDSEARCHES
                                                            = "P_PSS";

  private static final String _INTERNAL_FACET_POPUP_CREATE_SAVEDSEARCH
                                                            = "P_CSS";

  private static final String _INTERNAL_FACET_POPUP_DELETE_WARNING
                                                            = "P_DW";

  private static final String _INTERNAL_FACET_POPUP_OVERRIDE_SEARCH_WARNING
                                                            = "P_OSW";

  private static final String _INTERNAL_FACET_POPUP_OVERRIDE_SEARCH_ERROR
                                                            = "P_OSE";

  private static final String _INTERNAL_FACET_POPUP_REORDER = "P_RE";

  private static final String _INTERNAL_FACET_REORDER_TREE  = "T_RE";

  private static final String _INTERNAL_FACET_DROPDOWN_SAVED_SEARCH
                                                            =
    "SSDrpDwn";

  private static final String _INTERNAL_PSS_POPUP_VISIBLE_STATUS =
    "_afrPSSVisibleStatus";

  private static final String _INTERNAL_UNIFIED_BUTTON_IN_DIALOG   =
    "_afrUnifiedButtonInDialog";

  private static final String _INTERNAL_REORDER_POPUP_VISIBLE_STATUS =
    "_afrREVisibleStatus";

  private static final String _separatorLabel = "--------";

  private static final String _separatorValue = "SEPARATOR";

  private static final String _INDEXED_ICON_NAME = "indexed";

  private static final String _INDEXED_FIELD = "_afrIndexed";

  private static final int _CRITERION_OPERAND_INDEX_ZERO = 0;

  private static final int _CRITERION_OPERAND_INDEX_ONE  = 1;

  private static final String _SAVE_RESULTS_LAYOUT_PARAM = "oracle.adf.view.rich.query.SAVE_RESULTS_LAYOUT";

  private static final String _FIND_COMPONENT_FUNCTION = 
    "var comp = AdfPage.PAGE.findComponent(\"";

  private static final char _QUOTE =
    '"';

  private static final String _CLOSING_BRACKET =
    ");";

  private static final char _COMMA =
    ',';

  private static final String _NO_WRAP_MARKER = 
    "AFNoWrapMarker";

  private static final String _BUNDLE_NAME =
    "oracle.adfinternal.view.faces.renderkit.rich.resource.RichBundle";

  private static final String _PERSONALIZE_DIALOG_DUPLICATED_SAVED_SEARCH =
    "oracle.adfinternal.QueryRenderer_PSSDialog_DuplicateName";

  private static final int _COLUMNS_DEFAULT = 2;

  private static final int _COLUMN_SPAN = 1;

  private static final int _DEFAULT_VISIBLE_MENU_ITEMS = 10;

  private static final String _SS_DIALOG_CLIENT_ID="dlgSS";

  private static final String _PSS_DIALOG_CLIENT_ID="dlgPSS";

  private static final String _INDEXED_REQUIRED_LAB = "indReqLab";

  private static final String _INTERNAL_SAVE_QUERY_MODE =
    "oracle.adf.faces.component.query.saveQueryMode";

  static {
    // immutable sets are okay here since they are just state data; we're
    // not allowing an individual instance to modify them
    List<String> alwaysRenderedFacets = 
      Arrays.asList(_INTERNAL_FACET_POPUP_PERSONALIZE_SAVEDSEARCHES,
                    _INTERNAL_FACET_POPUP_CREATE_SAVEDSEARCH,
                    _INTERNAL_FACET_POPUP_DELETE_WARNING,
                    _INTERNAL_FACET_POPUP_OVERRIDE_SEARCH_WARNING,
                    _INTERNAL_FACET_POPUP_OVERRIDE_SEARCH_ERROR,
                    _INTERNAL_FACET_DROPDOWN_SAVED_SEARCH);
    
    List<String> disclosedSimpleModeRenderedFacets = 
      Arrays.asList("help",
                    "info");
    List<String> disclosedDesignModeRenderedFacets = 
      Arrays.asList("help",
                    "info");
    // the mode button facet name is built from the mode button's sub-id
    List<String> undisclosedDefaultModeRenderedFacets = 
      Arrays.asList("toolbar",
                    "INTERNAL_BUTTON_FACET_" + _MODE_SUBID.toUpperCase());
    List<String> disclosedDefaultModeRenderedFacets = 
      Arrays.asList("toolbar",
                    "help",
                    "info");
    List<String> disclosedDefaultModeAdvancedRenderedFacets = 
      Arrays.asList("toolbar",
                    "footer",
                    "help",
                    "info");
    
    // Simple and design modes show only the always-rendered facets when collapsed, and add help
    // and info when disclosed.
    _UNDISCLOSED_SIMPLE_MODE_RENDERED_FACETS = 
      Collections.unmodifiableSet(new HashSet<String>(alwaysRenderedFacets));

    _DISCLOSED_SIMPLE_MODE_RENDERED_FACETS = 
      _appendSets(alwaysRenderedFacets, disclosedSimpleModeRenderedFacets);
     
    _UNDISCLOSED_DESIGN_MODE_RENDERED_FACETS = 
      Collections.unmodifiableSet(new HashSet<String>(alwaysRenderedFacets));

    _DISCLOSED_DESIGN_MODE_RENDERED_FACETS =
      _appendSets(alwaysRenderedFacets,
        disclosedDesignModeRenderedFacets);

    // Default-mode sets: the collapsed set adds toolbar and the mode button facet, the advanced
    // set adds toolbar, footer, help and info, and the disclosed basic set adds toolbar, help and
    // info.
    _UNDISCLOSED_DEFAULT_MODE_RENDERED_FACETS =
      _appendSets(alwaysRenderedFacets,
        undisclosedDefaultModeRenderedFacets); 

    _UNDISCLOSED_DEFAULT_MODE_ADVANCED_RENDERED_FACETS =
      _appendSets(alwaysRenderedFacets,
        disclosedDefaultModeAdvancedRenderedFacets); 
     
    _DISCLOSED_DEFAULT_MODE_RENDERED_FACETS =
      _appendSets(alwaysRenderedFacets,
        disclosedDefaultModeRenderedFacets); 
  }

  /**
   * Joins two collections into a new unmodifiable set. For example, the six always-rendered names
   * plus help and info give eight names.
   */
  @SuppressWarnings("unchecked")
  private static Set<String> _appendSets(Collection<String> set1, Collection<String> set2)
  {
    Set<String> outSet = new HashSet<String>(set1);  
    outSet.addAll(set2);
    
    return Collections.unmodifiableSet(outSet);
  }

  /**
   * Output text used as the query's info facet. getRenderer returns a new InfoGroupTextRenderer on
   * each call instead of a renderer from the render kit.
   */
  public static final class RichInfoGroupText extends RichOutputText
  {
    @Override
    protected Renderer getRenderer(
      FacesContext context)
    {
      return new InfoGroupTextRenderer();
    }    
  }

  /**
   * Reorder popup whose client id is always its parent query's client id plus its own id.
   */
  static public class RichQueryReorderPopup extends RichPopup
  {
    @Override 
    public final String getClientId(FacesContext context)
    {
      String queryClientId = getParent().getClientId();
      return RichRenderer.createClientSubId(queryClientId, getId());
    }
  }

  /**
   * Reorder dialog with a fixed renderer. With unified dialog buttons it keeps its normal client
   * id; otherwise its client id is a sub-id of the query two levels up, reached through the popup.
   */
  static public class RichQueryReorderDialog extends RichDialog
  {
    @Override
    public Renderer getRenderer(FacesContext context)
    {
      return new ReorderDialogRenderer();
    }

    @Override 
    public final String getClientId(FacesContext context)
    {
      Boolean usesUnifiedButtons = (Boolean)getAttributes().
                                        get("DIALOG_UNIFIED_BUTTON");
      if (usesUnifiedButtons)
      {
          return super.getClientId(context);
      }
      else
      {
        String queryClientId;
        
        queryClientId = getParent().getParent().getClientId();
        return RichRenderer.createClientSubId(queryClientId, getId());
      }
      
    }
  }

    /**
     * Saved search or warning popup whose client id is the query client id plus the given sub-id,
     * wherever the popup sits.
     */
    private class RichQueryPopup extends RichPopup
    {
        RichQueryPopup(UIComponent queryComp, String popupSubId)
        {
            _queryComp = queryComp;
            _popupSubId = popupSubId;
        }

        @Override
        public final String getClientId(FacesContext context)
        {
            String clientId = _queryComp.getClientId(context);
            return QueryRenderer.this.createSubId(clientId, _popupSubId);
        }
       


        private final UIComponent _queryComp;
        private final String _popupSubId;
    }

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

  /**
   * Holds the result of _getFormDimensions: the effective label and field widths, either of which
   * may be null, the outer table width, and the row and column limits used to lay out the
   * criteria.
   */
  private static class FormDimensions
  {
    private String _mainLabelWidth;
    private String _mainFieldWidth;
    private String _overallWidth;
    private int _maxColumns;
    private int _rows;

    FormDimensions(
      String mainLabelWidth,
      String mainFieldWidth,
      String overallWidth,
      int rows,
      int maxColumns)
    {
      _mainLabelWidth = mainLabelWidth;
      _mainFieldWidth = mainFieldWidth;
      _overallWidth = overallWidth;
      _rows = rows;
      _maxColumns = maxColumns;
    }

    String getMainLabelWidth()
    {
      return _mainLabelWidth;
    }

    String getMainFieldWidth()
    {
      return _mainFieldWidth;
    }

    String getOverallWidth()
    {
      return _overallWidth;
    }

    int getRows()
    {
      return _rows;
    }

    int getMaxColumns()
    {
      return _maxColumns;
    }
  }

  /**
   * Renders one older-style query button on the query's own bean. The client id is the query plus
   * a sub-id, the style is the query button style, and the button always submits partially and
   * never immediately. The text and access key come from the matching bean properties or from
   * translated defaults. PropertyKeys holds one instance per button type, shared by every query
   * that uses this renderer.
   */
  private final class QueryCommandButtonRenderer extends CommandButtonRenderer
  {
    private _ButtonType _buttonType;
    private String _subId;

    public QueryCommandButtonRenderer(FacesBean.Type type)
    {
      super(type);
    }

    private QueryCommandButtonRenderer(
      FacesBean.Type type,
      _ButtonType buttonType,
      String subId)
    {
      super(type);
      _buttonType = buttonType;
      _subId = subId;
    }

    @Override
    protected String getClientId(FacesContext context, UIComponent component)
    {
      String clientId = component.getClientId(context);
      return createSubId(clientId, _subId);
    }

    protected String getDefaultStyleClass(
      FacesContext context,
      RenderingContext arc,
      FacesBean bean)
    {
      return "af|query::button";
    }

    protected boolean getImmediate(FacesBean bean)
    {
      return false;
    }

    protected boolean getPartialSubmit(FacesBean bean)
    {
      return true;
    }

    protected Boolean getUseWindow(FacesBean bean)
    {
      return null;
    }

    protected String getWindowWidth(FacesBean bean)
    {
      return null;
    }

    protected String getWindowHeight(FacesBean bean)
    {
      return null;
    }

    @Override
    protected String getStyleClass(FacesBean bean)
    {
      return null;
    }

    @Override
    protected String getInlineStyle(FacesBean bean)
    {
      return null;
    }

    protected char getAccessKey(FacesBean bean)
    {
      Object accessKey = null;
      if (_buttonType == _ButtonType.SEARCH)
      {
        accessKey = bean.getProperty(QueryRenderer.this._propertyKeys.searchButtonAccessKeyKey);
      }
      else if (_buttonType == _ButtonType.SAVE)
      {
        accessKey = bean.getProperty(QueryRenderer.this._propertyKeys.saveButtonAccessKeyKey);
      }
      else if (_buttonType == _ButtonType.RESET)
      {
        accessKey = bean.getProperty(QueryRenderer.this._propertyKeys.resetButtonAccessKeyKey);
      }
      else if (_buttonType == _ButtonType.MODE)
      {
        RenderingContext rc = RenderingContext.getCurrentInstance();
        String resourceKey = null;
        QueryDescriptor descriptor = QueryRenderer.this.getValue(bean);
        if (descriptor != null)
        {
          QueryDescriptor.QueryMode mode =
            (QueryDescriptor.QueryMode) descriptor.getUIHints().get("mode");
          if (mode != null)
          {
            if (mode == QueryDescriptor.QueryMode.BASIC)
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
          QueryRenderer._LOG.warning("NULL_QUERYDESCRIPTOR_FOUND");
          resourceKey = "af_query.ACCESSKEY_MODE_BASIC";
        }
        accessKey = rc.getTranslatedString(resourceKey);
      }
      if (accessKey != null)
        return toChar(accessKey);
      return '\uffff';
    }

    protected boolean getDisabled(FacesBean bean)
    {
      return _disabled;
    }

    /**
     * Set by _renderFooterCommandButtons right before rendering; the value stays on the shared
     * instance until the next call.
     */
    public void setDisabled(boolean disabled)
    {
      _disabled = disabled;
    }

    protected String getText(FacesBean bean)
    {
      String buttonText = null;
      if (_buttonType == _ButtonType.SEARCH)
      {
        buttonText = (String) bean.getProperty(QueryRenderer.this._propertyKeys.searchButtonTextKey);
      }
      else if (_buttonType == _ButtonType.SAVE)
      {
        buttonText = (String) bean.getProperty(QueryRenderer.this._propertyKeys.saveButtonTextKey);
      }
      else if (_buttonType == _ButtonType.RESET)
      {
        buttonText = (String) bean.getProperty(QueryRenderer.this._propertyKeys.resetButtonTextKey);
      }
      if (buttonText != null)
        return buttonText;

      // Fall back to the translated label without its mnemonic marker
      RenderingContext rc = RenderingContext.getCurrentInstance();
      String resourceString = QueryRenderer.this._getButtonLabel(rc, bean, _buttonType);
      if (resourceString != null)
        return StringUtils.stripMnemonic(resourceString);
      return null;
    }

    protected boolean shouldEncodeChildren()
    {
      return false;
    }

    protected String getIcon(FacesBean bean)
    {
      return null;
    }

    protected String getIconPosition(FacesBean bean)
    {
      return null;
    }

    protected Boolean getBlocking(FacesBean bean)
    {
      return null;
    }

    /**
     * Starts as false, so the mode and save buttons, which are never set, always render enabled.
     */
    private boolean _disabled = false;
  }

  /**
   * Renders the query's criteria panel instead of the panel group layout's usual markup. It writes
   * a no-fields message when there are no criteria. Otherwise it writes the conjunction radio when
   * there is more than one criterion, followed by a table of criteria laid out either in columns
   * or by criteria group.
   */
  private static class CriteriaRenderer extends PanelGroupLayoutRenderer
  {
    protected CriteriaRenderer()
    {
    }

    protected void encodeAll(
      FacesContext context,
      RenderingContext arc,
      UIComponent component,
      ClientComponent client,
      FacesBean bean)
      throws IOException
    {
      ResponseWriter rw = context.getResponseWriter();
      RichPanelGroupLayout criteriaGrp = (RichPanelGroupLayout)component;
      RichQuery richQuery = (RichQuery)criteriaGrp.getParent();
      String clientId = getClientId(context, component, client);
      getClientId(context, richQuery);
      boolean isOperatorPresent = false;
      List<Criterion> criterionList = richQuery.getValue().getConjunctionCriterion().getCriterionList();

      rw.startElement("div", null);
      renderId(context, component, client);
      if (criterionList == null || criterionList.isEmpty() == true)
      {
        renderStyleClass(context, arc, "af|query::no-fields-container-style");
        if (arc.isDesignTime())
          rw.writeText(arc.getTranslatedString("af_query.NO_SEARCH_FIELDS_DT"), null);
        else
          rw.writeText(arc.getTranslatedString("af_query.NO_SEARCH_FIELDS"), null);
      }
      else
      {
        renderStyleClass(context, arc, "af|query::criteria");
        // render the conjunction radio
        if (criterionList.size() > 1)
        {
          RichSelectOneRadio selectRadio = _getConjunctionComponent(arc, richQuery, criteriaGrp);
          if (selectRadio != null)
          {
            RichRenderUtils.markComponentNested(context, arc, clientId);
            encodeChild(context, selectRadio);
            RichRenderUtils.removeComponentNested(context, arc, clientId);
          }
          // Determine the operator presence
          int count = -1;
          // The loop stops at the first attribute criterion that offers any operator, and the
          // resulting flag is passed to every CriterionInfo. The flag is computed only with two or
          // more criteria, so a single criterion leaves it false.
          for (Criterion criterion : criterionList)
          {
            count++;
            if (criterion instanceof AttributeCriterion)
            {
              AttributeCriterion attribCriterion = ((AttributeCriterion) criterion);
              Map<String, AttributeDescriptor.Operator> opers = attribCriterion.getOperators();
              if (opers != null && !opers.isEmpty())
              {
                isOperatorPresent = true;
                break;
              }
            }
          }
        }
        RichRenderUtils.markComponentNested(context, arc, clientId);
        _createAndEncodeCriterionList(
                context, arc, component, criteriaGrp, richQuery, rw, isOperatorPresent);
        RichRenderUtils.removeComponentNested(context, arc, clientId);
      }
      rw.endElement("div");
    }

    protected Object getValign(FacesBean bean)
    {
      return null;
    }

    protected Object getHalign(FacesBean bean)
    {
      return null;
    }

    /**
     * Works out the layout limits and chooses the grouped or the flat layout. maxColumns defaults
     * to 2 and is raised to at least 1. rows defaults to no limit, and so does any value below 1.
     * The index-to-key map on the query is reused or created, and stored before rendering. Groups
     * are rendered whenever the model has at least one labelled criteria group.
     */
    private void _createAndEncodeCriterionList(
      FacesContext context,
      RenderingContext arc,
      UIComponent component,
      RichPanelGroupLayout criteriaGroupLayout,
      RichQuery query,
      ResponseWriter rw,
      boolean isOperatorPresent)
      throws IOException
    {

      Object maxColumnsProp = query.getMaxColumns();
      Object rowsProp = query.getRows();
      int maxColumns = 0;
      if (maxColumnsProp == null)
      {
        maxColumns = 2;
      }
      else
      {
        maxColumns = ((Number) maxColumnsProp).intValue();
      }
      if (maxColumns <= 0)
      {
        maxColumns = 1;
      }

      int rows = 0;
      if (rowsProp == null)
      {
        // With Integer.MAX_VALUE rows every criterion fits in a single column.
        rows = Integer.MAX_VALUE;  // default
      }
      else
      {
        rows = ((Number) rowsProp).intValue();
      }
      if (rows < 1)
        rows = Integer.MAX_VALUE;
      // We now need to compute the total width of the form to size the outer table
      FormDimensions formDimensions =
        _getFormDimensions(maxColumns, rows,
                           query.getLabelWidth(), query.getFieldWidth());

      boolean isGroupPresent = false;
      Map<String, GroupAttributeDescriptor> groupAttrDescMap =
              _getGroupAttributeDescriptorsMap(query.getModel().getCriteriaGroups());

      ConjunctionCriterion conjCriterion = query.getValue().getConjunctionCriterion();
      List<Criterion> criterionList = conjCriterion.getCriterionList();
      List<Criterion> flatCriterionList = new LinkedList<Criterion>();
      // The map lives on the query across requests; encodeAll sets it to null when the query's
      // children are refreshed.
      Map indexToKeyMap = (Map)query.getAttributes().get("_afrindextokeymap");

      if (indexToKeyMap == null)
      {
        indexToKeyMap = new KeyValueMap();
      }
      query.getAttributes().put("_afrindextokeymap", indexToKeyMap);

      Map<String, List<Criterion>> groupCriterions = Collections.emptyMap();

      if (!groupAttrDescMap.isEmpty())
      {
        groupCriterions =
                _getGroupCriteriaMap(conjCriterion, criterionList,
                                     flatCriterionList, groupAttrDescMap,
                                     indexToKeyMap);
        isGroupPresent = !groupCriterions.isEmpty();
      }

      rw.startElement("table", null);
      OutputUtils.renderLayoutTableAttributes(context, arc, "0", null);
      rw.writeAttribute(
              "style", "width: " + formDimensions.getOverallWidth(), null);
      rw.startElement("tbody", null);

      if (isGroupPresent)
        _renderGroupCriteria(context, arc, query, criteriaGroupLayout,
                             formDimensions, groupAttrDescMap, flatCriterionList,
                             groupCriterions, isOperatorPresent);
      else
        _encodeFormColumns(context, arc, query, criteriaGroupLayout, formDimensions,
                           isOperatorPresent);

      rw.endElement("tbody");
      rw.endElement("table");
    }

    /**
     * Renders the ungrouped criteria first. Then, for each group with criteria, it writes a header
     * row with the group name (and a delete link when every criterion of the group is removable),
     * a 5px spacer row, and the group's criteria. Every row spans maxCols, twice the widest column
     * count over all the lists, because each criterion takes a label cell and a field cell.
     */
    private void _renderGroupCriteria(FacesContext context,
            RenderingContext arc,
            RichQuery query,
            RichPanelGroupLayout criteriaGrp,
            FormDimensions formDimensions,
            Map<String, GroupAttributeDescriptor> groupAttrDescMap,
            List<Criterion> flatCriterionList,
            Map<String, List<Criterion>> groupCriterions,
            boolean isOperatorPresent)
            throws IOException
    {
      ResponseWriter rw = context.getResponseWriter();
      ConjunctionCriterion conjCriterion = query.getValue().getConjunctionCriterion();
      String clientId = getClientId(context, query);

      // Twice the number of columns of the query panel.
      int maxCols = (getMaxColumnsInQueryPanel(formDimensions, flatCriterionList, groupCriterions)) * 2;
      _renderCriteriaForGroups(context, arc, query, criteriaGrp, formDimensions,
                               flatCriterionList, maxCols, isOperatorPresent);

      int grpIndex = -1;
      for (Iterator keys = groupCriterions.keySet().iterator(); keys.hasNext();)
      {
        grpIndex++;
        String groupName = (String)keys.next();
        List<Criterion> grpCriterionList = groupCriterions.get(groupName);

        if (grpCriterionList != null && !grpCriterionList.isEmpty())
        {
          // The delete link id gathers the keys of all the group's criteria; keys 3 and 4 give
          // delGrpCrtn3-4-.
          StringBuilder crtIds = new StringBuilder("delGrpCrtn");
          boolean isRemovable = _isGroupRemovable(grpCriterionList, conjCriterion, crtIds);

          rw.startElement("tr", null);
          renderStyleClass(context, arc, "af|query::group-criterion-cell");
          rw.startElement("td", null);
          // Span all the columns
          rw.writeAttribute("colspan", maxCols, null);
          renderStyleClass(context, arc, "af|query::group-criterion-name-cell");

          // Render the Group name.
          RichOutputLabel groupNameText = QueryUtils.createCriteriaGroup(
                  context, query, "grpCrtnTextName", grpIndex);
          // The group name label is added to the criteria panel so that it has a parent in the
          // tree when it renders.
          criteriaGrp.getChildren().add(groupNameText);
          rw.startElement((String) XhtmlConstants.HEADER_ELEMENTS.get(3), null);
          RichRenderUtils.markComponentNested(context, arc, clientId);
          delegateRenderer(context, arc, groupNameText, new OutputLabelRenderer());
          rw.endElement((String) XhtmlConstants.HEADER_ELEMENTS.get(3));
          RichRenderUtils.removeComponentNested(context, arc, clientId);

          // Render the Delete link when every criterion of the group is removable.
          if (isRemovable)
          {
            rw.startElement("span", null);
            renderStyleClass(context, arc, "af|query::criterion-delete-icon-cell");
            RichCommandLink deleteLink = new RichCommandLink();
            deleteLink.setId(crtIds.toString());
            deleteLink.setTransient(true);
            criteriaGrp.getChildren().add(deleteLink);
            deleteLink.setPartialSubmit(true);
            deleteLink.addActionListener(new QueryUtils.DeleteGroupCriterionActionListener());
            RichRenderUtils.markComponentNested(context, arc, clientId);
            delegateRenderer(context, arc, deleteLink,
                             new DeleteCriterionRenderer(groupAttrDescMap.get(groupName).getLabel()));
            RichRenderUtils.removeComponentNested(context, arc, clientId);
            rw.endElement("span");
          }
          rw.endElement("td");
          rw.endElement("tr");

          // Spacer row below the group header
          rw.startElement("tr", null);
          rw.startElement("td", null);
          // Span all the columns
          rw.writeAttribute("colspan", maxCols, null);
          renderSpacer(context, arc, "5px", "5px");
          rw.endElement("td");
          rw.endElement("tr");

          // Render the corresponding criteria under this group.
          _renderCriteriaForGroups(context, arc, query, criteriaGrp,
                                   formDimensions,
                                   grpCriterionList, maxCols,
                                   isOperatorPresent);
        }
      }
    }

    /**
     * Returns false at the first criterion that cannot be removed. crtIds may already hold some
     * keys by then, but the id is used only when the result is true.
     */
    private boolean _isGroupRemovable(List<Criterion> grpCriterionList, ConjunctionCriterion conjCriteria, StringBuilder crtIds)
    {
      for (Criterion attrCriterion : grpCriterionList)
      {
        if (!((AttributeCriterion)attrCriterion).isRemovable())
          return false;
        crtIds.append(conjCriteria.getKey(attrCriterion)).append("-");
      }
      return true;
    }
  
    /**
     * Lays out one list of criteria in column-major order, index = col * actualRows + row.
     * Example: five criteria in 2 columns of 3 rows give rows holding 0 and 3, then 1 and 4, then
     * 2. Each row is padded with one cell spanning the unused columns, maxCols minus two per
     * rendered criterion. Criteria whose values have dependents become partial triggers of the
     * criteria panel.
     */
    private void _renderCriteriaForGroups(FacesContext context, RenderingContext arc,
                                          RichQuery query, 
                                          RichPanelGroupLayout criteriaGroupLayout,
                                          FormDimensions formDimensions, List<Criterion> criterionList, 
                                          int maxCols, boolean isOperatorPresent) throws IOException
    {
      ResponseWriter rw = context.getResponseWriter();
      ConjunctionCriterion conjCriterion = query.getValue().getConjunctionCriterion();
      Dimension totalRowsAndColumns = _getTotalRowsAndColumns(formDimensions, criterionList);
      Set<String> criterionFeatures = _getCriterionFeatureSet(query.getAttributes().get(
        "criterionFeatures"));
      boolean requiredDisplayed = ((criterionFeatures != null) && criterionFeatures.contains(
        "requiredDisplayed"));
      boolean matchCaseDisplayed = ((criterionFeatures != null) && criterionFeatures.contains(
        "matchCaseDisplayed"));
      boolean isOperatorSameSize = "constant".equals(arc.getSkin().getProperty(
        "af|query-tr-operator-size"));
      int actualColumns = (int)totalRowsAndColumns.getWidth();
      int actualRows = (int)totalRowsAndColumns.getHeight();
      List<String> partialTriggers = new ArrayList<String>();
      int listSize = criterionList.size();
      for (int row = 0; row < actualRows; row++)
      {
        rw.startElement("tr", null);
        renderStyleClass(context, arc, "af|query::criteria-column");
        int renderedColumns = 0;
        for (int col = 0; col < actualColumns; col++)
        {
          String outerColumnWidth = 100 / actualColumns + "%";
          int index = col * actualRows + row;
          if (index >= listSize)
          {
            break;
          }
          Criterion criterion = criterionList.get(index);
          if ((criterion != null) && (criterion instanceof AttributeCriterion))
          {
            // In the grouped layout the criterion's conjunction key, not its position, becomes the
            // id suffix of its components, and _renderCriterion requires that key to parse as an
            // integer.
            String criterionKey = conjCriterion.getKey(criterion).toString();
            AttributeCriterion attrCriterion = (AttributeCriterion)criterion;
            CriterionInfo criterionInfo = new CriterionInfo(query, attrCriterion, criterionKey,
                                                            requiredDisplayed, matchCaseDisplayed,
                                                            isOperatorSameSize, isOperatorPresent);
            _renderCriterion(criterionInfo, context, arc, query, criteriaGroupLayout, formDimensions,
                             partialTriggers, true);
            renderedColumns++;
          }
        }
        int colSpan = maxCols - renderedColumns * 2;
        if (colSpan > 0)
        {
          rw.startElement("td", null);
          rw.writeAttribute("colspan", colSpan, null);
          rw.endElement("td");
        }
        rw.endElement("tr");
      }
      if (!partialTriggers.isEmpty())
        criteriaGroupLayout.setPartialTriggers(partialTriggers.toArray(new String[partialTriggers.size()]));

    }

    /**
     * Reuses the criterion's panel when the criteria panel already has a crtn child with this
     * suffix, and builds it otherwise; it is then rendered with a new CriterionRenderer inside the
     * nested markers. A value with dependents in operand 0 or 1 adds val plus index plus operand
     * as a partial trigger, for example val30 and val31 for index 3.
     */
    private void _renderCriterion(CriterionInfo criterionInfo, FacesContext context,
                                  RenderingContext arc, RichQuery query,
                                  RichPanelGroupLayout criteriaGrp, FormDimensions formDimensions,
                                  List<String> partialTriggers, boolean isGroupCriterion
                                  ) throws IOException
    {
      RenderingContext.getCurrentInstance();

      String criterionKey = criterionInfo.getIndexInList();

      int index = Integer.parseInt(criterionKey);

      RichPanelLabelAndMessage panelLAM = null;
      UIComponent comp = RichRenderUtils.findChild(criteriaGrp, "crtn" + criterionKey);
      if (comp != null)
      {
        panelLAM = (RichPanelLabelAndMessage)comp;
        criterionInfo.initCriterionComponents(panelLAM);
      }
      else
      {
        panelLAM = criterionInfo.createPanelLabelAndMessage(criteriaGrp);
      }

      if (criterionInfo.isValueAPartialTriggerForQuery(0))
      {
        partialTriggers.add("val" + index + 0);
      }
      if (criterionInfo.isValueAPartialTriggerForQuery(1))
      {
        partialTriggers.add("val" + index + 1);
      }

      CriterionRenderer renderer =
        new CriterionRenderer(query, criterionInfo, panelLAM.getFacesBean().getType(),
                              formDimensions, criterionKey, query.getLabelAlignment(),
                              isGroupCriterion);
      String clientId = getClientId(context, query);
      RichRenderUtils.markComponentNested(context, arc, clientId);
      delegateRenderer(context, arc, panelLAM, panelLAM.getFacesBean(),
                       renderer);
      RichRenderUtils.removeComponentNested(context, arc, clientId);
    }

    /**
     * Renders the flat layout as a single row of column cells, each holding a nested table with a
     * contiguous block of criteria. Example: five criteria in columns of 3 rows give the first
     * column criteria 0 to 2 and the second column criteria 3 and 4.
     */
    private void _encodeFormColumns(FacesContext context, RenderingContext arc,
                                    RichQuery query, RichPanelGroupLayout criteriaGrp,
                                    FormDimensions formDimensions, boolean isOperatorPresent
                                    ) throws IOException
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("tr", null);
      Set<String> criterionFeatures =
        _getCriterionFeatureSet(query.getAttributes().get("criterionFeatures"));
      boolean requiredDisplayed =
          ((criterionFeatures != null) &&
           criterionFeatures.contains("requiredDisplayed"));
      boolean matchCaseDisplayed =
          ((criterionFeatures != null) &&
           criterionFeatures.contains("matchCaseDisplayed"));
      List<Criterion> criterionList =
        query.getValue().getConjunctionCriterion().getCriterionList();
      Dimension totalRowsAndColumns =
        _getTotalRowsAndColumns(formDimensions, criterionList);
      int actualColumns = (int)totalRowsAndColumns.getWidth();
      int actualRows = (int)totalRowsAndColumns.getHeight();
      int totalRows = (criterionList != null) ? criterionList.size() : 0;
      int rowIndex = 0;
      List<String> partialTriggers = new ArrayList<String>();
      for (int col = 0; col < actualColumns; col++)
      {
        String outerColumnWidth = 100 / actualColumns + "%";
        int rangeStart = rowIndex;
        int rangeEnd = rowIndex + actualRows - 1;
        // The last column is shortened to the criteria that remain.
        if (rangeEnd >= totalRows)
        {
          rangeEnd = totalRows - 1;
        }
        rw.startElement("td", null);
        renderStyleClass(context, arc, "af|query::criteria-column");
        rw.writeAttribute("colspan", 1, null);
        rw.writeAttribute("width", outerColumnWidth, null);
        rw.startElement("table", null);
        OutputUtils.renderLayoutTableAttributes(context, arc, "0", "100%");
        rw.startElement("tbody", null);
        _renderRowsInRange(context, arc, query, criteriaGrp, rangeStart,
                           rangeEnd, formDimensions, partialTriggers,
                           requiredDisplayed, matchCaseDisplayed, isOperatorPresent
                           );
        rw.endElement("tbody");
        rw.endElement("table");
        rw.endElement("td");
        rowIndex = rowIndex + actualRows;
      }
      if(!partialTriggers.isEmpty())
      criteriaGrp.setPartialTriggers(partialTriggers.toArray(new String[partialTriggers.size()]));
      rw.endElement("tr");
    }

    /**
     * Renders the criteria from rangeStart to rangeEnd inclusive. The list position is the id
     * suffix, and each position's conjunction key is recorded in the query's _afrindextokeymap.
     * Criteria that are not attribute criteria produce no row but still take up a position.
     */
    private void _renderRowsInRange(FacesContext context, RenderingContext arc,
                                    RichQuery query, RichPanelGroupLayout criteriaGrp,
                                    int rangeStart, int rangeEnd, FormDimensions formDimensions,
                                    List<String> partialTriggers, 
                                    boolean requiredDisplayed,
                                    boolean matchCaseDisplayed,
                                    boolean isOperatorPresent
                                    ) throws IOException
    {
      QueryDescriptor descriptor = (QueryDescriptor)query.getValue();
      ConjunctionCriterion conjCriterion = descriptor.getConjunctionCriterion();
      List<Criterion> criterionList = conjCriterion.getCriterionList();
      RenderingContext.getCurrentInstance();
      final boolean isOperatorSameSize = "constant".equals(arc.getSkin().getProperty(
        "af|query-tr-operator-size"));
      Map keyToIndexMap =
        (Map)query.getAttributes().get("_afrindextokeymap");
      if (keyToIndexMap == null)
      {
        keyToIndexMap = new KeyValueMap();
      }
      for (int index = rangeStart; index <= rangeEnd; index++)
      {
        Criterion criterion = criterionList.get(index);
        String criterionKey = Integer.toString(index);
        keyToIndexMap.put(index, conjCriterion.getKey(criterion));
        if (criterion instanceof AttributeCriterion)
        {
          AttributeCriterion attrCriterion =
            (AttributeCriterion)criterion;
          CriterionInfo criterionInfo =
            new CriterionInfo(query, attrCriterion, criterionKey, requiredDisplayed, 
                              matchCaseDisplayed, isOperatorSameSize, isOperatorPresent);
          _renderCriterion(criterionInfo, context, arc, query, criteriaGrp, formDimensions,
                           partialTriggers, false);
        }
        else if (criterion instanceof ConjunctionCriterion)
        {
          continue;
        }
      }
      query.getAttributes().put("_afrindextokeymap", keyToIndexMap);
    }

    /**
     * Turns the labelWidth and fieldWidth settings into cell widths and an outer table width. A
     * bare number gets px. Two percentages are scaled to sum to 100, so 1% and 3% give 25.0% and
     * 75.0%. Two pixel widths make the table their sum times maxColumns, so 100px and 200px with 2
     * columns give 600px. A single percentage keeps a 100% table; one absolute width alone, or
     * none, gives auto.
     */
    private FormDimensions _getFormDimensions(int maxColumns, int rows,
                                              String labelWidth, String fieldWidth
                                              )
    {
      String effectiveLabelWidth = null;
      String effectiveFieldWidth = null;
      String outerTableWidth = "100%";
      double labelRatio = 1.0;
      double fieldRatio = 1.0;
      if (labelWidth != null)
      {
        int charIndex = labelWidth.indexOf("%");
        if (charIndex == -1)
        {
          if (labelWidth.indexOf("px") == -1)
          {
            effectiveLabelWidth = labelWidth + "px";
          }
          else
          {
            effectiveLabelWidth = labelWidth;
          }
        }
        else
        {
          labelRatio = (Double.valueOf(labelWidth.substring(0, charIndex))).doubleValue();
        }
      }
      if (fieldWidth != null)
      {
        int charIndex = fieldWidth.indexOf("%");
        if (charIndex == -1)
        {
          if (fieldWidth.indexOf("px") == -1)
          {
            effectiveFieldWidth = fieldWidth + "px";
          }
          else
          {
            effectiveFieldWidth = fieldWidth;
          }
        }
        else
        {
          fieldRatio = (Double.valueOf(fieldWidth.substring(0, charIndex))).doubleValue();
        }
      }
      if (((labelWidth != null) && (effectiveLabelWidth == null)) &&
          ((fieldWidth != null) && (effectiveFieldWidth == null)))
      {
        double ratioTotal = (labelRatio + fieldRatio) / 100;
        effectiveLabelWidth = Math.floor(labelRatio / ratioTotal) + "%";
        effectiveFieldWidth = Math.floor(fieldRatio / ratioTotal) + "%";
      }
      else if ((labelWidth != null) && (effectiveLabelWidth == null))
      {
        effectiveLabelWidth = labelWidth;
      }
      else if ((fieldWidth != null) && (effectiveFieldWidth == null))
      {
        effectiveFieldWidth = fieldWidth;
      }
      else if ((labelWidth != null) && (fieldWidth != null))
      {
        int labelPixels = 0;
        int fieldPixels = 0;
        if (labelWidth.indexOf("px") != -1)
        {
          labelPixels = (Integer.valueOf(labelWidth.substring(0, labelWidth.length() - 2))).intValue();
        }
        else if (labelWidth.indexOf('%') != -1)
        {
          labelPixels = (Integer.valueOf(labelWidth.substring(0, labelWidth.length() - 1) ) ).intValue();
        }
        if (fieldWidth.indexOf("px") != -1)
        {
          fieldPixels = (Integer.valueOf(fieldWidth.substring(0, fieldWidth.length() - 2))).intValue();
        }
        else if (fieldWidth.indexOf('%') != -1)
        {
          fieldPixels =
              (Integer.valueOf(fieldWidth.substring(0, fieldWidth.length() - 1))).intValue();
        }
        int outerTablePixels = (labelPixels + fieldPixels) * maxColumns;
        outerTableWidth = outerTablePixels + "px";
      }
      else
      {
        outerTableWidth = "auto";
      }
      return new FormDimensions(effectiveLabelWidth, effectiveFieldWidth,
                                outerTableWidth, rows, maxColumns);
    }

    /**
     * Returns a new list holding the group lists followed by the flat list; the inputs are not
     * changed.
     */
    private Collection<List<Criterion>> _merge(Collection<List<Criterion>> collection,
                                               List<Criterion> flatCriterions
                                               )
    {
      ArrayList<List<Criterion>> newList = new ArrayList<List<Criterion>>();
      newList.addAll(collection);
      newList.add(flatCriterions);
      return newList;
    }

    /**
     * Starts at 1, so an empty panel still counts as one column.
     */
    private int getMaxColumnsInQueryPanel(FormDimensions formDimensions,
                                          List<Criterion> flatCriterionList, 
                                          Map<String, List<Criterion>> groupCriterionsMap
                                          )
    {
      int maxColumns = 1;
      for (List<Criterion> criterionList :
           _merge(groupCriterionsMap.values(), flatCriterionList))
      {
        Dimension dim = _getTotalRowsAndColumns(formDimensions, criterionList);
        int cols = (int)dim.getWidth();
        if (cols > maxColumns)
        {
          maxColumns = cols;
        }
      }
      return maxColumns;
    }

    // Returns the column count as the width and the row count as the height.
    private Dimension _getTotalRowsAndColumns(FormDimensions formDimensions,
                                              List<Criterion> criterionList
                                              )
    {
      // Fits the criteria into at most maxColumns columns. With no more criteria than rows there
      // is one column. Otherwise the column count starts at total divided by rows, rounded up: 5
      // criteria with rows 2 and maxColumns 3 give 3 columns of 2, and 4 criteria with rows 2 and
      // maxColumns 2 exactly fill 2 columns of 2.
      Dimension actualTotalRowsAndColumns = new Dimension();
      int totalRows = (criterionList != null) ? criterionList.size() : 0;
      int actualRows = 0;
      int actualColumns = 0;
      int maxColumns = formDimensions.getMaxColumns();
      int rows = formDimensions.getRows();
      if (totalRows <= rows)
      {
        actualRows = totalRows;
        actualColumns = 1;
      }
      else
      {
        // Division rounded up; for example (5 + 2 - 1) / 2 = 3.
        int columns = (totalRows + rows - 1) / rows;
        if (columns <= maxColumns)
        {
          if (columns * rows < maxColumns)
          {
            while ((columns * rows) < totalRows)
              columns++;
            actualColumns = columns;
            actualRows = rows;
          }
          else if (maxColumns * rows > totalRows)
          {
            actualColumns = maxColumns;
            actualRows = rows;
          }
          else
          {
            while ((columns * rows) < totalRows)
              rows++;
            actualColumns = columns;
            actualRows = rows;
          }
        }
        else if (columns > maxColumns)
        {
          // With too many columns, the rows per column become total divided by maxColumns, rounded
          // up and never fewer than rows. For example, 7 criteria with rows 2 and maxColumns 3
          // give 3 columns of 3 rows.
          int rowsPerColumn = (totalRows + maxColumns - 1) / maxColumns;
          actualRows = Math.max(rows, rowsPerColumn);
          if (actualRows * maxColumns < totalRows)
          {
            actualRows++;
          }
          actualColumns = maxColumns;
        }
      }
      actualTotalRowsAndColumns.setSize(actualColumns, actualRows);
      return actualTotalRowsAndColumns;
    }

    /**
     * Reuses the conj radio from the criteria panel and resets it to the descriptor's conjunction,
     * which shows as no selection when it is NONE. A stored radio is removed when the conjunction
     * is null. When there is no stored radio, one is created and added, except in design mode.
     */
    private RichSelectOneRadio _getConjunctionComponent(RenderingContext arc,
                                                        RichQuery query,
                                                        RichPanelGroupLayout criteriaGrp
                                                        ) throws IOException
    {
      UIComponent conjunctionComp =
        RichRenderUtils.findChild(criteriaGrp, "conj");
      RichSelectOneRadio selectRadioConjunction = null;
      if (conjunctionComp != null)
      {
        QueryDescriptor qd = (QueryDescriptor)query.getValue();
        if (qd != null)
        {
          ConjunctionCriterion.Conjunction conjValue = qd.getConjunctionCriterion().getConjunction();
          if (conjValue != null)
          {
              selectRadioConjunction = (RichSelectOneRadio)conjunctionComp;
              conjValue =
                  (conjValue != ConjunctionCriterion.Conjunction.NONE ? conjValue : null);
              // resetValue drops any submitted or local value, so the radio shows the descriptor's
              // conjunction.
              selectRadioConjunction.resetValue();
              selectRadioConjunction.setValue(conjValue);
          }
          else
          {
            criteriaGrp.getChildren().remove(conjunctionComp);
          }
        }
      }
      else if (!"design".equals(query.getDisplayMode()))
      {
        selectRadioConjunction = QueryUtils.createConjunction(arc, query, query.isConjunctionReadOnly());
        if (selectRadioConjunction != null)
        {
          criteriaGrp.getChildren().add(selectRadioConjunction);
        }
      }
      return selectRadioConjunction;
    }
}

  /**
   * Holds one attribute criterion's display settings and its child components (label, operator,
   * value, the optional required and match case elements, and the delete link), all found or
   * created under a crtn panel with the given id suffix. Call initCriterionComponents or
   * createPanelLabelAndMessage before using the component getters.
   */
  private static class CriterionInfo 
  {
    /**
     * Create a criterion information container with the desired values.
     *
     * @param query - the current query
     * @param attrCriterion - the attribute criterion to encode
     * @param indexInList   - the index of the criterion in the children list
     * @param requiredElementDisplayed - whether or not the is a required asterisk displayed
     * @param matchCaseElementDisplayed - whether or not the is a match case field displayed
     * @param isOperatorSizeConstant - whether the operator keeps a constant size
     * @param isOperatorInOwnCell - if operator present on any criteria.
     */
    CriterionInfo(RichQuery         query,
                  AttributeCriterion attrCriterion, 
                  String            indexInList, 
                  boolean           requiredElementDisplayed, 
                  boolean           matchCaseElementDisplayed,
                  boolean           isOperatorSizeConstant,
                  boolean           isOperatorInOwnCell)
    {
      // save off the index
      _indexInList = indexInList;
      // save off the criterion
      _attrCriterion = attrCriterion;
      // save off the query
      _query = query;
      // is the required element displayed
      _requiredElementDisplayed = requiredElementDisplayed;
      // is the match case element displayed
      _matchCaseElementDisplayed = matchCaseElementDisplayed;
      // save off whether or not the operator keeps a constant size
      _operatorSizeConstant = isOperatorSizeConstant;
      // save off whether or not an operator is present on any criterion
      _isOperatorPresentOnAnyCriteria = isOperatorInOwnCell;
    }
    
    /**
     * This should only be called on the command criterion.  It is a 
     * persistent way to initialize the panel labe and message.
     * 
     * @see #createPanelLabelAndMessage(UIComponent)
     * @param panelLAM - the panel label and message associated with
     *                   the criterion
     */
    public void initCriterionComponents(RichPanelLabelAndMessage panelLAM)
    {
      _panelLAM = panelLAM;
      // Children are found by prefix plus suffix, for example label3, oper3 and vPan3 for suffix
      // 3.
      _label    = RichRenderUtils.findChild(_panelLAM, "label" + _indexInList);
      _operator = RichRenderUtils.findChild(_panelLAM, "oper" + _indexInList);
      _value    = RichRenderUtils.findChild(_panelLAM, "vPan" + _indexInList);
      if (_requiredElementDisplayed)
      {
        _requiredElement = RichRenderUtils.findChild(_panelLAM, "req"+_indexInList);
      }
      
      if (_matchCaseElementDisplayed)
      {
        _matchCaseElement = RichRenderUtils.findChild(_panelLAM, "igCase"+_indexInList);
      }

      // A missing operator or value is recreated and appended to the panel.
      if (_operator == null)
      {
        FacesContext context = FacesContext.getCurrentInstance();
        _operator = QueryUtils.createCriterionOperator(context, _query, _attrCriterion, _indexInList);
        _panelLAM.getChildren().add(_operator);
      }

      if (_value == null)
      {
        FacesContext context = FacesContext.getCurrentInstance();
        _value = QueryUtils.createCriterionValue(context, _query, _attrCriterion, _indexInList);
        if (_value != null)
        {
          _panelLAM.getChildren().add(_value);
        }
      }

      if (_operator == null)
      {
        FacesContext context = FacesContext.getCurrentInstance();
        _operator = QueryUtils.createCriterionOperator(context, _query, _attrCriterion, _indexInList);
        if(_operator != null) 
        {
          _panelLAM.getChildren().add(_operator);
        }
      }

       // The delete link is looked up only for removable criteria.
       if (hasDelete())
       {
          _deleteLink = RichRenderUtils.findChild(_panelLAM, "delCrtn" + _indexInList);
       }
      
      // Unless an operator is present on any criterion, the operator size
      // stays constant only if this criterion renders an operator
      _operatorSizeConstant = _isOperatorPresentOnAnyCriteria?
                              _operatorSizeConstant:
                              (_operatorSizeConstant && (_operator != null) && _operator.isRendered());
    }

    /**
     * This creates the panel label and message for this criterion.
     *
     * @param parent - the parent of the panel label and message, this is typically not
     *                 the criterion but the query component itself or a group criterion
     * @return - the panel label and message representing this criterion.
     */
    public RichPanelLabelAndMessage createPanelLabelAndMessage(UIComponent parent)
    {
      // The panel is added to its parent first, then its children are created and added in a fixed
      // order: label, operator, value, required, match case, delete. A checkbox criterion with end
      // label alignment gets an empty transient output label instead of a criterion label.
      String panelSubId = "crtn"+_indexInList;
      AttributeDescriptor.ComponentType compType = QueryUtils.getCriterionValueComponentType(_attrCriterion);
      
      _panelLAM = new RichPanelLabelAndMessage();

      _panelLAM.setId(panelSubId);
      parent.getChildren().add(_panelLAM);

      if (!(compType == AttributeDescriptor.ComponentType.inputListOfValues ||
            compType == AttributeDescriptor.ComponentType.inputComboboxListOfValues))
      {
        // make the panel transient, except for inputListOfValues and
        // inputComboboxListOfValues
        _panelLAM.setTransient(true);
      }
              
      FacesContext context = FacesContext.getCurrentInstance();
      RenderingContext rc  = RenderingContext.getCurrentInstance();
      
      Object labelAlignment = null;
      // The label alignment comes from the skin while rendering, or from the value
      // _cacheRCProperties cached on the query when no rendering context is current.
      if (rc != null)
        labelAlignment = rc.getSkin().getProperty("af|query-tr-label-alignment");
      else
        labelAlignment = _query.getAttributes().get("af|query-tr-label-alignment");
      
      if (compType == AttributeDescriptor.ComponentType.selectBooleanCheckbox &&
          "end".equals(labelAlignment))
      {
        _label = new RichOutputLabel();
        _label.setId("label"+_indexInList);
        //Do not persist, for optimization
        _label.setTransient(true);
      }
      else
      {
        _label = QueryUtils.createCriterionLabel(context, _query, _attrCriterion, _indexInList);
      }
      _operator = QueryUtils.createCriterionOperator(context, _query, _attrCriterion, _indexInList);
      _value = QueryUtils.createCriterionValue(context, _query, _attrCriterion, _indexInList);
      
      if (_requiredElementDisplayed)
      {
        _requiredElement = QueryUtils.createCriterionRequired(context, _query, _attrCriterion, _indexInList);
      }
      
      if (hasDelete())
      {
        RichCommandLink deleteLink = new RichCommandLink();
        deleteLink.setId("delCrtn"+_indexInList);
        // Do not persist this
        deleteLink.setTransient(true);
        deleteLink.setPartialSubmit(true);
        deleteLink.addActionListener(new QueryUtils.DeleteCriterionActionListener());
        _deleteLink = deleteLink;
      }
      
      if (_matchCaseElementDisplayed)
      {
        _matchCaseElement = QueryUtils.createCriterionMatchCase(context, _query, _attrCriterion, _indexInList);
      }
      
      _panelLAM.getChildren().add(_label);
      _panelLAM.getChildren().add(_operator);
      if (_value != null)
      {
        _panelLAM.getChildren().add(_value);
      }
      
      if (_requiredElementDisplayed)
      {
        _panelLAM.getChildren().add(_requiredElement);
      }
      
      if (_matchCaseElementDisplayed)
      {
        _panelLAM.getChildren().add(_matchCaseElement);
      }
      
      if (hasDelete())
      {
        _panelLAM.getChildren().add(_deleteLink);
      }

      // Unless an operator is present on any criterion, the operator size
      // stays constant only if this criterion renders an operator
      _operatorSizeConstant = _isOperatorPresentOnAnyCriteria?
                              _operatorSizeConstant:
                              (_operatorSizeConstant && (_operator != null) && _operator.isRendered());
      
      return _panelLAM;
    }

    public UIComponent getLabel()
    {
      return _label;
    }

    public UIComponent getDeleteLink()
    {
      return _deleteLink;
    }

    public UIComponent getOperator()
    {
      return _operator;
    }

    public UIComponent getValue()
    {
      return _value;
    }

    /**
     * Returns true if this criterion can be removed by the end user.
     * @return true if this criterion can be removed by the end user.
     */
    public boolean hasDelete()
    {
      return _attrCriterion.isRemovable();
    }

    public boolean isIndexed()
    {
      return _attrCriterion.getAttribute().isIndexed();
    } 
  
    /**
     * index selects the operand, 0 or 1.
     */
    public boolean isValueAPartialTriggerForQuery(int index)
    {
      return _attrCriterion.hasDependentCriterion(index);
    }

    public UIComponent getRequiredElement()
    {
      return _requiredElement;
    }

    public UIComponent getMatchCaseElement()
    {
      return _matchCaseElement;
    }

    public boolean isRequiredElementDisplayed()
    {
      return _requiredElementDisplayed;
    }

    public boolean isMatchCaseElementDisplayed()
    {
      return _matchCaseElementDisplayed;
    }

    public String getIndexInList()
    {
      return _indexInList;
    }

    public boolean isOperatorSizeConstant()
    {
      return _operatorSizeConstant;
    }
    
    private String _indexInList;
    private AttributeCriterion _attrCriterion;
    private RichQuery _query;
    private RichPanelLabelAndMessage _panelLAM;
    private UIComponent _label;
    private UIComponent _operator;
    private UIComponent _value;
    private UIComponent _deleteLink;
    private UIComponent _requiredElement;
    private UIComponent _matchCaseElement;
    private boolean _requiredElementDisplayed;
    private boolean _matchCaseElementDisplayed;
    private boolean _operatorSizeConstant;
    private boolean _isOperatorPresentOnAnyCriteria;
  }

  // renders the delete criterion link
  private static class DeleteCriterionRenderer extends CommandLinkRenderer
  {
    // creates a delete criterion link renderer
    private DeleteCriterionRenderer(String label)
    {
      _label = label;
    }

    /**
     * Renders the delete link as a clickable icon whose href is # and whose tooltip is the
     * translated delete text with the label filled in. The ARIA button role travels through the
     * rendering context properties and is removed afterwards.
     */
    protected void encodeAll(FacesContext context,
                             RenderingContext arc,
                             UIComponent component,
                             ClientComponent client,
                             FacesBean bean) throws IOException 
    {
      addClientProperties(context, arc, component, client, bean);
      String shortDesc = XhtmlUtils.getFormattedString(arc.getTranslatedString("af_query.TIP_DELETE_SEARCH_FIELD"), 
                                                       new String[]{_label});

      client.addProperty(RichCommandLink.SHORT_DESC_KEY, shortDesc);
      String[] deleteIconStyles = new String[]{"af|query::criterion-delete-icon-style"};
      Map<Object, Object> rcProps = arc.getProperties();
      rcProps.put("ariarole", "button");
      
      renderClickableIcon(context, 
                          arc,
                          component,
                          true, 
                          "#",
                          deleteIconStyles, 
                          component.getClientId(context), 
                          shortDesc, 
                          "af|query::criterion-delete-icon");

      rcProps.remove("ariarole");
    }
 
    private String _label;
  }

  // renders a criterion
  private static class CriterionRenderer extends PanelLabelAndMessageRenderer
  {
    /**
     * Create a criterion renderer with type information and criterion information.
     * 
     * @param type - the FacesBean type
     * @param criterionInfo - the query criterion information container
     * @param formDimensions - the form dimensions of the form this criterion resides.
     * @param indexInList - the criterion index in the overall list 
     * @param query - the query component this criterion is under
     * @param isGroupCriterion - true if the criterion has a parent criterion
     *                           false otherwise.  The query may be considered
     *                           the parent
     */
    private CriterionRenderer(UIComponent query,
                              CriterionInfo                criterionInfo,
                              FacesBean.Type               type,
                              FormDimensions               formDimensions,
                              String                       indexInList,
                              String                       labelAlignment,
                              boolean                      isGroupCriterion)
      
    {
      super(type);
      _labelWidth    = formDimensions.getMainLabelWidth();
      _fieldWidth    = formDimensions.getMainFieldWidth();
      _indexInList   = indexInList;
      _labelAlignment = LabelAlignment.getLabelAlignment(labelAlignment);
      _query         = query;
      _criterionInfo = criterionInfo;
      _isGroupCriterion = isGroupCriterion;

      // _initCriterion reads the label text, the required flag and the label target from the
      // CriterionInfo components, so those must already have been found or created.
      _initCriterion();
    }
  
    @Override
    protected void findTypeConstants(FacesBean.Type type, ClientMetadata metadata)
    {
      super.findTypeConstants(type, metadata);
    }

    @Override
    protected String getLabel(FacesBean bean)
    {
      return _label;
    }
  
    @Override
    protected boolean getShowRequired(FacesBean bean)
    {
      // The label's own required marking is suppressed when a separate required element is shown.
      return !_criterionInfo.isRequiredElementDisplayed() && _showRequired;
    }
  
    @Override
    protected char getAccessKey(FacesBean bean)
    {
      return '\uffff';
    }
  
    @Override
    protected String getChangedIconName(String rootStyleClass)
    {
      return null;
    }
  
    @Override
    protected String getFieldCellContentsStyleClass(
      FacesBean bean)
    {
      return "af|query::criterion-content";
    }
  
    /**
     * The label points at the operator's client id, or at nothing when there is no operator.
     */
    @Override
    protected String getFor(FacesBean bean)
    {
      return _labelFor;
    }
  
    @Override
    protected String getRootStyleClass()
    {
      return "af|query::criterion";
    }

    @Override
    protected String getLabelStyle(FacesBean bean)
    {
      return null;
    }

    @Override
    protected String getLabelStyleClass(String rootStyleClass)
    {
      return "af|query::criterion-label";
    }

    /**
     * Writes one criterion. In the flat layout the criterion owns a table row that carries the
     * root style, the id, and an _afrIndexed marker for indexed fields. In the grouped layout
     * these go on the field cell instead, since the row was opened by _renderCriteriaForGroups.
     * With top label alignment the label and the field are stacked in a nested table.
     */
    protected void encodeAll(FacesContext context,
                             RenderingContext arc,
                             UIComponent component,
                             ClientComponent client,
                             FacesBean bean) throws IOException 
    {
      ResponseWriter rw = context.getResponseWriter();

      if (!_isGroupCriterion)
      {
        rw.startElement("tr", component);
        renderRootStyleAttributes(context, arc, component, client, bean);
        renderShortDescAttribute(context, arc,  client, bean);
        renderId(context, component, client);
        if (showIndexIcon())
        {
          rw.writeAttribute("_afrIndexed", "true", null);
        }
      }  
      String label = getLabel(bean);
      
      if(_labelAlignment == LabelAlignment.TOP)
      {
        rw.startElement("td", null);
        rw.startElement("table", null);
        OutputUtils.renderLayoutTableAttributes(context, arc, "0", null);
        if(_criterionInfo.isOperatorSizeConstant())
        {
          rw.writeAttribute("style", "width:100%", null);
        }
        if(label != null)
        {
          rw.startElement("tr", null);
          this.renderLabelCell(context, arc, component, client, bean, label);
          rw.endElement("tr");
        }
        rw.startElement("tr", null);
        renderFieldCell(context, arc, component, client, bean, label);
        rw.endElement("tr");
        rw.endElement("table");
        rw.endElement("td");
      }
      else
      {
        renderLabelCell(context, arc, component, client, bean, label);
        renderFieldCell(context, arc, component, client, bean, label);
      }
      
      if (!_isGroupCriterion)
      {
        rw.endElement("tr");
      }
      
      if (getShowRequired(bean))
      {
        // A criterion whose label shows the required marker also adds the LocaleInfo client
        // library.
        XhtmlUtils.addLib(context, arc, "LocaleInfo");
      }
    }  
  
    /**
     * Renders the skin's indexed icon through a transient RichIcon when the index icon applies.
     */
    protected void renderIndexIcon(FacesContext context,
                                   RenderingContext arc,
                                   UIComponent component,
                                   ClientComponent client,
                                   FacesBean bean) throws IOException          
    {
      if (showIndexIcon())
      {
        // Render a RichIcon instead of creating our own markup
        RichIcon icon = new RichIcon();
        icon.setName("indexed");
        icon.setId("icon"+_indexInList);
        //Do not persist, for optimization
        icon.setTransient(true);
        icon.setStyleClass("af|query::criterion-indexed-icon-style");
        icon.encodeAll(context);       
      }      
    }  

    /**
     * Writes the top-aligned field cell with padding from getAlignmentPadding and the content
     * style classes. The width is the value stored in the rendering context properties under
     * _imFCWidth, and it is written only when there is a label.
     */
    protected void renderFieldCell(FacesContext context,
                                   RenderingContext arc,
                                   UIComponent component,
                                   ClientComponent client,
                                   FacesBean bean,
                                   String label) throws IOException 
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.startElement("td", null);
      
      if (_isGroupCriterion)
      {
        renderRootStyleAttributes(context, arc, component, client, bean);
        renderShortDescAttribute(context, arc,  client, bean);
        renderId(context, component, client);
        if (showIndexIcon())
        {
          rw.writeAttribute("_afrIndexed", "true", null);
        }
      }  

      rw.writeAttribute("valign", "top", null);

      // nowrap is written only when getWrapFieldCell returns FALSE.
      rw.writeAttribute("nowrap",
                        Boolean.FALSE.equals(getWrapFieldCell(component, bean)) ? Boolean.TRUE : null,
                        null);
      
      rw.writeAttribute("style", 
                        getAlignmentPadding(context, arc, component, bean), null);  
      
      String fieldCellContentsStyleClass = getFieldCellContentsStyleClass(bean);
      if (fieldCellContentsStyleClass == null)
      {
        renderStyleClass(context, arc, "AFContentCell");
      }
      else
      {
        String [] fieldCellContentsStyleClasses = 
          new String[] {"AFContentCell", fieldCellContentsStyleClass};
        renderStyleClasses(context, arc, fieldCellContentsStyleClasses);
      }

      if (label != null)
        rw.writeAttribute("width", arc.getProperties().get(_FIELD_CELL_WIDTH_KEY), null);
          
      renderFieldCellContents(context, arc, component, client, bean);
      
      rw.endElement("td");
    }  
    
    /**
     * Writes the cells for the operator, value, required element, match case element and delete
     * link. They sit in an inner table unless a required or match case element is shown, or the
     * operator keeps a constant size with side labels; in those cases the cells go straight into
     * the surrounding element. With top labels the operator and the value are split across two
     * rows.
     */
    protected void renderFieldCellContents(FacesContext context,
                                           RenderingContext arc,
                                           UIComponent component,
                                           ClientComponent client,
                                           FacesBean bean) throws IOException 
    {
      ResponseWriter       rw                        = context.getResponseWriter();
      boolean              requiredElementDisplayed  = _criterionInfo.isRequiredElementDisplayed();
      boolean              matchCaseElementDisplayed = _criterionInfo.isMatchCaseElementDisplayed();
      boolean              isRemovable               = _criterionInfo.hasDelete();
      String               clientId                  = getClientId(context, component, client);
      UIComponent          operator                  = _criterionInfo.getOperator();
      boolean              isOperatorSameSize        = _criterionInfo.isOperatorSizeConstant();
      boolean              noInnerTable              = 
        (requiredElementDisplayed || 
         matchCaseElementDisplayed ||
         (isOperatorSameSize && _labelAlignment!= LabelAlignment.TOP));

      boolean              hasInnerTable             = !(noInnerTable);

      if (hasInnerTable)
      {
        rw.startElement("table", null);
        OutputUtils.renderLayoutTableAttributes(context, arc, "0", "auto");
        if (isOperatorSameSize)
        {
          rw.writeAttribute("style", "width:100%", null);
        } 
        rw.startElement("tbody", null);
        rw.startElement("tr", null);
      }
      
      // These attributes go on whichever element is open at this point: the inner row, or the
      // enclosing field cell when there is no inner table.
      rw.writeAttribute("_rowKey", _indexInList, null);
      rw.writeAttribute("width", _fieldWidth, null);
      rw.startElement("td", null);
      renderStyleClass(context, arc, "af|query::criterion-content-operator");
      rw.writeAttribute("nowrap", Boolean.TRUE, null);

      if ((operator != null) && operator.isRendered())
      {
        if (isOperatorSameSize)
        {
          // The operator width is forced to 100% only outside the custom render mode.
          if (!SimpleSelectOneChoiceRenderer.__isCustomRenderMode(context, arc))
          {
            // Standard mode
            ((RichSelectOneChoice)operator).setContentStyle("width:100%;");
          }

          // With top labels, a removable criterion's operator spans three columns.
          if (_labelAlignment == LabelAlignment.TOP && isRemovable)
            rw.writeAttribute("colspan", 3, null);          
        }

        RichRenderUtils.markComponentNested(context, arc, clientId);
        encodeChild(context, operator);
        RichRenderUtils.removeComponentNested(context, arc, clientId);
      }
      else if (QueryUtils.isBluecoatSearchEnabled(context))
      {
        // Get the operator for this value.
        AttributeDescriptor.Operator attrDescOper =
          (AttributeDescriptor.Operator) ((RichSelectOneChoice)operator).getValue();
        
        // When the operator is absent or not rendered and this search option is enabled, the
        // operator's current value is written as an expando instead.
        QueryUtils.encodeOperatorExpando(context, arc, clientId, attrDescOper);
      }
      rw.endElement("td");
      
      if(_labelAlignment == LabelAlignment.TOP)
      {
        rw.endElement("tr");
        rw.startElement("tr", null);
      }
      
      rw.startElement("td", null);
      renderStyleClass(context, arc, "af|query::criterion-content-value");
      rw.writeAttribute("nowrap", Boolean.TRUE, null);

      UIComponent value = _criterionInfo.getValue();
      if ((value != null) && value.isRendered())
      {
        // The value cell is auto width for a constant-size operator on a criterion that cannot be
        // removed. Otherwise it is 100% when the criterion cannot be removed or a required or
        // match case cell follows. A removable criterion with neither gets no width.
        if (isOperatorSameSize && !isRemovable)
          rw.writeAttribute("width", "auto", null);          
        else if (!isRemovable || requiredElementDisplayed || matchCaseElementDisplayed)
          rw.writeAttribute("width", "100%", null);          

        RichRenderUtils.markComponentNested(context, arc, clientId);
        encodeChild(context, value);
        RichRenderUtils.removeComponentNested(context, arc, clientId);
      }
      rw.endElement("td");
      
      if (requiredElementDisplayed)
      {
        rw.startElement("td", null);
        renderStyleClass(context, arc, "af|query::criterion-content-required");
        rw.writeAttribute("nowrap", Boolean.TRUE, null);
        RichRenderUtils.markComponentNested(context, arc, clientId);
        encodeChild(context, _criterionInfo.getRequiredElement());
        RichRenderUtils.removeComponentNested(context, arc, clientId);
        rw.endElement("td");
      }

      if (matchCaseElementDisplayed)
      {
        rw.startElement("td", null);
        renderStyleClass(context, arc, "af|query::criterion-content-match-case");
        rw.writeAttribute("nowrap", Boolean.TRUE, null);
        RichRenderUtils.markComponentNested(context, arc, clientId);
        encodeChild(context, _criterionInfo.getMatchCaseElement());
        RichRenderUtils.removeComponentNested(context, arc, clientId);
        rw.endElement("td");
      }

      // The last cell is always written, and it stays empty for a criterion that cannot be
      // removed.
      rw.startElement("td", null);
      rw.writeAttribute("nowrap", Boolean.TRUE, null);

      if (isRemovable)
      {    
        renderStyleClass(context, arc, "af|query::criterion-delete-icon-cell");

        if (requiredElementDisplayed || matchCaseElementDisplayed)
        {
          if (isOperatorSameSize)
            rw.writeAttribute("width", "auto", null);          
        }
        else
        {
            rw.writeAttribute("width", "100%", null);          
        }         

        UIComponent deleteLink = _criterionInfo.getDeleteLink();
        if (deleteLink != null)
        {
          // The tooltip label comes from QueryUtils for this criterion's index.
          String labelStr = QueryUtils.createCriterionDeleteIconTooltip(context,
                                                                        (RichQuery)_query,
                                                                        _criterionInfo.getIndexInList());
          RichRenderUtils.markComponentNested(context, arc, clientId);
          delegateRenderer(context, arc, deleteLink, new DeleteCriterionRenderer(labelStr));
          RichRenderUtils.removeComponentNested(context, arc, clientId);
        }
      }
      rw.endElement("td");

      if (hasInnerTable)
      {
        rw.endElement("tr");
        rw.endElement("tbody");
        rw.endElement("table");
      }
    }
  
    //
    // Initialize the label and showRequired values from child components
    //
    private void _initCriterion()
    {   
      UIComponent labelComp = _criterionInfo.getLabel();
      if (labelComp != null)
      {
        // initialize the label value from the criterion
        Object labelObj = labelComp.getAttributes().get(RichOutputLabel.VALUE_KEY.getName());
        if (labelObj!=null) 
        {
          _label = RichRenderer.toString(labelObj);
        }
        
        // initialize the showRequired value from the criterion
        Object showReqObj = labelComp.getAttributes().get("showRequired");
        if ((showReqObj != null) && (showReqObj instanceof Boolean))
        {
          _showRequired = ((Boolean)showReqObj).booleanValue();
        }
        else 
        {
          _showRequired = false;
        }
      }
  
      // showIndexed is true only if the attribute is indexed
      // and the criterion is not shown as required.
      _showIndexed = _criterionInfo.isIndexed() && !_showRequired;
    
      UIComponent operatorComp = _criterionInfo.getOperator();  
      _labelFor = (operatorComp == null) ? null : operatorComp.getClientId(FacesContext.getCurrentInstance());
    }
  
    /**
     * An indexed field shows the icon only when neither its label nor a separate element marks it
     * as required.
     */
    public boolean showIndexIcon()
    {
      return !_criterionInfo.isRequiredElementDisplayed() && _showIndexed;
    }

    // maps values of the af|query-tr-label-alignment property
    // to simplify rendering code 
    private enum LabelAlignment 
    {
      TOP("top"), START("start");
      
      LabelAlignment(String alignment)
      {
        _alignment = alignment;
      }
      
      public String getAlignment()
      {
        return _alignment;
      }
      
      /**
       * Any value other than top, including start, end and null, maps to START.
       */
      public static LabelAlignment getLabelAlignment(String alignment)
      {
        if(LabelAlignment.TOP.getAlignment().equals(alignment))
        {
          return LabelAlignment.TOP;
        }
        return LabelAlignment.START;
      }
      
      private String _alignment;
    }
  
    private String _label;
    private String _labelFor;
    private boolean _showRequired;
    private boolean _showIndexed;
    private String _labelWidth;
    private String _fieldWidth;
    private String _indexInList;
    private LabelAlignment _labelAlignment;
    private UIComponent _query;
    private CriterionInfo _criterionInfo;
    private boolean _isGroupCriterion;
    /**
     * Rendering context property key that renderFieldCell reads for the field cell width.
     */
    private static final Object _FIELD_CELL_WIDTH_KEY = "_imFCWidth";
  }

  /**
   * Renders the info facet as instruction lines instead of an output value: one with the required
   * icon and instruction and one with the indexed icon and instruction, each written when
   * QueryBehavior reports it for the parent query. No client component is ever created for it.
   */
  private static class InfoGroupTextRenderer extends OutputTextRenderer
  {
    protected void encodeAll(
      FacesContext  context, 
      RenderingContext   rc,
      UIComponent   component, 
      ClientComponent client,
      FacesBean bean
      
      ) throws IOException
    {
      
      RichQuery query = (RichQuery)component.getParent();
      
      if (query != null)
      {
        boolean[] displayInfo = QueryBehavior.shouldShowInstructionText(query);
        boolean isRequired = displayInfo[0];
        boolean isIndexed = displayInfo[1];
        
        if (isRequired)
        {
          _renderIconAndInstruction(
            context,
            rc,
            "AFRequiredIcon",
            "af_query.LABEL_REQUIRED_INFO_TEXT");
        }
          
        if (isIndexed)
        {
          _renderIconAndInstruction(
            context,
            rc,
            "AFIndexedIcon",
            "af_query.LABEL_INDEXED_INFO_TEXT");
        }
      }
    }
    
    protected ClientComponent.Type getDefaultClientComponentType()
    {
      return ClientComponent.Type.SKIP_ALWAYS;
    }
      
    /**
     * The icon is followed by a space, then the translated instruction; a missing icon leaves only
     * the text.
     */
    private void _renderIconAndInstruction(
      FacesContext context,
      RenderingContext rc,
      String iconName,
      String instructionKey
      ) throws IOException
    {
      ResponseWriter rw = context.getResponseWriter();
      
      rw.startElement("div", null);
      Icon icon = rc.getIcon(iconName);
      
      if (icon != null)
      {
        OutputUtils.renderIcon(context, rc, icon, null, null);
        rw.writeText(" ", null);
      }
      
      String indexedText = rc.getTranslatedString(instructionKey);
      rw.writeText(indexedText, null);
      rw.endElement("div");
    }
  }

  /**
   * Renders the create or the personalize saved search dialog for a RichQueryDialog. The content
   * is a transient layout rebuilt on every render from the search chosen by the current request.
   * The personalize dialog adds an apply button to the button bar. PropertyKeys holds two
   * instances, one per dialog kind.
   */
  private class SavedSearchDialogRenderer extends DialogRenderer
  {
    public SavedSearchDialogRenderer(boolean isPszDialog)
    {
      _isPszDialog = isPszDialog;
    }
    
    protected String getTitle(FacesBean facesBean)
    {
      RenderingContext rc = RenderingContext.getCurrentInstance();
      return _isPszDialog ? rc.getTranslatedString("af_query.LABEL_PERSONALIZE_SAVED_SEARCHES_DLG") :  
        rc.getTranslatedString("af_query.LABEL_CREATE_SAVED_SEARCH_DLG");
    }
    
    /**
     * A RichQueryDialog supplies its own fixed client id; other components use the inherited
     * lookup.
     */
    @Override
    protected String getClientId(FacesContext context, UIComponent component)
    {
      if(!(component instanceof RichQueryDialog))
      {
        return super.getClientId(context, component);
      }
      RichQueryDialog dlg = (RichQueryDialog)component;
      return component.getClientId(context); 
    }
    
    @Override
    protected void encodeContent(FacesContext context, 
      RenderingContext arc, 
      UIComponent component, 
      ClientComponent client, 
      FacesBean bean) 
        throws IOException
    {
      UIComponent dlgRoot = _getDialogRoot(context, arc, component);
      
      String clientId = getClientId(context, component, client);
      RichRenderUtils.markComponentNested(context,arc, clientId);
      
      encodeChild(context, dlgRoot);
      
      RichRenderUtils.removeComponentNested(context,arc, clientId);
    }
    
    @Override
    protected void renderButtonbar(FacesContext context, 
      RenderingContext arc, 
      UIComponent component, 
      ClientComponent client, 
      FacesBean bean) 
        throws IOException
    {
      RichQueryDialog queryDialog = (RichQueryDialog)component;
      RichQuery query = (RichQuery)queryDialog.getQueryComponent();
      String clientId = getClientId(context, component, client);
      
      if(_isPszDialog)
      {
        UIXCommand apply = _createButton(query, "apply", arc.getTranslatedString("af_query.LABEL_APPLY"), arc, false);
        RichRenderUtils.markComponentNested(context,arc, clientId);
        encodeChild(context, apply);
        RichRenderUtils.removeComponentNested(context,arc, clientId);
      }
    }
    
    private UIComponent _getDialogRoot(FacesContext context, 
      RenderingContext arc, 
      UIComponent component) 
        throws IOException
    {
      RichQueryDialog queryDialog = (RichQueryDialog)component;
      RichQuery query = (RichQuery)queryDialog.getQueryComponent();
      
      QueryDescriptor descriptor = _getSelectedQD(context, query);
      QueryDescriptor value = QueryRenderer.this.getValue(query.getFacesBean());  
      // The layout ids PS_pg1 and SS_pg1 are sub-ids of the query, and the layout is capped at
      // 700px in each direction.
      RichPanelGroupLayout rootLayout = new RichQueryPanelGroupLayout(query, _isPszDialog ? "PS_pg1" : "SS_pg1");
        rootLayout.setLayout("vertical");
        rootLayout.setTransient(true);
        rootLayout.setInlineStyle("max-width:700px;max-height:700px");
      
      if(_isPszDialog)
      {
        rootLayout.setStyleClass("af|query::personalized-saved-search");
          _populatePSSDialog(context,arc, rootLayout, query, descriptor, value);
      }
      else
      {
        rootLayout.setStyleClass("af|query::saved-search");
          _populateSSDialog(context,arc, rootLayout, query, descriptor);
      }
      return rootLayout;
    }
    
    /**
     * Picks the search that the personalize dialog shows, checking in this order: the duplicate
     * made in this request, the search selected inside the dialog, and the renamed search after an
     * update. The create dialog and every other case fall back to the query's current descriptor,
     * as does a name the model cannot recreate. The duplicate name comes from the request map set
     * by _decodeQueryOperation, or is computed again from the DUPLICATE event when it is absent.
     */
    private QueryDescriptor _getSelectedQD(FacesContext context, RichQuery queryComp)
    {
      QueryDescriptor descriptor = null;
      FacesBean queryBean = queryComp.getFacesBean();
      if(_isPszDialog)
      {
        if(_isSavedSearchDuplicated(context,queryComp))
        {
          Map requestMap = context.getExternalContext().getRequestMap();
          String duplicateName = (String)requestMap.get("oracle.adfinternal.QueryRenderer_PSSDialog_DuplicateName");
          if (duplicateName == null)
          {
            ClientEvent event = _getQueryOperationEvent(context, queryComp, QueryOperationEvent.Operation.DUPLICATE);
            if(event != null)
            {
              Object value = event.getParameters().get("value");
              @SuppressWarnings("unchecked")
              Map<String, Object> params = (Map)value;
              String name = (String)params.get("selectedSearch");
              if(name != null)
              {
                String dupPattern = _getDuplicatePattern();
                String newName = _getDuplicatedName(queryComp, name, dupPattern);
                
                QueryModel model = QueryRenderer.this.getModel(queryBean);
                descriptor = model.create(newName, null);
              }
            }
          }
          else
          {
            QueryModel model = QueryRenderer.this.getModel(queryBean);
            descriptor = model.create(duplicateName, null);
          }
        }
        else if (_isSavedSearchEntryChanged(context, queryComp))
        {
          ClientEvent event = _getQueryInternalEvent(context, queryComp, "SELECT");
          if(event != null)
          {
            String value = (String)event.getParameters().get("value");
            if(value != null)
            {
              QueryModel model = QueryRenderer.this.getModel(queryBean);
              descriptor = model.create(value, null);
            }
          }
        }
        else if (_isSavedSearchUpdated(context, queryComp))
        {
          ClientEvent event = _getQueryInternalEvent(context, queryComp, "UPDATE");
          if(event != null)
          {
            Object value = event.getParameters().get("value");
            @SuppressWarnings("unchecked")
            Map<String, Object> params = (Map)value;
            if(params != null)
            {
              String newName = (String)params.get("name");
              QueryModel model = QueryRenderer.this.getModel(queryBean);
              descriptor = model.create(newName, null);
            }
          }
        }
        else if (_isSavedSearchDeleted(context, queryComp))
        {
          
        }
      }
      
      if(descriptor == null)
      {
        return QueryRenderer.this.getValue(queryBean);
      }
      return descriptor;
    }
    
    /**
     * Fills the create dialog with a one-column form holding the name field, a default checkbox
     * and, unless every saved search runs automatically, an auto-execute checkbox, both unchecked.
     * When the popup is shown over a read-only search, the suggested name is a duplicate name such
     * as Orders copy.
     */
    private void _populateSSDialog(FacesContext context,RenderingContext arc, UIComponent rootLayout, RichQuery query, QueryDescriptor selDescriptor)
    {
      
      List rootChildren = rootLayout.getChildren();
      
        RichPanelFormLayout formLayout = new RichQueryPanelFormLayout(query, "SS_pf1");
          formLayout.setMaxColumns(1);
          formLayout.setLabelAlignment("top");
        List flChildren = formLayout.getChildren();
          
          String name = (selDescriptor != null) ? selDescriptor.getName() : null;
          if( selDescriptor != null && _isQDReadOnly(selDescriptor) && 
            _getQueryInternalEvent(context, query, "SHOW_POPUP") != null)
          {
             name = _getDuplicatedName(query, name, _getDuplicatePattern());
          }
    
          RichInputText inputText = _createInputText(arc,query, "SS_name", name, "af_query.LABEL_SAVED_SEARCH_NAME", false);
          flChildren.add(inputText);
                
          RichSelectBooleanCheckbox checkBoxDefault = _createCheckBox(arc,query, selDescriptor, "SS_def", "af_query.LABEL_UIHINT_DEFAULT", "default", false,false);
          checkBoxDefault.setValue(false);
          flChildren.add(checkBoxDefault);
          
          if(!"allSavedSearches".equals(QueryRenderer.this.getRunQueryAutomatically(query.getFacesBean())))
          {
              RichSelectBooleanCheckbox checkBoxAutoExecute = _createCheckBox(arc,query, selDescriptor, "SS_autoEx", "af_query.LABEL_UIHINT_AUTO_EXECUTE", "autoExecute", false,false);
              checkBoxAutoExecute.setValue(false);
              flChildren.add(checkBoxAutoExecute);  
          }
                    

        rootChildren.add(formLayout);
    }
    
    /**
     * Fills the personalize dialog with a dropdown of all saved searches (the selected one
     * chosen), delete and duplicate buttons, a spacer, the name field, and the default,
     * auto-execute and show-in-list checkboxes. A read-only search disables delete and makes the
     * name and auto-execute read only. The show-in-list box is read only too unless the skin
     * enables it for such searches, and it is disabled for the search currently applied.
     */
    private void _populatePSSDialog(FacesContext context, RenderingContext arc ,UIComponent rootLayout, RichQuery query, QueryDescriptor selDescriptor, QueryDescriptor value)
    {
      List rootChildren = rootLayout.getChildren();
      
      boolean isReadOnly = _isQDReadOnly(selDescriptor);
      boolean isCurrent = _isQDCurrent(selDescriptor, value);
      
        RichPanelFormLayout panelForm1 = new RichQueryPanelFormLayout(query, "PS_pf1");
            panelForm1.setMaxColumns(1);
            panelForm1.setLabelAlignment("top");
            panelForm1.setFieldWidth("50%");
            panelForm1.setLabelWidth("50%");
          List panelForm1Children = panelForm1.getChildren();
            String label = arc.getTranslatedString("af_query.LABEL_PERSONALIZE_SAVED_SEARCHES_LIST");
            
            UIComponent savedSearchChoice = _createSavedSearchChoice(context,query, "PSS_Srchs", true);
              _populateSavedSearchChoice(
                arc,
                query, 
                (RichSelectOneChoice)savedSearchChoice, 
                label,
                value,
                selDescriptor,
                true,
                _getSaveQueryMode(query.getFacesBean(), context));
                
          panelForm1Children.add(savedSearchChoice);
            
          RichPanelGroupLayout buttonLayout = new RichQueryPanelGroupLayout(query, "PS_pg2");
            buttonLayout.setLayout("horizontal");                
            buttonLayout.setHalign("end");
            buttonLayout.setInlineStyle("padding-top: 2px;");
            RichSpacer buttonSpacer = new RichSpacer();
              buttonSpacer.setWidth("2px");
            buttonLayout.setSeparator(buttonSpacer);
          List buttonLayoutChildren = buttonLayout.getChildren();

            UIXCommand delete = _createButton(query, "delete", arc.getTranslatedString("af_query.LABEL_DELETE"), arc, isReadOnly);
            buttonLayoutChildren.add(delete);
            UIXCommand duplicate = _createButton(query, "duplicate", arc.getTranslatedString("af_query.LABEL_DUPLICATE"), arc, false);
            buttonLayoutChildren.add(duplicate);              
            // The dropdown names the two button client ids as partial triggers, so pressing delete
            // or duplicate re-renders it.
            String[] selectOneChoicePPRTriggers = {delete.getClientId(context),
                                                   duplicate.getClientId(context)};
            ((RichSelectOneChoice)savedSearchChoice).setPartialTriggers(selectOneChoicePPRTriggers);   
            
          panelForm1Children.add(buttonLayout);
          
          RichSpacer contentSpacer = new RichSpacer()
          {
            @Override
            public final String getClientId(FacesContext context)
            {
                return createSubId(query.getClientId(context), "sp1");
            }
          };
          contentSpacer.setHeight("5px");
          panelForm1Children.add(contentSpacer);
          
          if(isReadOnly)
          {
            // A read-only search gets an extra empty label in the form.
            panelForm1Children.add(new RichOutputLabel());
          }

          
          RichInputText nameInputText  = _createInputText(arc, query, "PSS_name", selDescriptor.getName(), "af_query.LABEL_SAVED_SEARCH_NAME", isReadOnly);
            panelForm1Children.add(nameInputText);
          RichPanelGroupLayout checkBoxLayout = new RichQueryPanelGroupLayout(query, "PS_pg3");
            checkBoxLayout.setLayout("vertical");
          List checkBoxLayoutChildren = checkBoxLayout.getChildren();
            RichSelectBooleanCheckbox checkBoxDefault = _createCheckBox(arc, query, selDescriptor, "PSS_def", "af_query.LABEL_UIHINT_DEFAULT", "default", false,false);
            checkBoxLayoutChildren.add(checkBoxDefault);
            
            if(!"allSavedSearches".equals(QueryRenderer.this.getRunQueryAutomatically(query.getFacesBean())))
            {
                RichSelectBooleanCheckbox checkBoxAutoExecute = _createCheckBox(arc, query, selDescriptor, "PSS_autoEx", "af_query.LABEL_UIHINT_AUTO_EXECUTE", "autoExecute", isReadOnly,false);
                checkBoxLayoutChildren.add(checkBoxAutoExecute);
            }
            boolean isShowInListReadOnly = isReadOnly;
            //if the show-in-list property is read-only and skin property is set to enable, then the check box must be enabled for not saved immutable search names 
            Object shouldEnableShowInListForImmuatableSS = arc.getSkin().getProperty("af|query-tr-system-search-show-in-list");
            if(shouldEnableShowInListForImmuatableSS != null && "enable".equals(shouldEnableShowInListForImmuatableSS))
            {
              isShowInListReadOnly = false;
            }
            RichSelectBooleanCheckbox checkBoxShowInList = _createCheckBox(arc,query, selDescriptor, "PSS_SiL", "af_query.LABEL_UIHINT_SHOW_IN_LIST", "showInList", isShowInListReadOnly,isCurrent);
            checkBoxLayoutChildren.add(checkBoxShowInList);
              
          panelForm1Children.add(checkBoxLayout);
        rootChildren.add(panelForm1);
    }
    
    /**
     * Creates a partial-submit button whose client id is fixed to the query plus subId. The dialog
     * skin decides whether it is a unified button or an older command button.
     */
    private UIXCommand _createButton(RichQuery query, final String subId, String text, RenderingContext rc, boolean disabled)
    {
      UIXCommand button = null;
      if(_usesUnifiedButtonInDialog(query, rc))
      {
        //create button.
        RichButton control = new RichButton() {
          @Override
          public final String getClientId(FacesContext context)
          {
            String clientId = query.getClientId(context);
            return createSubId(clientId, subId);               
          }
        };
        control.setText(text);
        control.setPartialSubmit(true);
        if(disabled) 
        {
          control.setDisabled(true);
        }
        button = control;
      }
      else
      {
        //create command button.
        RichCommandButton control = new RichCommandButton() {
          public final String getClientId(FacesContext context) 
          {
            String clientId = query.getClientId(context);
            return createSubId(clientId, subId);         
          }        
        };
        control.setText(text);
        control.setPartialSubmit(true);
        if(disabled) 
        {
          control.setDisabled(true);
        }
        button = control;
      }
      return button;
    }
    
    
    /**
     * The checkbox value is the descriptor's hint named uiHintKey. The read-only and disabled
     * states are set only when a descriptor is given, and a box that is not read only is disabled
     * when isCurrent is true.
     */
    private RichSelectBooleanCheckbox _createCheckBox(RenderingContext arc, RichQuery query, final QueryDescriptor selDescriptor ,final String subId, final String transKey, final String uiHintKey, final boolean readOnly, final boolean isCurrent)
    {
        RichSelectBooleanCheckbox checkbox = new RichSelectBooleanCheckbox()
        {
          @Override
          public final String getClientId(FacesContext context)
          {
            String clientId = query.getClientId(context);
            return createSubId(clientId, subId);                
          }
        };
          checkbox.setTransient(true);
          checkbox.setSimple(true);
          checkbox.setText(arc.getTranslatedString(transKey));
          checkbox.setClientComponent(true);
          checkbox.setShortDesc(arc.getTranslatedString(transKey));
          checkbox.setLabel(arc.getTranslatedString(transKey));
          if(selDescriptor != null)
          {
            checkbox.setValue(selDescriptor.getUIHints().get(uiHintKey));
            checkbox.setReadOnly(readOnly);
            checkbox.setDisabled(!readOnly && isCurrent);
          }
      return checkbox;
    }
    
    /**
     * A read-only field is shown disabled and simple with a transparent border, and its value is
     * not set. An editable field is required and starts with the given value. The shared
     * ssInputTextRenderer renders both.
     */
    private RichInputText _createInputText(RenderingContext arc, RichQuery query, final String subId, String value, String label, boolean readOnly )
    {
      RichInputText inputText = new RichInputText(){
        @Override
        public final String getClientId(FacesContext context)
        {
          String clientId = query.getClientId(context);
          return createSubId(clientId, subId);                
        }
        
        protected Renderer getRenderer(FacesContext context)
        {
          return QueryRenderer.this._propertyKeys.ssInputTextRenderer;
        }
      };
        inputText.setTransient(true);
        inputText.setLabel(arc.getTranslatedString(label));
        inputText.setClientComponent(true);
        inputText.setStyleClass("AFNoWrapMarker");
        
        if(readOnly)
        {
          inputText.setDisabled(true);
          inputText.setSimple(true);
          inputText.setContentStyle("border-color: transparent;background-color: transparent;");
        }
        else
        {
          inputText.setRequired(true);
          inputText.setValue(value);
        }
        
      return inputText;
    }
    
    /**
     * Two searches are the same when their names match; a null on either side gives false.
     */
    private boolean _isQDCurrent(QueryDescriptor selDescriptor, QueryDescriptor value)
    {
      boolean isCurrent = false;
      if( selDescriptor != null && value != null)
      {
        if(selDescriptor.getName().equals(value.getName()))
        {
          isCurrent = true;
        }
      }
      return isCurrent;
    }
    
    private boolean _isSavedSearchEntryChanged(FacesContext context, RichQuery query)
    {
      ClientEvent event = _getQueryInternalEvent(context, query, "SELECT");    
      if(event != null)
      {
        return true;
      }
      return false;      
    }
    
    private boolean _isSavedSearchUpdated(FacesContext context, RichQuery query)
    {
      ClientEvent event = _getQueryInternalEvent(context, query, "UPDATE");    
      if(event != null)
      {
        return true;
      }
      return false;
    }
    
    private boolean _isSavedSearchDeleted(FacesContext context, RichQuery query)
    {
      ClientEvent event = _getQueryOperationEvent(context, query, QueryOperationEvent.Operation.DELETE);
      if(event != null)
      {
        return true;
      }
      return false;
    }
    
    private boolean _isSavedSearchDuplicated(FacesContext context, RichQuery query)
    {
      ClientEvent event = _getQueryOperationEvent(context, query, QueryOperationEvent.Operation.DUPLICATE);
      if(event != null)
      {
        return true;
      }
      return false;
    }
    
    /**
     * Reports whether this request opened the reorder dialog.
     */
    private boolean _isSavedSearchReordered(FacesContext context, RichQuery query)
    {
      ClientEvent event = _getQueryInternalEvent(context, query, "REORDER_OPEN");
      if(event != null)
      {
        return true;
      }
      return false;
    }
    private boolean _isPszDialog = false;
  }

  /**
   * Form layout whose client id is the query client id plus its sub-id, wherever it sits.
   */
  private class RichQueryPanelFormLayout extends RichPanelFormLayout
  {
    RichQueryPanelFormLayout(UIComponent queryComp, String subId)
    {
      _queryComp = queryComp;
      _subId = subId;
    }
    
    @Override
    public final String getClientId(FacesContext context)
    {  
      String clientId = _queryComp.getClientId(context);
      return createSubId(clientId, _subId);
    }
    
    private UIComponent _queryComp;
    private String _subId;
  }

  /**
   * Group layout whose client id is the query client id plus its sub-id, wherever it sits.
   */
  private class RichQueryPanelGroupLayout extends RichPanelGroupLayout
  {
    RichQueryPanelGroupLayout(UIComponent queryComp, String subId)
    {
      _queryComp = queryComp;
      _subId = subId;
    }
    
    @Override
    public final String getClientId(FacesContext context)
    {
      String clientId = _queryComp.getClientId(context);
      return createSubId(clientId, _subId);
    }
    
    private UIComponent _queryComp;
    private String _subId;
  }

  /**
   * Saved search dialog tied to its query. The constructor sets its id to the query id plus the
   * dialog sub-id, and _createPopup later replaces that id. With unified buttons the normal client
   * id is used; otherwise the client id is a fixed sub-id of the query. The renderer is the
   * personalize or the create dialog renderer from PropertyKeys.
   */
  private class RichQueryDialog extends RichDialog
  {

    RichQueryDialog(
      RichQuery richQuery,
      String dialogSubId,
      boolean isPersonalize,
      boolean usesUnifiedButtons)
    {
      _queryComp = richQuery;
      _dialogSubId = dialogSubId;
      _isPersonalize = isPersonalize;
      setId(_queryComp.getId() + _dialogSubId);
      _usesUnifiedButtons = usesUnifiedButtons;
    }

    // at dialog render time this method converts returning a subId
    // to returning the component's clientId
    @Override
    public final String getClientId(FacesContext context)
    {
      if (_usesUnifiedButtons)
      {
        return super.getClientId(context);
      }
      else
      {
        String clientId = _queryComp.getClientId(context);
        return createSubId(clientId, _dialogSubId);
      }
    }

    // at dialog render time this attaches the proper renderer
    @Override
    protected Renderer getRenderer(FacesContext context)
    {
      return _isPersonalize ? _propertyKeys.personalizeSSDialogRenderer :
      _propertyKeys.savedSearchDialogRenderer;
    }

    public UIComponent getQueryComponent()
    {
      return _queryComp;
    }

    /**
     * Switching to unified buttons also renames the dialog to dlgPSS or dlgSS; switching back
     * leaves the id unchanged.
     */
    void setUsesUnifiedButtons(boolean usesUnifiedButtons)
    {
      _usesUnifiedButtons = usesUnifiedButtons;
      if (usesUnifiedButtons)
      {
        if (_isPersonalize)
        {
          setId("dlgPSS");
        }
        else
        {
          setId("dlgSS");
        }
      }
    }

    private UIComponent _queryComp;
    private String _dialogSubId;
    private boolean _isPersonalize;
    private boolean _usesUnifiedButtons;

  }

  //   
  private static class ReorderDialogRenderer 
  extends DialogRenderer
  {
    @Override
    protected String getTitle(
      FacesBean bean)
    {
      RenderingContext rc = RenderingContext.getCurrentInstance();
      return rc.getTranslatedString("af_query.LABEL_REORDER_FIELDS_DLG");
    }

    /**
     * The reorder dialog writes no button bar.
     */
    @Override
    protected void renderButtonbar(
      FacesContext context,
      RenderingContext arc,
      UIComponent component,
      ClientComponent client,
      FacesBean bean
      ) throws IOException
    {
    }

    /**
     * Builds the dialog body once and keeps it in the T_RE facet: a stretch layout with the tree
     * in the center and the move buttons at the end. Later renders reuse it.
     */
    @Override
    protected void encodeContent(
      FacesContext context,
      RenderingContext arc,
      UIComponent component,
      ClientComponent client,
      FacesBean bean) throws IOException
    {

      RichQueryReorderDialog queryDialog = (RichQueryReorderDialog)component;

      RichPanelStretchLayout mainPanel = 
        (RichPanelStretchLayout)queryDialog.getFacet("T_RE");
      
      String clientId = getClientId(context, component, client);
      
      if (mainPanel == null)
      {
        mainPanel = new RichPanelStretchLayout();
        mainPanel.setId("REMD");
        mainPanel.setStyleClass("af|query::reorder-search-fields");

        mainPanel.setCenter(_getTree(context, arc, component));
        mainPanel.setEnd(_getReorderButtons(context, arc, component));

        queryDialog.getFacets().put("T_RE", mainPanel);
      }

      RichRenderUtils.markComponentNested(context, arc, clientId);
      encodeChild(context, mainPanel);
      RichRenderUtils.removeComponentNested(context, arc, clientId);
    }

    private UIComponent _getReorderButtons(
      FacesContext context,
      RenderingContext arc,
      UIComponent component)
    {
      RichPanelGroupLayout buttonsPanel = new RichPanelGroupLayout();
      buttonsPanel.setLayout("vertical");
      buttonsPanel.setId("REBD");
      buttonsPanel.setStyleClass("af|query::reorder-search-buttons");

      // Each button is a partial-submit RichButton with icons for every state and an id from
      // move-top to move-bottom. Its action delivery is none.
      for (Button button : _REORDER_BUTTONS)
      {
        RichButton link = new RichButton();
        link.setIcon(RichRenderUtils.getSkinIconRawUri(
          context, arc, arc.getIcon(button.enabledIconName)));
        link.setDisabledIcon(RichRenderUtils.getSkinIconRawUri(
          context, arc, arc.getIcon(button.disabledIconName)));
        link.setHoverIcon(RichRenderUtils.getSkinIconRawUri(
          context, arc, arc.getIcon(button.hoverIconName)));
        link.setDepressedIcon(RichRenderUtils.getSkinIconRawUri(
          context, arc, arc.getIcon(button.depressedIconName)));
        link.setStyleClass(button.enabledStyles.get(0));
        link.setId(button.id);

        link.setShortDesc(arc.getTranslatedString(button.tooltip));
        
        link.setPartialSubmit(true);
        link.setActionDelivery("none");
        buttonsPanel.getChildren().add(link);
      }

      return buttonsPanel;
    }

    /**
     * Makes sure the tree model is in pageFlowScope before the tree is created, because the tree's
     * value expression reads it. The query sits two levels above the dialog: dialog, popup, query.
     */
    private UIComponent _getTree(FacesContext context, 
                                 RenderingContext arc, 
                                 UIComponent component)
      throws IOException
    {
      RichQuery queryComp = (RichQuery)component.getParent().getParent();
      String queryClientId =
        queryComp.getClientId(FacesContext.getCurrentInstance());
      Object treeModel = _getTreeModelFromPageFlowScope(null, queryClientId);
      if (treeModel == null)
      {
        _setupTreeModelInPageFlowScope(context, arc, queryComp);
      }

      RichPanelGroupLayout treePanel = new RichPanelGroupLayout();
      treePanel.setLayout("vertical");
      treePanel.setId("RETD");
      treePanel.setStyleClass("af|query::reorder-search-tree");

      UIComponent treeComp = _getTreeComponent(context, arc, queryComp);
      treePanel.getChildren().add(treeComp);
      return treePanel;
    }

    /**
     * Builds the single-selection reorder tree. It starts expanded, shows each node's text, and
     * has a selection listener and move-only drag and drop within RETree. Its value is an EL
     * expression on this query's pageFlowScope entry.
     */
    private UIComponent _getTreeComponent(
      FacesContext context,
      RenderingContext arc,
      RichQuery query)
    {

      ELContext elContext = context.getELContext();
      ExpressionFactory expFactory =
        context.getApplication().getExpressionFactory();
      String queryClientId = query.getClientId(context);

      RichTree tree = new RichTree();
      tree.setVar("var");
      tree.setInitiallyExpanded(true);
      tree.setRowSelection("single");
      tree.setClientComponent(true);
      tree.setContentDelivery("immediate");
      tree.setAutoHeightRows(30);
      tree.setId("RETree");
      tree.setSummary(arc.getTranslatedString("af_query.REORDER_TREE_SUMMARY"));

      RichPanelGroupLayout groupLayout = new RichPanelGroupLayout();
      groupLayout.setId("REPanGrp");
      tree.getFacets().put("nodeStamp", groupLayout);

      tree.setValueExpression(RichTree.VALUE_KEY.getName(),
                              QueryUtils.getValueExpression(
                                                  FacesContext.getCurrentInstance(),
                                                  "#{pageFlowScope['_afrInternalQuerySearchFieldTreeModel" +
                                                  queryClientId + "']}",
                                                  Object.class));

      MethodExpression selectionHandler =
        expFactory.createMethodExpression(elContext,
                                          "#{_adfvInternal.handleQueryReorderSelection}",
                                          null,
                                          new Class[]
        { SelectionEvent.class });
      tree.setSelectionListener(selectionHandler);

      // The disclosed row key set is created with true, which discloses every row. It is built
      // over the tree's current value, so the stored model must exist by this point.
      TreeModel model = ModelUtils.toTreeModel(tree.getValue());
      RowKeySet disclosedRowKeys = new RowKeySetTreeImpl(true);
      disclosedRowKeys.setCollectionModel(model);
      tree.setDisclosedRowKeys(disclosedRowKeys);

      DragSource dragSource =
        new CollectionModelDragSourceImpl(DnDAction.MOVE_ONLY, tree, null);

      Map<String, Object> attrs = tree.getAttributes();
      attrs.put("_dragSource", dragSource);

      ClientListenerSet clientListenerSet = new ClientListenerSet();
      clientListenerSet.addBehavior("new AdfInitializationBehavior('" +
        "component.setDragSource(new AdfTableDragSource" +
        "(AdfDnDContext.ACTION_MOVE," +
        "AdfDnDContext.ACTION_MOVE,\\'RETree\\'))" + "')");

      tree.setClientListeners(clientListenerSet);

      // setup output text of node
      RichOutputText out = new RichOutputText();
      out.setClientComponent(true);
      out.setId("ndStOut");
      out.setValueExpression(RichOutputText.VALUE_KEY.getName(),
                             QueryUtils.getValueExpression(
                                                 FacesContext.getCurrentInstance(),
                                                 "#{var.text}",
                                                 String.class));
      groupLayout.getChildren().add(out);

      // setup drop support
      DataFlavor<RowKeySet> dataFlavor =
        DataFlavor.getDataFlavor(RowKeySet.class, "RETree");
      Set<DataFlavor<?>> dataFlavorSet = new HashSet<DataFlavor<?>>();
      dataFlavorSet.add(dataFlavor);
      dataFlavorSet.add(DataFlavor.getDataFlavor(Collection.class, "RETree"));


      MethodExpression dropHandler =
        expFactory.createMethodExpression(elContext,
                                          "#{_adfvInternal.handleQuerySearchReorderDrop}",
                                          DnDAction.class,
                                          new Class[]
        { DropEvent.class });

      BasicDropTarget target = new BasicDropTarget(dropHandler, 
                                                   DnDAction.MOVE_ONLY, dataFlavorSet);
      
      out.getAttributes().put("_dropTarget", target);
      
      ClientListenerSet outClientListenerSet = new ClientListenerSet();
      
      outClientListenerSet.addBehavior("new AdfInitializationBehavior('" +
        "component.setDropTarget(new AdfBasicDropTarget(null, " +
        "AdfDnDContext.ACTION_MOVE, " +
        "AdfDataFlavor.getRowKeyDataFlavor(\\'RETree\\')))" + "')");
      
      out.setClientListeners(outClientListenerSet);
      
      return tree;
    }


    /**
     * Builds the reorder model: a default group node for ungrouped criteria, then one node per
     * non-empty labelled group, each with leaf nodes for its attribute criteria. seedCount numbers
     * the leaves across all groups, so row keys stay unique: leaf_0 to leaf_2 in a three-field
     * default group, then leaf_3 onwards in the next group. Emailable and attachment pages get no
     * model.
     */
    private void 
      _setupTreeModelInPageFlowScope(FacesContext context,
                                     RenderingContext arc,
                                     RichQuery queryComp)
    {

      if (RichRenderUtils.isEmailablePage(arc) ||
          RichRenderUtils.isAttachmentPage(arc))
      {
        return; // no reorder personalization
      }

      // build data for group nodes
      QueryDescriptor qd = queryComp.getValue();
      ConjunctionCriterion conjCriterion = qd.getConjunctionCriterion();
      List<Criterion> criterionList = conjCriterion.getCriterionList();
      // Get all the group attribute descriptors and their names
      Map<String, GroupAttributeDescriptor> grpAttrDescMap = 
        _getGroupAttributeDescriptorsMap(queryComp.getModel().getCriteriaGroups());

      List<Criterion> flatCriterionList = new LinkedList<Criterion>();
      Map<Integer, Object> integerToKeyMap = new HashMap<Integer, Object>();

      // get a map of groupNames and groupCriteriaLists
      // flatCriterionList will have all the default mode search fields
      // integerToKeyMap will be an integer to criterion key map for easy lookup
      Map<String, List<Criterion>> groupCriteriaMap = 
        _getGroupCriteriaMap(conjCriterion, criterionList, flatCriterionList, 
                             grpAttrDescMap, integerToKeyMap);


      List<Node> mainList = new ArrayList<Node>();
      int seedCount = 0;

      //default mode main entity    
      // decorate non grouped criterion in 1 main node
      if (!flatCriterionList.isEmpty())
      {
        String defaultFlatCriteriaLabel = 
          arc.getTranslatedString("af_query.QUERY_REORDER_DEFAULT_KEY");
        mainList.add(_getSingleNode("af_query.QUERY_REORDER_DEFAULT_KEY", 
                                    defaultFlatCriteriaLabel, conjCriterion, 
                                    flatCriterionList, seedCount));
        seedCount += flatCriterionList.size();
      }

      Set<String> keys = groupCriteriaMap.keySet();
      //each distinct grp crit is mapped to 1 main node           
      if (!keys.isEmpty())
      {
        for (String key : keys)
        {
          List<Criterion> groupCriterionList = groupCriteriaMap.get(key);
          if (!groupCriterionList.isEmpty())
          {
            mainList.add(_getSingleNode(grpAttrDescMap.get(key).getName(), 
                                        grpAttrDescMap.get(key).getLabel(), 
                                        conjCriterion, groupCriterionList, seedCount));
            seedCount += groupCriterionList.size();
          }
        }
      }

      QueryReorderTreeModel treeModel = 
        new QueryReorderTreeModel((Serializable)mainList, "children", "rowKey");

      String queryClientId = queryComp.getClientId(context);
      _saveTreeModelInPageFlowScope(treeModel, queryClientId);
    }

    /**
     * A group node gets the row key root_ plus the group name. Each leaf keeps its criterion's
     * conjunction key, so the new order can be mapped back to the criteria.
     */
    private Node _getSingleNode(
      String groupName,
      String groupLabel,
      ConjunctionCriterion conjCriterion,
      List<Criterion> criterionList,
      int seedCount)
    {

      Node mainNode = new Node(groupLabel, "root", groupName);
      List<Node> nodeChildren = mainNode.getChildren();

      for (Criterion criterion : criterionList)
      {
        if (criterion instanceof AttributeCriterion)
        {
          String criteronLabel = 
            ((AttributeCriterion)criterion).getAttribute().getLabel();
          Node childNode = new Node(criteronLabel, "leaf", groupName, 
                                    seedCount++);
          Object key = conjCriterion.getKey(criterion);
          childNode.setCriterionKey(key);
          nodeChildren.add(childNode);
        }
      }
      return mainNode;
    }
  }

  /**
   * Fixed description of one reorder button.
   */
  private static class Button
  {

    public Button(
      String id,
      String label,
      String tooltip,
      List<String> enabledGradientStyles,
      List<String> enabledStyles,
      String enabledIconName,
      String disabledIconName,
      String hoverIconName,
      String depressedIconName)
    {
      this.id = id;
      this.label = label;
      this.tooltip = tooltip;

      this.enabledGradientStyles = enabledGradientStyles;
      this.enabledStyles = enabledStyles;

      this.enabledIconName = enabledIconName;
      this.disabledIconName = disabledIconName;
      this.hoverIconName = hoverIconName;
      this.depressedIconName = depressedIconName;
    }


    public final String id;
    public final String label;
    public final String tooltip;

    public final List<String> enabledStyles;
    public final List<String> enabledGradientStyles;

    public final String enabledIconName;
    public final String disabledIconName;
    public final String hoverIconName;
    public final String depressedIconName;

  }

  /**
   * Serializable node of the reorder tree, either a group (type root) or a search field (type
   * leaf). Groups record whether their child order changed and leaves whether they moved group;
   * _updateCriterionFieldOrder reads both flags.
   */
  public static final class Node implements Serializable
  {

    Node(
      String text,
      String nodeType,
      String nodeGroup)
    {
      this._text = text;
      _nodeType = nodeType;
      _nodeGroup = nodeGroup;
    }

    Node(
      String text,
      String nodeType,
      String nodeGroup,
      int count)
    {
      this._text = text;
      _nodeType = nodeType;
      _nodeGroup = nodeGroup;
      _count = count;
    }

    public void setGroupChanged(
      boolean groupChanged)
    {
      this._groupChanged = groupChanged;
    }

    public boolean hasGroupChanged()
    {
      return _groupChanged;
    }

    public void setCriterionKey(
      Object _criterionKey)
    {
      this._criterionKey = _criterionKey;
    }

    public Object getCriterionKey()
    {
      return _criterionKey;

    }

    public LinkedList<Node> getChildren()
    {
      return _children;
    }

    public String getText()
    {
      return _text;
    }

    public String getNodeType()
    {
      return _nodeType;
    }

    public String getNodeGroup()
    {
      return _nodeGroup;
    }

    public void setNodeGroup(
      String nodeGroup)
    {
      _nodeGroup = nodeGroup;
    }

    /**
     * Leaves with a count use type plus count, for example leaf_4. Group nodes keep the count -1
     * and use type plus group, for example root_g1.
     */
    public String getRowKey()
    {
      if (_count > -1)
        return _nodeType + "_" + _count;
      else
        return _nodeType + "_" + _nodeGroup;

    }

    public boolean isOrderChanged()
    {
      return _orderChanged;
    }

    public void setOrderChanged(
      boolean orderChanged)
    {
      this._orderChanged = orderChanged;
    }

    private String _text;
    private LinkedList<Node> _children = new LinkedList<Node>();
    private String _nodeType;
    private String _nodeGroup;
    private boolean _orderChanged;
    private Object _criterionKey;
    private boolean _groupChanged;

    private int _count = -1;
  }

  /**
   * Tree model over the Node list that reads children from the children property and row keys from
   * the rowKey property. It is Serializable so that it can be kept in pageFlowScope, and its
   * writeObject and readObject store the wrapped data and both property names.
   */
  public static class QueryReorderTreeModel extends ChildPropertyTreeModel 
  implements Serializable  
  {
    public QueryReorderTreeModel (Serializable model, String childProperty, String rowKeyProperty)
    {
       super (new SerializableRowKeyPropertyModel (model, rowKeyProperty), childProperty);
       _rowKeyProperty = rowKeyProperty;
    }

    @Override 
    protected CollectionModel createChildModel (
         Object childData)
    {
        // Child collections use the same serializable row key model and start with no current row.
        CollectionModel model = new SerializableRowKeyPropertyModel ((Serializable)childData, _rowKeyProperty);
        model.setRowIndex(-1);
        return model;
    }

    /**
     * The write order (wrapped data, child property, row key property) must match the read order
     * in readObject.
     */
    private void writeObject (
          ObjectOutputStream out)
     throws IOException
    {
        out.defaultWriteObject ();
        out.writeObject (getWrappedData ());
        out.writeObject (getChildProperty ());
        out.writeObject (getRowKeyProperty ());
    }

    private void 
      readObject (ObjectInputStream in)
      throws IOException , 
             ClassNotFoundException
    {
        in.defaultReadObject ();
        setWrappedData ((Serializable)in.readObject ());
        setChildProperty ((String)in.readObject ());
        setRowKeyProperty ((String)in.readObject ());
    }


    public void setRowKeyProperty(
      String rowKeyProperty)
    {
      this._rowKeyProperty = rowKeyProperty;
    }

    public String getRowKeyProperty()
    {
      return _rowKeyProperty;
    }

    private String _rowKeyProperty;
    private static final long serialVersionUID = 5520294289238333330L;
 
  }

// a serializable derivative of RowKeyPropertyModel
private static class SerializableRowKeyPropertyModel 
       extends RowKeyPropertyModel implements Serializable
{
  private static final long serialVersionUID = 0L;


  SerializableRowKeyPropertyModel (Serializable model, String rowKeyProperty)
  {
    super (model, rowKeyProperty);
  }

  /**
   * Writes the wrapped data, then the row key property; readObject reads them back in the same
   * order.
   */
  private void writeObject (
        ObjectOutputStream out)
   throws IOException
  {
      out.defaultWriteObject ();
      out.writeObject (getWrappedData ());
      out.writeObject (getRowKeyProperty ());
  }

  private void 
    readObject (ObjectInputStream in)
    throws IOException , 
           ClassNotFoundException
  {
      in.defaultReadObject ();
      setWrappedData ((Serializable)in.readObject ());
      setRowKeyProperty ((String)in.readObject ());
  }
}

  /**
   * Keeps references to properties on the UIXQuery component, for which
   * specific RenderingContext are not required.
   */
  private class PropertyKeys
  {
    /**
     * Looks up every query property key once per type and creates the helper renderers: one shared
     * command button renderer per button type, the two saved search dialog renderers, the name
     * input renderer and the criteria renderer.
     */
    PropertyKeys(FacesBean.Type type)
    {
      saveQueryModeKey        = type.findKey("saveQueryMode");
      displayModeKey          = type.findKey("displayMode");
      valueKey                = type.findKey("value");
      modelKey                = type.findKey("model");
      headerTextKey           = type.findKey("headerText");
      resultComponentIdKey    = type.findKey("resultComponentId");
      modeButtonPositionKey   = type.findKey("modeButtonPosition");
      modeChangeVisibleKey    = type.findKey("modeChangeVisible");
      disclosedKey            = type.findKey("disclosed");
      searchButtonTextKey     = type.findKey("searchButtonText");
      resetButtonTextKey      = type.findKey("resetButtonText");
      saveButtonTextKey       = type.findKey("saveButtonText");
      addFieldsButtonTextKey  = type.findKey("addFieldsButtonText");
      searchButtonAccessKeyKey  = type.findKey("searchButtonAccessKey");
      resetButtonAccessKeyKey   = type.findKey("resetButtonAccessKey");
      saveButtonAccessKeyKey    = type.findKey("saveButtonAccessKey");
      addFieldsButtonAccessKeyKey   = type.findKey("addFieldsButtonAccessKey");
      labelWidthKey           = type.findKey("labelWidth");
      fieldWidthKey           = type.findKey("fieldWidth");
      conjunctionReadOnlyKey  = type.findKey("conjunctionReadOnly");
      rowsKey                 = type.findKey("rows");
      maxColumnsKey           = type.findKey("maxColumns");
      labelAlignmentKey       = type.findKey("labelAlignment");
      typeKey                 = type.findKey("type");
      criterionFeaturesKey    = type.findKey("criterionFeatures");
      runQueryAutomaticallyKey  = type.findKey("runQueryAutomatically");

      // The sub-ids reset, save, search and mode give the older buttons their client ids under the
      // query.
      resetCommandButtonRenderer = new QueryCommandButtonRenderer(type, _ButtonType.RESET, "reset");
      saveCommandButtonRenderer = new QueryCommandButtonRenderer(type, _ButtonType.SAVE, "save");
      searchCommandButtonRenderer = new QueryCommandButtonRenderer(type, _ButtonType.SEARCH, "search");
      modeCommandButtonRenderer = new QueryCommandButtonRenderer(type, _ButtonType.MODE, "mode");
      personalizeSSDialogRenderer =
          new SavedSearchDialogRenderer(true /* isPersonilizeDailog */);
      savedSearchDialogRenderer =
          new SavedSearchDialogRenderer(false /* isPersonilizeDailog */);
      ssInputTextRenderer = new InputTextRenderer();

      criteriaPanelGroupRenderer = new CriteriaRenderer();
    }

    public final PropertyKey saveQueryModeKey;
    public final PropertyKey displayModeKey;
    public final PropertyKey valueKey;
    public final PropertyKey modelKey;
    public final PropertyKey headerTextKey;
    public final PropertyKey resultComponentIdKey;
    public final PropertyKey modeButtonPositionKey;
    public final PropertyKey modeChangeVisibleKey;
    public final PropertyKey disclosedKey;
    public final PropertyKey searchButtonTextKey;
    public final PropertyKey resetButtonTextKey;
    public final PropertyKey saveButtonTextKey;
    public final PropertyKey addFieldsButtonTextKey;
    public final PropertyKey searchButtonAccessKeyKey;
    public final PropertyKey resetButtonAccessKeyKey;
    public final PropertyKey saveButtonAccessKeyKey;
    public final PropertyKey addFieldsButtonAccessKeyKey;
    public final PropertyKey labelWidthKey;
    public final PropertyKey fieldWidthKey;
    public final PropertyKey conjunctionReadOnlyKey;
    public final PropertyKey rowsKey;
    public final PropertyKey maxColumnsKey;
    public final PropertyKey labelAlignmentKey;
    public final PropertyKey typeKey;
    public final PropertyKey criterionFeaturesKey;
    public final PropertyKey runQueryAutomaticallyKey;

    public final QueryCommandButtonRenderer resetCommandButtonRenderer;
    public final QueryCommandButtonRenderer saveCommandButtonRenderer;
    public final QueryCommandButtonRenderer searchCommandButtonRenderer;
    public final QueryCommandButtonRenderer modeCommandButtonRenderer;
    public final SavedSearchDialogRenderer personalizeSSDialogRenderer;
    public final SavedSearchDialogRenderer savedSearchDialogRenderer;
    public final InputTextRenderer ssInputTextRenderer;
    public final CriteriaRenderer criteriaPanelGroupRenderer;
  }
}
