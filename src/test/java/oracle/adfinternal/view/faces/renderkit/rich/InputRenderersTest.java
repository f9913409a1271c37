/*
 * Renders and decodes the rich input components inside a running faces server, then checks either
 * the produced HTML or the values left on the components. Each test passes FacesServer.run a
 * lambda that builds components against the current FacesContext and returns a string, which the
 * assertions search. The first argument of run is null for a plain render and holds the posted
 * parameters when a test decodes. The server starts once for the whole class.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.awt.Color;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.RichDocument;
import oracle.adf.view.rich.component.rich.input.RichCodeEditor;
import oracle.adf.view.rich.component.rich.input.RichInputColor;
import oracle.adf.view.rich.component.rich.input.RichInputDate;
import oracle.adf.view.rich.component.rich.input.RichInputFile;
import oracle.adf.view.rich.component.rich.input.RichInputNumberSpinbox;
import oracle.adf.view.rich.component.rich.input.RichInputText;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Input components rendered and decoded through the rich render kit.
 */
class InputRenderersTest
{
  /**
   * Runs once before every test of the class, so each run call below finds the server up. It is
   * static because JUnit requires that of BeforeAll under the default per-method lifecycle.
   */
  @BeforeAll
  static void start() throws Exception
  {
    FacesServer.start();
  }

  @Test
  void inputsRenderTheirFieldsWithTheirValues() throws Exception
  {
    // All five inputs go into one render, so every assertion below searches the same HTML string
    // for its own id and value.
    String html = FacesServer.run(null, context ->
    {
      RichInputText text = new RichInputText();
      text.setId("it1");
      text.setLabel("Name");
      text.setValue("Ada");
      RichInputNumberSpinbox spinbox = new RichInputNumberSpinbox();
      spinbox.setId("sp1");
      spinbox.setValue(Integer.valueOf(7));
      RichCodeEditor editor = new RichCodeEditor();
      editor.setId("ce1");
      editor.setValue("select 1 from dual");
      RichInputDate date = new RichInputDate();
      date.setId("id1");
      // GregorianCalendar counts months from zero, so month 1 is February and this is 10 February
      // 2024, which the assertion expects as 2/10/2024.
      date.setValue(new GregorianCalendar(2024, 1, 10).getTime());
      RichInputColor color = new RichInputColor();
      color.setId("ic1");
      // The color comes from the RGB integer 0x336699. The field shows it as the background-color
      // #336699, not as a text value.
      color.setValue(new Color(0x336699));
      return Render.render(context, text, spinbox, editor, date, color);
    });
    // The label points at the inner content element it1::content, not at the component id itself.
    assertTrue(html.contains("<label for=\"it1::content\">Name</label>"), html);
    assertTrue(html.contains("name=\"it1\"") && html.contains("value=\"Ada\""), html);
    assertTrue(html.contains("name=\"sp1\"") && html.contains("value=\"7\""), html);
    assertTrue(html.contains("id=\"ce1\"") && html.contains("select 1 from dual"), html);
    assertTrue(html.contains("name=\"id1\"") && html.contains("value=\"2/10/2024\""), html);
    assertTrue(html.contains("name=\"ic1\"") && html.contains("style=\"background-color:#336699\""), html);
  }

  @Test
  void aDateWithDisabledDaysShowsTheMonthOfItsValue() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      RichInputDate date = new RichInputDate();
      date.setId("id1");
      date.setValue(new GregorianCalendar(2024, 1, 10).getTime());
      // A disabled-days provider that disables no day. Even with it set, the shown month must
      // start on 2024-02-01, the first of the value's month.
      date.setDisabledDays((facesContext, base, start, end) -> new ArrayList<Date>());
      return Render.render(context, date);
    });
    // Only the date part is matched, and the time after the space is left open.
    assertTrue(html.contains("data-afr-adfshwd=\"2024-02-01 "), html);
  }

  @Test
  void aMultipleFileUploadKeepsTheRequestsCredentialsOutOfThePage() throws Exception
  {
    String html = FacesServer.run(null, context ->
    {
      // the request of a signed-in user: the browser sends the session cookie and the credentials
      HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
      // The wrapper replaces the current request in the external context. It reports one
      // JSESSIONID cookie and answers the Authorization header case-insensitively, and it reads
      // any other header from the wrapped request.
      context.getExternalContext().setRequest(new HttpServletRequestWrapper(request)
      {
        @Override
        public Cookie[] getCookies()
        {
          return new Cookie[] { new Cookie("JSESSIONID", "s3ss10n") };
        }

        @Override
        public String getHeader(String name)
        {
          return "Authorization".equalsIgnoreCase(name) ? "Basic dXNlcjpwYXNz" : super.getHeader(name);
        }
      });
      RichInputFile file = new RichInputFile();
      file.setId("if1");
      // Up to three files with upload type auto. The initialize script must show this as
      // maximumFiles 3.
      file.setMaximumFiles(3);
      file.setUploadType("auto");
      // the document writes the client components' properties into the page
      RichDocument document = new RichDocument();
      document.setId("d1");
      document.getChildren().add(file);
      return Render.render(context, document);
    });
    // The positive check proves the file component's script was written, so the two negative
    // checks cannot pass merely on an empty page. The page must carry neither the cookie value nor
    // the header value.
    assertTrue(html.contains("AdfRichInputFile.initialize(\"if1\"") && html.contains("\"maximumFiles\":3"), html);
    assertFalse(html.contains("s3ss10n"), html);
    assertFalse(html.contains("dXNlcjpwYXNz"), html);
  }

  @Test
  void theSubmittedValueComesBackDecoded() throws Exception
  {
    // The posted string sets it1 to Grace and sp1 to 12, and processDecodes reads these into the
    // two components added to the view root.
    String result = FacesServer.run("it1=Grace&sp1=12", context ->
    {
      RichInputText text = new RichInputText();
      text.setId("it1");
      RichInputNumberSpinbox spinbox = new RichInputNumberSpinbox();
      spinbox.setId("sp1");
      // With IntegerConverter the posted text 12 becomes an Integer, and the returned string
      // reports it by its class name, giving Integer:12.
      spinbox.setConverter(new javax.faces.convert.IntegerConverter());
      context.getViewRoot().getChildren().add(text);
      context.getViewRoot().getChildren().add(spinbox);
      context.getViewRoot().processDecodes(context);
      // Values are read after processValidators because JSF converts submitted values and stores
      // them as local values in that phase, so decoding alone would not yet set getValue.
      context.getViewRoot().processValidators(context);
      return text.getValue() + " " + spinbox.getValue().getClass().getSimpleName() + ":" + spinbox.getValue();
    });
    assertEquals("Grace Integer:12", result);
  }
}
