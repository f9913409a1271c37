// Stands in for the controller's token generator: ids unique within the session.
package oracle.adfinternal.controller.state;

import java.io.Serializable;
import java.util.UUID;

public class TokenGenerator implements Serializable {
    private static final long serialVersionUID = 1L;

    public String nextToken() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }
}
