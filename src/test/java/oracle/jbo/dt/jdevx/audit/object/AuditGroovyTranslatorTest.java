package oracle.jbo.dt.jdevx.audit.object;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.jdevimpl.groovy.compiler.translator.GroovyMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AuditGroovyTranslatorTest
{
  @TempDir
  Path dir;

  /** Compiles one business-components script file of a project; returns the error count. */
  private int translate(String name, String script, ArrayList results) throws IOException
  {
    Files.writeString(dir.resolve("Model.jpr"), "outputDirectory=classes\n");
    Path bcs = dir.resolve("src/model/" + name + ".bcs");
    Files.createDirectories(bcs.getParent());
    Files.writeString(bcs, script);
    Project project = NodeFactory.findOrCreateOrFail(Project.class, URLFactory.newFileURL(dir.resolve("Model.jpr").toFile()));
    project.open();
    return new AuditGroovyTranslator().translateFile(null, project, false, URLFactory.newFileURL(bcs.toFile()), results);
  }

  @Test
  void scriptThatDoesNotCompileGivesItsErrors() throws IOException
  {
    ArrayList results = new ArrayList();
    int errors = translate("EmpView", "def total(a) {\n  return a +\n}\n", results);
    assertTrue(errors > 0);
    assertEquals(errors, results.size());
    assertEquals(3, ((GroovyMessage) results.get(0)).getLineNumber());
  }

  @Test
  void scriptThatCompilesGivesNone() throws IOException
  {
    ArrayList results = new ArrayList();
    assertEquals(0, translate("DeptView", "def total(a, b) {\n  return a + b\n}\n", results));
    assertTrue(results.isEmpty());
  }
}
