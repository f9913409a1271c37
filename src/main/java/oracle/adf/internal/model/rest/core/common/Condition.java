package oracle.adf.internal.model.rest.core.common;

/**
 * The precondition of a request or batch part: the state id the resource must have (If-Match)
 * or must not have (If-None-Match).
 */
public final class Condition
{
  private final String stateId;
  private final boolean match;

  /**
   * match true means the resource's state id must equal stateId (If-Match); false means it must
   * differ (If-None-Match).
   */
  public Condition(String stateId, boolean match)
  {
    this.stateId = stateId;
    this.match = match;
  }

  public String getStateId()
  {
    return stateId;
  }

  /**
   * @return true for If-Match, false for If-None-Match
   */
  public boolean isMatch()
  {
    return match;
  }
}
