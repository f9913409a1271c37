package oracle.adfinternal.view.faces.renderkit.rich;

import java.lang.reflect.Array;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.model.SelectItem;

import oracle.adf.view.rich.render.ClientComponent;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Base renderer of the selects of many items: the request posts each selected item's index (or
 * value) under the client id, and a stash field so that an empty selection is posted too.
 */
public abstract class SimpleSelectManyRenderer extends SimpleSelectBaseRenderer
{
  protected SimpleSelectManyRenderer(FacesBean.Type type)
  {
    super(type);
  }

  @Override
  protected Selection getSelection(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    List<SelectItem> selectItems,
    Converter        converter,
    boolean          valuePassThru)
  {
    boolean[] selected = new boolean[selectItems.size()];
    // A submitted value, even an empty array, takes precedence over the model value. A post that
    // cleared every item therefore shows nothing selected.
    Object submitted = getSubmittedValue(bean);
    List<Object> values = _toList((submitted != null) ? submitted : getValue(bean));
    for (int i = 0; i < selected.length; i++)
    {
      SelectItem item = selectItems.get(i);
      if (submitted != null)
      {
        // Submitted entries are posted strings, so each item is compared by its posted form. Model
        // values are compared with the item values instead.
        Object itemValue = getItemValue(context, component, item, converter, valuePassThru, i);
        // Without valuePassThru, a post of {"0", "2"} selects the first and third items.
        selected[i] = values.contains(String.valueOf(itemValue));
      }
      else
      {
        // Any number of items may be selected. An item is selected when any value equals its own
        // value.
        for (Object value : values)
        {
          if (matches(item, value))
            selected[i] = true;
        }
      }
    }
    return new Selection(selected);
  }

  /**
   * The posted indexes (or values); none when only the stash field came, null when the select
   * was not posted at all.
   */
  @Override
  public Object getSubmittedValue(FacesContext context, UIComponent component)
  {
    String clientId = component.getClientId(context);
    String[] values = context.getExternalContext().getRequestParameterValuesMap().get(clientId);
    // Parameters under the client id take precedence. A stash field alone means everything was
    // deselected.
    if (values != null)
      return values;
    Map<String, String> params = context.getExternalContext().getRequestParameterMap();
    // With client id "f:s", a request holding only "f:s::stash" gives an empty array. A request
    // holding neither gives null.
    return params.containsKey(clientId + _STASH_SUFFIX) ? new String[0] : null;
  }

  /**
   * The values of the posted items, as a list when the component's value is a list (or unset)
   * and as an array otherwise.
   */
  @Override
  public Object getConvertedValue(FacesContext context, UIComponent component, Object submittedValue)
    throws ConverterException
  {
    FacesBean bean = getFacesBean(component);
    Converter converter = getSelectConverter(context, bean);
    List<SelectItem> items = getSelectItems(component, converter);
    boolean valuePassThru = getValuePassThru(bean);
    List<Object> result = new ArrayList<Object>();
    for (Object posted : _toList(submittedValue))
    {
      // Each posted entry must name an item, or the whole conversion fails.
      SelectItem item = findSelectItem(context, component, items, converter, valuePassThru, posted.toString());
      if (item == null)
        throw new ConverterException("No select item for the submitted value " + posted);
      result.add(item.getValue());
    }
    Object current = getValue(bean);
    // An array value gives an array of the same component type. A list, any other value, or no
    // value gives a List.
    if ((current != null) && current.getClass().isArray())
    {
      Object array = Array.newInstance(current.getClass().getComponentType(), result.size());
      for (int i = 0; i < result.size(); i++)
        Array.set(array, i, result.get(i));
      return array;
    }
    return result;
  }

  /**
   * Whether the component was posted with the request.
   */
  protected boolean wasSubmitted(FacesContext context, UIComponent component)
  {
    return getSubmittedValue(context, component) != null;
  }

  /**
   * The items the submitted value (else the value) selects.
   */
  protected Selection getSelectedItems(
    FacesContext     context,
    UIComponent      component,
    FacesBean        bean,
    List<SelectItem> selectItems,
    Converter        converter,
    boolean          valuePassThru)
  {
    // No client component is available here, so null is passed in its place.
    return getSelection(context, RenderingContext.getCurrentInstance(), component, null, bean,
                        selectItems, converter, valuePassThru);
  }

  /**
   * The selected items of the list, in its order.
   */
  protected List<SelectItem> findSelectedItems(List<SelectItem> selectItems, Selection selection)
  {
    List<SelectItem> selected = new ArrayList<SelectItem>();
    for (int i = 0; i < selectItems.size(); i++)
    {
      if (selection.isSelected(i))
        selected.add(selectItems.get(i));
    }
    return selected;
  }

  /**
   * What the field shows for the selection: the labels of the selected items, separated by
   * semicolons (a semicolon inside a label escaped with a backslash).
   */
  protected String getHumanReadableValue(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    ClientComponent  client,
    FacesBean        bean,
    List<SelectItem> selectItems,
    Selection        selection,
    boolean          usingLazyItems)
  {
    StringBuilder value = new StringBuilder();
    for (SelectItem item : findSelectedItems(selectItems, selection))
    {
      if (value.length() > 0)
        value.append("; ");
      // The labels "a;b" and "c" give "a\;b; c".
      value.append(String.valueOf(item.getLabel()).replace(";", "\\;"));
    }
    return value.toString();
  }

  /**
   * A value (a collection, an array or a single object) as a list.
   */
  protected static List<Object> getValueAsList(Object value)
  {
    return _toList(value);
  }

  private static List<Object> _toList(Object value)
  {
    if (value == null)
      return new ArrayList<Object>();
    if (value instanceof Collection)
      return new ArrayList<Object>((Collection<?>) value);
    if (value.getClass().isArray())
    {
      List<Object> list = new ArrayList<Object>();
      // Reflection also reads primitive arrays, boxing each element.
      for (int i = 0; i < Array.getLength(value); i++)
        list.add(Array.get(value, i));
      return list;
    }
    // Any other object becomes a one-element list.
    return new ArrayList<Object>(Arrays.asList(value));
  }
}
