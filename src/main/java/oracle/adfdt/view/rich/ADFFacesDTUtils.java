package oracle.adfdt.view.rich;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.Context;
import oracle.ide.net.URLFileSystem;

/**
 * Design-time helpers of the rich Faces pages.
 */
public class ADFFacesDTUtils
{
  /** Whether the node is a Faces page or fragment (.jspx, .jsff, .jsf, .xhtml). */
  public static boolean isSupportedNode(Context context, XMLSourceNode node)
  {
    if (node == null || node.getURL() == null)
      return false;
    String name = URLFileSystem.getFileName(node.getURL()).toLowerCase();
    // Matching is case-insensitive because the name is lowercased, so "Page.JSPX" counts. The
    // context argument is not used.
    return name.endsWith(".jspx") || name.endsWith(".jsff") || name.endsWith(".jsf") || name.endsWith(".xhtml");
  }
}
