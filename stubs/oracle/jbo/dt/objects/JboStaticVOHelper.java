// Stand-in for the design-time helper of static view objects: the rows of the static list made
// from the view's attributes, and the message bundle that holds the list's values.
package oracle.jbo.dt.objects;

import java.util.ArrayList;
import java.util.List;

public class JboStaticVOHelper
{
  /** A new, empty set of rows for the view's static list. */
  public static List<String[]> buildStaticListContents(JboObject view)
  {
    return new ArrayList<String[]>();
  }

  /** The new list's values replace the old one's in the view's message bundle. */
  public static void replaceStaticListMsgBundle(JboObject view, JboStaticList oldList, JboStaticList newList)
  {
    if (oldList != null && newList != null)
      oldList.setContents(new ArrayList<String[]>(newList.getContents()));
  }
}
