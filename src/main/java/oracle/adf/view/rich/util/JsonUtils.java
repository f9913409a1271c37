package oracle.adf.view.rich.util;

import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

/**
 * Simple utility class for reading and writing strings in JSON objects
 */
public class JsonUtils {

    private JsonUtils() {
    }

    /**
     * simple routine to handle URL encoding
     *
     * @param s original string
     * @return url encoded String
     */
    public static String urlEncode(String s) {
        // A null input comes back as null rather than as an empty string.
        if (s == null) {
            return null;
        }

        // Order matters: the CRLF pair is replaced before the lone LF, so "\r\n" becomes "%0D%0A"
        // and not "\r%0A". Regex metacharacters are escaped. For example, "a=b/c" becomes
        // "a%3Db_c". A "%" of the input is escaped first and a "_" next, so neither is misread on decoding.
        return s.replaceAll("%", "%25")
                .replaceAll("_", "%5F")
                .replaceAll("\\r\\n", "%0D%0A")
                .replaceAll("\\n", "%0A")
                .replaceAll("=", "%3D")
                .replaceAll("\"", "%22")
                .replaceAll("\\{", "%7B")
                .replaceAll("\\}", "%7D")
                .replaceAll("\\+", "%2B")
                .replaceAll("/", "_");
    }

    /**
     * simple routine to handle URL decoding
     *
     * @param s url encoded original string
     * @return decoded String
     */
    public static String urlUnencode(String s) {
        if (s == null) {
            return null;
        }

        // The pairs are reversed in the same order, with CRLF first. Every "_" in the input comes
        // back as "/", so "a%3Db_c" returns "a=b/c"; an escaped "%5F" then comes back as "_".
        return s.replaceAll("%0D%0A", "\r\n")
                .replaceAll("%0A", "\n")
                .replaceAll("%3D", "=")
                .replaceAll("%22", "\"")
                .replaceAll("%7B", "{")
                .replaceAll("%7D", "}")
                .replaceAll("%2B", "+")
                .replaceAll("_", "/")
                .replaceAll("%5F", "_")
                .replaceAll("%25", "%");
    }

    //----------------------------Utils for handling JSON Strings-------------------------------------------------------

    /**
     * @param jo   JsonObject
     * @param name name of String to extract
     * @return String if there, else null
     */
    public static String getJsonString(JsonObject jo, String name) {
        return getJsonString(jo, name, false);
    }

    /**
     * @param jo      A JsonObject
     * @param name    name of String to extract
     * @param unencode true if string needs to be unencoded
     * @return String
     */
    public static String getJsonString(JsonObject jo, String name, boolean unencode) {
        String s = null;
        // If the key is absent, s stays null and getString is never called.
        if (jo.getJsonString(name) != null) {
            s = jo.getString(name);
        }
        // An empty string is returned unchanged, without decoding.
        if (unencode && s != null && s.length() > 0) {
            s = urlUnencode(s);
        }
        return s;
    }

    /**
     * @param ob    json object builder
     * @param key   name of string
     * @param value value of the string
     */
    public static void addJsonString(JsonObjectBuilder ob, String key, String value) {
        // A null key or a null value is skipped silently and leaves the builder unchanged.
        if (key != null && value != null) {
            ob.add(key, value);
        }
    }

}
