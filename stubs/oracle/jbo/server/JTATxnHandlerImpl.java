// Stand-in for the runtime's transaction handler over a JTA transaction.
package oracle.jbo.server;

public class JTATxnHandlerImpl implements JTATransactionHandler
{
}
