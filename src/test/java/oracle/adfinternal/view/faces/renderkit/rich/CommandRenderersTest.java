package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.nav.RichLink;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Command components rendered through the rich render kit.
 */
class CommandRenderersTest
{
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void linkRendersItsAnchorWithDestinationAndText() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichLink link = new RichLink();
      link.setId("l1");
      link.getAttributes().put("text", "Home page");
      link.getAttributes().put("destination", "http://localhost/home");
      return Render.render(context, link);
    });
    assertTrue(html.contains("<a"), html);
    assertTrue(html.contains("href=\"http://localhost/home\""), html);
    assertTrue(html.contains("Home page"), html);
  }
}
