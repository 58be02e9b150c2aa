/*
 * Downloads the file at the URL passed to execute into a fixed folder on external storage, showing
 * a horizontal progress dialog. onPreExecute shows the dialog. doInBackground streams the body in
 * 1 KB chunks and publishes the percentage done as a string. onProgressUpdate parses that string
 * into the dialog. onPostExecute dismisses the dialog and toasts success or failure, depending on
 * whether the URL or null came back.
 */
package com.soltevo.AsynkTask;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.soltevo.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AsyncDownload extends AsyncTask<String, String, String> {
    private ProgressDialog pDialog;
    private static final int progress_bar_type = 0;
    private Context context;

    public AsyncDownload(Context context) {
        this.context=context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Downloading file. Please wait...");
        pDialog.setIndeterminate(false);
        // The maximum is 100 because progress is published as a percentage.
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(true);
        pDialog.show();
    }
    @Override
    protected String doInBackground(String... f_url) {
        int count;
        try {
            URL url = new URL(f_url[0]);
            URLConnection conection = url.openConnection();
            conection.connect();
            // The server-reported length becomes the denominator of the percentage.
            int lenghtOfFile = conection.getContentLength();
            // The body is read through a second stream from openStream, wrapped with an 8192-byte
            // buffer.
            InputStream input = new BufferedInputStream(url.openStream(), 8192);

            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/Blaupunkt");
            // Creates the folder and any missing parents. An existing folder is left as it is.
            myDir.mkdirs();


            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Write access is requested only when both read and write are missing. The request
                // is asynchronous, so the download goes on without waiting for the answer.
                ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }

            // The file is named after the last path segment of the URL
            OutputStream output = new FileOutputStream(Environment
                    .getExternalStorageDirectory().getPath()+"/Blaupunkt/"+f_url[0].substring(f_url[0].lastIndexOf("/")+1));
            byte data[] = new byte[1024];
            long total = 0;
            while ((count = input.read(data)) != -1) {
                total += count;
                // Example: 5120 of 20480 bytes gives 5120*100/20480 = 25. total is a long, so
                // total*100 stays in range for large files.
                publishProgress(""+(int)((total*100)/lenghtOfFile));
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            // Returning the URL marks success for onPostExecute. The null returned after the catch
            // marks failure.
            return f_url[0];
        } catch (Exception e) {
            Log.e("Error: ", e.getMessage());
        }
        return null;
    }
    @Override
    protected void onProgressUpdate(String... progress) {
        // Each string was formatted from an int, so parseInt accepts it.
        pDialog.setProgress(Integer.parseInt(progress[0]));

    }

    @Override
    protected void onPostExecute(String file_url) {
        pDialog.dismiss();
        // A null value means doInBackground hit an exception. The dialog is already dismissed, so
        // only the error toast is shown.
        if (file_url == null) {
            Toast.makeText(context, R.string.errortry, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(context, R.string.downsdcard,Toast.LENGTH_SHORT).show();
    }
}
