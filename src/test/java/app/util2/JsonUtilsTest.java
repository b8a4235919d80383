package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class JsonUtilsTest {

    @Test
    public void idRules() throws Exception {
        assertEquals("a1", JsonUtils.getId(new JSONObject("{\"id\":\"a1\",\"_id\":\"b2\"}")));
        assertEquals("b2", JsonUtils.getId(new JSONObject("{\"_id\":\"b2\"}")));
        assertEquals("c3", JsonUtils.getId(new JSONObject("{\"_id\":{\"$oid\":\"c3\"}}")));
        assertNull(JsonUtils.getId(new JSONObject("{\"_id\":{\"x\":1}}")));
        assertNull(JsonUtils.getId(new JSONObject("{}")));
    }

    @Test
    public void booleanAcceptsOneAndZeroStrings() throws Exception {
        JSONObject json = new JSONObject("{\"a\":\"1\",\"b\":\"0\",\"c\":\"yes\",\"d\":true}");
        assertTrue(JsonUtils.getBoolean(json, "a", false));
        assertFalse(JsonUtils.getBoolean(json, "b", true));
        assertTrue(JsonUtils.getBoolean(json, "c", true));
        assertTrue(JsonUtils.getBoolean(json, "d", false));
        assertFalse(JsonUtils.getBoolean(json, "missing", false));
    }
}
