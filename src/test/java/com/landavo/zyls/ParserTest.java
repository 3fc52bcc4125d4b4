/*
 * Feeds hand-written JSON to each parser in the json package and checks how each one handles
 * missing, null and marker values. Most parsers return null for the whole result when a required
 * key is missing, while the list parsers differ: some keep the good items before a bad one, and
 * some drop a bad item and go on. Every test builds its input with single quotes and turns them
 * into double quotes through json(), so nothing runs between the tests and they need no order.
 */
package com.landavo.zyls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.landavo.zyls.entity.DetailInfo;
import com.landavo.zyls.entity.HXInfo;
import com.landavo.zyls.entity.NewsInfo;
import com.landavo.zyls.entity.ProjectInfo;
import com.landavo.zyls.entity.SaveInfo;
import com.landavo.zyls.entity.ZZKFInfo;
import com.landavo.zyls.json.DetailInfoJson;
import com.landavo.zyls.json.HXInfoJson;
import com.landavo.zyls.json.LPMoreInfoJson;
import com.landavo.zyls.json.NewsInfoJson;
import com.landavo.zyls.json.ProjectInfoJson;
import com.landavo.zyls.json.SaveInfoJson;
import com.landavo.zyls.json.ZZKFInfoJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The JSON parsers' special cases: none markers, null lists, optional fields and bad items. */
public class ParserTest {

    /**
     * Left without its closing brace so each use can add more fields and then close it.
     */
    private static final String ITEM = "{'subject':'A','url':'u','thumb':'t','jiage':'8000','xszt':'在售'";

    /**
     * Swaps single quotes for double ones so the JSON can be written inside Java strings without
     * escapes.
     */
    private static String json(String s) {
        return s.replace('\'', '"');
    }

    @Test
    public void projectListsKeepOptionalFieldsTagsAndStopAtABadItem() throws Exception {
        // Four items go in: a full one, a plain one, one with only a subject, and one more after
        // it; only the first two come back, so parsing ends at the bad item.
        ArrayList<ProjectInfo> items = ProjectInfoJson.getArray(new JSONArray(json("[" + ITEM + ",'fromid':'7','diqu':'金水区','tese':['a','b']},"
                + ITEM + "}," + "{'subject':'bad'}," + ITEM + "}]")));
        assertEquals(2, items.size());
        // Feature tags are joined with a tab after each one, so ['a','b'] gives "a\tb\t".
        assertEquals("a\tb\t", items.get(0).getProTese());
        assertEquals("", items.get(1).getProTese());
        // A missing fromid stays null, while missing tags and a missing district become empty
        // strings.
        assertNull(items.get(1).getFromid());
        assertEquals("", items.get(1).getProArea());
        assertNull(ProjectInfoJson.getArray(null));
    }

    @Test
    public void aListingPageEndsWithANullListAndTheVersionMapsCodeAndName() throws Exception {
        // The count string is parsed to an int and the search term is kept as sent.
        ProjectInfo page = ProjectInfoJson.getProjectInfo(json("{'count':'12','lplist':[" + ITEM + "}],'search':'金'}"));
        assertEquals(12, page.getCount());
        assertEquals(1, page.getInfos().size());
        assertEquals("金", page.getSearch());
        // Both a JSON null and the string "null" in lplist mean no more items, and both give a
        // null list instead of an empty one.
        assertNull(ProjectInfoJson.getProjectInfo(json("{'count':'12','lplist':null}")).getInfos());
        assertNull(ProjectInfoJson.getProjectInfo(json("{'count':'12','lplist':'null','search':''}")).getInfos());
        // Without count the whole page is null.
        assertNull(ProjectInfoJson.getProjectInfo(json("{'lplist':null}")));

        // The version field becomes the version code and vername becomes the version name.
        ProjectInfo version = ProjectInfoJson.getVersion(json("{'versions':{'vername':'1.1.0','version':'2','downurl':'d'}}"));
        assertEquals("2", version.getVersionCode());
        assertEquals("1.1.0", version.getVersionName());
        assertNull(ProjectInfoJson.getVersion("{}"));
        assertNull(ProjectInfoJson.getProInfoJson2("{}"));
        assertEquals(0, ProjectInfoJson.getProInfoJson("{}").size());
    }

    @Test
    public void detailMarksNoPlanAndNoCommentsWithAStringAndFailsWholeOnAMissingKey() throws Exception {
        // The "暂无" marker means none: for floor plans it gives null, and for comments an empty
        // list.
        JSONObject d = new JSONObject(json("{'hxt':['暂无'],'liuyan':['暂无']}"));
        assertNull(DetailInfoJson.hxInfos(d));
        assertEquals(0, DetailInfoJson.lyInfos(d.toString()).size());
        assertEquals(1, DetailInfoJson.lyInfos(json("{'liuyan':[{'mname':'m','content':'c','createdate':'d'}]}")).size());
        // The second plan has only an aid, so only the complete first one is kept.
        ArrayList<DetailInfo> plans = DetailInfoJson.hxInfos(new JSONObject(json(
                "{'hxt':[{'aid':'1','hx':'2室','url':'u','thumb':'t','dj':'0','subject':'s','zlhx':'z'},{'aid':'2'}]}")));
        assertEquals(1, plans.size());
        // A detail object missing its other keys fails whole and returns null.
        assertNull(DetailInfoJson.getAllDetailJson(json("{'aid':'1'}")));
    }

    @Test
    public void newsListsEndOnNullAndKeepOptionalFieldsNull() throws Exception {
        String top = "'lshd':'','zxtj':'','zxyh':'','hdyg':'','search':''";
        String item = "{'fromid':'1','subject':'s','thumb':'t','laiyuan':'l','createdate':'c','hdtime':'h','url':'u','dizhi':null}";
        NewsInfo page = NewsInfoJson.getNewsInfoJson(json("{" + top + ",'list':[" + item + "]}"));
        assertEquals(1, page.getNewsList().size());
        // A JSON null address stays null instead of becoming the string "null", and thumb maps to
        // the image URL.
        assertNull(page.getNewsList().get(0).getAdress());
        assertEquals("t", page.getNewsList().get(0).getImgUrl());
        assertNull(NewsInfoJson.getNewsInfoJson(json("{" + top + ",'list':null}")).getNewsList());
        assertNull(NewsInfoJson.getNewsInfoJson(json("{'list':[]}")));
        // An item missing its fields makes the whole page null, where the listing parser would
        // keep the good items.
        assertNull(NewsInfoJson.getNewsInfoJson(json("{" + top + ",'list':[{'subject':'s'}]}")));
        NewsInfo article = NewsInfoJson.getNewsDetail(json("{'aid':'1','subject':'s','source':'来源','createdate':'c','content':'a$andb'}"));
        // The detail's source field maps to getLaiyaun.
        assertEquals("来源", article.getLaiyaun());
        assertNull(NewsInfoJson.getNewsDetail("{}"));
    }

    @Test
    public void offersSkipABadItemAndNeedAllThreeBlocks() throws Exception {
        String msf = "{'aid':'1','subject':'s','thumb':'t','hdnum':'1','lxdh':'l','tjendtime':'0','zj':'1','dj':'1','biaoti2':'b','abstract':'a'}";
        // The bad first item is skipped and the valid second one is still read, unlike the listing
        // parser.
        ArrayList<SaveInfo> list = SaveInfoJson.getMSFinfo(new JSONArray(json("[{'aid':'x'}," + msf + "]")));
        assertEquals(1, list.size());
        // String.valueOf turns either a null or the text "null" into "null", so the check passes
        // for both.
        assertEquals("null", String.valueOf(list.get(0).getMsfAddr()));
        // Two of the three offer blocks are present, which is not enough: the result is null.
        assertNull(SaveInfoJson.getSaveInfo(json("{'msf':[],'wyyh':[]}")));
    }

    @Test
    public void toursAndFloorPlanGroupsMarkNoneWithNull() throws Exception {
        // A null lpdata means no tours and gives a null list, but an incomplete tour fails the
        // whole result.
        assertNull(ZZKFInfoJson.getZZKFInfo(json("{'lpdata':null,'url':''}")).getZzkfList());
        assertNull(ZZKFInfoJson.getZZKFInfo(json("{'lpdata':[{'aid':'1'}],'url':''}")));
        ZZKFInfo one = ZZKFInfoJson.getZZKFInfo(json("{'lpdata':[{'aid':'1','subject':'s','thumb':'t','enddate':'0','startdate':'0','hdnum':'1',"
                + "'bmtel':'b','yhsm':'y','bmUrl':'u','lpCount':'1','loupan':[{'aid':'9','subject':'楼','dj':'1','diqu':'区'}]}],'url':''}"));
        assertEquals("楼", one.getZzkfList().get(0).getLpList().get(0).getLpSubject());

        // Plans are grouped by room-count key; a missing key and a JSON null both leave that group
        // null.
        HXInfo groups = HXInfoJson.getHXinfos(json("{'2室':[{'thumb':'t','hx':'h','url':'u','jzmj':'1','junjia':'0','zongjia':''}],'3室':null}"));
        assertNull(groups.getOneList());
        assertEquals(1, groups.getTowList().size());
        assertNull(groups.getThreeList());
        assertEquals("70", HXInfoJson.getHXInfoDetail(json("{'thumb':'t','aid':'1','dj':'1','mj':'1','hx':'h','zongjia':'100','daikuan':'70'}")).getdDaiKuan());
        // Feature tags are joined the same tab-after-each way as in listings, and an empty object
        // gives null.
        assertEquals("a\tb\t", LPMoreInfoJson.getLPmoreInfo(json("{'tese':['a','b'],'zxcds':[],'zxyh':'','tel':'','aid':'','subject':'','thumb':'',"
                + "'jfrq':'','jzmj':'','lhl':'','zdmj':'','yjl':'','kfsname':'','cksm':'','address':'','jtxl':'','content':'','wylx':'','diqu':'','lcss':''}")).getTese());
        assertNull(LPMoreInfoJson.getLPmoreInfo("{}"));
    }
}
