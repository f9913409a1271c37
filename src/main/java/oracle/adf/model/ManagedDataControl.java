package oracle.adf.model;

import java.util.HashMap;

/**
 * A data control that is told when a request begins and ends.
 */
public interface ManagedDataControl {
    /**
     * beginRequest and endRequest bracket one request.
     */
    void beginRequest(HashMap requestCtx);

    void endRequest(HashMap requestCtx);
}
