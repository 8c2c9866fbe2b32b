/*
 * Supplies the fixed table of chat emoticons as strings pairing an image file name with a
 * bracketed text label. getEmojiFiles builds a new list of 89 entries from string literals on each
 * call, so a caller may change its copy without affecting others. getEmojiFile delegates to
 * getEmojiFiles and returns its result. Callers split each entry at the comma to get the file name
 * and the label.
 */
package cn.dalnetix.triplodging.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EmojiFileUtil {

    public static List<String> getEmojiFiles(Context mContext){
        List<String> dataList=null;
        try {
            // Each entry is "file name,[label]"; the part before the comma names the image, the
            // bracketed part is the text token for it.
            dataList=new ArrayList<String>();
            // List order follows this sequence of additions, and every label is unique.
            dataList.add("emoji_1.png,[可爱]");
            dataList.add("emoji_2.png,[笑脸]");
            dataList.add("emoji_3.png,[囧]");
            dataList.add("emoji_4.png,[生气]");
            dataList.add("emoji_5.png,[鬼脸]");
            dataList.add("emoji_6.png,[花心]");
            dataList.add("emoji_7.png,[害怕]");
            dataList.add("emoji_8.png,[我汗]");
            dataList.add("emoji_9.png,[尴尬]");
            dataList.add("emoji_10.png,[哼哼]");
            // File numbers are not contiguous (no emoji_11, later jumps such as 37 to 51, 58 to 63
            // and 69 to 179), so an entry's position cannot be turned into its file name by
            // arithmetic.
            dataList.add("emoji_12.png,[呲牙]");
            dataList.add("emoji_13.png,[媚眼]");
            dataList.add("emoji_14.png,[累]");
            dataList.add("emoji_15.png,[苦逼]");
            dataList.add("emoji_16.png,[瞌睡]");
            dataList.add("emoji_17.png,[哎呀]");
            dataList.add("emoji_18.png,[刺瞎]");
            dataList.add("emoji_19.png,[哭]");
            dataList.add("emoji_20.png,[激动]");
            dataList.add("emoji_21.png,[难过]");
            dataList.add("emoji_22.png,[害羞]");
            dataList.add("emoji_23.png,[高兴]");
            dataList.add("emoji_24.png,[愤怒]");
            dataList.add("emoji_25.png,[亲]");
            dataList.add("emoji_26.png,[飞吻]");
            dataList.add("emoji_27.png,[得意]");
            dataList.add("emoji_28.png,[惊恐]");
            dataList.add("emoji_29.png,[口罩]");
            dataList.add("emoji_30.png,[惊讶]");
            dataList.add("emoji_31.png,[委屈]");
            dataList.add("emoji_32.png,[生病]");
            dataList.add("emoji_33.png,[红心]");
            dataList.add("emoji_34.png,[心碎]");
            dataList.add("emoji_35.png,[玫瑰]");
            dataList.add("emoji_36.png,[花]");
            dataList.add("emoji_37.png,[外星人]");
            dataList.add("emoji_51.png,[男孩]");
            dataList.add("emoji_52.png,[女孩]");
            dataList.add("emoji_53.png,[嘴唇]");
            dataList.add("emoji_54.png,[爸爸]");
            dataList.add("emoji_55.png,[妈妈]");
            dataList.add("emoji_56.png,[衣服]");
            dataList.add("emoji_57.png,[皮鞋]");
            dataList.add("emoji_58.png,[照相]");
            dataList.add("emoji_63.png,[滑雪]");
            dataList.add("emoji_64.png,[高尔夫]");
            dataList.add("emoji_65.png,[网球]");
            dataList.add("emoji_66.png,[棒球]");
            dataList.add("emoji_67.png,[冲浪]");
            dataList.add("emoji_68.png,[足球]");
            dataList.add("emoji_69.png,[小鱼]");
            dataList.add("emoji_179.png,[顶]");
            dataList.add("emoji_180.png,[写字]");
            dataList.add("emoji_181.png,[衬衫]");
            dataList.add("emoji_183.png,[郁金香]");
            dataList.add("emoji_184.png,[向日葵]");
            dataList.add("emoji_186.png,[椰树]");
            dataList.add("emoji_187.png,[仙人掌]");
            dataList.add("emoji_188.png,[气球]");
            dataList.add("emoji_189.png,[炸弹]");
            dataList.add("emoji_190.png,[喝彩]");
            dataList.add("emoji_192.png,[蝴蝶结]");
            dataList.add("emoji_194.png,[铃声]");
            dataList.add("emoji_195.png,[女帽]");
            dataList.add("emoji_196.png,[裙子]");
            dataList.add("emoji_197.png,[理发店]");
            dataList.add("emoji_198.png,[和服]");
            dataList.add("emoji_199.png,[比基尼]");
            dataList.add("emoji_200.png,[拎包]");
            dataList.add("emoji_201.png,[拍摄]");
            dataList.add("emoji_202.png,[铃铛]");
            dataList.add("emoji_203.png,[音乐]");
            dataList.add("emoji_204.png,[心星]");
            dataList.add("emoji_205.png,[粉心]");
            dataList.add("emoji_206.png,[丘比特]");
            dataList.add("emoji_207.png,[吹气]");
            dataList.add("emoji_208.png,[口水]");
            dataList.add("emoji_211.png,[绿茶]");
            dataList.add("emoji_212.png,[面包]");
            dataList.add("emoji_213.png,[面条]");
            dataList.add("emoji_214.png,[咖喱饭]");
            dataList.add("emoji_215.png,[饭团]");
            dataList.add("emoji_216.png,[麻辣烫]");
            dataList.add("emoji_217.png,[寿司]");
            dataList.add("emoji_218.png,[苹果]");
            dataList.add("emoji_219.png,[橙子]");
            dataList.add("emoji_220.png,[草莓]");
            dataList.add("emoji_221.png,[西瓜]");
            dataList.add("emoji_222.png,[柿子]");
        } catch (Exception e) {
            e.printStackTrace();
            dataList=new ArrayList<String>();
            dataList=getEmojiFile(mContext);
            // Callers must handle a null result, which this path produces when the list it gets
            // back is empty.
            if(dataList.size()==0)dataList=null;
        }
        return dataList;

    }

    /**
     * Returns the list built by getEmojiFiles, a new list on each call.
     */
    public static List<String> getEmojiFile(Context mContext) {
        List<String> list=null;
        try {
            getEmojiFiles(mContext);
            list=getEmojiFiles(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            list=getEmojiFiles(mContext);
        }
        return list;

    }


}
