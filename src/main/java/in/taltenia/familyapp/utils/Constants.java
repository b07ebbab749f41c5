package in.taltenia.familyapp.utils;

import java.io.File;

public class Constants {
    /**
     * Zero matches the value of Android's Context.MODE_PRIVATE.
     */
    public static final int MODE_PRIVATE = 0;
    public static final String SETTINGS_FILE_NAME = "in.taltenia.familyapp";
    public static final String FOLDER_NAME = "TalteNia";
    public static final String MODULE_FOLDER = "familyapp";
    /**
     * This is a relative path ending in a separator. On a "/" system it reads
     * "TalteNia/familyapp/profiles/", so a file name can be appended directly.
     */
    public static final String PROFILE_FOLDER = FOLDER_NAME + File.separator + MODULE_FOLDER + File.separator + "profiles" + File.separator;
    public static final String API_URL = "https://backend.example/api/v2/";
    public static final String TAG = "Customer.class";
}
