package oracle.jbo.common;

/**
 * The state of a row set iterator carried by a service message.
 */
public class SvcMsgIteratorState
{
}
