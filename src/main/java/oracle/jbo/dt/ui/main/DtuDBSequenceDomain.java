/*
 * A reference to the given object that is always named and displayed as DBSequence, whatever the
 * wrapped object's own name.
 */
package oracle.jbo.dt.ui.main;

import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboObjectReference;

class DtuDBSequenceDomain extends JboObjectReference
{
    public DtuDBSequenceDomain(JboNamedObject dom)
    {
        super(dom);
        setName("DBSequence");
    }

    public String toString()
    {
        return "DBSequence";
    }
}
