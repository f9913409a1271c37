package oracle.adfinternal.view.faces.bi.renderkit.legend;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitHint;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;

import oracle.adf.view.faces.bi.component.common.UIMarker;
import oracle.adf.view.faces.bi.component.thematicMap.UIArea;

import org.apache.myfaces.trinidad.component.UIXComponent;

/**
 * Finds the stamps that legend items are drawn for: the markers and areas of a map's data layers.
 */
class LegendRenderUtils
{
  /**
   * Whether the stamp and each of its parents up to the root component render.
   */
  static boolean isStampRendered(UIComponent stamp, UIComponent rootComp)
  {
    // The walk goes from the stamp upward, and any parent that does not render hides the stamp
    // too. If the root is not an ancestor, the walk runs to the top of the tree.
    for (UIComponent c = stamp; c != null; c = c.getParent())
    {
      if (!c.isRendered())
        return false;
      // The root itself is checked, but the components above it are not.
      if (c == rootComp)
        break;
    }
    return true;
  }

  /**
   * The first rendered marker or area in the stamp's tree, or null.
   */
  static UIComponent getComponentLegend(UIComponent stamp)
  {
    LegendVisitCallback callback = new LegendVisitCallback();
    // The visit uses its own context, so every component is visited whatever the current phase or
    // requested ids.
    UIXComponent.visitTree(new LegendVisitContext(), stamp, callback);
    return callback.getLegendComponent();
  }

  static boolean componentHasLegend(UIComponent stamp)
  {
    // Runs the full tree search on each call.
    return getComponentLegend(stamp) != null;
  }

  /**
   * Stops at the first rendered marker or area, skipping the trees that do not render.
   */
  static class LegendVisitCallback implements VisitCallback
  {
    public VisitResult visit(VisitContext context, UIComponent component)
    {
      // REJECT skips the whole subtree, so markers under a parent that does not render are never
      // found.
      if (!component.isRendered())
        return VisitResult.REJECT;
      if (component instanceof UIMarker || component instanceof UIArea)
      {
        _legendComponent = component;
        // COMPLETE ends the whole visit, so only the first match in visit order is kept.
        return VisitResult.COMPLETE;
      }
      return VisitResult.ACCEPT;
    }

    UIComponent getLegendComponent()
    {
      return _legendComponent;
    }

    private UIComponent _legendComponent;
  }

  /**
   * Visits every component of the tree in any phase.
   */
  static class LegendVisitContext extends VisitContext
  {
    public FacesContext getFacesContext()
    {
      return FacesContext.getCurrentInstance();
    }

    public PhaseId getPhaseId()
    {
      return PhaseId.ANY_PHASE;
    }

    public Collection<String> getIdsToVisit()
    {
      // ALL_IDS means the visit is not filtered by client id.
      return ALL_IDS;
    }

    public Collection<String> getSubtreeIdsToVisit(UIComponent component)
    {
      return ALL_IDS;
    }

    public VisitResult invokeVisitCallback(UIComponent component, VisitCallback callback)
    {
      return callback.visit(this, component);
    }

    public Set<VisitHint> getHints()
    {
      return Collections.emptySet();
    }
  }
}
