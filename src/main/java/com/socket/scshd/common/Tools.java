/*
 * Holds static helpers that the setting screens share. It checks connectivity and validates user
 * input against fixed ranges and patterns, mostly by funnelling numeric fields through
 * validateNumber. It also holds the numbering rules for new-format central air-conditioning ids
 * and turns air-conditioner codes into Chinese labels. Only the shared pattern and range constants
 * are kept as state.
 */
package com.socket.scshd.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.socket.scshd.model.Host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Static helpers: network state, input checks and the central air-conditioning id rules.
 */
public final class Tools {
    private static final Pattern IP_PATTERN = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    /**
     * Labels of letters, digits and inner hyphens are joined by dots. No label may start or end
     * with a hyphen, and a plain name such as "localhost" or a dotted IP also matches.
     */
    private static final Pattern DOMAIN_PATTERN = Pattern.compile(
            "[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*");
    /** A new-format central air-conditioning id: outdoor system . indoor unit. */
    private static final int[][] NEW_AIR_ID_RANGES = {{1, 16}, {1, 64}};

    private Tools() {
    }

    public static boolean checkNetWorkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, so a missing manager reads as offline instead of
        // throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A random eight-digit id that identifies this tablet to a host.
     */
    public static int generateControlID() {
        // nextInt(90000000) yields 0 to 89999999, so the result always lies between 10000000 and
        // 99999999.
        return 10000000 + new Random().nextInt(90000000);
    }

    public static boolean validateControlID(String controlID) {
        // Any value from 1 up is accepted, so ids typed by hand may be shorter than the generated
        // eight digits.
        return validateNumber(controlID, 1L, 99999999L, false);
    }

    /**
     * Not empty and at most maxBytes bytes in GBK, where a Chinese character takes two.
     */
    public static boolean validateStringLen_GBK(String str, int maxBytes) {
        // Counting GBK bytes, "客厅A" takes 2 + 2 + 1 = 5 bytes, so it passes with maxBytes 5 and
        // fails with 4.
        return str != null && str.length() > 0 && str.getBytes(Charset.forName("GBK")).length <= maxBytes;
    }

    public static boolean validateIP(String ip) {
        return ip != null && IP_PATTERN.matcher(ip).matches();
    }

    public static boolean validateDomain(String domain) {
        return domain != null && domain.length() <= 253 && DOMAIN_PATTERN.matcher(domain).matches();
    }

    /**
     * A whole number from min to max; an empty string passes only when allowEmpty is true.
     */
    public static boolean validateNumber(String str, long min, long max, boolean allowEmpty) {
        if (str == null || str.length() == 0) {
            return allowEmpty;
        }
        // Eighteen digits stay below Long.MAX_VALUE, so parseLong cannot overflow. The digit-only
        // match also rejects signs, so "-1" fails before any range check.
        if (str.length() > 18 || !str.matches("\\d+")) {
            return false;
        }
        long value = Long.parseLong(str);
        return value >= min && value <= max;
    }

    /**
     * The host's broadcast password: printable ASCII of min to max characters.
     */
    public static boolean validateHostPwd(String pwd, int min, int max) {
        // The range 0x21 to 0x7e is printable ASCII without the space, so "my pwd" fails. An empty
        // string passes only when min is 0.
        return pwd != null && pwd.length() >= min && pwd.length() <= max && pwd.matches("[\\x21-\\x7e]*");
    }

    /**
     * Letters, digits and underscores, min to max of them.
     */
    public static boolean validatePwd(String pwd, int min, int max) {
        // By default \w is [A-Za-z0-9_], so Chinese characters and punctuation fail.
        return pwd != null && pwd.length() >= min && pwd.length() <= max && pwd.matches("\\w*");
    }

    public static boolean validateNumPwd(String pwd, int min, int max) {
        return pwd != null && pwd.length() >= min && pwd.length() <= max && pwd.matches("\\d*");
    }

    public static boolean validatePhoneNum(String num, int maxLen, boolean allowEmpty) {
        if (num == null || num.length() == 0) {
            return allowEmpty;
        }
        // One leading '+' is allowed, and it counts toward maxLen: with maxLen 12,
        // "+8613800000000" (14 chars) fails.
        return num.length() <= maxLen && num.matches("\\+?\\d+");
    }

    /** The address of a wireless infrared forwarder, 1 to 255. */
    public static boolean validateForwardID(String str) {
        return validateNumber(str, 1L, 255L, false);
    }

    /** The address of a wired music host or code-library forwarder, 1 to 255. */
    public static boolean validateMusicID(String str) {
        return validateNumber(str, 1L, 255L, false);
    }

    /** The alias of a code-library air conditioner, 1 to 255. */
    public static boolean validatenewairnameID(String str) {
        return validateNumber(str, 1L, 255L, false);
    }

    /** A track number, 1 to 999. */
    public static boolean validateMusic(String str) {
        return validateNumber(str, 1L, 999L, false);
    }

    /** A volume, 0 to 100. */
    public static boolean validateVoice(String str) {
        return validateNumber(str, 0L, 100L, false);
    }

    /** Seconds before a scene step, 0 to 255; empty means 0. */
    public static boolean validateDelayTime(String str) {
        // An empty field passes here, while all the other number checks above reject it.
        return validateNumber(str, 0L, 255L, true);
    }

    /**
     * A deep copy made by serialization; the object and all it holds must be Serializable.
     */
    @SuppressWarnings("unchecked")
    public static <T> T deepClone(T obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.close();
            // The object is written to a byte buffer and read back, so the copy shares no
            // references with the original. Any failure, such as a NotSerializableException, comes
            // back as an IllegalArgumentException.
            return (T) new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
        } catch (Exception e) {
            throw new IllegalArgumentException("object can't be cloned", e);
        }
    }

    public static Host getHost(List<Host> hosts, int hostID) {
        // Makes a linear scan that returns the first host with that id, or null when none matches.
        // A null list throws.
        for (Host host : hosts) {
            if (host.getHostID() == hostID) {
                return host;
            }
        }
        return null;
    }

    /**
     * The app numbers central air-conditioning brands from 4 (brand position + 4); hosts number
     * them from 1.
     */
    public static int getRealSubtype(int subType) {
        // The first brand position has subType 4, which becomes host brand 1.
        return subType - 3;
    }

    /**
     * An example of a new-format id, shown as the hint of the id field.
     */
    public static String getTipNewCenterAirConditioner(int subType) {
        // The hint is built from the lower bound of each part, giving "1.1" for every subType.
        return NEW_AIR_ID_RANGES[0][0] + "." + NEW_AIR_ID_RANGES[1][0];
    }

    /** The number of '.' separators in an id. */
    public static int getCount(String id) {
        int count = 0;
        // For example, "3.12" gives 1 and "3.12.5" gives 2; a null id throws.
        for (int i = 0; i < id.length(); i++) {
            if (id.charAt(i) == '.') {
                count++;
            }
        }
        return count;
    }

    public static boolean isTrueDeviceID(int subType, int dotCount, int partCount) {
        // Only the part and dot counts are checked, not subType: two parts with one dot, as in
        // "3.12", is the only shape accepted.
        return partCount == NEW_AIR_ID_RANGES.length && dotCount == partCount - 1;
    }

    /** {min, max} of one part of a new-format id. */
    public static int[] getAirCondtionIdMaxMin(int subType, int partIndex) {
        // A copy is returned, so a caller that changes it cannot alter the shared range table.
        return NEW_AIR_ID_RANGES[partIndex].clone();
    }

    public static String getWorseTipString(int subType, int partIndex) {
        int[] range = NEW_AIR_ID_RANGES[partIndex];
        // The message reads "ID part n should be min-max"; partIndex 1 gives "ID第2段应为1-64".
        return "ID第" + (partIndex + 1) + "段应为" + range[0] + "-" + range[1];
    }

    public static String getAirCondtionSpeed(int speed) {
        // Speed codes: 1 auto, 2 low, 3 medium, 4 high.
        return label(new String[] {"自动", "低", "中", "高"}, speed);
    }

    public static String getAirCondtionDirection(int direction) {
        // Direction codes: 1 auto, 2 up, 3 middle, 4 down.
        return label(new String[] {"自动", "上", "中", "下"}, direction);
    }

    public static String getAirCondtionModel(int model) {
        // Mode codes: 1 auto, 2 cool, 3 dry, 4 fan, 5 heat.
        return label(new String[] {"自动", "制冷", "抽湿", "送风", "制热"}, model);
    }

    /** Codes start at 1; an unknown code reads as the first label. */
    private static String label(String[] labels, int code) {
        // With the speed labels, code 3 gives "中", while 0 and 5 both fall back to "自动".
        return code >= 1 && code <= labels.length ? labels[code - 1] : labels[0];
    }
}
