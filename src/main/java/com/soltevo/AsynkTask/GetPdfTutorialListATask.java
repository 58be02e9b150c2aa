/*
 * Fetches the PDF and video tutorial documents for one brand and model from the web service and
 * shows them in two shared recycler views. execute must get the brand id and model id as its first
 * two strings. doInBackground posts them with the device's Firebase token, parses the "documents"
 * object into two lists and publishes those lists through static Config fields. onPostExecute then
 * runs on the UI thread: it closes the loading dialog opened in onPreExecute, attaches fresh
 * adapters to Config.rv_pdfList and Config.rv_videoList, and shows a toast when nothing usable
 * came back.
 */
package com.soltevo.AsynkTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.soltevo.R;
import com.soltevo.adapter.TutorialPdfAdapter;
import com.soltevo.adapter.TutorialVideoAdapter;
import com.soltevo.model.TUTORIALPDF;
import com.soltevo.model.TUTORIALVIDEO;
import com.soltevo.util.Config;
import com.soltevo.util.JSONParser;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetPdfTutorialListATask extends AsyncTask<String, String, JSONObject> {

    private JSONObject jsonObject;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Holds the "documents" object rather than the whole response. It is both the task's result
     * and what onPostExecute tests, and it stays null if the request or the lookup throws.
     */
    private JSONObject jObj1;
    private TextView tv_no_data;
    /**
     * Filled on the background thread and read only in onPostExecute, which AsyncTask runs after
     * doInBackground returns; each task instance starts with empty lists.
     */
    private ArrayList<TUTORIALPDF> arrList_pdf = new ArrayList<TUTORIALPDF>();
    private ArrayList<TUTORIALVIDEO> arrList_video = new ArrayList<TUTORIALVIDEO>();

    public GetPdfTutorialListATask(Context context) {
        this.context = context;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading....");
        // No cancel listener is attached, so backing out of the dialog hides it without stopping
        // the request.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String token = FirebaseInstanceId.getInstance().getToken();
        nameValuePairs.add(new BasicNameValuePair("deviceId", token));
        // These two reads sit outside the try block, so calling execute with fewer than two
        // strings throws here instead of being caught.
        nameValuePairs.add(new BasicNameValuePair("brand_id", params[0]));
        nameValuePairs.add(new BasicNameValuePair("model_id", params[1]));
        JSONParser mJSONParser = new JSONParser();
        try {
            String URL = "https://api.vendor.example/customer_webservice/v1/webservice.php?method=fetchDocumentByModel";
            jsonObject = mJSONParser.makeHttpRequest(URL, "POST", nameValuePairs);
            jObj1 = jsonObject.getJSONObject("documents");
            // Any status other than "1", including a missing one that optString reads as empty,
            // leaves both lists empty.
            if (jObj1.optString("status").equals("1")) {
                JSONArray jArrPdf = jObj1.getJSONArray("pdfDocument");
                JSONArray jArrYou = jObj1.getJSONArray("youTubeDocument");
                for (int i = 0; i < jArrPdf.length(); i++) {
                    JSONObject jObjData = jArrPdf.getJSONObject(i);
                    TUTORIALPDF mTUTORIALPDF = new TUTORIALPDF();
                    mTUTORIALPDF.setPdf_docId(jObjData.optString("documentId"));
                    mTUTORIALPDF.setPdf_docTitle(jObjData.optString("documentTitle"));
                    mTUTORIALPDF.setPdf_docDesc(jObjData.optString("documentDesc"));
                    mTUTORIALPDF.setPdf_docFile(jObjData.optString("documentFile"));
                    arrList_pdf.add(mTUTORIALPDF);
                }
                // The static field gets this same list object, so other screens reading Config see
                // exactly what the adapter shows. It is set only after the whole PDF array has
                // parsed.
                Config.arrList_gPdf = arrList_pdf;
                for (int i = 0; i < jArrYou.length(); i++) {
                    JSONObject jObjData = jArrYou.getJSONObject(i);
                    TUTORIALVIDEO mTUTORIALVIDEO = new TUTORIALVIDEO();
                    mTUTORIALVIDEO.setVideo_docId(jObjData.optString("documentId"));
                    mTUTORIALVIDEO.setVideo_docTitle(jObjData.optString("documentTitle"));
                    mTUTORIALVIDEO.setVideo_docDesc(jObjData.optString("documentDesc"));
                    mTUTORIALVIDEO.setVideo_docFile(jObjData.optString("documentFile"));
                    mTUTORIALVIDEO.setVideo_image(jObjData.optString("documentImage"));
                    arrList_video.add(mTUTORIALVIDEO);

                }
                // Published only after every video entry has parsed. A failure partway leaves
                // Config.arrList_gVideo as it was, while the local list keeps the entries read so
                // far.
                Config.arrList_gVideo = arrList_video;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj1;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        progressDialog.dismiss();
        // Adapters are replaced even when the lists are empty, which clears whatever those views
        // showed before.
        TutorialPdfAdapter mTutorialPdfAdapter = new TutorialPdfAdapter(context, arrList_pdf);
        Config.rv_pdfList.setAdapter(mTutorialPdfAdapter);
        TutorialVideoAdapter mTutorialVideoAdapter = new TutorialVideoAdapter(context, arrList_video);
        Config.rv_videoList.setAdapter(mTutorialVideoAdapter);
        // Example: a response of {"documents":{"status":"0"}} sets jObj1 but adds nothing, so both
        // lists show empty and the toast appears. A failed request leaves jObj1 null and gives the
        // same toast.
        if (jObj1 == null || !jObj1.optString("status").equals("1")) {
            Toast.makeText(context, R.string.nodoconmodel, Toast.LENGTH_SHORT).show();
        }

    }
}
