// Stand-in for the attribute hints of a view row.
package oracle.jbo.server;

import oracle.jbo.AttributeHints;

public abstract class ViewRowAttrHintsImpl implements AttributeHints
{
}
