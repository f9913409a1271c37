package oracle.jbo.dt.jdevx.audit.object;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.ide.IdeHost;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboView;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class GroovySnippetCompilesRuleTest
{
  @TempDir
  Path dir;

  /** The compile error of a view object's transient expression, or null. */
  private String check(String expr) throws IOException, ParserConfigurationException
  {
    IdeHost.start(GroovySnippetCompilesRuleTest.class.getClassLoader(), new PrintStream(System.out));
    Files.writeString(dir.resolve("Model.jpr"), "outputDirectory=classes\nclassPath=" + GroovyCompilesRuleTest.runtime(dir) + "\n");
    Project project = NodeFactory.findOrCreateOrFail(Project.class, URLFactory.newFileURL(dir.resolve("Model.jpr").toFile()));
    project.open();
    JboApplication app = new JboApplication();
    app.setIdeProject(project);
    JboView vo = new JboView();
    vo.setName("EmpView");
    vo.setContainer(app);
    Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("TransientExpression");
    element.setTextContent(expr);
    return GroovySnippetCompilesRule.getCompileErrorMessage(vo, element, false);
  }

  @Test
  void expressionThatDoesNotCompileIsReported() throws Exception
  {
    // Reported as "(line, column) message" of the compiler.
    assertTrue(check("Sal * (1 +").startsWith("(1, "));
    assertNull(check("Sal * (1 + Comm)"));
  }
}
