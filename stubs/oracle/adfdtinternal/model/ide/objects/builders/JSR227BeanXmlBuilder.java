// Stands in for the IDE's writer of a bean description: <JavaBean Name Package BeanClass> with an <Attribute Name
// Type> per attribute of the structure, as <full/name>.xml in the project's first source folder.
package oracle.adfdtinternal.model.ide.objects.builders;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.model.PathsConfiguration;

public final class JSR227BeanXmlBuilder
{
  private JSR227BeanXmlBuilder()
  {
  }

  public static void build(Object project, StructureDefinition structure)
  {
    String full = structure.getFullName();
    int dot = full.lastIndexOf('.');
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<JavaBean Name=\"")
      .append(structure.getName()).append("\" Package=\"").append(dot < 0 ? "" : full.substring(0, dot))
      .append("\" BeanClass=\"").append(full).append("\">\n");
    for (Iterator it = structure.getAttributeDefinitions().iterator(); it.hasNext(); )
    {
      AttributeDefinition attr = (AttributeDefinition) it.next();
      xml.append("  <Attribute Name=\"").append(attr.getName()).append("\" Type=\"")
        .append(attr.getJavaTypeString()).append("\"/>\n");
    }
    xml.append("</JavaBean>\n");
    URL root = PathsConfiguration.getInstance((Project) project).getProjectSourcePath().getFirstEntry();
    URL url = URLFactory.newURL(root, full.replace('.', '/') + ".xml");
    URLFileSystem.mkdirs(URLFileSystem.getParent(url));
    try (OutputStream out = URLFileSystem.openOutputStream(url))
    {
      out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }
}
