/*
 * Lists tutorial videos with a title, a description and a thumbnail per row, and opens
 * YoutubePlayerActivity when a row is tapped. onBindViewHolder fills the texts, loads the
 * thumbnail with Glide and attaches a click listener. A non-empty video file value is sent in an
 * Intent with the title and description, then the current activity is finished. A null or empty
 * value shows a "Tutorial not available" toast instead.
 */
package com.soltevo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soltevo.R;
import com.soltevo.activity.YoutubePlayerActivity;
import com.soltevo.model.TUTORIALVIDEO;

import java.util.ArrayList;

public class TutorialVideoAdapter extends RecyclerView.Adapter<TutorialVideoAdapter.MyViewHolder> {
    private RecyclerView rv_videoList;
    /**
     * Held by reference; the constructor replaces the empty initializer with the caller's list.
     */
    private ArrayList<TUTORIALVIDEO> arrList_video = new ArrayList<>();
    private Context context;

    public TutorialVideoAdapter(Context context, ArrayList<TUTORIALVIDEO> arrList_video) {
        this.context = context;
        this.arrList_video = arrList_video;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tutorial_video, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            holder.tv_vid_fileName.setText(arrList_video.get(position).getVideo_docTitle());
            holder.tv_vid_fileDesc.setText(arrList_video.get(position).getVideo_docDesc());

            // Glide loads the record's image value into the thumbnail. It shows the launcher icon
            // until the image arrives, crops to fill the view and fades the image in.
            // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, and
            // skipMemoryCache(false) leaves the memory cache on.
            Glide.with(context)
                    .load(arrList_video.get(position).getVideo_image())
                    .centerCrop()
                    .placeholder(R.mipmap.ic_launcher)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .skipMemoryCache(false)
                    .into(holder.iv_video);

            // The listener reads the record at the position captured at bind time.
            holder.layout_videoList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A null or empty video file value takes the toast branch below.
                        if (arrList_video.get(position).getVideo_docFile() != null
                                && !arrList_video.get(position).getVideo_docFile().equals("")) {

                            Intent youtubeIntent = new Intent(context, YoutubePlayerActivity.class);
                            // The record's file value travels under the key VIDEO_ID, with title
                            // and description under VIDEO_TITLE and VIDEO_DESC, so the player must
                            // read these exact key strings.
                            youtubeIntent.putExtra("VIDEO_ID",arrList_video.get(position).getVideo_docFile());
                            youtubeIntent.putExtra("VIDEO_TITLE",arrList_video.get(position).getVideo_docTitle());
                            youtubeIntent.putExtra("VIDEO_DESC",arrList_video.get(position).getVideo_docDesc());
                            // After the player starts, the hosting activity is finished, so back
                            // from the player does not return to this list. The context must be an
                            // Activity; if the cast fails, the empty catch swallows the exception
                            // after the player has already started.
                            context.startActivity(youtubeIntent);
                            ((Activity) context).finish();
                        }else {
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
        return arrList_video.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only for the same position.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_vid_fileName, tv_vid_fileDesc;
        ImageView iv_video;
        RelativeLayout layout_videoList;

        public MyViewHolder(View view) {
            super(view);
            tv_vid_fileName = view.findViewById(R.id.tv_vid_fileName);
            tv_vid_fileDesc = view.findViewById(R.id.tv_vid_fileDesc);
            iv_video = view.findViewById(R.id.iv_video);
            layout_videoList = view.findViewById(R.id.layout_videoList);

        }
    }
}
