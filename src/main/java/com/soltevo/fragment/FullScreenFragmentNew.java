/*
 * Shows a full-screen notification image. onCreateView publishes the layout's image view through
 * the static GlobalConfiguration.iv_image_notification, then starts FetchNotificationImage with
 * the stored context, and a close icon removes whatever fragment sits in container_frame.
 */
package com.soltevo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.soltevo.AsynkTask.FetchNotificationImage;
import com.soltevo.R;
import com.soltevo.util.GlobalConfiguration;

public class FullScreenFragmentNew extends Fragment {
    Context context;

    public FullScreenFragmentNew() {
    }

    public FullScreenFragmentNew(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.full_screen_fragment, container, false);

        // The instance is retained across activity recreation, so onAttach refreshes context with
        // the new host each time.
        setRetainInstance(true);

        ImageView iv_remove = (ImageView) view.findViewById(R.id.iv_remove);
        GlobalConfiguration.iv_image_notification = view.findViewById(R.id.iv_image);

        FetchNotificationImage mFetchNotificationImage = new FetchNotificationImage(context);

        mFetchNotificationImage.execute();

        iv_remove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This uses commit rather than commitAllowingStateLoss, so a tap after the
                // activity has saved its state throws IllegalStateException.
                getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(R.id.container_frame)).commit();
            }
        });

        return view;
    }
}
