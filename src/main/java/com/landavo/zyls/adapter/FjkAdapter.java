/*
 * Shows a list of Fjk card records, picking one of three row layouts from each record's card
 * status. getView asks getItemViewType for the type, then inflates or reuses the row for that
 * type. It then writes price, purchase time, end time and trade number through the shared vHolder
 * field. All three layouts are looked up by the same four ids, so initFind works for any of them.
 */
package com.landavo.zyls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavo.zyls.R;
import com.landavo.zyls.entity.Fjk;

import java.util.List;

public class FjkAdapter extends BaseAdapter {
    private List<Fjk> fjk;
    private Context context;
    /**
     * Holder of the row currently being bound. It is reassigned on every getView call, so between
     * calls it holds only the last bound row.
     */
    private viewHolder vHolder;
    private static final int TYPE_USED = 0;
    private static final int TYPE_PAY = 1;
	private static final int TYPE_RMC =2;
    private  static  final int TYPE_COUNT = 3;


    public FjkAdapter(Context context, List<Fjk> fjk) {
        this.context = context;
        this.fjk = fjk;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing.
        return fjk != null ? fjk.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return fjk.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Status "0" maps to used, "1" to pay and "2" to rmc; any other status is shown as used, so
     * every row has one of the three counted types. Rows are only recycled among views of
     * the same type, so a reused row already has the matching layout.
     */
    @Override
    public int getItemViewType(int position) {
        return "1".equals(fjk.get(position).getCardstatus()) ? TYPE_PAY : "0".equals(fjk.get(position).getCardstatus()) ?
                TYPE_USED : "2".equals(fjk.get(position).getCardstatus()) ? TYPE_RMC : TYPE_USED;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 0, 1 or 2 from getItemViewType. The branches below differ only in the layout they
        // inflate.
        int TYPE = getItemViewType(position);

        if (TYPE == TYPE_PAY) {
            if (convertView == null) {
                // The new holder must be stored in vHolder before initFind runs, because initFind
                // fills and tags that field rather than a parameter.
                vHolder = new viewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.my_fjk, null);
                initFind(convertView);
            } else {
                vHolder = (viewHolder) convertView.getTag();
            }
        } else if (TYPE == TYPE_USED) {
            if (convertView == null) {
                vHolder = new viewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.my_fjk_used, null);
                initFind(convertView);
            } else {
                vHolder = (viewHolder) convertView.getTag();
            }
        }else if (TYPE == TYPE_RMC) {
			if (convertView == null) {
				vHolder = new viewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.my_fjk_rmc, null);
				initFind(convertView);
			} else {
				vHolder = (viewHolder) convertView.getTag();
			}
		}

        vHolder.price.setText(fjk.get(position).getTotal_value());
        vHolder.buy_date.setText(fjk.get(position).getNotify_time());
        vHolder.to_date.setText(fjk.get(position).getEnd_time());
        vHolder.textView11.setText(fjk.get(position).getTrade_no());
        return convertView;
    }

    class viewHolder {
        TextView price, to_date, buy_date, textView11;
    }

    /**
     * Binds the four ids in convertView into vHolder and tags the view with it, so the else
     * branches can later restore the holder with getTag.
     */
    private void initFind(View convertView) {
        vHolder.price = (TextView) convertView.findViewById(R.id.price);
        vHolder.buy_date = (TextView) convertView.findViewById(R.id.buy_date);
        vHolder.textView11 = (TextView) convertView.findViewById(R.id.textView11);
        vHolder.to_date = (TextView) convertView.findViewById(R.id.to_date);
        convertView.setTag(vHolder);
    }
}
