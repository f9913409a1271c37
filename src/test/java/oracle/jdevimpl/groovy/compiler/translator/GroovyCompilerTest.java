/*
 * Compiles Groovy sources held in in-memory Storage objects with GroovyCompiler and the snippet
 * translator, after starting the IDE host once for the class. The nested ImportsCustomizer adds an
 * import of java.time.LocalDate to each compiler configuration and counts teardown calls, so a
 * test can see that setup and teardown both ran around one compile. Compiler messages are gathered
 * through a callback into a list, which each test checks for errors, their type and their line.
 */
package oracle.jdevimpl.groovy.compiler.translator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import groovy.lang.GroovyClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.ide.IdeHost;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.groovy.compiler.GroovyCompilerConfiguration;
import oracle.jdeveloper.groovy.compiler.GroovyCompilerCustomizer;
import oracle.ojc.interfaces.Storage;

import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.customizers.ImportCustomizer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GroovyCompilerTest
{
  /** Named in the tests' manifest: imports java.time.LocalDate into every compile, removes it after. */
  public static class ImportsCustomizer implements GroovyCompilerCustomizer
  {
    /**
     * The counter is static and shared by all compiles in the JVM, so tests compare it before and
     * after a compile rather than reading an absolute value.
     */
    static int teardowns;

    public void customizeCompilerConfiguration(Workspace workspace, Project project, CompilerConfiguration cc,
                                               GroovyCompilerConfiguration config, List<Storage> storages)
    {
      // Without this import, the bare LocalDate in the test sources would not resolve, so a clean
      // compile shows that this customizer was applied.
      cc.addCompilationCustomizers(new ImportCustomizer().addImports("java.time.LocalDate"));
    }

    public void teardownCompilerConfiguration(Project project, CompilerConfiguration cc,
                                              GroovyCompilerConfiguration config)
    {
      teardowns++;
    }

    public GroovyClassLoader getTransformLoader(Workspace workspace, Project project)
    {
      return null;
    }
  }

  /**
   * Builds a Storage whose name and path are both the given name and whose content is the text
   * encoded as UTF-8; open and close do nothing.
   */
  static Storage source(String name, String text)
  {
    return new Storage()
    {
      public String getName() { return name; }
      public String getPath() { return name; }
      public void open() { }
      public byte[] read() { return text.getBytes(StandardCharsets.UTF_8); }
      public void close() { }
    };
  }

  @BeforeAll
  static void startIde() throws IOException
  {
    // Starts the IDE host once, before any test, with this class's loader and a stream that writes
    // to standard output.
    IdeHost.start(GroovyCompilerTest.class.getClassLoader(), new PrintStream(System.out));
  }

  private static List<GroovyMessage> compile(File target, Storage source)
  {
    DefaultGroovyCompilerConfiguration config = new DefaultGroovyCompilerConfiguration();
    config.setTargetDirectory(target);
    List<GroovyMessage> messages = new ArrayList<GroovyMessage>();
    // The workspace and project are null; messages::addAll appends each batch the compiler reports
    // to the list that is returned.
    new GroovyCompiler().compile(null, null, config, Collections.singletonList(source), messages::addAll);
    return messages;
  }

  @Test
  void compilesWithTheCustomizersSetupAndWritesClasses(@TempDir Path dir)
  {
    int before = ImportsCustomizer.teardowns;
    List<GroovyMessage> messages = compile(dir.toFile(),
      source("Dates.groovy", "class Dates { static LocalDate today() { LocalDate.now() } }"));
    assertTrue(messages.isEmpty(), messages.toString());
    // The class has no package, so its class file lands directly in the target directory.
    assertTrue(Files.exists(dir.resolve("Dates.class")));
    // Exactly one teardown is expected for one compile.
    assertEquals(before + 1, ImportsCustomizer.teardowns);
  }

  @Test
  void reportsSyntaxErrorsWithTheirPosition(@TempDir Path dir)
  {
    List<GroovyMessage> messages = compile(dir.toFile(), source("Bad.groovy", "class Bad {\n  def x( {\n}\n"));
    assertTrue(!messages.isEmpty());
    GroovyMessage first = messages.get(0);
    assertEquals(GroovyMessage.Type.ERROR, first.getType());
    assertEquals(2, first.getLineNumber());
  }

  @Test
  void snippetTranslatorCountsOnlyErrors()
  {
    ArrayList results = new ArrayList();
    // translateSnippet returns the number of errors: a well-formed expression gives 0, and an
    // unclosed parenthesis gives more than 0.
    assertEquals(0, new GroovySnippetTranslator().translateSnippet(null, false, "LocalDate.now().year + 1", results));
    assertTrue(new GroovySnippetTranslator().translateSnippet(null, false, "def x = (", results) > 0);
    // Both calls share one results list, so index 0 holds the first message either call added.
    assertTrue(results.get(0) instanceof GroovyMessage);
  }
}
