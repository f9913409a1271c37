/*
 * Renders a multi-select checkbox list as HTML. The output is an outer div carrying direction,
 * content id and content attributes, then the stashed selected value, an optional fieldset with
 * legend, and one span per item. Each span holds a native checkbox input with a label, or in
 * read-only mode a checkbox icon with a plain span. Editable output enters through
 * encodeElementContent and read-only output through encodeNonElementContent, and both delegate to
 * encodeCommonContent with a readOnly flag. The layout property, read through a key cached by
 * findTypeConstants, picks between rows of divs and a single horizontal span, and is also handed
 * to the client component.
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

import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.util.IntegerUtils;

public class SimpleSelectManyCheckboxRenderer extends SimpleSelectManyRenderer
{
  public SimpleSelectManyCheckboxRenderer(FacesBean.Type type)
  {
    super(type);
  }

  /**
   * Name of the client-side constructor used for this component's peer.
   */
  protected String getClientConstructor()
  {
    return "AdfRichSelectManyCheckbox";
  }

  @Override
  protected void findTypeConstants(
    FacesBean.Type     type,
    ClientMetadata     metadata,
    ClientMetadata     uneditableMetadata)
  {
    super.findTypeConstants(type, metadata, uneditableMetadata);
    // getLayout and encodeSelectItems dereference _propertyKeys, so this must run before any
    // rendering that reads the layout.
    _propertyKeys = new PropertyKeys(type);
  }

  protected boolean isBlock()
  {
    return true;
  }



  protected void encodeElementContent(
    FacesContext              context,
    RenderingContext          arc,
    UIComponent               component,
    ClientComponent           client,
    FacesBean                 bean,
    List<SelectItem>          selectItems,
    SimpleSelectBaseRenderer.Selection  selection,
    Converter                 converter,
    boolean                   valuePassThru,
    boolean                   isLazy
    ) throws IOException
  {
    // Editable path: readOnly is false here, so native inputs are written and a fieldset may wrap
    // them.
    encodeCommonContent(context, arc, component, client, bean, selectItems, selection, converter, valuePassThru, false, isLazy);
  }

  protected void encodeNonElementContent(
    FacesContext              context,
    RenderingContext          arc,
    UIComponent               component,
    ClientComponent           client,
    FacesBean                 bean,
    List<SelectItem>          selectItems,
    SimpleSelectBaseRenderer.Selection  selection,
    Converter                 converter,
    boolean                   valuePassThru,
    boolean                   isLazy
    ) throws IOException
  {
    // Read-only path: no inputs, no fieldset, icons instead of checkboxes.
    encodeCommonContent(context, arc, component, client, bean, selectItems, selection, converter, valuePassThru, true, isLazy);
  }

  protected void encodeCommonContent(
    FacesContext              context,
    RenderingContext          arc,
    UIComponent               component,
    ClientComponent           client,
    FacesBean                 bean,
    List<SelectItem>          selectItems,
    SimpleSelectBaseRenderer.Selection  selection,
    Converter                 converter,
    boolean                   valuePassThru,
    boolean                   readOnly,
    boolean                   isLazy
    ) throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();

    writer.startElement("div", component);

    RichRenderUtils.renderDirection(context, arc);

    renderContentId(context, component);

    renderAllContentAttributes(context, arc, client, bean);

    writeStashedSelectValue(
      context, arc, component, client, bean, selectItems, selection, converter, valuePassThru, readOnly, isLazy);

    // A fieldset is only attempted when editable; the value returned by startFieldSetAndLegend
    // then decides whether a matching end is needed.
    boolean applyFieldSet = ((readOnly == false));

    if (applyFieldSet)
      applyFieldSet = startFieldSetAndLegend(context, arc, writer, bean);

    encodeSelectItems(context, arc, component, client, bean, selectItems, selection, converter, valuePassThru, readOnly);

    // Closes the fieldset only if one was actually opened above, keeping start and end paired.
    if (applyFieldSet)
      RichRenderUtils.endFieldSet(context);

    writer.endElement("div");
  }

  protected void encodeSelectItems(
    FacesContext              context,
    RenderingContext          arc,
    UIComponent               component,
    ClientComponent           client,
    FacesBean                 bean,
    List<SelectItem>          selectItems,
    SimpleSelectBaseRenderer.Selection  selection,
    Converter                 converter,
    boolean                   valuePassThru,
    boolean                   readOnly
    ) throws IOException
  {
    // A null list is treated as empty, so the container element is still written with no items
    // inside.
    int size = (selectItems == null) ? 0 : selectItems.size();

    boolean disabled = getDisabled(bean);

    String layout = getLayout(bean);

    // The raw layout value is sent to the client even when it is null.
    client.addProperty(_propertyKeys.layoutKey, layout);

    // Any value other than exactly "horizontal", null included, gives the vertical layout.
    boolean isVertical = !"horizontal".equals(layout);

    Object accessKey;
    // The access key is looked up only when the rendering context supports access keys; otherwise
    // null is passed for every item.
    if (supportsAccessKeys(arc))
      accessKey = getAccessKey(bean);
    else
      accessKey = null;

    boolean renderedOne = false;

    ResponseWriter rw = context.getResponseWriter();

    String containerElement;
    if (isVertical)
    {
      containerElement = "div";
      // In vertical layout this div becomes the first row. Later rows are made by encodeSelectItem
      // closing and reopening a div, so items A, B, C render as three sibling divs.
      rw.startElement(containerElement, null);
    }
    else
    {
      containerElement = "span";
      rw.startElement(containerElement, null);
      // Direction is written on the horizontal span only; vertical rows get it from the outer div.
      RichRenderUtils.renderDirection(context, arc);
    }

    for (int i = 0; i < size; i++)
    {
      // Selection is looked up by position, so it must be indexed the same way as selectItems.
      boolean selected = selection.isSelected(i);

      SelectItem item = selectItems.get(i);
      // In vertical layout, each item after the first starts a new row
      if (encodeSelectItem(context,
                           arc,
                           component,
                           bean,
                           item,
                           converter,
                           valuePassThru,
                           accessKey,
                           i,
                           selected,
                           disabled,
                           readOnly,
                           renderedOne && isVertical))
        renderedOne=true;
    }

    // Closes whichever container element was opened before the loop.
    if (isVertical)
      rw.endElement("div");
    else
      rw.endElement("span");
  }

  protected boolean encodeSelectItem(
    FacesContext  context,
    RenderingContext arc,
    UIComponent    component,
    FacesBean      bean,
    SelectItem     item,
    Converter      converter,
    boolean        valuePassThru,
    Object         accessKey,
    int            index,
    boolean        isSelected,
    boolean        isDisabled,
    boolean        isReadOnly,
    boolean        renderBreak
    ) throws IOException
  {
    // Returning false keeps the caller from counting this item as rendered.
    if (item == null)
      return false;

    String id = arc.getCurrentClientId();
    // The checkbox name and sub-id are both built from the client id, so without one nothing is
    // written.
    if (id == null)
      return false;

    ResponseWriter rw = context.getResponseWriter();
    UIComponent    itemComponent = RenderCheckboxUtil.getSelectItemComponent(component, item);

    // Ends the previous row and starts the next; this depends on the caller having opened a div.
    if (renderBreak)
    {
      rw.endElement("div");
      rw.startElement("div", null);
    }

    String subid = null;

    rw.startElement("span", null);
    renderStyleClass(context, arc, "af|selectManyCheckbox::content-input");

    if (isReadOnly == false)
    {
      // we must have an id
      StringBuilder subidBuffer = new StringBuilder(id.length() + 4);

      // For client id "f:cb" and index 2 the sub-id is "f:cb:_2". Every checkbox shares the name
      // id, so checked values submit together, while each id stays unique for its label.
      subidBuffer.append(id);
      subidBuffer.append(_SUBID_SUFFIX_PREFIX);
      subidBuffer.append(IntegerUtils.getString(index));

      subid = subidBuffer.toString();

      // The submitted value comes from the item via the converter or pass-through setting, with
      // the index also supplied.
      Object itemValue = SimpleSelectOneRenderer.getItemValue(context, component, item, converter, valuePassThru, index);

      rw.startElement("input", itemComponent);
      renderStyleClass(context, arc, "af|selectManyCheckbox::native-input");

      rw.writeAttribute("type", "checkbox", null);
      rw.writeAttribute("name", id, null);
      rw.writeAttribute("id", subid, null);
      rw.writeAttribute("value", itemValue, null);
      rw.writeAttribute("accesskey", accessKey, null);

      if (isSelected)
        rw.writeAttribute("checked", Boolean.TRUE, null);

      // A checkbox is disabled when either the whole component or this single item is disabled.
      if (isDisabled || item.isDisabled())
        rw.writeAttribute("disabled", Boolean.TRUE, null);

      // On WebKit an extra data-action attribute asks the input to take focus.
      if (isWebKit(arc))
        rw.writeAttribute("data-action", "this.focus()", null);

      rw.endElement("input");
    }
    else
    {
      final String iconKey;
      // Read-only mode shows an icon whose style key follows the selection state, described by the
      // component's short description.
      if (isSelected)
        iconKey = "af|selectManyCheckbox::selected-icon";
      else
        iconKey = "af|selectManyCheckbox::unselected-icon";

      SimpleSelectBooleanCheckboxRenderer.renderCheckboxIcon(
        context,
        arc,
        iconKey,
        "af|selectManyCheckbox::icon-style",
        false,
        isSelected,
        getShortDesc(bean));
      
    }

    // subid is still null in read-only mode, so the label is written as a span without a for
    // attribute.
    _renderCheckboxLabel(context, arc, item, rw, subid, isReadOnly, isDisabled);

    rw.endElement("span");

    return true;
  }

  protected String getLayout(FacesBean bean)
  {
    return toString(bean.getProperty(_propertyKeys.layoutKey));
  }

  protected String getRootStyleClass()
  {
    return "af|selectManyCheckbox";
  }

  private void _renderCheckboxLabel(
    FacesContext  context,
    RenderingContext arc,
    SelectItem     item,
    ResponseWriter rw,
    String         subid,
    boolean        isReadOnly,
    boolean        isDisabled) throws IOException
  {
    rw.startElement((isReadOnly ? "span" : "label"),
                    null);

    RichRenderUtils.renderDirection(context, arc);

    if (isReadOnly == false)
      rw.writeAttribute("for", subid, null);

    // The disabled class list is used only when the item is disabled and the component is not; a
    // component-wide disable keeps the plain item-text class.
    if (isDisabled || (item.isDisabled() == false))
      renderStyleClass(context, arc, "af|selectManyCheckbox::item-text");
    else
      renderStyleClasses(context, arc, _SELECT_MANY_CHECKBOX_ITEM_DISABLED);

    String description = item.getDescription();
    // A title attribute is written only for a non-empty description.
    if ((description != null) && ("".equals(description) == false))
      rw.writeAttribute("title", description, null);

    String itemLabel = item.getLabel();
    // The label goes out as text through writeText, and a null label writes no text.
    if (itemLabel != null)
      rw.writeText(itemLabel, null);

    if (isReadOnly == false)
    {
      // Editable labels end with an empty virtual-checkbox div, which read-only spans leave out.
      rw.startElement("div", null);
      renderStyleClass(context, arc, "af|selectManyCheckbox::virtual-checkbox");
      rw.endElement("div");
    }

    rw.endElement((isReadOnly ? "span"
                              : "label"));
  }

  // Cached property keys
  private static class PropertyKeys
  {
    PropertyKeys(FacesBean.Type type)
    {
      // The key is looked up once per bean type and reused for every render.
      layoutKey      = type.findKey("layout");
    }

    public final PropertyKey layoutKey;
  }

  /**
   * Set in findTypeConstants and read on every render.
   */
  private volatile PropertyKeys _propertyKeys;

  /**
   * Adds the disabled marker class to the base item text class for disabled items.
   */
  private static final List<String> _SELECT_MANY_CHECKBOX_ITEM_DISABLED =
    Collections.unmodifiableList(
      Arrays.asList(
        "af|selectManyCheckbox::item-text",
        "p_AFDisabled"));
  
  /**
   * Separator placed between the client id and the item index in each checkbox id.
   */
  static private final String _SUBID_SUFFIX_PREFIX = ":_";
}
