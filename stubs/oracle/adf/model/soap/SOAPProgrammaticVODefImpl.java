// Stands in for the view definition of a SOAP view object: the web service definition its
// operations are called through and the class of the provider that calls them (null: SOAP).
package oracle.adf.model.soap;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.jbo.server.ViewDefImpl;

public class SOAPProgrammaticVODefImpl extends ViewDefImpl {
    static final ADFLogger mLogger = ADFLogger.createADFLogger(SOAPProgrammaticVODefImpl.class);

    private final WSDefinition mWSDefinition;
    private final String mProvider;

    public SOAPProgrammaticVODefImpl(String name, WSDefinition definition, String provider) {
        super(name);
        setComponentClass(SOAPProgrammaticVOImpl.class);
        mWSDefinition = definition;
        mProvider = provider;
    }

    public WSDefinition getWSDefinition() {
        return mWSDefinition;
    }

    public String getProvider() {
        return mProvider;
    }
}
