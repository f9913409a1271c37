package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.adf.view.rich.component.rich.output.RichContextInfo;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.convert.ClientConverter;

public class SimpleSelectOneChoiceRenderer
  extends SimpleSelectOneListBaseRenderer
{
  public SimpleSelectOneChoiceRenderer()
  {
    this(RichSelectOneChoice.TYPE);
  }

  protected SimpleSelectOneChoiceRenderer(FacesBean.Type type)
  {
    super(type);
  }

  protected String getClientConstructor()
  {
    return "AdfRichSelectOneChoice";
  }


  /**
   * Reads the raw request parameter keyed by the client id. It returns "" instead of null when
   * _shouldConvertToEmptyString allows it, and otherwise returns the parameter as found, which may
   * be null.
   */
  public Object getSubmittedValue(FacesContext context, UIComponent component)
  {
    // Evaluate the parameter value.
    String clientId = getClientId(context, component);
    Object submittedValue =
      context.getExternalContext().getRequestParameterMap().get(clientId);

    // Normally if submittedValue is null, the SimpleSelectOneChoice
    // will treat the submitted value as null.  However, in the special
    // case of a the valuePassThru setting, we want to treat the
    // empty string submitted value as a unselection choice.
    return _shouldConvertToEmptyString(context, component, submittedValue)
      ? ""
      : submittedValue;
  }

  private boolean _shouldConvertToEmptyString(
    FacesContext context,
    UIComponent  component,
    Object       submittedValue
    )
  {
    // Only a missing request parameter is a candidate. A submitted empty string is returned
    // unchanged.
    if ((submittedValue == null) )
    {
      // Only convert for valuePassThru when this is not a dirty postback.
      boolean valuePassThru =
        getValuePassThru(getFacesBean(component));
      // A null submission becomes "" only when valuePassThru is on and the postback is not dirty.
      // The empty string is then processed as an unselection instead of being treated as no
      // submission.
      return (valuePassThru && !RichRenderUtils.isDirtyPostback(context));
    }

    return false;
  }

  @Override
  protected void findTypeConstants(FacesBean.Type type,
                                   ClientMetadata metadata,
                                   ClientMetadata uneditableMetadata)
  {
    super.findTypeConstants(type, metadata, uneditableMetadata);
    // The keys are looked up once per type and cached in a volatile field. Every later property
    // access goes through _propertyKeys, so this must run before any rendering.
    PropertyKeys pk = _propertyKeys = new PropertyKeys(type);

    // The unselected label is sent only if set on the component. mode and editable are always
    // sent, because the client script needs them.
    metadata.addIfComponentProperty(pk.unselectedLabelKey);
    metadata.addRequiredProperty(pk.modeKey);
    metadata.addRequiredProperty(pk.editableKey);
  }

  /**
   * Adds the editable property to the client properties.
   */
  @Override
  protected void addClientProperties(
    FacesContext   context,
    RenderingContext     arc,
    UIComponent        component,
    ClientComponent    client,
    FacesBean          bean) throws IOException
  {
    super.addClientProperties(context, arc, component, client, bean);

    client.addProperty(_propertyKeys.editableKey, getEditable(bean));
  }

  /**
   * Overriden the method so as to handle "ClientConverter"
   */
  @Override
  protected boolean addClientConverterRenderScript(
    FacesContext   context,
    RenderingContext     arc,
    UIComponent    component,
    ClientComponent   client,
    FacesBean      bean) throws IOException
  {
    // The bean's own converter wins. The default converter is used only when none is attached.
    Converter converter = getConverter(bean);
    if (converter == null) {
      converter = getDefaultConverter(context, bean);
    }
    ClientConverter clientConverter = this.getClientConverterForRenderScript(arc, converter);

    // without a client converter, client side conversion and validation are skipped
    if (clientConverter == null)
    {
      _LOG.fine("The converter attached to component with " +
                "client-id: " + component.getClientId() + " is not a " +
                "ClientConverter. Client side conversion and validation will be " +
                "turned off for the component.");
      // Returns true after only logging, without calling the superclass. The component then
      // renders with client conversion and validation off.
      return true;
    }

    return super.addClientConverterRenderScript(
                      context, arc, component, client, bean);
  }
  //----------------- Methods Overriding base class methods --------

  @Override
  protected boolean getItemDisabled(FacesBean bean, SelectItem item)
  {
    return item.isDisabled();
  }

  protected List<SelectItem> getSelectItems(
    UIComponent component,
    Converter converter
    )
  {
    FacesContext context = FacesContext.getCurrentInstance();
    RenderingContext arc = RenderingContext.getCurrentInstance();
    // A posted value is converted before rendering starts; the skin's mode is read through a
    // rendering context made for it, so the items are those the page was rendered with.
    boolean ownContext = (arc == null);
    if (ownContext)
      arc = new RichAdfRenderingContext();
    try
    {
      return SelectItemUtils.getSelectItems(component,
                                            converter,
                                            _isCompact(getFacesBean(component)) ||
                                            __isCustomRenderMode(context, arc),
                                            false);
    }
    finally
    {
      if (ownContext)
        arc.release();
    }
  }

  protected void encodeElementContent(
    FacesContext         context,
    RenderingContext           arc,
    UIComponent          component,
    ClientComponent         client,
    FacesBean            bean,
    List<SelectItem>     selectItems,
    Selection            selectedItems,
    Converter            converter,
    boolean              valuePassThru,
    boolean              usingLazyItems
    ) throws IOException
  {
    // mode is sent on every full render so the client can tell compact from normal rendering.
    client.addProperty(_propertyKeys.modeKey, getMode(bean));

    // Add an unselected label client property, if necessary
    addClientPropertyUnselectedLabel(client, getUnselectedLabel(bean));

    // Compact mode is checked first and wins over custom render mode. Native select rendering is
    // the fallback when neither applies.
    if (_isCompact(bean))
    {
      _encodeElementContentForCompactRender(
                                context,
                                arc,
                                component,
                                client,
                                bean,
                                selectItems,
                                selectedItems,
                                converter,
                                valuePassThru,
                                usingLazyItems);
    }
    else
     if (__isCustomRenderMode(context, arc))
    {
      _encodeElementContentForCustomRender(
                                context,
                                arc,
                                component,
                                client,
                                bean,
                                selectItems,
                                selectedItems,
                                converter,
                                valuePassThru,
                                usingLazyItems);
    }
    else
    {
      _encodeElementContentForSelectRender(
                                context,
                                arc,
                                component,
                                client,
                                bean,
                                selectItems,
                                selectedItems,
                                converter,
                                valuePassThru,
                                usingLazyItems);
    }
  }

  private void _encodeElementContentForCompactRender(
    FacesContext         context,
    RenderingContext           arc,
    UIComponent          component,
    ClientComponent         client,
    FacesBean            bean,
    List<SelectItem>     selectItems,
    Selection            selectedItems,
    Converter            converter,
    boolean              valuePassThru,
    boolean              usingLazyItems
    ) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    // write out a wrapping span
    writer.startElement("span", component);

    renderAllContentAttributes(context, arc, client, bean);

    boolean disabled = getDisabled(bean);

    List<String> compactDropdownIconStyleClasses =
      disabled ? _COMPACT_DROPDOWN_DISABLED_ICON_STYLE_CLASSES : _COMPACT_DROPDOWN_ICON_STYLE_CLASSES;

    // put properties needed for rendering a clickable span.
    Map<Object, Object> rcProps = arc.getProperties();
    rcProps.put("ariarole", "button");
    rcProps.put("ariahaspopups", "haspopup");

    String label = getLabel(bean);
    // A label that is only whitespace counts as missing. In that case the dropdown is labelled by
    // the "::label" sub-element instead.
    boolean labelExists = ((label != null) && (label.trim().length() != 0));
    if (labelExists) {
      rcProps.put("arialabel", label);
    }
    else {
      rcProps.put("arialabelledby",
                  getClientId(context, component) + "::label");
    }

    // render a dropdown icon
    RichRenderUtils.renderClickableIconWithGradient(context,
                                                    arc, component,
                                                    !disabled,
                                                    compactDropdownIconStyleClasses,
                                                    "span",
                                                    _COMPACT_DROPDOWN_STYLE_CLASSES,
                                                    createSubId(getClientId(context, component, client), _DROPDOWN_ID),
                                                    null,
                                                    "af|selectOneChoice::compact-dropdown-icon");

    // remove any keys added to properties map.
    rcProps.remove("ariarole");
    rcProps.remove("ariahaspopups");

    // Removes whichever of the two label keys was put above, matching the same labelExists test.
    if (labelExists)
      rcProps.remove("arialabel");
    else
      rcProps.remove("arialabelledby");

    writer.endElement("span");

    _encodeHiddenElements(
                context,
                arc,
                component,
                client,
                bean,
                selectItems,
                selectedItems,
                converter,
                valuePassThru);
  }

  /**
   * Custom render mode imitates a combo box with a read-only text input that shows the selected
   * label. The real options and value live in the hidden elements written after it.
   */
  private void _encodeElementContentForCustomRender(
    FacesContext         context,
    RenderingContext           arc,
    UIComponent          component,
    ClientComponent         client,
    FacesBean            bean,
    List<SelectItem>     selectItems,
    Selection            selectedItems,
    Converter            converter,
    boolean              valuePassThru,
    boolean              usingLazyItems
    ) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    SelectItem selectedItem = getSelectedItem(selectItems, selectedItems);
    String clientId = getClientId(context, component, client);
    
    writer.startElement("span", null);
    writer.writeAttribute("id", createSubId(clientId, _CONTROL_ID), null);
    renderStyleClass(context, arc, "af|selectOneChoice::control");
    // When a context facet exists, an extra wrapping span is opened here. It is closed before the
    // control span closes further down.
    UIComponent contextComp = getContextFacet(component);
    if (contextComp != null)
    {
      writer.startElement("span", null);
      RichRenderer.renderStyleClass(context, arc, "af|selectOneChoice::context-content");
      encodeChild(context, contextComp);
    }

    // simulate a combo-box with a span and readonly input element
    writer.startElement("input", null);
    writer.writeAttribute("role", "combobox", null);
    writer.writeAttribute("aria-autocomplete", "none", null);
    writer.writeAttribute("aria-expanded", Boolean.FALSE, null);
    writer.writeAttribute("aria-owns", createSubId(clientId, _POPUP_ID), null);
    renderAllContentAttributes(context, arc, client, bean);
    writer.writeAttribute("id", createSubId(clientId, "content"), null);
    writer.writeAttribute("type", "text", null);
    // the input only displays the selection, so it is read-only
    writer.writeAttribute("readonly", Boolean.TRUE, null);
    if (selectedItem != null)
    {
      writer.writeAttribute("value", selectedItem.getLabel(), null);
      // also show the selected label as the tooltip
      writer.writeAttribute("title", selectedItem.getLabel(), null);
    }
    else
    {
      // null  value, so if there is an unselectedLabel we use it.
      String unselectedLabel = getUnselectedLabel(bean);
      // With no selection and no unselected label, the input gets no value attribute and shows
      // empty.
      if(unselectedLabel != null)
        writer.writeAttribute("value", unselectedLabel, null);
    }
    writer.endElement("input");
    
    // render dropdown arrow icon
    renderClickableIcon(context, arc, component, false, null, _DROPDOWN_ICON_STYLE_CLASSES,
                        createSubId(clientId, _DROPDOWN_ID), null, null);

    if (contextComp != null)
      writer.endElement("span");
    writer.endElement("span");

    _encodeHiddenElements(
                context,
                arc,
                component,
                client,
                bean,
                selectItems,
                selectedItems,
                converter,
                valuePassThru);
  }

  /**
   * <p>The select items are encoded into a hidden popWrap div,
   * and the selected value is encoded into a hidden input element.
   */
  private void _encodeHiddenElements(
    FacesContext         context,
    RenderingContext           arc,
    UIComponent          component,
    ClientComponent         client,
    FacesBean            bean,
    List<SelectItem>     selectItems,
    Selection        selectedItems,
    Converter            converter,
    boolean              valuePassThru
    ) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    SelectItem selectedItem = getSelectedItem(selectItems, selectedItems);

    // select items go into a hidden popWrap div
    writer.startElement("div", null);
    writer.writeAttribute(
      "style", "display:none", null);
    // add id attribute
    String clientId = getClientId(context, component, client);
    writer.writeAttribute("id",
         createSubId(clientId, _POPUP_WRAPPER_ID), null);
    // set property signalling to super.encodeSelectItem( ) to render compact-mode-specific attributes
    // don't forget to remove property once finished rendering select items.
    Map<Object, Object> rcProps = arc.getProperties();
    rcProps.put(_COMPACT_MODE_SELECT_ONE_CHOICE, _COMPACT_MODE_SELECT_ONE_CHOICE);
    // render the items
    super.encodeSelectItems(context, arc, component, client, bean, selectItems, selectedItems, converter, valuePassThru);
    rcProps.remove(_COMPACT_MODE_SELECT_ONE_CHOICE); // don't forget to remove property

    writer.endElement("div");

    // selected value goes into a hidden input element
    writer.startElement("input", null);
    // In compact mode the hidden input carries the content id. Otherwise it is a named field keyed
    // by the client id, and that is what getSubmittedValue reads back.
    if (_isCompact(bean))
      renderContentId(context, component);
    else
      writer.writeAttribute("name", clientId, "id");
    writer.writeAttribute("type", "hidden", null);

    // With no items the hidden input is disabled, so browsers leave it out of the submission and
    // the parameter arrives as null. A non-empty list with no selection gives an enabled input
    // with no value.
    if (selectItems == null || selectItems.isEmpty())
      writer.writeAttribute("disabled", Boolean.TRUE, null);
    else 
    if (selectedItem != null)
    {
      // write out the value of the selected index
      int index = selectItems.indexOf(selectedItem);
      Object itemValue = getItemValue(context, component, selectedItem, converter, valuePassThru, index);
      writer.writeAttribute("value", itemValue, null);
    }

    writer.endElement("input");    
  }

  private void _encodeElementContentForSelectRender(FacesContext      context,
                                                    RenderingContext        arc,
                                                    UIComponent       component,
                                                    ClientComponent      client,
                                                    FacesBean         bean, 
                                                    List<SelectItem>  selectItems,
                                                    Selection         selectedItems,
                                                    Converter         converter,
                                                    boolean           valuePassThru, 
                                                    boolean           usingLazyItems) 
    throws IOException 
  {
    ResponseWriter writer = context.getResponseWriter();

    // if we have a context facet, write the facet markup
    UIComponent contextComp = getContextFacet(component);
    if (contextComp != null)
    {
      writer.startElement("span", null);
      RichRenderer.renderStyleClass(context, arc, "af|selectOneChoice::context-content");

      encodeChild(context, contextComp);
    }

    // Any agent version that does not parse as a float falls back to 7. An "ie" agent with a bad
    // version string is therefore treated as IE 7 and gets the extra border span.
    boolean isIE = "ie".equals(arc.getAgent().getAgentName());
    float IEVersion = 7;
    try
    {
       IEVersion = Float.parseFloat(arc.getAgent().getAgentVersion());
    }
    catch (NumberFormatException e)
    {
       IEVersion = 7;    
    }
    boolean isIE7 = isIE && ( IEVersion == 7);      
    
    // for IE 7, render an extra span around the select
    if (isIE7)
    {
      writer.startElement("span", null);
      renderStyleClass(context, arc, "af|selectOneChoice::content-border");
    }

    writer.startElement("select", null);

    renderContentId(context, component);
    renderAllContentAttributes(context, arc, client, bean);

    // set the "title" attribute to the description (or label) of the selected item;
    // if no item is selected and there are items, use the unselected label.
    SelectItem item = null;
    String     description = null;
    if (selectedItems.hasSelection())
    {
       // passing selectItems for non-lazy options, as we require only the first selected list item
      item = selectedItems.getFirst(selectItems);
      if (item != null)
      {
        description = item.getDescription();
        if ((description == null) || ("".equals(description)))
          description = item.getLabel();
      }
    }
    else
    if (selectItems.size() > 0)
    {
      description = getUnselectedLabel(bean);
    }

    if (description != null)
    {
      writer.writeAttribute("title", description, null);
    }

    encodeSelectItems(
             context,
             arc,
             component,
             client,
             bean,
             selectItems,
             selectedItems,
             converter,
             valuePassThru);

    writer.endElement("select");

    if (isIE7)
      writer.endElement("span");

    if (contextComp != null)
      writer.endElement("span");
  }

  /**
   * Renders the non-element content of the component.
   * We use this to check for the presence of a child context facet.
   */
  @Override
  protected void encodeNonElementContent(
    FacesContext         context,
    RenderingContext           arc,
    UIComponent          component,
    ClientComponent         client,
    FacesBean            bean,
    List<SelectItem>     selectItems,
    Selection            selected,
    Converter            converter,
    boolean              valuePassThru,
    boolean              usingLazyItems
    ) throws IOException
  {
    // The context facet is also encoded when the component renders as a non-element, so the facet
    // is still processed in that path.
    UIComponent contextComp = getContextFacet(component);
    if (contextComp != null)
    {
      encodeChild(context, contextComp);
    }

    super.encodeNonElementContent(context,
                                  arc,
                                  component,
                                  client,
                                  bean,
                                  selectItems,
                                  selected,
                                  converter,
                                  valuePassThru,
                                  usingLazyItems);
  }

  @Override
  protected void encodeNonNativeItemText(FacesContext context,
                                         FacesBean    bean,
                                         SelectItem   item,
                                         int          index,
                                         ResponseWriter writer)
    throws IOException
  {
    String label = item.getLabel();

    // Write out an marker for a special empty "unselect" choice
    if (index == -1)
    {
      // The temp-option marker is written only when this label is the empty string. A non-empty
      // unselected label gets no marker.
      boolean hasUnselectedLabel = (label != null && label.isEmpty());
      if (hasUnselectedLabel)
        writer.writeAttribute(_TEMP_OPTION_KEY, "t", null);
    }

    // A blank label writes no text. In compact mode makeNonEmpty is called so the item is not
    // rendered empty.
    if (label != null && label.trim().length() > 0)
      writer.writeText(label, null);
    else
      if (_isCompact(bean))
      makeNonEmpty(context);
  }

  @Override
  protected void encodeSelectItems(
    FacesContext         context,
    RenderingContext           arc,
    UIComponent          component,
    ClientComponent         client,
    FacesBean            bean,
    List<SelectItem>     selectItems,
    Selection            selected,
    Converter            converter,
    boolean              valuePassThru) throws IOException
  {
    if (_isCompact(bean))
    {
      super.encodeSelectItems(context, arc,
                              component, client,
                              bean, selectItems, selected,
                              converter, valuePassThru);
    }
    else
    {
      // write out an unselected option first, if one is needed.
      String unselectedLabel = getUnselectedLabel(bean);
      int size = (selectItems == null) ? 0 : selectItems.size();

      // An unselect option is written first. That happens when items exist but none is selected,
      // or whenever an unselected label is set, even if something is selected.
      if (needsUnselectedLabel(selected, size, unselectedLabel))
      {
        // Without a label, a bare option with value "" and the temp marker is written. Otherwise a
        // real SelectItem with value "" goes through encodeOption at index -1.
        if (unselectedLabel == null)
        {
          ResponseWriter writer = context.getResponseWriter();
          writer.startElement("option", null);
          writer.writeAttribute("value", "", null);
          // marker for the empty placeholder option
          writer.writeAttribute(_TEMP_OPTION_KEY, "t", null);
          writer.endElement("option");
        }
        else
        {
          // The value "" with valuePassThru set to true makes the option submit an empty string,
          // which getSubmittedValue treats as unselection.
          SelectItem item = new SelectItem("", unselectedLabel, "", false);
          encodeOption(context, arc, component, item, null, true, -1, false);
        }
      }

      // Now write out each item in the list.  For each one, figure
      // out its "value" string, and determine if it is selected or not.
      for ( int i = 0; i < size; i++ )
      {
        SelectItem item = selectItems.get(i);
        boolean isSelected = selected.isSelected(i);
        encodeOption(context, arc, component,
                     item, converter, valuePassThru, i, isSelected);
      }
    }
  }

  protected UIComponent getContextFacet(UIComponent component)
  {
    // The last argument asks for the facet to be created when absent, so callers must not assume a
    // null result means there is no facet.
    return RichRenderUtils.getSingleFacet(component, "context",
                                          RichContextInfo.class, true /*create*/);
  }

  protected void addClientPropertyUnselectedLabel(ClientComponent client, String unselectedLabel)
    throws IOException
  {
    client.addProperty(_propertyKeys.unselectedLabelKey, unselectedLabel);
  }

  /**
   * Overriden the method so as to add the unset label to client properties
   */
  @Override
  protected void encodeAllAsNonElement(
    FacesContext   context,
    RenderingContext     arc,
    UIComponent    component,
    ClientComponent   client,
    FacesBean      bean) throws IOException
  {
    client.addProperty(_propertyKeys.modeKey, getMode(bean));

    String unselectedLabel = getUnselectedLabel(bean);

    // pass the unselectedLabel value to the client at PPR time
    addClientPropertyUnselectedLabel(client, unselectedLabel);

    super.encodeAllAsNonElement(context, arc, component, client, bean);
  }

  @Override
  protected String getLabelSubId(FacesContext    context,
                                 RenderingContext        rc,
                                 UIComponent     component,
                                 FacesBean       bean)
  {
    String subId;
    if (!_isCompact(bean))
    {
      subId = super.getLabelSubId(context, rc, component, bean);
    }
    else
    {
      String clientId = getClientId(context, component);
      subId = createSubId(clientId, _DROPDOWN_ID);
    }

    return subId;
  }

  @Override
  protected void renderDisabledOptionAttrAndStyles(FacesContext context,
                                                   RenderingContext arc,
                                                   UIComponent component) throws IOException
  {
    renderStyleClasses(context, arc, _DISABLED_ITEM_CLASSES);
  }

  @Override
  protected void renderSelectedOptionAttrAndStyles(FacesContext context,
                                                   RenderingContext arc,
                                                   UIComponent component) throws IOException
  {
    renderStyleClasses(context, arc, _SELECTED_ITEM_CLASSES);
  }

  @Override
  protected void renderOptionAttrAndStyles(FacesContext context, RenderingContext arc, UIComponent component) throws IOException
  {
    renderStyleClass(context, arc, "af|selectOneChoice::item");
  }

  @Override
  protected void renderSelectItemsAttrAndStyles(FacesContext context, RenderingContext arc,
                                                UIComponent component, ClientComponent client, FacesBean bean, int renderedItemsSize) throws IOException
  {
    // A skin value that cannot be parsed logs a warning and falls back to 15. Lists with more
    // rendered items than the threshold get the scroll style; for example, 16 items against the
    // default 15 would scroll.
    int scrollThreshold = _getSkinPropertyIntValue(arc, "af|selectOneChoice::dropdown-panel:scroll-tr-item-number-threshold",
                                              _DEFAULT_SCROLL_THRESHOLD);
    if(renderedItemsSize > scrollThreshold)
    {
      renderStyleClasses(context, arc, _DROPDOWN_PANEL_SCROLL_CLASSES);
    }
    else
    renderStyleClass(context, arc, "af|selectOneChoice::dropdown-panel");

    ResponseWriter rw = context.getResponseWriter();
    // render the id for the popup
    rw.writeAttribute("id", createSubId(getClientId(context, component), _POPUP_ID), null);
  }

  /**
   * a convenience method that returns the number of non-null items.
   */
  @Override
  protected int getRenderedItemsCount(List<SelectItem> selectItems)
  {
    int renderedItemsSize = 0;
    int itemSize = selectItems.size();

    // Null entries in the list are skipped, so the count can be lower than the list size.
    for(SelectItem item : selectItems)
    {
      if(item == null)
        continue;

      renderedItemsSize++;
    }

    return renderedItemsSize;
  }

  @Override
  protected void
    renderSelectItemSeparatorAttrAndStyles(FacesContext  context,
                                           RenderingContext        arc,
                                           UIComponent component) throws IOException
  {
    renderStyleClass(context, arc, "af|selectOneChoice::separator");
  }

  @Override
  protected void
    renderSpacerOption(FacesContext  context,
                       RenderingContext        arc,
                       UIComponent   component)
    throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("li", null);

    //write id attribute.
    rw.writeAttribute("id",
                      createSubId(getClientId(context, component), _SPACER_ID),
                      null);

    renderStyleClass(context, arc, "af|selectOneChoice::item-spacer");

    rw.endElement("li");
  }

  @Override
  protected boolean needsUnselectedLabel(Selection selected, int size, String unselectedLabel)
  {
    // items without a selection need an unselected option
    if((size > 0) && !selected.hasSelection())
         return true;

    if(unselectedLabel != null)
      return true;

    return false;
  }

  /**
   * Returns the style class for the content.
   * @param bean
   */
  protected String getContentStyleClass(FacesBean bean)
  {
    // compact mode has its own content style class.
    if(_isCompact(bean))
      return "af|selectOneChoice::compact-content";

    // otherwise, handle according to select render.
    return "af|selectOneChoice::content";
  }

  @Override
  protected String getUnselectedLabel(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.unselectedLabelKey));
  }

  protected String getMode(FacesBean bean)
  {
    Object obj = bean.getProperty(_propertyKeys.modeKey);
    // Falls back to the property type's default when mode is unset.
    if (obj == null)
    {
      obj = _propertyKeys.modeKey.getDefault();
    }

    return toString(obj);
  }

  protected boolean isCompact(FacesBean bean)
  {
    return _COMPACT.equals(getMode(bean));
  }

  /**
   * Checks if a help topic is set on the component.
   *
   * @param bean
   */
  protected boolean isHelpShown(FacesBean bean)
  {
    // help is shown only for a non-empty help topic id
    String helpTopicId = getHelpTopicId(bean);
    return (helpTopicId != null && helpTopicId.length() != 0);
  }

  protected String getRootStyleClass()
  {
    return "af|selectOneChoice";
  }

  @Override
  protected List<String> getRootStateStyleClasses(FacesContext  context,
                                                  RenderingContext        arc,
                                                  FacesBean     bean,
                                                  UIComponent component)
  {
    List<String> rootStateStyleClasses =
                        super.getRootStateStyleClasses(context,
                                                       arc,
                                                       bean,
                                                       component);

    // The p_AFCustom class is put first, and only for custom render mode when the component is
    // neither compact nor read-only. The result is unmodifiable either way.
    if (__isCustomRenderMode(context, arc) && 
        (!isCompact(bean)) && (!getReadOnly(context,bean)))
    {
      List<String> styles = new ArrayList<String>();
      styles.add("p_AFCustom");
      if (rootStateStyleClasses != null)
        styles.addAll(rootStateStyleClasses);

      return Collections.unmodifiableList(styles);
    }    
    return rootStateStyleClasses;
  }

  /**
   * Get the default ClientComponent.Type to use on the client
   */
  protected ClientComponent.Type getDefaultClientComponentType()
  {
    return ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;
  }
  
  protected String getEditable(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.editableKey);
    // Falls back to the type default when editable is unset. The value is sent to the client as a
    // string.
    if (null == o) {
      o = _propertyKeys.editableKey.getDefault();
    }

    return toString(o);
  }
    
  @Override
  protected boolean isNativeSelect( FacesContext context,       
                                    UIComponent  component, 
                                    RenderingContext     arc) 
  {
    // A native select is used only when the component is neither compact nor in custom render
    // mode.
    return !(_isCompact(getFacesBean(component)) || __isCustomRenderMode(context, arc));
  }

  // ---------- begin private methods ---------- //

  /** package accessible 
   * @param context
   * @param arc
   * @return true when the skin selects the custom rendering mode
   */
  static boolean __isCustomRenderMode(FacesContext context, RenderingContext arc)
  {
     Object renderMode = RichRenderUtils.getComponentRenderingMode(context, arc, "af|selectOneChoice-tr-rendering-mode"); 
    // Sets the static flag as a side effect, shared by every renderer instance and every request.
    // getSelectItems recomputes the mode for the current request rather than reading that flag.
    _isCustomRenderMode= "alta-v1.1".equals(renderMode);
    return _isCustomRenderMode;
  }
  
  /**
   * <p>Return the int value, for skin property keyed by key, if parseable, 
   * else return defaultValue and log warning.
   * @param rc 
   * @param key skin property key
   * @param defaultValue default value to return, if can't parse skin property.
   */
  private int _getSkinPropertyIntValue(RenderingContext rc,
                                       String key,
                                       int defaultValue )
  {
    int retValue = defaultValue;
    // get the scroll threshold from skinning
    Object keyValue = rc.getSkin().getProperty(key);
    if( keyValue != null)
    {
      try
      {
      // Integer.valueOf accepts only a plain decimal integer string. A value such as "15.0" fails
      // and keeps the default.
      retValue = Integer.valueOf(keyValue.toString());
      }
      catch (NumberFormatException e)
      {
        _LOG.warning("CANNOT_PARSE_SKINNG_PROPERTY_KEY", key);
      }
    }
    return retValue;
  }

  private boolean _isCompact(FacesBean bean)
  {
      return _COMPACT.equals(getMode(bean));
  }

  private static class PropertyKeys
  {
    PropertyKeys(FacesBean.Type type)
    {
      unselectedLabelKey = type.findKey("unselectedLabel");
      modeKey = type.findKey("mode");
      editableKey = type.findKey("editable");
    }

    public final PropertyKey unselectedLabelKey;
    public final PropertyKey modeKey;
    public final PropertyKey editableKey;
  }


  // Style classes for rendering the selected item, used by both
  //default rendering & high contrast rendering.

  private static final List<String> _SELECTED_ITEM_CLASSES =
    Collections.unmodifiableList(
      Arrays.asList("af|selectOneChoice::item",
                    "p_AFSelected"));

  // disabled item style classes.
  private static final List<String> _DISABLED_ITEM_CLASSES =
    Collections.unmodifiableList(Arrays.asList(
    "af|selectOneChoice::item", "p_AFDisabled"));

  // dropdown panel with scroll style classes list
  private static final List<String> _DROPDOWN_PANEL_SCROLL_CLASSES =
          Collections.unmodifiableList(Arrays.asList(
          "af|selectOneChoice::dropdown-panel", "p_AFScroll"));

  private static final List<String> _DROPDOWN_ICON_STYLE_CLASSES =
    Collections.singletonList("af|selectOneChoice::dropdown-icon-style");

  // style classes needed for compact version of component
  private static final List<String> _COMPACT_DROPDOWN_STYLE_CLASSES =
    Collections.singletonList("af|selectOneChoice::compact-dropdown");
  private static final List<String> _COMPACT_DROPDOWN_ICON_STYLE_CLASSES =
    Collections.singletonList("af|selectOneChoice::compact-dropdown-icon-style");
  private static final List<String> _COMPACT_DROPDOWN_DISABLED_ICON_STYLE_CLASSES =
    Collections.unmodifiableList(Arrays.asList("af|selectOneChoice::compact-dropdown-icon-style",
                                               "p_AFDisabled"));

  // constant for out-of-box default threshold value for determining when to scroll.
  private static final int _DEFAULT_SCROLL_THRESHOLD = 15;


  private static final String _TEMP_OPTION_KEY = "_adfTmpOpt";

  // value of the mode property for compact rendering
  private static final String _COMPACT = "compact";

  // compact-mode spec elements: all ids are _clientId::id

  // drop down indicator icon that on clicking pops up the list of items.
  private static final String _DROPDOWN_ID = "drop";

  // id of popup or hidden div that hold the select item elements.
  private static final String _POPUP_ID  = "pop";

  // hidden wrapping element that encloses the popup.
  private static final String _POPUP_WRAPPER_ID  = "popWrap";

  // spacer item in the popup list.
  private static final String _SPACER_ID   = "sp";


  // custom-render specific-elements

  // a wrapping span that contains the control in custom-rendering.
  private static final String _CONTROL_ID = "cntrl";

  /** <p>Property put in the Map returned by <code>RenderingContext.getProperties()</code>
   *  while the hidden select items are rendered.
   */
  private static final String _COMPACT_MODE_SELECT_ONE_CHOICE       = "compact-mode-selectOneChoice";

  private static final ADFLogger _LOG = LoggerUtils.createADFLogger(BreadCrumbsRenderer.class);
  /**
   * Written in findTypeConstants and read during every render. volatile makes the new holder
   * visible to other threads once it is assigned.
   */
  private volatile PropertyKeys _propertyKeys;

  /** <p>Determined at render-time. Returns true when skin selector renderer mode
   *  is in custom-render mode. Initialized to false.
   */
  private static boolean _isCustomRenderMode = false;
}
