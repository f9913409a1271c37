package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;

import oracle.adf.view.rich.component.rich.input.RichSelectItem;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.render.CoreRenderer;

/**
 * Static helpers that render one checkbox item of a list as an li holding a label and an input.
 */
public final class RenderCheckboxUtil
{

  private RenderCheckboxUtil()
  {
  }

  static public void encodeSelectItem(
    FacesContext      context,
    RenderingContext  rc,
    UIComponent       component,
    SelectItem        item,
    Object            itemValue,
    String            id,
    Converter         converter,
    String            itemStyleClass,
    String            inputContentClass,
    List<String>        dissabeldStyles,
    String            virtualCheckboxClass,
    Object            accessKey,
    boolean           isSelected,
    boolean           isDisabled,
    boolean           renderTabindex,
    boolean           tabindexOnParent,
    int               index) throws IOException
  {
    _encodeSelectItem(context,
                      rc,
                      component,
                      item,
                      itemValue,
                      id,
                      converter,
                      itemStyleClass,
                      inputContentClass,
                      dissabeldStyles,
                      virtualCheckboxClass,
                      accessKey,
                      isSelected,
                      isDisabled,
                      renderTabindex,
                      tabindexOnParent,
                      index);
  }

  private static void _encodeSelectItem(
    FacesContext      context,
    RenderingContext  rc,
    UIComponent       component,
    SelectItem        item,
    Object            itemValue,
    String            id,
    Converter         converter,
    String            itemStyleClass,
    String            inputContentClass,
    List<String>        dissabeldStyles,
    String            virtualCheckboxClass,
    Object            accessKey,
    boolean           isSelected,
    boolean           isDisabled,
    boolean           renderTabindex,
    boolean           tabindexOnParent,
    int               index) throws IOException
  {
    ResponseWriter    rw = context.getResponseWriter();

    UIComponent       itemComponent = getSelectItemComponent(component, item);
    
    rw.startElement("li", itemComponent);
    rw.writeAttribute("role", "option", null);
    if (item.isDisabled())  {
      RichRenderer. renderStyleClasses(context, rc, dissabeldStyles);
      rw.writeAttribute("aria-disabled", "true", null);
     }
    else {
       CoreRenderer.renderStyleClass(context, rc, itemStyleClass);
     }
    
    // Tab stops are only written for enabled items. When the list item owns the tabindex, the item
    // without renderTabindex gets 0 and becomes the single tab stop, and the others get -1.
    if (!isDisabled && !item.isDisabled()) {

      // when the tabindex is on the parent list item, only the item with
      // renderTabindex unset is a tab stop
      if (tabindexOnParent) {
        if (renderTabindex) {
          rw.writeAttribute("tabindex", -1, null);
        }else {
          rw.writeAttribute("tabindex", 0, null);
        }
        
      }
    }
    
    // The checkbox id joins the list id and the item index, for example "cb3" for index 3, so the
    // label's "for" matches the input id only when id is non-null.
    String checkBoxId = RichRenderer.createClientSubId(id, "cb" + index);
    
    rw.startElement("label", null);
    rw.writeAttribute("for", checkBoxId, null); 

    String description = item.getDescription();
    if ((description != null) && !("".equals(description))){
      rw.writeAttribute("title", description, null);
    }
    rw.startElement("input", itemComponent);
    rw.writeAttribute("type", "checkbox", null);
    if (id != null){ 
      // All checkboxes share the list id as their name, so the submitted values are grouped under
      // one parameter.
      rw.writeAttribute("name", id, null);
      rw.writeAttribute("id", checkBoxId, null);
    } 

    rw.writeAttribute("value", itemValue, null);

    
    CoreRenderer.renderStyleClass(context, rc, inputContentClass);
    

    rw.writeAttribute("accesskey", accessKey, null);


    if (isSelected)
      rw.writeAttribute("checked", Boolean.TRUE, null);


    if (isDisabled || item.isDisabled()) {
      rw.writeAttribute("disabled",Boolean.TRUE, null);
    }else {//if not disabled, check for tab stop
      // Enabled inputs leave the tab order whenever either flag is set, so focus lands on the list
      // item instead of the input.
      if (renderTabindex || tabindexOnParent) {
        rw.writeAttribute("tabindex", -1, null); 
      }
    }
   

    // On WebKit the input is given an explicit action that focuses it.
    if (RichRenderer.isWebKit(rc)) {
      rw.writeAttribute("data-action", "this.focus()", null); 
    }
    rw.endElement("input");

    
    // need to render the div before the text to position to the left,
    // but input element will always remain in document flow
    // as previous sibling of the div element
    if (virtualCheckboxClass != null) {
      rw.startElement("div", null);
      RichRenderer.renderStyleClass(context, rc, virtualCheckboxClass);
      rw.endElement("div");
    }
    
    String label = item.getLabel();

    rw.writeText(label, null);
    rw.endElement("label");
    
  

    rw.endElement("li");
  } 

  /**
   * Return the Component associated with this SelectItem out
   * of the child components contained by the ListBox.
   * <p>
   * @param listBox The listBox to search
   * @param item    The SelectItem to find
   * @return        The Child component of listBox that is associated with
   *                this SelectItem, or null if it couldn't be determined.
   */
  public static UIComponent getSelectItemComponent(
    UIComponent listBox,
    SelectItem  item)
  {
    UIComponent itemComponent = null;
    int children = listBox.getChildCount();

    if (children > 0)
    {
      // We're looking for the child component whose "label" attribute
      // maps to our SelectItem's label
      List<UIComponent> childList = listBox.getChildren();

      for (int i = 0; i < children; i++)
      {
        UIComponent child = childList.get(i);
        if (child instanceof RichSelectItem)
        {
          Object label = child.getAttributes().get("label");

          // Labels are compared by reference, not with equals, so only the very same label object
          // matches; if nothing matches, null is returned.
          if (label == item.getLabel())
          {
            itemComponent = child;
            break;
          }
        }
      }
    }

    return itemComponent;
  }
}
