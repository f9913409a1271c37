// Stand-in for the design-time BaseValidator of the business-components model.
package oracle.jbodt.common;

public class BaseValidator
{

}
