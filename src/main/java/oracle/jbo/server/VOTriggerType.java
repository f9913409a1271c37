package oracle.jbo.server;

/**
 * The points at which a view object's triggers run: before its query is executed, when its
 * criteria or criteria items are used, when data is fetched or fetched by key, when a row is
 * changed.
 */
public enum VOTriggerType
{
  /**
   * Adding a constant shifts the ordinals of those declared after it.
   */
  BeforeExecute,
  Criteria,
  CriteriaItem,
  FetchData,
  RetrieveDataByKey,
  Modify
}
