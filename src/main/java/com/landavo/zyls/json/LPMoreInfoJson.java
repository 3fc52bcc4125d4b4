/*
 * Parses the extended property details into an LPMoreInfo, turning two string arrays into
 * tab-separated strings. It returns null if the text is not JSON or any required key is missing.
 */
package com.landavo.zyls.json;

import com.landavo.zyls.entity.LPMoreInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：楼盘详情的详情json解析
 */
public class LPMoreInfoJson {
    public static LPMoreInfo getLPmoreInfo(String result) {
        LPMoreInfo info = null;
        String tese = "";
        String zx="";
        try {
            JSONObject object = new JSONObject(result);
            JSONArray arr = object.getJSONArray("tese");
            // Unlike tese in DetailInfoJson, this one starts empty: an empty array gives "" and
            // ["a","b"] gives "a\tb\t".
            if (arr.length() != 0) {
                for (int j = 0; j < arr.length(); j++) {
                    tese = tese + arr.getString(j) + "\t";
                }
            }
            // The "zxcds" array is joined the same way into zx, which is passed last.
            JSONArray arrzx = object.getJSONArray("zxcds");
            if (arrzx.length() != 0) {
                for (int j = 0; j < arrzx.length(); j++) {
                    zx = zx + arrzx.getString(j) + "\t";
                }
            }
            // All twenty string keys plus both arrays must be present for a result.
            info= new LPMoreInfo(object.getString("zxyh"), object.getString("tel"), object.getString("aid"),
                    object.getString("subject"), object.getString("thumb"), object.getString("jfrq"),
                    object.getString("jzmj"), object.getString("lhl"), object.getString("zdmj"),
                    object.getString("yjl"), object.getString("kfsname"), object.getString("cksm"),
                    object.getString("address"), object.getString("jtxl"), object.getString("content"),
                    object.getString("wylx"), object.getString("diqu"), tese, object.getString("lcss"),zx);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
