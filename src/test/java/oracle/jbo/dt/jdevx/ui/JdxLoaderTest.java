/*
 * Tests how a business-components application is loaded from a workspace and kept in step with its
 * project. The first test opens a workspace with one package and one view object and checks the
 * loaded application and the workspace's observer. It then adds a view object file to the project
 * and removes it again, and finally closes the workspace. The second test adds an unrelated XML
 * file to a project and expects no application.
 */
package oracle.jbo.dt.jdevx.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.ide.IdeHost;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.jbo.dt.jdevx.JdvApplication;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.objects.JboWorkspace;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JdxLoaderTest
{
  @TempDir
  Path dir;

  @Test
  void projectIsLoadedAndFollowsItsFiles() throws Exception
  {
    Path pkg = Files.createDirectories(dir.resolve("Model/src/model"));
    Files.writeString(dir.resolve("app.jws"), "Model/Model.jpr\n");
    Files.writeString(dir.resolve("Model/Model.jpr"), "sourcePath=src\n");
    Files.writeString(pkg.resolve("Model.jpx"),
      "<JboProject Name=\"Model\"><Containee Name=\"model\" FullName=\"model.model\" ObjectType=\"JboPackage\"/></JboProject>");
    Files.writeString(pkg.resolve("model.xml"), "<JboPackage Name=\"model\"/>");
    Files.writeString(pkg.resolve("EmpView.xml"), "<ViewObject Name=\"EmpView\" BindingStyle=\"OracleName\"/>");

    IdeHost.start(getClass().getClassLoader(), new PrintStream(System.out));
    Workspace ws = IdeHost.openWorkspace(dir.resolve("app.jws").toFile());
    Project prj = (Project) ws.getChildren().next();
    JboApplication app = JdvApplication.findApplicationInstance(prj);
    // The full name joins the package model and the project name Model.
    assertEquals("model.Model", app.getFullName());
    // The file's BindingStyle OracleName is read as style 2, which shows that the view object file
    // was parsed.
    assertEquals(2, ((JboView) app.findObjectByName("model.EmpView")).getBindingStyle());
    assertTrue(JboWorkspace.findWorkspaceInstance(ws.getURL()).getWorkspaceObserver() instanceof JdxWorkspaceObserver);

    Path dept = pkg.resolve("DeptView.xml");
    Files.writeString(dept, "<ViewObject Name=\"DeptView\"/>");
    // Adding the node to the project is enough to bring DeptView into the already loaded
    // application, and removing it takes it out again.
    Node node = NodeFactory.findOrCreate(URLFactory.newFileURL(dept.toFile()));
    prj.add(node);
    assertTrue(app.findObjectByName("model.DeptView") instanceof JboView);
    prj.remove(node);
    assertNull(app.findObjectByName("model.DeptView"));

    // Closing drops the workspace instance and unloads the application the test still holds.
    ws.close();
    assertNull(JboWorkspace.findWorkspaceInstance(ws.getURL()));
    assertFalse(app.isLoaded());
  }

  @Test
  void otherXmlFileMakesNoApplication() throws Exception
  {
    Path src = Files.createDirectories(dir.resolve("View/src/view"));
    Files.writeString(dir.resolve("View/View.jpr"), "sourcePath=src\n");
    // Well-formed XML that is not a business-components definition.
    Path xml = Files.writeString(src.resolve("faces-config.xml"), "<faces-config/>");
    IdeHost.start(getClass().getClassLoader(), new PrintStream(System.out));
    Project prj = NodeFactory.findOrCreateOrFail(Project.class, URLFactory.newFileURL(dir.resolve("View/View.jpr").toFile()));
    prj.open();
    prj.add(NodeFactory.findOrCreate(URLFactory.newFileURL(xml.toFile())));
    // The project gets no application at all, not an empty one.
    assertNull(JdvApplication.findApplicationInstance(prj));
  }
}
