package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.model.SelectItem;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.model.SelectItemSeparator;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.adf.view.rich.render.ClientMetadata;
import oracle.adfinternal.view.faces.lifecycle.LifecycleImpl;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.context.RequestContext;

public class SimpleSelectManyChoiceRenderer extends SimpleSelectManyRenderer
{
  /**
    * Creates a renderer for the specified component type
    */
  public SimpleSelectManyChoiceRenderer(
      FacesBean.Type type)
  {
    super(type);
  }

  protected String getClientConstructor()
  {
    return "AdfRichSelectManyChoice";
  }

  @Override
  protected void findTypeConstants(
    FacesBean.Type type,
    ClientMetadata metadata,
    ClientMetadata uneditableMetadata)
  {
    super.findTypeConstants(type, metadata, uneditableMetadata);
    // Every property getter below reads _propertyKeys, so this must run before any rendering or
    // decoding. The field is volatile, so other threads see the assigned keys.
    _propertyKeys = new PropertyKeys(type);

    metadata.addRequiredProperty(_propertyKeys.editableKey);
    metadata.addRequiredProperty(_propertyKeys.contentDeliveryKey);
  }

  @Override
  public void decodeInternal(
    FacesContext context,
    UIComponent component,
    String        clientId
    )
  {
    // check to see if this was a fetch request
    ClientEvent fetchEvent = ContentFetchUtils.getFetchEvent(context,
                                                             clientId);
    // A fetch request only asks for the dropdown list. The rest of the lifecycle is skipped, the
    // component is added as a partial target, and the response is rendered, so the submitted value
    // is never decoded.
    if (fetchEvent != null)
    {
      // skip the rest of the lifecycle to come
      LifecycleImpl.shortcircuitLifecycle(context,
                                          clientId);
      //add this component to the list of components to
      //be rerendered
      RequestContext afContext = RequestContext.getCurrentInstance();
      afContext.addPartialTarget(component);
      context.renderResponse();

    }
    else
    {
      // if the form component was submitted (non-fetch request),
      // record in the request whether the list was rendered lazily
      // or in full.  The rendered hidden field is only present when
      // the list was rendered lazily.
      if (wasSubmitted(context, component))
      {
        String hiddenFieldId = createSubId(clientId, _LAZY);
        Object hiddenField = context
                             .getExternalContext().getRequestParameterValuesMap().get(hiddenFieldId);
        // If we don't have a value for our hidden field, that means
        // that the whole list was rendered, so the full list is used.
        // If there is a value, the list was rendered lazily.
        if (hiddenField == null)
        {
          context.getExternalContext().getRequestMap().put(hiddenFieldId,
                              _FULL);
        }
        else
        {
          context.getExternalContext().getRequestMap().put(hiddenFieldId,
                              _LAZY);
        }
      }

      super.decodeInternal(context, component, clientId);
    }
  }

  /**
   * For specific component add relevant properties to the client component
   */
  @Override
  protected void addClientProperties(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    super.addClientProperties(context, arc, component, client, bean);
    client.addProperty(_propertyKeys.editableKey,
                       getEditable(bean));
  }

  protected List<SelectItem> getSelectItems(UIComponent component,
                                             Converter   converter)
  {
    return SelectItemUtils.getSelectItems(component, converter, true, false);
  }


  protected void encodeElementContent(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    List<SelectItem> selectItems,
    Selection        selectedItems,
    Converter        converter,
    boolean          valuePassThru,
    boolean          usingLazyItems
    ) throws IOException
  {

    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("span", component);

    String label = getLabel(bean);
    boolean labelExists = (label != null &&
                           label.trim().length() != 0);

    String id = getClientId(context, component);
    String ariaId = id + "_afrlblBy";

    // The label is only referenced when it is not blank and the component is not in simple mode.
    // The id carries the "_afrlblBy" suffix.
    if(labelExists && !getSimple(bean))
    {
      rw.writeAttribute("aria-labelledby", ariaId, null);
    }

    // This span constructs the surface the user looks at.
    rw.writeAttribute("id", createSubId(id, _CONTROL_ID), null);
    renderStyleClass(context, arc, "af|selectManyChoice::control");



    rw.startElement("input", null);
    //We are adding this input indicating a combo box for assistive technologies
    rw.writeAttribute("role", "combobox", null);
    renderContentId(context, component);
    renderContentAriaAttributes(context, arc, component, client, bean);
    renderAllContentAttributes(context, arc, client, bean);
    rw.writeAttribute("type", "text", null);
    rw.writeAttribute("readonly", Boolean.TRUE, null);
    // An access key is written on the input only in simple mode, and only when the render kit
    // supports access keys.
    if  (getSimple(bean))
    {
        Object accessKey = supportsAccessKeys(arc)
                ? getAccessKey(bean)
                : null;

      rw.writeAttribute("accesskey", accessKey, null);

    }

    // figure out what our "contents" should be - this is a semicolon-delimited
    // list of selected labels, or the "select all" text
    String value = null;

    // when lazy, all we know about the selected items is their labels
    if (usingLazyItems)
    {
      String []selectedValArray = getLazySelectedLabels(bean);
      if (selectedValArray != null)
      {
        int arrayLen = selectedValArray.length;
        // A single "_ALL_" entry shows the "select all" text. Otherwise the labels are joined with
        // ";", so ["A","B"] gives "A;B". A null or empty array leaves no value attribute.
        if ((arrayLen == 1) && ("_ALL_".equals(selectedValArray[0])))
        {
          value = arc.getTranslatedString("af_selectManyChoice.LABEL_TIP_SELECT_ALL");
        }
        else if (arrayLen > 0)
        {
          for (int i = 0; i < arrayLen; i++)
          {
            String itemLabel = selectedValArray[i];
            if (value != null)
            {
              value = value.concat(";").concat(itemLabel);
            }
            else
            {
              value = itemLabel;
            }
          }
        }
      }
    }
    else
    {
      // the "select all" text is only used when there is more than one item
      if (_isAllSelected(selectItems, selectedItems) && selectItems.size() > 1)
      {
        value = arc.getTranslatedString("af_selectManyChoice.LABEL_TIP_SELECT_ALL");
      }
      else
      {
        // Labels of the selected items are joined with "; ", so A and B give "A; B". When nothing
        // is selected, value stays null and no value or title attribute is written.
        List<SelectItem> selItems = findSelectedItems(selectItems, selectedItems);
        if (selItems != null)
        {
          int arrayLen = selItems.size();
          if (arrayLen > 0)
          {
            for (int i = 0; i < arrayLen; i++)
            {
              SelectItem selItem = selItems.get(i);
              String itemLabel = selItem.getLabel();
              if (value != null)
              {
                value = value.concat("; ").concat(itemLabel);
              }
              else
              {
                value = itemLabel;
              }
            }
          }
        }
      }
    }

    if (value != null)
    {
      rw.writeAttribute("value", value, null);
      rw.writeAttribute("title", value, null);

    }

    rw.endElement("input");

    // The dropdown icon is written after the input and inside the control span.
    _renderDropDownIcon(component, context, arc, bean);

    rw.endElement("span");

    // render a hidden wrapper div that contains the dropdown items
    rw.startElement("div", component);
    rw.writeAttribute("style", "display:none", null);
    rw.writeAttribute("id", createSubId(id, _POPUP_WRAPPER_ID), null);

    // also do the actual give data/values
    if (usingLazyItems)
    {
      selectItems = getLazySelectedItems(component);
    }
    encodeSelectItems(context, arc, component, client, bean, selectItems, selectedItems,
                      converter, valuePassThru, usingLazyItems);

    // add a hidden field indicating that this component was rendered
    // lazily.  See decodeInternal() for how this field is read when
    // the form is posted.
    if (usingLazyItems)
    {
      rw.startElement("input", null);
      String hiddenFieldId = createSubId(id, _LAZY);
      rw.writeAttribute("name", hiddenFieldId, null);
      rw.writeAttribute("id", hiddenFieldId, null);
      rw.writeAttribute("type", "hidden", null);
      // only the presence of the field matters, not its value
      rw.writeAttribute("value", "t", null);
      rw.endElement("input");
    }
    rw.endElement("div");

    if (usingLazyItems)
    {
      // write out an empty wrapper div which will be filled in when this
      // component is hover over.
      rw.startElement("div", component);
      rw.writeAttribute("style", "display:none", null);
      rw.writeAttribute("id", createSubId(id, _FETCHING_POPUP_WRAPPER_ID), null);

      rw.startElement("ul", component);
      String popupId = getClientId(context, component);
      popupId = createSubId(popupId, _FETCHING_POPUP_ID);
      rw.writeAttribute("id", popupId, null);
      renderStyleClass(context, arc, "af|selectManyChoice::dropdown-panel");

      // a single spacer item, just like in the case of a real dropdown
      rw.startElement("li", null);
      popupId = getClientId(context, component);
      popupId = createSubId(popupId, _FETCHING_SPACER_ID);
      rw.writeAttribute("id", popupId, null);
      renderStyleClass(context, arc, "af|selectManyChoice::item-spacer");
      rw.endElement("li");

      // a single item (no id) showing the busy state
      rw.startElement("li", null);
      renderStyleClass(context, arc, "af|selectManyChoice::dropdown-busy");
      rw.endElement("li");

      rw.endElement("ul");

      rw.endElement("div");
    }
  }

  // Render the "aria-expanded" attribute as false. This is done as a
  // default state on the shell, it is changed when dropdown shell is expanded
  protected void renderContentAriaAttributes(
     FacesContext     context,
     RenderingContext arc,
     UIComponent      component,
     ClientComponent  client,
     FacesBean        bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.writeAttribute("aria-expanded", "false", null);
  }

  @Override
  protected String getHumanReadableValue(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    List<SelectItem> selectItems,
    Selection        selectedItems,
    boolean          usingLazyItems
    )
  {
    // This method is used to display into a textbox what is actually selected.
    if (usingLazyItems)
    {
        String []selectedValArray = getLazySelectedLabels(bean);
        if (selectedValArray != null)
        {
          int arrayLen = selectedValArray.length;
          // A single "_ALL_" entry means every item is selected, and the translated "select all"
          // text is shown in place of the labels.
          if ((arrayLen == 1) && ("_ALL_".equals(selectedValArray[0])))
          {
            return arc.getTranslatedString("af_selectManyChoice.LABEL_TIP_SELECT_ALL");
          }
          else if (arrayLen > 0)
          {
            // The capacity is only a size guess of about 25 characters per label. For example, 4
            // labels reserve 100 characters.
            StringBuilder value = new StringBuilder(arrayLen * 25);
            boolean renderBetween = false;

            // join the labels, escaping any semicolons within them
            for(int i = 0; i< arrayLen; i++)
            {
              if (renderBetween)
                value.append("; ");
              else
                renderBetween = true;

              String itemLabel = selectedValArray[i];
              // The replacement string is the regex form of a backslash followed by a semicolon.
              // For example, the label "a;b" becomes "a\;b", so a semicolon inside a label cannot
              // be confused with the "; " separator.
              value.append(itemLabel.replaceAll(";", "\\\\;"));

            }
            return value.toString();
          }
        }
      // no value selected
      return "";
    }
    else  
    {
      return super.getHumanReadableValue(
        context,
        arc,
        component,
        client,
        bean,
        selectItems,
        selectedItems,
        usingLazyItems);
    }
  }

  /**
   * Write out the delimited list of selected values, for consumption
   * by decode() logic.
   */
  @Override
  protected void writeStashedSelectValue(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    List<SelectItem> selectItems,
    Selection        selectedItems,
    Converter        converter,
    boolean          valuePassThru,
    boolean          needsStashedValue,
    boolean          usingLazyItems
    ) throws IOException
  {
    // In lazy mode the stashed value is built from the current value alone, the same as the items
    // rendered in the popup.
    if (usingLazyItems)
    {
      selectItems = getLazySelectedItems(component);
    }

    super.writeStashedSelectValue(context, arc, component,
                                  client, bean, selectItems,
                                  selectedItems, converter, valuePassThru,
                                  needsStashedValue, usingLazyItems);
  }

  // used during lazy fetching in order to translate the component's current
  // value (where the selected items are of unknown type) into a list of
  // selected items, which itself is then used to compute a Selection
  // object that knows which elements are selected
  protected List<SelectItem> getLazySelectedItems(UIComponent component)
  {
    // The value may be a single object, an array or a collection; getValueAsList turns it into one
    // list. A null value or an empty list gives an empty, immutable list.
    Object label = ((EditableValueHolder)component).getValue();
    if (label == null)
    {
      return Collections.emptyList();
    }
    List<Object> values = getValueAsList(label);
    if (values.isEmpty())
    {
      return Collections.emptyList();
    }

    List<SelectItem> items = new ArrayList<SelectItem>(values.size());
    for (Object value: values)
    {
      // Only the value is known without the full list, so the label stays empty. encodeSelectItems
      // marks every one of these items as checked when lazy, because each came from the current
      // value.
      items.add(new SelectItem(value, ""));
    }

    return items;
  }

  @Override
  public Object getConvertedValue(
    FacesContext context,
    UIComponent  component,
    Object       submittedValue)
    throws ConverterException
  {
    String id = component.getClientId(context);
    String hiddenFieldId = createSubId(id, _LAZY);

    Object hiddenField = context.getExternalContext().getRequestMap().get(hiddenFieldId);

    // When the list was rendered lazily, keep the current value
    // instead of converting the submitted one.
    if (_LAZY.equals(hiddenField))
    {
      return getValue(getFacesBean(component));
    }

    return super.getConvertedValue(context, component, submittedValue);
  }

  // check if we should use the lazy-fetching feature on the client script.
  // This is only possible if both:
  // * lazy-fetching is enabled (contentDelivery="lazy")
  // * the full list has not already been requested for this request
  protected boolean useLazySelectedItems(
    FacesContext facesContext,
    UIComponent  component,
    FacesBean    bean,
    ClientComponent client
  ) throws IOException
  {
    RenderingContext arc = RenderingContext.getCurrentInstance();
    String contentDelivery = getContentDelivery(arc, component);
    // Always sent to the client, even when the result is false, because the client script decides
    // on its own whether to fetch the list.
    client.addProperty(_propertyKeys.contentDeliveryKey,contentDelivery);


    boolean isLazy = _LAZY.equals(contentDelivery);
    if (!isLazy)
    {
      return isLazy;
    }

    // find out if the hidden variable has been set to "full".

    String id = component.getClientId(facesContext);
    String hiddenFieldId = createSubId(id, _LAZY);

    Object hiddenField = facesContext.getExternalContext().getRequestMap().get(hiddenFieldId);

    // True unless decodeInternal stored "full" for this component in this request. On a first
    // render no entry exists, so lazy delivery is used. After a postback of a lazily rendered list
    // the entry is "lazy", so lazy delivery is used again.
    return (!_FULL.equals(hiddenField));
  }

  // Write the option items of the dropdown panel.
  protected void encodeSelectItems(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    List<SelectItem> selectItems,
    Selection        selectedItems,
    Converter        converter,
    boolean          valuePassThru,
    boolean          usingLazyItems
    ) throws IOException
  {
    int size = (selectItems != null) ? selectItems.size() : 0;
    int scrollThreshold = _getSkinPropertyIntValue(arc, "af|selectManyChoice::options-scroll-tr-item-number-threshold", _DEFAULT_SCROLL_THRESHOLD);

    boolean disabled  = getDisabled(bean);
    boolean showSelectAll = getSelectAllVisible(bean);

    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("ul", component);
    //We are adding this role for assistive technologies
    rw.writeAttribute("role", "application", null);
    String popupId = getClientId(context, component);
    popupId = createSubId(popupId, _POPUP_ID);
    rw.writeAttribute("id", popupId, null);
    renderStyleClass(context, arc, "af|selectManyChoice::dropdown-panel");

    // a single spacer item
    rw.startElement("li", null);
    popupId = getClientId(context, component);
    popupId = createSubId(popupId, _SPACER_ID);
    rw.writeAttribute("id", popupId, null);
    renderStyleClass(context, arc, "af|selectManyChoice::item-spacer");
    rw.endElement("li");

    // now encode the "Select All" option
    if ((!usingLazyItems) && showSelectAll && (size > 1))
    {
      rw.startElement("li", null);
      rw.writeAttribute("role", "option", null);
      renderStyleClass(context, arc, "af|selectManyChoice::item");
      rw.startElement("label", null);

      rw.startElement("input", null);
      rw.writeAttribute("type", "checkbox", null);
      renderStyleClass(context, arc, "af|selectManyChoice::content-input");

      String saId = getClientId(context, component);
      saId = createSubId(saId, _SELECT_ALL_ID);
      rw.writeAttribute("id", saId, null);
      String allAttrValue = arc.getTranslatedString("af_selectManyChoice.LABEL_TIP_SELECT_ALL");
      rw.writeAttribute("value", allAttrValue, null);

      if (_isAllSelected(selectItems, selectedItems))
      {
        rw.writeAttribute("checked", Boolean.TRUE, null);
      }
      if (isWebKit(arc)) {
              rw.writeAttribute("data-action", "this.focus()", null);
      }
      rw.endElement("input");
      rw.startElement("div", null);
      renderStyleClass(context, arc, "af|selectManyChoice::virtual-checkbox");
      rw.endElement("div");
      rw.writeText(allAttrValue, null);
      rw.endElement("label");
      rw.endElement("li");
      
      _encodeSelectItemSeparator(context,arc);
    }
    else
    {
      client.addProperty(_propertyKeys.selectAllVisibleKey, Boolean.FALSE);
    }

    rw.startElement("li", null);
    rw.startElement("ul", null);
    // With the default threshold of 14, a list of 15 items gets the scrolling style and a list of
    // 14 does not. The count includes separators and skipped items.
    if (size > scrollThreshold)
        renderStyleClass(context, arc, "af|selectManyChoice::options-scroll");
    else
        renderStyleClass(context, arc, "af|selectManyChoice::options");
    for (int i = 0; i < size; i++)
    {
      // selectedItems is not read when lazy, because every lazy item is selected.
      boolean isSelected = usingLazyItems? true : selectedItems.isSelected(i);
      SelectItem selectItem = selectItems.get(i);
      if (selectItem instanceof SelectItemSeparator)
        _encodeSelectItemSeparator(context,arc);
      else
      {
        // No-selection options are not rendered, but the index i is still passed on, so item
        // indexes keep matching positions in selectItems.
        if ((selectItem == null) || (!selectItem.isNoSelectionOption()))
        {
          String accessKey = null;
          encodeSelectItem(context, arc, component, selectItem, converter, valuePassThru, 
                           accessKey, i, isSelected, disabled);
        }
      }

    }
    rw.endElement("ul");
    rw.endElement("li");
    rw.endElement("ul");

  }


  /**
   * Renders a single select item into the response writer
   */
  protected boolean encodeSelectItem(
    FacesContext     context,
    RenderingContext arc,
    UIComponent      component,
    SelectItem       selectItem,
    Converter        converter,
    boolean          valuePassThru,
    Object           accessKey,
    int              index,
    boolean          isSelected,
    boolean          isDisabled
    ) throws IOException
  { 
    // Returns false and writes nothing for a null item, or when no current client id is set.
    if (selectItem == null)
      return false;
    String id = arc.getCurrentClientId();
    if (id == null)
      return false;

    // get the value
    Object value = SimpleSelectOneRenderer.getItemValue(
      context, component, selectItem, converter, valuePassThru, index);
    String trueValue = selectItem.getLabel();
    
    ResponseWriter rw = context.getResponseWriter();
    

    rw.startElement("li", null);
    // the role for each item of the select many choice, which represents an option
    rw.writeAttribute("role", "option", null);
    if (selectItem.isDisabled())
    {
      renderStyleClasses(context, arc, _SELECT_MANY_CHOICE_ITEM_DISABLED);
    }
    else
    {
      renderStyleClass(context, arc, "af|selectManyChoice::item");
    }
    rw.startElement("label", null);


    // add the title to the label - this allows screen readers to pick up
    // the description from the label, rather than the <input> element
    String description = selectItem.getDescription();
    if (description != null && !"".equals(description))
    {
      rw.writeAttribute("title", description, null);
    }
    

    rw.startElement("input", null);
    rw.writeAttribute("type", "checkbox", null);
    renderStyleClass(context, arc, "af|selectManyChoice::content-input");
    // Every checkbox shares the component's client id as its name, so the posted values arrive as
    // one multi-valued parameter.
    rw.writeAttribute("name", id, null);
    rw.writeAttribute("value", value, null);
    // The label travels with the encoded value so the client can show the label text for the
    // chosen value.
    rw.writeAttribute(_TRUE_VALUE_ATTR, trueValue, null);


    // mark the checkbox as checked if the item is selected
    if (isSelected)
    {
      rw.writeAttribute("checked", Boolean.TRUE, null);
    }

    // if the whole list is disabled, or this particular option is disabled,
    // disable the checkbox.
    if (isDisabled || selectItem.isDisabled())
    {
      rw.writeAttribute("disabled", Boolean.TRUE, null);
    }

    if (isWebKit(arc)) {
      rw.writeAttribute("data-action", "this.focus()", null);
     } // end of if WebKit

    rw.endElement("input");
    rw.startElement("div", null);
    renderStyleClass(context, arc, "af|selectManyChoice::virtual-checkbox");
    rw.endElement("div");
  
    rw.writeText(selectItem.getLabel(), null);

    rw.endElement("label");
    rw.endElement("li");
    return true;
  }

  protected boolean isHelpShown(FacesBean bean)
  {
    String helpTopicId = getHelpTopicId(bean);
    return (helpTopicId != null && helpTopicId.length() != 0);
  }

  protected String getRootStyleClass()
  {
    return "af|selectManyChoice";
  }

  protected ClientComponent.Type getDefaultClientComponentType()
  {
    return ClientComponent.Type.CREATE_WITH_REQUIRED_ATTRS;
  }

  protected boolean getRequired(
          FacesBean bean )
  {
    // An unset property falls back to the key's default. Anything other than Boolean.TRUE counts
    // as false.
    Object o = bean.getProperty(_propertyKeys.requiredKey);
    if (o == null)
      o =  _propertyKeys.requiredKey.getDefault();
    return Boolean.TRUE.equals(o);
  }


  protected boolean getSelectAllVisible(
          FacesBean bean )
  {
    // Same fallback rule as getRequired.
    Object o = bean.getProperty(_propertyKeys.selectAllVisibleKey);
    if (o == null)
      o =  _propertyKeys.selectAllVisibleKey.getDefault();
    return Boolean.TRUE.equals(o);
  }


  /**
   * Always false. The checkboxes carry the name, and the content input does not.
   */
  protected boolean shouldRenderName( FacesContext context,
                                      UIComponent  component )
  {
    return false;
  }

  protected String getEditable(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.editableKey);
    // An unset property falls back to the key's default before it is converted to a string.
    if ( null == o ) o =  _propertyKeys.editableKey.getDefault();
    return (toString(o));
  }


  protected String getContentDelivery(RenderingContext rc, UIComponent component)
  {
    return RichRenderUtils.getContentDeliveryForDisclosure(rc, component, 
         _propertyKeys.contentDeliveryKey);
  }

  protected String[] getLazySelectedLabels(FacesBean bean)
  {
    // The property may be unset, in which case this returns null. Callers check for null before
    // using the array.
    return (String[])bean.getProperty(_propertyKeys.lazySelectedLabelsKey);
  }

  // render the drop down icon, which is the hover component
  private void _renderDropDownIcon(
        UIComponent component,
        FacesContext context,
        RenderingContext fmt,
        FacesBean bean) throws IOException
  {

    boolean disabled  = getDisabled(bean);
    RichRenderUtils.renderClickableIconWithGradient(context, fmt, component, false,
                                         _DROPDOWN_ICON_STYLE_CLASSES,
                                         "span", _DROPDOWN_STYLE_CLASSES,
                                         createSubId(getClientId(context, component), _DROPDOWN_ID),
                                         null,
                      (disabled)
                       ? "af|selectManyChoice::dropdown-disabled-icon"
                       : "af|selectManyChoice::dropdown-icon");

  }
  
  /**
   * Null and disabled items are ignored, so a list in which only disabled items are unselected
   * still counts as all selected. An empty list returns true.
   */
  private Boolean _isAllSelected(List<SelectItem> selectItems,
                         Selection        selectedItems)
  {
    Boolean allSelected = true;
    int size = selectItems.size();
    
    for (int i = 0; i < size; i++)
    {
      SelectItem selectItem = selectItems.get(i);
      if (selectItem != null && !selectItem.isDisabled())
      {
        if (!selectedItems.isSelected(i))
        {
          allSelected = false;
          break;
        }
      }        
    }
    
    return allSelected;
  }
  
  /**
   * A missing or unparseable skin property falls back to defaultValue. A parse failure is logged
   * as a warning.
   */
  private int _getSkinPropertyIntValue(RenderingContext arc, String key, int defaultValue)
  {
    int retValue = defaultValue;
    Object keyValue = arc.getSkin().getProperty(key);
    if (keyValue != null)
    {
      try
      {
        retValue = Integer.valueOf(keyValue.toString());
      }
      catch (NumberFormatException e)
      {
        _LOG.warning("CANNOT_PARSE_SKINNG_PROPERTY_KEY", key);
      }
    }

    return retValue;
  }

  private void _encodeSelectItemSeparator(FacesContext context,
                                          RenderingContext arc) throws IOException
  {
    // a single empty item for the separator
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("li", null);

    renderStyleClass(context, arc, "af|selectManyChoice::separator");

    rw.endElement("li");

  }

  /**
   * Returns true only for a fetch request. The full list is then written into a hidden popWrap div
   * with lazy mode off, carrying the same id as the wrapper that a full render produces.
   */
  protected boolean encodeContentFetch(FacesContext context,
                                 RenderingContext rc,
                                 UIComponent component,
                                 ClientComponent client,
                                 FacesBean bean) throws IOException
  {
    String clientId = getClientId(context, component);
    boolean isFetch = false;
    // if this is a fetch request,  return the list dynamically
    if (ContentFetchUtils.isFetchRequest(context,
        clientId))
    {
      isFetch = true;
      Converter converter = getConverter(bean);
      if (converter == null)
        converter = getDefaultConverter(context, bean);

      boolean valuePassThru = getValuePassThru(bean);

      List<SelectItem>       selectItems   = getSelectItems(component,
                                                            converter);
      Selection             selected      = getSelectedItems(context,
                                                             component,
                                                             bean,
                                                             selectItems,
                                                             converter,
                                                             valuePassThru);


      ResponseWriter rw = context.getResponseWriter();
      // write the hidden wrapper div
      rw.startElement("div", component);
      rw.writeAttribute("style", "display:none", null);
      rw.writeAttribute("id", createSubId(getClientId(context, component), _POPUP_WRAPPER_ID), null);

      encodeSelectItems(context, rc, component, client, bean, selectItems, selected,
                        converter, valuePassThru, false);

      rw.endElement("div");




    }
    return isFetch;
  }

  private static class PropertyKeys
  {
    PropertyKeys(
        FacesBean.Type type)
    {
      requiredKey = type.findKey("required");
      selectAllVisibleKey = type.findKey("selectAllVisible");
      editableKey = type.findKey("editable");
      contentDeliveryKey = type.findKey("contentDelivery");
      lazySelectedLabelsKey = type.findKey("lazySelectedLabels");
    }

    public final PropertyKey requiredKey;
    public final PropertyKey selectAllVisibleKey;
    public final PropertyKey editableKey;
    public final PropertyKey contentDeliveryKey;
    public final PropertyKey lazySelectedLabelsKey;

  }

  private volatile PropertyKeys _propertyKeys;

  private static final String   _FULL =  "full";
  private static final String   _LAZY =  "lazy";

  private static final String   _DROPDOWN_ID = "drop";
  private static final String   _POPUP_ID    = "pop";
  private static final String   _CONTROL_ID  = "cntrl";
  private static final String   _POPUP_WRAPPER_ID  = "popWrap";
  private static final String   _SPACER_ID = "sp";
  private static final String   _FETCHING_POPUP_WRAPPER_ID = "fetchWrap";
  private static final String   _FETCHING_POPUP_ID = "fetchPop";
  private static final String   _FETCHING_SPACER_ID = "fetchSp";

  private static final String   _SELECT_ALL_ID = "saId";

  private static final List<String> _DROPDOWN_STYLE_CLASSES =
      Collections.singletonList("af|selectManyChoice::dropdown");
  private static final List<String> _DROPDOWN_ICON_STYLE_CLASSES =
      Collections.singletonList("af|selectManyChoice::dropdown-icon-style");
  
  private static final String   _TRUE_VALUE_ATTR = "_adfTrueVal";
  
  /**
   * Item count above which the options list gets the scrolling style, used when the skin does not
   * set the threshold.
   */
  private static final int   _DEFAULT_SCROLL_THRESHOLD = 14;

  private static final ADFLogger _LOG =
    LoggerUtils.createADFLogger(SelectManyChoiceRenderer.class);
    private static final List<String> _SELECT_MANY_CHOICE_ITEM_DISABLED = Collections.unmodifiableList(Arrays.asList(
      "af|selectManyChoice::item", "p_AFDisabled"));

}
