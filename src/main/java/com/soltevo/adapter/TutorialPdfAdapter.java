/*
 * Lists tutorial PDF documents with a title and a description per row, and starts a download when
 * a row is tapped. onBindViewHolder fills the texts and attaches a click listener. The listener
 * checks the record's file value and either hands it to AsyncDownload with this adapter's context
 * or shows a short "Tutorial not available" toast.
 */
package com.soltevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.AsynkTask.AsyncDownload;
import com.soltevo.R;
import com.soltevo.model.TUTORIALPDF;

import java.util.ArrayList;

public class TutorialPdfAdapter extends RecyclerView.Adapter<TutorialPdfAdapter.MyViewHolder> {
    private RecyclerView rv_pdfList;
    /**
     * Held by reference; the empty initializer is replaced by the caller's list in the
     * constructor.
     */
    private ArrayList<TUTORIALPDF> arrList_pdf = new ArrayList<>();
    private Context context;

    public TutorialPdfAdapter(Context context, ArrayList<TUTORIALPDF> arrList_pdf) {
        this.context = context;
        this.arrList_pdf = arrList_pdf;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tutorial_pdf, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            holder.tv_pdf_fileName.setText(arrList_pdf.get(position).getPdf_docTitle());
            holder.tv_pdf_fileDesc.setText(arrList_pdf.get(position).getPdf_docDesc());

            // The listener keeps the position from bind time and reads whichever record sits at
            // that index when tapped.
            holder.layout_pdfList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // A null or empty file value takes the toast branch; any other string is
                        // passed unchanged as the single argument to the download.
                        if (arrList_pdf.get(position).getPdf_docFile() != null
                                && !arrList_pdf.get(position).getPdf_docFile().equals("")) {

                            // A new AsyncDownload is created per tap, since an AsyncTask instance
                            // can be executed only once.
                            new AsyncDownload(context).execute(arrList_pdf.get(position).getPdf_docFile());
                        }else{
                            Toast.makeText(context, "Tutorial not available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return arrList_pdf.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are reused only for the same position.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_pdf_fileName, tv_pdf_fileDesc;
        ImageView iv_pdf;
        RelativeLayout layout_pdfList;

        public MyViewHolder(View view) {
            super(view);
            tv_pdf_fileName = view.findViewById(R.id.tv_pdf_fileName);
            tv_pdf_fileDesc = view.findViewById(R.id.tv_pdf_fileDesc);
            iv_pdf = view.findViewById(R.id.iv_pdf);
            layout_pdfList = view.findViewById(R.id.layout_pdfList);

        }
    }
}
