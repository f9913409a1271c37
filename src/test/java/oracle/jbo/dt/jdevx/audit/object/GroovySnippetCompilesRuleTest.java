/*
 * Tests the audit rule that compiles the Groovy transient expression of a view attribute. Each
 * audit call builds a workspace in its own subfolder, takes the class path from
 * GroovyCompilesRuleTest.runtime and opens the workspace. It then parses the view object's XML and
 * audits each parsed element. The project and element list of the latest call stay in fields, so a
 * test can afterwards call the rule directly on the Total attribute's expression element. Type
 * checking follows the project file's DTExpressionTypeChecking attribute.
 */
package oracle.jbo.dt.jdevx.audit.object;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.IdeHost;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.objects.JboView;
import oracle.jdeveloper.audit.analyzer.Auditor;
import oracle.jdeveloper.audit.analyzer.IssueReport;
import oracle.jdeveloper.audit.model.AuditModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class GroovySnippetCompilesRuleTest
{
  @TempDir
  Path dir;

  /**
   * Overwritten by every audit call, so it describes only the most recently opened workspace.
   */
  private Project project;
  /**
   * Every element of the view object file in document order, so the last one is Total's
   * TransientExpression.
   */
  private List<Object> elements;

  /**
   * Audits a view object with attributes Sal (a BigDecimal), Comm (of no type) and Total, whose transient expression is expr, in a
   * workspace opened in the IDE; jpxAttrs are attributes of its application file.
   */
  private List<IssueReport> audit(String folder, String jpxAttrs, String expr) throws Exception
  {
    // One test audits several workspaces, so each call writes its files under a distinct folder
    // name.
    Path root = dir.resolve(folder);
    Path pkg = Files.createDirectories(root.resolve("Model/src/model"));
    Files.writeString(root.resolve("app.jws"), "Model/Model.jpr\n");
    Files.writeString(root.resolve("Model/Model.jpr"),
      "outputDirectory=classes\nclassPath=" + GroovyCompilesRuleTest.runtime(root.resolve("Model")) + "\n");
    // jpxAttrs goes in verbatim after the project name, so it must be empty or well-formed XML
    // attributes.
    Files.writeString(pkg.resolve("Model.jpx"), "<JboProject Name=\"Model\" " + jpxAttrs
      + "><Containee Name=\"model\" FullName=\"model.model\" ObjectType=\"JboPackage\"/></JboProject>");
    Files.writeString(pkg.resolve("model.xml"), "<JboPackage Name=\"model\"/>");
    // expr is inserted as raw element text, so it must not contain XML-special characters such as
    // < or &.
    Path vo = Files.writeString(pkg.resolve("EmpView.xml"), "<ViewObject Name=\"EmpView\"><ViewAttribute Name=\"Sal\" Type=\"java.math.BigDecimal\"/>"
      + "<ViewAttribute Name=\"Comm\"/><ViewAttribute Name=\"Total\"><TransientExpression>" + expr
      + "</TransientExpression></ViewAttribute></ViewObject>");
    IdeHost.start(getClass().getClassLoader(), new PrintStream(System.out));
    project = (Project) IdeHost.openWorkspace(root.resolve("app.jws").toFile()).getChildren().next();
    NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(vo.toFile()).getElementsByTagName("*");
    elements = new ArrayList<Object>();
    for (int i = 0; i < all.getLength(); i++)
      elements.add(all.item(i));
    // Each parsed DOM element is passed as an object to audit.
    return Auditor.audit(project, new AuditModel(URLFactory.newFileURL(vo.toFile())), elements.toArray());
  }

  @Test
  void expressionNamingTheObjectsAttributesPassesAndOneThatDoesNotCompileIsReported() throws Exception
  {
    assertTrue(audit("a", "", "Sal * (1 + Comm)").isEmpty());
    List<IssueReport> reports = audit("b", "", "Sal * (1 +");
    // The broken expression gives exactly one report, although five elements were audited.
    assertEquals(1, reports.size());
    // Reported as "(line, column) message" of the compiler.
    assertTrue(reports.get(0).getParameters().get("Error").startsWith("(1, "), reports.toString());
  }

  @Test
  void typesAreCheckedAsTheProjectAndTheExpressionSay() throws Exception
  {
    String call = "'x'.noSuchMethod(1)";
    // The attribute set to false turns the check off, so the unresolvable call passes.
    assertTrue(audit("off", "DTExpressionTypeChecking=\"false\"", call).isEmpty());
    // Without the attribute the same call is reported, so expressions are type-checked by default.
    assertEquals(1, audit("on", "", call).size());
    // A name takes its attribute's type.
    List<IssueReport> reports = audit("typed", "", "Sal.toUpperCase()");
    assertTrue(reports.get(0).getParameters().get("Error").contains("BigDecimal#toUpperCase()"), reports.toString());
    // An expression compiled without type checks keeps them off while the project has them on.
    JboView vo = (JboView) JdvApplication.findApplicationInstance(project).findObjectByName("model.EmpView");
    // vo comes from the application of the last audit, the typed workspace, whose project has
    // checks on.
    assertNull(GroovySnippetCompilesRule.getCompileErrorMessage(vo, (Element) elements.get(elements.size() - 1), false));
  }
}
