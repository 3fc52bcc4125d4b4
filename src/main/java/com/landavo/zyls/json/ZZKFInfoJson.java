/*
 * Parses a response whose "lpdata" holds a list of entries, each with a nested "loupan" array.
 * Every loupan item becomes a small ZZKFInfo, and those items are attached to the entry's own
 * ZZKFInfo. The list and the top-level "url" are then wrapped into one result.
 */
package com.landavo.zyls.json;

import com.landavo.zyls.entity.ZZKFInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZZKFInfoJson {
    public static ZZKFInfo getZZKFInfo(String result) {
        ZZKFInfo info=null;
        ArrayList<ZZKFInfo> zzkfList=new ArrayList<>();
        try {
            JSONObject object=new JSONObject(result);
            String lpdata=object.getString("lpdata");
            // When the string form of "lpdata" is "null", the wrapped list is null, not empty.
            if (lpdata.equals("null")){
                zzkfList=null;
            }else{
                JSONArray data=object.getJSONArray("lpdata");
                for (int i=0;i<data.length();i++){
                    JSONObject dataObj=data.getJSONObject(i);
                    ArrayList<ZZKFInfo> obj=new ArrayList<>();
                    JSONArray loupan=dataObj.getJSONArray("loupan");
                    // The inner list is rebuilt for each entry so loupan items do not carry over
                    // between entries.
                    for (int j=0;j<loupan.length();j++){
                        JSONObject lpobj=loupan.getJSONObject(j);
                        ZZKFInfo lpinfo=new ZZKFInfo(lpobj.getString("aid"),lpobj.getString("subject"),
                                lpobj.getString("dj"),lpobj.getString("diqu"));
                        obj.add(lpinfo);
                    }
                    ZZKFInfo zzkf=new ZZKFInfo(dataObj.getString("aid"),dataObj.getString("subject"),
                            dataObj.getString("thumb"),dataObj.getString("enddate"),
                            dataObj.getString("startdate"),dataObj.getString("hdnum"),
                            dataObj.getString("bmtel"),dataObj.getString("yhsm"),
                            dataObj.getString("bmUrl"),obj,dataObj.getString("lpCount"));
                    zzkfList.add(zzkf);
                }
            }
            // Any JSONException, including one from a missing nested field, makes the whole method
            // return null.
            info=new ZZKFInfo(zzkfList,object.getString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
