// Stands in for the IDE's design-time service that finds and creates a context's page definitions by full name.
package oracle.adfdt.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.adfdt.model.objects.PageDefinition;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PageDefinitionService
{
  private final ModelDesignTimeContext _context;
  private final Map<String, PageDefinition> _pageDefinitions = new ConcurrentHashMap<String, PageDefinition>();

  PageDefinitionService(ModelDesignTimeContext context)
  {
    _context = context;
  }

  public PageDefinition findPageDefinition(String fullName)
  {
    return fullName == null ? null : _pageDefinitions.get(fullName);
  }

  /** The page definition of that name, created as a new pageDefinition document when there is none yet. */
  public PageDefinition createPageDefinition(String fullName)
  {
    return _pageDefinitions.computeIfAbsent(fullName, n -> {
      try
      {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElementNS(null, "pageDefinition");
        root.setAttribute("id", n.substring(n.lastIndexOf('.') + 1));
        doc.appendChild(root);
        return new PageDefinition(n, doc, _context);
      }
      catch (ParserConfigurationException e)
      {
        throw new IllegalStateException(e);
      }
    });
  }

  /** Keeps a page definition read from its file under its full name. */
  public void addPageDefinition(PageDefinition pageDefinition)
  {
    _pageDefinitions.put(pageDefinition.getFullName(), pageDefinition);
  }
}
