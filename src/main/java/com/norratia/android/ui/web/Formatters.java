/*
 * Turns raw numbers into display text: playback durations as clock strings, past timestamps as
 * relative ages, large counts as abbreviated K or M figures, and API errors as localized messages.
 * The two age methods share the same bucketing and differ only in using plural resources versus
 * short format strings. Error messages come from one map built when the class is first
 * initialized.
 */
package com.norratia.android.ui.web;

import android.annotation.SuppressLint;

import app.util.media.MediaUtils;

import com.norratia.android.recorder.config.ApiError;

import java.util.Collections;
import java.util.Map;

public final class Formatters {
	@SuppressLint("DefaultLocale")
	public static String formatDuration(double duration) {
	    int totalSeconds = (int)duration;
	    int totalMin = totalSeconds / 60;
	    int totalHours = totalMin / 60;
	    String durationText;
	    if(totalHours > 0)
	    	durationText = String.format("%d:%02d:%02d", new Object[] {
	            Integer.valueOf(totalHours), Integer.valueOf(totalMin % 60), Integer.valueOf(totalSeconds % 60)
	        });
	    else
	    if(totalMin > 0)
	    	durationText = String.format("%d:%02d", new Object[] {
	            Integer.valueOf(totalMin % 60), Integer.valueOf(totalSeconds % 60)
	        });
	    else
	    	durationText = String.format("0:%02d", new Object[] {
	            Integer.valueOf(totalSeconds % 60)
	        });
	    return durationText;
	}

	/**
	 * date is in epoch milliseconds. Units cascade by integer division, with a month as 30 days
	 * and a year as 12 such months, so a 90-minute difference gives the hours plural for 1. A date
	 * at or after the current time gives the just-now text.
	 */
	public static String formatTimeAgo(long date) {
	    String timeAgo = MediaUtils.getStringResource("norratiaJustNow");
	    long diff = System.currentTimeMillis() - date;
	    if(diff > 0L) {
	        long seconds = diff / 1000L;
	        long minutes = seconds / 60L;
	        long hours = minutes / 60L;
	        long days = hours / 24L;
	        long months = days / 30L;
	        long years = months / 12L;
	        // In each branch the int count picks the plural form and the long is passed as the
	        // format argument.
	        if(years > 0L)
	            timeAgo = MediaUtils.getPluralString("norratiaUploadTimeYears", (int)years, years);
	        else if(months > 0L)
	            timeAgo = MediaUtils.getPluralString("norratiaUploadTimeMonths", (int)months, months);
	        else if(days > 0L)
	            timeAgo = MediaUtils.getPluralString("norratiaUploadTimeDays", (int)days, days);
	        else if(hours > 0L)
	            timeAgo = MediaUtils.getPluralString("norratiaUploadTimeHours", (int)hours, hours);
	        else if(minutes > 0L)
	            timeAgo = MediaUtils.getPluralString("norratiaUploadTimeMinutes", (int)minutes, minutes);
	        else if(seconds > 0L)
	            timeAgo = MediaUtils.getPluralString("norratiaUploadTimeSeconds", (int)seconds, seconds);
	        else
	            timeAgo = MediaUtils.getStringResource("norratiaJustNow");
	    }
	    return timeAgo;
	}
	
	/**
	 * Uses the same buckets as formatTimeAgo, but formats each unit's plain string resource with
	 * the count as its single argument instead of going through plurals.
	 */
	public static String formatAgeShort(long date) {
	    String timeAgo = MediaUtils.getStringResource("norratiaJustNow");
	    long diff = System.currentTimeMillis() - date;
	    if(diff > 0L) {
	        long seconds = diff / 1000L;
	        long minutes = seconds / 60L;
	        long hours = minutes / 60L;
	        long days = hours / 24L;
	        long months = days / 30L;
	        long years = months / 12L;
	        if(years > 0L)
	            timeAgo = String.format(MediaUtils.getStringResource("norratiaAgeYearsShort"), years);
	        else if(months > 0L)
	            timeAgo = String.format(MediaUtils.getStringResource("norratiaAgeMonthsShort"), months);
	        else if(days > 0L)
	            timeAgo = String.format(MediaUtils.getStringResource("norratiaAgeDaysShort"), days);
	        else if(hours > 0L)
	            timeAgo = String.format(MediaUtils.getStringResource("norratiaAgeHoursShort"), hours);
	        else if(minutes > 0L)
	            timeAgo = String.format(MediaUtils.getStringResource("norratiaAgeMinutesShort"), minutes);
	        else if(seconds > 0L)
	            timeAgo = String.format(MediaUtils.getStringResource("norratiaAgeSecondsShort"), seconds);
	        else
	            timeAgo = MediaUtils.getStringResource("norratiaJustNow");
	    }
	    return timeAgo;
	}

	@SuppressLint("DefaultLocale")
	public static String formatCount(long count) {
	    String countString = Long.toString(count);
	    if(count > 1000000L)
	        countString = String.format("%.1fM", new Object[] {
	            Double.valueOf(count / 1E06)
	        });
	    else
	    if(count > 1000L)
	        countString = String.format("%.1fK", new Object[] {
	            Double.valueOf(count / 1000.0)
	        });
	    return countString;
	}

	/**
	 * Returns null for an ApiError that has no entry in the map.
	 */
	public static String errorMessage(ApiError apiError) {
	    return (String)errorMessages.get(apiError);
	}

    private static final Map errorMessages = Collections.unmodifiableMap(new ErrorMessageMap());
}
