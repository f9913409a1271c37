// Stands in for the web service adapter's definition: the service's endpoint address, its target
// namespace and the structure whose operations are the service's operations.
package oracle.adfinternal.model.adapter.webservice;

import oracle.binding.meta.StructureDefinition;

public class WSDefinition {
    private final String mEndpoint;
    private final String mNamespace;
    private final StructureDefinition mStructure;

    public WSDefinition(String endpoint, String namespace, StructureDefinition structure) {
        mEndpoint = endpoint;
        mNamespace = namespace;
        mStructure = structure;
    }

    public String getEndpoint() {
        return mEndpoint;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public StructureDefinition getStructure() {
        return mStructure;
    }
}
