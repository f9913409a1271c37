package oracle.jbo.mom.xml;

/**
 * The versions of the definitions' document type.
 */
public class DTDVersion
{
}
