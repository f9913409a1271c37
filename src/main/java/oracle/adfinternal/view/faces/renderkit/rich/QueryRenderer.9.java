package oracle.adfinternal.view.faces.renderkit.rich;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.layout.RichPanelFormLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.nav.RichButton;
import oracle.adf.view.rich.component.rich.nav.RichCommandButton;
import oracle.adf.view.rich.component.rich.output.RichOutputLabel;
import oracle.adf.view.rich.component.rich.output.RichSpacer;
import oracle.adf.view.rich.event.QueryOperationEvent;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryBehavior;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXCommand;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.LifecycleRenderer;
import org.apache.myfaces.trinidad.skin.Icon;
import org.apache.myfaces.trinidadinternal.renderkit.NeedsPostConstructionInitialization;
import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.OutputUtils;

/**
 * Renderer for af:query component.
 */
public class QueryRenderer extends PanelHeaderRenderer 
  implements NeedsPostConstructionInitialization<RichRenderer>, LifecycleRenderer
{
  private static class QueryDisclosureRenderer extends ShowDisclosureRenderer
  {
    protected QueryDisclosureRenderer(FacesBean.Type type)
    {
      super(
        type,
        null,
        "af|query::disclosed-icon-style",
        "af|query::undisclosed-icon-style",
        "af|query::disclosed-icon",
        "af|query::undisclosed-icon",
        "af|query::disclosed-icon:rtl",
        "af|query::disclosed-icon:rtl");
    }
  }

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
      
      // The parent is cast without a type check, so this renderer is only valid for a text child
      // placed directly under an af:query; any other parent fails with a ClassCastException.
      RichQuery query = (RichQuery)component.getParent();
      
      if (query != null)
      {
        // Index 0 of the returned array says whether the required-field instruction shows, index 1
        // whether the indexed-field instruction shows; each renders independently, so both, one or
        // neither line may appear.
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
   * Builds the body of either the personalize dialog or the create-saved-search dialog, chosen by
   * the flag given at construction.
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
    
    @Override
    protected String getClientId(FacesContext context, UIComponent component)
    {
      // Only query dialogs use their own component id; any other component falls back to the
      // inherited id logic.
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
      // The client id is marked as nested only while the generated children encode and is unmarked
      // right after, so the marking never leaks into sibling output.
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
      
      // Only the personalize dialog gets an apply button; the create dialog renders no button
      // here.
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
      // The whole dialog tree is transient and rebuilt on each render from the query's state; ids
      // derived from the query keep the client-side references valid across rebuilds.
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
    
    private QueryDescriptor _getSelectedQD(FacesContext context, RichQuery queryComp)
    {
      QueryDescriptor descriptor = null;
      FacesBean queryBean = queryComp.getFacesBean();
      if(_isPszDialog)
      {
        // The branches are checked in this order, so when one request carries several of these
        // events, duplicate wins over select, select over update, and delete produces no new
        // descriptor.
        if(_isSavedSearchDuplicated(context,queryComp))
        {
          Map requestMap = context.getExternalContext().getRequestMap();
          // A duplicate name already stored in the request map is reused before a new one is
          // derived, so a second dialog render in the same request shows the same duplicated name.
          String duplicateName = (String)requestMap.get("oracle.adfinternal.QueryRenderer_PSSDialog_DuplicateName");
          if (duplicateName == null)
          {
            ClientEvent event = _getQueryOperationEvent(context, queryComp, QueryOperationEvent.Operation.DUPLICATE);
            if(event != null)
            {
              Object value = event.getParameters().get("value");
              // The event value is assumed to be a map; a value of any other type fails with a
              // ClassCastException, and a null value makes the lookup of the selected search
              // throw.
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
      
      // Any path that leaves the descriptor null, including the delete branch, a missing event or
      // a missing name, falls back to the query's current value, so the dialog always has a
      // descriptor to render while the query has a value.
      if(descriptor == null)
      {
        return QueryRenderer.this.getValue(queryBean);
      }
      return descriptor;
    }
    
    private void _populateSSDialog(FacesContext context,RenderingContext arc, UIComponent rootLayout, RichQuery query, QueryDescriptor selDescriptor)
    {
      
      List rootChildren = rootLayout.getChildren();
      
        RichPanelFormLayout formLayout = new RichQueryPanelFormLayout(query, "SS_pf1");
          formLayout.setMaxColumns(1);
          formLayout.setLabelAlignment("top");
        List flChildren = formLayout.getChildren();
          
          String name = (selDescriptor != null) ? selDescriptor.getName() : null;
          // A read-only descriptor opened through the popup cannot be saved under its own name, so
          // the name field is seeded with a duplicated name instead.
          if( selDescriptor != null && _isQDReadOnly(selDescriptor) && 
            _getQueryInternalEvent(context, query, "SHOW_POPUP") != null)
          {
             name = _getDuplicatedName(query, name, _getDuplicatePattern());
          }
    
          RichInputText inputText = _createInputText(arc,query, "SS_name", name, "af_query.LABEL_SAVED_SEARCH_NAME", false);
          flChildren.add(inputText);
                
          RichSelectBooleanCheckbox checkBoxDefault = _createCheckBox(arc,query, selDescriptor, "SS_def", "af_query.LABEL_UIHINT_DEFAULT", "default", false,false);
          // The default flag is forced off after creation, so a new saved search never inherits
          // the default hint from the selected one.
          checkBoxDefault.setValue(false);
          flChildren.add(checkBoxDefault);
          
          // The auto-execute box is left out when every saved search runs automatically, since the
          // choice would have no effect.
          if(!"allSavedSearches".equals(QueryRenderer.this.getRunQueryAutomatically(query.getFacesBean())))
          {
              RichSelectBooleanCheckbox checkBoxAutoExecute = _createCheckBox(arc,query, selDescriptor, "SS_autoEx", "af_query.LABEL_UIHINT_AUTO_EXECUTE", "autoExecute", false,false);
              checkBoxAutoExecute.setValue(false);
              flChildren.add(checkBoxAutoExecute);  
          }
                    

        rootChildren.add(formLayout);
    }
    
    private void _populatePSSDialog(FacesContext context, RenderingContext arc ,UIComponent rootLayout, RichQuery query, QueryDescriptor selDescriptor, QueryDescriptor value)
    {
      List rootChildren = rootLayout.getChildren();
      
      // Unlike the create dialog, this path dereferences the descriptor without a null check, so
      // it relies on _getSelectedQD returning a non-null value.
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
            // The choice list re-renders partially whenever delete or duplicate is pressed,
            // keeping the list in step with the changed set of saved searches.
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
          
          // An empty label is added ahead of a read-only name field so that the form rows for
          // read-only searches line up as they do for editable ones.
          if(isReadOnly)
          {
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
            // The show-in-list box is read-only with the descriptor unless the skin property is
            // exactly "enable", in which case it stays editable even for read-only searches.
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
     * Both button kinds use partial submit and derive their client id from the query's id plus the
     * sub-id, so the id stays stable across renders even though the component is rebuilt each
     * time.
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
            // An editable box is disabled when its descriptor is the current one, so the current
            // search's hint cannot be changed here; read-only boxes are never also disabled. With
            // no descriptor, value, read-only and disabled are all left unset.
            checkbox.setDisabled(!readOnly && isCurrent);
          }
      return checkbox;
    }
    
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
          // All input texts share the one renderer held in the property keys, which must be set up
          // before any dialog is encoded.
          return QueryRenderer.this._propertyKeys.ssInputTextRenderer;
        }
      };
        inputText.setTransient(true);
        inputText.setLabel(arc.getTranslatedString(label));
        inputText.setClientComponent(true);
        inputText.setStyleClass("AFNoWrapMarker");
        
        // A read-only field gets no value and draws transparent borders so it looks like plain
        // text; only editable fields are required and carry the given value.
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
    
    private boolean _isQDCurrent(QueryDescriptor selDescriptor, QueryDescriptor value)
    {
      boolean isCurrent = false;
      // The descriptor counts as current only when both sides are non-null and their names are
      // equal; a null name on the selected descriptor throws.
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
   * The popup's client id is the query's id plus a fixed sub-id, so the client can find it from
   * the query's id alone.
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
      return createSubId(clientId, _popupSubId);
    }
    
    private final UIComponent _queryComp;
    private final String _popupSubId;
  }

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
   * Volatile, so a value published by post-construction initialization is visible to rendering
   * threads.
   */
  private volatile PropertyKeys _propertyKeys;
}
