package dtr.example.rx_order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the login flag and both ids in a private preferences file, so a login survives app
 * restarts.
 */
public class SessionManger {
    // Shared Preferences
    SharedPreferences pref;
 
    SharedPreferences.Editor editor;
    Context _context;
 
    // Shared pref mode
    int PRIVATE_MODE = 0;
 
    // Shared preferences file name
    private static final String PREF_NAME = "AndroidHivePref";
 
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_USERID = "Uid";
    public static final String KEY_DOCTORID = "Doctorid";
    
 
    public SessionManger(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is created here and reused for every write.
        editor = pref.edit();
    }
 
    /**
     * Create login session
     * */
    public void createLoginSession(String doctor, String user){
        // Storing login value as TRUE
    	editor.putBoolean(IS_LOGIN, true);
        // Storing ids in pref
        editor.putString(KEY_DOCTORID, doctor);
        editor.putString(KEY_USERID, user);
        // commit writes synchronously, so the values are stored before the method returns.
        editor.commit();
    }
 
    /**
     * Check login method wil check user login status
     * If false it will redirect user to login page
     * Else won't do anything
     * */
    public void checkLogin(){
        // Check login status
        if(!this.isLoggedIn()){
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, Login_Page.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
             
            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 
            // Staring Login Activity
            _context.startActivity(i);
        }
         
    }
    
    
    
    /**
     * Either value is null when no session has been stored yet, or after logoutUser.
     */
    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // doctor id
        user.put(KEY_DOCTORID, pref.getString(KEY_DOCTORID, null));
 
        // user id
        user.put(KEY_USERID, pref.getString(KEY_USERID, null));
 
        // return user
        return user;
    }
 
 
    /**
     * Clear session details
     * */
    public void logoutUser(){
        // Clearing all user data from Shared Preferences
        editor.clear();
        // clear also removes the login flag, so isLoggedIn returns false afterwards.
        editor.commit();
 
        // After logout redirect user to Loing Activity
        Intent i = new Intent(_context, Login_Page.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         
        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 
        // Staring Login Activity
        _context.startActivity(i);
    }
 
    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedIn(){
        // Defaults to false when nothing has been stored.
        return pref.getBoolean(IS_LOGIN, false);
    }
}
