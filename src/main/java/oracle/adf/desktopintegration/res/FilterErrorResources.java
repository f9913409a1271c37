/*
 * Base-locale error texts of the Excel download filter, kept as key and text pairs and looked up
 * through the key constants below.
 */
package oracle.adf.desktopintegration.res;

import java.util.ListResourceBundle;

/**
 * English (base) error texts of the Excel download filter; the trailing digit of each key is the
 * number of placeholders its text uses.
 */
public class FilterErrorResources extends ListResourceBundle
{
    /**
     * For EXC_ARRAY_SRC_EXCEEDS_DEST_2, {0} is the source length and {1} the buffer size. Each
     * PARAMS text reports a missing tag or a bad size or length of the workbook parameters, with
     * the value found as {0}.
     */
    static final Object[][] contents =
    {
        { FilterErrorResources.EXC_ARRAY_SRC_EXCEEDS_DEST_2, "The source data, {0}, is longer than the size of the destination buffer, {1}." },
        { FilterErrorResources.EXC_PARAMS_START_TAG_NOT_FOUND_1, "expected workbook parameters start tag not found; found: {0}" },
        { FilterErrorResources.EXC_PARAMS_END_TAG_NOT_FOUND_1, "expected workbook parameters end tag not found; found: {0}" },
        { FilterErrorResources.EXC_PARAMS_BAD_BUFFER_SIZE_1, "The buffer size for the workbook parameters is not correct: {0}." },
        { FilterErrorResources.EXC_PARAMS_BAD_MODE_LEN_1, "The mode length for the workbook parameters is not correct: {0}." },
        { FilterErrorResources.EXC_PARAMS_BAD_APPROOT_LEN_1, "The application root length for the workbook parameters is not correct: {0}." },
        { FilterErrorResources.EXC_PARAMS_BAD_PARAMETERS_LEN_1, "The collection length for the workbook parameters is not correct: {0}." },
        { FilterErrorResources.EXC_UNEXPECTED_FILTER_FAILURE, "Unexpected filter failure" }
    };

    @Override
    public Object[][] getContents()
    {
        // Returns the held array itself, not a copy.
        return contents;
    }

    // Message keys:
    public static final String EXC_ARRAY_SRC_EXCEEDS_DEST_2 = "EXC_ARRAY_SRC_EXCEEDS_DEST_2";
    public static final String EXC_PARAMS_START_TAG_NOT_FOUND_1 = "EXC_PARAMS_START_TAG_NOT_FOUND_1";
    public static final String EXC_PARAMS_END_TAG_NOT_FOUND_1 = "EXC_PARAMS_END_TAG_NOT_FOUND_1";
    public static final String EXC_PARAMS_BAD_BUFFER_SIZE_1 = "EXC_PARAMS_BAD_BUFFER_SIZE_1";
    public static final String EXC_PARAMS_BAD_MODE_LEN_1 = "EXC_PARAMS_BAD_MODE_LEN_1";
    public static final String EXC_PARAMS_BAD_APPROOT_LEN_1 = "EXC_PARAMS_BAD_APPROOT_LEN_1";
    public static final String EXC_PARAMS_BAD_PARAMETERS_LEN_1 = "EXC_PARAMS_BAD_PARAMETERS_LEN_1";
    /**
     * The only key without a digit, and its text has no placeholder.
     */
    public static final String EXC_UNEXPECTED_FILTER_FAILURE = "EXC_UNEXPECTED_FILTER_FAILURE";
}
