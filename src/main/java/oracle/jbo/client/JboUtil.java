package oracle.jbo.client;

/**
 * Helpers of the client side of business components.
 */
public class JboUtil
{
}
