package oracle.adfinternal.view.faces.renderkit.rich;
import java.util.AbstractList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.render.Renderer;
import oracle.adf.view.rich.component.UIXInputPopup;
import oracle.adf.view.rich.component.UIXPopup;
import oracle.adf.view.rich.component.UIXQuery;
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.event.QueryOperationEvent;
import oracle.adf.view.rich.model.ConjunctionCriterion;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.render.CoreRenderer;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidadinternal.renderkit.NeedsPostConstructionInitialization;

public class QueryRenderer
  extends PanelHeaderRenderer implements NeedsPostConstructionInitialization<RichRenderer>,LifecycleRenderer
{
  /**
   * volatile makes a later assignment of the keys visible to every rendering thread.
   */
  private volatile QueryRenderer.PropertyKeys _propertyKeys;

  static public class RichQueryReorderPopup extends RichPopup
  {
    @Override 
    public final String getClientId(FacesContext context)
    {
      // The popup's client id is built from the parent query's client id and the popup id, so it
      // tracks the query's id rather than the popup's naming container.
      String queryClientId = getParent().getClientId();
      return RichRenderer.createClientSubId(queryClientId, getId());
    }
  }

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
      // The attribute is written once, when the dialog is built in _getReorderPopup, so the id
      // scheme is fixed for the dialog's lifetime.
      Boolean usesUnifiedButtons = (Boolean)getAttributes().
                                        get("DIALOG_UNIFIED_BUTTON");
      if (usesUnifiedButtons)
      {
          return super.getClientId(context);
      }
      else
      {
        String queryClientId;
        
        // Without unified buttons the id hangs off the grandparent, the query that owns the
        // reorder popup, not off the popup itself.
        queryClientId = getParent().getParent().getClientId();
        return RichRenderer.createClientSubId(queryClientId, getId());
      }
      
    }
  }

  private static final PropertyKey _POPUP_SHOWN_KEY = PropertyKey.createPropertyKey("_shown");
  private static String _REFRESH_QUERY_PANEL = "_afrRefreshPanel";

  /**
   * Override method in PanelHeaderRenderer
   */
  @Override 
  protected String getHelpType(FacesBean bean)
  {
    return "inline";
  }

  protected Set<String> getCriterionFeatures(FacesBean bean) 
  {
    return _getCriterionFeatureSet(bean.getProperty(
                                    _propertyKeys.criterionFeaturesKey));
  }
  
  private static Set<String> _getCriterionFeatureSet(
                            Object features)
  {
    // A String is split on whitespace, so "a  b a" gives {a, b} and duplicates collapse. A Set is
    // returned as the same instance, and any other value, including null, yields null.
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

  protected String getRunQueryAutomatically(FacesBean bean)
  {
    Object runQueryAutomatically = bean.getProperty(_propertyKeys.runQueryAutomaticallyKey);
    // When the property is unset, the key's default is used, so the result is the string form of
    // that default.
    if (runQueryAutomatically == null)
      runQueryAutomatically = _propertyKeys.runQueryAutomaticallyKey.getDefault();
    return toString(runQueryAutomatically);
  }

  private RichPopup _getReorderPopup(RichQuery query)
  {
    // The facet caches the popup, so it is built only once until _removeReorderPopup drops it; the
    // next REORDER_OPEN then rebuilds it.
    RichPopup popup = (RichPopup)query.getFacet("P_RE");
    if (popup == null)
    {
      popup = new RichQueryReorderPopup();
      popup.setId("REPop");
      // lazyUncached delivery means the dialog content is fetched again each time the popup opens.
      popup.setContentDelivery("lazyUncached");

      RichQueryReorderDialog dialog = new RichQueryReorderDialog();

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

    FacesContext facesContext = FacesContext.getCurrentInstance();
    String queryClientId = query.getClientId(facesContext);

    // Remove the tree model kept in pageFlowScope for this query.
    _removeTreeModelFromPageFlowScope(queryClientId);

    // Remove the attribute that is used to determine the
    // visibility of the popup.
    query.getAttributes().remove("_afrREVisibleStatus");
  }

  // Returns the RichPopup for saved searches. If isPersonalize is true then
  // it returns the RichPopup for personalize saved searches.
  private RichPopup _getPopup(RichQuery component, boolean isPersonalize)
  {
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
        // This restores whether the personalize popup was showing, so a rebuilt facet keeps its
        // visible state.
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

  private UIComponent _renderDomForSavedSearchList(FacesContext context, RichQuery query, UIComponent savedSearchChoice)
  {
    RenderingContext arc = RenderingContext.getCurrentInstance();
    String label = arc.getTranslatedString("af_query.LABEL_SAVED_SEARCH");
    QueryDescriptor value = getValue(query.getFacesBean());
    String saveQueryMode = _getSaveQueryMode(query.getFacesBean(), context);
    
    // The choice's children are cleared before repopulating so stale saved-search items are not
    // kept.
    savedSearchChoice.getChildren().clear();        
    _populateSavedSearchChoice(arc, query, (RichSelectOneChoice)savedSearchChoice, label, value, null, false , saveQueryMode);

    return savedSearchChoice;
  }


  private RichPopup _getWarningPopups(FacesContext context, RenderingContext arc, RichQuery component, boolean isDelete, boolean isWarning)
  {
    // The delete flag wins over the warning flag. Otherwise the warning and error popups use
    // separate facets, so each is created once per component.
    String facetName = isDelete ? "P_DW" : isWarning ? "P_OSW" : "P_OSE";
    RichPopup popup = (RichPopup)component.getFacet(facetName);
    
    if (popup == null)
    {
      popup = _createWarningPopups(context, arc, component, isDelete, isWarning);
      component.getFacets().put(facetName, popup);
    }
      
    return popup;
  }
  
  private List<SelectItem> _createSelectItems(final List<QueryDescriptor> queryDescriptors, 
                                              final boolean useShowInList)
  {
    // This is a lazy view over queryDescriptors, and items are built on each get. With
    // useShowInList, get returns null for a descriptor whose showInList hint does not parse as
    // true, yet size still counts it. For example, with 3 descriptors and one hidden, size is 3
    // and one slot is null.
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
            // A missing hint becomes the string "null" or null, which parses to false, so such
            // descriptors are left out.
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
    
  private UIComponent _createSavedSearchChoice(FacesContext context, UIComponent component, String subId, boolean isPersonalizeMode)
  {
    // The client id is captured once at creation, so the choice keeps that id even if the parent's
    // id would change later.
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
    // Transient, so the choice is not saved with the view state; the facet copy is reused only
    // while it exists.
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
		// The partial target is added only when this request carries a CANCEL internal event or an
		// UPDATE operation event.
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
  
  private UIComponent _getSavedSearchChoice(FacesContext context, UIComponent component)
  {
    UIComponent savedSearchDropDown = component.getFacet("SSDrpDwn");
    
    if (savedSearchDropDown != null)
      return savedSearchDropDown;

    savedSearchDropDown = _createSavedSearchChoice(context, component, "saveSrch", false);
    component.getFacets().put("SSDrpDwn", savedSearchDropDown);
    return savedSearchDropDown;

  }

  private void _decodeQueryOperation(FacesContext context,UIComponent component,Object operation,Object params)
  {
    RichQuery query = (RichQuery)component;
  
    // valueOf requires the operation string to match an Operation constant exactly; any other name
    // throws IllegalArgumentException.
    QueryOperationEvent.Operation queryOperation = 
                                   QueryOperationEvent.Operation.valueOf(toString(operation));
    
    switch (queryOperation)
    {
      case RESET: 
      {
        // A reset skips further validation so the reset is not blocked by invalid field values.
        AdfFacesContext.getCurrentInstance().setFurtherValidationNeeded(false);
        QueryDescriptor valueQD = getValue(query.getFacesBean());
        query.queueEvent(new QueryOperationEvent(query, queryOperation, valueQD));
        _pprQuery(query);
        QueryUtils.pprResultsComponent(query, false);
        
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
        // A read-only descriptor gets an UPDATE only when default or showInList actually differs
        // and both the old and new values are present. An editable one always gets the event.
        QueryDescriptor descriptor = model.create(selectedSearch, null);
        // The descriptor may be null for the selected search
        if (descriptor != null && !_isQDReadOnly(descriptor))
          query.queueEvent(new QueryOperationEvent(query, queryOperation, descriptor, validUpdatedHints));
        else if (descriptor != null && _isQDReadOnly(descriptor))
        {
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

        _pprQueryPopup(component, true);

        // partial refresh the saved search dropdown since it might have an updated name
        UIComponent savedSearch = _getSavedSearchChoice(context, component);
        RequestContext.getCurrentInstance().addPartialTarget(savedSearch);

        // ppr query panel if the current descriptor was updated
        Map<String, Object> attributes = query.getAttributes();
        // This is an identity check against Boolean.TRUE. The flag is set to true by DELETE of the
        // applied search, and it is cleared after the panel refresh so the refresh happens only
        // once.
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
      case DELETE:
      case DUPLICATE:
      {
        Map<String, Object> valueList = (Map<String,Object>)params;       

        // The QD name and the UI hints modified by the user associated with that QD
        String selectedSearch  = (String)valueList.get("selectedSearch");
        QueryModel model = getModel(query.getFacesBean());
        QueryDescriptor selectedQD = model.create(selectedSearch, null);
        Map<String, Object> updatedHints = _extractUIHints(valueList);

        if (queryOperation.equals(QueryOperationEvent.Operation.DELETE))
        {
          // if the user deletes the saved search while it is being applied ppr query panel
          QueryDescriptor currentDescriptor = getValue(query.getFacesBean());
          // The panel refresh is deferred until the personalize dialog is closed, through the
          // _REFRESH_QUERY_PANEL flag.
          if ((selectedSearch != null) && (selectedSearch.equals(currentDescriptor.getName())))
            query.getAttributes().put(_REFRESH_QUERY_PANEL, true);
        }
        else if (queryOperation.equals(QueryOperationEvent.Operation.DUPLICATE))
        {
          // A duplicate of a search the model cannot create ends here, without an event or a
          // refresh.
          if (selectedQD == null)
            return;
            
          // Generate a new name using the duplicate pattern
          String dupPattern = _getDuplicatePattern();
          String newName = _getDuplicatedName(component, selectedSearch, dupPattern);

          // Update name with new name, and change showInList and default values
          updatedHints.put("name", newName);
          updatedHints.put("default", Boolean.FALSE);
          updatedHints.put("showInList", "true");

          // Save duplicateName into requestMap
          Map requestMap = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
          // The new name is kept in the request map so later rendering in the same request can
          // read it.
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
        // A CREATE with no parameters queues nothing and refreshes nothing.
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
        QueryDescriptor selDescriptor = model.create((String)params,null);
        query.queueEvent(new QueryOperationEvent(query, queryOperation, selDescriptor));
        _pprQuery(query);
        break;
      }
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
        // The field order is updated before the first child's children are cleared, so the
        // criterion rows are rebuilt in the new order on render.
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

  private Map<String, Object> _extractUIHints(Map<String, Object> valueList)
  {
    Map<String, Object> updatedHints = new HashMap<String, Object>();

    for (String hint : valueList.keySet())
    {
      String hintName = null;
        
      // Keys are matched case-insensitively, but the value is read back with the canonical
      // spelling. The result holds only autoExecute, default, name, showInList and mode; every
      // other key is dropped.
      if (hint.equalsIgnoreCase("autoExecute"))
        hintName = "autoExecute";

      // This is a separate chain from the autoExecute check, so an autoExecute key keeps its
      // hintName because none of these branches match it.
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
    QueryDescriptor descriptor  = getValue(((UIXQuery)component).getFacesBean());
    ((UIXQuery)component).queueEvent(new QueryEvent(component,descriptor));
	// Inside a popup, no further validation is needed
	UIComponent viewRoot = FacesContext.getCurrentInstance().getViewRoot();
	// The walk stops at the view root. A query inside any popup or input popup turns off further
	// validation, and only the first such ancestor matters.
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


  private void _decodeQueryInternal(FacesContext context, UIComponent component, String clientId , Object operation, Object value)
  {
    RichQuery query = (RichQuery)component;
    
    // create client popup hints
    RichPopup.PopupHints popupHints = new RichPopup.PopupHints();
    
    // SELECT, REORDER_OPEN and REORDER_CANCEL run even with a null value; the other operations
    // need a value.
    if (value != null && operation.equals("SHOW_POPUP"))
    {
      // The value is resolved to a boolean, false by default, and chooses between the personalize
      // popup and the saved-search popup. The popup is aligned after the end of the saved-search
      // dropdown.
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
      _pprQueryPopupContents(component, true);
    }
    else if (value != null && operation.equals("SELECT_CONJUNCTION"))
    {
        // Convert to Conjunction Enum Type
        ConjunctionCriterion.Conjunction selectedConj = 
                                     ConjunctionCriterion.Conjunction.valueOf(toString(value));
        QueryDescriptor descriptor = query.getValue();
        ConjunctionCriterion conjunctionCriterion = descriptor.getConjunctionCriterion();
        conjunctionCriterion.setConjunction(selectedConj);
    }
    else if (operation.equals("REORDER_OPEN"))
    {
      RichPopup reorderPopup = _getReorderPopup(query);
      
      // reorderPopup is shown with empty hints, so it uses the popup's default placement.
      if (reorderPopup != null) 
        reorderPopup.show(popupHints);
    }
    else if (value != null && operation.equals("REORDER_BUTTON"))
    {
      _processSearchFieldReorder(query, value);
    }
    else if ("REORDER_CANCEL".equals(operation))
    {
      _removeReorderPopup(query);
    }
  }
}
