package com.galveren.utils;

import java.util.regex.Pattern;

/**
 * 账号、手机号、密码、身份证校验
 */
public class RegexValidateUtil {

    /**
     * 6-16 letters, digits or underscores, starting with a letter.
     */
    public static boolean isUserName(String userName) {
        return userName != null && Pattern.matches("^[a-zA-Z][a-zA-Z0-9_]{5,15}$", userName);
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * 6 or more letters, digits or underscores, up to 32 so that the saved MD5 refilled by the
     * login screen passes too.
     */
    public static boolean isPassword(String password) {
        return password != null && Pattern.matches("^[a-zA-Z0-9_]{6,32}$", password);
    }

    /**
     * An 18-character resident id card number: birth date and check digit are checked.
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null || !Pattern.matches(
                "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$", idCard)) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == "10X98765432".charAt(sum % 11);
    }
}
