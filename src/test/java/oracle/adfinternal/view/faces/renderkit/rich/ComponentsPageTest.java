/*
 * Serves the components page through FacesServer and checks it by substring: every component id
 * renders, the rich text is sanitized, posted values come back decoded, and partial and streaming
 * requests answer their targets. _post opens the page afresh with a cookie of its own before
 * posting to it, so posts in different tests share no state, and any status other than 200 fails
 * the test with the answer shown.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.view.rich.FacesServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class ComponentsPageTest
{
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void eachComponentOfThePageRendersThroughItsRenderer() throws Exception
  {
    int[] status = new int[1];
    String page = FacesServer.get("/faces/components.xhtml", status);
    assertEquals(200, status[0], page);
    // Ids are prefixed by the form f1 and matched without a closing quote, so a component rendered
    // only under a suffixed id such as ::head still counts; entries such as lv1:0:lvl1 are the
    // rows of iterating components.
    for (String id : new String[] { "it1", "ins1", "ce1", "sbc1", "sor1", "soc1", "smc1", "sml1", "ol1", "s1",
                                    "im1", "if1", "l1", "b1", "ctb1", "gmi1", "cmi1", "cni1", "ph1", "mb1", "m1", "cmi2", "gmi2", "cd1", "cc1", "id1", "ic1", "np1", "np1:cni2", "smch1", "lv1:0:lvl1", "lv1:1:lvl1", "car1", "pa1", "sdi1::head", "pal1", "if2", "rte1", "qry1", "lov1", "clov1", "qq1", "dyn1", "r1", "r1:rl1" })
      assertTrue(page.contains("id=\"f1:" + id), id + " is missing from " + page);
    // the sanitized output keeps the markup and drops the script
    assertTrue(page.contains("<b>bold</b>"), page);
    assertFalse(page.contains("alert(1)"), page);
  }

  @Test
  void theListboxItemsEndTheirCheckboxesAndThePageItsBody() throws Exception
  {
    String page = FacesServer.get("/faces/components.xhtml", new int[1]);
    assertTrue(page.contains("<label for=\"f1:sml1::cb0\"><input type=\"checkbox\" name=\"f1:sml1\""), page);
    assertTrue(page.contains("May</label></li>") && !page.contains("</input>"), page);
    // The page must close its form and body before a trailing comment and end with the html tag.
    assertTrue(page.contains("</form></body><!--") && page.endsWith("</html>"), page);
  }

  /** The page's form posted with the fields given (name, value, ...). */
  private static String _post(String... fields) throws Exception
  {
    int[] status = new int[1];
    String[] cookie = new String[1];
    String page = FacesServer.open("/faces/components.xhtml", status, cookie);
    String answer = FacesServer.post("/faces/components.xhtml", page, cookie, status, fields);
    assertEquals(200, status[0], answer);
    return answer;
  }

  @Test
  void postedValuesComeBackDecoded() throws Exception
  {
    String page = _post("f1:it1", "Grace", "f1:rte1::src", "<i>Slant</i>", "f1:ins1", "7", "f1:ce1::ci", "y = 2",
                        "f1:lov1", "SCOTT", "f1:clov1", "RESEARCH", "f1:dyn1", "Bergen", "f1:sor1", "0",
                        "f1:soc1", "1", "f1:smc1", "1", "f1:sml1", "1", "f1:smch1", "0", "f1:id1", "5/17/2024",
                        "f1:ic1", "#00ff00");
    // No addMessage call in the answer means no posted value failed conversion or validation.
    assertFalse(page.contains("addMessage("), page);
    // The rich text source comes back escaped, the color as upper-case hex without its hash, and
    // the radio, choice, check and listbox items mark the posted index as checked or selected.
    for (String shown : new String[] { "name=\"f1:it1\" type=\"text\" value=\"Grace\"", "&lt;i&gt;Slant&lt;/i&gt;",
                                       "type=\"text\" value=\"7\"", ">y = 2", "value=\"SCOTT\"", "value=\"RESEARCH\"",
                                       "value=\"Bergen\"", "id=\"f1:sor1:_0\" value=\"0\" class=\"af_selectOneRadio_native-input\" accesskey=\"\" checked",
                                       "<option value=\"1\" selected>Blue", "id=\"f1:smc1:_1\" value=\"1\" accesskey=\"\" checked",
                                       "id=\"f1:sml1::cb1\" value=\"1\" class=\"af_selectManyListbox_content-input\" accesskey=\"\" checked",
                                       "value=\"Apple\" title=\"Apple\"", "value=\"5/17/2024\"", "value=\"00FF00\"" })
      assertTrue(page.contains(shown), shown + " is missing from " + page);
    // a checkbox not posted is unchecked
    assertTrue(page.contains("id=\"f1:sbc1::content\" class=\"af_selectBooleanCheckbox_native-input\" type=\"checkbox\" value=\"t\">"), page);
  }

  @Test
  void aPostedColorThatIsNoColorGivesTheWholePageWithTheConversionMessage() throws Exception
  {
    String page = _post("f1:ic1", "zzz");
    // A value that is not a color gives a conversion message for f1:ic1 rather than an error page.
    assertTrue(page.contains("addMessage(\"f1:ic1\",new AdfFacesMessage(2,\"The color is not in the correct format.\""), page);
    // the swatch keeps the model's color (none), and the page goes on to its end
    assertTrue(page.contains("<img id=\"f1:ic1::swatch\" src=\"/afr/t.gif\" title=\"No color\"") &&
               page.contains("<input id=\"afr::ATFlush\""), page);
  }

  @Test
  void anActionOfTheLinkRunsItsListener() throws Exception
  {
    // A full post whose event is action on f1:l2 re-renders f1:ol2 with the text its listener
    // sets.
    assertTrue(_post("source", "f1:l2", "event", "action").contains("<span id=\"f1:ol2\" class=\"xq\"><label>Marked read"));
  }

  @Test
  void aPartialRequestAppliesTheDeltasAndRendersTheEventsTargets() throws Exception
  {
    // Tr-PPR-Message makes the answer a partial response; the deltas change the link's text to
    // Read before it renders.
    String answer = _post("Tr-PPR-Message", "true", "source", "f1:l2", "event", "action",
                          "oracle.adf.view.rich.DELTAS", "{f1:l2={text=Read}}");
    assertTrue(answer.startsWith("<?xml version=\"1.0\" ?>\n<partial-response>"), answer);
    assertTrue(answer.contains("<update id=\"f1:l2\"><![CDATA[<a id=\"f1:l2\"") &&
               answer.contains("class=\"af_link_text\">Read</span>"), answer);
    assertTrue(answer.contains("<update id=\"f1:ol2\"><![CDATA[<span id=\"f1:ol2\" class=\"xq\"><label>Marked read"), answer);
    // f1:it1 is not a target of the event, so it must not be rendered in the partial answer.
    assertFalse(answer.contains("id=\"f1:it1\""), answer);
  }

  @Test
  void theClientCannotChangeTheSourceOfTheInlineFrame() throws Exception
  {
    String page = _post("oracle.adf.view.rich.DELTAS", "{f1:if1={source=/rich.xhtml}}");
    // The delta for the frame's source is ignored: _src keeps the page's own value.
    assertTrue(page.contains("<iframe id=\"f1:if1\"") && page.contains("_src=\"/components.xhtml\""), page);
    assertFalse(page.contains("_src=\"/rich.xhtml\""), page);
  }

  @Test
  void aStreamingRequestAnswersTheTablesRows() throws Exception
  {
    // Parsing the answer with a DOM builder also requires it to be well-formed XML, or parse
    // throws.
    String answer = _post("Tr-PPR-Message", "true", "oracle.adf.view.rich.STREAM", "f1:t2");
    // one well-formed partial response, whose first update holds the table's rows
    Element update = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(new InputSource(new StringReader(answer))).getElementsByTagName("update").item(0);
    assertEquals("f1:t2", update.getAttribute("id"), answer);
    assertTrue(update.getTextContent().contains("<td>Bergen</td></tr>") &&
               update.getTextContent().contains("<td>Quito</td></tr>"), answer);
  }
}
