// Stand-in for the runtime's transaction with no database: the transaction of an application
// module that has no connection, begun at once (its view objects serve rows their code supplies).
package oracle.jbo.server;

public class NullDBTransactionImpl extends DBTransactionImpl
{
  /** The transaction of the module, attached to it and begun. */
  public NullDBTransactionImpl(ApplicationModuleImpl am)
  {
    super((String) null);
    am.attachTransaction(this);
    beginTransaction();
  }
}
