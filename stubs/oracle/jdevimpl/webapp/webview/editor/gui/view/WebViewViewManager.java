// Stands in for the IDE web view's view manager: creates the panel of an editor and holds what the
// panel asks for (editor, layout, scroller, renderer, document size).
package oracle.jdevimpl.webapp.webview.editor.gui.view;

import java.awt.Dimension;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import oracle.jdevimpl.webapp.editor.XmlGuiEditor;
import oracle.jdevimpl.webapp.editor.view.Scroller;
import oracle.jdevimpl.webapp.editor.view.renderer.RendererSupport;

public class WebViewViewManager
{
  private final XmlGuiEditor _editor;
  private final LayoutManager _layout = new LayoutManager(this);
  private final RendererSupport _renderer = new RendererSupport();
  private final CountDownLatch _ready = new CountDownLatch(1);
  private Scroller _scroller;
  private Dimension _document = new Dimension(1280, 1024);
  private volatile boolean _destroyed;
  private WebViewPanel _panel;

  public WebViewViewManager(XmlGuiEditor editor)
  {
    _editor = editor;
  }

  /** Creates the editor's panel. */
  public WebViewPanel createPanel()
  {
    _panel = new WebViewPanel(this);
    _scroller = new Scroller(_panel);
    return _panel;
  }

  public XmlGuiEditor getEditor()
  {
    return _editor;
  }

  public LayoutManager getLayoutManager()
  {
    return _layout;
  }

  public Scroller getScroller()
  {
    return _scroller;
  }

  public RendererSupport getRendererSupport()
  {
    return _renderer;
  }

  /** The size the page asks for, or null to take the viewport's. */
  public Dimension getPreferredDimension()
  {
    return null;
  }

  public Dimension getDocumentDimension()
  {
    return new Dimension(_document);
  }

  public void setDocumentDimension(Dimension d)
  {
    _document = new Dimension(d);
  }

  /** The panel has its scene: the manager shows its window. */
  void componentReady(WebViewPanel panel)
  {
    panel.showWindow(true);
    _ready.countDown();
  }

  /** Waits until the panel has been made ready; false on timeout. */
  public boolean awaitReady(long seconds) throws InterruptedException
  {
    return _ready.await(seconds, TimeUnit.SECONDS);
  }

  public boolean isDestroyed()
  {
    return _destroyed;
  }

  public void destroy()
  {
    _destroyed = true;
    if (_panel != null)
      _panel.dispose();
  }
}
