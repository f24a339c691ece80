package unnamed;

/**
 * The date patterns offered for DATE_FORMAT, besides the system's own.
 */
public class DateFormats {
    public static final String[] PATTERNS = {"MMM d, yyyy", "d MMM yyyy", "dd/MM/yyyy", "MM/dd/yyyy",
            "yyyy-MM-dd", "dd-MM-yyyy", "dd.MM.yyyy", "EEE, MMM d, yyyy"};
}
