// Stand-in for the runtime's validator of an entity's mandatory attributes.
package oracle.jbo.server;

public class JboMandatoryAttributesValidator
{
}
