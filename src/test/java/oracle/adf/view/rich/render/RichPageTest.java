/*
 * Checks the web application's rich pages on the embedded server. One test builds the /rich.xhtml
 * view inside a scenario request. It checks that each listed id maps to the expected rich
 * component class and that the request's render kit is the rich one. The other test fetches an
 * editor script by its versioned resource path and checks that it is served.
 */
package oracle.adf.view.rich.render;

import oracle.adf.view.rich.FacesServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The web application as it starts: the rich page rendered through the Faces servlet, Trinidad's
 * filter and the rich render kit.
 */
class RichPageTest
{
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void tagsCreateTheRichComponents() throws Exception
  {
    String result = FacesServer.run(null, context ->
    {
      javax.faces.application.ViewHandler handler = context.getApplication().getViewHandler();
      javax.faces.component.UIViewRoot root = handler.createView(context, "/rich.xhtml");
      context.setViewRoot(root);
      // Building the view through its declaration language runs the page's tags, which fill the
      // root with the components looked up below.
      handler.getViewDeclarationLanguage(context, "/rich.xhtml").buildView(context, root);
      StringBuilder classes = new StringBuilder();
      // Ids in the order of the expected string. A missing id makes findComponent return null and
      // the scenario fail, which surfaces as a non-200 answer.
      for (String id : new String[]{"d1", "tb1", "m1", "pc1", "i1", "tr1"})
        classes.append(root.findComponent(id).getClass().getSimpleName()).append(' ');
      return classes.toString().trim() + " " + context.getRenderKit().getClass().getSimpleName();
    });
    assertEquals("RichDocument RichToolbox RichMenu RichPanelCollection RichIterator RichTree RichRenderKit", result);
  }

  @Test
  void editorFilesAreServedFromTheirVersionedPath() throws Exception
  {
    int[] status = new int[1];
    String js = FacesServer.get("/afr/3rdparty/ckeditor/4.18.0/config.js", status);
    // The body is passed as the message, so a failure shows what was served.
    assertEquals(200, status[0], js);
    assertTrue(js.contains("CKEDITOR.editorConfig"), js);
  }
}
