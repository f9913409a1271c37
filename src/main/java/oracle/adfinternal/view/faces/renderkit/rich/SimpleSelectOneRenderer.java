package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.model.SelectItem;

import oracle.adf.view.rich.render.ClientComponent;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Base renderer of the selects of one item: at most one item is selected, and the request posts
 * the selected item's index (or value) under the client id.
 */
public abstract class SimpleSelectOneRenderer extends SimpleSelectBaseRenderer
{
  protected SimpleSelectOneRenderer(FacesBean.Type type)
  {
    super(type);
  }

  /**
   * Selects the item a submitted value names, else the first item that equals the value.
   */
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
    Object submitted = getSubmittedValue(bean);
    Object value = getValue(bean);
    for (int i = 0; i < selected.length; i++)
    {
      if (submitted != null)
      {
        Object itemValue = getItemValue(context, component, selectItems.get(i), converter, valuePassThru, i);
        // A submitted value takes precedence over the model value and is compared with each item's
        // posted form.
        selected[i] = submitted.toString().equals(String.valueOf(itemValue));
      }
      else
      {
        selected[i] = matches(selectItems.get(i), value);
      }
      // Stopping at the first match keeps at most one item selected, even when several items share
      // a value.
      if (selected[i])
        break;
    }
    return new Selection(selected);
  }

  /**
   * Renders an item as an option of a native select.
   * @return whether the item was rendered
   */
  public boolean encodeOption(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component,
    SelectItem       item,
    Converter        converter,
    boolean          forceSubmit,
    int              index,
    boolean          isSelected) throws IOException
  {
    // A null item writes nothing and returns false.
    if (item == null)
      return false;
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement("option", null);
    // forceSubmit acts as valuePassThru: when true the option posts the item's value, when false
    // its index.
    writer.writeAttribute("value", getItemValue(context, component, item, converter, forceSubmit, index), null);
    if (isSelected)
      writer.writeAttribute("selected", Boolean.TRUE, null);
    if (item.isDisabled())
      writer.writeAttribute("disabled", Boolean.TRUE, null);
    String label = item.getLabel();
    // A null label leaves the option empty.
    if (label != null)
      writer.writeText(label, null);
    writer.endElement("option");
    return true;
  }

  /**
   * The label of the "no selection" choice; none by default.
   */
  protected String getUnselectedLabel(FacesBean bean)
  {
    return null;
  }

  /**
   * The value of the item the posted index (or value) names; an empty post selects nothing.
   */
  @Override
  public Object getConvertedValue(FacesContext context, UIComponent component, Object submittedValue)
    throws ConverterException
  {
    // Null or empty text selects nothing and converts to null without reading the items.
    if ((submittedValue == null) || "".equals(submittedValue))
      return null;
    FacesBean bean = getFacesBean(component);
    Converter converter = getSelectConverter(context, bean);
    List<SelectItem> items = getSelectItems(component, converter);
    SelectItem item = findSelectItem(context, component, items, converter,
                                     getValuePassThru(bean), submittedValue.toString());
    // An index or value that names no item fails the conversion.
    if (item == null)
      throw new ConverterException("No select item for the submitted value " + submittedValue);
    return item.getValue();
  }
}
