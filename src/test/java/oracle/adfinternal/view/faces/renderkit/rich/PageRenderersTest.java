/*
 * Renders an inline frame and images built in code through Render.render, and fetches the page
 * rich.xhtml over the server for both a full and a partial request. The page tests read the status
 * from a one-element array filled by FacesServer.get. They check the order of markers by comparing
 * indexOf results.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.output.RichImage;
import oracle.adf.view.rich.component.rich.output.RichInlineFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Page-level elements rendered through the rich render kit.
 */
class PageRenderersTest
{
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void inlineFrameRendersItsFrameWithADelayedSource() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichInlineFrame frame = new RichInlineFrame();
      frame.setId("if1");
      frame.getAttributes().put("source", "/inner.html");
      return Render.render(context, frame);
    });
    assertTrue(html.contains("<iframe"), html);
    // The source is expected in a _src attribute holding inner.html.
    assertTrue(html.contains("_src=\""), html);
    assertTrue(html.contains("inner.html"), html);
  }

  @Test
  void imageRendersItsSourceAndFallsBackToItsAlternate() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichImage image = new RichImage();
      image.setId("i1");
      image.getAttributes().put("source", "/logo.png");
      image.getAttributes().put("altSource", "/fallback.png");
      image.setShortDesc("Logo");
      return Render.render(context, image);
    });
    assertTrue(html.contains("<img"), html);
    assertTrue(html.contains("logo.png"), html);
    // Both the source and the alternate source must appear, along with the short description.
    assertTrue(html.contains("fallback.png"), html);
    assertTrue(html.contains("Logo"), html);
  }

  @Test
  void imageWithoutAnySourceRendersAnImageWithoutSrc() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichImage image = new RichImage();
      image.setId("i2");
      return Render.render(context, image);
    });
    assertTrue(html.contains("<img"), html);
    // With no source set, no attribute ending in src may be written at all.
    assertFalse(html.contains("src="), html);
  }

  @Test
  void documentRendersHtmlHeadScriptsBodyAndForm() throws Exception
  {
    int[] status = new int[1];
    String html = FacesServer.get("/faces/rich.xhtml", status);
    assertTrue(status[0] == 200, html);
    int doc = html.indexOf("<html dir=\"ltr\" lang=\"en\">");
    int head = html.indexOf("<head>");
    int styleSheet = html.indexOf("rel=\"stylesheet\"");
    int body = html.indexOf("<body");
    int content = html.indexOf("<div id=\"d1\">");
    int table = html.indexOf("id=\"pc1:t1\"");
    int load = html.indexOf("AdfRichDocument.initialize(\"d1\"");
    int form = html.indexOf("<form");
    // The markers' indexes must grow in page order: DOCTYPE, html, head, the style sheet link,
    // then body.
    assertTrue(html.indexOf("<!DOCTYPE HTML>") < doc && head > doc && head < styleSheet && styleSheet < body, html);
    assertTrue(html.indexOf("<title>Rich components</title>") > head, html);
    // Inside the body the order is the document content d1, the collection's table pc1:t1, the
    // initialize script for d1, and then the form.
    assertTrue(body < content && content < table && table < load && load < form, html);
    assertTrue(html.indexOf("/afr/partition/AdfCore.js") > head, html);
    assertTrue(html.trim().endsWith("</html>"), html);
  }

  @Test
  void documentOnAPartialRequestWritesOnePartialResponse() throws Exception
  {
    int[] status = new int[1];
    // The Adf-Rich-Message parameter makes this a partial request, which is answered as XML
    // instead of a page.
    String xml = FacesServer.get("/faces/rich.xhtml?Adf-Rich-Message=true", status);
    assertTrue(status[0] == 200, xml);
    int start = xml.indexOf("<partial-response><changes>");
    // The first and last index of the partial-response tag are equal, so it occurs exactly once.
    assertTrue(start >= 0 && start == xml.lastIndexOf("<partial-response>"), xml);
    assertFalse(xml.contains("<html"), xml);
    assertTrue(xml.trim().endsWith("</changes></partial-response>"), xml);
  }
}
