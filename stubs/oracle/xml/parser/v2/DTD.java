// Stand-in for the XML parser's document type definition.
package oracle.xml.parser.v2;

public class DTD
{
}
