// Stand-in for the design-time ResourceOwner of the business-components model.
package oracle.jbodt.common;

public interface ResourceOwner
{

}
