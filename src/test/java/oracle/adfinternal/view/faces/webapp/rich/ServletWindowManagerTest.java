package oracle.adfinternal.view.faces.webapp.rich;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.adf.view.rich.FacesServer;

import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.context.Window;

import org.junit.jupiter.api.Test;

class ServletWindowManagerTest
{
  @Test
  void aNewWindowGetsTheLoopbackPageThenItsRequestsKnowTheWindow() throws Exception
  {
    FacesServer.start();
    int[] status = new int[1];
    String[] cookie = new String[1];
    String loopback = FacesServer.get("/faces/components.xhtml", status, cookie);
    assertEquals(200, status[0], loopback);
    // The first GET of a new window answers with the loopback script, not the page, so the page's
    // component must be absent.
    assertFalse(loopback.contains("id=\"f1:it1\""), loopback);
    Matcher m = _LOOP.matcher(loopback);
    assertTrue(m.find(), loopback);

    // the browser runs the script: back with the token and the window id, the page renders
    String url = "/faces/components.xhtml?_afrLoop=" + m.group(1) + "&Adf-Window-Id=" + m.group(2);
    String page = FacesServer.get(url, status, cookie);
    assertTrue(page.contains("id=\"f1:it1\""), page);
    // a token is good once: replayed, it starts another window
    Matcher again = _LOOP.matcher(FacesServer.get(url, status, cookie));
    assertTrue(again.find());
    // Replaying a used token yields a fresh window id, not the one the token came with.
    assertNotEquals(m.group(2), again.group(2));

    // a request of a window that came back through the loopback knows it as a new open window
    String window = FacesServer.run(null, context -> {
      Window w = RequestContext.getCurrentInstance().getWindowManager().getCurrentWindow(context.getExternalContext());
      return w.getId() + " " + w.getLifecycleState() + " " + w.isNew();
    });
    // The expected text is the window id, the lifecycle state OPEN, then isNew true.
    assertTrue(window.matches("\\w+ OPEN true"), window);
  }

  /**
   * (?s) lets .*? span line breaks between the two script arguments; group 1 is the loopback
   * token, group 2 the window id.
   */
  private static final Pattern _LOOP = Pattern.compile("(?s)\"_afrLoop\", \"(\\w+)\".*?\"Adf-Window-Id\", \"(\\w+)\"");
}
