package unnamed;

/**
 * The song URI is written when the contact action runs and read by MainActivity.onActivityResult.
 */
public class AppConstants {
    /**
     * MediaStore URI of the song waiting for the contact picker's answer.
     */
    public static String selectedRingtoneUri;
}
