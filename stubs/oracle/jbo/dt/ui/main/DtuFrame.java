// Stand-in for the frame of the design time when it runs on its own (outside the IDE): the object
// selected in it and where its help pages are.
package oracle.jbo.dt.ui.main;

import java.awt.Frame;

public class DtuFrame extends Frame
{
  private Object mSelected;

  public void setSelectedObject(Object obj)
  {
    mSelected = obj;
  }

  /** The help page's URL as the frame serves it: the same URL. */
  public String getJbsHelpUrl(String helpUrl)
  {
    return helpUrl;
  }
}
