/*
 * Formats, parses and compares dates with SimpleDateFormat and Calendar, building a fresh
 * formatter on every call. Formatting overloads end in formatDate(Date, String, Locale), which
 * turns a null date into an empty string, while the long overloads return null for zero millis.
 * Parsing goes through parseDate, whose null on failure becomes -1 in the year helpers or 0 in
 * getTimeMillis. The only shared state is the static defaultFormat, read by format(Date),
 * format(long) and formatNowDefault and replaceable at any time through setDefaultFormat.
 */
package com.common.library.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils
{
  public static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
  
  public static final String FORMAT_DATE = "yyyy-MM-dd";
  
  public static final String FORMAT_SLASH_DATE = "yyyy/MM/dd";
  
  public static final String FORMAT_COMPACT_DATE = "yyyyMMdd";
  
  public static final String FORMAT_MONTH = "yyyy-MM";
  
  public static final String FORMAT_CN_MONTH = "yyyy年MM月";
  
  public static final String FORMAT_SHORT_YEAR_DATE = "yy/MM/dd";
  
  public static final String FORMAT_MONTH_DAY = "MM/dd";
  
  public static final String FORMAT_MONTH_DAY_DASH = "MM-dd";
  
  public static final String FORMAT_DAY = "dd";
  
  public static final String FORMAT_HOUR = "HH";
  
  public static final String FORMAT_HOUR_MINUTE = "HH:mm";
  
  public static final String FORMAT_TIME = "HH:mm:ss";
  
  public static final String FORMAT_DATE_MINUTE = "yyyy-MM-dd HH:mm";
  
  public static final String FORMAT_SLASH_DATE_MINUTE = "yyyy/MM/dd HH:mm";
  
  public static final String FORMAT_MONTH_DAY_MINUTE = "MM/dd HH:mm";
  
  public static final String FORMAT_COMPACT_DATETIME = "yyyyMMddHHmmss";
  
  public static final String FORMAT_DATETIME_MILLIS = "yyyy-MM-dd HH:mm:ss.SSS";
  
  public static final String FORMAT_CN_DATE = "yyyy年MM月dd日";
  
  public static final String FORMAT_CN_DATE_SHORT = "yyyy年M月d日";
  
  public static final String FORMAT_CN_TIME = "HH时mm分ss秒";
  
  public static final String FORMAT_CN_DATE_MINUTE = "yyyy年MM月dd日 HH时mm分";
  
  public static final String FORMAT_CN_MONTH_DAY_MINUTE = "MM月dd日 HH:mm";
  
  public static final String FORMAT_CN_DATETIME = "yyyy年MM月dd日 HH时mm分ss秒";
  
  public static final String FORMAT_CN_DATETIME_MILLIS = "yyyy年MM月dd日 HH时mm分ss秒SSS毫秒";
  
  /**
   * Process-wide pattern that starts equal to FORMAT_CN_DATETIME; setDefaultFormat accepts any
   * string, so a bad pattern only fails later, when SimpleDateFormat is built from it.
   */
  private static String defaultFormat = "yyyy年MM月dd日 HH时mm分ss秒";
  
  private DateUtils() {}
  
  public static String getDefaultFormat()
  {
    return defaultFormat;
  }
  
  public static void setDefaultFormat(String customFormat)
  {
    defaultFormat = customFormat;
  }
  
  public static String formatNowDefault()
  {
    return formatNow(defaultFormat);
  }
  
  /**
   * Uses Locale.CHINA, unlike formatDate(Date, String), which uses the device default locale.
   */
  public static String formatNow(String format)
  {
    return formatNow(format, Locale.CHINA);
  }
  
  public static String formatNow(String formatString, Locale locale) {
    return formatDate(new Date(), formatString, locale);
  }
  

  public static String format(Date date) { return formatDate(date, defaultFormat); }
  
  public static String formatDate(Date date, String formatString)
  {
    return formatDate(date, formatString, Locale.getDefault());
  }
  
  /**
   * Zero millis counts as no value and gives null, not the epoch; other values use defaultFormat.
   */
  public static String format(long date) {
    if (date == 0L) {
      return null;
    }
    return format(new Date(date));
  }
  
  public static String formatTimeMillis(long dateTimeMills, String format) {
    if (dateTimeMills == 0L) {
      return null;
    }
    return formatDate(new Date(dateTimeMills), format);
  }
  
  public static String formatMillis(long date, String formatString, Locale locale)
  {
    if (date == 0L) {
      return null;
    }
    return formatDate(new Date(date), formatString, locale);
  }
  
  /**
   * A null date gives an empty string, not null; the pattern is only checked here, when the
   * formatter is constructed.
   */
  public static String formatDate(Date date, String formatString, Locale locale) {
    if (date == null) {
      return "";
    }
    SimpleDateFormat formatter = new SimpleDateFormat(formatString, locale);
    return formatter.format(date);
  }
  





  /**
   * Compares raw offsets only, so daylight saving is ignored and any zone whose standard offset is
   * eight hours passes.
   */
  public static boolean isDefaultTimeZoneGmt8()
  {
    return TimeZone.getDefault().getRawOffset() == TimeZone.getTimeZone("GMT+08").getRawOffset();
  }
  





  public static Date convertTimeZone(Date date, TimeZone fromTimeZone, TimeZone toTimeZone)
  {
    Date convertedDate = null;
    if (date != null)
    {
      // The result, shown in fromTimeZone, reads the wall-clock time the original instant has in
      // toTimeZone; offsets are taken at that instant. Example: from an eight-hour zone to GMT,
      // timezoneOffset is 8 h, so the instant moves eight hours earlier.
      int timezoneOffset = fromTimeZone.getOffset(date.getTime()) - toTimeZone.getOffset(date.getTime());
      convertedDate = new Date(date.getTime() - timezoneOffset);
    }
    
    return convertedDate;
  }
  

  public static Date addDays(Date fromDate, int days)
  {
    Calendar cal = Calendar.getInstance();
    cal.clear();
    cal.setTime(fromDate);
    // Field 5 is Calendar.DATE; add rolls over month and year ends, so adding 1 to the last day of
    // a month gives the first of the next.
    cal.add(5, days);
    return cal.getTime();
  }
  
  public static String formatDaysFromNow(int fromDays, String format) {
    Calendar cal = Calendar.getInstance();
    cal.add(5, fromDays);
    return formatDate(cal.getTime(), format);
  }
  




  /**
   * Seven dates in a fixed Chinese year-month-day pattern: index 0 is endDate and each later index
   * is one day earlier, so the array runs newest first.
   */
  public static String[] getLastSevenDays(Date endDate)
  {
    Calendar cal = Calendar.getInstance();
    cal.setTime(endDate);
    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    String[] days = new String[7];
    int i = -6; for (int daysIdx = 0; i <= 0; i++) {
      days[(daysIdx++)] = format.format(cal.getTime());
      cal.add(5, -1);
    }
    
    return days;
  }
  






  /**
   * Splits ms into days, hours, minutes and seconds, dropping leftover milliseconds and omitting
   * zero parts. Example: 90061000 ms is 90061 s, giving 1 day, 1 hour (3661 / 3600), 1 minute (61
   * / 60) and 1 second; under one second the result is empty.
   */
  public static String formatDuration(long ms)
  {
    long sec = ms / 1000L;
    long d = sec / 86400L;
    long h = sec % 86400L / 3600L;
    long m = sec % 3600L / 60L;
    long s = sec % 60L;
    
    StringBuilder sb = new StringBuilder();
    
    if (d > 0L) {
      sb.append(d + "天");
    }
    

    if (h > 0L) {
      sb.append(h + "小时");
    }
    

    if (m > 0L) {
      sb.append(m + "分钟");
    }
    

    if (s > 0L) {
      sb.append(s + "秒");
    }
    
    return sb.toString();
  }
  





  public static String formatTimeAgo(Date timeAgo)
  {
    // Whole minutes elapsed; a timestamp in the future gives a negative diff and falls into the
    // just-now case.
    long diff = System.currentTimeMillis() - timeAgo.getTime();
    diff /= 60000L;
    if (diff < 1L) {
      return "刚刚";
    }
    if (diff < 60L) {
      return diff + "分钟前";
    }
    diff /= 60L;
    if (diff < 24L) {
      return diff + "小时前";
    }
    diff /= 24L;
    if (diff < 7L) {
      return diff + "天前";
    }
    // Example: 35 days gives 5 weeks, fails the week test and becomes 35 / 30 = 1 month, while 30
    // days still shows as 4 weeks.
    long days = diff;
    diff /= 7L;
    if (diff < 5L) {
      return diff + "周前";
    }
    // months are counted from days, not weeks
    diff = days / 30L;
    if (diff < 12L) {
      return diff + "月前";
    }
    // Years are 12-month blocks of 30-day months, so 365 days is 12 months and yields 1 year.
    diff /= 12L;
    return diff + "年前";
  }
  






  /**
   * Parses in the default locale; any failure, such as a null or unparsable string or a bad
   * pattern, returns null.
   */
  public static String reformatDate(String dateStr, String oldStringFormat, String newStringFormat)
  {
    try
    {
      SimpleDateFormat dateFormat = new SimpleDateFormat(oldStringFormat);
      Date date = dateFormat.parse(dateStr);
      return formatDate(date, newStringFormat);
    } catch (Exception e) {}
    return null;
  }
  


  public static Date parse(String dateString)
  {
    return parseDate(dateString, "yyyy-MM-dd");
  }
  
  /**
   * Prints the stack trace and returns null on failure; parsing is lenient by default, so an
   * out-of-range field such as month 13 rolls over instead of failing.
   */
  public static Date parseDate(String dateString, String customFormat) {
    SimpleDateFormat dateFormat = new SimpleDateFormat(customFormat);
    try {
      return dateFormat.parse(dateString);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  








  /**
   * Formats the millis and parses the text back, discarding every field the pattern lacks; with
   * yyyy-MM-dd the result is local midnight of that day.
   */
  public static Date normalizeDate(long timeMillis, String datePattern)
  {
    SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
    try {
      String dateString = formatTimeMillis(timeMillis, datePattern);
      return dateFormat.parse(dateString);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  



  /**
   * Zero gives -1; otherwise the count of completed years from that moment to now, via
   * getFullYearsBetween.
   */
  public static int getDaysUntilNow(long fromDateMillis)
  {
    if (fromDateMillis == 0L) {
      return -1;
    }
    return getFullYearsBetween(new Date(fromDateMillis), new Date());
  }
  
  public static int getAge(String birthDate) {
    return getAge(birthDate, "yyyy-MM-dd");
  }
  
  public static int getAge(String birthDate, String datePattern) {
    return getFullYearsBetween(parseDate(birthDate, datePattern), new Date());
  }
  
  public static int getYearsBetween(long startDateMillis, long endDateMillis) {
    if ((startDateMillis == 0L) || (endDateMillis == 0L)) {
      return -1;
    }
    return getFullYearsBetween(new Date(startDateMillis), new Date(endDateMillis));
  }
  






  public static int getYearsBetween(String startDate, String endDate, String datePattern)
  {
    return getFullYearsBetween(parseDate(startDate, datePattern), parseDate(endDate, datePattern));
  }
  






  public static int getYearsBetween(String startDate, String endDate, String startDatePattern, String endDatePattern)
  {
    return getFullYearsBetween(parseDate(startDate, startDatePattern), parseDate(endDate, endDatePattern));
  }
  






  /**
   * Completed whole years, or -1 for a null date or a start after the end; only year, month and
   * day are compared, so time of day does not matter on the anniversary.
   */
  public static int getFullYearsBetween(Date startDate, Date endDate)
  {
    if ((startDate == null) || (endDate == null)) {
      return -1;
    }
    Calendar cal1 = Calendar.getInstance();
    cal1.clear();
    cal1.setTime(startDate);
    Calendar cal2 = Calendar.getInstance();
    cal2.clear();
    cal2.setTime(endDate);
    

    if (cal1.after(cal2)) {
      return -1;
    }
    

    // Calendar fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH.
    int year1 = cal1.get(1);
    int month1 = cal1.get(2);
    int day1 = cal1.get(5);
    int year2 = cal2.get(1);
    int month2 = cal2.get(2);
    int day2 = cal2.get(5);
    


    // Example: start on the 20th, end on the 19th of the same month 24 years later: age starts at
    // 24 and drops to 23; ending on the 20th keeps 24.
    int age = year2 - year1;
    

    // one year less while the anniversary has not been reached yet
    if (month2 == month1) {
      if (day2 < day1) {
        age--;
      }
      
    }
    else if (month2 < month1) {
      age--;
    }
    

    return age;
  }
  
  /**
   * Ages 1 to 17 give the first label, 18 to 27 the next, and so on in ten-year bands up to 77; an
   * empty input, age 0, -1 from a failed parse, or an age above 77 gives an empty string.
   */
  public static String getGenerationLabel(String birthDate) {
    if (TextUtils.isEmpty(birthDate)) {
      return "";
    }
    int year = getAge(birthDate);
    if ((year > 0) && (year <= 17))
      return "00后";
    if ((year > 17) && (year <= 27))
      return "90后"; if ((year > 27) && (year <= 37))
      return "80后"; if ((year > 37) && (year <= 47))
      return "70后"; if ((year > 47) && (year <= 57))
      return "60后"; if ((year > 57) && (year <= 67))
      return "50后"; if ((year > 67) && (year <= 77)) {
      return "40后";
    }
    return "";
  }
  






  /**
   * One formatter parses with oldPattern and is then switched to newPattern; null or empty input
   * comes back unchanged and any parse or pattern failure gives an empty string.
   */
  public static String convertDatePattern(String oldDateString, String oldPattern, String newPattern)
  {
    if (TextUtils.isEmpty(oldDateString)) {
      return oldDateString;
    }
    SimpleDateFormat sdf = (SimpleDateFormat)SimpleDateFormat.getDateInstance();
    String result = "";
    try {
      sdf.applyPattern(oldPattern);
      Date calendar = sdf.parse(oldDateString);
      sdf.applyPattern(newPattern);
      result = sdf.format(calendar);
    } catch (Exception e) {
      result = "";
    }
    return result;
  }
  








  public static long getTimeMillis(String dateString)
  {
    return getTimeMillis(dateString, "yyyy-MM-dd");
  }
  







  /**
   * 0 stands for an empty or unparsable string, which cannot be told apart from the epoch itself.
   */
  public static long getTimeMillis(String dateString, String datePattern)
  {
    long timeMillis = 0L;
    if (!TextUtils.isEmpty(dateString))
    {
      Date date = parseDate(dateString, datePattern);
      if (date != null)
      {
        timeMillis = date.getTime();
      }
    }
    return timeMillis;
  }
  








  /**
   * Returns a value and a unit: 1 to 59 seconds as seconds, then minutes, hours below 24 and days,
   * with null from 96 hours on. Zero or negative spans, including those from an unparsable date
   * read as 0, come out as 1 minute. Example: 5400 s is 90 minutes, so 1 hour; 50 hours gives 2
   * days.
   */
  public static String[] getTimeSpanParts(String startDateString, String endDateString, String datePattern)
  {
    long startTimeMillis = getTimeMillis(startDateString, datePattern);
    long endTimeMillis = getTimeMillis(endDateString, datePattern);
    
    long seconds = (endTimeMillis - startTimeMillis) / 1000L;
    if ((seconds > 0L) && (seconds < 60L)) {
      return new String[] { String.valueOf(seconds), "秒" };
    }
    
    long minutes = seconds / 60L;
    if (minutes <= 0L) {
      return new String[] { String.valueOf(1), "分钟" };
    }
    if (minutes < 60L) {
      return new String[] { String.valueOf(minutes), "分钟" };
    }
    
    long hours = minutes / 60L;
    if (hours >= 96L) {
      return null;
    }
    if (hours < 24L) {
      return new String[] { String.valueOf(hours), "小时" };
    }
    
    long daySecond = hours / 24L;
    return new String[] { String.valueOf(daySecond), "天" };
  }
  






  /**
   * Rounds up instead of down: the year difference grows by one once the end passes the start's
   * month and day, and stays as is on or before the anniversary. Example: a difference of 3 with a
   * later end month gives 4.
   */
  public static int getYearsBetweenRounded(String startDate, String endDate, String datePattern)
  {
    Date startDt = parseDate(startDate, datePattern);
    Date endDt = parseDate(endDate, datePattern);
    if ((startDt == null) || (endDt == null)) {
      return -1;
    }
    Calendar cal1 = Calendar.getInstance();
    cal1.clear();
    cal1.setTime(startDt);
    Calendar cal2 = Calendar.getInstance();
    cal2.clear();
    cal2.setTime(endDt);
    

    if (cal1.after(cal2)) {
      return -1;
    }
    

    int year1 = cal1.get(1);
    int month1 = cal1.get(2);
    int day1 = cal1.get(5);
    int year2 = cal2.get(1);
    int month2 = cal2.get(2);
    int day2 = cal2.get(5);
    


    int age = year2 - year1;
    

    // one year more once the anniversary has been passed
    if (month2 == month1) {
      if (day2 > day1) {
        age++;
      }
      
    } else if (month2 > month1) {
      age++;
    }
    

    return age;
  }
}
