/*
 * Renders a single-select list either through the parent's native option encoding or as a `ul`
 * listbox of `li` options. `encodeSelectItems` opens the `ul` and writes its ARIA and compact-mode
 * attributes. It then calls the container and spacer hooks, may add a synthetic unselected-label
 * option, and walks the items: separators become bare `li` elements and every other item goes
 * through `encodeOption`. Each non-native option `li` carries its value in `_adfIV`, an optional
 * no-selection marker and the item description as a tooltip. Subclasses supply `isNativeSelect`
 * and fill the empty attribute-and-style hooks to give the markup its look.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;

import oracle.adf.view.rich.model.SelectItemSeparator;
import oracle.adf.view.rich.render.ClientComponent;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Base for list-style single-select renderers. Every `render*AttrAndStyles` hook here is empty by
 * default, except the selected-disabled one, which falls back to the plain disabled hook.
 */
public abstract class SimpleSelectOneListBaseRenderer extends
    SimpleSelectOneRenderer
{
  public SimpleSelectOneListBaseRenderer(FacesBean.Type type)
  {
    super(type);
  }


  @Override
  public boolean encodeOption(
    FacesContext        context,
    RenderingContext    rc,
    UIComponent         component,
    SelectItem          item,
    Converter           converter,
    boolean             forceSubmit,
    int                 index,
    boolean             isSelected
    ) throws IOException
  {
    // In native mode the parent writes the option and its return value is passed through
    // unchanged. In non-native mode `false` is returned only for a null item.
    if (isNativeSelect(context, component, rc))
    {
      return super.encodeOption(context, rc, component, item, converter,
                              forceSubmit, index, isSelected);
    }

    if (item == null)
      return false;

    Object itemValue = getItemValue(context, component, item,
                                    converter, forceSubmit, index);

    ResponseWriter writer = context.getResponseWriter();

    writer.startElement("li", null);

    writer.writeAttribute("role", "option", null);

    // On iPhone each option `li` gets a `data-action` of `void(0)`; separators get the same
    // treatment.
    if(isIPhone(rc))
    {
      writer.writeAttribute("data-action", "void(0)", null);
    }
    
    FacesBean bean = getFacesBean(component);
    boolean disabled = getItemDisabled(bean, item);

    // Disabled wins over selected. A disabled selected item uses the selected-disabled hook and
    // gets no `aria-disabled`; only a disabled unselected item gets `aria-disabled="true"`.
    if (disabled)
    {
      if(isSelected)
      {
        renderSelectedDisabledOptionAttrAndStyles(context, rc, component);
      }
      else
      {
        renderDisabledOptionAttrAndStyles(context, rc, component);
        writer.writeAttribute("aria-disabled", "true", null);
      }
    }
    else if (isSelected)
    {
      renderSelectedOptionAttrAndStyles(context, rc, component);
    }
    else
    {
      renderOptionAttrAndStyles(context, rc, component);
    }

    if (item.isNoSelectionOption())
      writer.writeAttribute("data-adf-noselopt", "t", null);

    // A null value is written as an empty string, so every non-native option carries `_adfIV`.
    if (itemValue == null)
      itemValue = "";
    writer.writeAttribute("_adfIV", itemValue, null);

    // Show the description as the tooltip of the option.
    String description = item.getDescription();
    if ((description != null) && !"".equals(description))
      writer.writeAttribute("title", description, null);

    encodeNonNativeItemText(context, bean, item, index, writer);

    writer.endElement("li");

    return true;
  }

  protected void encodeNonNativeItemText(
    FacesContext context, FacesBean bean,
    SelectItem item, int i, ResponseWriter writer) throws IOException
  {
    String label = item.getLabel();
    // A whitespace-only label such as "  " counts as blank and takes the `makeNonEmpty` path
    // instead of writing text.
    if ((label != null) && (label.trim().length() > 0))
    {
      // Encode as text as we can't render as an option value
      writer.writeText(label, null);
    }
    else
    {
      // Blank label: write filler content so the item is not empty
      makeNonEmpty(context);
    }
  }


  protected void encodeSelectItems(
    FacesContext       context,
    RenderingContext   arc,
    UIComponent        component,
    ClientComponent    client,
    FacesBean          bean,
    List<SelectItem>   selectItems,
    Selection          selected,
    Converter          converter,
    boolean            forceSubmit
    ) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    // The count passed to the container hook comes from the overridable `getRenderedItemsCount`,
    // while the loop below always uses the raw list size.
    int renderedItemsSize = (selectItems == null) ? 0 :
      getRenderedItemsCount(selectItems);

    rw.startElement("ul", null);

    rw.writeAttribute("role", "listbox", null);

    //in compact mode, our ul needs to have "0" tabIndex and "aria-label"
    String isCompactMode = (String)arc.getProperties().get(
        "compact-mode-selectOneChoice");


    // Any non-empty string stored under `compact-mode-selectOneChoice` turns on compact mode. The
    // `ul` is then made focusable, and it gets an `aria-label` only if the component label has
    // non-blank text.
    if (isCompactMode != null && !"".equals(isCompactMode))
    {
      String label = getLabel(bean);
      
      boolean labelExists = label != null && label.trim().length() != 0;
          
      if(labelExists){
        rw.writeAttribute("aria-label", label, null);
      }
      
      rw.writeAttribute("tabIndex", "0", null);
    }

    // render attributes / styles before processing the options
    renderSelectItemsAttrAndStyles(context, arc, component,
                                   client, bean, renderedItemsSize);

    // render a spacer option up-front
    renderSpacerOption(context, arc, component);

    // Allow subclasses to add an "unselected" label
    String unselectedLabel = getUnselectedLabel(bean);

    int size = (selectItems == null) ? 0 : selectItems.size();

    // The default `needsUnselectedLabel` returns `false`, so the synthetic option appears only
    // when a subclass overrides it. When it does appear, `selected` must be non-null because
    // `hasSelection` is called on it.
    boolean needsUnselectedLabel = needsUnselectedLabel(selected, size, unselectedLabel);

    if (needsUnselectedLabel)
    {
      if (unselectedLabel == null)
        unselectedLabel = "";

      // The synthetic option has value "", index -1 and no converter, and it is marked selected
      // exactly when no real item is selected.
      SelectItem item = new SelectItem("", unselectedLabel, null, false);

      encodeOption(context, arc, component, item, null, true, -1,
                   !selected.hasSelection());
    }

    // Separators still use up a position, so `i` is always the item's index in the full list,
    // which is what `isSelected` and `getItemValue` receive.
    for (int i = 0; i < size; i++)
    {
      SelectItem item = selectItems.get(i);
      if (item instanceof SelectItemSeparator)
      {
        encodeSelectItemSeparator(context, arc, component);
      }
      else
      {
        boolean isSelected = selected.isSelected(i);
        encodeOption(context, arc, component, item, converter,
                     forceSubmit, i, isSelected);
      }
    }

    rw.endElement("ul");
  }

  /**
   * Subclasses can override this when some list entries are not rendered; the default counts every
   * entry.
   */
  protected int getRenderedItemsCount(List<SelectItem> selectItems)
  {
    // by default it's the same as the selectItems size
    return selectItems.size();
  }


  protected void encodeSelectItemSeparator(FacesContext context,
                                      RenderingContext arc,
                                      UIComponent component) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();

    rw.startElement("li", null);
    if(isIPhone(arc))
    {
      rw.writeAttribute("data-action", "void(0)", null);
    }

    renderSelectItemSeparatorAttrAndStyles(context, arc, component);

    rw.endElement("li");
  }

  /**
   * An item is disabled when it is disabled itself or when the whole component is disabled.
   */
  protected boolean getItemDisabled(FacesBean bean, SelectItem item)
  {
    return item.isDisabled() || getDisabled(bean);
  }
  
  protected abstract boolean isNativeSelect(
      FacesContext context, UIComponent component, RenderingContext arc);


  protected void renderSelectItemsAttrAndStyles(
    FacesContext        context,
    RenderingContext    arc,
    UIComponent         component,
    ClientComponent     client,
    FacesBean           bean,
    int                 itemCount
    ) throws IOException
  {
  }

  protected void renderDisabledOptionAttrAndStyles(
    FacesContext        context,
    RenderingContext    arc,
    UIComponent         component
    ) throws IOException
  {
  }

  protected void renderSelectedDisabledOptionAttrAndStyles(
    FacesContext        context,
    RenderingContext    arc,
    UIComponent         component
    ) throws IOException
  {
    renderDisabledOptionAttrAndStyles(context, arc, component);
  }

  protected void renderSelectedOptionAttrAndStyles(
    FacesContext        context,
    RenderingContext    arc,
    UIComponent         component
    ) throws IOException
  {
  }

  protected void renderOptionAttrAndStyles(
    FacesContext        context,
    RenderingContext    arc,
    UIComponent         component
    ) throws IOException
  {
  }

  protected void renderSelectItemSeparatorAttrAndStyles(
    FacesContext         context,
    RenderingContext     arc,
    UIComponent          component
    ) throws IOException
  {
  }


  // Renders a spacer option before the items; does nothing by default
  protected void renderSpacerOption(FacesContext     context,
                                    RenderingContext arc,
                                    UIComponent      component
                                    ) throws IOException
  {
  }

  // Decides whether the unselectedLabel should be rendered.
  protected boolean needsUnselectedLabel(Selection selected, int size,
                                         String unselectedLabel)
  {
    // Defaults to never rendering the unselected label.
    return false;
  }


  // ------------------------
  // Helper methods
  // ------------------------
  protected SelectItem getSelectedItem(
    List<SelectItem>   selectItems,
    Selection selected)
  {
    // Returns the first item whose list index the `Selection` reports as selected, or null when
    // none is. `selectItems` must not be null.
    SelectItem selectedItem = null;
    int selectItemsSize = selectItems.size();
    for (int i = 0; i < selectItemsSize; i++)
    {
      if (selected.isSelected(i))
      {
        selectedItem = selectItems.get(i);
        break;
      }
    }

    return selectedItem;
  }

  
  private final static String _ITEM_VALUE_EXPANDO = "_adfIV";
}
