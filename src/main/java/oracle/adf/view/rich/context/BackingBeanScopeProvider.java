package oracle.adf.view.rich.context;

import java.util.Map;

/**
 * Gives the backing bean scope of the current region or page.
 */
public interface BackingBeanScopeProvider
{
  /**
   * The scope current at the time of the call: the region's scope if in a region, else the page's.
   */
  public Map<String, Object> getCurrentScope();
}
