/*
 * Sets up a vertical RecyclerView for the PDF tutorial list without attaching any adapter. It then
 * publishes the view through the static field Config.rv_pdfList, where an adapter can be set from
 * outside the fragment.
 */
package com.soltevo.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.R;
import com.soltevo.util.Config;

public class TutorialPdfFragment extends Fragment{
    private RecyclerView rv_pdfList;

    public TutorialPdfFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_tutorial_pdf, container, false);

        rv_pdfList = (RecyclerView) rootView.findViewById(R.id.rv_pdfList);
        // Fixed size lets RecyclerView skip measuring itself again when item contents change.
        rv_pdfList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_pdfList.setLayoutManager(linearLayoutManager);
        rv_pdfList.setItemAnimator(new DefaultItemAnimator());
        // Each onCreateView overwrites the static field with this fragment's newest view.
        Config.rv_pdfList = rv_pdfList;

        return rootView;
    }
}
