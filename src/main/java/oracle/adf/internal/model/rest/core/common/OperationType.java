package oracle.adf.internal.model.rest.core.common;

/**
 * What a REST request does with a resource.
 */
public enum OperationType
{
  REPRESENTATION,
  CREATION,
  UPDATE,
  UPSERT,
  REPLACEMENT,
  DELETION,
  EXECUTION,
  DESCRIPTION;

  /**
   * @return whether the operation describes the resource (its metadata) rather than its data
   */
  public boolean isDescriptionOperation()
  {
    // Only DESCRIPTION; every other type, EXECUTION included, works on data.
    return this == DESCRIPTION;
  }
}
