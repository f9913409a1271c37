package oracle.adfinternal.view.faces.renderkit.rich.carousel;

import java.io.IOException;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.PhaseId;

import oracle.adf.view.rich.component.rich.data.RichCarousel;
import oracle.adf.view.rich.event.CarouselSpinListener;
import oracle.adf.view.rich.render.ClientComponent;
import oracle.adf.view.rich.render.RichRenderer;
import oracle.adfinternal.view.faces.renderkit.rich.TableRendererUtils;
import oracle.adfinternal.view.faces.renderkit.rich.table.TableRowKeyManager;

import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXCollection;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidad.model.RowKeyIndex;
import org.apache.myfaces.trinidad.render.ClientRowKeyManager;

/**
 * Helpers of the carousel renderer: the fetch requests, the data body and its placeholders, the
 * current item and the client token cache. The parts the carousel shares with the tables are
 * handed on to TableRendererUtils.
 */
public final class CarouselRendererUtils
{
  private CarouselRendererUtils()
  {
  }

  /**
   * True when the carousel's content fetch asks for its initial data only.
   */
  public static boolean getRenderOnly(FacesContext context, String clientId)
  {
    return TableRendererUtils.getRenderOnly(context, clientId);
  }

  /**
   * Runs the phase over the carousel's facets (but the stamp) and over the stamp for the
   * current item.
   */
  public static void processFacetsAndChildren(FacesContext context, RichCarousel carousel,
                                              PhaseId phaseId)
  {
    UIComponent nodeStamp = carousel.getFacet("nodeStamp");
    // The stamp is kept out of the facet pass and is processed below under the current item's row.
    // Otherwise it would also run with no row set.
    TableRendererUtils.processFacets(context, carousel, phaseId,
                                     Collections.singletonList(nodeStamp));

    Object currentItemKey = carousel.getCurrentItemKey();
    // Without a stamp or a current item there is no row to process, so only the facets get the
    // phase.
    if ((nodeStamp == null) || (currentItemKey == null))
      return;

    // The old row key is put back in finally, so the carousel is left on the row it had even when
    // processing throws.
    Object oldRowKey = carousel.getRowKey();
    try
    {
      carousel.setRowKey(currentItemKey);
      // A current item key with no row behind it is skipped.
      if (carousel.isRowAvailable())
        TableRendererUtils.processComponent(context, nodeStamp, phaseId, true);
    }
    finally
    {
      carousel.setRowKey(oldRowKey);
    }
  }

  public static Set<Object> containsPprTarget(FacesContext context, RenderingContext rc,
                                              UIComponent component, String clientId,
                                              ClientRowKeyManager manager)
  {
    return TableRendererUtils.containsPprTarget(context, rc, component, clientId, manager);
  }

  public static void beginRenderDataBody(FacesContext context, RenderingContext rc,
                                         UIComponent component, RichRenderer renderer,
                                         String clientId, int tabIndex)
    throws IOException
  {
    // The carousel has no table-only argument, so null goes in its place.
    TableRendererUtils.beginRenderDataBody(context, rc, null, component, renderer, clientId,
                                           tabIndex);
  }

  public static void endRenderDataBody(FacesContext context)
    throws IOException
  {
    TableRendererUtils.endRenderDataBody(context);
  }

  public static void renderStatus(FacesContext context, RenderingContext rc,
                                  UIComponent component, RichRenderer renderer, String clientId,
                                  String selector)
    throws IOException
  {
    TableRendererUtils.renderStatus(context, rc, component, renderer, clientId, selector);
  }

  public static void renderDataPlaceholder(FacesContext context, UIComponent component,
                                           RichRenderer renderer, String clientId)
    throws IOException
  {
    TableRendererUtils.renderDataPlaceholder(context, component, renderer, clientId);
  }

  /**
   * Tells the client to send spin events to the server when there are server listeners.
   */
  public static void addCarouselSpinListenersToClientComponent(ClientComponent client,
                                                               MethodExpression listener,
                                                               CarouselSpinListener[] listeners)
  {
    // Either the listener expression or one registered listener is enough, and an empty array
    // counts as none. The flag is only ever set to TRUE, so its absence means there are no server
    // listeners.
    if ((listener != null) || ((listeners != null) && (listeners.length > 0)))
      client.addProperty(_SPIN_LISTENERS_KEY, Boolean.TRUE);
  }

  /**
   * Writes the client token of the current item on the data block.
   */
  public static void writeCurrentItemKey(FacesContext context, RenderingContext rc,
                                         UIComponent component, Object currentItemKey)
    throws IOException
  {
    // Nothing is written when there is no current item.
    if (currentItemKey == null)
      return;
    // The component must be a UIXCollection, or the cast fails. The token comes from the
    // component's own row key manager, so a token the client sends back maps to this key.
    ClientRowKeyManager manager = ((UIXCollection) component).getClientRowKeyManager();
    String token = manager.getClientRowKey(context, component, currentItemKey);
    context.getResponseWriter().writeAttribute("_currentItemKey", token, null);
  }

  /**
   * The first row of the initial block: the given start row when the current item lies within
   * the block, else the current item's row.
   */
  public static int getStartRowForInitialDisplay(RowKeyIndex collection, Object currentItemKey,
                                                 int numRows, int startRow)
  {
    // The collection's row key is restored in finally, whatever the lookup does.
    Object oldRowKey = collection.getRowKey();
    try
    {
      collection.setRowKey(currentItemKey);
      int index = collection.getRowIndex();
      // With startRow 20 and numRows 10, an item at row 25 keeps 20 and an item at row 42 gives
      // 42. A key with no row (index -1) keeps startRow.
      if ((index < 0) || ((index >= startRow) && (index < startRow + numRows)))
        return startRow;
      return index;
    }
    finally
    {
      collection.setRowKey(oldRowKey);
    }
  }

  public static int[] getDataFetchStartAndSize(UIComponent component, Map<String, Object> params,
                                               RowKeyIndex collection, int numRows)
  {
    return TableRendererUtils.getDataFetchStartAndSize(component, params, collection, numRows);
  }

  public static void renderTokenCachePrune(ResponseWriter rw, UIComponent component)
    throws IOException
  {
    TableRendererUtils.renderTokenCachePrune(rw, component);
  }

  /**
   * Drops the tokens the client pruned (the "prunedKeys" parameter of a fetch), but keeps the
   * current item's.
   */
  public static void pruneClientTokenCache(Map<String, Object> params, UIComponent component,
                                           Object currentItemKey)
  {
    // prunedKeys must be a Collection. Anything else, or a component without a table row key
    // manager, leaves the cache untouched.
    Object pruned = params.get("prunedKeys");
    TableRowKeyManager manager = TableRendererUtils.getTableRowKeyManager(component);
    if (!(pruned instanceof Collection) || (manager == null))
      return;
    FacesContext context = FacesContext.getCurrentInstance();
    for (Object token : (Collection<?>) pruned)
    {
      // Each token is looked up as a string. A token that maps to no row key is skipped.
      Object rowKey = manager.getRowKey(context, component, String.valueOf(token));
      // The current item's token is kept even when the client pruned it, so the item stays
      // reachable by that token.
      if ((rowKey != null) && !rowKey.equals(currentItemKey))
        manager.removeToken(rowKey);
    }
  }

  private static final PropertyKey _SPIN_LISTENERS_KEY =
    PropertyKey.createPropertyKey("_hasCarouselSpinListeners");
}
