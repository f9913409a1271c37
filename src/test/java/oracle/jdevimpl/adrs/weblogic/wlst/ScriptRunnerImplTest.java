/*
 * Runs a Groovy script file through ScriptRunnerImpl in a temporary directory. The tests check
 * that each line the script prints reaches the ScriptLog in order and that a listener hears the
 * end of output once. The two tests call setScriptCommand and setDirectory in opposite orders, and
 * both expect the same run.
 */
package oracle.jdevimpl.adrs.weblogic.wlst;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.jdeveloper.adrs.weblogic.wlst.ScriptListener;
import oracle.jdeveloper.adrs.weblogic.wlst.ScriptLog;
import oracle.jdeveloper.adrs.weblogic.wlst.ScriptShell;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScriptRunnerImplTest
{
  @Test
  void runsTheScriptThroughTheToolAndLogsItsOutput(@TempDir Path dir) throws Exception
  {
    File script = dir.resolve("domain.groovy").toFile();
    // The first line reads DOMAIN from the environment and the second prints the working
    // directory's name, so the expected output shows that both setEnvironmentVariable and
    // setDirectory reached the process that ran the script.
    Files.write(script.toPath(), Arrays.asList(
      "println 'connected to ' + System.getenv('DOMAIN')",
      "println new File('.').canonicalFile.name"));
    ScriptLog log = new ScriptLog("script");
    ScriptRunnerImpl runner = new ScriptRunnerImpl(log);
    runner.setScriptCommand(ScriptShell.commandFor(script));
    runner.setDirectory(dir.toFile());
    runner.setEnvironmentVariable("DOMAIN", "base_domain");
    List<String> ends = new ArrayList<String>();
    runner.addScriptListener(new ScriptListener()
    {
      public void handleLine(String line) { }
      public void handleEndOfOutput() { ends.add("end"); }
    });
    runner.runScript();
    // Both sides use the canonical form of the directory, so the names match even when the
    // temporary path resolves to a different spelling.
    assertEquals(Arrays.asList("connected to base_domain", dir.toFile().getCanonicalFile().getName()), log.getOutput());
    // The end-of-output callback must fire exactly once for one run.
    assertEquals(1, ends.size());
  }

  @Test
  void runsTheCommandSetAfterTheDirectory(@TempDir Path dir) throws Exception
  {
    File script = dir.resolve("hello.groovy").toFile();
    Files.write(script.toPath(), Arrays.asList("println 'hello'"));
    ScriptLog log = new ScriptLog("script");
    ScriptRunnerImpl runner = new ScriptRunnerImpl(log);
    runner.setDirectory(dir.toFile());
    // The command is set after the directory here, and the run must still give the same single
    // line.
    runner.setScriptCommand(ScriptShell.commandFor(script));
    runner.runScript();
    assertEquals(Arrays.asList("hello"), log.getOutput());
  }
}
