// Stand-in for the view wizard's view criteria page: its layout offset and the hints page's text
// of a boolean hint.
package oracle.jbo.dt.ui.view;

public class VOViewCriteriaTabPanel
{
  public static final int LEFT_OFFSET = 5;

  public static class VOViewCriteriaHintsPanel
  {
    /** A boolean hint as the definition keeps it. */
    public static String getControlHintBooleanValue(boolean b)
    {
      return String.valueOf(b);
    }
  }
}
