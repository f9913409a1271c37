// Stand-in for the texts of the design time's common pages, by number.
package oracle.jbo.dt.ui.main.misc;

public class Res
{
  public static String getString(int id)
  {
    return id == 310 ? "characters" : "#" + id;
  }
}
