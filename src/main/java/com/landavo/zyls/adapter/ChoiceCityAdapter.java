/*
 * Lists an array of city strings in a list widget, one text row per entry. The row layout is
 * chosen by the constructor's witch flag. Recycled rows carry a Holder tag, so the text view
 * lookup is skipped when a row is reused.
 */
package com.landavo.zyls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavo.zyls.R;

public class ChoiceCityAdapter extends BaseAdapter {
    private String[] citys;
    private Context con;
    /**
     * Layout selector: 1 uses choice_city_items and 2 uses all_choice_condition_items. Both
     * layouts expose a city_text view.
     */
    private int witch;

    public ChoiceCityAdapter(String[] citys, Context con, int witch) {
        this.citys=citys;
        this.con=con;
        this.witch=witch;
    }

    @Override
    public int getCount() {
        return citys.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the city string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        TextView textView = null;
        if (convertView != null && convertView.getTag() != null) {
            holder = (Holder) convertView.getTag();
            textView =holder.textView;
        } else {
            if (witch==1){
            convertView = LayoutInflater.from(con).inflate(R.layout.choice_city_items,null);
             textView =(TextView) convertView.findViewById(R.id.city_text);}
            if (witch==2){
                convertView = LayoutInflater.from(con).inflate(R.layout.all_choice_condition_items,null);
                textView =(TextView) convertView.findViewById(R.id.city_text);}
            // Caching the text view in the tag lets the first branch skip findViewById on later
            // calls.
            holder.textView=textView;
            convertView.setTag(holder);
        }


        textView.setText(citys[position]);
        return convertView;
    }

    public class Holder {
         TextView textView=null;

    }


}
