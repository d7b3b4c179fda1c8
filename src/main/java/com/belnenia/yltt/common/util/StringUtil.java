/*
 * String helpers for server text and input fields: undoing unicode escapes, converting full-width
 * characters, blocking emoji in input and joining the user's channel ids from DbService.
 */
package com.belnenia.yltt.common.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.belnenia.yltt.entity.NewsChannelItemInfo;
import com.belnenia.yltt.service.DbService;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {

    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
    /**
     * Matches code points from U+1F000 to U+1FBFF, plus BMP symbols from U+2600 to U+27BF.
     */
    private static final Pattern EMOJI = Pattern.compile("[\\x{1F000}-\\x{1FBFF}]|[\\u2600-\\u27bf]");

    /** 把文字中的 unicode 转义（反斜杠、u 加四位十六进制）还原为字符 */
    public static String decodeUnicode(String str) {
        Matcher m = UNICODE.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // Each escape becomes one char; for example a backslash, u and 0041 give "A".
            // quoteReplacement keeps results such as "$" (0024) or a backslash from being read as
            // group references.
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** 用户订阅的频道 id，按顺序以逗号分隔 */
    public static String getChannelData() {
        // Order and ids follow selectUserChannel; an empty list gives "".
        List<NewsChannelItemInfo> list = DbService.getInstance().selectUserChannel();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(list.get(i).getId());
        }
        return sb.toString();
    }

    /** 输入框不接受表情符号 */
    public static InputFilter getInputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" discards the whole inserted chunk, so pasting text that holds one
                // emoji drops all of it; null keeps the input unchanged.
                return EMOJI.matcher(source.subSequence(start, end)).find() ? "" : null;
            }
        };
    }

    /** null 显示为空串 */
    public static String returnNull(String str) {
        return str == null ? "" : str;
    }

    /** 全角字符转半角 */
    public static String toDBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space U+3000, turned into an ASCII space.
            if (c[i] == 12288) {
                c[i] = ' ';
            } else if (c[i] > 65280 && c[i] < 65375) {
                // 65281 to 65374 (U+FF01 to U+FF5E) shift down by 65248 onto ASCII 33 to 126;
                // full-width A, 65313, becomes 65.
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
