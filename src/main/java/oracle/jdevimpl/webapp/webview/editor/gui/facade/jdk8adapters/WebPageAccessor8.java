/*
 * Wraps the internal WebKit page behind a JavaFX WebEngine in a WebPageFacade, so that editor code
 * can query its content size, visible area and repaint state and resize it. When no page can be
 * obtained, callers receive null instead of a facade.
 */
package oracle.jdevimpl.webapp.webview.editor.gui.facade.jdk8adapters;

import com.sun.javafx.webkit.Accessor;
import com.sun.webkit.WebPage;
import com.sun.webkit.graphics.WCRectangle;
import com.sun.webkit.graphics.WCSize;

import java.awt.Dimension;
import java.awt.Rectangle;

import javafx.application.Platform;
import javafx.scene.web.WebEngine;

import oracle.jdevimpl.webapp.webview.editor.gui.facade.WebPageFacade;

public class WebPageAccessor8{
    public static WebPageFacade getFacadeFor(WebEngine webEngine){
      try{
        // Catching Throwable turns errors as well as exceptions from reaching the internal page
        // into a null result.
        WebPage webPage = Accessor.getPageFor(webEngine);
        if(webPage==null){
          return null;
        }
        return new Jdk8WebPageAccessor(webPage);
      }catch(Throwable t){
        //No facade is available for this engine
      }
      return null;
    }
    
    
    private static class Jdk8WebPageAccessor implements WebPageFacade{
      private WebPage m_WebPage;
      private Jdk8WebPageAccessor(Object webPage){
        m_WebPage = (WebPage) webPage;
      }
      
      public boolean isDirty() {
        return m_WebPage.isDirty();
      }

      public boolean isRepaintPending() {
        return m_WebPage.isRepaintPending();
      }

      public void updateContent(Rectangle rectangle) {
        // A null rectangle is passed through as null rather than converted.
        WCRectangle wcRect = (rectangle==null)?null:new WCRectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        m_WebPage.updateContent(wcRect);
      }
      
      public Dimension getContentSize() {
        // Both size queries are made against the main frame only.
        long mainFrame = m_WebPage.getMainFrame();
        WCSize wcSize = m_WebPage.getContentSize(mainFrame);
        // A missing size becomes a zero Dimension, so callers never receive null.
        if (wcSize == null) {
          return new Dimension();
        }
        int width = wcSize.getIntWidth();
        int height = wcSize.getIntHeight();
        return new Dimension(width, height);
      }
  
      public Rectangle getVisibleRect() {
        long mainFrame = m_WebPage.getMainFrame();
        WCRectangle wcRectangle = m_WebPage.getVisibleRect(mainFrame);
        if (wcRectangle == null) {
          return new Rectangle();
        }

        int x = wcRectangle.getIntX();
        int y = wcRectangle.getIntY();
        int width = wcRectangle.getIntWidth();
        int height = wcRectangle.getIntHeight();
        return new Rectangle(x, y, width, height);
      }

      public int getScrollbarThickness() {
        // Fixed value, not measured from the page.
        final int DEFAULT_SIZE = 12;
        return DEFAULT_SIZE;
      }

      /**
       * Changes the Web Page size to the given dimension
       */
      public void setWebPageBounds(int width, int height) {
        Dimension pageSize = getContentSize();
        // The content size is capped at 5000 before comparing. For example, content of 6000x800
        // with a request of 5000x800 counts as equal, so no resize is scheduled.
        int currWidth = Math.min(5000, pageSize.width);
        int currHeight = Math.min(5000, pageSize.height);
        if ((width != currWidth || height != currHeight)) {
          //Note : The bounds of the web page must be changed in the FX thread.
          Platform.runLater(new Runnable() {
            public void run() {
              m_WebPage.setBounds(0,0,width,height);
            }
          });
        }
      }
      
      /**
       * Intentionally empty, so calling it any number of times has no effect.
       */
      public void releaseWebPage(){
        //Nothing is required to release the web page
      }
    }
}
