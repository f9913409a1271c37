package oracle.adfinternal.view.faces.model.binding;

import oracle.adf.model.binding.DCControlBindingDef;

/**
 * The definition of a faces list binding: whether the list's value is the selected index or the
 * selected value.
 */
public class FacesCtrlListDef extends DCControlBindingDef {
    /**
     * This is false by default, so the list's value is the selected value until
     * setIndexMode(true).
     */
    private boolean mIndexMode;

    public FacesCtrlListDef(String name) {
        super(name);
    }

    public boolean isInIndexMode() {
        return mIndexMode;
    }

    public void setIndexMode(boolean indexMode) {
        mIndexMode = indexMode;
    }
}
