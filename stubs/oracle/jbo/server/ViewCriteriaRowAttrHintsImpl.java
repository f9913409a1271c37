// Stand-in for the attribute hints of a view criteria row.
package oracle.jbo.server;

import oracle.jbo.AttributeHints;

public abstract class ViewCriteriaRowAttrHintsImpl implements AttributeHints
{
}
