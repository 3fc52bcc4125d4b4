/*
 * Parses news pages and single articles. getNewsInfoJson reads a "list" field that is either null
 * or an array of items, each with some optional fields, and wraps the items with five page-level
 * strings. getNewsDetail reads one article. Both return null on any JSONException.
 */
package com.landavo.zyls.json;

import com.landavo.zyls.entity.NewsInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：楼市头条json解析
 */
public class NewsInfoJson {
    public static NewsInfo getNewsInfoJson(String jsonStr) {
        NewsInfo newsInfo = null;
        ArrayList<NewsInfo> infos = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(jsonStr);
            // The list is read as text and compared with "null"; a match sets infos to null,
            // otherwise the text is parsed again as an array.
            String list = object.getString("list");
            if (list.equals("null")) {
                infos = null;
            } else {
                JSONArray array = new JSONArray(list);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = array.getJSONObject(i);
                    String dizhi = null, tel = null, key = null, intro = null;
                    // isNull is true for a missing key as well as JSON null, so these four
                    // optional fields become Java null in either case.
                    if (object1.isNull("dizhi")) {
                        dizhi = null;
                    } else {
                        dizhi = object1.getString("dizhi");
                    }
                    if (object1.isNull("dianhua")) {
                        tel = null;
                    } else {
                        tel = object1.getString("dianhua");
                    }
                    if (object1.isNull("guanjianci")) {
                        key = null;
                    } else {
                        key = object1.getString("guanjianci");
                    }
                    if (object1.isNull("jianjie")) {
                        intro = null;
                    } else {
                        intro = object1.getString("jianjie");
                    }
                    // The other fields are required, so one bad item discards the whole page and
                    // the method returns null.
                    NewsInfo info = new NewsInfo(object1.getString("fromid"), object1.getString("subject"),
                            object1.getString("thumb"), dizhi, tel, object1.getString("laiyuan"),
                            key, intro, object1.getString("createdate"), object1.getString("hdtime"), object1.getString("url"));
                    infos.add(info);
                }
            }
            // The page-level strings are read after the items, so a missing one also throws away
            // the items already parsed.
            newsInfo = new NewsInfo(object.getString("lshd"), object.getString("zxtj"), object.getString("zxyh"),
                    object.getString("hdyg"), object.getString("search"), infos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newsInfo;
    }

    public static NewsInfo getNewsDetail(String result) {
        NewsInfo info = null;
        try {
            JSONObject object = new JSONObject(result);
            // All five keys must exist, otherwise the result is null.
            info = new NewsInfo(object.getString("aid"), object.getString("subject"), object.getString("source"),
                    object.getString("createdate"), object.getString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
