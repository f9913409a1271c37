/*
 * Checks that SecurityProjectModel writes form-based security into a project's descriptors and
 * removes it again. Each test writes a web.xml containing a Faces servlet, its mapping and one
 * security role into a temporary public_html/WEB-INF, then opens a workspace and a project in that
 * folder. A model is built from a SecurityModel and configured. It is then committed, and every
 * node the commit affected is saved; the file checks come after both steps. The first test writes
 * form login, reads the settings back with a second model and commits that model to strip them.
 * The second shows that a welcome page chosen after the default replaces it.
 */
package oracle.adfdtinternal.model.ide.security.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import oracle.adfdtinternal.model.ide.security.SecurityPolicies;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SecurityProjectModelTest
{
  /**
   * Declares the single role manager, which has to survive both adding and removing the
   * framework's security.
   */
  private static final String WEB_XML = "<web-app xmlns='http://xmlns.jcp.org/xml/ns/javaee'>"
    + "<servlet><servlet-name>Faces Servlet</servlet-name><servlet-class>javax.faces.webapp.FacesServlet</servlet-class></servlet>"
    + "<servlet-mapping><servlet-name>Faces Servlet</servlet-name><url-pattern>/faces/*</url-pattern></servlet-mapping>"
    + "<security-role><role-name>manager</role-name></security-role>"
    + "</web-app>";

  /** The wizard's commit: the project model writes the descriptors, then the affected nodes are saved. */
  private static SecurityProjectModel commit(Workspace ws, Project prj, boolean authenticated, boolean form)
    throws Exception
  {
    SecurityProjectModel model = new SecurityProjectModel(new SecurityModel(ws, prj, authenticated, false, false), ws, prj);
    if (form)
    {
      // The value 2 set here is what getLogin reports once the descriptors are read again, and it
      // leads to auth-method FORM in web.xml.
      model.setAuthenticationType(2, true, null, null);
      // true with no path asks for the default welcome page, which the first test finds as
      // welcome.jspx.
      model.setWelcomePage(true, null);
    }
    model.commit();
    // Saving every affected node puts the changed descriptors and the generated pages on disk
    // before any file is read.
    for (Object node : model.getAffectedNodes())
      ((Node) node).save();
    return model;
  }

  @Test
  void formLoginIsWrittenToTheDescriptorsWithItsPagesAndRemovedAgain(@TempDir Path dir) throws Exception
  {
    Path web = dir.resolve("public_html/WEB-INF");
    Files.createDirectories(web);
    Files.writeString(web.resolve("web.xml"), WEB_XML);
    Workspace ws = NodeFactory.findOrCreateOrFail(Workspace.class, URLFactory.newFileURL(dir.resolve("app.jws").toFile()));
    Project prj = NodeFactory.findOrCreateOrFail(Project.class, URLFactory.newFileURL(dir.resolve("app.jpr").toFile()));

    commit(ws, prj, true, true);
    String xml = Files.readString(web.resolve("web.xml"));
    for (String part : new String[] {
      "<servlet-name>adfAuthentication</servlet-name>", "<param-value>welcome.jspx</param-value>",
      "<url-pattern>/adfAuthentication</url-pattern>", "<auth-method>FORM</auth-method>",
      "<form-login-page>/login.jsp</form-login-page>", "<form-error-page>/error.html</form-error-page>",
      "<web-resource-name>allPages</web-resource-name>", "<url-pattern>/*</url-pattern>",
      "<role-name>valid-users</role-name>", "<filter-name>JpsFilter</filter-name>", "<filter-name>adfBindings</filter-name>" })
      assertTrue(xml.contains(part), part + " in " + xml);
    assertTrue(xml.contains("<role-name>manager</role-name>"), xml);   // roles read from web.xml are kept
    // The servlet's success_url init parameter carries the welcome page, and the servlet loads on
    // startup with order 1.
    assertTrue(xml.contains("<servlet-class>oracle.adf.share.security.authentication.AuthenticationServlet</servlet-class>"
      + "<init-param><param-name>success_url</param-name><param-value>welcome.jspx</param-value></init-param>"
      + "<load-on-startup>1</load-on-startup>"), xml);
    // The server descriptor next to web.xml gets the users principal, and the generated login page
    // posts to j_security_check.
    assertTrue(Files.readString(web.resolve("weblogic.xml")).contains("<principal-name>users</principal-name>"));
    assertTrue(Files.readString(dir.resolve("public_html/login.jsp")).contains("j_security_check"));
    assertTrue(Files.readString(dir.resolve("public_html/welcome.jspx")).startsWith("<?xml"));
    // Exactly two pages are anonymous, the login page and then the error page.
    assertEquals(Arrays.asList("/login.jsp", "/error.html"), SecurityPolicies.getAnonymousPages(ws));

    // read back, then the framework's security removed
    SecurityProjectModel read = new SecurityProjectModel(new SecurityModel(ws, prj, false, false, true), ws, prj);
    assertEquals(2, read.getLogin());
    assertEquals("/login.jsp", read.getLoginPath());
    assertEquals("welcome.jspx", read.getRedirectPath());
    read.commit();
    for (Object node : read.getAffectedNodes())
      ((Node) node).save();
    xml = Files.readString(web.resolve("web.xml"));
    assertFalse(xml.contains("adfAuthentication") || xml.contains("login-config") || xml.contains("valid-users")
      || xml.contains("allPages") || xml.contains("enable.anonymous"), xml);
    assertTrue(xml.contains("<role-name>manager</role-name>"), xml);
    assertFalse(Files.readString(web.resolve("weblogic.xml")).contains("valid-users"));
  }

  @Test
  void ownWelcomePageChosenAfterTheDefaultIsKept(@TempDir Path dir) throws Exception
  {
    Path web = dir.resolve("public_html/WEB-INF");
    Files.createDirectories(web);
    Files.writeString(web.resolve("web.xml"), WEB_XML);
    Files.writeString(dir.resolve("public_html/home.jspx"), "<html>home</html>");
    Workspace ws = NodeFactory.findOrCreateOrFail(Workspace.class, URLFactory.newFileURL(dir.resolve("app.jws").toFile()));
    Project prj = NodeFactory.findOrCreateOrFail(Project.class, URLFactory.newFileURL(dir.resolve("app.jpr").toFile()));

    SecurityProjectModel model = new SecurityProjectModel(new SecurityModel(ws, prj, true, false, false), ws, prj);
    model.setAuthenticationType(2, true, null, null);
    model.setWelcomePage(true, null);
    // A second call with false and an explicit page replaces the default chosen just before. The
    // existing home.jspx then appears as the redirect value and keeps its original content, so it
    // is not overwritten.
    model.setWelcomePage(false, "home.jspx");
    model.commit();
    for (Object node : model.getAffectedNodes())
      ((Node) node).save();
    assertTrue(Files.readString(web.resolve("web.xml")).contains("<param-value>home.jspx</param-value>"));
    assertEquals("<html>home</html>", Files.readString(dir.resolve("public_html/home.jspx")));
  }
}
