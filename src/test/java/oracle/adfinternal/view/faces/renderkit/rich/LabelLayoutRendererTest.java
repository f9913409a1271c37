/*
 * Fetches the page rich.xhtml over the server and checks the order of a panelLabelAndMessage's
 * markup: its box, then a label pointing at the field's content id, then that field.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import oracle.adf.view.rich.FacesServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The label layout of a labeled component: its label and field cells.
 */
class LabelLayoutRendererTest
{
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void panelLabelAndMessageOnThePageRendersItsLabelForItsFieldBeforeTheField() throws Exception
  {
    // The one-element array receives the response status, which this test does not check.
    String html = FacesServer.get("/faces/rich.xhtml", new int[1]);
    int label = html.indexOf("<label class=\"af_panelLabelAndMessage_label-text\" for=\"it1::content\">Team</label>");
    int field = html.indexOf("<input id=\"it1::content\" name=\"it1\" type=\"text\" value=\"Platform\"");
    int box = html.indexOf("<table class=\"af_panelLabelAndMessage\" id=\"plam1\"");
    // Order matters as well as presence: box before label, and label before field.
    assertTrue(box >= 0 && box < label && label < field, html);
    // the field cell wraps its content
    assertTrue(html.contains("<td valign=\"top\" class=\"AFContentCell\"><span id=\"it1\">"), html);
  }
}
