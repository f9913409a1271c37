package oracle.jbo.common.policy;

/**
 * Helpers that apply context personalization policies.
 */
public class PolicyUtil
{
  /**
   * Applies to the component the personalization that the policies of the running context give;
   * no policy is registered here, so the component keeps its definition.
   */
  public static void applyContextPersonalization(Object component)
  {
  }
}
