package oracle.jbo.mom.xml;

/**
 * A naming context over definition XML documents.
 */
public class XMLContext
{
}
