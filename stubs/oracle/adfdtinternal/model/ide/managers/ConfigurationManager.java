// Stands in for the IDE's reading of a project's metadata registry (META-INF/adfm.xml in its metadata folder):
// the path each registry element names.
package oracle.adfdtinternal.model.ide.managers;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adfdtinternal.model.ide.settings.ADFMSettings;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ConfigurationManager
{
  private ConfigurationManager()
  {
  }

  /**
   * The path attribute of the registry's first element named registryName (such as "DataBindingRegistry"), or
   * null when the project has no registry or it names none. packageName: not used for the project's registry.
   */
  public static String getPathFromMetadataRegistry(Project project, String packageName, String registryName)
  {
    URL adfm = URLFactory.newURL(ADFMSettings.getMetadataDirectory(project), "META-INF/adfm.xml");
    if (!URLFileSystem.exists(adfm))
      return null;
    try (InputStream in = URLFileSystem.openInputStream(adfm))
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      NodeList list = f.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", registryName);
      String path = list.getLength() == 0 ? "" : ((Element) list.item(0)).getAttribute("path");
      return path.isEmpty() ? null : path;
    }
    catch (Exception e)
    {
      return null;
    }
  }
}
