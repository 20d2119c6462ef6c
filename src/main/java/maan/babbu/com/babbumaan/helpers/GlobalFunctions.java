/*
 * Static helpers shared by screens. They check the network through ConnectivityManager, keep a
 * first-run flag in the default SharedPreferences and mirror it into
 * GlobalsVariables.isFirstTimeRun, and blank the saved user entries whose keys GlobalsVariables
 * defines. A regular expression checks e-mail format. The class also holds mutable static fields
 * that other code can read and write.
 */
package maan.babbu.com.babbumaan.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GlobalFunctions {

     public static int checkInternetConnectionStatus = 0;
    public static int checkNetworkTime = 90000;
    public static boolean isDataLoaded = false;

    public static boolean isOnline(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that is still connecting counts as online. A null active network returns false
        // before the second call is made.
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    private static boolean isOpened = false;

    /**
     * While the key firstTime is absent it reads false, so it is written as true and
     * isFirstTimeRun becomes true; every later call reads true and sets the flag to false. It must
     * therefore run once per launch before isFirstTimeRun is read.
     */
    public static void firstTimeRunCode(Context context){
        SharedPreferences preferences=android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        if(!preferences.getBoolean("firstTime",false)){       //Default value is false
            SharedPreferences.Editor editor=preferences.edit();
            editor.putBoolean("firstTime",true);
            // commit writes synchronously, so the flag is stored before this method returns.
            editor.commit();          //Save the shared preference value
            GlobalsVariables.isFirstTimeRun=true;
        }
        else{
            GlobalsVariables.isFirstTimeRun=false;
        }
    }

    public static void clearUserDetail(Activity activity) {
        SharedPreferences.Editor editor= PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString(GlobalsVariables.SAVE_USERID_KEY,"");
        editor.putString(GlobalsVariables.SAVE_USERNAME_KEY,"");
        editor.putString(GlobalsVariables.SAVE_USERURI_KEY,"");
        editor.putString(GlobalsVariables.SAVE_USEREMAIL_KEY,"");
        // apply writes in the background. The values are replaced with empty strings rather than
        // removed, so later reads get an empty string instead of their default.
        editor.apply();
    }

    public static boolean isEmailValid(String strEmail){

        boolean isValid = false;

        // Requires a local part of letters, digits, underscore, hyphen or plus with optional
        // dot-separated parts, then an @, a domain label, and a final dot followed by two or more
        // letters. An address with no dot after the @ fails.
        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(strEmail);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
}
