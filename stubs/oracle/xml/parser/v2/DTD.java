// Stand-in for the XML parser's document type definition (documents are read without validation).
package oracle.xml.parser.v2;

/**
 * Not a DOM node here, unlike the parser's own DTD, which is a DocumentType.
 */
public class DTD
{
  private final String mName;

  public DTD(String name)
  {
    mName = name;
  }

  public String getName()
  {
    return mName;
  }
}
