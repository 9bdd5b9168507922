/*
 * Names the keys under which the app keeps, through TinyDB, its one-time alert flags, its rating
 * state and the texts for the new-app and new-version alerts, so the activity and the tests read
 * and write the same entries.
 */
package com.galdevex.milestokilometers.activities.utils;

/**
 * Keys of the flags and texts that the app keeps in TinyDB.
 */
public class Constants {
    public static final String WelcomeMsg = "WelcomeMsg";
    public static final String NewAppAlertMessage = "NewAppAlertMessage";
    public static final String NewVersoinForThisApp = "NewVersoinForThisApp";
    public static final String FeedBack = "FeedBack";
    public static final String RatingAlert = "RatingAlert";
    public static final String NewCheck = "NewCheck";
    public static final String doNotShowRatingsAlert = "doNotShowRatingsAlert";
    public static final String NewAppMessage = "NewAppMessage";
    public static final String NewVersionUrl = "NewVersionUrl";
}
