package valdavio.hagholhaghigh;

/**
 * Gregorian to Shamsi (Jalali) dates.
 */
public class DATEz {

    /** The Shamsi year, month and day of the last Convert. */
    public static int[] Date = new int[3];

    /** Days of the Gregorian year before each month, in a common year. */
    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    public static void Convert(int year, int month, int day) {
        // days since the Shamsi epoch, counting Gregorian leap days up to this date
        int leapYear = (month > 2) ? year + 1 : year;
        long days = 355666 + 365L * year + (leapYear + 3) / 4 - (leapYear + 99) / 100
            + (leapYear + 399) / 400 + day + DAYS_BEFORE_MONTH[month - 1];
        // 33-year Shamsi cycles of 12053 days, then 4-year runs of 1461 days
        int jy = -1595 + 33 * (int) (days / 12053);
        days %= 12053;
        jy += 4 * (int) (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (int) ((days - 1) / 365);
            days = (days - 1) % 365;
        }
        // the first six months have 31 days, the next ones 30
        if (days < 186) {
            Date = new int[] {jy, 1 + (int) (days / 31), 1 + (int) (days % 31)};
        } else {
            Date = new int[] {jy, 7 + (int) ((days - 186) / 30), 1 + (int) ((days - 186) % 30)};
        }
    }
}
