package oracle.adfdt.model.ide.insight;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adfdt.model.objects.ControlBinding;
import oracle.adfdt.model.objects.CtrlHier;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.view.unified.binding.insight.CollectionModelProperty;
import oracle.adfdtinternal.model.ide.insight.InsightPropertiesProvider;
import oracle.adfdtinternal.model.ide.navigator.nodes.BindingContainerXmlNode;
import oracle.adfdtinternal.model.ide.objects.PageDefinitionNodeObject;
import oracle.ide.Context;
import oracle.ide.IdeHost;
import oracle.ide.model.Displayable;
import oracle.jdeveloper.el.Property;

import org.junit.jupiter.api.Test;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class InsightUtilsTest
{
  /** The insight provider the tests' manifest names for tree bindings: the tree's collection model. */
  public static class TreeProperties implements InsightPropertiesProvider
  {
    private CtrlHier _tree;

    public void initProvider(Context context, ControlBinding binding)
    {
      _tree = (CtrlHier) binding;
    }

    public Displayable[] getElProperties()
    {
      return new Displayable[] { new CollectionModelProperty(_tree)
      {
        public String getType()
        {
          return "org.apache.myfaces.trinidad.model.CollectionModel";
        }

        public String getComponentType()
        {
          return "java.lang.Object";
        }
      } };
    }
  }

  private static List<String> labels(List<?> props)
  {
    List<String> labels = new ArrayList<String>();
    for (Object p : props)
      labels.add(((Property) p).getShortLabel());
    return labels;
  }

  /** Completing "bindings.Departments.collectionModel." lists the tree's attributes, accessors and members. */
  @Test
  void completesTreeCollectionModel() throws Exception
  {
    IdeHost.start(getClass().getClassLoader(), new PrintStream(System.out));
    String xml = "<pageDefinition xmlns='urn:pagedef'><bindings><tree id='Departments'>"
      + "<nodeDefinition DefName='model.DepartmentsView'><AttrNames><Item Value='DepartmentId'/><Item Value='DepartmentName'/>"
      + "</AttrNames><Accessors><Item Value='EmployeesView'/></Accessors></nodeDefinition>"
      + "<nodeDefinition DefName='model.EmployeesView'><AttrNames><Item Value='EmployeeId'/><Item Value='LastName'/>"
      + "</AttrNames></nodeDefinition></tree></bindings></pageDefinition>";
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    PageDefinition pageDef = new PageDefinition("view.pageDefs.deptPageDef", doc, null);
    pageDef.setNodeObject(new PageDefinitionNodeObject(null, new BindingContainerXmlNode(), pageDef));
    CtrlHier tree = new CtrlHier((Element) doc.getElementsByTagNameNS("urn:pagedef", "tree").item(0));

    Map map = InsightUtils.createBeanInfoMap(new Context(), pageDef, tree, null);
    Property model = (Property) map.get("collectionModel");
    List props = model.getComponentTypeExtraProperties();
    assertEquals(Arrays.asList("DepartmentId", "DepartmentName", "bindings", "EmployeesView", "EmployeeId", "LastName",
                               "selectedRow", "makeCurrent"), labels(props));
    Property accessorBindings = (Property) ((Property) props.get(3)).getComponentTypeExtraProperties().get(0);
    assertEquals(Arrays.asList("EmployeeId", "LastName"), labels(accessorBindings.getComponentTypeExtraProperties()));
  }
}
