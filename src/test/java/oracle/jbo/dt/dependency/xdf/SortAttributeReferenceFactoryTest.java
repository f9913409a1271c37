/*
 * Tests the references made for the Attribute of Sort elements in a view object's sort criteria.
 * sortReferences reads a view object file as an XML model, takes each Sort element's Attribute
 * node and asks DependencyUtils for its references. Each reference is reported as its full name
 * and declaration type. The first test builds an application model by hand, in which package model
 * owns view object EmpVO, and reads that file and an unowned copy. The second opens a workspace
 * from disk and runs find-usages through the dependency manager.
 */
package oracle.jbo.dt.dependency.xdf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.dependency.DependencyUtils;
import oracle.bali.xml.model.dependency.Reference;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeHost;
import oracle.ide.dependency.DependencyManager;
import oracle.ide.dependency.IdDeclaration;
import oracle.ide.dependency.Scope;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.jbo.dt.jdevx.nodes.JdvXmlNode;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboPackage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class SortAttributeReferenceFactoryTest
{
  /**
   * One view attribute, Ename, and two sort entries: one naming that attribute and one naming
   * DeptAccessor, which has no ViewAttribute here.
   */
  private static final String VO =
    "<ViewObject Name=\"EmpVO\"><ViewAttribute Name=\"Ename\"/>"
    + "<SortCriteria><Sort Attribute=\"Ename\"/><Sort Attribute=\"DeptAccessor\"/></SortCriteria></ViewObject>";

  /**
   * JUnit gives each test its own fresh directory.
   */
  @TempDir
  Path dir;

  /** The full names and kinds of the references the manifest's factories give for the Sort attributes. */
  private List<String> sortReferences(URL voURL) throws Exception
  {
    XmlContext context = new XmlContext(XmlModel.read(voURL));
    // Every Sort element of the document, in document order.
    NodeList sorts = context.getModel().getDocument().getElementsByTagName("Sort");
    List<String> found = new ArrayList<String>();
    for (int i = 0; i < sorts.getLength(); i++)
      for (Reference ref : DependencyUtils.getReferences(context, ((Element) sorts.item(i)).getAttributeNode("Attribute")))
        found.add(((NameReference) ref).getFullName() + " " + ((NameReference) ref).getDeclarationType());
    return found;
  }

  @Test
  void sortAttributesReferToTheirViewObject() throws Exception
  {
    IdeHost.start(getClass().getClassLoader(), new PrintStream(System.out));
    Files.createDirectories(dir.resolve("src/model"));
    Files.writeString(dir.resolve("src/model/EmpVO.xml"), VO);
    // The same content at the top of the directory, outside src, so no view object owns it.
    Files.writeString(dir.resolve("Other.xml"), VO);

    JboApplication app = new JboApplication();
    // With src as the source path, vo.getXMLFileURL() below resolves to the file written at
    // src/model/EmpVO.xml.
    app.setSourcePathURL(URLFactory.newDirURL(dir.resolve("src").toFile()));
    JboPackage pkg = new JboPackage();
    pkg.setPackageName("model");
    app.addChild(pkg);
    JboBaseObject vo = new JboBaseObject();
    vo.setName("EmpVO");
    pkg.addChild(vo);
    Project project = NodeFactory.findOrCreateOrFail(Project.class, URLFactory.newFileURL(dir.resolve("Model.jpr").toFile()));
    // The hand-built application is attached to the project under the jbo.JboProject transient
    // property.
    project.getTransientProperties().put("jbo.JboProject", app);
    Workspace ws = NodeFactory.findOrCreateOrFail(Workspace.class, URLFactory.newFileURL(dir.resolve("App.jws").toFile()));
    ws.add(project);
    // The workspace holding the project is registered with the IDE.
    Ide.getWorkspaces().add(ws);

    // The view object's file is opened as a JdvXmlNode before its references are asked for.
    NodeFactory.findOrCreateOrFail(JdvXmlNode.class, vo.getXMLFileURL());
    // In the owned file names are qualified with package and object, and DeptAccessor, having no
    // ViewAttribute, is typed as a view link accessor.
    assertEquals(List.of("model.EmpVO.Ename ADF_BC_ATTRIBUTE", "model.EmpVO.DeptAccessor ADF_BC_VL_ACCESSOR"),
                 sortReferences(vo.getXMLFileURL()));

    // A file no object owns gets the plain attribute references.
    URL other = URLFactory.newFileURL(dir.resolve("Other.xml").toFile());
    NodeFactory.findOrCreateOrFail(JdvXmlNode.class, other);
    // Without an owner, names stay unqualified and both are typed as attributes.
    assertEquals(List.of("Ename ADF_BC_ATTRIBUTE", "DeptAccessor ADF_BC_ATTRIBUTE"), sortReferences(other));
  }

  @Test
  void findUsagesOfAViewAttributeListsTheSortAttributeNamingIt() throws Exception
  {
    IdeHost.start(getClass().getClassLoader(), new PrintStream(System.out));
    Path pkg = Files.createDirectories(dir.resolve("Model/src/model"));
    // The workspace file lists Model/Model.jpr, whose technology scope is ADFbc.
    Files.writeString(dir.resolve("app.jws"), "Model/Model.jpr\n");
    Files.writeString(dir.resolve("Model/Model.jpr"), "technologyScope=ADFbc\n");
    // Model.jpx declares package model, described by model.xml, and EmpVO.xml sits beside them.
    Files.writeString(pkg.resolve("Model.jpx"),
      "<JboProject Name=\"Model\"><Containee Name=\"model\" FullName=\"model.model\" ObjectType=\"JboPackage\"/></JboProject>");
    Files.writeString(pkg.resolve("model.xml"), "<JboPackage Name=\"model\"/>");
    Files.writeString(pkg.resolve("EmpVO.xml"), VO);
    // The first child of the opened workspace is the Model project.
    Project project = (Project) IdeHost.openWorkspace(dir.resolve("app.jws").toFile()).getChildren().next();

    List<String> found = new ArrayList<String>();
    for (oracle.ide.dependency.Reference r : DependencyManager.getDependencyManager()
           .findReferences(new Context(), new Scope(project), new IdDeclaration("model.EmpVO.Ename")))
      found.add(r.toString().substring(r.toString().lastIndexOf('/') + 1));
    // Only the Sort naming Ename matches model.EmpVO.Ename; after the last slash come the file
    // name and the attribute with its qualified value.
    assertEquals(List.of("EmpVO.xml Attribute=model.EmpVO.Ename"), found);
  }
}
