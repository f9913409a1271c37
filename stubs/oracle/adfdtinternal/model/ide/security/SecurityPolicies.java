// Stands in for the IDE's application security policies: the page grants of the policy store (kept per
// workspace for the session) and the binding filter the secured pages go through.
package oracle.adfdtinternal.model.ide.security;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.bali.xml.model.XmlCommitException;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.javaee.xml.FilterMappingType;
import oracle.jdeveloper.javaee.xml.FilterType;
import oracle.jdeveloper.javaee.xml.WebAppTask;
import oracle.jdeveloper.javaee.xml.WebAppType;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;

public final class SecurityPolicies
{
  public static final String ANONYMOUS_ROLE = "anonymous-role";
  public static final String BINDINGS_FILTER = "adfBindings";
  public static final String BINDINGS_FILTER_CLASS = "oracle.adf.model.servlet.ADFBindingFilter";

  private static final Map<Workspace, List<String>> ANONYMOUS_PAGES = new ConcurrentHashMap<Workspace, List<String>>();

  private SecurityPolicies()
  {
  }

  /** Grants the anonymous role the view of the pages. */
  public static void grantViewPageToAnonymous(Workspace workspace, Project project, String[] pages)
  {
    List<String> granted = ANONYMOUS_PAGES.computeIfAbsent(workspace, w -> new ArrayList<String>());
    synchronized (granted)
    {
      for (String page : pages)
        if (!granted.contains(page))
          granted.add(page);
    }
  }

  /** The pages the anonymous role may view in the workspace. */
  public static List<String> getAnonymousPages(Workspace workspace)
  {
    List<String> granted = ANONYMOUS_PAGES.get(workspace);
    return granted == null ? new ArrayList<String>() : new ArrayList<String>(granted);
  }

  /**
   * Declares the binding filter in web.xml and maps it to the authentication servlet.
   * @return whether web.xml changed
   */
  public static boolean addAdfBindingsFilter(Workspace workspace, Project project, WebAppNode node)
  {
    final boolean[] changed = { false };
    try
    {
      new WebAppTask("Add the binding filter")
      {
        protected void performTask(WebAppType webApp)
        {
          boolean declared = false;
          for (FilterType filter : webApp.getFilterList())
            declared |= BINDINGS_FILTER.equals(filter.getFilterName());
          if (!declared)
          {
            FilterType filter = webApp.createFilter();
            filter.setFilterName(BINDINGS_FILTER);
            filter.setFilterClass(BINDINGS_FILTER_CLASS);
            webApp.getFilterList().add(filter);
            changed[0] = true;
          }
          for (FilterMappingType mapping : webApp.getFilterMappingList())
            if (BINDINGS_FILTER.equals(mapping.getFilterName()) &&
                mapping.getServletNameList().contains("adfAuthentication"))
              return;
          FilterMappingType mapping = webApp.createFilterMapping();
          mapping.setFilterName(BINDINGS_FILTER);
          mapping.getServletNameList().add("adfAuthentication");
          webApp.getFilterMappingList().add(mapping);
          changed[0] = true;
        }
      }.run(WebAppNode.getXmlContext(new Context(null, workspace, project, node)));
    }
    catch (XmlCommitException e)
    {
      throw new IllegalStateException(e);
    }
    return changed[0];
  }
}
