package oracle.adf.model.adapter.bean.annotation;

/**
 * The kind of control that shows an attribute.
 */
public enum ControlHintType {
    /**
     * DEFAULT asks for no particular control.
     */
    DEFAULT,
    INPUT_TEXT,
    INPUT_DATE,
    CHOICE,
    CHECKBOX
}
