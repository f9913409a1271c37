/*
 * Renders and decodes an input that pairs a text field with a popup for searching and picking a
 * value from a list-of-values model. Decode reads the client events posted for the component in a
 * fixed priority order: launch or internal, then dialog, toolbar-popup closed, internal popup
 * closed, and finally value change. Each branch may stash the typed text in the request state map,
 * queue launch, value-change or return events, and adjust validation and partial targets. Encode
 * restores the stashed text into the field, then lazily builds a popup facet whose dialog holds a
 * query panel, an optional toolbar and a results table, or the page's own search content. Nested
 * listeners turn dialog OK into a return event and pass the returned value to the model.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.PhaseId;
import javax.faces.event.ValueChangeEvent;
import javax.faces.render.Renderer;

import oracle.adf.share.ADFConfig;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.UIXInputPopup;
import oracle.adf.view.rich.component.UIXTable;
import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.adf.view.rich.component.rich.layout.RichGridCell;
import oracle.adf.view.rich.component.rich.layout.RichGridRow;
import oracle.adf.view.rich.component.rich.layout.RichPanelGridLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelHeader;
import oracle.adf.view.rich.component.rich.layout.RichPanelStretchLayout;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.layout.RichToolbox;
import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.event.DialogListener;
import oracle.adf.view.rich.event.LaunchPopupEvent;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.event.QueryListener;
import oracle.adf.view.rich.event.ReturnPopupEvent;
import oracle.adf.view.rich.event.ReturnPopupListener;
import oracle.adf.view.rich.model.AutoSuggestBehaviorConfig;
import oracle.adf.view.rich.model.ListOfValuesModel;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.adf.view.rich.model.TableModel;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adfinternal.view.faces.event.rich.ClientEventUtils;
import oracle.adfinternal.view.faces.renderkit.rich.listOfValues.TableModelUtils;
import oracle.adfinternal.view.faces.renderkit.rich.query.QueryUtils;
import oracle.adfinternal.view.faces.taglib.behaviors.AutoSuggestBehaviorTag;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.change.ComponentChange;
import org.apache.myfaces.trinidad.change.ComponentChangeFilter;
import org.apache.myfaces.trinidad.component.CompositeIterator;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.ComponentUtils;
import org.apache.myfaces.trinidad.util.RequestStateMap;
import org.apache.myfaces.trinidad.util.Service;

/**
 * Abstract: subclasses supply the content after the field, the toolbar button, the skin properties
 * used to size and style the dialog, and the translation keys for tips and table text.
 */
public abstract class SimpleInputListOfValuesRendererBase
  extends SimpleInputBaseRenderer
{


  public SimpleInputListOfValuesRendererBase(FacesBean.Type type)
  {
    super(type);
  }

  @Override
  public void decodeInternal(
    FacesContext context,
    UIComponent component,
    String         clientId)
  {
    // The base decode runs before any of the list-of-values events below are inspected.
    super.decodeInternal(context, component, clientId);
    AdfFacesContext afc = AdfFacesContext.getCurrentInstance() ;
    FacesBean bean = getFacesBean(component);
    // Makes sure one InternalReturnPopupListener is registered before this request can queue a
    // ReturnPopupEvent. Without it, a value picked in the popup or found by autocompletion would
    // never reach model.valueSelected.
    _addReturnPopupListeners(component);
    // Cached because both the branch test below and the choice of popup type depend on it.
    boolean isLovInternalEvent = _isLovInternalEvent(context, clientId);


    // The branches form one else-if chain, so only one is taken. A launch or internal event wins
    // over a dialog, popup-closed or value-change event posted in the same request.
    if ((_isLaunchPopupEvent(context, clientId)) || isLovInternalEvent)
    {
      // Opening or filling a popup is not a value submission, so the request is marked as needing
      // no further validation.
      afc.setFurtherValidationNeeded(false);
      Object submittedValue = this.getSubmittedValue(bean);
      ListOfValuesModel model = getModel(bean);
      // With neither a model nor custom search content, nothing is queued, but the component is
      // still re-rendered below.
      if ((model != null)|| (component.getFacet("searchContent") != null))
      {
        // Tabbing out with a model and no custom search content tries autocompletion first.
        // Exactly one match fills the field and opens nothing. Zero or several matches open the
        // search dialog. Example: typing "Sm" with two matches gives matchSize 2, and the dialog
        // opens with "Sm" as criterion. Typing "Zz" with no match gives 0, which is passed as
        // noMatchScenario, so the query is only reset.
        if ((component.getFacet("searchContent") == null) && (model != null) && _isLovInternalTab(context, clientId))
        {
          int matchSize = _autoCompleteValue(context, component, clientId, bean, model, submittedValue);
          if (matchSize != 1)
          {
            _queueLaunchPopupEvent(context, component, clientId, model, submittedValue,
                                   LaunchPopupEvent.PopupType.SEARCH_DIALOG, (matchSize == 0));
          }
        }
        else
        {
          // An internal event whose action is not "tab" asks for the dropdown list. A launchPopup
          // event, or a tab with custom search content, asks for the search dialog.
          LaunchPopupEvent.PopupType type = (isLovInternalEvent && !_isLovInternalTab(context, clientId)) ?
                                            LaunchPopupEvent.PopupType.DROPDOWN_LIST :
                                            LaunchPopupEvent.PopupType.SEARCH_DIALOG;
          // The init parameter counts only when it equals "true", ignoring case. It is then passed
          // as noMatchScenario, so the typed text is not copied into the query criterion. A
          // missing parameter lets the text carry forward.
          String submitFilterContext = context.getExternalContext().getInitParameter(NO_SEARCH_VALUE_CARRY_FORWARD);
          boolean isSubmitFilterContext = (submitFilterContext != null) && (submitFilterContext.equalsIgnoreCase("true"));
          _queueLaunchPopupEvent(context, component, clientId, model, submittedValue, type, isSubmitFilterContext);
        }
      }

      // The component is re-rendered through partial page rendering, and the popup encoded with it
      // goes along.
      afc.addPartialTarget(component);
      afc.partialUpdateNotify(component);
    }
    else if (_getDialogEvent(context, clientId) != null)
    {
      // The typed text is moved into the request state map and cleared from the component, so this
      // request does not convert or validate it. _renderTextField later puts it back so the field
      // still shows what was typed.
      _pushSubmittedValueToRequestMap(context, component, clientId);
      afc.setFurtherValidationNeeded(false);
      // Only the built-in dialog has a results table to read. A non-empty row selection becomes
      // the new submitted value. An empty or null selection leaves the component without a
      // submitted value.
      if (component.getFacet("searchContent") == null)
      {
        RichTable table = _findTableInSearchContent(component);
        if (table != null)
        {
          RowKeySet value = table.getSelectedRowKeys();
          if ((value != null) && (value.size() > 0))
            setDerivedValueOnComponent(context, component, bean, value);
        }
      }
    }
    else if (_isLovToolbarPopupClosedEvent(context, clientId))
    {
      // This test runs before the generic popup-closed test, so a TOOLBAR_CLOSED operation never
      // reaches the cancel handling below. Only the results table is re-rendered.
      _pushSubmittedValueToRequestMap(context, component, clientId);
      RichTable table = _findTableInSearchContent(component);
      if (table != null)
        afc.addPartialTarget(table);
    }
    else if (_isLovInternalPopupClosed(context, clientId))
    {
      _pushSubmittedValueToRequestMap(context, component, clientId);
      afc.setFurtherValidationNeeded(false);
      // On cancel, renderResponse skips the remaining lifecycle phases. For the built-in dialog,
      // the model is told the search was cancelled, and the popup's dialog is removed so the next
      // launch builds fresh content.
      if (_isLovInternalCancelEvent(context, clientId))
      {
        context.renderResponse();
        if (getFacet(component,"searchContent") == null)
        {
          ListOfValuesModel model = getModel(bean);
          if (model != null)
          {
            model.searchCancelled();
            // _getLOVPopup with forceCreate false never returns null; it creates an empty popup
            // facet if there is none.
            RichPopup searchDialog = _getLOVPopup(context, component, false, null);
            searchDialog.getChildren().clear();
          }
        }
      }
    }
    else if ((ClientEventUtils.getEvent(context, clientId, "valueChange") != null) ||
             (ClientEventUtils.getEvent(context, clientId, "autoSubmit") != null))
    {
      Object submittedValue = this.getSubmittedValue(bean);
      // The autosuggest label attribute exists only when the client posted it, through
      // decodeUnknownKey; renderElementContent removes it again.
      if ( component.getAttributes().get(_AUTOSUGGEST_LABEL) != null)
      {
        if (submittedValue != null)
        {
          Object oldVal = getValue(bean);
          Converter conv = getConverter(bean);
          Object oldConverterValue = null;
          if ( conv != null)
          {
            // The current value is turned into its string form so it can be compared with the
            // submitted string. Without a converter, the raw value is compared.
            oldConverterValue = conv.getAsString(context, component,oldVal);
          }
          else
          {
            oldConverterValue= oldVal;
          }

          // Only when the submitted text equals the current value in that form is it converted
          // back and stored as the local value. A ValueChangeEvent is queued for
          // PROCESS_VALIDATIONS, or for the current phase when immediate.
          if((submittedValue.equals(oldConverterValue)))
          {
            if(conv != null)
            {
              submittedValue=conv.getAsObject(context,component, submittedValue.toString());

            }
            ValueChangeEvent event = new ValueChangeEvent(component,oldVal,submittedValue);
            if(!this.isImmediate(bean))
              event.setPhaseId(PhaseId.PROCESS_VALIDATIONS);
            component.queueEvent(event);
            EditableValueHolder evh = (EditableValueHolder)component;
            evh.setValue(submittedValue);
            evh.setLocalValueSet(true);

          }
        }
      }
      else if(isShowSearchDialogOnError() && component.getFacet("searchContent") == null)
      {
        ListOfValuesModel model = getModel(bean);
        if (model != null)
        {
          if(_autoCompleteValue(context, component, clientId, bean, model, submittedValue) == 1)
          {
            afc.addPartialTarget(component);
            afc.setFurtherValidationNeeded(false);
          }
        }
      }
    }
  }

  public Iterator<UIComponent> getRenderedFacetsAndChildren(
   FacesContext context,
   UIComponent component
   )
  {
    // Capacity 4 covers the most facets added below: context, popup, results table and search
    // content.
    List<UIComponent> renderedFacets = new ArrayList<UIComponent>(4);

    UIComponent contextInfo = this.getContextFacet(component);
    if (contextInfo != null)
    {
      renderedFacets.add(contextInfo);
    }

    // The popup is always included because _getLOVPopup creates the facet when it is missing.
    UIComponent searchDialogPopup = _getLOVPopup(context, component, false, null);
    renderedFacets.add(searchDialogPopup);

    // The results table and search content facets are walked only while the dialog is marked as
    // shown for this client id.
    if (_isSearchDialogVisible(context, component))
    {
      UIComponent resultsTableFacet = this.getFacet(component, "resultsTable");
      if( resultsTableFacet != null)
      {
        renderedFacets.add(resultsTableFacet);
      }

      UIComponent searchContent = this.getFacet(component, "searchContent");
      if(searchContent != null)
      {
          renderedFacets.add(searchContent);
      }
    }

    // Yields the component's children first, then the collected facets.
    return new CompositeIterator(component.getChildren().iterator(),
                                 renderedFacets.iterator());
  }

  /**
   * Returns boolean representing whether search dialog is being launched
   * @param context FacesContext
   * @param clientId client id of the lov component
   * @return boolean whether search dialog is being launched
   */
  static protected boolean isSearchDialogLaunch(
    FacesContext  context,
    String        clientId)
  {
    LaunchPopupEvent event = _getLaunchPopupEvent(context, clientId);
    boolean isSearchDialogLaunch = ((event != null) &&
                                    (LaunchPopupEvent.PopupType.SEARCH_DIALOG == event.getPopupType()));

    // Also true when the FacesContext carries the error token for this client id, even without any
    // launch event.
    return (isSearchDialogLaunch || context.getAttributes().containsKey(clientId + LOV_ERROR_TOKEN));
  }

  /**
   * Returns true if search dialog to be launched when EMPTY or NOMATCH.
   *
   * @return boolean whether search dialog should be shown on error or not.
   */
  static protected Boolean isShowSearchDialogOnError()
  {
    // Fixed once at class load by the static block. A missing configuration entry gives
    // Boolean.valueOf(null), which is false.
    return _isShowSearchDialogOnError;
  }

  @Override
  protected void addClientProperties(
    FacesContext       context,
    RenderingContext   arc,
    UIComponent        component,
    ClientComponent    client,
    FacesBean          bean
    ) throws IOException
  {
    // Nothing to add when there is no client component.
    if (client.isNull())
      return;

    super.addClientProperties(context,
                              arc, 
                              component, 
                              client,
                              bean);
    // _propertyKeys is filled by findTypeConstants, which must have run for this renderer's type
    // before any property is read.
    PropertyKeys pk = _propertyKeys;

    // These are sent to the client peer. autoTab is always sent because findTypeConstants
    // registers it as required, while the others are sent only when set on the component.
    client.addProperty(pk.autoTabKey, isAutoTab(bean));
    client.addProperty(pk.searchDescKey, getSearchDesc(bean));
    client.addProperty(pk.popupTitle, getPopupTitle(bean,arc));
    client.addProperty(pk.createPopupIdKey, getCreatePopupId(bean));
    client.addProperty(pk.editModeKey, getEditMode(bean));
    client.addProperty(pk.resultsTableColumnStretching, getResultsTableColumnStretching(bean));

  }

 protected void decodeUnknownKey(
    FacesContext       context,
    UIComponent        component,
    FacesBean          bean,
    String             name,
    Object             value)
  {
      // Process DIALOG_CONTENT_HEIGHT and DIALOG_CONTENT_WIDTH
    if(_DIALOG_CONTENT_HEIGHT.getName().equals(name) || _DIALOG_CONTENT_WIDTH.getName().equals(name))
    {
      // Stays null for a value that is neither a String nor an Integer. _getLOVPopup reads null as
      // "compute the default size".
      Integer intValue = null;

      if (value instanceof String)
      {
        // A non-numeric string makes parseInt throw NumberFormatException, which escapes this
        // method.
        intValue = Integer.parseInt((String)value);
      }
      else if (value instanceof Integer)
      {
        intValue = (Integer)value;
      }

      component.getAttributes().put(name,intValue);
    }
    else if (_AUTOSUGGEST_LABEL.equals(name))
    {
      // Stored as posted; decodeInternal only checks that it is present.
      component.getAttributes().put(name,value);
    }
    else
    {
      super.decodeUnknownKey(context, component, bean, name, value);
    }
  }

  @Override
  protected void encodeAllAsElement(
    FacesContext context,
    RenderingContext arc,
    UIComponent    component,
    ClientComponent client,
    FacesBean      bean
    ) throws IOException
  {

    String clientId = getClientId(context, component, client);
    // For a subencodable launch or error-popup request, only the element content is rendered and
    // the base class's root element is skipped.
    if (__isSubencodableLaunchPopupRequest(context, arc, clientId))
      renderElementContent(context, arc, component, client, bean);
    else
      super.encodeAllAsElement(context, arc, component, client, bean);
  }

  @Override
  protected void findTypeConstants(
    FacesBean.Type     type,
    ClientMetadata     metadata,
    ClientMetadata     uneditableMetadata)
  {
    super.findTypeConstants(type, metadata, uneditableMetadata);

    // The keys are resolved once per bean type and kept in the volatile field read by every
    // property getter.
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);
    metadata.addIfComponentProperty(pk.searchDescKey);
    metadata.addIfComponentProperty(pk.popupTitle);
    metadata.addIfComponentProperty(pk.createPopupIdKey);
    metadata.addIfComponentProperty(pk.editModeKey);
    metadata.addIfComponentProperty(pk.resultsTableColumnStretching);
    // Required properties are always sent to the client; editMode is also marked secure.
    metadata.addRequiredProperty(pk.autoTabKey);
    metadata.addRequiredProperty(pk.maximumLengthKey);
    metadata.addSecureProperty(pk.editModeKey);
  }

  @Override
  protected String getConvertedString(FacesContext context, UIComponent component, FacesBean bean)
  {
    // When the base class yields null, the converter is still invoked once on the placeholder
    // "NOOP". Its result and any exception are discarded, and null is returned.
    String value = super.getConvertedString(context, component, bean);
    if (value == null)
    {
      // Run the converter against a placeholder value; any failure is ignored.
      Converter converter = getConverter(bean);
      if (converter != null)
      {
        try
        {
          converter.getAsString(context, component, _NOOP_VALUE);
        }
        catch (Exception e)
        {
        }
      }
    }
    return value;
  }

  @Override
  protected List<String> getRootStateStyleClasses(FacesContext context, RenderingContext arc,
                                                  FacesBean bean, UIComponent component)
  {
    // In select mode an editable field gets the select-mode style classes. A read-only or disabled
    // field falls back to the base classes.
    if ("select".equals(getEditMode(bean)) &&
        (!getReadOnly(context, bean)) && (!getDisabled(bean)))
    {
      return RichSkinSelectors.EDIT_MODE_SELECT_STYLECLASS_LIST;
    }
    return super.getRootStateStyleClasses(context, arc, bean, component);
  }

  @Override
  protected void renderAllContentAttributes(
    FacesContext    context,
    RenderingContext arc,
    ClientComponent client,
    FacesBean       bean) throws IOException
  {
    super.renderAllContentAttributes(context, arc, client, bean);
    // Select mode makes the HTML input read-only, so a value can only come from the popup.
    if ("select".equals(getEditMode(bean)))
    {
      ResponseWriter rw = context.getResponseWriter();
      rw.writeAttribute("readonly", Boolean.TRUE, "readOnly");
    }

    // The same two properties are added in renderNonElementContent, so the client gets them
    // whether the component renders as an element or not.
    client.addProperty(_propertyKeys.maximumLengthKey,
                       getMaximumLength(bean));
    client.addProperty(_propertyKeys.autoCompleteKey,
                       getAutoComplete(bean));

  }

  // Render contents; the text field, the after-field content and the popup
  @Override
  protected void renderElementContent(
    FacesContext      context,
    RenderingContext  arc,
    UIComponent       component,
    ClientComponent   client,
    FacesBean         bean) throws IOException
  {
    // we dont want the hidden field label to show up on page
    component.getAttributes().remove(_AUTOSUGGEST_LABEL);

    // Add any converters/validators
    addConverterValidatorsEncodingEnd(context,
                                      arc,
                                      component,
                                      client,
                                      bean);

    // Also called at render time, so a component that is rendered without having been decoded
    // still carries the return listener.
    _addReturnPopupListeners(component);
    String clientId = component.getClientId(context);

    // The text field is rendered unless this is a subencodable request
    // for a popup launch
    if (!__isSubencodableLaunchPopupRequest(context, arc, clientId))
    {
      // The text field shows the text stashed during decode, when there is one.
      _renderTextField(context, arc, component, client, bean, clientId);
      renderAfterTextField(context, arc, component, client, bean);
    }
    // The popup is skipped only when a subclass makes isSearchDialogNone return true. The default
    // here returns false.
    if (!(isSearchDialogNone(bean)))
      _renderPopup(context, arc, component, bean, clientId);
  }

  @Override
  protected void renderInputType(FacesBean bean, ResponseWriter rw) throws IOException
  {
    renderUsageAttribute(rw, getUsage(bean));
  }

  protected void renderNonElementContent(
    FacesContext      context,
    RenderingContext  rc,
    UIComponent       component,
    ClientComponent   client,
    FacesBean         bean) throws IOException
  {
    client.addProperty(_propertyKeys.maximumLengthKey,
                       getMaximumLength(bean));
    client.addProperty(_propertyKeys.autoCompleteKey,
                       getAutoComplete(bean));
  
    super.renderNonElementContent(context, rc, component, client,bean);
}



  // Give subclass an opportunity to render any right-hand side
  // components (e.g., the suggestion icon)
  abstract protected void  renderAfterTextField(
    FacesContext      context,
    RenderingContext  arc,
    UIComponent       component,
    ClientComponent   client,
    FacesBean         bean) throws IOException;

  protected boolean hasClientChildren()
  {
    return true;
  }

  /**
   * Subclasses override this to return true and suppress popup rendering.
   */
  protected boolean isSearchDialogNone(FacesBean bean)
  {
    return false;
  }

  /**
   * Over riding this method because for LOV we have to be able to support both
   * static String as well as an EL expression the EL expression can result in a
   * NUMBER
   *
   * @param context FacesContext
   * @param bean FacesBean
   * @return boolean
   */
  @Override
  protected boolean isValueTypeNumber(FacesContext  context, FacesBean  bean)
  {
      // Only a value expression whose type is Number or a subclass counts. For example, an
      // expression typed Integer gives true, while a String type or no expression gives false.
      Class<?> veType = getValueExpressionType(context, bean);
      return ((veType != null) && Number.class.isAssignableFrom(veType));
  }

  /**
   * Invoked on the select event when the result table is shown
   * and a row is selected. Sets the value property of this
   * component.
   *
   * @param context
   * @param component
   * @param bean
   * @param selectedRow the selected Row of Data
   */
  protected void setDerivedValueOnComponent(
    FacesContext context,
    UIComponent  component,
    FacesBean    bean,
    Object selectedRow)
  {
    // Without a model, nothing is set.
    ListOfValuesModel model = getModel(bean);
    if(model != null)
    {
      // The model maps the selection, such as the table's selected RowKeySet, to the component
      // value.
      Object newVal = model.getValueFromSelection(selectedRow);
      Object oldVal = getValue(bean);

      if((oldVal != null) && (oldVal.equals(newVal)))
      {
        ValueChangeEvent vce = new ValueChangeEvent(component, oldVal, newVal);
        if (!isImmediate(bean))
        {
          vce.setPhaseId(PhaseId.PROCESS_VALIDATIONS);
        }
        component.queueEvent(vce);
      }

      // The value is turned into a string and set as the submitted value, so the normal conversion
      // and validation path processes it like typed text.
      Converter conv = getConverter(bean);
      if(conv != null)
      {
        newVal = conv.getAsString(context, component, newVal);
      }

      EditableValueHolder evh = (EditableValueHolder) component;
      evh.setLocalValueSet(true);
      evh.setSubmittedValue(newVal);
    }
  }

  @Override
  protected String getAutoComplete(FacesBean bean)
  {
    return (String)bean.getProperty(_propertyKeys.autoCompleteKey);
  }

  /**
   * Providing ClientBehavior Support for AutoSuggest in LOV
   * This method will attach behavior to the component's
   * client listeners based on whether the LOV model supplies
   * AutoSuggestBehavior object
   *
   * @param bean FacesBean
   * @return ClientListenerSet
   */
  @Override
  protected ClientListenerSet getClientListeners(FacesBean  bean)
  {
     // Uses the component currently being processed in the request context. The behavior is
     // refreshed every time client listeners are requested.
     UIComponent component = RequestContext.getCurrentInstance().getCurrentComponent();
     ListOfValuesModel lovModel = getModel(bean);
     _attachAutoSuggestBehavior(component,lovModel);
     return super.getClientListeners(bean);
  }

  @Override
  protected UIComponent getContextFacet(UIComponent component) 
  {
    return component.getFacet("context");
  }

  @Override
  protected String getContextFacetStyleClass()
  {
    return "af|inputListOfValues::context-content";
  }

  protected String getCreatePopupId(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.createPopupIdKey));
  }

  /**
   * @TODO determine how/when it is appropriate to apply the inlineEdit
   *       skin property based on the situation and it's interaction
   *       with the editMode property
   * @param bean FacesBean
   * @return String
   */
  protected String getEditMode(
    FacesBean bean
    )
  {
    // Resolved through getDefaultableStringProperty, so a value that is not set can come from a
    // default. getRootStateStyleClasses and renderAllContentAttributes compare it with "select".
    return getDefaultableStringProperty(bean,_propertyKeys.editModeKey);
  }

  @Override
  protected Number getMaximumLength(FacesBean bean)
  {
    return (Number)bean.getProperty(_propertyKeys.maximumLengthKey);
  }

  protected ListOfValuesModel getModel(FacesBean bean)
  {
    return (ListOfValuesModel)bean.getProperty(_propertyKeys.modelKey);
  }

  protected String getPopupTitle(FacesBean bean, RenderingContext rc)
  {

    String popupTitle = toString(bean.getProperty(_propertyKeys.popupTitle));
    // A missing or empty title falls back to the translated default title.
    if(popupTitle == null || popupTitle.length() < 1)
    {
      popupTitle = rc.getTranslatedString(_DEFAULT_POPUP_TITLE);
    }
    return popupTitle;
  }

  protected String getResultsTableColumnStretching(FacesBean bean)
  {
    return getDefaultableStringProperty(bean,_propertyKeys.resultsTableColumnStretching);
  }

  protected String getSearchDesc(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.searchDescKey));
  }

  /**
   * Returns the value of the Usage property for this component.  Accounts for Skin defaults.
   * @param bean
   * @return
   */
  protected String getUsage(FacesBean bean)
  {
    return getDefaultableStringProperty(bean, _propertyKeys.usageKey);
  }
  
  /**
   *  Unlike other inputs, no width style is rendered from 'size'.
   */
  @Override
  protected String getWidthStyle(
    FacesContext  context,
    FacesBean  bean
    ) throws IOException
  {
    // A missing or zero column count returns null at once. Every path here returns null, so no
    // width style is written.
    Number columns = getColumns(bean);
    if ((columns == null) || (columns.intValue() == 0))
      return null;

    if (getReadOnly(context, bean))
      super.getWidthStyle(context, bean);
    return null;
  }

  protected String getIconId(FacesContext  context, UIComponent component)
  {
    String clientId = getClientId(context, component);
    // The icon's id is a sub-id of the component's client id.
    return createSubId(clientId, _ICON_SUBID);
  }

  protected abstract String getPopupCreateIconUri(FacesContext context,RenderingContext arc);

  protected abstract RichCommandToolbarButton getCommandToolbarButton();

  protected abstract String getCreateTipTranslationString();

  protected abstract String getDialogMinWidthSkinProperty(RenderingContext arc);

  protected abstract String getDialogNumberOfRowsSkinProperty();

  protected abstract String getTableEmptyRowsTranslationString();

  protected abstract String getTableSummaryTranslationString();

  protected abstract Boolean getStretchDialogSkinProperty(RenderingContext arc);

  protected boolean isAutoTab(FacesBean bean)
  {
    return getDefaultableBooleanProperty(bean,
                                         _propertyKeys.autoTabKey);
  }

  static boolean __isSubencodableLaunchPopupRequest(
    FacesContext     context,
    RenderingContext rc,
    String           clientId)
  {
    // Needs both a launch event or error token for this client id, and a subencodable request.
    // Either one alone is not enough.
    return ( (_getLaunchPopupEvent(context, clientId) != null) ||
             (context.getAttributes().containsKey(clientId + LOV_ERROR_TOKEN)) )  &&
            ContentFetchUtils.isSubencodableRequest(rc);
  }

  private static void _addReturnPopupListeners(UIComponent component)
  {
    // Scans for an existing InternalReturnPopupListener so that repeated decode and render calls
    // never add a second one.
    boolean isListenerAdded = false;
    UIXInputPopup lovComponent = (UIXInputPopup)component;
    for (ReturnPopupListener returnListener: lovComponent.getReturnPopupListeners())
    {
      if (returnListener instanceof InternalReturnPopupListener)
      {
        isListenerAdded = true;
      }
    }

    if (!isListenerAdded)
    {
      lovComponent.addReturnPopupListener(new InternalReturnPopupListener());
    }
  }

  private static void _addResultsTableFacetToPopupCenter(
    RichPopup    popup,
    UIComponent  resultsTableFacet,
    String lovid)
  {
    // Assumes the popup's first child is the dialog that _getLOVPopup created.
    RichDialog dialog = (RichDialog)popup.getChildren().get(0);

    if(dialog != null)
    {
      // The holder carries the table-grid-cell suffix in both layouts: a grid cell gets the facet
      // appended, and a stretch layout gets it as its center.
      UIComponent tableCell = dialog.findComponent(lovid+_INTERNAL_TABLE_GRID_CELL);

      if(tableCell != null)
      {
         if(tableCell instanceof RichGridCell)
           tableCell.getChildren().add(resultsTableFacet);
         else if (tableCell instanceof RichPanelStretchLayout)
           ((RichPanelStretchLayout)tableCell).setCenter(resultsTableFacet);
      }
    }
  }

  private static void _attachAutoSuggestBehavior(UIComponent component,ListOfValuesModel lovModel)
  {
     // Nothing is attached without a model, or when the model supplies no autosuggest
     // configuration.
     if (lovModel != null)
     {
       AutoSuggestBehaviorConfig behaviorConfig = lovModel.getAutoSuggestBehaviorConfig();
       if ( behaviorConfig != null)
       {
         AutoSuggestBehaviorTag.updateBehavior(component, behaviorConfig);
       }
     }
  }

  private static UIComponent _createQueryComponent(
    FacesContext context,
    UIComponent  component,
    ListOfValuesModel model,
    ValueExpression modelExpr,    
    RichTable    searchTable)
  {
    // A query panel needs both the query model and the query descriptor; otherwise null is
    // returned and the dialog has no search area.
    QueryModel queryModel = model.getQueryModel();
    QueryDescriptor descriptor = model.getQueryDescriptor();
    // if there is a QueryModel and a QueryDescriptor then is
    // enough for us to support a query capabilities
    if (queryModel != null && descriptor != null)
    {
      // Create the ValueExpressions required for the RichQuery component
      // from the model's ValueExpression
      ValueExpression queryModelVE = RichRenderUtils.createValueExpression(context,
                                                                            modelExpr,
                                                                            "queryModel",
                                                                            QueryModel.class);
      ValueExpression queryDescriptorVE =
        RichRenderUtils.createValueExpression(context,
                                              modelExpr,
                                              "queryDescriptor",
                                              QueryDescriptor.class);


      // create the instance
      RichQuery query = new ListOfValuesQuery();
      // The id is the component's id plus a fixed suffix, so it stays stable each time the dialog
      // is rebuilt.
      query.setId(component.getId() + _INTERNAL_QUERY_SUFFIX_ID);
      // set LOV query specific settings
      query.setMaxColumns(1);

      // relative id of the results table, if there is one
      String relativeTableId = (searchTable != null) ? "::" + searchTable.getId() : "";

      // Set the model source and the result component.
      query = QueryUtils.setupQuery(context,
                                    query,
                                    queryModelVE,
                                    queryDescriptorVE,
                                    relativeTableId,
                                    new InternalLOVQueryListener());
      // Saved searches are hidden, and the query runs automatically depending on the search.
      query.setSaveQueryMode("hidden");
      query.setRunQueryAutomatically("searchDependent");

      return query;

    }
    // Logged at fine level only; the caller simply builds the dialog without a query.
    _LOG.fine("Either a QueryModel or a QueryDescriptor was "+
               "not provided for the lov component {0}. Both are required to " +
               "render a query component suitable for searcing",component.getId());

      return null;
  }

  /**
   * Helper method to find the query component in the search dialog content.
   * @param lovComponent
   * @return RichQuery
   */
  private static RichQuery _findQueryInSearchContent(UIComponent lovComponent)
  {
    // Searches popup, then dialog, then its first child. Only panel headers directly under that
    // child are checked for a RichQuery. Returns null when the popup is not built or no query is
    // found.
    UIComponent comp = _getPopupSearchContent(lovComponent);
    if (comp != null)
    {
      List<UIComponent> children = comp.getChildren();
      for (UIComponent child : children)
      {
        if ((child != null) && (child instanceof RichPanelHeader))
        {
          List<UIComponent> panelChildren = child.getChildren();
          for (UIComponent panelChild : panelChildren)
          {
            if ((panelChild != null) &&
                (panelChild instanceof RichQuery))
            {
              return (RichQuery)panelChild;
            }
          }
        }
      }
    }

    return null;
  }
  /**
   * helper method to find out table in search dialog content.
   * @param lovComponent
   * @return
   */
  private static RichTable _findTableInSearchContent( UIComponent lovComponent)
  {
    // Returns null while the popup has no dialog. Otherwise returns the results table facet when
    // there is one, or else looks up the internal table by the component id plus the table suffix.
    UIComponent comp = _getPopupSearchContent(lovComponent);
    if(comp != null)
    {
      UIComponent resultsTableFacet = lovComponent.getFacet(_RESULTS_TABLE_FACET);
      if (resultsTableFacet == null)
      {
        String tableid = lovComponent.getId()+_INTERNAL_TABLE_SUFFIX_ID;
        return (RichTable)lovComponent.findComponent(tableid);
      }
      else
      {
        return (RichTable)resultsTableFacet;
      }
    }
    return null;
  }

  /**
   * Get the launch popup event
   * @param context FacesContext
   * @param clientId client id of the lov component
   * @return LaunchPopupEvent returns the launch popup event
   */
  private static LaunchPopupEvent _getLaunchPopupEvent(
    FacesContext  context,
    String clientId
    )
  {
    // Returns the LaunchPopupEvent stored in the request state map under clientId plus
    // "_launchEvent", or null.
    Map<String, Object> requestMap = RequestStateMap.getInstance(context.getExternalContext());
    return (LaunchPopupEvent)requestMap.get(clientId+"_launchEvent");
  }

  /**
   * Get the dialog event
   * @param context FacesContext
   * @param clientId client id of the lov component
   * @return dialog event returns the dialog event
   */
  private static ClientEvent _getDialogEvent(
    FacesContext  context,
    String clientId
    )
  {
    // The dialog's events are addressed by the component's client id plus the same suffix
    // _getLOVPopup gives the dialog's id.
    String dialogClientId = clientId + _DIALOG_SUFFIX_ID;
    return ClientEventUtils.getEvent(context, dialogClientId, "dialog");
  }

  /**
   * Helper method to access the popup from the lovComponent's facet.
   * @param context FacesContext
   * @param lovComponent
   * @return RichPopup
   */
  private static RichPopup _getLOVPopup(FacesContext   context,
                                        UIComponent    lovComponent,
                                        boolean        forceCreate,
                                        Boolean        stretchDialog)
  {
    // The popup lives as a facet of the component and is created and registered on first access,
    // so later calls return the same instance.
    RichPopup popup = (RichPopup)getFacet(lovComponent, _POPUP_FACET);
    if (popup == null)
    {

      popup = new RichPopup();
      popup.setId(lovComponent.getId()+_POPUP_SUFFIX_ID);
      lovComponent.getFacets().put(_POPUP_FACET, popup);
    }

    // A dialog is created only when asked to and the popup is still empty; other callers get the
    // popup as it is.
    if (popup.getChildCount() == 0 && forceCreate)
    {
      RichDialog dialog = (RichDialog)context.getApplication()
                             .createComponent("oracle.adf.RichDialog");
      ListOfValuesModel model =  ((UIXInputPopup)lovComponent).getModel();
      // Explicit sizing happens only for stretch dialogs backed by a model. Otherwise the dialog
      // keeps its own sizing.
      if (Boolean.TRUE.equals(stretchDialog) && (model != null))
      {
        dialog.setResize("on");
        dialog.setStretchChildren("first");

        int height;
        Integer heightObj = (Integer)lovComponent.getAttributes().get(_DIALOG_CONTENT_HEIGHT.getName());
        if (heightObj == null)
        {
            // Example: 5 criteria give 300 + 5 * 20 + 30 = 430. 25 criteria give 830, which is
            // capped to 700 below. Without a query, the height stays 300.
            height = _DEFAULT_TABLE_SIZE;

            // add room for each criterion plus padding
            if (model.getQueryModel() != null &&
                model.getQueryDescriptor() != null)
            {
              List criterionList = model.getQueryDescriptor().getConjunctionCriterion().getCriterionList();
              int criterions = (criterionList != null) ? criterionList.size() : 0;
              height += (criterions * _DEFAULT_CRITERION_HEIGHT) + _APPROX_PADDING;
            }

            // cap the initial height
            if (height > _MAX_INITIAL_HEIGHT)
            {
              height = _MAX_INITIAL_HEIGHT;
            }

        }
        else
        {
          height = heightObj;
        }

        int width;
        Integer widthObj = (Integer)lovComponent.getAttributes().get(_DIALOG_CONTENT_WIDTH.getName());
        if (widthObj == null)
        {
          // Example: 4 columns give max(300, 4 * 100 + 30) = 430. 2 columns give 300. 10 columns
          // are first capped to 7, giving 730.
          int numColumns = model.getTableModel().getColumnDescriptors().size();

          if (numColumns > _INITIAL_MAX_COLUMNS)
            numColumns = _INITIAL_MAX_COLUMNS;

          width = Math.max(_DEFAULT_TABLE_SIZE, (numColumns * _DEFAULT_COLUMN_WIDTH + _APPROX_PADDING));
        }
        else
        {
          width = widthObj;
        }

        dialog.setContentWidth(width);
        dialog.setContentHeight(height);
      }
      // The listener turns the OK outcome into a return event. The dialog's id must match the one
      // _getDialogEvent looks for.
      dialog.addDialogListener(new InternalDialogListener());
      dialog.setId(lovComponent.getId()+_DIALOG_SUFFIX_ID) ;
      popup.getChildren().add(dialog);
    }
    return popup;
  }

  /**
   * This method is used to find if a component has a UIXInputPopup
   * Parent component
   * @param comp
   * @return LOV Component
   */
  private static UIXInputPopup _getParentLOV(UIComponent comp)
  {
    // Starts from the parent, so the component itself is never returned. Returns the nearest
    // enclosing input popup, or null.
    UIComponent parent = comp.getParent();

    while(parent != null)
    {
      //found parent LOV
      if( parent instanceof UIXInputPopup)
         return (UIXInputPopup)parent;

      parent = parent.getParent();
    }

    return null;
  }

  /**
   * Helper method to find the search dialog content.
   *
   * @param lovComponent
   * @return the component, or null
   */
  private static UIComponent _getPopupSearchContent( UIComponent lovComponent)
  {
    // Returns the first child of the popup's dialog: the built-in root layout, or the custom
    // search content.
    RichPopup popup = (RichPopup)getFacet(lovComponent, _POPUP_FACET);
    if ((popup != null) && (popup.getChildCount() > 0))
    {
      // the first child of the popup is the dialog; return its first child
      return (UIComponent)((UIComponent)popup.getChildren().get(0))
                          .getChildren().get(0);
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Returns a key, built from the clientId and the given suffix,
   * used to store values in the request state map.
   */
  static private String _getUniqueKey(
    String clientId,
    String subId)
  {
    // Colons become underscores. For example, "f1:lov1" with "_submittedValue" gives
    // "f1_lov1_submittedValue".
    return clientId.replace(':', '_').concat(subId);
  }

  private static boolean _isLaunchPopupEvent(
    FacesContext  context,
    String clientId)
  {
    return (ClientEventUtils.getEvent(context, clientId, "launchPopup") != null);
  }

  private static boolean _isLovInternalEvent(
    FacesContext  context,
    String clientId)
  {
    return (ClientEventUtils.getEvent(context, clientId, "lovInternal") != null);
  }

  private static boolean _isLovInternalCancelEvent(
    FacesContext context,
    String clientId)
  {
    // Only the CANCEL operation counts; any other operation, or none, gives false.
    ClientEvent lovtoolbarpopupclosedevent = ClientEventUtils.getEvent(context, clientId, "lovInternalpopupclosed");
    if ( lovtoolbarpopupclosedevent != null)
    {
       Object operation = lovtoolbarpopupclosedevent.getParameters().get("operation");
       if ((operation != null) && (_INTERNAL_EVENT_TYPE_CANCEL.equals(operation)))
         return true;
     }
     return false;
   }

  private static boolean _isLovInternalPopupClosed(
    FacesContext context,
    String clientId)
  {
    // Any operation, or none, counts as closed.
    ClientEvent lovtoolbarpopupclosedevent = ClientEventUtils.getEvent(context, clientId, "lovInternalpopupclosed");
     if ( lovtoolbarpopupclosedevent != null)
     {
       return true;
     }
      return false;
   }

  private static boolean _isLovInternalTab(
    FacesContext context,
    String clientId)
  {
    ClientEvent event = ClientEventUtils.getEvent(context, clientId, "lovInternal");
    if(event != null)
    {
      // Only an action parameter equal to "tab" counts as tabbing out; a missing action gives
      // false.
      Object action = event.getParameters().get("action");

      return (action != null && action.equals("tab"))? true : false;
    }

    return false;
  }

  private static boolean _isLovToolbarPopupClosedEvent(FacesContext context,
                                                       String clientId)
  {
     ClientEvent lovtoolbarpopupclosedevent = ClientEventUtils.getEvent(context, clientId, "lovInternalpopupclosed");
     if ( lovtoolbarpopupclosedevent != null)
     {
       Object operation = lovtoolbarpopupclosedevent.getParameters().get("operation");
       if ((operation != null) && (_INTERNAL_EVENT_TYPE_TOOLBAR_CLOSED.equals(operation)))
         return true;
     }
     return false;
   }

  /**
   * Helper method to see if the search dialog is visible.
   * The component must be rendering to the client for it
   * to be visible.
   *
   * @param context FacesContext
   * @param component
   * @return boolean return true if the search dialog is visible, false otherwise.
   */
  private static boolean _isSearchDialogVisible(
    FacesContext context,
    UIComponent  component)
  {
    // Holds the client id written by _preparePopupForRendering when the popup is shown, and is
    // cleared by InternalDialogListener.
    Object o = component.getAttributes().get(_POPUP_SHOWN_KEY);
    return (o != null) && o.equals((component.getClientId(context)));
  }

  private static void _pushSubmittedValueToRequestMap(FacesContext context, UIComponent component, String clientId)
  {
    // Clearing the local-value flag and then the submitted value leaves the component with nothing
    // to convert or validate in this request. The text survives only in the request state map.
    EditableValueHolder evh = (EditableValueHolder) component;
    evh.setLocalValueSet(false);
    String key = _getUniqueKey(clientId, _SUBMITTED_VALUE);
    RequestStateMap.getInstance(context.getExternalContext()).
      put(key, evh.getSubmittedValue());

    // The text is stored before it is cleared; reversing these steps would stash null.
    evh.setSubmittedValue(null);
  }

  private static void _queueLaunchPopupEvent(
    FacesContext                     context,
    UIComponent                      component,
    String                           clientId,
    ListOfValuesModel                model,
    Object                           submittedValue,
    LaunchPopupEvent.PopupType       type,
    boolean                          noMatchScenario)
  {
    // The text is stashed and cleared before the event is queued, so the launch request never
    // validates it.
    _pushSubmittedValueToRequestMap(context, component, clientId);
    LaunchPopupEvent launchEvent = new LaunchPopupEvent(component, submittedValue, type);
    launchEvent.queue();

    // Query preparation applies only to the built-in search dialog; the dropdown list and custom
    // search content skip it.
    if (LaunchPopupEvent.PopupType.SEARCH_DIALOG.equals(type) &&
        model != null &&
        getFacet(component,"searchContent") == null)
    {
      QueryModel qModel = model.getQueryModel();
      QueryDescriptor qDesc = model.getQueryDescriptor();
      // Reset the QueryModel if there is one.
      if ((qModel != null) && (qDesc != null))
      {
        // Resetting first clears the criteria, so a no-match launch opens with an empty search
        // instead of the last one.
        qModel.reset(qDesc);
        // If this wasn't a "no match" scenario, then take the current value
        // and apply it to the QueryModel as the criterion value.
        if (!noMatchScenario)
        {
          // Make sure model value is unset before showing dialog when value is null or empty.
          if (submittedValue instanceof String)
          {
            if(  ((String)submittedValue).isEmpty())
              // Set submittedValue to null because setCriterionValue may generate a noop change
              // if the LOV conveter converts submittedValue(empty string) to the LOV model value (null).
              submittedValue = null;
          }

          model.setCriterionValue(submittedValue);
        }
        // Refreshes the query panel only if the dialog content already exists; new content reads
        // the model when it is built.
        RichQuery query  = _findQueryInSearchContent(component);
        if (query != null)
        {
            query.refresh(context);
        }

      }
    }
  }

  static private Object _retrieveSubmittedValueFromRequestMap(FacesContext context, String clientId)
  {

    // Returns null when decode stored nothing for this client id in this request.
    String key = _getUniqueKey(clientId, _SUBMITTED_VALUE);
    return RequestStateMap.getInstance(context.getExternalContext()).get(key);
  }

  static private boolean _validateFacets(UIComponent searchContent, UIComponent resultsTableFacet)
  {
    // Custom search content and a results table facet cannot be combined. Both present logs an
    // error and returns false, which stops popup preparation.
    if((searchContent != null)  && (resultsTableFacet != null))
    {
     _LOG.severe("LISTOFVALUES_DUPLICATE_FACETS");
      //. both facet should not exists together
      return false;
    }
    else if(resultsTableFacet != null)
    {
      // A results table facet must be a RichTable. An empty table is accepted as is.
      if(!(resultsTableFacet instanceof RichTable))
      {
        _LOG.severe("LISTOFVALUES_RESULTS_TABLE_FACET_ERROR");
        //only RichTable is allowed
        return false;
      }
      else if(resultsTableFacet.getChildCount() == 0)
      {
        return true;
      }
      else
      {

        // Any child column not marked as generated for the list-of-values rejects the facet.
        List<UIComponent> children = resultsTableFacet.getChildren();
        for(UIComponent child: children)
        {
          //every child must be a column generated for the LOV
          if(!"true".equals(child.getAttributes().get("_arfColumnGenByLOV")))
          {
            _LOG.severe("LISTOFVALUES_RESULTS_TABLE_FACET_CHILD_ERROR");
            return false;
          }
        }
      }
    }

    return true;
  }

  /**
   * Using model.autocompletevalue () method, we get a list. This list caan
   * be either null, 0, 1 , or more. if the list contains just one value then fire a ReturnPopup Event,
   * setValue on Component and PartialBinding so that textfield is invalidated, with no popup displayed
   * @param context FacesContext
   * @param component UIComponent component on which the method operates
   * @param clientId Client id of the lov component
   * @param bean FacesBean lov facesbean
   * @param model ListOfValues the model on which lov is bind
   * @param submittedValue Object submittedValue of textfield
   * @return int the number of matches
   */
  private int _autoCompleteValue(FacesContext context,UIComponent component, String clientId,
                                 FacesBean bean,ListOfValuesModel model, Object submittedValue)
  {
    // A null result from the model is treated as zero matches.
    List<Object> autoComplete = model.autoCompleteValue(submittedValue) ;
    if( autoComplete == null)
      autoComplete = Collections.emptyList();

    int size = autoComplete.size();

    // Only a unique match is applied; two or more leave the field untouched and just return the
    // count.
    if(size == 1)
    {
     Object autoCompletedValue = autoComplete.get(0);
     // The field gets the mapped value in string form, while the return event below carries the
     // raw match.
     Object newVal = model.getValueFromSelection(autoCompletedValue);
     Converter conv = getConverter(bean);
     if(conv != null)
     {
        newVal = conv.getAsString(context, component, newVal);
     }

     // Adds a script that finds the component on the page by client id, binds its peer and calls
     // AnnounceAutoComplete.
     String announceScript = _ANNOUNCE_SCRIPT_PART1 +clientId +_ANNOUNCE_SCRIPT_PART2;
     ExtendedRenderKitService erks =
        Service.getService(context.getRenderKit(), ExtendedRenderKitService.class);
     erks.addScript(context, announceScript);

     EditableValueHolder evh = (EditableValueHolder) component;
     evh.setSubmittedValue(newVal);

     // InternalReturnPopupListener hands this raw match to the model's valueSelected.
     ReturnPopupEvent returnEvt = new ReturnPopupEvent(component, autoCompletedValue);
     component.queueEvent(returnEvt);
   }
   return size;
 }
  private void _createAndAddSearchDialogContent(FacesContext context,
                                                RenderingContext arc,
                                                UIComponent component,
                                                FacesBean bean,
                                                UIComponent resultsTableFacet,
                                                UIComponent dialog,
                                                Boolean stretchDialog
                                                )
  {
    // Create the table, query and toolbar.
    ListOfValuesModel model = getModel(bean);
    // Without a model, a warning is logged and the dialog is left empty.
    if (model == null)
    {
      _LOG.warning("NULL_LISTOFVALUES_MODEL_FOUND");
      return;
    }

    String lovid = component.getId();
    ValueExpression modelExpr = component.getValueExpression("model");

    // The table is built first because the query needs its id for results, and the toolbar adjusts
    // its style.
    RichTable searchTable =
      _createSearchResultsTable(context,
                                arc,
                                modelExpr,
                                component.getId()+_INTERNAL_TABLE_SUFFIX_ID,
                                getResultsTableColumnStretching(bean),
                                resultsTableFacet);

    UIComponent richQuery = _createQueryComponent(context,
                                                  component,
                                                  model,
                                                  modelExpr,
                                                  searchTable);

    UIComponent richToolbar = _createToolbar(context,
                                             component,
                                             bean,
                                             arc,
                                             searchTable);

    // multiple component add logic.
    if (Boolean.TRUE.equals(stretchDialog))
    {
      // Stretch layout uses one grid: query row 40%, then toolbar row, then table row 60%. The
      // table row takes 100% when there is no query.
      RichPanelGridLayout pgl = new RichPanelGridLayout();
      pgl.setId(lovid+_INTERNAL_GRID_SUFFIX_ID);

      // add layout directly into the dialog
      dialog.getChildren().add(pgl);
      
      // gridlayout row and cell format
      List<UIComponent> rootChildren = pgl.getChildren();
 
      // add query component if it exists
      if (richQuery != null)
      {
        // Row and cell ids come from the component id plus fixed suffixes, so they stay the same
        // each time the content is rebuilt.
        RichGridRow queryRow = new RichGridRow();
        queryRow.setId(lovid+_INTERNAL_QUERY_GRID_ROW);
        queryRow.setHeight("40%");
        rootChildren.add(queryRow);
        RichGridCell queryCell = new RichGridCell();
        queryCell.setId(lovid+_INTERNAL_QUERY_GRID_CELL);
        queryCell.setWidth("100%");
        queryCell.setHalign("stretch");
        queryCell.setValign("stretch");
        queryRow.getChildren().add(queryCell);
        queryCell.getChildren().add(richQuery);
      }

      // add toolbar component if it exists
      if (richToolbar != null)
      {
        RichGridRow toolbarRow = new RichGridRow();
        toolbarRow.setId(lovid+_INTERNAL_TOOLBAR_GRID_ROW);
        rootChildren.add(toolbarRow);
        RichGridCell toolbarCell = new RichGridCell();
        toolbarCell.setId(lovid+_INTERNAL_TOOLBAR_GRID_CELL);
        toolbarCell.setWidth("100%");
        toolbarCell.setHalign("stretch");
        toolbarCell.setValign("stretch");
        toolbarRow.getChildren().add(toolbarCell);
        toolbarCell.getChildren().add(richToolbar);
      }

      // The table row is always added; only the query and toolbar rows are optional.
      RichGridRow tableRow = new RichGridRow();
      tableRow.setId(lovid+_INTERNAL_TABLE_GRID_ROW);
      if (richQuery != null)
      {
        tableRow.setHeight("60%");
      }
      else
      {
        tableRow.setHeight("100%");
      }
      rootChildren.add(tableRow);
      RichGridCell tableCell = new RichGridCell();
      tableCell.setId(lovid+_INTERNAL_TABLE_GRID_CELL);
      tableCell.setWidth("100%");
      // make sure stretch is set so that the table takes up all the space.
      tableCell.setHalign("stretch");
      tableCell.setValign("stretch");

      tableRow.getChildren().add(tableCell);
      tableCell.getChildren().add(searchTable);


    }
    else
    {
      // The non-stretch layout stacks query, toolbar and table vertically. Its id literal equals
      // the grid suffix used above.
      RichPanelGroupLayout rootLayout = new RichPanelGroupLayout();
      rootLayout.setId(lovid+"_afrgridlayout");
      // add layout directly into the dialog
      dialog.getChildren().add(rootLayout);
      rootLayout.setLayout("vertical");
      List<UIComponent> rootChildren = rootLayout.getChildren();

      if (richQuery != null)
      {
        rootChildren.add(richQuery);
      }

      if (richToolbar != null)
      {
        rootChildren.add(richToolbar);
      }

      // The stretch layout reuses the table-grid-cell id, so _flushSearchResultsTable and
      // _addResultsTableFacetToPopupCenter find the table holder by one id in either layout.
      RichPanelStretchLayout stretchLayout = new RichPanelStretchLayout();
      stretchLayout.setId(lovid+_INTERNAL_TABLE_GRID_CELL);
      rootChildren.add(stretchLayout);
      stretchLayout.setInlineStyle("width:auto;");
      stretchLayout.setCenter(searchTable);
    }
  }


  private RichTable _createSearchResultsTable(FacesContext context,
                                              RenderingContext arc,
                                              ValueExpression modelExpr,
                                              String tableId,
                                              String columnStretching,
                                              UIComponent resultsTableFacet)
  {
      // Derives a table-model expression from the component's model expression, so the table reads
      // rows through the model.
      ValueExpression tableModelVE = RichRenderUtils.createValueExpression(context,
                                                                           modelExpr,
                                                                           "tableModel",
                                                                           TableModel.class);
      RichTable searchTable = null;

      String emptyText =  arc.getTranslatedString(getTableEmptyRowsTranslationString());
      String summaryText = arc.getTranslatedString(getTableSummaryTranslationString());

      boolean lovCreatedResultsTable = false;

      // if none is specified, create the default internal table
      if(resultsTableFacet == null)
      {
        lovCreatedResultsTable = true;
        // Without a facet, a new internal table is built from the model's table model.
        searchTable = TableModelUtils.createTableFromEL(context,
                                                        tableModelVE,
                                                        0,
                                                        0,
                                                        emptyText,
                                                        columnStretching,
                                                        summaryText);
      }
      else
      {
        // With a facet, the page's own RichTable is passed in, and it keeps its own id.
        searchTable = TableModelUtils.createTableFromEL(context,
                                                        tableModelVE,
                                                        0,
                                                        0,
                                                        emptyText,
                                                        columnStretching,
                                                        summaryText,
                                                        (RichTable)resultsTableFacet);
      }

      // Only the internally built table gets the fixed internal id that _findTableInSearchContent
      // looks up.
      if(lovCreatedResultsTable)
      {
        searchTable.setId(tableId);
      }
      // Single selection makes the RowKeySet read on OK hold at most one row.
      searchTable.setRowSelection("single");

      // set the skin specified number of rows to display for table
      Integer dialogNumRows = _getDialogNumRows(arc);
      // A skin row count sets the table's auto height and stretches it to full width; without one,
      // the table keeps its own height.
      if (dialogNumRows != null)
      {
        searchTable.setAutoHeightRows(dialogNumRows);
        searchTable.setStyleClass("AFStretchWidth");
      }

      // The reject-all filter is added only when the table has no filters, so rebuilds do not
      // stack duplicates.
      if ((searchTable.getComponentChangeFilters().length == 0))
      {
        searchTable.addComponentChangeFilter(new AdfLOVComponentChangeFilter());
      }


      return searchTable;
  }

  private UIComponent _createToolbar(FacesContext  context,
                                    UIComponent richLOV,
                                    FacesBean bean,
                                    RenderingContext arc,
                                    RichTable    searchTable)
  {


    // A toolbar exists only when createPopupId is set and resolves, relative to this component, to
    // a popup.
    String createPopupId = getCreatePopupId(bean);
    if(createPopupId != null)
    {
      RichToolbar toolBar = new RichToolbar();
      // Unresolved ids log a warning and return null, so the dialog has no toolbar row.
      RichPopup popup = (RichPopup)ComponentUtils.findRelativeComponent(richLOV,createPopupId);
      if(popup != null)
      {

        // make command button and add it to the children of toolbar
          ClientListenerSet listeners = new ClientListenerSet();

          // Builds a click handler that calls the client peer's showToolbarPopup with this
          // component's and the popup's client ids, then cancels the event's default action.
          String listener = "AdfDhtmlInputListOfValuesSuperBasePeer.prototype.showToolbarPopup('"+
            richLOV.getClientId(context)+"','"+popup.getClientId(context)+"')";

          String faceEvent = "click";
          // cancel the default behavior of the click event
          StringBuilder sb = new StringBuilder();
          sb.append("function anonymous(event){")
            .append(listener)
            .append(";")
            .append(" event.cancel();}");
            listeners.addListener(faceEvent,
            sb.toString());

          // The subclass supplies the button; without one, the toolbox still appears, holding an
          // empty toolbar.
          RichCommandToolbarButton button = this.getCommandToolbarButton();
          if (button != null)
          {
            button.setIcon(getPopupCreateIconUri(context,arc));
            button.setClientListeners(listeners);
            button.setShortDesc(arc.getTranslatedString(getCreateTipTranslationString()));
            toolBar.getChildren().add(button);
          }  


        RichToolbox toolbox = new RichToolbox();
        // The toolbox style class is the root style class plus "::toolbox", resolved through the
        // skin.
        toolbox.setStyleClass(arc.getStyleClass(getRootStyleClass()+_LOV_TOOLBOX_CLASS));
        toolbox.getChildren().add(toolBar);
        // Removes the table's top border whenever the toolbox is placed above it.
        searchTable.setInlineStyle("border-top-width:0px;");
        return toolbox;
      }
      else
      {
        _LOG.warning("LISTOFVALUES_POPUP_NOT_FOUND",createPopupId);
      }
    }

    return null;
  }

  private void _flushSearchResultsTable(FacesContext   context,
                                        RenderingContext arc,
                                        ValueExpression  modelExpr,
                                        UIComponent      parent,
                                        String           lovid,
                                        String           columnStretching,
                                        UIComponent      resultsTableFacet,
                                        String           createPopupid)
  {
    // Rebuilds only the table inside existing dialog content, so a new launch shows fresh results
    // while the query and toolbar stay.
    UIComponent tableCell = parent.findComponent(lovid+_INTERNAL_TABLE_GRID_CELL);
    if(tableCell != null)
    {
      RichTable searchTable = _createSearchResultsTable(context,
                                                        arc,
                                                        modelExpr,
                                                        lovid+_INTERNAL_TABLE_SUFFIX_ID,
                                                        columnStretching,
                                                        resultsTableFacet);
        // A grid cell is emptied before the new table is added, so it never holds two tables; a
        // stretch layout just replaces its center.
        if(tableCell instanceof RichGridCell)
        {
          // purge existing one first
          tableCell.getChildren().clear();
          tableCell.getChildren().add(searchTable);
        }
        else if (tableCell instanceof RichPanelStretchLayout)
          ((RichPanelStretchLayout)tableCell).setCenter(searchTable);

      // Keeps the border rule from _createToolbar, because the rebuilt table replaces the styled
      // one.
      if(createPopupid != null)
       searchTable.setInlineStyle("border-top-width:0px;");
    }
   }


  /**
   * Helper method to access the number of rows to be displayed for wide table
   * within the search dialog.
   *
   * @return Integer return the number
   */
  private Integer _getDialogNumRows(RenderingContext arc)
  {
    // The skin property name comes from the subclass.
    Object dialogNumRows = arc.getSkin().getProperty(getDialogNumberOfRowsSkinProperty());
    if (dialogNumRows != null)
    {
      // A non-numeric skin value makes Integer.valueOf throw NumberFormatException.
      return Integer.valueOf(toString(dialogNumRows));
    }
    return null;
  }


  /**
   * Helper method to encapsulate all the logic for determining if the
   * popup should be rendered, and if so, how
   *
   * @param context FacesContext
   * @param arc RenderingContext
   * @param component
   * @param bean
   * @param clientId String
   * @param popup RichPopup
   */
  private boolean _preparePopupForRendering(FacesContext context,
                                         RenderingContext arc,
                                         UIComponent component,
                                         FacesBean bean,
                                         String clientId,
                                         RichPopup popup,
                                         UIComponent resultsTableFacet,
                                         UIComponent searchContent)
  {
    // Stays false unless the popup is actually shown below; the caller uses it to switch content
    // delivery.
    boolean isPopupShowInvoked = false;

    // Always verify first
    if(!_validateFacets(searchContent, resultsTableFacet))
      return isPopupShowInvoked;

    // The event may be null, for example on a plain render or when only the error token is set.
    LaunchPopupEvent event = _getLaunchPopupEvent(context, clientId);

    // Replace the dialog content with the user defined search content.
    if (popup.getChildCount() != 0 && searchContent != null)
    {

      // Custom search content replaces whatever the dialog held.
      RichDialog dialog  = (RichDialog)popup.getChildren().get(0);
      List<UIComponent> dialogChildren = dialog.getChildren();
      dialogChildren.clear();
      dialogChildren.add(searchContent);

    }
    else if(event == null && resultsTableFacet != null && popup.getChildCount() > 0)
    {
      /**
       * Put the resultsTableFacet in place inside the existing popup content.
       * This is only done when there is no LaunchPopupEvent, since such an event
       * may result in new content being created for the popup, with a new
       * table instance.
       */

      _addResultsTableFacetToPopupCenter(popup, resultsTableFacet, component.getId());
    }


    // Set on the FacesContext for this client id, the error token opens the dialog like a launch
    // event.
    boolean launchPopupOnError = context.getAttributes().containsKey(clientId + LOV_ERROR_TOKEN);

    // Only a search-dialog launch or the error token prepares the dialog; a dropdown launch skips
    // everything below.
    if ((event != null && (LaunchPopupEvent.PopupType.SEARCH_DIALOG == event.getPopupType()))
        || launchPopupOnError)
    {
      // The subclass supplies the stretch setting; it decides both the dialog's sizing and the
      // grid layout of its content.
      Boolean stretchDialog = getStretchDialogSkinProperty(arc);

      // The first launch creates the dialog, sized when stretching applies.
      if (popup.getChildCount() == 0)
        popup = _getLOVPopup(context, component, true, stretchDialog);
      RichDialog dialog = (RichDialog)popup.getChildren().get(0);
      dialog.setTitle(getPopupTitle(bean,arc));
      dialog.setStyleClass(arc.getStyleClass(getRootStyleClass()+_LOV_DIALOG_CLASS));
      // A missing or blank skin value falls back to 322, giving "min-width:322px;".
      String minWidth = getDialogMinWidthSkinProperty(arc);
      if ((minWidth == null) || (minWidth.trim().length() == 0))
      {
        minWidth = "322";
      }
      dialog.setInlineStyle("min-width:" + minWidth + "px;");

      // Existing built-in content has only its table rebuilt; an empty dialog is filled with
      // built-in content or the custom search content.
      boolean dialogHasChildren = (dialog.getChildCount() > 0);

      if((searchContent == null) && dialogHasChildren)
      {
        ValueExpression modelExpr = component.getValueExpression("model");
        String lovId = component.getId();

        // The dialog's first child is the root layout that holds the table holder.
        UIComponent rootLayout = (UIComponent) dialog.getChildren().get(0);

        _flushSearchResultsTable(context,
                                 arc,
                                 modelExpr,
                                 rootLayout,
                                 lovId,
                                 getResultsTableColumnStretching(bean),
                                 resultsTableFacet,
                                 getCreatePopupId(bean));

      }
      else if(!dialogHasChildren)
      {
        if(searchContent == null)
          _createAndAddSearchDialogContent(context,
                                           arc,
                                           component,
                                           bean,
                                           resultsTableFacet,
                                           dialog,
                                           stretchDialog);
        else
          dialog.getChildren().add(searchContent);
      }

      // Don't show the popup if the search dialog is launched as a result
      // of search tabbing and the event is not a launch popup event.
      //
      isPopupShowInvoked = !(_isLovInternalTab(context, clientId))
                           || (event.isLaunchPopup())
                           || launchPopupOnError;
      // Shows the popup with this component as launch hint, re-renders the popup itself, and
      // records the client id checked by _isSearchDialogVisible.
      if(isPopupShowInvoked)
      {
          // The launching component is passed as a popup hint.
          RichPopup.PopupHints hints = new RichPopup.PopupHints();
          hints.add(RichPopup.PopupHints.HintTypes.HINT_LAUNCH_ID, clientId);
          popup.show(hints);

          // Note: Add partial target to the popup and not to the lovComponent.
          AdfFacesContext.getCurrentInstance().addPartialTarget(popup);
          bean.setProperty(bean.getType().findKey(_POPUP_SHOWN_KEY), clientId);
      }

      // Custom search content reached by tabbing out, without an explicit launch, has its
      // submitted value cleared and stashed.
      if (searchContent !=null)
      {
        // For user defined search content, clear the submitted value
        // when tabbing out without a launch popup event.
        if (_isLovInternalTab(context, clientId) && !(event.isLaunchPopup()))
        {
          ((EditableValueHolder)component).setSubmittedValue(null);
          _pushSubmittedValueToRequestMap(context, component, clientId);
        }
      }

    }
    return isPopupShowInvoked;
  }


  private void _renderPopup(
    FacesContext   context,
    RenderingContext arc,
    UIComponent      component,
    FacesBean        bean,
    String           clientId) throws IOException
  {
    // The popup facet is fetched or created here.
    RichPopup popup = _getLOVPopup(context, component, false, null);

    // save the resultsTableFacet, searchContent from LOV
    UIComponent resultsTableFacet = this.getFacet(component, _RESULTS_TABLE_FACET);
    // Both facets are read before preparation, because preparing the popup can move them into the
    // dialog.
    UIComponent searchContent = this.getFacet(component, _SEARCH_CONTENT_FACET);
    
    boolean isPopupShowInvoked = false;

    /**
     * The resultsTableFacet is marked transient while the popup is rendered;
     * its original transient flag is restored afterwards.
     */
    boolean resultsTableTransient = false;
    // The results table facet is marked transient while the popup is built and encoded; its
    // previous flag is saved so it can be restored afterward.
    if (resultsTableFacet != null)
    {
      resultsTableTransient = resultsTableFacet.isTransient();
      resultsTableFacet.setTransient(true);
    }

    try
    {
      isPopupShowInvoked = _preparePopupForRendering(context,
                                                     arc,
                                                     component,
                                                     bean,
                                                     clientId,
                                                     popup,
                                                     resultsTableFacet,
                                                     searchContent);
      // A popup shown in this request has its content delivered immediately; the finally block
      // resets delivery to lazy uncached.
      if (isPopupShowInvoked )
        popup.setContentDelivery("immediate");
  
      // Nesting marks are set for encoding and always cleared in the finally block, even when
      // encoding throws.
      RichRenderUtils.markComponentNested(context, arc, clientId);
      popup.encodeAll(context);
    }
    finally
    {
      RichRenderUtils.removeComponentNested(context, arc, clientId);
      if (isPopupShowInvoked)
      {
        popup.setContentDelivery("lazyUncached");
      }
      // put the resultsTableFacet back for future adf faces operations
      Map<String, UIComponent> facets = component.getFacets();

      // Adding a facet to the dialog reparents it away from this component. Putting both facets
      // back restores them for later lifecycle phases and for the next render.
      if (resultsTableFacet != null)
      {
        facets.put(_RESULTS_TABLE_FACET,resultsTableFacet);
        resultsTableFacet.setTransient(resultsTableTransient);
      }
      // put the search facetContent back for all usecases
      if (searchContent != null)
      {
        facets.put(_SEARCH_CONTENT_FACET, searchContent);
      }
    }
  }


  private void _renderTextField(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      component,
    ClientComponent client,
    FacesBean        bean,
    String           clientId) throws IOException
  {
    // Restores the text stashed during decode, so the field shows what the user typed even though
    // the component did not keep it.
    Object submittedValue =  _retrieveSubmittedValueFromRequestMap(context, clientId);
    if (submittedValue != null)
    {
      ((EditableValueHolder)component).setSubmittedValue(submittedValue);
    }
    // Calls the base class's element rendering directly, because this class's override would
    // recurse.
    super.renderElementContent(context, arc, component, client, bean);
  }


  // = Inner Classes =

  // custom query
  public static final class ListOfValuesQuery extends
    RichQuery

  {
    @Override
    protected Renderer getRenderer(FacesContext context)
    {
      // A fresh renderer instance is returned on each call.
      return new ListOfValuesQueryRenderer().initialize();
    }
  }

  public static final class ListOfValuesQueryRenderer extends
    QueryRenderer
  {
    @Override
    public void decodeInternal(
      FacesContext  context,
      UIComponent   component,
      String        clientId)
    {
      super.decodeInternal(context, component, clientId);
      // After the query decodes, the request is marked as needing no further validation, so
      // running a search does not validate the rest of the form.
      AdfFacesContext.getCurrentInstance().setFurtherValidationNeeded(false);
    }
  }

  static public final class InternalDialogListener implements DialogListener
  {

    public void processDialog(DialogEvent event)
   {
      // Walks from the dialog to the popup to the component, following the structure built by
      // _getLOVPopup.
      UIXInputPopup lovComponent =
         (UIXInputPopup)event.getComponent().getParent().getParent();
      AdfFacesContext afc = AdfFacesContext.getCurrentInstance();

      // Only OK is handled. Other outcomes only clear the shown marker and re-render.
      if (event.getOutcome() == DialogEvent.Outcome.ok)
      {
        // handle the multiple component use case.
        if(lovComponent.getFacet("searchContent") != null)
        {
          lovComponent.setSubmittedValue(null);
          FacesContext context = FacesContext.getCurrentInstance();
          _pushSubmittedValueToRequestMap(context, lovComponent, lovComponent.getClientId(context));
          Object value = lovComponent.getReturnPopupDataValue();
          ReturnPopupEvent returnEvt = new ReturnPopupEvent(lovComponent,value);
          lovComponent.queueEvent(returnEvt);
        }
        else
        {
          // The built-in dialog turns a non-empty table selection into a ReturnPopupEvent. An
          // empty selection tells the model the search was cancelled.
          ListOfValuesModel model = lovComponent.getModel();
          if (model != null)
          {
            FacesContext context = FacesContext.getCurrentInstance();
            // With no table, neither a return event nor a cancel is issued, but the dialog is
            // still cleared.
            UIXTable table = _findTableInSearchContent(lovComponent);

            if(table != null) 
            {
              RowKeySet value = table.getSelectedRowKeys();
              if ((value != null)  && (value.size() > 0))
              {
                lovComponent.setSubmittedValue(null);
                _pushSubmittedValueToRequestMap(context, lovComponent, lovComponent.getClientId(context));
                ReturnPopupEvent returnEvt = new ReturnPopupEvent(lovComponent, value);
                lovComponent.queueEvent(returnEvt);
              }
              else
              {
                model.searchCancelled();
              }
            }

            // purge the table and re-render the dialog content.
            RichPopup searchDialog = _getLOVPopup(context, lovComponent, false, null);
            // Clearing the popup drops the dialog, so the next launch builds new content.
            searchDialog.getChildren().clear();
          }
        }
      }

      // Runs for every outcome, so the dialog stops counting as visible.
      lovComponent.getAttributes().remove(_POPUP_SHOWN_KEY);
      afc.addPartialTarget(lovComponent);
    }
  }

  /**
   * Inner class to return the value from the select event for popuplist
   * renderer.
   */
  static public final class InternalReturnPopupListener implements ReturnPopupListener
  {
    public void processReturn(ReturnPopupEvent event)
    {
    // Without a model, the returned value is dropped.
    UIXInputPopup lovComponent = (UIXInputPopup)event.getSource();
      if (lovComponent != null)
      {
        ListOfValuesModel model = lovComponent.getModel();
        if (model != null)
        {
          // The model receives the raw return value: a RowKeySet from the dialog, or a single
          // match from autocompletion.
          model.valueSelected(event.getReturnValue());
        }
      }
    }
  }

  public static class InternalLOVQueryListener
    implements QueryListener
  {
    public void processQuery(QueryEvent event) throws AbortProcessingException
    {
        // Acts only on queries nested under an input popup, found by walking parents.
        UIComponent sourceComp = (UIComponent)event.getSource();
        if (sourceComp instanceof RichQuery)
        {
          RichQuery query = (RichQuery)sourceComp;
          UIXInputPopup inputPopup = _getParentLOV(query);

          if(inputPopup != null)
          {
            // The query's result component is re-rendered when it can be found relative to the
            // query.
            String resultCompId = query.getResultComponentId();
            if (resultCompId != null)
            {
              UIComponent resultComp = ComponentUtils.findRelativeComponent(query, resultCompId);
              if (resultComp != null)
              {
                AdfFacesContext afContext = AdfFacesContext.getCurrentInstance();
                afContext.addPartialTarget(resultComp);
              }
            }

            ListOfValuesModel model = inputPopup.getModel();

            if (model != null)
            {
              // The model runs the query only when it has a descriptor.
              QueryDescriptor qd = model.getQueryDescriptor();

              if(qd != null)
                model.performQuery(qd);
            }
          }
        }
    }
  }

  static protected class AdfLOVComponentChangeFilter extends ComponentChangeFilter
  {
    public AdfLOVComponentChangeFilter()
    {
      super();
    }
    public Result accept(ComponentChange componentChange,
                                    UIComponent changeTargetComponent)
    {
      // Rejects every change, so no component change is accepted for the results table.
      return Result.REJECT;
    }
    private static final long serialVersionUID = 1L;
  }

  private static class PropertyKeys
  {
    /**
     * Resolves each property key by name from the component's bean type.
     */
    PropertyKeys(FacesBean.Type type)
    {
      autoCompleteKey  = type.findKey("autoComplete");
      autoTabKey = type.findKey("autoTab");
      modelKey = type.findKey("model");
      searchDescKey = type.findKey("searchDesc");
      popupTitle = type.findKey("popupTitle");
      createPopupIdKey = type.findKey("createPopupId");
      editModeKey = type.findKey("editMode");
      maximumLengthKey = type.findKey("maximumLength");
      resultsTableColumnStretching = type.findKey("resultsTableColumnStretching");
      usageKey = type.findKey("usage");
    }

    public final PropertyKey autoCompleteKey;
    public final PropertyKey autoTabKey;
    public final PropertyKey modelKey;
    public final PropertyKey searchDescKey;
    public final PropertyKey popupTitle;
    public final PropertyKey createPopupIdKey;
    public final PropertyKey editModeKey;
    public final PropertyKey maximumLengthKey;
    public final PropertyKey resultsTableColumnStretching;
    public final PropertyKey usageKey;
  }

  /**
   * Volatile, so a thread that reads the keys after findTypeConstants set them sees the fully
   * built object.
   */
  private volatile PropertyKeys _propertyKeys;

  // Init parameter that turns off carrying the search value forward
  static private final String NO_SEARCH_VALUE_CARRY_FORWARD =
                  "oracle.adf.view.rich.lov.search.value.noCarryForward";
  /**
   * Facet name under which the popup is stored on the component.
   */
  static private final String _POPUP_FACET = "_afrLOVPopup";

  /**
   * Operation values carried by the popup-closed client event.
   */
  private static final String _INTERNAL_EVENT_TYPE_CANCEL         = "CANCEL";
  private static final String _INTERNAL_EVENT_TYPE_TOOLBAR_CLOSED = "TOOLBAR_CLOSED";

  /**
   * Suffix of the request-state-map key used to stash the submitted text between decode and
   * render.
   */
  static final private String _SUBMITTED_VALUE = "_submittedValue";
  static final private String _DEFAULT_POPUP_TITLE =
    "af_inputListOfValues.DEFAULT_POPUP_TITLE";

  /**
   * Id suffixes for the generated popup, dialog, query and table, appended to the component id.
   */
  static final private String _POPUP_SUFFIX_ID = "_afrLovPopupId";
  static final private String _DIALOG_SUFFIX_ID = "_afrLovDialogId";
  static final private String _ICON_SUBID = "lovIconId";
  static final private String _INTERNAL_QUERY_SUFFIX_ID ="_afrLovInternalQueryId";
  static final private String _INTERNAL_TABLE_SUFFIX_ID ="_afrLovInternalTableId";
  static final private String _INTERNAL_GRID_SUFFIX_ID ="_afrgridlayout";
  static final private String _INTERNAL_TABLE_GRID_ROW = "_afrtablegridrow";
  /**
   * The table holder uses this suffix in both layouts; lookups depend on it.
   */
  static final private String _INTERNAL_TABLE_GRID_CELL = "_afrtablegridcell";
  static final private String _INTERNAL_TOOLBAR_GRID_ROW ="_afrtoolbargridrow";
  static final private String _INTERNAL_TOOLBAR_GRID_CELL ="_afrtoolbargridcell";
  static final private String _INTERNAL_QUERY_GRID_ROW ="_afrquerygridrow";
  static final private String _INTERNAL_QUERY_GRID_CELL ="_afrquerygridcell";
  static final private String _STRETCH = "stretch";

  static final private String _SEARCH_CONTENT_FACET =
         "searchContent";
  static final private String _RESULTS_TABLE_FACET =
         "resultsTable";

  static private final String _LOV_DIALOG_CLASS = "::dialog";
  static private final String _LOV_TOOLBOX_CLASS ="::toolbox";

  // Dialog sizing defaults
  static final private int _MAX_INITIAL_HEIGHT = 700;
  /**
   * Dialog sizing in pixels: a base size of 300, 100 per column up to 7 columns, 20 per criterion,
   * 30 padding, and an initial height of at most 700.
   */
  static final private int _DEFAULT_TABLE_SIZE = 300;
  static final private int _DEFAULT_COLUMN_WIDTH = 100;
  static final private int _DEFAULT_CRITERION_HEIGHT = 20;
  static final private int _APPROX_PADDING = 30;
  static final private int _INITIAL_MAX_COLUMNS = 7;

  /**
   * Attribute name holding the client id of the component whose dialog is shown.
   */
  private static final String _POPUP_SHOWN_KEY = "_shown";
  /**
   * Attribute name under which the posted autosuggest label is kept.
   */
  private static final String _AUTOSUGGEST_LABEL = "_afrAutoSuggestLabel";
  private static final String _FACES_CONFIG_NS = "http://xmlns.oracle.com/adf/faces/config";
  /**
   * Configuration entry that sets the show-search-dialog-on-error flag.
   */
  private static final String _LOV_SHOW_SEARCHDIALOG_ONERROR = "lov-show-searchdialog-onerror";

  //token set in LOV renderer
  private static final String  LOV_ERROR_TOKEN ="_afrlovshowsearchdialogonerror";

  /**
   * Both halves are joined around the client id in _autoCompleteValue.
   */
  static private final String _ANNOUNCE_SCRIPT_PART1 =
     "var c=AdfPage.PAGE.findComponent('";
  static private final String _ANNOUNCE_SCRIPT_PART2 =
     "');var p=c.getPeer();p.bind(c);p.AnnounceAutoComplete();";

  /**
   * Placeholder value handed to the converter in getConvertedString.
   */
  static private final String _NOOP_VALUE = "NOOP";

  /**
   * Set only in the static block and never changed afterward.
   */
  private static final Boolean _isShowSearchDialogOnError;

  static
  {
    // Reads the configuration once, when the class is loaded. A missing configuration object gives
    // a null value, and so false.
    synchronized (SimpleInputListOfValuesRendererBase.class)
    {
      ADFConfig config = ADFContext.getCurrent().getADFConfig();
      Map<?,?> adfFacesConfig  = config.getConfigObject(_FACES_CONFIG_NS);
      //pick search dialog flag for LOV
      String propertyValue = (adfFacesConfig == null) ? null : (String)adfFacesConfig.get(_LOV_SHOW_SEARCHDIALOG_ONERROR);
      _isShowSearchDialogOnError = Boolean.valueOf(propertyValue);

    }
  }

  /**
   * Only their names are used: decodeUnknownKey stores them under these names, and _getLOVPopup
   * reads them back.
   */
  static final private PropertyKey _DIALOG_CONTENT_HEIGHT =
   PropertyKey.createPropertyKey("_dialogContentHeight");
  static final private PropertyKey _DIALOG_CONTENT_WIDTH =
     PropertyKey.createPropertyKey("_dialogContentWidth");
  
  /**
   * Logger shared by all instances.
   */
  private static final ADFLogger _LOG =
      LoggerUtils.createADFLogger(SimpleInputListOfValuesRendererBase.class);
}
