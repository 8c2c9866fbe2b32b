package cn.dalnetix.triplodging.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情: 文字 "[名称]" 与表情图片之间的转换
 */
public class FaceConversionUtil {
    private static FaceConversionUtil instance;
    private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");
    /** 表情名称对应的 drawable 资源 id (没有图片时为 0) */
    public final Map<String, Integer> emojis = new LinkedHashMap<>();

    public static FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    /** 读取全部表情 */
    public void getFileText(Context context) {
        if (!emojis.isEmpty()) return;
        for (String line : EmojiFileUtil.getEmojiFiles(context)) {
            String[] file = line.split(",");
            emojis.put(file[1], context.getResources().getIdentifier(file[0].substring(0, file[0].lastIndexOf('.')), "drawable", context.getPackageName()));
        }
    }

    /** 把文字中的 "[名称]" 换成表情图片 */
    public SpannableString getExpressionString(Context context, String text) {
        SpannableString span = new SpannableString(text);
        Matcher m = FACE.matcher(text);
        int size = Common.dip2px(context, 20);
        while (m.find()) {
            Integer id = emojis.get(m.group());
            if (id == null || id == 0) continue;
            Drawable d = context.getResources().getDrawable(id);
            d.setBounds(0, 0, size, size);
            span.setSpan(new ImageSpan(d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
