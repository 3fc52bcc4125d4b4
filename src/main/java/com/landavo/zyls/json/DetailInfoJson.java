/*
 * Parses a property detail response into one DetailInfo that bundles images, a featured offer, the
 * latest news, floor plans, messages, recommendations and sign-up URLs. getAllDetailJson reads the
 * top-level object and passes the floor plans to hxInfos with the parsed object, and the messages
 * to lyInfos with the raw string. A JSONException in the main method makes it return null. The
 * helpers catch their own errors and return whatever they had built so far.
 */
package com.landavo.zyls.json;

import com.landavo.zyls.entity.DetailInfo;
import com.landavo.zyls.entity.ProjectInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：楼盘详情json解析
 */
public class DetailInfoJson {
    public static DetailInfo getAllDetailJson(String strJson) {
        DetailInfo detailInfo = null;
        DetailInfo tjfInfo;
        DetailInfo dtInfo;
        ArrayList<ProjectInfo> thumbs = new ArrayList<ProjectInfo>();
        ArrayList<DetailInfo> hxList = new ArrayList<>();
        ArrayList<DetailInfo> lyList = new ArrayList<>();

        try {
            JSONObject info = new JSONObject(strJson);

            String tese = null;
            JSONArray arr = info.getJSONArray("tslps");
            // tese stays null for an empty array; otherwise it starts with one space and each
            // entry is followed by a tab, e.g. ["a","b"] gives " a\tb\t".
            if (arr.length() != 0) {
                tese=" ";
                for (int j = 0; j < arr.length(); j++) {
                    tese = tese + arr.getString(j) + "\t";
                }
            }

            JSONArray imgs = info.getJSONArray("thumbs");
            for (int i = 0; i < imgs.length(); i++) {
                // Each image URL is wrapped in a ProjectInfo whose first argument is null.
                ProjectInfo in = new ProjectInfo(null, imgs.getString(i));
                thumbs.add(in);
            }

            // getInt and getString throw when a key is missing, so tjf needs all seven keys or the
            // whole detail comes back null.
            JSONObject tjf = info.getJSONObject("tjf");
            tjfInfo = new DetailInfo(tjf.getInt("aid"), tjf.getString("subject"), tjf.getString("thumb"),
                    tjf.getString("tjendtime"), tjf.getString("url"), tjf.getString("count"), tjf.getString("lxdh"));

            JSONObject dt = info.getJSONObject("dongtai");
            String dtAid = null, dtSub = null, dtAbs = null;
            // aid, subject and abstract may be JSON null or missing and then map to Java null, but
            // url is required.
            if (dt.isNull("aid")) {
                dtAid = null;
            } else {
                dtAid = dt.getString("aid");
            }
            if (dt.isNull("subject")) {
                dtSub = null;
            } else {
                dtSub = dt.getString("subject");
            }
            if (dt.isNull("abstract")) {
                dtAbs = null;
            } else {
                dtAbs = dt.getString("abstract");
            }
            dtInfo = new DetailInfo(dtAid, dtSub, dtAbs, dt.getString("url"));

            hxList = hxInfos(info);

            // lyInfos parses the full text again instead of reusing info.
            lyList = lyInfos(strJson);
            //猜你喜欢
            ArrayList<ProjectInfo> cnxhInfos=ProjectInfoJson.getArray(info.getJSONObject("caini").getJSONArray("data"));

            JSONObject object = info.getJSONObject("baoming");
            String bmUrl = object.getString("url");

            JSONObject object1 = info.getJSONObject("baoming");
            String tgUrl = object1.getString("url");

            // Every key read here is required; one missing key makes the method return null.
            detailInfo = new DetailInfo(info.getString("aid"), info.getString("zxyh"), info.getString("tel"),
                    info.getString("kpsj"), info.getString("address"), info.getString("subject"),
                    info.getString("dj"), info.getString("dt"), info.getString("abstract"),
                    info.getString("peitao"), tese, info.getString("lpmore"),
                    info.getString("phoneApi"), thumbs, tjfInfo, dtInfo, hxList, info.getString("hxtMore"),
                    lyList, info.getString("liuyanMore"),cnxhInfos, bmUrl, tgUrl);

        } catch (JSONException e) {
            // detailInfo is still null here, so callers must check the result.
            e.printStackTrace();
        }
        return detailInfo;
    }

    public static ArrayList<DetailInfo> lyInfos(String result) {
        ArrayList<DetailInfo> lyList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            JSONArray lyArray = object.getJSONArray("liuyan");
            // When there are no messages, "liuyan" holds a string at index 0, and only the object
            // form is read. An empty array makes get(0) throw, which is caught, and the list
            // returns empty.
            if (!(lyArray.get(0) instanceof String)) {
                for (int i = 0; i < lyArray.length(); i++) {
                    JSONObject object1 = lyArray.getJSONObject(i);
                    DetailInfo lyInfo = new DetailInfo(object1.getString("mname"),
                            object1.getString("content"), object1.getString("createdate"));
                    // A bad entry stops the loop, but the entries added before it are still
                    // returned.
                    lyList.add(lyInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lyList;
    }

    public static ArrayList<DetailInfo> hxInfos(JSONObject info) {
        ArrayList<DetailInfo> hxList = new ArrayList<>();
        try {
            JSONArray hxt = info.getJSONArray("hxt");
            // A string first element yields null, while a missing or empty "hxt" throws, is
            // caught, and yields an empty list; callers must handle both.
            if (hxt.get(0) instanceof String) {
                hxList = null;
            } else {
                for (int i = 0; i < hxt.length(); i++) {
                    JSONObject object = hxt.getJSONObject(i);
                    DetailInfo hxInfo = new DetailInfo(object.getString("aid"),
                            object.getString("hx"), object.getString("url"), object.getString("thumb"),
                            object.getString("dj"), object.getString("subject"), object.getString("zlhx"));

                    hxList.add(hxInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hxList;
    }
}
