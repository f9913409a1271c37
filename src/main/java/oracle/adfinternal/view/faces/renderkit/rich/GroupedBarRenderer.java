package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Base of the renderers of bars (menu bar, menu) whose items come in groups separated by group
 * breaks.
 */
public abstract class GroupedBarRenderer extends RichRenderer
{
  protected GroupedBarRenderer(FacesBean.Type type)
  {
    super(type);
  }

  /**
   * Writes a group break between two groups of items.
   */
  protected abstract void encodeGroupBreak(
    FacesContext     context,
    RenderingContext rc) throws IOException;

  /**
   * Encodes the rendered children as the bar's items. The children of a group are items too, kept
   * apart from the items before and after them by group breaks; each item is wrapped in the
   * element of getChildWrapperElement, if any.
   */
  protected void encodeAllChildren(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      component) throws IOException
  {
    // itemsBefore puts a break before a group only when items were written before it, so a leading
    // group gets none. breakPending makes the first plain item after a group start with a break. A
    // group after a group gets its break through itemsBefore, and a trailing group is never
    // followed by one.
    boolean itemsBefore = false;
    boolean breakPending = false;
    for (UIComponent child : component.getChildren())
    {
      if (!child.isRendered())
        continue;
      if (child instanceof UIXGroup)
      {
        // A group with no rendered children writes nothing, not even a break, and leaves both
        // flags as they were.
        if (!hasRenderedChildren(child))
          continue;
        if (itemsBefore)
          encodeGroupBreak(context, rc);
        // The group's client id is published for renderGroupId while its items render. The
        // previous value is put back in finally, even when an item throws. A null put back reads
        // as no group.
        Object oldGroupId = context.getAttributes().put(_GROUP_ID_KEY, child.getClientId(context));
        try
        {
          for (UIComponent item : child.getChildren())
          {
            if (item.isRendered())
              _encodeItem(context, rc, item);
          }
        }
        finally
        {
          context.getAttributes().put(_GROUP_ID_KEY, oldGroupId);
        }
        itemsBefore = true;
        breakPending = true;
      }
      else
      {
        if (breakPending)
        {
          encodeGroupBreak(context, rc);
          breakPending = false;
        }
        // A plain child is its own item and carries no group id.
        _encodeItem(context, rc, child);
        itemsBefore = true;
      }
    }
  }

  /**
   * Encodes one item of the bar.
   */
  protected void encodeChild(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      child) throws IOException
  {
    // By default the rendering context plays no part, and the child is encoded as any renderer's
    // child would be.
    encodeChild(context, child);
  }

  /**
   * The element each item is wrapped in, or null for none.
   */
  protected String getChildWrapperElement()
  {
    return null;
  }

  /**
   * Renders the style classes of an item's wrapper element.
   */
  protected void renderItemStyles(
    FacesContext     context,
    RenderingContext rc) throws IOException
  {
  }

  /**
   * Whether the item whose id the bar publishes under STRETCH_ID_KEY takes the bar's free width.
   */
  protected boolean supportsItemStretching()
  {
    return false;
  }

  /**
   * With no wrapper element the item is encoded bare, with no styles and no stretching. With one,
   * the wrapper gets the item styles, then the full width if this is the stretched item.
   */
  private void _encodeItem(
    FacesContext     context,
    RenderingContext rc,
    UIComponent      item) throws IOException
  {
    String wrapper = getChildWrapperElement();
    if (wrapper == null)
    {
      encodeChild(context, rc, item);
      return;
    }
    ResponseWriter writer = context.getResponseWriter();
    writer.startElement(wrapper, null);
    renderItemStyles(context, rc);
    if (supportsItemStretching())
    {
      // The published id is compared with the item's own id, not its client id.
      Object stretchId = rc.getProperties().get(STRETCH_ID_KEY);
      if ((stretchId != null) && stretchId.equals(item.getId()))
        writer.writeAttribute("style", "width:100%", null);
    }
    encodeChild(context, rc, item);
    writer.endElement(wrapper);
  }

  /**
   * Writes, on the root of an item, the group the item is in while its bar renders its groups.
   */
  public static void renderGroupId(FacesContext context) throws IOException
  {
    // Outside a group's items the key is unset or null, so no attribute is written.
    Object groupId = context.getAttributes().get(_GROUP_ID_KEY);
    if (groupId != null)
      context.getResponseWriter().writeAttribute("_afrGrp", groupId, null);
  }

  /**
   * Key of the rendering context's properties under which a bar publishes the id of its stretched
   * item.
   */
  public static final String STRETCH_ID_KEY = GroupedBarRenderer.class.getName() + ".STRETCH_ID";

  /**
   * Key of the faces context's attributes; it holds a value only while a group's items render.
   */
  static final String _GROUP_ID_KEY = GroupedBarRenderer.class.getName() + ".GROUP_ID";
}
