// Stand-in for the manager of the shared query collection pools.
package oracle.jbo.server;

public class QCPoolMgr
{
}
