/*
 * Hosts the tutorial video list. onCreateView sets up a vertical RecyclerView with a fixed size
 * and default item animations and hands it to the static Config.rv_videoList without attaching an
 * adapter, so code that populates the videos reaches the list only through that field once this
 * view is built.
 */
package com.soltevo.fragment;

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

public class TutorialVideoFragment extends Fragment {
    private RecyclerView rv_videoList;


    public TutorialVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tutorial_video, container, false);
        rv_videoList = view.findViewById(R.id.rv_videoList);
        // With a fixed size, adapter content changes never force the RecyclerView to re-measure
        // itself.
        rv_videoList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_videoList.setLayoutManager(layoutManager);
        rv_videoList.setItemAnimator(new DefaultItemAnimator());

        // The static reference outlives this view and is only replaced when onCreateView runs
        // again.
        Config.rv_videoList = rv_videoList;

        return view;
    }

}
