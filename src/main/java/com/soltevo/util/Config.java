/*
 * Global store of static fields shared between screens, plus helpers for connectivity, toasts,
 * camera permission and timestamps. Any screen may write a field and a later one read it. Nothing
 * here resets them, so values last until they are overwritten or the process ends.
 */
package com.soltevo.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.model.ALLMODEL;
import com.soltevo.model.TUTORIALPDF;
import com.soltevo.model.TUTORIALVIDEO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Config {

    /**
     * Request code handed to the permission prompt; the activity's onRequestPermissionsResult
     * receives the same 100, which tells it the answer is for the camera.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 100;

    // links from getAllLink
    public static String about_link = "";
    public static String contact_link = "";
    public static String contact_msg = "";
    public static String contact_email = "";
    public static String contact_no = "";
    public static String pricacy_link = "";
    public static String terms_link = "";
    public static String refund_link = "";

    // state and district from the pincode lookup
    public static String stateId = "";
    public static String distName = "";
    public static EditText et_state;
    public static EditText et_district;

    public static int claim_warranty_status;
    public static int purchase_warranty_status;
    public static int register_product_from_claim;
    public static int register_product_from_purchase;
    public static String purchaseNewRegisterSerialId = "";
    public static String imgFileName = "";

    // tutorials
    public static RecyclerView rv_pdfList;
    public static RecyclerView rv_videoList;
    public static ArrayList<TUTORIALPDF> arrList_gPdf = new ArrayList<>();
    public static ArrayList<TUTORIALVIDEO> arrList_gVideo = new ArrayList<>();
    public static ArrayList<ALLMODEL> arrList_gallModel = new ArrayList<>();

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network this is null, so the result is false; a network that exists but
        // is still connecting also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showToast(Context context, String message, String duration) {
        // Only the exact lowercase string "long" gives the long duration; "LONG" or any other
        // value is short, and a null duration throws NullPointerException.
        Toast.makeText(context, message, duration.equals("long") ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static boolean checkAndRequestPermissions(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous, so false means only that the prompt was asked for; the
        // caller must wait for the permission result before using the camera.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        return false;
    }

    public static String getCurrentDateNTime(String pattern) {
        // Locale.US keeps digits and month names in ASCII English whatever the device language;
        // e.g. pattern "HH:mm" at a quarter past three in the afternoon gives "15:15".
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
