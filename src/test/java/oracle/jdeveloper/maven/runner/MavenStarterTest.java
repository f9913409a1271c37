/*
 * Runs a real Maven build on a two-module project written to a temporary directory, then checks
 * the command line, the exit code, the log and the listener events. The preferences point at a
 * settings file that does not exist and add run options. The project's .mvn/maven.config adds -N,
 * so only the parent project is built.
 */
package oracle.jdeveloper.maven.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.net.URLFactory;
import oracle.jdeveloper.maven.MavenListener;
import oracle.jdeveloper.maven.compiler.MavenConfiguration;
import oracle.jdeveloper.maven.preference.model.MavenPreference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MavenStarterTest
{
  /**
   * Builds a minimal pom-packaged project with group t and version 1; modules is inserted as
   * given, empty for the leaf project.
   */
  private static String pom(String artifact, String modules)
  {
    return "<project><modelVersion>4.0.0</modelVersion><groupId>t</groupId><artifactId>" + artifact
      + "</artifactId><version>1</version><packaging>pom</packaging>" + modules + "</project>";
  }

  @Test
  void runsTheInstalledMavenOnTheProjectWithItsOwnConfig(@TempDir Path dir) throws Exception
  {
    Files.writeString(dir.resolve("pom.xml"), pom("app", "<modules><module>core</module></modules>"));
    Files.createDirectories(dir.resolve("core"));
    Files.writeString(dir.resolve("core/pom.xml"), pom("core", ""));
    Files.createDirectories(dir.resolve(".mvn"));
    // Maven reads this file from the .mvn directory at the project root.
    Files.writeString(dir.resolve(".mvn/maven.config"), "-N");
    MavenPreference.setUserSettingsFile(URLFactory.newFileURL(dir.resolve("no-settings.xml").toFile()));
    MavenPreference.setMavenRunOptions(Arrays.asList("-o", "-B"));
    MavenPreference.setAdditionalSettings(true, "-e  -B");

    MavenConfiguration config = new MavenConfiguration(URLFactory.newFileURL(dir.resolve("pom.xml").toFile()), "validate");
    List<String> events = new ArrayList<String>();
    MavenProcess process = new MavenProcess(new Context(), config, new MavenListener()
    {
      public void buildStarted(MavenConfiguration c) { events.add("started"); }
      public void buildFinished(MavenConfiguration c) { events.add("finished"); }
    });
    MavenStarter starter = new MavenStarter(process, null);
    String[] command = starter.getStartCommand();
    assertTrue(Arrays.asList(command).contains("validate"));
    // The command names the goal but passes no --file option.
    assertFalse(Arrays.asList(command).contains("--file"));

    assertTrue(starter.start());
    // waitFor returns the process exit code, which is 0 for a successful build.
    assertEquals(0, starter.waitFor());
    String log = process.getLogPage().getText();
    assertTrue(log.contains("BUILD SUCCESS"), log);
    // -N from the project's .mvn/maven.config: the module is not built
    assertFalse(log.contains("Building core"), log);
    // The listener sees exactly one start and one finish, in that order.
    assertEquals(Arrays.asList("started", "finished"), events);
  }
}
