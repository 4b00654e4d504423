package com.aldatro.mss.bean;

/**
 * One time slot of the second day after today, as todayHours.
 */
public class aftertomorrow extends todayHours {
}
