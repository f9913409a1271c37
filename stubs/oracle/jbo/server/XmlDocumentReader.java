// Stand-in for the reader of row data from an XML document.
package oracle.jbo.server;

public class XmlDocumentReader
{
}
