/*
 * Tests the audit rule that compiles the Groovy script file of a view object. Each audit writes a
 * one-project workspace into the temporary folder, opens it in the IDE and audits the script file
 * against a class node for hr.EmpView. A script with a syntax error must give a GroovyCompilesRule
 * report at the error's offset. A well-formed script must give none, and a call the type check
 * cannot resolve must give a report that names the missing method. The IDE is started once for the
 * class before any workspace opens, and runtime also builds the class path for
 * GroovySnippetCompilesRuleTest.
 */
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
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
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
    // The two locations are joined with the platform's path separator, so the project file lists
    // both class path entries, each relative to dir.
    return location(dir, oracle.jbo.script.groovy.BaseScriptGroovy.class) + java.io.File.pathSeparator +
           location(dir, groovy.lang.Script.class);
  }

  @TempDir
  Path dir;

  private static String location(Path dir, Class<?> c)
  {
    try
    {
      // Path.of on the code source's URI gives an absolute path, and dir is made absolute too so
      // relativize can compare them; for dir /t/Model and a jar at /lib/g.jar the entry becomes
      // ../../lib/g.jar.
      return dir.toAbsolutePath().relativize(Path.of(c.getProtectionDomain().getCodeSource().getLocation().toURI())).toString();
    }
    catch (java.net.URISyntaxException ex)
    {
      // A code source that is not a valid URI leaves no class path to build, so setup stops at
      // once.
      throw new IllegalStateException(ex);
    }
  }

  @BeforeAll
  static void startIde() throws IOException
  {
    // Every audit below opens its workspace in this one running IDE.
    IdeHost.start(GroovyCompilesRuleTest.class.getClassLoader(), new PrintStream(System.out));
  }

  /** Audits the script file of a view object (Sal a BigDecimal, Comm of no type) of a workspace opened in the IDE. */
  private List<IssueReport> audit(String script) throws IOException
  {
    Path pkg = Files.createDirectories(dir.resolve("Model/src/hr"));
    Files.writeString(dir.resolve("app.jws"), "Model/Model.jpr\n");
    // The class path is made relative to the Model folder, the folder that holds the project file.
    Files.writeString(dir.resolve("Model/Model.jpr"), "outputDirectory=classes\nclassPath=" + runtime(dir.resolve("Model")) + "\n");
    Files.writeString(pkg.resolve("Model.jpx"),
      "<JboProject Name=\"Model\"><Containee Name=\"hr\" FullName=\"hr.hr\" ObjectType=\"JboPackage\"/></JboProject>");
    Files.writeString(pkg.resolve("hr.xml"), "<JboPackage Name=\"hr\"/>");
    Files.writeString(pkg.resolve("EmpView.xml"),
      "<ViewObject Name=\"EmpView\"><ViewAttribute Name=\"Sal\" Type=\"java.math.BigDecimal\"/><ViewAttribute Name=\"Comm\"/></ViewObject>");
    Path bcs = Files.writeString(pkg.resolve("EmpView.bcs"), script);
    // The workspace file lists a single project, so its first child is Model.
    Project project = (Project) IdeHost.openWorkspace(dir.resolve("app.jws").toFile()).getChildren().next();
    URL url = URLFactory.newFileURL(bcs.toFile());
    // The audited object is a class node named hr.EmpView with modifiers 1 (public) and Object as
    // its superclass.
    return Auditor.audit(project, new AuditModel(url), new ClassNode("hr.EmpView", 1, ClassHelper.OBJECT_TYPE));
  }

  @Test
  void scriptThatDoesNotCompileIsReportedAtItsError() throws IOException
  {
    List<IssueReport> reports = audit("def total(a) {\n  return a +\n}\n");
    assertFalse(reports.isEmpty());
    IssueReport report = reports.get(0);
    assertTrue(report.getRule() instanceof GroovyCompilesRule);
    // Expected offset is the length of the text before the closing brace, 14 + 1 + 12 + 1 = 28,
    // the point where the operand after + is missing.
    assertEquals("def total(a) {\n  return a +\n".length(), report.getLocation().getOffset());
  }

  @Test
  void scriptThatCompilesIsNotReported() throws IOException
  {
    // Typed parameters leave nothing for the compiler or the type check to reject.
    assertTrue(audit("def total(int a, int b) {\n  return a + b\n}\n").isEmpty());
    // the object's attributes are resolved at run time (TypeCheckedExtension)
    assertTrue(audit("def total() {\n  return Sal * (1 + Comm)\n}\n").isEmpty());
  }

  @Test
  void callThatTheTypeCheckFindsMissingIsReported() throws IOException
  {
    // compiles as dynamic Groovy; the project's scripts are type-checked (JtGroovyCompilerCustomizer)
    assertFalse(audit("def total(int a) {\n  return 'x'.noSuchMethod(a)\n}\n").isEmpty());
    // a name of a method of the object's script (its class the object's) takes its attribute's type
    List<IssueReport> reports = audit("package hr\ndef total() {\n  return Sal.toUpperCase()\n}\n");
    // The Error parameter names the receiver's type with the method, which shows that Sal was
    // typed as BigDecimal.
    assertTrue(reports.get(0).getParameters().get("Error").contains("BigDecimal#toUpperCase()"), reports.toString());
    // BigDecimal has negate, so the same typed script passes.
    assertTrue(audit("package hr\ndef total() {\n  return Sal.negate()\n}\n").isEmpty());
  }
}
