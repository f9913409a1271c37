// Stand-in for the texts of the IDE side of the package wizards, by number.
package oracle.jbo.dt.jdevx.ui.pkg;

public class Res
{
  public static String getString(int id)
  {
    // This stub gives "#" followed by the number, not the text the real resources hold for that
    // number.
    return "#" + id;
  }
}
