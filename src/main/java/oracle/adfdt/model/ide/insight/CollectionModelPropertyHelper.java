package oracle.adfdt.model.ide.insight;

import oracle.adfdt.model.objects.CtrlHier;

/**
 * Exposes the tree binding that a collection model object was built for.
 */
public interface CollectionModelPropertyHelper {
    /**
     * Returns the binding object.
     * @return binding object.
     */
    CtrlHier getBinding();
}
