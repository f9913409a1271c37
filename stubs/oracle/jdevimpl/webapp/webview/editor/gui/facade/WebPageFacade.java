// Stands in for the IDE web view's access to a JavaFX web page (its size, visible area and repaints).
package oracle.jdevimpl.webapp.webview.editor.gui.facade;

import java.awt.Dimension;
import java.awt.Rectangle;

public interface WebPageFacade
{
  boolean isDirty();

  boolean isRepaintPending();

  void updateContent(Rectangle rectangle);

  Dimension getContentSize();

  Rectangle getVisibleRect();

  int getScrollbarThickness();

  void setWebPageBounds(int width, int height);

  void releaseWebPage();
}
