// Stand-in for the runtime base of rows.
package oracle.jbo.server;

import oracle.jbo.Row;

public abstract class RowImpl implements Row
{
}
