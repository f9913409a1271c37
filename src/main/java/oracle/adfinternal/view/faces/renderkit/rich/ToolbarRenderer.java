package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * The toolbar: its items in a row with the toolbar role, the items of a group together; the
 * buttons read the toolbar rendering state.
 */
public class ToolbarRenderer extends RichRenderer
{
  public ToolbarRenderer()
  {
    super(RichToolbar.TYPE);
  }

  /**
   * Whether the component being rendered is inside a toolbar, which then carries the toolbar
   * role itself. True while a toolbar renders its children.
   */
  public static boolean isOnToolbar(FacesContext context)
  {
    // Also false when the attribute is absent or null, which is the case outside any toolbar.
    return Boolean.TRUE.equals(context.getAttributes().get(_ON_TOOLBAR_KEY));
  }

  @Override
  protected String getClientConstructor()
  {
    return "AdfRichToolbar";
  }

  @Override
  protected String getDefaultStyleClass(FacesContext context, RenderingContext rc, FacesBean bean)
  {
    return "af|toolbar";
  }

  @Override
  protected void encodeAll(FacesContext context, RenderingContext rc, UIComponent component,
                           ClientComponent client, FacesBean bean) throws IOException
  {
    ResponseWriter rw = context.getResponseWriter();
    rw.startElement("div", component);
    renderId(context, component, client);
    renderAllRootAttributes(context, rc, client, bean);
    // Written after the root attributes. Children then see isOnToolbar true and do not repeat the
    // role.
    rw.writeAttribute("role", "toolbar", null);
    Map<Object, Object> attrs = context.getAttributes();
    // put returns the previous value, which is restored in finally. A nested toolbar or an
    // exception then leaves the outer state as it was. A null previous value makes isOnToolbar
    // false again.
    Object outer = attrs.put(_ON_TOOLBAR_KEY, Boolean.TRUE);
    try
    {
      for (UIComponent child : component.getChildren())
      {
        // A group that is not rendered hides all its items.
        if (!child.isRendered())
          continue;
        List<UIComponent> items =
          (child instanceof UIXGroup) ? child.getChildren() : Collections.singletonList(child);
        for (UIComponent item : items)
        {
          if (item.isRendered())
            encodeChild(context, item);
        }
      }
    }
    finally
    {
      attrs.put(_ON_TOOLBAR_KEY, outer);
    }
    rw.endElement("div");
  }

  /**
   * Package-visible so that other renderers can read the same attribute.
   */
  static final String _ON_TOOLBAR_KEY = ToolbarRenderer.class.getName() + ".ON_TOOLBAR";
}
