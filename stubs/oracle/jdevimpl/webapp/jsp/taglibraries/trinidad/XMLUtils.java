// Stands in for the IDE's names of the Trinidad tags.
package oracle.jdevimpl.webapp.jsp.taglibraries.trinidad;

import oracle.bali.xml.grammar.QualifiedName;

public final class XMLUtils
{
  public static final String TRINIDAD_NAMESPACE = "http://myfaces.apache.org/trinidad";
  public static final String TRINIDAD_HTML_NAMESPACE = "http://myfaces.apache.org/trinidad/html";

  private XMLUtils()
  {
  }

  public static QualifiedName createTrinidadQualifedName(String name)
  {
    return QualifiedName.getQualifiedName(TRINIDAD_NAMESPACE, name);
  }

  public static QualifiedName createTrinidadHtmlQualifedName(String name)
  {
    return QualifiedName.getQualifiedName(TRINIDAD_HTML_NAMESPACE, name);
  }
}
