/*
 * Hosts a JavaFX scene inside a Swing panel that sits in a scroll pane, and hands layout,
 * preferred size, tooltips, input methods and autoscroll to a view manager that is held only
 * weakly. Painting is wrapped in a pre/post pair that runs only at the outermost nesting level.
 * The pre step flushes pending layout notifications, renders the page once into an offscreen
 * image, and brackets the work with renderer support calls. When the flush fails, paints reuse
 * that cached image instead of the live content. Show and hide state is tracked with an atomic
 * flag. A custom viewport border shades the part of the viewport that lies beyond a fixed view
 * size.
 */
package oracle.jdevimpl.webapp.webview.editor.gui.view;

import com.sun.javafx.stage.EmbeddedWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.dnd.Autoscroll;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.MouseEvent;
import java.awt.im.InputContext;
import java.awt.im.InputMethodRequests;
import java.awt.image.VolatileImage;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.scene.Scene;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.RepaintManager;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import oracle.bali.xml.share.SwitchableReference;
import oracle.ide.Ide;
import oracle.ide.util.Assert;
import oracle.javatools.ui.GraphicsUtils;
import oracle.javatools.util.ModelUtil;
import oracle.jdevimpl.webapp.common.controls.EditorToolTip;
import oracle.jdevimpl.webapp.editor.XmlGuiEditor;
import oracle.jdevimpl.webapp.editor.gui.GuiEventManager;
import oracle.jdevimpl.webapp.editor.view.Scroller;
import oracle.jdevimpl.webapp.editor.view.renderer.RendererSupport;
import oracle.jdevimpl.webapp.util.Debug;
import oracle.jdevimpl.webapp.webview.JDevJFXPanel;
import oracle.jdevimpl.webapp.webview.editor.gui.facade.FacadeFactory;
import oracle.jdevimpl.webapp.webview.editor.gui.facade.SceneFacade;

public class WebViewPanel extends JDevJFXPanel
  implements Scrollable,
             Autoscroll,
             Accessible {
  static Color _BORDER_COLOR = null;
  static {
    // Each channel of the panel background is scaled by 0.92 and truncated, so (240,240,240) gives
    // (220,220,220). Without that UI default, the system window border colour is used.
    Color c = UIManager.getColor("Panel.background");
    _BORDER_COLOR = (c == null ? SystemColor.windowBorder
                               : new Color((int)(c.getRed() * 0.92),
                                           (int)(c.getGreen() * 0.92),
                                           (int)(c.getBlue() * 0.92)));
  }

  /**
   * Lets showWindow and hideWindowImpl reach the super methods only on a real change of state,
   * using getAndSet.
   */
  private final AtomicBoolean m_WindowShown = new AtomicBoolean(false);
  /**
   * Every accessor below allows this to be null, both for the no-argument constructor and once the
   * manager has been collected.
   */
  private final WeakReference<WebViewViewManager> m_WebViewViewManager;
  /**
   * Counts nested paint, paintChildren and paintComponent calls, so the pre and post paint work
   * runs only for the outermost call.
   */
  private int m_RenderingNesting = 0;
  /**
   * Set to 0 when the layout flush succeeded and 1 when it did not; it is reset to 2 after the
   * outermost post paint step.
   */
  private int m_RenderingState;
  /**
   * Set when flushOffscreenImage drew the cached image, so the post paint step skips
   * finishingRendering and endRendering.
   */
  private boolean m_RenderedOffscreenBuffer;
  /**
   * The largest screen window area scaled by this factor bounds the offscreen buffer: 1920x1040
   * gives 2400x1300.
   */
  private static float SCREEN_COEF = 1.25f;
  private static Dimension m_MaximumSize;
  /**
   * Only getOffscreenImage assigns this, and only to true, so once a page reaches the size limit
   * the panel keeps buffering just a window of the page.
   */
  private boolean m_OversizedPage;
  /**
   * True while the offscreen image holds the current rendering. It is cleared by
   * editorRenderingInvalidated and by any paint whose layout flush fails.
   */
  private boolean m_SavedGraphicsValid;
  /**
   * Area in component coordinates that the offscreen image covers. Its origin is both the
   * translation used when rendering and the position used when drawing the image back.
   */
  private Rectangle m_ValidOffscreenBounds = new Rectangle();

  /**
   * Made weak in hideWindowImpl and dispose, and strong again in showWindow.
   */
  private SwitchableReference<Image> m_OffScreenImageRef;

  /**
   * Also stores the fixed view dimension, so setting the size and drawing the right and bottom
   * insets share one state.
   */
  private final ViewportBorder m_ViewportBorder;
  private final WebViewPanelLayout m_LayoutManager;
  /**
   * Captured in addNotify and put back on the viewport in removeNotify.
   */
  private java.awt.LayoutManager m_SavedViewportLayout;

  static {
    // Without a screen there are no window bounds to read, so a fixed 1200x1200 limit is used
    // instead.
    if (!GraphicsEnvironment.isHeadless()) {
      m_MaximumSize =
          GraphicsEnvironment.getLocalGraphicsEnvironment()
                             .getMaximumWindowBounds()
                             .getSize();
      m_MaximumSize.width = (int)(m_MaximumSize.width * SCREEN_COEF);
      m_MaximumSize.height = (int)(m_MaximumSize.height * SCREEN_COEF);
    } else {
      m_MaximumSize = new Dimension(1200, 1200);
    }
  }

  /**
   * Clears the forward (0) and backward (1) focus traversal key sets, so Tab and Shift-Tab are not
   * used for focus traversal. Autoscrolling defaults to true when there is no scroller.
   */
  WebViewPanel(WebViewViewManager viewManager) {
    m_WebViewViewManager = new WeakReference<>(viewManager);
    m_ViewportBorder = new ViewportBorder();
    m_LayoutManager = new WebViewPanelLayout();
    setLayout(m_LayoutManager);
    setEnabled(true);
    enableEvents(919612L);
    setRequestFocusEnabled(true);
    Scroller scroller = getScroller();
    boolean autoscrolls = scroller != null ? scroller.getAutoscrolls() : true;
    setAutoscrolls(autoscrolls);
    setFocusTraversalKeys(0, Collections.EMPTY_SET);
    setFocusTraversalKeys(1, Collections.EMPTY_SET);
    // The debug flags turn off double buffering, so each paint goes straight to the screen.
    if ((Debug.DEBUG_TURN_OFF_DBL_BUFFERING ||
         Debug.DEBUG_PAINT_CALLS ||
         Debug.DEBUG_REPAINT_CALLS)) {
      RepaintManager.currentManager(this).setDoubleBufferingEnabled(false);
    }
    // Registers the panel before the first reshape, so the reshape below already reports to the
    // layout manager.
    if (viewManager != null) {
      viewManager.getLayoutManager().awt_ComponentCreated(this);
    }
    // Initial 1280x1024 bounds; the overridden reshape passes them on as awt_ComponentReshaped.
    reshape(0, 0, 1280, 1024);
  }

  /**
   * With no view manager, every delegation falls back to the JComponent behaviour and setScene
   * shows or hides the window directly.
   */
  @Deprecated
  protected WebViewPanel() {
    this(null);
  }

  @Override
  public Scene getScene() {
    return super.getScene();
  }

  @Override
  public void setScene(Scene scene) {
    super.setScene(scene);
    WebViewViewManager viewManager = getViewManager();
    if (viewManager != null) {
      // When a view manager exists it decides when to show the window; here the flag is only
      // cleared when the scene is removed, and readiness is reported later on the event thread.
      if (scene == null)
        m_WindowShown.set(false);
      SwingUtilities.invokeLater(() -> viewManager.componentReady(this));
    } else if (scene != null) {
      showWindow(true);
    } else
      hideWindow(false);
  }

  /**
   * Passes the scene's peer to the layout manager when the window appears; windowHidden reports no
   * peer.
   */
  protected void windowShown(EmbeddedWindow window) {
    embeddedSceneChanged(getScene());
  }

  protected void windowHidden(EmbeddedWindow window) {
    embeddedSceneChanged(null);
  }

  private WebViewViewManager getViewManager() {
    return m_WebViewViewManager.get();
  }

  private XmlGuiEditor getEditor() {
    WebViewViewManager viewManager = getViewManager();
    return viewManager == null ? null : viewManager.getEditor();
  }

  /**
   * This unqualified LayoutManager is a different type from java.awt.LayoutManager, which this
   * file always writes out in full.
   */
  private LayoutManager getLayoutManager() {
    WebViewViewManager viewManager = getViewManager();
    return viewManager == null ? null : viewManager.getLayoutManager();
  }

  private Scroller getScroller() {
    WebViewViewManager viewManager = getViewManager();
    return viewManager == null ? null
                               : (Scroller)(Object)viewManager.getScroller();
  }

  protected JScrollPane getScrollPane() {
    return (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class,
                                                          this);
  }

  Dimension getDimension() {
    return getDimension(false);
  }

  /**
   * When visibleOnly is false, a fixed dimension wins. When it is true, the viewport extent is
   * used inside a scroll pane. Outside a scroll pane getViewDimension decides, and that can still
   * return the fixed size.
   */
  Dimension getDimension(boolean visibleOnly) {
    Dimension setSize = getFixedViewDimension();
    if (!visibleOnly && setSize != null)
      return setSize;

    JScrollPane scrollPane = getScrollPane();
    if (scrollPane != null && visibleOnly)
      return scrollPane.getViewport().getExtentSize();

    return getViewDimension();
  }

  Dimension getViewDimension() {
    Dimension setSize = getFixedViewDimension();
    if (setSize != null)
      return setSize;

    JScrollPane scrollPane = getScrollPane();
    if (scrollPane != null)
      return scrollPane.getViewport().getExtentSize();

    return getSize();
  }

  /**
   * Falls back from the fixed size to the viewport extent, then to the manager's suggestion, then
   * to the JComponent size. It calls super_getPreferredSize directly, so it does not go through
   * the layout manager's awt_getPreferredSize.
   */
  Dimension getPreferredViewSize() {
    Dimension setSize = getFixedViewDimension();
    if (setSize != null)
      return setSize;

    JScrollPane scrollPane = getScrollPane();
    if (scrollPane != null)
      return scrollPane.getViewport().getExtentSize();

    WebViewViewManager viewManager = getViewManager();
    Dimension suggestedSize = (viewManager == null ? null
                                                   : viewManager.getPreferredDimension());
    if (suggestedSize != null)
      return suggestedSize;

    return super_getPreferredSize();
  }

  /**
   * Sets the size of the <code>JComponent</code>'s viewport
   * @param dim
   */
  void setFixedViewDimension(Dimension dim) {
    // Only a real change clears the preferred size and revalidates. The null goes through the
    // overridden setPreferredSize, so it reaches the layout manager when there is one.
    if (m_ViewportBorder.setFixedViewDimension(dim)) {
      setPreferredSize(null);
      revalidate();
    }
  }

  /**
   * Returns the size of the <code>JComponent</code>'s viewport
   * @return
   */
  Dimension getFixedViewDimension() {
    return m_ViewportBorder.getFixedViewDimension();
  }

  /**
   * sendResizedEvent gets past this filter by calling the super method directly.
   */
  @Override
  protected void processComponentEvent(ComponentEvent componentEvent) {
    // filter out component_resized - the layout managers handle that
    if (getViewManager() != null &&
        componentEvent.getID() == ComponentEvent.COMPONENT_RESIZED) {
      return;
    } else {
      super.processComponentEvent(componentEvent);
    }
  }

  @Override
  protected void processFocusEvent(FocusEvent e) {
    // Temporary focus changes and focus loss are ignored; a permanent gain hands focus to the
    // JavaFX root node.
    if (!isShowing())
      // ignore focus events comming when our panel is not visible
      return;

    if (!e.isTemporary())
      if (e.getID() == FocusEvent.FOCUS_GAINED) {
        // Forward the focus to the scene root
        if (getScene() != null && getScene().getRoot() != null) {
          getScene().getRoot().requestFocus();
        }
      }
  }

  @Override
  public void repaint(long tm,
                      int x,
                      int y,
                      int width,
                      int height) {
    super.repaint(tm, x, y, width, height);
  }

  /**
   * super.paint calls back into paintComponent and paintChildren; the nesting counter keeps their
   * own pre and post steps from running again.
   */
  @Override
  public void paint(Graphics graphics) {
    prePaintComponent(graphics);
    try {
      super.paint(graphics);
    } finally {
      postPaintComponent(graphics);
    }
  }

  @Override
  protected void paintChildren(Graphics graphics) {
    prePaintComponent(graphics);
    try {
      // State 1 means the layout flush failed. The cached image is drawn in place of the children
      // when it exists and covers a non-empty area.
      if (m_RenderingState == 1) {
        if (!flushOffscreenImage(graphics))
          super.paintChildren(graphics);
      } else
        super.paintChildren(graphics);
    } finally {
      postPaintComponent(graphics);
    }
  }

  @Override
  protected void paintComponent(Graphics graphics) {
    prePaintComponent(graphics);

    try {
      // Same as paintChildren: the cached image replaces the live content while layout is not
      // flushed, and a note is logged.
      if (m_RenderingState == 1) {
        if (!flushOffscreenImage(graphics))
          super.paintComponent(graphics);
        else
          Assert.println("Skip rendering of the page. Using cached image after rendering failed.");
      }
      // repaint content using saved image bits
      else {
        // paint content
        super.paintComponent(graphics);
      } // paint content
    } finally {
      postPaintComponent(graphics);
    }
  }

  private void prePaintComponent(Graphics graphics) {
    // The counter is raised before any early return, so the matching decrement in
    // postPaintComponent stays balanced.
    m_RenderingNesting++;
    WebViewViewManager viewManager = getViewManager();
    if (viewManager == null || viewManager.isDestroyed() ||
        m_RenderingNesting > 1)
      return;

    // returns true if layout notifications were flushed.
    boolean layoutOk =
      viewManager.getLayoutManager().awt_flushLayoutNotification(false);

    m_RenderedOffscreenBuffer = false;
    m_RenderingState = layoutOk ? 0 : 1;

    // When printing, both the renderer support bracket and the offscreen rendering are skipped;
    // postPaintComponent returns early in the same case.
    boolean isPrinting = isPaintingForPrint();
    if (isPrinting) {
      return;
    }

    RendererSupport rendererSupport = viewManager.getRendererSupport();

    // Renderer support failures are printed and swallowed, so painting goes on.
    try {
      rendererSupport.startRendering();
    } catch (Throwable e) {
      e.printStackTrace();
    }

    // render content to internal image - use volatile image
    if (m_RenderingState == 1) {
      m_SavedGraphicsValid = false;
    } else if (!m_SavedGraphicsValid) {
      // render content to image.
      Rectangle graphicsClip = graphics.getClipBounds();
      Graphics osg = getOffscreenGraphics(graphicsClip);
      if (osg != null) {
        // A normal page clips to the whole document. An oversized page clips to a window of the
        // maximum size that starts at the saved origin.
        if (!m_OversizedPage) {
          Dimension d = viewManager.getDocumentDimension();
          int width = d.width;
          int height = d.height;

          osg.setClip(0, 0, width, height);
        } else {
          osg.setClip(m_ValidOffscreenBounds.x, m_ValidOffscreenBounds.y,
                      m_MaximumSize.width, m_MaximumSize.height);
        }

        try {
          super.paint(osg); // super call is important!!!!!
          // Keeps the clip that was actually painted as the valid area; flushOffscreenImage uses
          // it later as the draw position and the non-empty test.
          osg.getClipBounds(m_ValidOffscreenBounds);
          m_SavedGraphicsValid = true;
        } finally {
          try {
            // The offscreen pass has its own finishing and end calls with state 0, then disposes
            // the Graphics taken from the image.
            rendererSupport.finishingRendering(osg, osg.getClipBounds());
          } catch (Throwable e) {
            e.printStackTrace();
          }
          
          try {
            rendererSupport.endRendering(0,
                                         osg,
                                         graphics.getClipBounds());
          } catch (Throwable e) {
            e.printStackTrace();
          }
          
          osg.dispose();
        }
      }
    }
  }

  private void postPaintComponent(Graphics graphics) {
    m_RenderingNesting--;
    WebViewViewManager viewManager = getViewManager();
    if (viewManager == null || viewManager.isDestroyed() ||
        m_RenderingNesting > 0)
      return;

    boolean isPrinting = isPaintingForPrint();
    if (isPrinting) {
      return;
    }

    RendererSupport rendererSupport = viewManager.getRendererSupport();

    // Renderer support works on a copy, so changes it makes to colour, clip or transform do not
    // reach the caller's Graphics.
    Graphics gCopy = graphics.create();

    // When the cached image was drawn, finishing and ending are skipped. finishingRendering also
    // runs only when the layout flush succeeded, while componentPainted always runs.
    if (!m_RenderedOffscreenBuffer) {
      if (m_RenderingState != 1)
        try {
          rendererSupport.finishingRendering(gCopy,
                                             graphics.getClipBounds());
        } catch (Throwable e) {
          e.printStackTrace();
        }

      try {
        rendererSupport.endRendering(m_RenderingState, gCopy,
                                     graphics.getClipBounds());
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }

    try {
      rendererSupport.componentPainted(m_RenderingState,
                                       gCopy,
                                       graphics.getClipBounds());
    } catch (Throwable e) {
      e.printStackTrace();
    }

    gCopy.dispose();

    m_RenderedOffscreenBuffer = false;
    // Leaves state 2 between paints, so the state-1 checks in the paint methods fail outside a
    // bracketed paint.
    m_RenderingState = 2;
  }

  /**
   * Forces the next paint with a flushed layout to render the offscreen image again.
   */
  void editorRenderingInvalidated() {
    m_SavedGraphicsValid = false;
  }

  public Image getOffScreenImage() {
    Image img =
      (m_OffScreenImageRef == null) ? null : m_OffScreenImageRef.get();
    // A VolatileImage whose contents were lost counts as no image, so callers build a new buffer.
    VolatileImage volImg = (VolatileImage)ModelUtil.as(img, VolatileImage.class);
    if (volImg != null && volImg.contentsLost())
      return null;

    return img;
  }

  /**
   * Normal page: the image must be at least as large as the document. With a 2400x1300 limit and a
   * 1000x800 page, a 1200x960 image passes. Oversized page: the image, placed at the valid origin,
   * must contain the clip; a null clip fails.
   */
  private boolean canUseOffscreenImage(Rectangle graphicsClip) {
    if (!m_SavedGraphicsValid)
      return false;

    Image offScreenImage = getOffScreenImage();
    WebViewViewManager viewManager = getViewManager();
    if (offScreenImage == null || viewManager == null)
      return false;

    // check if current image available
    // is big enough for page 
    Dimension pageSize = viewManager.getDocumentDimension();

    // A zero page size is raised to 1, so an empty document never asks for a zero-sized image.
    pageSize.width = Math.max(1, pageSize.width);
    pageSize.height = Math.max(1, pageSize.height);

    if (pageSize.width < m_MaximumSize.width &&
        pageSize.height < m_MaximumSize.height) {
      if (offScreenImage.getWidth(null) >= pageSize.width &&
          offScreenImage.getHeight(null) >= pageSize.height)
        return true;
      else
        return false;
    } else if (m_OversizedPage) {
      // check if current buffer is good to paint current gfx
      if (graphicsClip == null)
        return false;
      int imageWidth = offScreenImage.getWidth(null);
      int imageHeight = offScreenImage.getHeight(null);
      Rectangle imageArea =
        new Rectangle(m_ValidOffscreenBounds.x, m_ValidOffscreenBounds.y,
                      imageWidth, imageHeight);
      if (imageArea.contains(graphicsClip))
        return true;
    }

    return false;
  }

  /**
   * Gives a normal page 20% headroom: 1000x800 needs 1200x960. Otherwise it allows 15% capped at
   * the limit: a 3000x900 page with a 2400x1300 limit needs 2400x1035. The headroom is written
   * into the Dimension returned by the view manager, because requiredSize is the same object as
   * pageSize.
   */
  private Image getOffscreenImage(Rectangle graphicsClip) {
    // returns new image only if:
    // 1. there is no valid image.
    // 2. old image is smaller than document width/height.
    WebViewViewManager viewManager = getViewManager();
    if (viewManager == null || viewManager.isDestroyed())
      return null;

    // check if current image available
    // is big enough for page 
    Dimension pageSize = viewManager.getDocumentDimension();

    pageSize.width = Math.max(1, pageSize.width);
    pageSize.height = Math.max(1, pageSize.height);

    Dimension requiredSize = pageSize;
    if (pageSize.width < m_MaximumSize.width &&
        pageSize.height < m_MaximumSize.height) {
      requiredSize.width = (int)(pageSize.width * 1.2);
      requiredSize.height = (int)(pageSize.height * 1.2);
    } else {
      requiredSize.width = (int)Math.min(m_MaximumSize.width, pageSize.width * 1.15);
      requiredSize.height = (int)Math.min(m_MaximumSize.height, pageSize.height * 1.15);
      m_OversizedPage = true;
    }

    // When the buffer cannot serve this clip, the window moves to the clip origin with zero size.
    // flushOffscreenImage then refuses to draw until the next render fills the window.
    if (m_OversizedPage) {
      if (!canUseOffscreenImage(graphicsClip)) {
        if (graphicsClip != null) {
          m_ValidOffscreenBounds.setLocation(graphicsClip.getLocation());
        } else
          m_ValidOffscreenBounds.setLocation(0, 0);

        m_ValidOffscreenBounds.setSize(0, 0);
      }
    }

    Image offScreenImage = getOffScreenImage();
    // The existing image is reused when it is large enough, so buffers grow but never shrink here.
    if (offScreenImage == null ||
        offScreenImage.getWidth(null) < requiredSize.width ||
        offScreenImage.getHeight(null) < requiredSize.height) {
      offScreenImage = createImage(requiredSize.width, requiredSize.height, this);
      m_OffScreenImageRef = new SwitchableReference<Image>(offScreenImage);
    }

    return offScreenImage;
  }

  /**
   * Prefers a volatile image compatible with the default screen. Otherwise it creates one through
   * the component, and then through the IDE main window when that gives null.
   */
  private static Image createImage(int w, int h, Component c) {
    Image offScreenImage = null;
    if (!GraphicsEnvironment.isHeadless()) {
      GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      GraphicsDevice gd = ge.getDefaultScreenDevice();
      VolatileImage img = gd.getDefaultConfiguration().createCompatibleVolatileImage(w, h);
      if(img != null) {
        return img;
      }
    }

    offScreenImage = GraphicsUtils.createImage(c, w, h);

    if (offScreenImage == null)
      offScreenImage = GraphicsUtils.createImage(Ide.getMainWindow(), w, h);

    return offScreenImage;
  }
  
  private Graphics getOffscreenGraphics(Rectangle graphicsClip) {
    Image offscreen = getOffscreenImage(graphicsClip);

    if (offscreen == null)
      return null;

    Graphics osg = offscreen.getGraphics();
    // The whole image is cleared before each render, then translated so the valid origin maps to
    // pixel (0,0): with an origin of (0,3000), page row 3000 is drawn at image row 0.
    osg.clearRect(0, 0, offscreen.getWidth(null),
                  offscreen.getHeight(null));

    osg.translate(-m_ValidOffscreenBounds.x, -m_ValidOffscreenBounds.y);
    return osg;
  }

  /**
   * Returns false, so callers paint normally, when there is no usable image or the valid area is
   * empty.
   */
  private boolean flushOffscreenImage(Graphics target) {
    Image offScreenImage = getOffScreenImage();
    if (offScreenImage == null || m_ValidOffscreenBounds.isEmpty())
      return false;

    target.drawImage(offScreenImage, m_ValidOffscreenBounds.x,
                     m_ValidOffscreenBounds.y, null);

    m_RenderedOffscreenBuffer = true;
    return true;
  }

  /**
   * Input context
   */
  private transient InputContext m_InputContext = InputContext.getInstance();

  @Override
  public InputMethodRequests getInputMethodRequests() {
    // Without an editor there are no input method requests; the editor's input manager supplies
    // them otherwise. Tooltip text below is resolved the same way.
    XmlGuiEditor editor = getEditor();
    return (editor == null ? null
                           : editor.getInputManager().getInputMethodRequests());
  }

  @Override
  public InputContext getInputContext() {
    return m_InputContext;
  }

  @Override
  public void enableInputMethods(boolean enable) {
    super.enableInputMethods(enable);
  }

  @Override
  protected void processInputMethodEvent(InputMethodEvent e) {
    super.processInputMethodEvent(e);
  }

  @Override
  public JToolTip createToolTip() {
    return new EditorToolTip();
  }

  @Override
  public String getToolTipText(MouseEvent event) {
    XmlGuiEditor editor = getEditor();
    return (editor == null ? null
                           : editor.getInputManager().getToolTipText(event));
  }

  /**
   * This panel is not a validate root.
   */
  @Override
  public boolean isValidateRoot() {
    return false;
  }

  /**
   * This extension removes the viewport border and restores the saved
   * viewport layout.
   */
  @Override
  public void removeNotify() {
    // Takes the shaded border off the scroll pane and puts back its viewport layout, undoing what
    // addNotify installed.
    JScrollPane scrollPanel = getScrollPane();
    if (scrollPanel != null) {
      scrollPanel.setViewportBorder(null);
      scrollPanel.getViewport().setLayout(m_SavedViewportLayout);
    }
    super.removeNotify();
    if (m_InputContext != null) {
      m_InputContext.removeNotify(this);
      WebViewViewManager wvManager = getViewManager();
      // The input context is kept for reuse while the view manager lives, and dropped once it is
      // gone or destroyed.
      if (wvManager == null || wvManager.isDestroyed()) {
        m_InputContext = null;
      }
    }

    LayoutManager layoutManager = getLayoutManager();
    if (layoutManager != null)
      layoutManager.awt_ComponentShown(false);
  }

  /**
   * This extension installs the viewport border on the parent JScrollPane
   * and remembers the layout of its viewport.
   */
  @Override
  public void addNotify() {
    super.addNotify();
    // Reached through an ancestor search, so the border is installed only when some ancestor is a
    // JScrollPane.
    JScrollPane scrollPanel = getScrollPane();
    if (scrollPanel != null) {
      scrollPanel.setViewportBorder(m_ViewportBorder);
      m_SavedViewportLayout = scrollPanel.getViewport().getLayout();
    }
    if (Debug.TRACE_VIEWER_LAYOUT) {
      Assert.println("[" + getEditor() + "] WebViewPanel.addNotify");
    }

    LayoutManager layoutManager = getLayoutManager();
    if (layoutManager != null)
      layoutManager.awt_ComponentShown(true);

    // Revalidates so the layout runs again with the newly installed border and viewport.
    revalidate();
  }

  /**
   * Returns true if associated JavaFx panel was alredy
   * sent to show.
   * @return
   */
  public boolean isWindowShown() {
    return m_WindowShown.get();
  }

  /**
   * Returns true if the embedded stage is showing.
   * @return
   */
  boolean isSceneShowing() {
    EmbeddedWindow stage = getStage();
    return stage != null && stage.isShowing();
  }

  /**
   * This is called by ViewManager when activating the panel.
   * @param now
   */
  @Override
  public void showWindow(boolean now) {
    // Only the first call after a hide does the work, and it always passes true to the super
    // method whatever now holds.
    if (!m_WindowShown.getAndSet(true)) {
      if (m_OffScreenImageRef != null)
        m_OffScreenImageRef.setWeak(false);

      super.showWindow(true);
    }
  }

  /**
   * This is called by ViewManager when deactivating the panel.
   * @param now
   */
  @Override
  public void hideWindow(boolean now) {
    XmlGuiEditor editor = getEditor();
    // The window stays shown while the editor is either externally referenced or shown.
    if (editor == null || (!editor.hasExternalRef() && !editor.isShown())) {
      hideWindowImpl();
    }
  }

  private void hideWindowImpl() {
    if (m_WindowShown.getAndSet(false)) {
      if (m_OffScreenImageRef != null)
        m_OffScreenImageRef.setWeak(true);

      super.hideWindow(true);
    }
  }

  /**
   * Destroy this instance by releasing the offscreen image, the scene
   * and the input context.
   */
  public void dispose() {
    // Releases state in order: the buffer reference is made weak, the layout manager is told there
    // is no scene peer, and the children are removed.
    if (m_OffScreenImageRef != null)
      m_OffScreenImageRef.setWeak(true);

    embeddedSceneChanged(null);
    removeAll();
    if (getParent() == null && m_InputContext != null) {
      m_InputContext.removeNotify(this);
      m_InputContext = null;
    }
  }

  private void embeddedSceneChanged(Scene scene) {
    LayoutManager layoutManager = getLayoutManager();
    if (layoutManager != null) {
      // The layout manager receives the facade's peer, or null when there is no scene or no
      // facade.
      SceneFacade sceneFacade = scene == null ? null
                                                : FacadeFactory.getFacadeFor(scene);
      layoutManager.scenePeerChanged(sceneFacade == null ? null
                                                           : sceneFacade.getPeer());
    }
  }

  /**
   * This override checks if the view dimension has changed from the last
   * time we laid out. If so, we call invalidate.
   */
  @Override
  public void validate() {
    Dimension size = getViewDimension();

    if (Debug.TRACE_VIEWER_LAYOUT) {
      Assert.println("[" + getEditor()
                     + "] WebViePanel.validate viewDim:" + size);
    }

    LayoutManager layoutManager = getLayoutManager();
    // A changed view size invalidates the panel, so super.validate lays it out again even when it
    // was already valid.
    if (layoutManager != null && layoutManager.hasViewSizeChanged(size))
      invalidate();

    super.validate();
  }

  /**
   * The overriden implementation will notify the layout manager
   * about the new bounds.
   */
  @Override
  @Deprecated
  public void reshape(int x,
                      int y,
                      int w,
                      int h) {
    // Both flags are computed before super.reshape changes the bounds; the layout manager then
    // gets the change and the new bounds.
    boolean resized = getWidth() != w || getHeight() != h;
    boolean moved = getX() != x || getY() != y;

    LayoutManager layoutManager = getLayoutManager();

    super.reshape(x, y, w, h);
    if (layoutManager != null)
      layoutManager.awt_ComponentReshaped(resized, x, y, moved, w, h);
  }

  /**
   * This method forces sending component resize event
   */
  void sendResizedEvent() {
    // Calls the super method so the RESIZED filter in this class's override does not drop the
    // event.
    ComponentEvent e = new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED);
    super.processComponentEvent(e);
  }

  /**
   * Call the layout is appropriate.
   */
  @Override
  @Deprecated
  public void layout() {
    JViewport viewport =
      (getScrollPane() == null ? null
                               : getScrollPane().getViewport());
    // layoutImpl runs here only when the panel is in a scroll pane and has no AWT layout. Normally
    // WebViewPanelLayout is installed and reaches layoutImpl through layoutContainer.
    if (viewport != null && getLayout() == null)
      layoutImpl(viewport);
    else
      super_layout();
  }

  /**
   * The super_ methods let the layout manager reach the plain JComponent behaviour without going
   * back through these overrides.
   */
  void super_layout() {
    super.layout();
  }

  @Override
  public void setPreferredSize(Dimension preferredSize) {
    LayoutManager layoutManager = getLayoutManager();
    if (layoutManager == null)
      super_setPreferredSize(preferredSize);
    else
      layoutManager.awt_setPreferredSize(preferredSize);
  }

  void super_setPreferredSize(Dimension preferredSize) {
    super.setPreferredSize(preferredSize);
  }

  @Override
  public Dimension getPreferredSize() {
    LayoutManager layoutManager = getLayoutManager();
    return (layoutManager == null ? super_getPreferredSize()
                                  : layoutManager.awt_getPreferredSize());
  }

  Dimension super_getPreferredSize() {
    return super.getPreferredSize();
  }

  @Override
  public void scrollRectToVisible(Rectangle aRect) {
    super.scrollRectToVisible(aRect);
  }

  //////////////////////////////////////////////////////////////////
  // Scrollable interface
  //////////////////////////////////////////////////////////////////

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    JScrollPane scrollPane = getScrollPane();
    if (scrollPane != null) {
      // Inside a scroll pane this is the viewport's current size rather than a preferred one.
      return scrollPane.getViewport().getSize();
    }
    return getPreferredSize();
  }

  @Override
  public int getScrollableUnitIncrement(Rectangle visibleRect,
                                        int orientation,
                                        int direction) {
    return 10;
  }

  @Override
  public int getScrollableBlockIncrement(Rectangle visibleRect,
                                         int orientation,
                                         int direction) {
    // Scrolls 90% of the visible extent per block: 500 pixels gives 450. A zero extent is written
    // back into the caller's rectangle as 100, giving 90.
    if (orientation == SwingConstants.HORIZONTAL) {
      if (visibleRect.width == 0) {
        visibleRect.width = 100;
      }
      return (visibleRect.width * 9) / 10;
    } else {
      if (visibleRect.height == 0) {
        visibleRect.height = 100;
      }
      return (visibleRect.height * 9) / 10;
    }
  }

  /**
   * Not tracking the viewport lets the panel keep its own size and be scrolled.
   */
  @Override
  public boolean getScrollableTracksViewportWidth() {
    return false;
  }

  @Override
  public boolean getScrollableTracksViewportHeight() {
    return false;
  }

  @Override
  public Insets getAutoscrollInsets() {
    Scroller scroller = getScroller();
    return (scroller != null ? scroller.getAutoscrollInsets()
                             : new Insets(0, 0, 0, 0));
  }

  @Override
  public void autoscroll(final Point cursorLocn) {
    // Runs on the GUI event thread and looks up the scroller at run time, so a manager collected
    // in the meantime is tolerated.
    GuiEventManager.invokeOnGuiEventThread(new Runnable() {
        public void run() {
          Scroller scroller = getScroller();
          if (scroller != null) {
            scroller.autoscroll(cursorLocn);
          }
        }
      });
  }

  //////////////////////////////////////////////////////////////////
  // Accessible interface
  //////////////////////////////////////////////////////////////////
  @Override
  public AccessibleContext getAccessibleContext() {
    // Created lazily and cached in JComponent's accessibleContext field.
    if (accessibleContext == null) {
      accessibleContext = new AccessibleEditorPanel();
    }
    return accessibleContext;
  }

  @Override
  protected String paramString() {
    // Away from the event thread, the description is built only from name, position and size, such
    // as ",0,0,1280x1024" when there is no name.
    if (SwingUtilities.isEventDispatchThread()) {
      return super.paramString();
    }

    String thisName = getName();
    String description = (((thisName != null) ? thisName : "") + "," +
                           getX() + "," + getY() +
                           "," + getWidth() + "x" +
                           getHeight());

    return description;
  }

  private class AccessibleEditorPanel extends JComponent.AccessibleJComponent {
    private AccessibleEditorPanel() {
    }

    @Override
    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.PANEL;
    }
  }

  /**
   * The viewport may be null when WebViewPanelLayout finds the panel outside a JViewport.
   */
  private void layoutImpl(JViewport viewport) {
    LayoutManager layoutManager = getLayoutManager();
    if (layoutManager != null)
      layoutManager.awt_LayoutComponent(viewport);
  }

  /**
   * This is the Layout Manager for the WebViewPanel class. It hands
   * laying out the panel over to layoutImpl.
   */
  private class WebViewPanelLayout implements java.awt.LayoutManager {

    public void addLayoutComponent(String name,
                                   Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension minimumLayoutSize(Container parent) {
      return parent.getMinimumSize();
    }

    public Dimension preferredLayoutSize(Container parent) {
      return parent.getPreferredSize();
    }

    public void layoutContainer(Container parent) {
      WebViewPanel webViewPanel = (WebViewPanel)parent;

      JViewport viewport = null;
      if (webViewPanel.getParent() instanceof JViewport)
        viewport = (JViewport)webViewPanel.getParent();

      webViewPanel.layoutImpl(viewport);
    }
  }

  /**
   * A w or h of -1 means no fixed view size. The right and bottom insets then cover the viewport
   * area beyond the fixed size: a visible width of 1000 with a fixed width of 800 gives a right
   * inset of 200.
   */
  private class ViewportBorder extends AbstractBorder {
    private int w = -1;
    private int h = -1;

    @Override
    public Insets getBorderInsets(Component c) {
      return new Insets(0, 0, getBottom(true), getRight(true));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
      insets.top = 0;
      insets.left = 0;
      insets.right = getRight(true);
      insets.bottom = getBottom(true);
      return insets;
    }

    @Override
    public boolean isBorderOpaque() {
      return true;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width,
                            int height) {
      if (_BORDER_COLOR == null)
        return;

      Color oldColor = g.getColor();

      // Fills strips of the inset widths along the right and bottom edges of the scroll pane area.
      Rectangle scrollPaneBounds = getScrollPane().getBounds();

      g.setColor(_BORDER_COLOR);

      int right = getRight(true);
      int bottom = getBottom(true);

      g.fillRect(x + scrollPaneBounds.width - right, y, right,
                 scrollPaneBounds.height);
      g.fillRect(x, y + scrollPaneBounds.height - bottom,
                 scrollPaneBounds.width, bottom);

      g.setColor(oldColor);
    }

    /**
     * Returns true only on a change, which is what lets setFixedViewDimension skip revalidation;
     * null clears both values.
     */
    public boolean setFixedViewDimension(Dimension dim) {
      if (dim == null) {
        if (w == -1 && h == -1)
          return false;

        w = -1;
        h = -1;

        return true;
      }

      if (w == dim.width && h == dim.height)
        return false;

      w = dim.width;
      h = dim.height;
      return true;
    }

    public Dimension getFixedViewDimension() {
      // Reports a size only when both values are positive, so a cleared state gives null.
      if (w > 0 && h > 0)
        return new Dimension(w, h);

      return null;
    }
    
    /**
     * Every call in this class passes true, so the scroll pane's visible rectangle is used; the
     * result never goes below 0.
     */
    private int getRight(boolean fromViewport) {
      if (w == -1)
        return 0;

      int visibleWidth =
        fromViewport ? getScrollPane().getVisibleRect().width
                     : getScrollPane().getViewportBorderBounds().width;

      return Math.max(visibleWidth - w, 0);
    }
    
    private int getBottom(boolean fromViewport) {
      if (h == -1)
        return 0;

      int visibleHeight =
        fromViewport ? getScrollPane().getVisibleRect().height
                     : getScrollPane().getViewportBorderBounds().height;

      return Math.max(visibleHeight - h, 0);
    }
  }
}
