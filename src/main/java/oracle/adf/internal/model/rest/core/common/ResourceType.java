package oracle.adf.internal.model.rest.core.common;

/**
 * The kinds of resource a path can name.
 */
public enum ResourceType
{
  /**
   * The root of the resources: the list of the resources of a version.
   */
  RESOURCE_CATALOG,
  /**
   * A collection path names a set of items; an item path names one.
   */
  RESOURCE_COLLECTION,
  RESOURCE_ITEM
}
