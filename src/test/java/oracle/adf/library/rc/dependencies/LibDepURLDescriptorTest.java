/*
 * Each test builds a strategy rooted at a temporary directory holding lib/Util.jar and Moved.jar.
 * It then parses descriptor lines of the form "p#P] <relative path> <url>[?query]" and checks the
 * labels, the resolved jar URL, the tooltip, the icon and the query flags.
 */
package oracle.adf.library.rc.dependencies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import oracle.adf.share.services.OverlayIcon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LibDepURLDescriptorTest
{
  @TempDir
  Path dir;

  private LibDepsServiceStrategy strategy() throws Exception
  {
    // The jars are empty files; only their existence matters.
    Files.createDirectories(dir.resolve("lib"));
    Files.createFile(dir.resolve("lib/Util.jar"));
    Files.createFile(dir.resolve("Moved.jar"));
    // Path.toUri of an existing directory ends in "/", so relative paths resolve inside it.
    return new LibDepsServiceStrategy(dir.toUri().toURL());
  }

  @Test
  void lineGivesUrlsLabelsAndIcon() throws Exception
  {
    // "Model+Project" reads as "Model Project". The name is "lib/Util.jar", its last segment gives
    // the display name, and the URL token becomes the long label.
    LibDepURLDescriptor d =
      new LibDepURLDescriptor("ws#Model+Project] lib/Util.jar file:/elsewhere/Util.jar", null, strategy());

    assertEquals("Model Project", d.getFromJpr());
    assertEquals("lib/Util.jar", d.getName());
    assertEquals("Util.jar", d.getDisplayName());
    assertEquals("file:/elsewhere/Util.jar", d.getLongLabel());
    URL jar = dir.resolve("lib/Util.jar").toUri().toURL();
    // The jar resolves against the strategy's root, not against the file: URL given in the line.
    assertEquals(jar, d.getUrl());
    assertTrue(d.jarExists());
    assertEquals("lib/Util.jar (from Model Project) [not exported]", d.getToolTipText());
    assertFalse(d.getIcon() instanceof OverlayIcon);
    assertEquals(List.of(jar), d.getLibraryEntries());
  }

  @Test
  void missingJarIsLookedForNextToTheFileThenMarkedInvalid() throws Exception
  {
    LibDepsServiceStrategy strategy = strategy();
    // old/Moved.jar does not exist, but dir/Moved.jar does, and the jar URL must point to that
    // file.
    LibDepURLDescriptor moved = new LibDepURLDescriptor("p#P] old/Moved.jar file:/elsewhere/Moved.jar", null, strategy);
    assertTrue(moved.jarExists());
    assertEquals(dir.resolve("Moved.jar").toUri().toURL(), moved.getJarURL());

    // Neither place holds Gone.jar, so the tooltip adds "not found" and the icon becomes an
    // OverlayIcon.
    LibDepURLDescriptor gone = new LibDepURLDescriptor("p#P] lib/Gone.jar file:/elsewhere/Gone.jar", null, strategy);
    assertFalse(gone.jarExists());
    assertEquals("lib/Gone.jar not found (from P) [not exported]", gone.getToolTipText());
    assertInstanceOf(OverlayIcon.class, gone.getIcon());
  }

  @Test
  void queryNamesTheLibraryAndItsFlags() throws Exception
  {
    LibDepsServiceStrategy strategy = strategy();
    // i gives both name and ID "Shared Lib". x=1 marks it exported, which drops "[not exported]"
    // from the tooltip. d=0 marks it not deployed, and c=1 sets the sibling count.
    LibDepURLDescriptor d =
      new LibDepURLDescriptor("p#P] lib/Util.jar " + new File("/x/Util.jar").toURI() + "?x=1&d=0&i=Shared+Lib&c=1",
                              null, strategy);
    assertEquals("Shared Lib", d.getName());
    assertEquals("Shared Lib", d.getID());
    assertTrue(d.isExported());
    assertFalse(d.isDeployed());
    assertEquals(1, d.getSiblingCount());
    assertEquals("Shared Lib (from P)", d.getToolTipText());

    // c must parse as an integer, so "many" makes the constructor throw.
    assertThrows(NumberFormatException.class,
                 () -> new LibDepURLDescriptor("p#P] a.jar file:/a.jar?c=many", null, strategy));
  }
}
