/*
 * Checks that find-usages reaches Entity attributes in view object files through the XML reference
 * provider. An IDE host is started, and a project with the ADFbc technology scope and two view
 * object files is written to a temporary directory. The dependency manager is then asked for
 * references to model.Dept. EntityAttribute turns each Entity attribute's text into a reference
 * under the ENTITY_USAGE key. EntityUsages claims declarations whose id starts with "model." and
 * indexes them under the same key, so that key links the two.
 */
package oracle.bali.xml.gui.jdev.dependency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.model.dependency.ReferenceFactory;
import oracle.ide.Context;
import oracle.ide.IdeHost;
import oracle.ide.dependency.Declaration;
import oracle.ide.dependency.DependencyManager;
import oracle.ide.dependency.IdDeclaration;
import oracle.ide.dependency.Scope;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Node;

class XmlReferenceProviderTest
{
  /**
   * Shared index key: the references EntityAttribute makes and the key EntityUsages reports must
   * agree on it for a lookup to join them.
   */
  static final String KEY = "ENTITY_USAGE";

  /** Named in the tests' manifest for Entity attributes: each names an entity. */
  public static class EntityAttribute extends ReferenceFactory
  {
    public Collection<Reference> getReferences(XmlContext context, Node node, String text)
    {
      // One reference per attribute, carrying the attribute text as written, so MODEL.DEPT keeps
      // its case.
      return Collections.singletonList(new ExternalIdReference(context, node, KEY, text));
    }
  }

  /** Named in the tests' manifest for projects of the ADFbc technology. */
  public static class EntityUsages implements ExternalReferenceProvider
  {
    public boolean isReferenceFor(Declaration declaration)
    {
      // The cast assumes every declaration asked about is an IdDeclaration; startsWith is
      // case-sensitive, so only ids beginning with lower-case model. are claimed.
      return ((IdDeclaration) declaration).getDeclarationId().startsWith("model.");
    }

    public String getIndexKey()
    {
      return KEY;
    }

    public String getIndexValue(Context context, String id)
    {
      // The declaration id serves as the index value without change.
      return id;
    }
  }

  @Test
  void findUsagesReturnsTheXmlReferencesToTheIdInProjectsOfTheProvidersTechnology(@TempDir Path dir) throws Exception
  {
    IdeHost.start(getClass().getClassLoader(), new PrintStream(System.out));
    Files.writeString(dir.resolve("model.jpr"), "technologyScope=ADFbc\n");
    Files.createDirectories(dir.resolve("src/model"));
    Files.writeString(dir.resolve("src/model/EmpView.xml"),
      "<ViewObject Name='EmpView'><EntityUsage Name='E' Entity='model.Emp'/><EntityUsage Name='D' Entity='model.Dept'/></ViewObject>");
    // Written in upper case, yet the expected result below includes this file, so matching index
    // values ignores case.
    Files.writeString(dir.resolve("src/model/DeptView.xml"), "<ViewObject><EntityUsage Entity='MODEL.DEPT'/></ViewObject>");
    // The project file was written first so the project opens with the ADFbc scope that brings
    // EntityUsages into play.
    Project project = NodeFactory.findOrCreateOrFail(Project.class, URLFactory.newFileURL(dir.resolve("model.jpr").toFile()));
    project.open();

    List<String> logged = new ArrayList<String>();
    // Collects the message of each record logged through XmlReferenceProvider's logger; it is
    // attached before the lookup so warnings raised while providers are located are caught.
    Handler h = new Handler()
    {
      public void publish(LogRecord r) { logged.add(r.getMessage()); }
      public void flush() { }
      public void close() { }
    };
    Logger.getLogger(XmlReferenceProvider.class.getName()).addHandler(h);
    List<String> found = new ArrayList<String>();
    for (oracle.ide.dependency.Reference r :
         DependencyManager.getDependencyManager().findReferences(new Context(), new Scope(project), new IdDeclaration("model.Dept")))
      found.add(r.toString().substring(r.toString().lastIndexOf('/') + 1));
    // Sorted because the order the manager returns references in is not asserted.
    Collections.sort(found);
    // EmpView's usage of model.Emp is not among the results, only the two Dept usages.
    assertEquals(List.of("DeptView.xml Entity=MODEL.DEPT", "EmpView.xml Entity=model.Dept"), found);
    // The test expects this warning about the provider name no.such.Provider to have been logged
    // during the lookup.
    assertTrue(logged.contains("Can't locate a suitable xmlReferenceProvider implementation for no.such.Provider"), logged.toString());

    // A context whose node is the EmpView.xml file within the project.
    Context c = new Context(null, null, project,
      NodeFactory.findOrCreate(URLFactory.newFileURL(dir.resolve("src/model/EmpView.xml").toFile())));
    // Called directly on the file, both EntityUsage elements give a reference, model.Emp included.
    assertEquals(2, new XmlReferenceProvider().getReferences(c, c.getNode()).size());
    // The project node is not an XML file and yields no references.
    assertEquals(0, new XmlReferenceProvider().getReferences(c, project).size());
  }
}
