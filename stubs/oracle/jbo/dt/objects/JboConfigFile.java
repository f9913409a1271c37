// Stand-in for the design-time configuration file (common/bc4j.xcfg beside an application
// module's package): its named application module configurations and their properties.
package oracle.jbo.dt.objects;

import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JboConfigFile
{
  /** The folder below the package folder that holds the configuration file. */
  public static final String CONFIG_FOLDER = "common";
  public static final String CONFIG_FILE = "bc4j.xcfg";

  private final Map<String, Hashtable> mConfigs = new LinkedHashMap<String, Hashtable>();
  private URL mURL;

  public JboConfigFile()
  {
  }

  public URL getURL()
  {
    return mURL;
  }

  /**
   * Reads the configuration file of the object's package: source path, package folders,
   * common/bc4j.xcfg. A package without one has no configurations.
   */
  public void loadFromBaseObject(JboBaseObject obj)
  {
    mConfigs.clear();
    URL src = obj.getSourcePathURL();
    String pkg = obj instanceof JboPackage ? ((JboPackage) obj).getPackageName() : obj.getPackageName();
    if (src == null || pkg == null)
      return;
    try
    {
      String base = src.toString().endsWith("/") ? src.toString() : src + "/";
      mURL = new URL(new URL(base), (pkg.length() == 0 ? "" : pkg.replace('.', '/') + '/') + CONFIG_FOLDER + '/' + CONFIG_FILE);
      load(mURL);
    }
    catch (java.io.IOException ex)
    {
      mConfigs.clear();
    }
  }

  /**
   * Reads each AppModuleConfig element: its attributes and those of its child elements become the
   * properties of the configuration named by its name attribute.
   */
  public void load(URL url) throws java.io.IOException
  {
    mURL = url;
    mConfigs.clear();
    try (InputStream in = url.openStream())
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      NodeList list = dbf.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", "AppModuleConfig");
      for (int i = 0; i < list.getLength(); i++)
      {
        Element config = (Element) list.item(i);
        Hashtable props = new Hashtable();
        addAttributes(config, props);
        for (Node child = config.getFirstChild(); child != null; child = child.getNextSibling())
        {
          if (child instanceof Element)
            addAttributes((Element) child, props);
        }
        props.remove("name");
        mConfigs.put(config.getAttribute("name"), props);
      }
    }
    catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException ex)
    {
      throw new java.io.IOException(ex.getMessage(), ex);
    }
  }

  private static void addAttributes(Element e, Hashtable props)
  {
    NamedNodeMap attrs = e.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++)
    {
      Node attr = attrs.item(i);
      if (attr.getNamespaceURI() == null || !attr.getNodeName().startsWith("xmlns"))
        props.put(attr.getNodeName(), attr.getNodeValue());
    }
  }

  public String[] getConfigurationNames()
  {
    return mConfigs.keySet().toArray(new String[0]);
  }

  /** The properties of the named configuration; null when the file has no such configuration. */
  public Hashtable getConfiguration(String configName)
  {
    return mConfigs.get(configName);
  }

  /** One property of the named configuration; null when either is missing. */
  public String getAttributeValue(String configName, String attrName)
  {
    Hashtable props = mConfigs.get(configName);
    return props == null ? null : (String) props.get(attrName);
  }
}
