/*
 * Calendar helpers for building a month grid: leap-year test, days in a month, weekday of the
 * first day, and a Chinese month name. Two methods also keep their last answer in fields.
 */
package com.welvavo.xlbb.SpecialCalendar;

import java.util.Calendar;

public class SpecialCalendar {
    /**
     * Overwritten by each getDaysOfMonth call. Because it is shared, an unmatched month returns
     * whatever the previous call stored, or 0 before any call.
     */
    private int daysOfMonth = 0;      //某月的天数 
    /**
     * Overwritten by each getWeekdayOfMonth call and then returned.
     */
    private int dayOfWeek = 0;      //具体某一天是星期几


    public boolean isLeapYear(int year)                 //是否为闰年 
    {
        // Gregorian rule. 1900 is divisible by 100 but not 400, so false. 2000 is divisible by
        // 400, so true. 2024 is not divisible by 100 but is divisible by 4, so true.
        return year % 100 == 0 && year % 400 == 0 || year % 100 != 0 && year % 4 == 0;
    }

    /**
     * 
     * @param isLeapyear 是否为闰年
     * @param month 月份
     * @return value 该月的天数
     */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        // Months are 1-based here, 1 to 12. Example: month 2 with isLeapyear true gives 29.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysOfMonth = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysOfMonth = 30;
                break;
            case 2:
                if (isLeapyear) {
                    daysOfMonth = 29;
                } else {
                    daysOfMonth = 28;
                }
        }
        return daysOfMonth;
    }

    // 指定某年中的某月的第一天是星期几 
    public int getWeekdayOfMonth(int year, int month) {
        // getInstance starts from the current time. set changes only year, month and day, so the
        // time-of-day fields stay but do not affect the weekday.
        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based, so month 3 becomes 2 (March).
        cal.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting 1 gives 0 for Sunday through 6
        // for Saturday, which is the column index of day 1.
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;

        return dayOfWeek;
    }

    public String getMonth(int month) {
        // Any month outside 1 to 12 returns this empty string.
        String str = "";
        switch (month) {
            case 1:
                str = "一月";
                break;
            case 2:
                str = "二月";
                break;
            case 3:
                str = "三月";
                break;
            case 4:
                str = "四月";
                break;
            case 5:
                str = "五月";
                break;
            case 6:
                str = "六月";
                break;
            case 7:
                str = "七月";
                break;
            case 8:
                str = "八月";
                break;
            case 9:
                str = "九月";
                break;
            case 10:
                str = "十月";
                break;
            case 11:
                str = "十一月";
                break;
            case 12:
                str = "十二月";
                break;
        }
        return str;
    }
}
