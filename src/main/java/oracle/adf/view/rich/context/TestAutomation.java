package oracle.adf.view.rich.context;

/**
 * Whether test automation is on.
 */
public enum TestAutomation
{
  /**
   * Declared order fixes the ordinals: OFF is 0, ON is 1.
   */
  OFF,
  ON
}
