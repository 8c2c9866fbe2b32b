package cn.dalnetix.triplodging.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.dalnetix.triplodging.iotpsdk.Children;

/** Server replies are JSON arrays: a status reply is read from its first row, a list row by row. */
@RunWith(RobolectricTestRunner.class)
public class JsonParseUtilsTest {

    @Test
    public void statusReplyIsReadFromItsFirstRow() {
        assertEquals("0", JsonParseUtils.json2Map("[{\"ID\":\"a1\",\"RCode\":\"0\"}]", true).get("RCode"));
        assertEquals("门磁", JsonParseUtils.json2T("[{\"name\":\"门磁\"}]", Children.class, true).getName());
    }

    @Test
    public void listReplyGivesEveryRow() {
        List<Children> list = JsonParseUtils.jsonArray2List("[{\"name\":\"门磁\",\"type\":49},{\"name\":\"烟感\",\"type\":81}]", Children.class);
        assertEquals(2, list.size());
        assertEquals(81, list.get(1).getType());
    }

    @Test
    public void emptyOrBrokenReplyGivesEmptyResultsNotNull() {
        assertTrue(JsonParseUtils.json2Map("[]", true).isEmpty());
        assertTrue(JsonParseUtils.json2Map("<html>", true).isEmpty());
        assertNull(JsonParseUtils.json2T("[]", Children.class, true));
        assertTrue(JsonParseUtils.jsonArray2List("", Children.class).isEmpty());
    }
}
