/*
 * Renders a Velocity template string against caller-supplied parameters and returns the generated
 * text. processTemplate starts the Velocity engine once, using a static flag shared by all calls.
 * It then evaluates the template into an in-memory writer. AdfModelConfigurationException and
 * CancelCreationException pass through unchanged, as does a CancelCreationException thrown by a
 * method the template calls; any other failure is logged and turned into a generic
 * CancelCreationException.
 */
package oracle.adfdt.view.common.binding.creator;

import java.io.CharArrayWriter;
import java.io.Reader;
import java.io.StringReader;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adfdt.model.binding.AdfModelConfigurationException;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;

    /**
     * Utility for invoking Velocity for template support.
     */
    public class VelocitySupport {
        /**
         * 
         * Process a template, generating a string using the ADF Velocity context and caller-specified
         * parameters
         * 
         * 
         * 
         * @param templateContents contents of the Velocity template being processed
         * @param params parameters for the velocity template
         * 
         * @return the output of processing the Velocity template.
         */
        public static String processTemplate(String templateContents, Map params) {
            final Reader reader = new StringReader(templateContents);
            final CharArrayWriter sw = new CharArrayWriter();
            // Must run before evaluate; if an earlier init failed, this call tries it again.
            _initializeVelocity();
            VelocityContext context = new VelocityContext(params);

            try {
                // "ADF_Template" is the log tag Velocity uses to name this template in its error
                // messages.
                Velocity.evaluate(context, sw, "ADF_Template", reader);
            }
            catch (AdfModelConfigurationException ace) {
                throw ace;
            }
            catch (CancelCreationException cce) {
                throw cce;
            }
            catch (MethodInvocationException mie) {
                // Velocity wraps an exception thrown by a method called from the template, so
                // unwrap it to see whether it was a deliberate cancellation.
                Throwable innerException = mie.getWrappedThrowable();

                if (innerException instanceof CancelCreationException) {
                    // Rethrown as is so the caller keeps the original cancellation message instead
                    // of the generic one.
                    throw (RuntimeException) innerException;
                }

                _LOGGER.log(Level.SEVERE, "Error calling " + mie.getMethodName() + 
                            ", cause: ", innerException);

                // The cause goes only to the log; the caller just sees that processing failed.
                throw new CancelCreationException("Could not process template, "+ 
                                                  "check console logs for exception.");
            }
            catch (Exception ex) {
                _LOGGER.log(Level.SEVERE, ex.getMessage(), ex);

                throw new CancelCreationException("Could not process template, " + 
                                                  "check console logs for exception.");
            }

            return new String(sw.toCharArray());
        }
        
        private static void _initializeVelocity() {
            if (_velocityInit) {
                return;
            }

            try {
                Velocity.init();
            }
            catch (Exception ex) {
                // not a fatal exception
                _LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
                // Returning before the flag is set leaves it false, so the next processTemplate
                // call retries Velocity.init().
                return;
            }

            _velocityInit = true;
        }

        private static boolean _velocityInit = false;

        private static final Logger _LOGGER = Logger.getLogger(VelocitySupport.class.getName());

    }
