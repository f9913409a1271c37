/*
 * Tests the command-line iterator that opens each workspace named in the workspace setting as a
 * context, one per fetch. It wraps a root iterator over the same model, and init must run before
 * fetch. fetch opens the next workspace and makes it active, createMacroNameValueMap gives that
 * workspace's name and directories, and releaseContext closes it again. A workspace file that does
 * not exist makes fetch throw OJContextCreationException.
 */
package oracle.jdeveloper.deploy.cmdline.spi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.logging.Logger;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.jdeveloper.deploy.cmdline.OJCommandModel;
import oracle.jdeveloper.deploy.cmdline.OJContextCreationException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkspaceContextIteratorTest
{
  @Test
  void givesOneActiveWorkspaceContextPerListedWorkspaceWithItsMacros(@TempDir Path dir) throws Exception
  {
    Files.createDirectories(dir.resolve("app1"));
    Files.writeString(dir.resolve("app1/app1.jws"), "");
    Files.writeString(dir.resolve("app2.jws"), "");
    OJCommandModel model = new OJCommandModel();
    model.setValue("basedir", dir.toString());
    // One entry is relative to basedir and the other is absolute; both are accepted in the
    // comma-separated list.
    model.setValue("workspace", "app1/app1.jws," + dir.resolve("app2.jws"));
    Logger log = Logger.getLogger("deploy");
    WorkspaceContextIterator it = new WorkspaceContextIterator(new RootContextIterator(model, log), model, log);
    it.init(new Context());

    Context first = it.fetch();
    assertSame(first.getWorkspace(), Ide.getActiveWorkspace());
    Map<String, String> macros = it.createMacroNameValueMap();
    assertEquals("app1.jws", macros.get(WorkspaceContextIterator.WORKSPACE_NAME));
    // Directories come as URI paths ending in a slash, so DEPLOY_DIR is the workspace directory
    // followed by deploy/.
    assertEquals(dir.resolve("app1").toUri().getPath(), macros.get(WorkspaceContextIterator.WORKSPACE_DIR));
    assertEquals(dir.resolve("app1").toUri().getPath() + "deploy/", macros.get(WorkspaceContextIterator.DEPLOY_DIR));
    // Releasing closes the workspace: nothing is active and no workspace is left open.
    it.releaseContext(first);
    assertNull(Ide.getActiveWorkspace());
    assertFalse(Ide.getWorkspaces().getChildren().hasNext());

    assertEquals("app2.jws", it.fetch().getWorkspace().getShortLabel());
    // After both workspaces, fetch returns null to mark the end.
    assertNull(it.fetch());
  }

  @Test
  void aMissingWorkspaceFailsTheContext(@TempDir Path dir)
  {
    OJCommandModel model = new OJCommandModel();
    model.setValue("basedir", dir.toString());
    model.setValue("workspace", "none.jws");
    WorkspaceContextIterator it = new WorkspaceContextIterator(new RootContextIterator(model, null), model, null);
    it.init(new Context());
    // The message quotes the name as given, not resolved against basedir.
    assertEquals("Workspace URL none.jws does not exist.", assertThrows(OJContextCreationException.class, it::fetch).getMessage());
  }
}
