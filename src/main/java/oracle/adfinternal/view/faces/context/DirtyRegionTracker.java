package oracle.adfinternal.view.faces.context;

import java.io.IOException;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import oracle.adf.view.rich.model.RegionModel;

import org.apache.myfaces.trinidad.context.RenderingContext;

/**
 * The regions of the view that warn of uncommitted data, by client id (kept in the view map):
 * the page tells the client which regions to ask before leaving.
 */
public final class DirtyRegionTracker
{
  private DirtyRegionTracker()
  {
  }

  public static void addRegion(FacesContext context, RegionModel model, String clientId)
  {
    // A set: adding an id twice keeps one entry.
    _getRegions(context).add(clientId);
  }

  public static void removeRegion(FacesContext context, RegionModel model, String clientId)
  {
    _getRegions(context).remove(clientId);
  }

  /**
   * Whether a component inside the region warns of uncommitted data itself (its
   * uncommittedDataWarning is "on").
   */
  public static boolean hasAssociatedUncommittedDataBehavior(FacesContext context,
                                                             UIComponent region)
  {
    for (UIComponent child : region.getChildren())
    {
      Object warning = child.getAttributes().get("uncommittedDataWarning");
      // Searches children depth-first; facets are not searched.
      if ((warning != null && "on".equalsIgnoreCase(warning.toString())) ||
          hasAssociatedUncommittedDataBehavior(context, child))
        return true;
    }
    return false;
  }

  /**
   * Writes the script that hands the client the tracked regions' client ids.
   */
  public static void renderDirtyRegionscript(
    FacesContext context, RenderingContext rc, ResponseWriter out) throws IOException
  {
    Set<String> regions = _getRegions(context);
    // No regions, no script.
    if (regions.isEmpty())
      return;
    StringBuilder script = new StringBuilder("AdfPage.PAGE.__setUncommittedDataRegions([");
    boolean first = true;
    for (String clientId : regions)
    {
      if (!first)
        script.append(',');
      first = false;
      // For ids r1 and r2, this writes AdfPage.PAGE.__setUncommittedDataRegions(['r1','r2']);
      script.append('\'').append(clientId).append('\'');
    }
    out.writeText(script.append("]);"), null);
  }

  @SuppressWarnings("unchecked")
  private static Set<String> _getRegions(FacesContext context)
  {
    // Kept in the view map, so the set belongs to this view and a new view starts empty.
    Map<String, Object> viewMap = context.getViewRoot().getViewMap();
    Set<String> regions = (Set<String>) viewMap.get(_KEY);
    if (regions == null)
    {
      // Insertion order is kept, so the script lists regions in the order they were added.
      regions = new LinkedHashSet<String>();
      viewMap.put(_KEY, regions);
    }
    return regions;
  }

  private static final String _KEY = DirtyRegionTracker.class.getName();
}
