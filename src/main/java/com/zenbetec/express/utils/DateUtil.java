/*
 * Splits millisecond durations into day, hour, minute and second parts, and formats timestamps as
 * text in the GMT+8 zone through AppUtil.getDateTime. getDays counts whole years, months or days
 * between two dates with the help of the private compareDate, cTrim and isLeapYear. The part
 * getters treat their input as a duration, not as a calendar date.
 */
package com.zenbetec.express.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private static final int MILLSECOND = 1000;

    private static final int SECOND_FROM_DAY = 60 * 60 * 24;

    private static final int SECOND_FROM_HOUR = 60 * 60;

    private static final int MINUTE_FROM_HOUR = 60;

    private static final int SECOND_FROM_MINUTE = 60;


    /**
     * Counts whole days in the duration; for example, 90,061,000 ms is 90,061 s, which is 1 day.
     */
    public static long getDay(long timeMills) {

        if (timeMills != 0) {
            return timeMills / MILLSECOND / SECOND_FROM_DAY;
        } else {
            return 0;
        }
    }


    /**
     * Gives the hours left after whole days: 90,061 % 86,400 = 3,661 s, and 3,661 / 3,600 = 1.
     */
    public static long getHour(long timeMills) {

        if (timeMills != 0) {
            return (timeMills / MILLSECOND) % SECOND_FROM_DAY / SECOND_FROM_HOUR;
        } else {
            return 0;
        }
    }


    /**
     * Gives the minutes left after days and hours: 3,661 % 3,600 = 61 s, and 61 / 60 = 1.
     */
    public static long getMinute(long timeMills) {

        if (timeMills != 0) {
            return timeMills / MILLSECOND % SECOND_FROM_DAY % SECOND_FROM_HOUR / MINUTE_FROM_HOUR;
        } else {
            return 0;
        }
    }


    /**
     * Gives the seconds left: 61 % 60 = 1, so 90,061,000 ms splits into 1 day, 1 hour, 1 minute
     * and 1 second.
     */
    public static long getSecond(long timeMills) {

        if (timeMills != 0) {
            return timeMills / MILLSECOND % SECOND_FROM_DAY % SECOND_FROM_HOUR % SECOND_FROM_MINUTE % SECOND_FROM_MINUTE;
        } else {
            return 0;
        }
    }
    /**
     * Formats a time range as start HH:mm, then symbol, then end HH:mm; for example, "08:00-10:00"
     * with the symbol "-".
     */
    public static String getTime(long ft,long tt,String symbol) {
        return new StringBuilder().append(AppUtil.getDateTime(ft, "HH:mm", "GMT+8:00")).append(symbol).append(AppUtil.getDateTime(tt, "HH:mm", "GMT+8:00")).toString();
    }
    public static String getTime(long timeMills) {
		return AppUtil.getDateTime(timeMills, "HH:mm", "GMT+8:00");
    }
    public static String getTime_v2(long timeMills) {
        return AppUtil.getDateTime(timeMills, "yyyy.MM.dd HH:mm", "GMT+8:00");
    }
    private static int compareDate(Date sDate, Date eDate) {
    	Calendar sC = Calendar.getInstance();
		sC.setTime(sDate);
		Calendar eC = Calendar.getInstance();
		eC.setTime(eDate);
		return sC.compareTo(eC);
    }

    private static String cTrim(String tStr) {
		String ttStr = "";
		if (tStr != null)
			ttStr = tStr.trim();
		return ttStr;
	}

    private static boolean isLeapYear(int year) {
		if ((year % 400) == 0)
			return true;
		else if ((year % 4) == 0) {
			if ((year % 100) == 0)
				return false;
			else
				return true;
		} else
			return false;
	}

    /**
     * Returns the interval from sDate to eDate in years ("Y"/"y"), months ("M"/"m") or days
     * ("D"/"d"); any other type, including null, gives 0. If sDate is later, the dates are swapped
     * and the result is negated, so the order only changes the sign.
     */
    public static int getDays(Date sDate, Date eDate, String type) {

		int interval = 0;
		boolean reversed = false;
		if (compareDate(sDate, eDate) > 0) {
			Date dTest = sDate;
			sDate = eDate;
			eDate = dTest;
			reversed = true;
		}

		Calendar sCalendar = Calendar.getInstance();
		sCalendar.setTime(sDate);
		int sYears = sCalendar.get(Calendar.YEAR);
		int sMonths = sCalendar.get(Calendar.MONTH);
		int sDays = sCalendar.get(Calendar.DAY_OF_YEAR);

		Calendar eCalendar = Calendar.getInstance();
		eCalendar.setTime(eDate);
		int eYears = eCalendar.get(Calendar.YEAR);
		int eMonths = eCalendar.get(Calendar.MONTH);
		int eDays = eCalendar.get(Calendar.DAY_OF_YEAR);

		if (cTrim(type).equals("Y") || cTrim(type).equals("y")) {
			interval = eYears - sYears;
			// Years drop by one only when the end month is earlier, and days of the month are not
			// compared. For example, 2020-03-15 to 2021-03-01 counts as 1 year.
			if (eMonths < sMonths)
				interval--;
		} else if (cTrim(type).equals("M") || cTrim(type).equals("m")) {
			interval = (eYears - sYears) * 12;
			interval += (eMonths - sMonths);
		} else if (cTrim(type).equals("D") || cTrim(type).equals("d")) {
			// Counts 365 per year plus the day-of-year difference, plus one for each leap year
			// from sYears up to, but not including, eYears. For example, 2020-12-31 (day 366) to
			// 2021-01-01 (day 1) gives 365 + (1 - 366) + 1 = 1.
			interval = (eYears - sYears) * 365;
			interval += (eDays - sDays);
			for (; sYears < eYears; sYears++)
				if (isLeapYear(sYears))
					interval++;
		}
		if (reversed)
			interval = -interval;
		return interval;
	}
  
}
