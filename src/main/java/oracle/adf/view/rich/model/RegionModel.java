package oracle.adf.view.rich.model;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.faces.context.FacesContext;

import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adf.view.rich.context.DirtyPageHandler;

/**
 * The region model: which view (page fragment) a region shows.
 */
public abstract class RegionModel
{
  /**
   * The id of the view the region shows.
   */
  public abstract String getViewId(FacesContext context);

  /**
   * Marks the region's content as changed, so that it is rendered anew; a model whose content is
   * not kept elsewhere has nothing to mark.
   */
  public void markRegionDirty()
  {
  }

  /**
   * Whether leaving the region with uncommitted data warns the user: by default, as the page's
   * dirty page handler says.
   */
  public DirtyPageHandler.UncommittedDataWarning getUncommittedDataWarning()
  {
    // Reads the AdfFacesContext of the current request, so this default is only usable while a
    // request is handled.
    return AdfFacesContext.getCurrentInstance().getDirtyPageHandler().getUncommittedDataWarning();
  }

  /**
   * The client ids of the region components that render this model.
   */
  public Set<String> getRegionComponentClientIds()
  {
    // Returns the live set, not a copy: ids are added and removed through it. The linked set keeps
    // them in the order they were added.
    return _regionComponentClientIds;
  }

  private final Set<String> _regionComponentClientIds = new LinkedHashSet<String>();
}
