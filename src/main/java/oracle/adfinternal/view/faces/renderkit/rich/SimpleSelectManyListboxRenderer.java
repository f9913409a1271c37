/*
 * Renders a multi-select listbox as nested unordered lists of checkbox items, with an optional
 * "select all" checkbox and a separator ahead of the options. encodeElementContent opens the
 * optional table and fieldset, writes the outer list and the select-all row, then writes an inner
 * options list whose pixel height comes from the size property and a skin row height. It then
 * walks the items through encodeSelectItems and encodeSelectItem, which hands each item to
 * RenderCheckboxUtil. The size and selectAllVisible keys are looked up in findTypeConstants and
 * kept in a shared field that getSize and getSelectAllVisible read, so that lookup must run before
 * any rendering.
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

import oracle.adf.view.rich.model.SelectItemSeparator;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.ClientMetadata;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.FacesBean.Type;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Handles rendering for selectManyListbox.
 */
public class SimpleSelectManyListboxRenderer
  extends SimpleSelectManyRenderer
{
  /**
   * Holds the bean keys for the size and selectAllVisible properties, resolved by name from the
   * component type.
   */
  private static final class PropertyKeys
  {
    PropertyKeys(Type type)
    {
      sizeKey = type.findKey("size");
      selectAllVisibleKey = type.findKey("selectAllVisible");
    }

    public final PropertyKey sizeKey;
    public final PropertyKey selectAllVisibleKey;
  }

  public SimpleSelectManyListboxRenderer(Type type)
  {
    super(type);
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichSelectManyListbox";
  }
  
  @Override
  protected void findTypeConstants(Type type,
          ClientMetadata metadata, ClientMetadata uneditableMetadata)
  {
    // The superclass resolves its own keys first; only the two listbox-specific keys are added
    // here.
    super.findTypeConstants(type, metadata, uneditableMetadata);
    // Replaces the shared key holder; getSize, getSelectAllVisible and the client property calls
    // all dereference this field.
    _propertyKeys = new PropertyKeys(type);
  }
  
  @Override
  protected boolean isBlock()
  {
    return true;
  }

  @Override
  protected List<SelectItem> getSelectItems(UIComponent component,
    Converter    converter)
  {
    // The trailing false is the ignoreChildContent flag, as the inline note marks it.
    return SelectItemUtils.getSelectItems(component, converter,
      true,
      false); // ignoreChildContent
  }

  @Override
  protected void encodeElementContent(
    FacesContext            context,
    RenderingContext        arc,
    UIComponent             component,
    ClientComponent         client,
    FacesBean               bean,
    List<SelectItem>        selectItems,
    Selection               selectedItems,
    Converter               converter,
    boolean                 valuePassThru,
    boolean                 usingLazyItems)
    throws IOException
  {
    ResponseWriter writer = context.getResponseWriter();

    // Render start table if needed
    renderStartTableIfNeeded(context, arc, component, bean);
    
    // Start fieldset if needed
    boolean shouldRenderSpan = startFieldSetAndLegend(context, 
      arc, writer, bean);
    
    // Start the outermost ul
    writer.startElement("ul", component);
    // The outer list carries the application role; each row below it is marked with the option
    // role.
    writer.writeAttribute("role", "application", null);    
    renderContentId(context, component );
    renderAllContentAttributes(context, arc, client, bean);
    
    // flag indicating if the tabIndex attribute should be rendered
    boolean renderTabindex = false;
    
    // create the checkbox
    boolean isSelectAllVisible = getSelectAllVisible(bean);
    // The same sub-id is written as the label's for attribute and as the checkbox id, so clicking
    // the label text toggles the checkbox.
    String id = createSubId(getClientId(context, component),_SELECT_ALL_ID);
    if (isSelectAllVisible)
    {
      // li start
      writer.startElement("li", null);
      writer.writeAttribute("role", "option", null);
      renderStyleClass(context, arc, 
        "af|selectManyListbox::item");
      // label start
      writer.startElement("label", null);
      writer.writeAttribute("for", id, null);      
      // checkbox start
      writer.startElement("input", null);
      writer.writeAttribute("type", 
                            "checkbox", null);
      renderStyleClass(
        context, arc, "af|selectManyListbox::content-input");
      writer.writeAttribute("id", id, null);
      // Checked only when every enabled, non-separator item is already selected; see _allSelected.
      if (_allSelected(selectItems, selectedItems))
        writer.writeAttribute("checked", Boolean.TRUE, null);
      
      // An enabled select-all checkbox sets renderTabindex, which encodeSelectItems receives and
      // never clears, so every option is then rendered with it set.
      boolean disabled = getDisabled(bean);
      if (disabled)
        writer.writeAttribute("disabled", Boolean.TRUE, null);
      else
      {
        // can be tabbed to if not disabled
        renderTabindex = true;
      }
      
      // On WebKit, generate a data-action that just focuses the checkbox.
      if (isWebKit(arc))
        writer.writeAttribute("data-action", 
                              "this.focus()", null);
      // close checkbox
      writer.endElement("input");
      // render the virtual checkbox
      writer.startElement("div", null);
      renderStyleClass(
        context, arc, "af|selectManyListbox::virtual-checkbox");
      writer.endElement("div");
      // render the label text
      writer.writeText(
        arc.getTranslatedString("af_selectManyListbox.LABEL_SELECT_ALL"), null);
      // close label
      writer.endElement("label");
      // close li
      writer.endElement("li");
      // render separator
      _encodeSelectItemSeparator(context, arc);
    }
    else 
    {
      // signal to the client side renderer that the “select all” checkbox
      // should not be displayed.
      client.addProperty(_propertyKeys.selectAllVisibleKey, Boolean.FALSE);
    }

    // start new li
    writer.startElement("li", null);
    // Write the options ul
    writer.startElement("ul", null);
    
    // Render the styleclass
    renderStyleClass(
      context, arc, "af|selectManyListbox::options");
    
    // Write the style that sets the height relative to # of items.
    StringBuffer styleBuffer = new StringBuffer(12);
    // The buffer accumulates "height:" then the pixel count and "px" before it is written as the
    // options list's style.
    styleBuffer.append("height:");
      
    // The raw value, possibly null, is sent to the client before the default below is applied.
    Number sizeNum = getSize(bean);
    // Put this in the client props.
    client.addProperty(_propertyKeys.sizeKey, sizeNum);
    
    int size;
    
    if(sizeNum == null)
    {        
      // Four rows is used when the size property is unset.
      size = 4;      
    }
    else
    {      
      size = sizeNum.intValue();
    }
    
    int numSelItems = selectItems.size();
    
    // Clamps to the item count so a short list is not padded; with size 4 and 2 items the list is
    // 2 rows high. Separators count as items here.
    if (numSelItems < size)
    {
      size = numSelItems;
    }
    
      
    Object itemRowHeightObject = 
            arc.getSkin().getProperty("af|selectManyListbox-tr-item-row-height");

    int itemRowHeight;
    
    if(itemRowHeightObject == null)
    {  
      // Fallback row height in pixels when the skin does not define the property.
      itemRowHeight = 21;
    }
    else
    {      
      // The skin value is converted through its string form; a non-numeric value throws
      // NumberFormatException.
      itemRowHeight = Integer.valueOf(toString(itemRowHeightObject));
    }
    
    // With the defaults, 4 rows of 21px gives 84, so the style becomes "height:84px"; an empty
    // list yields "height:0px".
    int pxSize = size*itemRowHeight;
      
    styleBuffer.append(pxSize);
    styleBuffer.append("px");
    
    writer.writeAttribute("style", styleBuffer, null);
    

    // Render the select items
    encodeSelectItems(context, arc, component, client, bean,
                      selectItems, selectedItems, converter,
                      valuePassThru, renderTabindex);
    
    // closing the options ul
    writer.endElement("ul");
    // close the li
    writer.endElement("li");
    
    // Close the ul
    writer.endElement("ul");
      
    // Close fieldset if it was open
    if(shouldRenderSpan)
    {
      RichRenderUtils.endFieldSet(context);
    }
      
    // render end table if needed
    renderEndTableIfNeeded(context, component, bean);
  }

  @Override
  protected void encodeSelectItems(FacesContext context, 
                                   RenderingContext arc, 
                                   UIComponent   component,
                                   ClientComponent client,
                                   FacesBean     bean,
                                   List<SelectItem>  selectItems,
                                   Selection     selectedItems,
                                   Converter     converter,
                                   boolean       valuePassThru,
                                   boolean       renderTabindex)
    throws IOException
  {
    // A null list is treated as empty and renders nothing.
    int   size         = (selectItems == null) ? 0 : selectItems.size();
    boolean disabled     = getDisabled(bean);
    Object  accessKey    = (supportsAccessKeys(arc) ? 
                            getAccessKey(bean) : 
                            null);
    boolean renderedOne  = false; 
    boolean renderedSeparator  = false; 

    for (int i = 0; i < size ; i++)
    {
      // Selection is looked up by position, so indices count separators as well as real items.
      boolean  selected = selectedItems.isSelected(i);
      SelectItem item = selectItems.get(i);

      if (item instanceof SelectItemSeparator)
      {
        _encodeSelectItemSeparator(context, arc);
        // Marks that the next rendered item follows a separator, which suppresses its break.
        renderedSeparator = true;
      }
      else
      {
        // renderBreak is true only when an item was already rendered and no separator has been
        // written since.
        if (encodeSelectItem(context, arc, component, 
                             item, converter, valuePassThru,
                             accessKey, i, selected,
                             disabled, (renderedOne && !renderedSeparator), renderTabindex))
        {
          // if !tabIndexRendered (tabindex has not been rendered) 
          // set the flag to true if effective disabled false for item
          if(!renderTabindex && !disabled && !item.isDisabled())
          {
            renderTabindex = true;
          }
        
          renderedOne = true;
          renderedSeparator = false;
        }
      }
    }
  }

  @Override
    protected boolean encodeSelectItem(FacesContext   context,
                                       RenderingContext arc,
                                       UIComponent    component,
                                       SelectItem     item, 
                                       Converter      converter,
                                       boolean        valuePassThru,
                                       Object         accessKey,
                                       int            index,
                                       boolean        isSelected,
                                       boolean        isDisabled,
                                       boolean        renderBreak, 
                                       boolean        renderTabindex)
    throws IOException
  {
    // Returning false tells encodeSelectItems nothing was written, so renderedOne and the tabindex
    // flag stay unchanged.
    if (item == null)
      return false;

    String clientId = arc.getCurrentClientId();
    if (clientId == null)
      return false;

    // The item value is computed with the single-select renderer's helper, using the item index.
    Object submittedValue = SimpleSelectOneRenderer.getItemValue(context,
                                                                 component,
                                                                 item, 
                                                                 converter, 
                                                                 valuePassThru,
                                                                 index);

    // The listbox style selectors and the disabled class list are passed through; the checkbox
    // markup itself is produced by RenderCheckboxUtil.
    RenderCheckboxUtil.encodeSelectItem(context,
                                        arc,
                                        component, 
                                        item,
                                        submittedValue,
                                        clientId,
                                        converter,
                                        "af|selectManyListbox::item",
                                        "af|selectManyListbox::content-input",
                                        _SELECT_MANY_LISTBOX_ITEM_DISABLED,
                                        "af|selectManyListbox::virtual-checkbox",
                                        accessKey,
                                        isSelected,
                                        isDisabled,
                                        renderTabindex,
                                        false,
                                        index);
    return true;
  }

  @Override
  protected boolean shouldRenderName(FacesContext context, UIComponent component)
  {
    // Returning false tells the base renderer not to render a name for this component.
    return false;
  }

  final protected boolean getSelectAllVisible(FacesBean bean)
  {
    Object o = bean.getProperty(_propertyKeys.selectAllVisibleKey);
    if (o == null)
    {
      // Falls back to the key's declared default when the bean has no value set.
      o = _propertyKeys.selectAllVisibleKey.getDefault();
    }    
    assert (o != null);
    // Only a Boolean TRUE counts; any other object, such as the string "true", yields false.
    return Boolean.TRUE.equals(o);
  }

  /**
   *  Returns the size property of this component
   *
   */
  protected Number getSize(FacesBean bean)
  {
    // A stored value that is not a Number throws ClassCastException here.
    return (Number)bean.getProperty(_propertyKeys.sizeKey);
  }

  protected String getRootStyleClass()
  {
    // Root skin selector for this component.
    return "af|selectManyListbox";
  }
  
  /**
   * Checks if all the items are currently selected
   *
   * @param selectItems list of available selectItems
   * @param selectedItems the current selection
   */
  private boolean _allSelected(
                              List<SelectItem>        selectItems,
                              Selection               selectedItems) throws IOException
  {
    // A null or empty list leaves allSelected true, so the select-all box renders checked.
    int size = (selectItems == null) ? 0 : selectItems.size();
    
    boolean allSelected = true;
    for (int i = 0; i < size ; i++)
    {
      SelectItem item = selectItems.get(i);
       // Null items, separators and disabled items are skipped; with A selected and B disabled but
       // unselected, the result is still true.
       if (item != null && 
           !(item instanceof SelectItemSeparator) && 
           !selectedItems.isSelected(i) &&
           !item.isDisabled())
       {
         allSelected = false;
         break;
       }
    }
    return allSelected;
  }

  private void _encodeSelectItemSeparator(FacesContext context, RenderingContext arc) throws IOException
  {
      // Writes an empty li carrying only the separator style class.
      ResponseWriter rw= context.getResponseWriter();

      rw.startElement("li", null);
      renderStyleClass(context, arc, 
                       "af|selectManyListbox::separator");
      rw.endElement("li");
  }
    
    
  /**
   * Written in findTypeConstants and read during rendering; volatile makes the written reference
   * visible to rendering threads.
   */
  private volatile PropertyKeys _propertyKeys;
  /**
   * Suffix passed to createSubId to form the select-all checkbox id from the component client id.
   */
  private static final String _SELECT_ALL_ID = "saId";

  /**
   * Fixed, unmodifiable class list handed to RenderCheckboxUtil for disabled items: the item
   * selector plus p_AFDisabled.
   */
  private static final List<String> _SELECT_MANY_LISTBOX_ITEM_DISABLED =
    Collections.unmodifiableList(
                                  Arrays.asList(
                                                 "af|selectManyListbox::item",
                                                 "p_AFDisabled"));
}
