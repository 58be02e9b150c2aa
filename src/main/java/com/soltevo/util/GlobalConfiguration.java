/*
 * Another static store shared by screens: lookup lists, registered products, banner images, the
 * current form's widgets and a few selection strings. It also has helpers for fonts and banner
 * sizing. The view and spinner fields point at whatever screen last assigned them, and nothing
 * here clears them.
 */
package com.soltevo.util;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.daimajia.slider.library.SliderLayout;
import com.soltevo.model.ModelTypeSetGet;
import com.soltevo.model.ProductTypeSetGet;
import com.soltevo.model.RegisterProductDetailsSetGet;
import com.soltevo.model.SerialNoTypeSetGet;
import com.soltevo.model.ServiceTypeSetGet;
import com.soltevo.model.SliderImageSetGet;
import com.soltevo.model.StateTypeSetGet;
import com.soltevo.model.SysmptomTypeSetGet;
import com.soltevo.model.WarrantyTypeSetGet;

import java.util.ArrayList;
import java.util.HashMap;

public class GlobalConfiguration {

    // lists filled by All_Asynk_Task (fetch_all_list)
    public static ArrayList<StateTypeSetGet> array_state_list = new ArrayList<>();
    public static ArrayList<ProductTypeSetGet> arr_product_list = new ArrayList<>();
    /**
     * Each key maps to its own list of ModelTypeSetGet entries; get with a key that is absent
     * gives null, not an empty list.
     */
    public static HashMap<String, ArrayList<ModelTypeSetGet>> arr_divisionn = new HashMap<>();
    public static ArrayList<SerialNoTypeSetGet> array_serial_list = new ArrayList<>();
    public static ArrayList<ServiceTypeSetGet> array_calltype_list = new ArrayList<>();
    public static ArrayList<SysmptomTypeSetGet> array_symptom_list = new ArrayList<>();
    public static ArrayList<WarrantyTypeSetGet> arr_warranty_list = new ArrayList<>();

    // filled by FetchRegisteredProduct and FetchPageBanners
    public static ArrayList<RegisterProductDetailsSetGet> arr_registered_product = new ArrayList<>();
    /**
     * Keyed by a string; putting an existing key replaces that banner.
     */
    public static HashMap<String, SliderImageSetGet> banner_images_list = new HashMap<>();

    public static EditText et_serialno;
    public static EditText et_warranty_serial_no;
    public static String intentFrom = "";
    public static String servicetypeGlobal = "";
    public static String modelId = "";
    public static String FAQlink = "";
    public static String FAQStatus = "";
    public static Uri fileUri;
    public static ImageView iv_image_notification;
    public static SliderLayout mDemoSlider;

    public static Spinner sp_product_type;
    public static Spinner sp_model_type;
    public static Spinner sp_serial_no;
    public static Spinner sp_service_type;
    public static Spinner sp_symptom;
    public static Spinner sp_warranty;

    // "bold" gives the bold font, any other style the regular one
    public static Typeface myTypeFace(Context context, String style) {
        // Reads the font from the app's assets on every call, so each call creates a new Typeface;
        // a null style throws NullPointerException.
        return Typeface.createFromAsset(context.getAssets(), style.equals("bold") ? "bold.ttf" : "regular.ttf");
    }

    // the slider fills the screen width, its height keeps the ratio width:height
    public static void setSliderImageRatio(Context context, SliderLayout sliderLayout, int width, int height) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The slider must already have layout params, i.e. sit in an inflated layout; otherwise
        // this is null and the next line throws.
        ViewGroup.LayoutParams params = sliderLayout.getLayoutParams();
        // Multiplying before dividing keeps integer precision: a 16:9 ratio on a 1080 px screen
        // gives 1080 * 9 / 16 = 607 px (607.5 truncated). A width of 0 throws ArithmeticException.
        params.height = screenWidth * height / width;
        sliderLayout.setLayoutParams(params);
    }
}
