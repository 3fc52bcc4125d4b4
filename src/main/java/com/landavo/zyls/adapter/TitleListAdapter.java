/*
 * Fills a list of SaveInfo offers in one of two modes chosen by flag: "msf" reads the Msf getters
 * and "wyyh" reads the Yh getters. Each mode fills a title, three highlighted figures, a deadline,
 * an address and a thumbnail. Numeric parts of the labels are coloured by setTextColor from a
 * fixed character offset, and deadlines come from setTime. The call and sign-up buttons open
 * CustomDialogCall and CustomDialogBM for the row's phone number or aid. tg chooses whether the
 * button bar or the tag image is visible, and views are cached in a Holder set as the row's tag.
 */
package com.landavo.zyls.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavo.zyls.R;
import com.landavo.zyls.entity.SaveInfo;
import com.landavo.zyls.view.CustomDialogBM;
import com.landavo.zyls.view.CustomDialogCall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 优惠、民身份列表
 *
 */
public class TitleListAdapter extends BaseAdapter{

	// 上下文
	private Context con = null;
	// 数据列表
	private ArrayList<SaveInfo> mList = new ArrayList<SaveInfo>();
	// 列表布局
	private LayoutInflater inflater;
	// 标识优惠，民身份
	private String flag;
	// 电话号码
	private String tel;
	/**
	 * Built once in the constructor and shared by every thumbnail load; it shows nopic while
	 * loading and stretches the image to fill the view.
	 */
	private ImageOptions options;
	// 1 显示按钮区域，2 显示标记图片
	private int tg;
	
	/**
	 * flag must be non-null, because getView calls flag.equals on it for every row.
	 */
	public TitleListAdapter(Context con,ArrayList<SaveInfo> mList,String flag,int tg) {
		super();
		this.con = con;
		this.mList = mList;
		this.flag = flag;
		this.tg = tg;
		
		options = new ImageOptions.Builder()
		.setLoadingDrawableId(R.mipmap.nopic)
		.setConfig(Bitmap.Config.ARGB_8888)
		.setImageScaleType(ImageView.ScaleType.FIT_XY)
		.build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = new Holder();

		// With no context nothing can be inflated, so the adapter returns null as the row view.
		if(con==null){
			convertView = null;
		}else{
			if(convertView!=null&&convertView.getTag()!=null){
				holder = (Holder) convertView.getTag();
			}else{
				convertView = LayoutInflater.from(con).inflate(R.layout.title_list_items, null);

				holder.title = (TextView) convertView.findViewById(R.id.youhui_item_title);
				holder.fangyuan = (TextView) convertView.findViewById(R.id.youhui_item_fangyuan);
				holder.price = (TextView) convertView.findViewById(R.id.youhui_item_price);
				holder.baoming = (TextView) convertView.findViewById(R.id.youhui_item_baoming);
				holder.time = (TextView) convertView.findViewById(R.id.youhui_item_djs);
				holder.addr = (TextView) convertView.findViewById(R.id.youhui_item_addr);
				holder.img = (ImageView) convertView.findViewById(R.id.youhui_item_img);

				holder.btnCall = (Button) convertView.findViewById(R.id.youhui_item_btn_call);
				holder.btnBM = (Button) convertView.findViewById(R.id.youhui_item_btn_baoming);
				holder.btnLinear = (LinearLayout) convertView.findViewById(R.id.btn_linear);
				holder.tgImg = (ImageView) convertView.findViewById(R.id.youhui_item_tgImg);

				convertView.setTag(holder);
			}
			SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");

			// A flag other than "msf" or "wyyh" leaves a freshly inflated row with its layout
			// defaults, and a recycled row with the previous row's content.
			if(flag.equals("msf")){
				holder.title.setText("【"+mList.get(position).getMsfSubject()+"】"+mList.get(position).getMsfTitle());
				// The last argument is where the orange span starts: "单价\n" is three characters,
				// so in "单价\n8000元/㎡" only "8000元/㎡" is coloured.
				setTextColor("单价\n"+mList.get(position).getMsfDj()+"元/㎡",holder.fangyuan,3);
				setTextColor("总价\n"+mList.get(position).getMsfZj()+"万元",holder.price,3);
				setTextColor("已报名\n"+mList.get(position).getMsfHdnum()+"人", holder.baoming,4);
				String sd = setTime(mList.get(position).getMsfEndTime());
				setTextColor("截止时间："+sd, holder.time,5);
				holder.addr.setText("楼盘地址："+mList.get(position).getMsfAddr());

				String imageUrl = mList.get(position).getMsfThumb();
				x.image().bind(holder.img, imageUrl, options);
				tel = mList.get(position).getMsfTel();
			
				// Listeners are set on every bind so a recycled row's buttons act on the current
				// position. Each listener reads the phone number from the list at click time.
				holder.btnCall.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CustomDialogCall dialogCall = new CustomDialogCall(con, R.style.dialog_tran, R.layout.custom_dialog_three,mList.get(position).getMsfTel());
						dialogCall.setCanceledOnTouchOutside(false);
						dialogCall.show();

					}
				});
				holder.btnBM.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The trailing 5 is passed to the dialog for this mode, while the wyyh
						// branch passes 4.
						CustomDialogBM bm = new CustomDialogBM(con, R.style.dialog_tran, R.layout.custom_dialog_tow,mList.get(position).getMsfAid(),5);
						bm.setCanceledOnTouchOutside(false);
						bm.show();
					}
				});
			}
			if(flag.equals("wyyh")){
				holder.title.setText("【"+mList.get(position).getYhSubjiect()+"】"+mList.get(position).getYhXinxi());
				// "房源共\n" and "团购价\n" are both four characters long, hence offset 4 here.
				setTextColor("房源共\n"+mList.get(position).getYhKsnum()+"套",holder.fangyuan,4);
				setTextColor("团购价\n"+mList.get(position).getYhTgj()+"元/㎡",holder.price,4);
				setTextColor("已报名\n"+mList.get(position).getYhHdnum()+"人", holder.baoming,4);
				String sd = setTime(mList.get(position).getYhEndTime());
				setTextColor("截止时间："+sd, holder.time,5);
				holder.addr.setText("楼盘地址："+mList.get(position).getYhAddr());

				String imageUrl = mList.get(position).getYhThumb();
				holder.img.setTag(imageUrl);
				x.image().bind(holder.img, imageUrl,options);
				tel = mList.get(position).getYhTel();
				
				holder.btnCall.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CustomDialogCall dialogCall = new CustomDialogCall(con, R.style.dialog_tran, R.layout.custom_dialog_three,mList.get(position).getYhTel());
						dialogCall.setCanceledOnTouchOutside(false);
						dialogCall.show();

					}
				});
				holder.btnBM.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CustomDialogBM bm = new CustomDialogBM(con, R.style.dialog_tran, R.layout.custom_dialog_tow,mList.get(position).getYhAid(),4);
						bm.setCanceledOnTouchOutside(false);
						bm.show();
					}
				});
			}
			
			// Values of tg other than 1 and 2 leave visibility as inflated, or as the recycled row
			// had it.
			if(tg==1){
				holder.btnLinear.setVisibility(View.VISIBLE);
				holder.tgImg.setVisibility(View.GONE);
			}
			if(tg==2){
				holder.btnLinear.setVisibility(View.GONE);
				holder.tgImg.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	@SuppressLint("SimpleDateFormat") 
	public String setTime(String endTime){
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
		String sd= null;
		// A null endTime throws NullPointerException here, and a non-numeric one makes
		// Long.parseLong throw NumberFormatException. Appending "000" multiplies by 1000, so
		// "1500000000" becomes 1500000000000 ms.
		if(endTime.equals("0")){
			sd = "长期有效";
		}else{
			// 秒级时间戳补零转为毫秒
			sd = sdf.format(new Date(Long.parseLong(endTime+ "000")));
		}
		return sd;
	}

	/**
	 * Colours text from index i to its end with orange_price; i must not exceed text.length(), or
	 * setSpan throws.
	 */
	private void setTextColor(String text, TextView textView, int i) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);  
		ForegroundColorSpan redSpan = new ForegroundColorSpan(con.getResources().getColor(R.color.orange_price));  
		builder.setSpan(redSpan, i, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		textView.setText(builder);
	}

	public class Holder{
		TextView title;
		TextView fangyuan;
		TextView price;
		TextView baoming;
		TextView time;
		TextView addr;
		ImageView img;
		Button btnCall;
		Button btnBM;
		LinearLayout btnLinear;
		ImageView tgImg;
	}
}
