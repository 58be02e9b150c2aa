/*
 * Stores the customer's login state, profile fields and app flags as key-value pairs in one
 * private SharedPreferences file, opened once by the constructor. Every setter writes through one
 * shared editor and commits at once, and every getter reads with a fallback default. The
 * constructor must run before any other method, because it is what sets both pref and editor.
 * Unset values read back as "" except count and the FCM token ("0"), the notification time (0) and
 * the login flag (false).
 */
package com.soltevo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SessionManager
{
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // Sharedpref file name
    private static final String PREF_NAME = "fgm";
    // All Shared Preferences Keys
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";

    /**
     * Used only by the debug log line in setLogin.
     */
    private static String TAG = SessionManager.class.getSimpleName();
    /**
     * These strings are the names actually stored in the file; renaming one leaves values saved
     * under the old name unreadable.
     */
    private static String FCMTOKEN= "fcmtoken";
    private static String SHOW_OTHER_CUSTOMER= "show_other_customer";
    private static String NAME= "name";
    private static String OTHER_NAME= "other_name";
    private static String CONTACTNUMBER= "contactnum";
    private static String ZIPCODE= "zipcode";
    private static String ADDRESS= "address";
    private static String OTHER_CONTACTNUMBER= "other_contactnum";
    private static String OTHER_ZIPCODE= "other_zipcode";
    private static String OTHER_ADDRESS= "other_address";
    private static String OTHER_EMAIL= "other_email";
    private static String CUSTOMERID= "customerid";
    private static String EMAIL= "email";
    private static String SERVICEID = "serviceid";
    private static String COUNT = "count";

    private static String PRODUCT_SELECTED ="product";

    private static String NOTIFICATION_TIME = "notification_time";

    /**
     * Both serial-number flags are stored as strings, not booleans, and read back as "" when never
     * set, so callers must treat empty as unset.
     */
    private static String REG_FROM_SERIALNO_MANDATORY = "regFormSerialNoMandatory";
    private static String SERVICE_REQUEST_FROM_SERIALNO_MANDATORY = "serviceRequestFromSerialNoMandatory";

    private static String OTP_CHECK = "otpCheck";



    /**
     * Stored as an int, unlike most values here; commit writes synchronously and its boolean
     * result is not used.
     */
    public void setFlashNotificationTime(int flashNotificationTime)
    {
        editor.putInt(NOTIFICATION_TIME, flashNotificationTime);
        // commit changes
        editor.commit();
    }
    /**
     * Returns 0 when no time has been stored.
     */
    public int getFlashNotificationTime()
    {
        return pref.getInt(NOTIFICATION_TIME,0);
    }

    public void setProductSelected(String productSelected)
    {
        editor.putString(PRODUCT_SELECTED, productSelected);
        // commit changes
        editor.commit();
    }
    public String getProductSelected()
    {
        return pref.getString(PRODUCT_SELECTED, "");
    }
    /**
     * Kept as a String although it holds a number.
     */
    public void setCount(String count)
    {
        editor.putString(COUNT, count);
        // commit changes
        editor.commit();
    }
    /**
     * Defaults to "0" rather than "", so on a fresh install Integer.parseInt(getCount()) gives 0
     * instead of throwing.
     */
    public String getCount()
    {
        return pref.getString(COUNT, "0");
    }
    public void setServiceId(String serviceId)
    {
        editor.putString(SERVICEID, serviceId);
        // commit changes
        editor.commit();
    }
    public String getServiceId()
    {
        return pref.getString(SERVICEID, "");
    }
    public void setEmail(String email)
    {
        editor.putString(EMAIL, email);
        // commit changes
        editor.commit();
    }
    public String getEmail()
    {
        return pref.getString(EMAIL, "");
    }
    public void setCustomerID(String customerID)
    {
        editor.putString(CUSTOMERID, customerID);
        // commit changes
        editor.commit();
    }
    public String getCustomerID()
    {
        return pref.getString(CUSTOMERID, "");
    }
    /**
     * The "Other" fields form a second set of contact details under their own keys, written and
     * read independently of name, address, zip code and contact number.
     */
    public void setOtherEmail(String otherEmail)
    {
        editor.putString(OTHER_EMAIL, otherEmail);
        // commit changes
        editor.commit();
    }
    public String getOtherEmail()
    {
        return pref.getString(OTHER_EMAIL, "");
    }
    public void setOtherAddress(String otherAddress)
    {
        editor.putString(OTHER_ADDRESS, otherAddress);
        // commit changes
        editor.commit();
    }
    public String getOtherAddress()
    {
        return pref.getString(OTHER_ADDRESS, "");
    }
    public void setOtherZipCode(String otherZipCode)
    {
        editor.putString(OTHER_ZIPCODE, otherZipCode);
        // commit changes
        editor.commit();
    }
    public String getOtherZipCode()
    {
        return pref.getString(OTHER_ZIPCODE, "");
    }
    public void setOtherContactNumber(String otherContactNumber)
    {
        editor.putString(OTHER_CONTACTNUMBER, otherContactNumber);
        // commit changes
        editor.commit();
    }
    public String getOtherContactNumber()
    {
        return pref.getString(OTHER_CONTACTNUMBER, "");
    }
    public void setAddress(String address)
    {
        editor.putString(ADDRESS, address);
        // commit changes
        editor.commit();
    }
    public String getAddress()
    {
        return pref.getString(ADDRESS, "");
    }
    public void setZipCode(String zipcode)
    {
        editor.putString(ZIPCODE, zipcode);
        // commit changes
        editor.commit();
    }
    public String getZipCode()
    {
        return pref.getString(ZIPCODE, "");
    }
    public void setContactNumber(String contactnum)
    {
        editor.putString(CONTACTNUMBER, contactnum);
        // commit changes
        editor.commit();
    }
    public String getContactNumber()
    {
        return pref.getString(CONTACTNUMBER, "");
    }
    public void setOtherName(String othername)
    {
        editor.putString(OTHER_NAME, othername);
        // commit changes
        editor.commit();
    }
    public String getOtherName()
    {
        return pref.getString(OTHER_NAME, "");
    }
    /**
     * A string flag; reads "" until something is stored.
     */
    public void setShowOtherCustomer(String showOtherCustomer)
    {
        editor.putString(SHOW_OTHER_CUSTOMER, showOtherCustomer);
        // commit changes
        editor.commit();
    }
    public String getShowOtherCustomer()
    {
        return pref.getString(SHOW_OTHER_CUSTOMER, "");
    }
    public void setName(String name)
    {
        editor.putString(NAME, name);
        // commit changes
        editor.commit();
    }
    public String getName()
    {
        return pref.getString(NAME, "");
    }



    public void setRegFormSerialNoMandatory(String fsnm)
    {
        editor.putString(REG_FROM_SERIALNO_MANDATORY, fsnm);
        // commit changes
        editor.commit();
    }

    public String getRegFormSerialNoMandatory()
    {
        return pref.getString(REG_FROM_SERIALNO_MANDATORY, "");
    }

    public void setServiceRequestFromSerialNoMandatory(String fsnm)
    {
        editor.putString(SERVICE_REQUEST_FROM_SERIALNO_MANDATORY, fsnm);
        // commit changes
        editor.commit();
    }

    public String getServiceRequestFromSerialNoMandatory()
    {
        return pref.getString(SERVICE_REQUEST_FROM_SERIALNO_MANDATORY, "");
    }



    public void setOtpCheck(String otpCheck)
    {
        editor.putString(OTP_CHECK, otpCheck);
        // commit changes
        editor.commit();
    }
    public String getOtpCheck()
    {
        return pref.getString(OTP_CHECK, "");
    }

    /**
     * Opens the preference file and creates the shared editor; the context is kept in _context but
     * used only here.
     */
    public SessionManager(Context context)
    {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Commits first and then logs, and the log line runs whatever commit returns.
     */
    public void setLogin(boolean isLoggedIn)
    {
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        // commit changes
        editor.commit();

        Log.d(TAG, "User login session modified!");
    }
    /**
     * Defaults to false, so a fresh install reads as logged out.
     */
    public boolean isLoggedIn()
    {
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }

    public void setFcmToken(String token)
    {
        editor.putString(FCMTOKEN, token);
        // commit changes
        editor.commit();
    }
    /**
     * Defaults to "0" rather than "", so code checking for a missing token must compare with "0".
     */
    public String getFcmToken()
    {
        return pref.getString(FCMTOKEN, "0");
    }
}
