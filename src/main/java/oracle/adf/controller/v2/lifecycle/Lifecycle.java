package oracle.adf.controller.v2.lifecycle;

/**
 * The phases of the page lifecycle, by id.
 */
public class Lifecycle {
    /** The page's lifecycle context is set up: its binding container is known. */
    public static final int INIT_CONTEXT_ID = 1;
    /** The page's model is prepared: its input parameters are set. */
    public static final int PREPARE_MODEL_ID = 2;
    /** The page is about to render. */
    public static final int PREPARE_RENDER_ID = 9;
}
