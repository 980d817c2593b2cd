package i.a.a;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

/**
 * Stand-in for the Traditional-to-Simplified Chinese converter the app uses for the China locale;
 * the conversion itself is handed on to opencc4j.
 */
public class a_2 {
    /** The shared instance, created lazily by its caller. */
    public static a_2 c;

    public String a(String text) throws IOException {
        return text == null ? null : ZhConverterUtil.toSimple(text);
    }
}
