package oracle.jbo.common;

/**
 * The parameters of a service message request.
 */
public class SvcMsgRequestParams
{
}
