/*
 * Binds Video items to rows inflated from video_list_row_layout, showing a network-loaded
 * thumbnail, the name and a play or played arrow. setData replaces the contents, and getView
 * recycles rows through a ViewHolder kept in the row's tag. Thumbnails are fetched through the
 * shared image loader from ApplicationContext, and the played state is read from a boolean app
 * setting keyed by the video id.
 */
package com.mellalin.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.mellalin.android.R;
import com.mellalin.android.application.ApplicationContext;
import com.mellalin.android.model.Video;

import java.util.List;

public class VideoAdapter extends ArrayAdapter<Video> {

  /**
   * Holds a row's child views, found once when the row is inflated and reused whenever the row is
   * recycled.
   */
  private static class ViewHolder {
    ImageView arrowView;
    TextView videoName;
    NetworkImageView videoThumb;
  }

  private final LayoutInflater mLayoutInflater;

  public VideoAdapter(Context context, int textViewResourceId) {
    super(context, textViewResourceId);
    mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Clears first, so null leaves the adapter empty; below Honeycomb addAll is missing, so items
   * are added one by one.
   */
  @SuppressLint("NewApi")
  public void setData(List<Video> data) {
    clear();
    if (data != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        addAll(data);
      } else {
        for (Video item : data) {
          add(item);
        }
      }
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.video_list_row_layout, parent, false);
      viewHolder = new ViewHolder();
      viewHolder.videoName = (TextView) convertView.findViewById(R.id.video_name);
      viewHolder.videoThumb = (NetworkImageView) convertView.findViewById(R.id.video_thumb);
      viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.video_list_arrow_icon);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    Video video = getItem(position);
    if (video != null) {
      // With a null or empty preview URL the thumbnail is cleared, so a recycled row does not
      // show the previous video's image.
      if (video.getPreviewImageUrl() != null && !video.getPreviewImageUrl().isEmpty()) {
        viewHolder.videoThumb.setImageUrl(video.getPreviewImageUrl(),
          ApplicationContext.getImageLoader());
      } else {
        viewHolder.videoThumb.setImageUrl(null, ApplicationContext.getImageLoader());
      }
      // The setting key is the video id as text, so id 42 reads key "42"; an id with no stored
      // value falls back to false and shows the play arrow.
      if (ApplicationContext.getBooleanAppSetting(String.valueOf(video.getId()), false)) {
        viewHolder.arrowView.setImageResource(R.drawable.arrow_played);
      } else {
        viewHolder.arrowView.setImageResource(R.drawable.arrow_play);
      }

      viewHolder.videoName.setText(video.getName());
    }

    return convertView;
  }

}
