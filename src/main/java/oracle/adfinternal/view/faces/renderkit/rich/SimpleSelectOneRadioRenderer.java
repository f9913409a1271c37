/*
 * Renders a radio-button group. An outer `div`, with role `radiogroup` when a label exists, wraps
 * an optional fieldset and one span per item; each span holds a native radio input and its label.
 * `encodeSelectItems` sends the layout and unselected label to the client component, emits a
 * leading synthetic radio when an unselected label is set, then one radio per item. Every input in
 * the group shares the client id as its `name`, and each input id has the form `clientId:_index`,
 * which its label targets with `for`. The property keys live in `_propertyKeys`, which
 * `findTypeConstants` fills from the bean type. That call must come before `getLayout`,
 * `getUnselectedLabel` or `addClientPropertyUnselectedLabel` is used.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;

import oracle.adf.view.rich.component.rich.input.RichSelectOneRadio;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.util.IntegerUtils;

/**
 * The <b>selectOneRadio</b> component displays a set of radio buttons.
 */
public class SimpleSelectOneRadioRenderer extends SimpleSelectOneRenderer
{
  /**
   * Binds the renderer to the selectOneRadio component type.
   */
  public SimpleSelectOneRadioRenderer()
  {
    this(RichSelectOneRadio.TYPE);
  }

  protected SimpleSelectOneRadioRenderer(FacesBean.Type type)
  {
    super(type);
  }

  protected String getClientConstructor()
  {
    return "AdfRichSelectOneRadio";
  }

  @Override
  protected void findTypeConstants(
     FacesBean.Type      type,
     ClientMetadata      cm,
     ClientMetadata      recMetadata)
  {
    super.findTypeConstants(type, cm, recMetadata);
    // Until this runs, `_propertyKeys` is null and any lookup of the layout or unselected label
    // would throw a `NullPointerException`.
    _propertyKeys = new PropertyKeys(type);
  }


  protected boolean isBlock()
  {
    return true;
  }

  protected void encodeElementContent(
    FacesContext      context,
    RenderingContext  arc,
    UIComponent       component,
    ClientComponent   client,
    FacesBean         bean,
    List<SelectItem>  selectItems,
    Selection         selectedItems,
    Converter         converter,
    boolean           forceSubmit,
    boolean           usingLazyItems
    ) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("div", component);
    //role
    String label = getLabel(bean);
    // A whitespace-only label counts as absent. With a label, the group is tied to the element
    // `clientId + "_afrlblBy"`; for example, `"f1:r1"` points to `"f1:r1_afrlblBy"`.
    boolean labelExists = label != null && label.trim().length() != 0;
    String clientId = getClientId(context, component);
    
    if (labelExists)
    {
      writer.writeAttribute("role", "radiogroup", null);   
      writer.writeAttribute("aria-labelledby", clientId + "_afrlblBy", null);
    }    
    RichRenderUtils.renderDirection(context, arc);

    renderContentId(context, component);
    renderAllContentAttributes(context, arc, client, bean);

    // The fieldset is closed after the items only when this call reports that it opened one.
    boolean applyFieldSet = startFieldSetAndLegend(context, arc, writer, bean);

    encodeSelectItems(context, arc, component, client, bean, selectItems,
                      selectedItems, converter, forceSubmit);

    if (applyFieldSet)
    {
      RichRenderUtils.endFieldSet(context);
    }

    writer.endElement("div");
  }

  protected void addClientPropertyUnselectedLabel(ClientComponent client,
                                                  String unselectedLabel) throws IOException
  {
    client.addProperty(_propertyKeys.unselectedLabelKey, unselectedLabel);
  }
  
  @Override
  protected void encodeAllAsNonElement(
    FacesContext      context,
    RenderingContext  arc,
    UIComponent       component,
    ClientComponent   client,
    FacesBean         bean) throws IOException
  {
    // Render the unselectedLabel explicitly as a client property
    String unselectedLabel = getUnselectedLabel(bean);
    // When no element is rendered, the unselected label is still sent as a client property before
    // the parent does its own encoding.
    addClientPropertyUnselectedLabel(client, unselectedLabel);
    super.encodeAllAsNonElement(context, arc, component, client, bean);
  }

  protected void encodeSelectItems(
    FacesContext      context,
    RenderingContext  arc,
    UIComponent       component,
    ClientComponent   client,
    FacesBean         bean,
    List<SelectItem>  selectItems,
    Selection         selectedItems,
    Converter         converter,
    boolean           forceSubmit
    ) throws IOException
  {
    int size = (selectItems == null) ? 0 : selectItems.size();

    boolean disabled = getDisabled(bean);
    String layout = getLayout(bean);

    if (layout != null)
      client.addProperty(_propertyKeys.layoutKey, layout);
    // Any layout other than exactly "horizontal", null included, counts as vertical, which wraps
    // each item's span in its own `div`.
    boolean isVertical = !"horizontal".equals(layout);

    // retrieving the access key value
    Object accessKey = (supportsAccessKeys(arc)) ? 
      getAccessKey(bean) : null;

    String unselectedLabel = getUnselectedLabel(bean);

    addClientPropertyUnselectedLabel(client, unselectedLabel);

    if (unselectedLabel != null)
    {
      SelectItem item = new SelectItem("", unselectedLabel, "", false);
      boolean isSelected = false;
      // The loop stops at the first selected item. The synthetic radio is therefore checked only
      // when no real item is selected. With three items and none selected, `isSelected` ends
      // `false` and the synthetic radio renders checked.
      for (int i = 0; !isSelected && (i < size); i++)
        isSelected = selectedItems.isSelected(i);

      // The synthetic radio is always rendered without the vertical `div` wrapper, and its index
      // of -1 gives it an id like `"f1:r1:_-1"`.
      encodeSelectItem(context, arc, component, item, null, true, accessKey, -1, !isSelected, disabled, false);
    }

    for (int i = 0; i < size; i++)
    {
      boolean isSelected = selectedItems.isSelected(i);
      SelectItem item = selectItems.get(i);

      encodeSelectItem(context, arc, component, item, converter,
                       forceSubmit, accessKey, i, isSelected, disabled, isVertical);
    }
  }

  protected boolean encodeSelectItem(
    FacesContext      context,
    RenderingContext  arc,
    UIComponent       component,
    SelectItem        item,
    Converter         converter,
    boolean           forceSubmit,
    Object            accessKey,
    int               index,
    boolean           isSelected,
    boolean           isDisabled,
    boolean           isVertical
    ) throws IOException
  {
    if (item == null)
      return false;

    // Without a current client id no markup is written and `false` is returned.
    String id = arc.getCurrentClientId();
    if (id == null)
      return false;

    // Make the id for this input "client-id:_index"
    StringBuilder subidBuffer = new StringBuilder(id.length() + 4);
    subidBuffer.append(id);
    subidBuffer.append(":_");
    subidBuffer.append(IntegerUtils.getString(index));
    String subid = subidBuffer.toString();

    Object itemValue = getItemValue(context, component, item,
                                    converter, forceSubmit, index);
    ResponseWriter rw = context.getResponseWriter();

    if (isVertical)
    {
      rw.startElement("div", null);
    }

    rw.startElement("span", null);
    renderStyleClass(context, arc, getSelectOneRadioContentInputClass());

    rw.startElement("input", null);
    rw.writeAttribute("type", "radio", null);
    // Sharing the client id as `name` makes the browser keep at most one radio of the group
    // checked.
    rw.writeAttribute("name", id, null);
    rw.writeAttribute("id", subid, null);
    rw.writeAttribute("value", itemValue, null);
    renderStyleClass(context, arc, "af|selectOneRadio::native-input");

    // add the access key
    rw.writeAttribute("accesskey", accessKey, null);

    if (isSelected)
      rw.writeAttribute("checked", Boolean.TRUE, null);
    // The input is disabled when either the whole component or this item is disabled.
    if (isDisabled || item.isDisabled())
      rw.writeAttribute("disabled", Boolean.TRUE, null);

    if (item.isNoSelectionOption())
      rw.writeAttribute("data-adf-noselopt", "t", null);

    // on WebKit, focus the radio button when it is clicked
    if (isWebKit(arc))
    {
      rw.writeAttribute("data-action", "this.focus()", null);
    }
    
    rw.endElement("input");
    
    //render the radio label along with the styleclass
    _renderRadioLabel(context, arc, item, rw, subid, isDisabled);
    
    //end the element for the radio content
    rw.endElement("span");

    if (isVertical)
    {
      rw.endElement("div");
    }

    return true;
  }


  public String getLayout(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.layoutKey));
  }

  @Override
  protected String getUnselectedLabel(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.unselectedLabelKey));
  }

  protected boolean isHiddenLabelRequired(
    FacesContext       context,
    RenderingContext   arc,
    FacesBean          bean)
  {
    // A hidden label is required only in read-only mode.
    boolean isReadonly = getReadOnly(context, bean);
    if(isReadonly) {
      return true;
    }
    return false;
  }
  
  protected String getRootStyleClass()
  {
    return _SELECT_ONE_RADIO_STYLE_CLASS;
  }
  
   /**
   * Returns the input style class for the component.
   */
  protected String getSelectOneRadioContentInputClass()
  {
    // Evaluates to `"af|selectOneRadio::content-input"`.
    return _SELECT_ONE_RADIO_STYLE_CLASS+_CONTENT_INPUT_STYLECLASS;
  }

  
  private void _renderRadioLabel(
    FacesContext     context, 
    RenderingContext arc, 
    SelectItem       item, 
    ResponseWriter   rw, 
    String           subid,
    boolean          isDisabled) 
    throws IOException
    {
      rw.startElement("label", null);
      RichRenderUtils.renderDirection(context, arc);
      rw.writeAttribute("for", subid, null);

      // The `p_AFDisabled` marker goes on the label only when this item alone is disabled. When
      // the whole component is disabled, the label keeps the plain item-text class.
      if(!isDisabled &&
         item.isDisabled() )
      {
        renderStyleClasses(context,arc,_SELECT_ONE_RADIO_ITEM_DISABLED);
      }
      else {
        renderStyleClass(context, arc, _SELECT_ONE_RADIO_ITEM_TEXT_STYLECLASS);
      }
      
      String description = item.getDescription();
      if ((description != null) && !"".equals(description))
      rw.writeAttribute("title", description, null);

      // Specify the text for this input
      rw.writeText(item.getLabel(), null);
      // An empty `div` with the virtual-radio class follows the label text inside the label
      // element.
      rw.startElement("div",null);
      renderStyleClass(context, arc, _SELECT_ONE_RADIO_VIRTUAL_STYLECLASS);
      rw.endElement("div");
      rw.endElement("label");
    }

  private volatile PropertyKeys _propertyKeys;

  /**
   * Holds the layout and unselected-label keys, resolved once from the component type.
   */
  private static class PropertyKeys
  {
    PropertyKeys(FacesBean.Type type)
    {
      layoutKey = type.findKey("layout");
      unselectedLabelKey = type.findKey("unselectedLabel");
    }

    public final PropertyKey layoutKey;
    public final PropertyKey unselectedLabelKey;
  }
  
  // style classes
  private static final String _SELECT_ONE_RADIO_STYLE_CLASS = "af|selectOneRadio";
  private static final String _CONTENT_INPUT_STYLECLASS = "::content-input";
  private static final String _SELECT_ONE_RADIO_ITEM_TEXT_STYLECLASS = 
    _SELECT_ONE_RADIO_STYLE_CLASS+"::item-text";
  /**
   * Unmodifiable pair of classes for a disabled item's label: the normal item-text class plus the
   * disabled marker.
   */
  private static final List<String> _SELECT_ONE_RADIO_ITEM_DISABLED = 
    Collections.unmodifiableList(Arrays.asList(new String[]{
      _SELECT_ONE_RADIO_ITEM_TEXT_STYLECLASS, "p_AFDisabled"}));
  private static final String _SELECT_ONE_RADIO_VIRTUAL_STYLECLASS = 
    _SELECT_ONE_RADIO_STYLE_CLASS+"::virtual-radio";
  
}
