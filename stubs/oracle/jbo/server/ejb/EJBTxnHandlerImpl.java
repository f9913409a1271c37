// Stand-in for the runtime's transaction handler over an EJB container transaction.
package oracle.jbo.server.ejb;

public class EJBTxnHandlerImpl implements oracle.jbo.server.TransactionHandler
{
}
