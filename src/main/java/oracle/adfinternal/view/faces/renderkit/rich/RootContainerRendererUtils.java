package oracle.adfinternal.view.faces.renderkit.rich;

import java.io.IOException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adfinternal.view.faces.lifecycle.PageRenderListener;

import org.apache.myfaces.trinidad.component.UIXDocument;
import org.apache.myfaces.trinidad.context.PartialPageContext;
import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * What the renderers of root containers (the document) share: the page render listeners, and
 * encoding only the partial targets of a partial response.
 */
final class RootContainerRendererUtils
{
  private RootContainerRendererUtils()
  {
  }

  /**
   * The page render listeners registered as services.
   */
  static List<PageRenderListener> loadPageRenderListeners()
  {
    // The services are read once into a list, so later notifications do not go back to the
    // ServiceLoader. A provider that cannot be loaded throws ServiceConfigurationError here.
    List<PageRenderListener> listeners = new ArrayList<PageRenderListener>();
    for (PageRenderListener listener : ServiceLoader.load(PageRenderListener.class))
      listeners.add(listener);
    // The list is unmodifiable, so callers can share it.
    return Collections.unmodifiableList(listeners);
  }

  static void notifyPageRenderListenersOfRenderingStart(
    FacesContext context, List<PageRenderListener> listeners)
  {
    // Listeners are told in load order; one that throws keeps the rest from being told.
    for (PageRenderListener listener : listeners)
      listener.renderingStart(context);
  }

  /**
   * Listeners are told of the end in the same order as of the start.
   */
  static void notifyPageRenderListenersOfRenderingEnd(
    FacesContext context, List<PageRenderListener> listeners)
  {
    for (PageRenderListener listener : listeners)
      listener.renderingEnd(context);
  }

  /**
   * Drops from the partial response the targets that were added automatically (components whose
   * model changed) but that the request does not render. Trinidad's partial page context keeps
   * no automatic targets apart from the others, so there are none to drop.
   */
  static void removeAutoPPRTargetsFromPPRContext(
    FacesContext context, AdfFacesContext adfContext, PartialPageContext pprContext)
  {
  }

  /**
   * Encodes only the partial targets among the container's descendants.
   */
  static void optimizeEncodeContainerChildren(
    FacesContext context, RenderingContext rc, PartialPageContext pprContext,
    UIComponent container) throws IOException
  {
    // The document encodes its own facets (the meta container, its popups) itself.
    Iterator<UIComponent> it = (container instanceof UIXDocument) ?
      container.getChildren().iterator() : container.getFacetsAndChildren();
    // Every descendant is checked, down to the leaves.
    while (it.hasNext())
    {
      UIComponent child = it.next();
      // A target is encoded whole, with its descendants, so its subtree is not searched further.
      // Any other component is only descended into, and writes nothing of its own.
      if (pprContext.isPartialTarget(child.getClientId(context)))
        child.encodeAll(context);
      else
        optimizeEncodeContainerChildren(context, rc, pprContext, child);
    }
  }
}
