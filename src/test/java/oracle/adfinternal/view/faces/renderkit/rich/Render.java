/*
 * Holds one helper that writes any number of components into a string of markup.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.StringWriter;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * Renders components through the request's render kit (the rich render kit of FacesServer) and
 * returns the markup.
 */
public final class Render
{
  /**
   * Adds each component to the view root in the given order and then encodes it, so the components
   * stay in the tree after the call.
   */
  public static String render(FacesContext context, UIComponent... components) throws Exception
  {
    StringWriter out = new StringWriter();
    ResponseWriter writer = context.getRenderKit().createResponseWriter(out, "text/html", "UTF-8");
    context.setResponseWriter(writer);
    // A rendering context is created only when none is current, and only that one is released in
    // finally; an outer context is left to its owner.
    boolean own = (RenderingContext.getCurrentInstance() == null);
    RenderingContext rc = own ? new RichAdfRenderingContext() : RenderingContext.getCurrentInstance();
    try
    {
      for (UIComponent component : components)
      {
        context.getViewRoot().getChildren().add(component);
        component.encodeAll(context);
      }
      // Flushing before returning makes the StringWriter hold all the written markup.
      writer.flush();
    }
    finally
    {
      if (own)
        rc.release();
    }
    return out.toString();
  }

  private Render()
  {
  }
}
