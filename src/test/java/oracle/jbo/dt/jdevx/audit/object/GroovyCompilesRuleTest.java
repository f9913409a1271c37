package oracle.jbo.dt.jdevx.audit.object;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import oracle.ide.IdeHost;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jdeveloper.audit.analyzer.Auditor;
import oracle.jdeveloper.audit.analyzer.IssueReport;
import oracle.jdeveloper.audit.model.AuditModel;

import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GroovyCompilesRuleTest
{
  /** The class path of a project in dir: the scripts' runtime and Groovy, as a business-components project's has. */
  static String runtime(Path dir)
  {
    return location(dir, oracle.jbo.script.groovy.BaseScriptGroovy.class) + java.io.File.pathSeparator +
           location(dir, groovy.lang.Script.class);
  }

  @TempDir
  Path dir;

  private static String location(Path dir, Class<?> c)
  {
    try
    {
      return dir.toAbsolutePath().relativize(Path.of(c.getProtectionDomain().getCodeSource().getLocation().toURI())).toString();
    }
    catch (java.net.URISyntaxException ex)
    {
      throw new IllegalStateException(ex);
    }
  }

  @BeforeAll
  static void startIde() throws IOException
  {
    IdeHost.start(GroovyCompilesRuleTest.class.getClassLoader(), new PrintStream(System.out));
  }

  /** Audits the script file of a view object of a project whose application is open. */
  private List<IssueReport> audit(String script) throws IOException
  {
    Files.writeString(dir.resolve("Model.jpr"), "outputDirectory=classes\nclassPath=" + runtime(dir) + "\n");
    Path bcs = dir.resolve("src/model/EmpView.bcs");
    Files.createDirectories(bcs.getParent());
    Files.writeString(bcs, script);
    Project project = NodeFactory.findOrCreateOrFail(Project.class, URLFactory.newFileURL(dir.resolve("Model.jpr").toFile()));
    project.open();
    JboApplication app = new JboApplication();
    app.setIdeProject(project);
    project.getTransientProperties().put("jbo.JboProject", app);
    URL url = URLFactory.newFileURL(bcs.toFile());
    return Auditor.audit(project, new AuditModel(url), new ClassNode("model.EmpView", 1, ClassHelper.OBJECT_TYPE));
  }

  @Test
  void scriptThatDoesNotCompileIsReportedAtItsError() throws IOException
  {
    List<IssueReport> reports = audit("def total(a) {\n  return a +\n}\n");
    assertFalse(reports.isEmpty());
    IssueReport report = reports.get(0);
    assertTrue(report.getRule() instanceof GroovyCompilesRule);
    assertEquals("def total(a) {\n  return a +\n".length(), report.getLocation().getOffset());
  }

  @Test
  void scriptThatCompilesIsNotReported() throws IOException
  {
    assertTrue(audit("def total(int a, int b) {\n  return a + b\n}\n").isEmpty());
    // the object's attributes are resolved at run time (TypeCheckedExtension)
    assertTrue(audit("def total() {\n  return Sal * (1 + Comm)\n}\n").isEmpty());
  }

  @Test
  void callThatTheTypeCheckFindsMissingIsReported() throws IOException
  {
    // compiles as dynamic Groovy; the project's scripts are type-checked (JtGroovyCompilerCustomizer)
    assertFalse(audit("def total(int a) {\n  return 'x'.noSuchMethod(a)\n}\n").isEmpty());
  }
}
