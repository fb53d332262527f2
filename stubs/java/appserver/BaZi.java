/*
 * Part of the server's stand-in (see AppServer): answers BaZi/suggest.asp from the birth date
 * and time, computed with cn.6tail:lunar. The readings that old books give are not rebuilt:
 * short sentences made from the computed values stand in for them.
 */
package appserver;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.LinkedHashMap;
import java.util.Map;

class BaZi {
    static final String WUXING = "金木水火土";

    static Map<String, String> suggest(int nian, int yue, int ri, int shi, int fen) {
        Solar solar = Solar.fromYmdHms(nian, yue, ri, shi, fen, 0);
        Lunar lunar = solar.getLunar();
        EightChar bazi = lunar.getEightChar();
        String[] wuxing = {bazi.getYearWuXing(), bazi.getMonthWuXing(), bazi.getDayWuXing(), bazi.getTimeWuXing()};
        String all = String.join("", wuxing);
        int[] count = new int[5];
        int weakest = 0;
        int strongest = 0;
        StringBuilder counts = new StringBuilder("八字五行：");
        for (int i = 0; i < 5; i++) {
            for (char c : all.toCharArray()) {
                count[i] += c == WUXING.charAt(i) ? 1 : 0;
            }
            weakest = count[i] < count[weakest] ? i : weakest;
            strongest = count[i] > count[strongest] ? i : strongest;
            counts.append(WUXING.charAt(i)).append(count[i]).append(i < 4 ? "，" : "");
        }
        String lack = String.valueOf(WUXING.charAt(weakest));
        String dayMaster = bazi.getDayGan() + bazi.getDayWuXing().charAt(0);

        Map<String, String> m = new LinkedHashMap<>();
        m.put("sx", lunar.getYearShengXiao());
        m.put("xingzuo", solar.getXingZuo() + "座");
        m.put("gongliInfo", String.format("%d年%d月%d日 %d时%d分", nian, yue, ri, shi, fen));
        m.put("nongliInfo", lunar.getYearInGanZhi() + "年 " + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese()
                + " " + lunar.getTimeZhi() + "时");
        m.put("baziInfo", bazi.getYear() + " " + bazi.getMonth() + " " + bazi.getDay() + " " + bazi.getTime());
        m.put("tgdzwh", String.join(" ", wuxing));
        m.put("layin", bazi.getYearNaYin() + " " + bazi.getMonthNaYin() + " " + bazi.getDayNaYin() + " " + bazi.getTimeNaYin());
        m.put("sjrs", "生于" + lunar.getSeason() + "，日主" + dayMaster + "。");
        m.put("qtbj", counts + (count[weakest] == 0 ? "，五行缺" + lack : "，五行俱全") + "。");
        m.put("skzhyj", "五行" + WUXING.charAt(strongest) + "最旺，" + lack + "最弱，宜补" + lack + "。");
        m.put("yongShen", "日主" + dayMaster + "，用神为" + lack + "。");
        m.put("xiyongshenWuXing", lack);
        return m;
    }
}
