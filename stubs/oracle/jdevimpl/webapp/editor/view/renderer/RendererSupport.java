// Stands in for the IDE visual editor's rendering hooks: it counts the rendering passes of the view.
package oracle.jdevimpl.webapp.editor.view.renderer;

import java.awt.Graphics;
import java.awt.Rectangle;

public class RendererSupport
{
  private int _started;
  private int _ended;
  private int _painted;

  public synchronized void startRendering()
  {
    _started++;
  }

  public void finishingRendering(Graphics g, Rectangle clip)
  {
  }

  /** state: 0 rendered, 1 layout pending (the last image is reused), 2 idle. */
  public synchronized void endRendering(int state, Graphics g, Rectangle clip)
  {
    _ended++;
  }

  public synchronized void componentPainted(int state, Graphics g, Rectangle clip)
  {
    _painted++;
  }

  public synchronized int getStartedCount()
  {
    return _started;
  }

  public synchronized int getPaintedCount()
  {
    return _painted;
  }
}
