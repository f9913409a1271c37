// Stands in for an input page parameter of a view activity: where its value comes from and goes.
package oracle.adf.controller.metadata.model;

public class InputPageParameter {
    private final String mFromValue;
    private final String mToValue;

    InputPageParameter(String fromValue, String toValue) {
        mFromValue = fromValue;
        mToValue = toValue;
    }

    public String getFromValue() {
        return mFromValue;
    }

    public String getToValue() {
        return mToValue;
    }
}
