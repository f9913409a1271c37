// Stand-in for the runtime base of row sets.
package oracle.jbo.server;

import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;

public abstract class RowSetImpl implements RowSet, RowSetIterator
{
}
