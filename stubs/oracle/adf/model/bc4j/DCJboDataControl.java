// Stands in for the business components data control: a data control over an application module.
package oracle.adf.model.bc4j;

import oracle.adf.model.binding.DCDataControl;

public abstract class DCJboDataControl extends DCDataControl {

    protected DCJboDataControl(String name) {
        super(name);
    }

    /** Drops the state the application module keeps for the request. */
    public abstract void resetState();
}
