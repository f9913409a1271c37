// Stands in for the IDE web view's layout manager: keeps the view's size, preferred size, shown state
// and the scene peer, and lays the panel out in its viewport; without a set size it prefers the document's.
package oracle.jdevimpl.webapp.webview.editor.gui.view;

import java.awt.Dimension;

import javax.swing.JViewport;

public class LayoutManager
{
  private final WebViewViewManager _manager;
  private WebViewPanel _panel;
  private Dimension _preferred;
  private Dimension _lastViewSize;
  private boolean _shown;
  private Object _scenePeer;
  private boolean _layoutPending = true;

  LayoutManager(WebViewViewManager manager)
  {
    _manager = manager;
  }

  void awt_ComponentCreated(WebViewPanel panel)
  {
    _panel = panel;
  }

  /** Takes the pending layout notifications; false when layout is still pending afterwards. */
  boolean awt_flushLayoutNotification(boolean force)
  {
    _layoutPending = false;
    return true;
  }

  void awt_ComponentShown(boolean shown)
  {
    _shown = shown;
  }

  public boolean isComponentShown()
  {
    return _shown;
  }

  void scenePeerChanged(Object peer)
  {
    _scenePeer = peer;
  }

  public Object getScenePeer()
  {
    return _scenePeer;
  }

  /** Whether the view size differs from the last one seen (and remembers it). */
  boolean hasViewSizeChanged(Dimension size)
  {
    boolean changed = _lastViewSize == null || !_lastViewSize.equals(size);
    _lastViewSize = size == null ? null : new Dimension(size);
    return changed;
  }

  void awt_ComponentReshaped(boolean resized, int x, int y, boolean moved, int w, int h)
  {
    if (resized)
      _layoutPending = true;
  }

  boolean isLayoutPending()
  {
    return _layoutPending;
  }

  void awt_setPreferredSize(Dimension size)
  {
    _preferred = size == null ? null : new Dimension(size);
    _panel.super_setPreferredSize(size);
  }

  Dimension awt_getPreferredSize()
  {
    return _preferred != null ? new Dimension(_preferred) : _manager.getDocumentDimension();
  }

  /** Gives the panel the viewport's extent (or its own size without a viewport). */
  void awt_LayoutComponent(JViewport viewport)
  {
    Dimension d = viewport != null ? viewport.getExtentSize() : _panel.getSize();
    _panel.setSize(Math.max(d.width, 1), Math.max(d.height, 1));
  }
}
