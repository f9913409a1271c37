/*
 * Holds Croatian messages for exceptions raised by the download filter, kept as a
 * ListResourceBundle whose contents table maps each key constant to a pattern and whose
 * getContents returns that table for lookup. A key's _1 or _2 suffix gives its number of
 * placeholders; for example, EXC_ARRAY_SRC_EXCEEDS_DEST_2 fills {0} with the source size and {1}
 * with the buffer size, while EXC_UNEXPECTED_FILTER_FAILURE takes no arguments.
 */
package oracle.adf.desktopintegration.res;

import java.util.ListResourceBundle;

/** 
 * Croatian set of string resources. 
 */

public class FilterErrorResources_hr extends ListResourceBundle 
{
    /**
     * The keys are qualified with the class name so these rows can use constants declared below
     * without an illegal forward reference.
     */
    static final Object[][] contents = 
    {
      
        { FilterErrorResources_hr.EXC_ARRAY_SRC_EXCEEDS_DEST_2, "Izvorni podaci, {0}, dulji su od veli\u010dine odredi\u0161nog me\u0111uspremnika, {1}." },
        { FilterErrorResources_hr.EXC_PARAMS_START_TAG_NOT_FOUND_1, "nije prona\u0111ena o\u010dekivana po\u010detna oznaka parametara radne knjige; prona\u0111eno: {0}" }, 
        { FilterErrorResources_hr.EXC_PARAMS_END_TAG_NOT_FOUND_1, "nije prona\u0111ena o\u010dekivana zavr\u0161na oznaka parametara radne knjige; prona\u0111eno: {0}" }, 
        { FilterErrorResources_hr.EXC_PARAMS_BAD_BUFFER_SIZE_1, "Veli\u010dina me\u0111uspremnika za parametre radne knjige nije to\u010dna: {0}." },        
        { FilterErrorResources_hr.EXC_PARAMS_BAD_MODE_LEN_1, "Duljina na\u010dina rada za parametre radne knjige nije to\u010dna: {0}." },
        { FilterErrorResources_hr.EXC_PARAMS_BAD_APPROOT_LEN_1, "Duljina korijena aplikacije za parametre radne knjige nije to\u010dna: {0}." },                                        
        { FilterErrorResources_hr.EXC_PARAMS_BAD_PARAMETERS_LEN_1, "Duljina kolekcije za parametre radne knjige nije to\u010dna: {0}." },
        { FilterErrorResources_hr.EXC_UNEXPECTED_FILTER_FAILURE, "Neo\u010dekivani neuspjeh filtra" }
    };
    
    @Override
    public Object[][] getContents()  
    {
        // Hands back the static table itself. A key with no row here falls back to the parent
        // bundle, and if no parent has it, ResourceBundle throws MissingResourceException.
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
    public static final String EXC_UNEXPECTED_FILTER_FAILURE = "EXC_UNEXPECTED_FILTER_FAILURE";
    
}
