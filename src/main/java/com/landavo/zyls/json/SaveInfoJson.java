/*
 * Turns one JSON response into a SaveInfo that holds two lists, built from the "msf" and "wyyh"
 * arrays, plus a single SaveInfo built from the "fjk" object. Each array is parsed element by
 * element with its own SaveInfo constructor. A missing top-level key makes the whole result null,
 * while a bad element inside either array is only skipped.
 */
package com.landavo.zyls.json;

import com.landavo.zyls.entity.SaveInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveInfoJson {
    public static SaveInfo getSaveInfo(String result) {
        SaveInfo saveInfo=null;
        // These initial lists are replaced by the helper results before use.
        ArrayList<SaveInfo> list1=new ArrayList<>();
        ArrayList<SaveInfo> list2=new ArrayList<>();
        try {
            // All three keys must be present; any JSONException here leaves saveInfo null rather
            // than returning a partial result.
            JSONObject object=new JSONObject(result);
            JSONArray msf=object.getJSONArray("msf");
            list1=getMSFinfo(msf);
            JSONArray wyyh=object.getJSONArray("wyyh");
            list2=getWYYHinfo(wyyh);
            JSONObject fjk=object.getJSONObject("fjk");
            SaveInfo info=new SaveInfo(fjk.getString("aid"),fjk.getString("subject"),
                    fjk.getString("thumb"),fjk.getString("abstract"),fjk.getString("tgj"),
                    fjk.getString("hdnum"),fjk.getString("hdtel"),fjk.getString("baoming"));
            saveInfo=new SaveInfo(list1,list2,info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return saveInfo;
    }

    /**
     * The try sits inside the loop, so an element with a missing required field is skipped and the
     * rest are still parsed.
     */
    public static ArrayList<SaveInfo> getMSFinfo(JSONArray msfArray){
        ArrayList<SaveInfo> msfList=new ArrayList<>();
        for (int i=0;i<msfArray.length();i++){
            try {
                JSONObject obj=(JSONObject) msfArray.get(i);
                String baoming,addr;
                // "baoming" and "address" are optional and become null when absent or JSON null;
                // every other field is required.
                boolean isNull=obj.isNull("baoming");
                if (!isNull){
                    baoming=obj.getString("baoming");
                }else{
                    baoming=null;
                }
                isNull=obj.isNull("address");
                if (!isNull){
                    addr=obj.getString("address");
                }else{
                    addr=null;
                }
                SaveInfo saveInfo=new SaveInfo(obj.getString("aid"),obj.getString("subject"),
                        obj.getString("thumb"),obj.getString("hdnum"),obj.getString("lxdh"),
                        obj.getString("tjendtime"),obj.getString("zj"),obj.getString("dj"),
                        obj.getString("biaoti2"),obj.getString("abstract"),addr,baoming);
                msfList.add(saveInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return msfList;
    }
    /**
     * Works like getMSFinfo, but only "baoming" is optional and the fields are passed in the order
     * this SaveInfo constructor expects.
     */
    public static ArrayList<SaveInfo> getWYYHinfo(JSONArray wyyhArray){
        ArrayList<SaveInfo> wyyhList=new ArrayList<>();
        for (int i=0;i<wyyhArray.length();i++){
            try {
                JSONObject obj=(JSONObject) wyyhArray.get(i);
                String baoming;
                boolean isNull=obj.isNull("baoming");
                if (!isNull){
                    baoming=obj.getString("baoming");
                }else{
                    baoming=null;
                }
                SaveInfo saveInfo=new SaveInfo(obj.getString("aid"),obj.getString("subject"),
                        obj.getString("youhuixinxi"),obj.getString("thumb"),obj.getString("ksnum"),
                        obj.getString("tgj"),obj.getString("hdnum"),obj.getString("hdtel"),
                        obj.getString("hdadr"),obj.getString("enddate"),baoming);
                wyyhList.add(saveInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return wyyhList;
    }
}
