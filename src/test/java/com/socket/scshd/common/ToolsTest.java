/*
 * Plain JUnit checks of the static validators and helpers in Tools, with no Android runtime. Most
 * assertions pair an input just inside a bound with one just outside it. The last two tests check
 * that Tools.deepClone and Scene.clone give copies whose edits leave the source unchanged, and
 * that scenes sort by scene ID.
 */
package com.socket.scshd.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.Scene;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the screens check their input with, and the copies they edit. */
public class ToolsTest {

    @Test
    public void numbersAreCheckedAgainstTheirBoundsAndEmptyOnlyWhenAllowed() {
        // Both bounds are inclusive: 1 and 65535 pass, while 0 and 65536 fail.
        assertTrue(Tools.validateNumber("1", 1, 65535, false));
        assertTrue(Tools.validateNumber("65535", 1, 65535, false));
        assertFalse(Tools.validateNumber("0", 1, 65535, false));
        assertFalse(Tools.validateNumber("65536", 1, 65535, false));
        // A trailing letter fails even though "12" alone would fit.
        assertFalse(Tools.validateNumber("12a", 1, 65535, false));
        // -1 fails even inside -5..5, so a minus sign is refused whatever the bounds.
        assertFalse(Tools.validateNumber("-1", -5, 5, false));
        // The last argument alone decides whether an empty string passes.
        assertTrue(Tools.validateNumber("", 1, 5, true));
        assertFalse(Tools.validateNumber("", 1, 5, false));
        assertTrue(Tools.validateDelayTime(""));
        assertFalse(Tools.validateDelayTime("256"));
        // The long overload must accept 4294967295, which is past Integer.MAX_VALUE.
        assertTrue(Tools.validateNumber("4294967295", 1L, 4294967295L, false));
    }

    @Test
    public void namesAreCountedInGbkBytes() {
        // GBK takes two bytes per Chinese character: four characters are 8 bytes and fit, five are
        // 10 and do not. Eight ASCII characters are 8 bytes.
        assertTrue(Tools.validateStringLen_GBK("客厅主灯", 8));
        assertFalse(Tools.validateStringLen_GBK("客厅大吊灯", 8));
        assertTrue(Tools.validateStringLen_GBK("lamp1234", 8));
        // Empty and null both fail, whatever the limit.
        assertFalse(Tools.validateStringLen_GBK("", 8));
        assertFalse(Tools.validateStringLen_GBK(null, 8));
    }

    @Test
    public void addressesPasswordsAndPhonesFollowTheirFormats() {
        assertTrue(Tools.validateIP("192.168.1.254"));
        assertFalse(Tools.validateIP("192.168.1.256"));
        assertFalse(Tools.validateIP("192.168.1"));
        assertTrue(Tools.validateDomain("www.example.cn"));
        assertFalse(Tools.validateDomain("bad..domain"));
        assertFalse(Tools.validateDomain(""));
        // With a minimum of 0 an empty host password passes, while nine characters exceed the
        // maximum of 8.
        assertTrue(Tools.validateHostPwd("", 0, 8));
        assertFalse(Tools.validateHostPwd("123456789", 0, 8));
        assertFalse(Tools.validatePwd("12345", 6, 16));
        assertTrue(Tools.validatePwd("abc123", 6, 16));
        assertTrue(Tools.validateNumPwd("123456", 6, 6));
        assertFalse(Tools.validateNumPwd("12345a", 6, 6));
        // A leading + is allowed. 19 digits exceed the limit of 18, and empty fails because the
        // last argument is false.
        assertTrue(Tools.validatePhoneNum("+8613800138000", 18, false));
        assertFalse(Tools.validatePhoneNum("1234567890123456789", 18, false));
        assertFalse(Tools.validatePhoneNum("", 18, false));
        // Whatever generateControlID produces must pass validateControlID.
        assertTrue(Tools.validateControlID("" + Tools.generateControlID()));
    }

    @Test
    public void newCentralAirConditioningIdsHaveTwoPartsInRange() {
        // For "3.12." split drops the trailing empty part and still gives 2, so only getCount can
        // make the trailing-dot case fail. A single part fails too.
        assertTrue(Tools.isTrueDeviceID(5, Tools.getCount("3.12"), "3.12".split("\\.").length));
        assertFalse(Tools.isTrueDeviceID(5, Tools.getCount("3.12."), "3.12.".split("\\.").length));
        assertFalse(Tools.isTrueDeviceID(5, Tools.getCount("3"), 1));
        assertEquals(64, Tools.getAirCondtionIdMaxMin(5, 1)[1]);
        assertEquals("自动", Tools.getAirCondtionSpeed(9));
        assertEquals("制热", Tools.getAirCondtionModel(5));
    }

    @Test
    public void aDeepCloneIsIndependentOfItsSource() {
        DefenceArea area = new DefenceArea();
        area.setAreaID(2);
        area.setAreaStatus(0);
        List<DefenceArea> areas = new ArrayList<DefenceArea>(Collections.singletonList(area));
        // The copied element is a new object, so changing its status leaves the source at 0.
        List<DefenceArea> copy = Tools.deepClone(areas);
        copy.get(0).setAreaStatus(1);
        assertNotSame(areas.get(0), copy.get(0));
        assertEquals(0, areas.get(0).getAreaStatus());
    }

    @Test
    public void scenesSortByNumberAndCloneTheirSteps() {
        Scene third = new Scene();
        third.setSceneID(3);
        Scene first = new Scene();
        first.setSceneID(1);
        List<Scene> scenes = new ArrayList<Scene>(Arrays.asList(third, first));
        // Collections.sort uses Scene's own ordering, which puts scene 1 before scene 3.
        Collections.sort(scenes);
        assertEquals(1, scenes.get(0).getSceneID());
        // The clone has its own devices list, so adding to it leaves the source list empty.
        Scene copy = third.clone();
        copy.devices.add(new com.socket.scshd.model.SceneDevice());
        assertEquals(0, third.devices.size());
    }
}
