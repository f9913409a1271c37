package oracle.adfinternal.view.faces.util.rich;

import java.io.IOException;

import javax.faces.FacesException;
import javax.faces.component.ContextCallback;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Helpers that reach a component by client id through invokeOnComponent, so that the component's
 * context (the row of a table, for example) is set up.
 */
public final class InvokeOnComponentUtils
{
  private InvokeOnComponentUtils()
  {
  }

  /**
   * Renders the component of the client id below the root; returns whether it was found.
   */
  public static boolean renderChild(FacesContext context, UIComponent root, String clientId)
  {
    // invokeOnComponent returns false without calling the callback when no component below the
    // root has the client id, so nothing is rendered then.
    return root.invokeOnComponent(context, clientId, new ContextCallback()
    {
      public void invokeContextCallback(FacesContext context, UIComponent target)
      {
        try
        {
          target.encodeAll(context);
        }
        catch (IOException e)
        {
          // The callback may not throw checked exceptions, so a writer's IOException leaves
          // wrapped in a FacesException.
          throw new FacesException(e);
        }
      }
    });
  }
}
