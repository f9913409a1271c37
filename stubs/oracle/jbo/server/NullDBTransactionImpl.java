// Stand-in for the runtime's transaction with no database.
package oracle.jbo.server;

public class NullDBTransactionImpl
{
}
