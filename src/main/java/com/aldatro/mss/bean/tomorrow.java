package com.aldatro.mss.bean;

/**
 * One time slot of the day after today, as todayHours.
 */
public class tomorrow extends todayHours {
}
