/*
 * Verifies the completion data that InsightUtils builds for a tree binding. The test writes a
 * workspace, a project and a page definition into a temporary folder, starts the IDE host and
 * opens the workspace. It loads the page definition through the manager, then asks for the bean
 * info map of the Departments binding. The map has a single entry, collectionModel. Its extra
 * properties list, in the asserted order, the first node definition's attributes, a bindings
 * entry, the EmployeesView accessor, the nested node's attributes, and the selectedRow and
 * makeCurrent members.
 */
package oracle.adfdt.model.ide.insight;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdtinternal.model.ide.managers.PageDefinitionManager;
import oracle.ide.Context;
import oracle.ide.IdeHost;
import oracle.ide.model.Project;
import oracle.jdeveloper.el.Property;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InsightUtilsTest
{
  /**
   * Collects each element's short label in list order. Every element must be a Property, or the
   * cast fails.
   */
  private static List<String> labels(List<?> props)
  {
    List<String> labels = new ArrayList<String>();
    for (Object p : props)
      labels.add(((Property) p).getShortLabel());
    return labels;
  }

  /** Completing "bindings.Departments." offers the tree's collection model, which lists its attributes, accessors and members. */
  @Test
  void completesTreeCollectionModel(@TempDir Path dir) throws Exception
  {
    Path pageDefs = Files.createDirectories(dir.resolve("View/src/view/pageDefs"));
    Files.writeString(dir.resolve("app.jws"), "View/View.jpr\n");
    // sourcePath=src makes src the project's source root, so the file under src/view/pageDefs is
    // found by the name view.pageDefs.deptPageDef.
    Files.writeString(dir.resolve("View/View.jpr"), "sourcePath=src\n");
    Files.writeString(pageDefs.resolve("deptPageDef.xml"),
      "<pageDefinition xmlns='http://xmlns.oracle.com/adfm/uimodel'><bindings><tree id='Departments'>"
      + "<nodeDefinition DefName='model.DepartmentsView'><AttrNames><Item Value='DepartmentId'/><Item Value='DepartmentName'/>"
      + "</AttrNames><Accessors><Item Value='EmployeesView'/></Accessors></nodeDefinition>"
      + "<nodeDefinition DefName='model.EmployeesView'><AttrNames><Item Value='EmployeeId'/><Item Value='LastName'/>"
      + "</AttrNames></nodeDefinition></tree></bindings></pageDefinition>");
    IdeHost.start(getClass().getClassLoader(), new PrintStream(System.out));
    // The workspace file lists one project, so its first child is View.
    Project view = (Project) IdeHost.openWorkspace(dir.resolve("app.jws").toFile()).getChildren().next();
    PageDefinition pageDef = PageDefinitionManager.findPageDefinition(view, "view.pageDefs.deptPageDef");

    Map map = InsightUtils.createBeanInfoMap(new Context(null, null, view, null), pageDef,
                                             pageDef.findControlBinding("Departments"), null);
    assertEquals(List.of("collectionModel"), new ArrayList(map.keySet()));
    Property model = (Property) map.get("collectionModel");
    List props = model.getComponentTypeExtraProperties();
    assertEquals(Arrays.asList("DepartmentId", "DepartmentName", "bindings", "EmployeesView", "EmployeeId", "LastName",
                               "selectedRow", "makeCurrent"), labels(props));
    // Index 3 is EmployeesView. Its first extra property holds the accessor's bindings, which list
    // only the nested node definition's attributes.
    Property accessorBindings = (Property) ((Property) props.get(3)).getComponentTypeExtraProperties().get(0);
    assertEquals(Arrays.asList("EmployeeId", "LastName"), labels(accessorBindings.getComponentTypeExtraProperties()));
  }
}
