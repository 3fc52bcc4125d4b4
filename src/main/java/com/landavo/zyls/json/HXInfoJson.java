/*
 * Parses floor-plan responses. getHXinfos groups entries under the keys "1室", "2室" and "3室" (one,
 * two and three rooms) into three lists inside one HXInfo, and getHXInfoDetail reads a single
 * plan. Both return null on any JSONException.
 */
package com.landavo.zyls.json;

import com.landavo.zyls.entity.HXInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：户型json解析
 */
public class HXInfoJson {
    public static HXInfo getHXinfos(String result) {
        HXInfo hxInfo = null;
        ArrayList<HXInfo> oneList = new ArrayList<>();
        ArrayList<HXInfo> towList = new ArrayList<>();
        ArrayList<HXInfo> threeList = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(result);
            // A missing or JSON-null key leaves this list null, while an empty array leaves it
            // empty, so callers see two different "no plans" values.
            if (!object.isNull("1室")) {
                JSONArray oneArray = object.getJSONArray("1室");
                for (int i = 0; i < oneArray.length(); i++) {
                    JSONObject object1 = oneArray.getJSONObject(i);
                    // Each entry needs all six keys; one missing key aborts the whole parse and
                    // returns null, even if the other groups were fine.
                    HXInfo info = new HXInfo(object1.getString("thumb"), object1.getString("hx"),
                            object1.getString("url"), object1.getString("jzmj"),
                            object1.getString("junjia"), object1.getString("zongjia"));
                    oneList.add(info);
                }
            } else {
                oneList = null;
            }
            if (!object.isNull("2室")) {
                JSONArray towArray = object.getJSONArray("2室");
                for (int i = 0; i < towArray.length(); i++) {
                    JSONObject object1 = towArray.getJSONObject(i);
                    HXInfo info = new HXInfo(object1.getString("thumb"), object1.getString("hx"),
                            object1.getString("url"), object1.getString("jzmj"),
                            object1.getString("junjia"), object1.getString("zongjia"));
                    towList.add(info);
                }
            } else {
                towList = null;
            }

            if (!object.isNull("3室")) {
                JSONArray threeArray = object.getJSONArray("3室");
                for (int i = 0; i < threeArray.length(); i++) {
                    JSONObject object1 = threeArray.getJSONObject(i);
                    HXInfo info = new HXInfo(object1.getString("thumb"), object1.getString("hx"),
                            object1.getString("url"), object1.getString("jzmj"),
                            object1.getString("junjia"), object1.getString("zongjia"));
                    threeList.add(info);
                }
            } else {
                threeList = null;
            }

            // Keys other than the three room counts are ignored.
            hxInfo = new HXInfo(oneList, towList, threeList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hxInfo;
    }

    public static HXInfo getHXInfoDetail(String result) {
        HXInfo hxInfo = null;
        try {
            JSONObject object = new JSONObject(result);
            // All seven keys are required, otherwise the result is null.
            hxInfo = new HXInfo(object.getString("thumb"), object.getString("aid"),
                    object.getString("dj"), object.getString("mj"),
                    object.getString("hx"), object.getString("zongjia"),
                    object.getString("daikuan"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hxInfo;
    }
}
