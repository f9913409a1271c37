/*
 * Edits a web project's deployment descriptors for platform security. writeWebLogic changes the
 * weblogic.xml DOM directly, adding or removing a security-role-assignment that it finds by
 * role-name. addJpsServlet and removeJpsFilterParam instead hand a WebAppTask to _run, which runs
 * it in the XML context of the web.xml node. Each task reports through a one-element array whether
 * it changed anything, and the public method returns that.
 */
package oracle.adfdtinternal.model.ide.security.jps;

import java.util.List;

import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.javaee.xml.FilterMappingType;
import oracle.jdeveloper.javaee.xml.FilterType;
import oracle.jdeveloper.javaee.xml.ParamValueType;
import oracle.jdeveloper.javaee.xml.WebAppTask;
import oracle.jdeveloper.javaee.xml.WebAppType;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;
import oracle.jdeveloper.xml.wl.war.WeblogicWebAppNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes the platform security's parts of a web application's descriptors: its security filter in
 * web.xml and the role assignments of weblogic.xml.
 */
public class JpsFilterUtils
{
  public static final String FILTER_NAME = "JpsFilter";
  public static final String FILTER_CLASS = "oracle.security.jps.ee.http.JpsFilter";
  public static final String ANONYMOUS_PARAM = "enable.anonymous";

  /**
   * Mode 0 assigns the principal to the role in weblogic.xml, mode 1 removes that assignment.
   * @return whether weblogic.xml changed
   */
  public static boolean writeWebLogic(Project project, WeblogicWebAppNode node, int mode, String role,
                                      String principal)
  {
    if (node == null)
      return false;
    XmlModel model = node.getModel(project);
    Document doc = model.getDocument();
    Element root = doc.getDocumentElement();
    Element found = null;
    // Matches on the trimmed role-name text only, not on the principal; the loop does not stop, so
    // with two assignments for one role the last one is the one found.
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && "security-role-assignment".equals(n.getLocalName()) &&
          role.equals(_childText((Element)n, "role-name")))
        found = (Element)n;
    // Only mode 1 removes; every other mode takes the adding path below.
    if (mode == 1)
    {
      if (found == null)
        return false;
      root.removeChild(found);
      return true;
    }
    // An assignment already present for the role blocks adding, even if it names another
    // principal: a role held by principal A makes a call for principal B return false.
    if (found != null)
      return false;
    // Created with createElementNS in the root's namespace, so getLocalName is not null and later
    // scans can match the element by its local name.
    Element assignment = doc.createElementNS(root.getNamespaceURI(), "security-role-assignment");
    _addText(assignment, "role-name", role);
    _addText(assignment, "principal-name", principal);
    root.appendChild(assignment);
    return true;
  }

  /**
   * Declares the security filter for all pages in web.xml; with anonymous set, it lets anonymous
   * users in.
   * @return whether web.xml changed
   */
  public static boolean addJpsServlet(WebAppNode node, final boolean anonymous, Workspace workspace,
                                      Project project)
  {
    // A one-element array is used because the anonymous task can only read final locals; the task
    // sets it, and the method returns it after the run.
    final boolean[] changed = { false };
    _run(node, workspace, project, new WebAppTask("Add the security filter")
    {
      protected void performTask(WebAppType webApp)
      {
        FilterType filter = _findFilter(webApp);
        if (filter == null)
        {
          filter = webApp.createFilter();
          filter.setFilterName(FILTER_NAME);
          filter.setFilterClass(FILTER_CLASS);
          webApp.getFilterList().add(filter);
          FilterMappingType mapping = webApp.createFilterMapping();
          mapping.setFilterName(FILTER_NAME);
          mapping.getUrlPatternList().add("/*");
          webApp.getFilterMappingList().add(mapping);
          changed[0] = true;
        }
        // Runs for a new or an existing filter, so repeated calls with anonymous set add the
        // parameter once; anonymous false never removes it.
        if (anonymous && _findParam(filter) == null)
        {
          ParamValueType param = filter.createInitParam();
          param.setParamName(ANONYMOUS_PARAM);
          param.setParamValue("true");
          filter.getInitParamList().add(param);
          changed[0] = true;
        }
      }
    });
    return changed[0];
  }

  /**
   * Takes the anonymous setting off the security filter.
   * @return whether web.xml changed
   */
  public static boolean removeJpsFilterParam(WebAppNode node, Workspace workspace, Project project)
  {
    final boolean[] changed = { false };
    _run(node, workspace, project, new WebAppTask("Remove the security filter's parameter")
    {
      protected void performTask(WebAppType webApp)
      {
        FilterType filter = _findFilter(webApp);
        ParamValueType param = filter == null ? null : _findParam(filter);
        if (param != null)
          changed[0] = filter.getInitParamList().remove(param);
      }
    });
    return changed[0];
  }

  private static void _run(WebAppNode node, Workspace workspace, Project project, WebAppTask task)
  {
    try
    {
      // A failed commit is rethrown unchecked, so callers catch no checked exception but can get
      // IllegalStateException.
      task.run(WebAppNode.getXmlContext(new Context(null, workspace, project, node)));
    }
    catch (XmlCommitException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static FilterType _findFilter(WebAppType webApp)
  {
    for (FilterType filter : webApp.getFilterList())
      if (FILTER_NAME.equals(filter.getFilterName()))
        return filter;
    return null;
  }

  private static ParamValueType _findParam(FilterType filter)
  {
    List<ParamValueType> params = filter.getInitParamList();
    for (ParamValueType param : params)
      if (ANONYMOUS_PARAM.equals(param.getParamName()))
        return param;
    return null;
  }

  private static String _childText(Element parent, String name)
  {
    // Text of the first direct child element with that local name, trimmed; null when there is
    // none, which the role comparison treats as no match.
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && name.equals(n.getLocalName()))
        return n.getTextContent().trim();
    return null;
  }

  private static void _addText(Element parent, String name, String text)
  {
    Element e = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), name);
    e.setTextContent(text);
    parent.appendChild(e);
  }
}
