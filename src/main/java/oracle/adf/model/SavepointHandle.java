package oracle.adf.model;

import java.io.Serializable;

/**
 * Names a save point of a frame's transaction, to restore it later.
 */
public interface SavepointHandle extends Serializable {
}
