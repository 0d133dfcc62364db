/*
 * Feeds the category menu list: setData swaps in a new list of categories, and the ListView calls
 * getView for each visible position to inflate or recycle a row and paint that category's name and
 * colour into it. A row's child views are looked up once and kept in a holder stored as the row's
 * tag.
 */
package com.mellalin.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mellalin.android.R;
import com.mellalin.android.model.Category;

import java.util.List;

/**
 * List adapter that binds each Category to a menu row with its name and colour frame, reusing rows
 * through a ViewHolder stored in the view's tag.
 */
public class CategoryAdapter extends ArrayAdapter<Category> {

  /**
   * Holds the two child views of one inflated row, so a recycled row needs no new findViewById
   * calls.
   */
  private static class ViewHolder {
    View colourFrame;
    TextView categoryName;
  }

  private final LayoutInflater mLayoutInflater;

  public CategoryAdapter(Context context, int textViewResourceId) {
    super(context, textViewResourceId);
    mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @SuppressLint("NewApi")
  public void setData(List<Category> data) {
    // Clearing first makes each call a full replacement, and a null list leaves the adapter empty.
    clear();
    if (data != null) {
      // addAll exists only from Honeycomb on, hence the NewApi suppression; older versions add the
      // items one at a time.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        addAll(data);
      } else {
        for (Category item : data) {
          add(item);
        }
      }
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.category_list_row_layout, parent, false);
      viewHolder = new ViewHolder();
      viewHolder.categoryName = (TextView) convertView.findViewById(R.id.category_name);
      viewHolder.colourFrame = convertView.findViewById(R.id.colour_frame);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    Category category = getItem(position);
    if (category != null) {
      viewHolder.categoryName.setText(category.getName());
      // With no colour the background is left as it is, so a recycled row keeps the colour it
      // showed before.
      if (category.getColor() != null) {
        viewHolder.colourFrame.setBackgroundColor(Color.parseColor(category.getColor()));
      }
    }

    return convertView;
  }

}
