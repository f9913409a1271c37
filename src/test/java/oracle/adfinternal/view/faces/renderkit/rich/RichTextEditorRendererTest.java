/*
 * Renders a rich text editor whose value mixes allowed markup with a script, a javascript link, an
 * inline handler and a frame. The test checks that the text and the bold and link contents come
 * through while the other parts are dropped.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.input.RichTextEditor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rich text editor rendered through the rich render kit.
 */
class RichTextEditorRendererTest
{
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void theEditorRendersItsValueSanitized() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichTextEditor editor = new RichTextEditor();
      editor.setId("rte1");
      editor.setValue("<b>Bold</b><script>alert(1)</script><a href=\"javascript:x()\" onclick=\"y()\">link</a>"
                      + "<iframe src=\"http://example.com/\"></iframe>");
      return Render.render(context, editor);
    });
    assertTrue(html.contains("id=\"rte1\""), html);
    assertTrue(html.contains("Bold") && html.contains("link"), html);
    // The link's text must remain, while its javascript target and its onclick handler y() are
    // gone.
    assertFalse(html.contains("alert(1)") || html.contains("javascript:") || html.contains("y()"), html);
    // a frame in the text is dropped, so the editor embeds no other page
    assertFalse(html.contains("example.com"), html);
  }
}
