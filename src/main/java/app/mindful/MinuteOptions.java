/*
 * Six fixed interval choices in minutes, from 10 up to 90.
 */
package app.mindful;

public class MinuteOptions {
    public static final Integer[] minuteOptions = {10, 15, 20, 30, 60, 90};
}
