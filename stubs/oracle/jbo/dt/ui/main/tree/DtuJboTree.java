// Stand-in for the design time's tree of business-components objects.
package oracle.jbo.dt.ui.main.tree;

public class DtuJboTree extends DtuBaseTree
{
}
