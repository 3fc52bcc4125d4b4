/*
 * Turns JSON response strings into ProjectInfo objects and lists. getProInfoJson reads the "dajia"
 * block and getProInfoJson2 reads the "caini" block. getProjectInfo reads a counted result with an
 * optional "lplist", and getVersion reads the "versions" block. getProInfoJson2 and getProjectInfo
 * both hand their item arrays to getArray. The static fields are filled as side effects of these
 * calls, so callers read them after the matching call; each call overwrites them, and a parse
 * failure can leave earlier values in place.
 */
package com.landavo.zyls.json;

import com.landavo.zyls.entity.ProjectInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectInfoJson {
    /**
     * Shared results of the last parse: infoCount and infoSearch are set by getProjectInfo,
     * moreDajia by getProInfoJson and moreCaini by getProInfoJson2.
     */
    public static String infoCount,infoSearch,moreDajia,moreCaini;
    /*
     * 大家关注
     */
    public static ArrayList<ProjectInfo> getProInfoJson(String jsonStr) {
        ArrayList<ProjectInfo> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject dajia=jsonObject.getJSONObject("dajia");
            JSONArray data=dajia.getJSONArray("data");
            // A JSONException on any item ends the loop; the items added before it are still
            // returned, and moreDajia is not updated.
            for (int i=0;i<data.length();i++){
                JSONObject infObj=data.getJSONObject(i);
                ProjectInfo info=new ProjectInfo(infObj.getString("fromid"),
                        infObj.getString("subject"),infObj.getString("url"),infObj.getString("thumb"),
                        infObj.getString("diqu"),infObj.getString("jiage"));
                list.add(info);
            }
             moreDajia= dajia.getString("more");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /*
     * 猜你喜欢
     */
    public static ArrayList<ProjectInfo> getProInfoJson2(String jsonStr) {
        ArrayList<ProjectInfo> list = new ArrayList<>();
        // Stays null if parsing fails before the "data" array is read, so getArray then returns
        // null instead of an empty list.
        JSONArray data=null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject dajia=jsonObject.getJSONObject("caini");
            data=dajia.getJSONArray("data");
           moreCaini=dajia.getString("more");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        list=getArray(data);

        return list;
    }

    public static ProjectInfo getProjectInfo(String result) {
        ProjectInfo info=null;
        ArrayList<ProjectInfo> list= new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            infoCount=jsonObject.getString("count");
            // Both a missing or JSON-null "lplist" and one whose string form is "null" give a null
            // list and a null infoSearch.
            boolean isNull=jsonObject.isNull("lplist");
            if (!isNull) {
                String s=jsonObject.getString("lplist");
                if (s.equals("null")){
                    list=null;
                    infoSearch=null;
                }else{
                    JSONArray lplist = jsonObject.getJSONArray("lplist");
                    infoSearch=jsonObject.getString("search");
                    list=getArray(lplist);
                }
            }else{
                list=null;
                infoSearch=null;
            }
            // "count" must be a decimal integer string, for example "12" becomes 12; if any
            // JSONException occurs earlier, info stays null.
            info=new ProjectInfo(Integer.parseInt(infoCount), list, infoSearch);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static ArrayList<ProjectInfo> getArray(JSONArray array){
        ArrayList<ProjectInfo> list= new ArrayList<>();
        // Collects the "tese" entries of the current item only; it is reset to an empty string
        // after each item is added.
        String tese="";
        if (array==null){
            list=null;
        }else {
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    boolean isNull = obj.isNull("tese");
                    if (!isNull) {
                        String teseStr = obj.getString("tese");
                        JSONArray teseArray = new JSONArray(teseStr);
                        if (teseArray.length() == 0 || teseArray == null) {

                        } else {
                            for (int l = 0; l < teseArray.length(); l++) {
                                // Each entry is followed by a tab, so ["a","b"] becomes "a\tb\t".
                                tese += teseArray.getString(l) + "\t";
                            }
                        }
                    }else{
                        tese="";
                    }
                    boolean isFromid = obj.isNull("fromid");
                    String fromid;
                    // A missing or null "fromid" becomes null, while a missing "diqu" below
                    // becomes an empty string.
                    if (!isFromid) {
                        fromid = obj.getString("fromid");
                    }else {
                        fromid=null;
                    }
                    boolean isDiqu = obj.isNull("diqu");
                    String diqu;
                    if (!isDiqu) {
                        diqu = obj.getString("diqu");
                    }else {
                        diqu="";
                    }
                    // "subject", "url", "thumb", "jiage" and "xszt" are required; if one is
                    // missing, the loop ends and only the earlier items are kept.
                    ProjectInfo info = new ProjectInfo(fromid,obj.getString("subject"),
                            obj.getString("url"),obj.getString("thumb"),diqu,
                            obj.getString("jiage"),tese,obj.getString("xszt"));
                    list.add(info);
                    tese="";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
    /*
     * 获取版本信息
     */
    public static ProjectInfo getVersion(String result) {
        ProjectInfo version=null;
        try {
            JSONObject object=new JSONObject(result);
            JSONObject dataobj=object.getJSONObject("versions");
            // Returns null if "versions" or any of its three fields is missing.
            version = new ProjectInfo(dataobj.getString("version"),
                    dataobj.getString("vername"), dataobj.getString("downurl"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return version;
    }
}
