/*
 * Binds Playlist items to rows inflated from playlist_list_row_layout for display in a list.
 * setData replaces the adapter's contents, and getView then fills each row with the item at its
 * position. getView reuses recycled rows through a ViewHolder stored as the row's tag, so child
 * views are looked up only when a row is first inflated.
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

import com.mellalin.android.R;
import com.mellalin.android.model.Playlist;

import java.util.List;

public class PlaylistAdapter extends ArrayAdapter<Playlist> {

  /**
   * Holds a row's child views so that rebinding a recycled row skips the findViewById calls.
   */
  private static class ViewHolder {
    TextView playlistCount;
    ImageView playlistLanguage;
    TextView playlistName;
    TextView playlistOwnerName;
  }

  private final LayoutInflater mLayoutInflater;

  public PlaylistAdapter(Context context, int textViewResourceId) {
    super(context, textViewResourceId);
    mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Clears first, so passing null leaves the adapter empty; below Honeycomb ArrayAdapter has no
   * addAll, so items are added one at a time instead.
   */
  @SuppressLint("NewApi")
  public void setData(List<Playlist> data) {
    clear();
    if (data != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        addAll(data);
      } else {
        for (Playlist item : data) {
          add(item);
        }
      }
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      // The parent is passed only for layout params, with attachToRoot false, because the list
      // view attaches the returned row itself.
      convertView = mLayoutInflater.inflate(R.layout.playlist_list_row_layout, parent, false);
      viewHolder = new ViewHolder();
      viewHolder.playlistName = (TextView) convertView.findViewById(R.id.playlist_name);
      viewHolder.playlistCount = (TextView) convertView.findViewById(R.id.playlist_count);
      viewHolder.playlistOwnerName = (TextView) convertView.findViewById(R.id.playlist_owner_name);
      viewHolder.playlistLanguage = (ImageView) convertView.findViewById(R.id.playlist_language);

      convertView.setTag(viewHolder);
    } else {
      // A non-null convertView was inflated by this method earlier, so its tag is always a
      // ViewHolder.
      viewHolder = (ViewHolder) convertView.getTag();
    }

    Playlist playlist = getItem(position);
    if (playlist != null) {
      viewHolder.playlistName.setText(playlist.getName());
      // Converted to a String because setText(int) would treat the count as a string resource id.
      viewHolder.playlistCount.setText(String.valueOf(playlist.getNumberOfVideos()));
      String language = playlist.getLanguage();
      
      // We need to show an icon for German and one for any other language 
      if("German".equals(language)){
        viewHolder.playlistLanguage.setImageResource(R.drawable.de);
      } else {
        viewHolder.playlistLanguage.setImageResource(R.drawable.en);
      }
      
      viewHolder.playlistOwnerName.setText(playlist.getOwner().getName());
    }

    return convertView;
  }

}
