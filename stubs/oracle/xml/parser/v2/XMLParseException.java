// Stand-in for the XML parser's parse error.
package oracle.xml.parser.v2;

/**
 * A document could not be parsed.
 */
public class XMLParseException extends Exception
{
  private static final long serialVersionUID = 1L;

  public XMLParseException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
