package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;

import oracle.adf.view.rich.render.ClientComponent;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Base renderer of the rich selects: reads the select items of the component and which of them
 * the value selects, and hands both to the content rendering of the subclass. An item is posted
 * as its index in the list, or as its value converted to text when valuePassThru is set.
 */
public abstract class SimpleSelectBaseRenderer extends FormInputRenderer
{
  protected SimpleSelectBaseRenderer(FacesBean.Type type)
  {
    super(type);
  }

  /**
   * Which items of a list are selected.
   */
  public static class Selection
  {
    /**
     * The array is kept as given, not copied. Its length may differ from the length of the item
     * list.
     */
    public Selection(boolean[] selected)
    {
      _selected = selected;
    }

    public boolean isSelected(int index)
    {
      // An index that is negative or past the end reads as unselected instead of throwing.
      return (index >= 0) && (index < _selected.length) && _selected[index];
    }

    /**
     * @return the first selected item of the list, or null
     */
    public SelectItem getFirst(List<SelectItem> selectItems)
    {
      // The loop stops at the shorter of the two lengths, so lists and selections of different
      // sizes never index out of bounds.
      for (int i = 0; (i < _selected.length) && (i < selectItems.size()); i++)
      {
        if (_selected[i])
          return selectItems.get(i);
      }
      return null;
    }

    public boolean hasSelection()
    {
      for (boolean b : _selected)
      {
        if (b)
          return true;
      }
      return false;
    }

    private final boolean[] _selected;
  }

  @Override
  protected void renderElementContent(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    // The converter is resolved first, because both the item list and the selection are read
    // through it. The same order is used for both content paths.
    Converter converter = _getConverter(context, bean);
    List<SelectItem> items = getSelectItems(component, converter);
    boolean valuePassThru = getValuePassThru(bean);
    Selection selection = getSelection(context, rc, component, client, bean, items, converter, valuePassThru);
    // This path always passes false for usingLazyItems.
    encodeElementContent(context, rc, component, client, bean, items, selection, converter,
                         valuePassThru, false);
  }

  @Override
  protected void renderNonElementContent(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean) throws IOException
  {
    Converter converter = _getConverter(context, bean);
    List<SelectItem> items = getSelectItems(component, converter);
    boolean valuePassThru = getValuePassThru(bean);
    Selection selection = getSelection(context, rc, component, client, bean, items, converter, valuePassThru);
    encodeNonElementContent(context, rc, component, client, bean, items, selection, converter,
                            valuePassThru, false);
  }

  protected abstract void encodeElementContent(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    List<SelectItem> selectItems,
    Selection        selection,
    Converter        converter,
    boolean          valuePassThru,
    boolean          usingLazyItems) throws IOException;

  /**
   * Renders the labels of the selected items as text.
   */
  protected void encodeNonElementContent(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    List<SelectItem> selectItems,
    Selection        selection,
    Converter        converter,
    boolean          valuePassThru,
    boolean          usingLazyItems) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("span", component);
    renderContentId(context, component);
    renderContentStyleAttributes(context, rc, client, bean);
    // A separator goes before every selected label except the first. For items A, B, C with B and
    // C selected, this writes "B, C". With nothing selected, the span is empty.
    boolean first = true;
    for (int i = 0; i < selectItems.size(); i++)
    {
      if (!selection.isSelected(i))
        continue;
      if (!first)
        rw.writeText(", ", null);
      rw.writeText(selectItems.get(i).getLabel(), null);
      first = false;
    }
    rw.endElement("span");
  }

  /**
   * Renders each item through encodeSelectItem.
   */
  protected void encodeSelectItems(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    List<SelectItem> selectItems,
    Selection        selection,
    Converter        converter,
    boolean          valuePassThru,
    boolean          renderTabindex) throws IOException
  {
    boolean disabled = getDisabled(bean);
    // The access key is null for every item when the agent does not support access keys.
    Object accessKey = supportsAccessKeys(rc) ? getAccessKey(bean) : null;
    for (int i = 0; i < selectItems.size(); i++)
    {
      // renderBreak is always false here. Each item gets its list index, which is also its posted
      // form when valuePassThru is off.
      encodeSelectItem(context, rc, component, selectItems.get(i), converter, valuePassThru,
                       accessKey, i, selection.isSelected(i), disabled, false, renderTabindex);
    }
  }

  /**
   * Renders one item; renders nothing unless a subclass does.
   * @return whether the item was rendered
   */
  protected boolean encodeSelectItem(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    SelectItem       item,
    Converter        converter,
    boolean          valuePassThru,
    Object           accessKey,
    int              index,
    boolean          isSelected,
    boolean          isDisabled,
    boolean          renderBreak,
    boolean          renderTabindex) throws IOException
  {
    // Returning false reports the item as not rendered.
    return false;
  }

  protected List<SelectItem> getSelectItems(UIComponent component, Converter converter)
  {
    // Passes false for both flags, so the children are always read.
    return SelectItemUtils.getSelectItems(component, converter, false, false);
  }

  /**
   * Which items the component's value (or the value submitted in this request) selects.
   */
  protected abstract Selection getSelection(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    List<SelectItem> selectItems,
    Converter        converter,
    boolean          valuePassThru);

  /**
   * Whether the form element carries the component's name; the items may carry it instead.
   */
  protected boolean shouldRenderName(FacesContext context, UIComponent component)
  {
    return true;
  }

  /**
   * Starts a field set with the label as its legend, when the component has a label.
   * @return whether a field set was started (RichRenderUtils.endFieldSet closes it)
   */
  protected boolean startFieldSetAndLegend(
    FacesContext     context,
    RenderingContext rc,
    ResponseWriter   writer,
    FacesBean        bean) throws IOException
  {
    String label = getLabel(bean);
    // No field set is started for an unlabeled or simple component. The caller must then not close
    // one.
    if ((label == null) || getSimple(bean))
      return false;
    RichRenderUtils.startFieldSet(context);
    writer.startElement("legend", null);
    // The legend carries the hidden-accessible style class.
    renderStyleClass(context, rc, "p_AFHiddenAccessible");
    writer.writeText(label, "label");
    writer.endElement("legend");
    return true;
  }

  /**
   * Starts the layout table of a stretched select; the rich selects lay out without one.
   */
  protected void renderStartTableIfNeeded(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    FacesBean        bean) throws IOException
  {
  }

  protected void renderEndTableIfNeeded(
    FacesContext context,
    UIComponent  component,
    FacesBean    bean) throws IOException
  {
  }

  /**
   * Writes a hidden field holding the posted form of the selection, so that an empty selection
   * is posted too.
   */
  protected void writeStashedSelectValue(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    List<SelectItem> selectItems,
    Selection        selection,
    Converter        converter,
    boolean          valuePassThru,
    boolean          readOnly,
    boolean          usingLazyItems) throws IOException
  {
    // A read-only select writes no stash field.
    if (readOnly)
      return;
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("input", null);
    rw.writeAttribute("type", "hidden", null);
    // The stash name is the client id plus "::stash", for example "f:s::stash". When decoding,
    // only the presence of this field is checked, never its value.
    rw.writeAttribute("name", getClientId(context, component) + _STASH_SUFFIX, null);
    rw.writeAttribute("value", "t", null);
    rw.endElement("input");
  }

  /**
   * Whether the select's items are posted as their values (converted to text) instead of their
   * indexes.
   */
  protected boolean getValuePassThru(FacesBean bean)
  {
    // A bean type without a valuePassThru property reads as false, as does an unset or non-Boolean
    // value.
    PropertyKey key = bean.getType().findKey("valuePassThru");
    return (key != null) && Boolean.TRUE.equals(bean.getProperty(key));
  }

  /**
   * The posted form of an item: its index, or its value as text when valuePassThru is set.
   */
  public static Object getItemValue(
    FacesContext context,
    UIComponent  component,
    SelectItem   item,
    Converter    converter,
    boolean      valuePassThru,
    int          index)
  {
    if (!valuePassThru)
      return String.valueOf(index);
    Object value = item.getValue();
    // When there is no converter, or the value is null, the raw value is returned, which may be
    // null or not a string.
    if ((converter != null) && (value != null))
      return converter.getAsString(context, component, value);
    return value;
  }

  /**
   * The item a posted text stands for, or null.
   */
  protected static SelectItem findSelectItem(
    FacesContext     context,
    UIComponent      component,
    List<SelectItem> selectItems,
    Converter        converter,
    boolean          valuePassThru,
    String           posted)
  {
    // posted must not be null. When two items post the same text, the first one wins.
    for (int i = 0; i < selectItems.size(); i++)
    {
      Object itemValue = getItemValue(context, component, selectItems.get(i), converter, valuePassThru, i);
      // An item whose posted form is null never matches.
      if ((itemValue != null) && posted.equals(itemValue.toString()))
        return selectItems.get(i);
    }
    return null;
  }

  /**
   * Whether an item's value equals a value of the component.
   */
  protected static boolean matches(SelectItem item, Object value)
  {
    Object itemValue = item.getValue();
    // A null value matches only an item whose own value is null.
    return (value == null) ? (itemValue == null) : value.equals(itemValue);
  }

  protected Converter getSelectConverter(FacesContext context, FacesBean bean)
  {
    return _getConverter(context, bean);
  }

  private Converter _getConverter(FacesContext context, FacesBean bean)
  {
    Converter converter = getConverter(bean);
    // The component's own converter takes precedence over the default one.
    return (converter != null) ? converter : getDefaultConverter(context, bean);
  }

  /**
   * Package-visible so that the many-select renderer can look for the stash field written here.
   */
  static final String _STASH_SUFFIX = "::stash";
}
