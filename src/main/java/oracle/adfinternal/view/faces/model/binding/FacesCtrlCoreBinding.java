package oracle.adfinternal.view.faces.model.binding;

import java.io.Serializable;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.adf.view.rich.activedata.ActiveModelContext;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;

/**
 * The state a binding keeps of the component that shows it: the component's client id and
 * whether the component is protected from updates (disabled or read-only), keyed by the binding.
 */
class FacesCtrlCoreBinding implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The binding is transient, so it is not serialized. Only the client id and the protected flag
     * go with the state.
     */
    private final transient JUCtrlValueBinding mBinding;
    private String mClientId;
    private boolean mProtected;

    FacesCtrlCoreBinding(JUCtrlValueBinding binding) {
        mBinding = binding;
    }

    /** Takes the state from the component being validated. */
    void setupCoreState(FacesContext context, UIComponent component) {
        mClientId = component.getClientId(context);
        // Only a Boolean TRUE protects the component. The text "true" in the attributes does not
        // count.
        mProtected = Boolean.TRUE.equals(component.getAttributes().get("disabled")) ||
                     Boolean.TRUE.equals(component.getAttributes().get("readOnly"));
    }

    /** Takes the state from the component that renders, when one is rendering. */
    void setupCoreState(ActiveModelContext activeModelContext) {
        FacesContext context = FacesContext.getCurrentInstance();
        // Outside a faces request, or when no component is being processed, the state is left as
        // it was.
        UIComponent component = context == null ? null : UIComponent.getCurrentComponent(context);
        if (component != null)
            setupCoreState(context, component);
    }

    String getClientId() {
        return mClientId;
    }

    /** The key that protects the component's value: the client id, or the binding without one. */
    String getProtectionKey() {
        // Without a client id (never set up, or after reset), the binding's string form keys the
        // protection.
        return mClientId != null ? mClientId : String.valueOf(mBinding);
    }

    boolean isProtected() {
        return mProtected;
    }

    /**
     * This clears only the component state. The binding is kept.
     */
    void reset() {
        mClientId = null;
        mProtected = false;
    }

    /** The binding whose component state this is. */
    JUCtrlValueBinding getValueBinding() {
        return mBinding;
    }
}
