/*
 * Part of the server's stand-in (see AppServer): answers showXingmingYunshi.asp (a name's five
 * grids, three talents and score) and wugeQiming-1.asp (names drawn from a small list of
 * given-name characters per gender). Strokes are the traditional form's total strokes from
 * Debian's Unihan files (setting stub.unihan, the folder that holds them). The readings that
 * old books give are not rebuilt: short sentences made from the computed values stand in.
 */
package appserver;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class XingMing {
    /** Given-name characters, for boys and for girls. */
    static final String[] GIVEN = {
        "伟浩宇轩然博文泽明辰俊杰昊睿涛鹏强磊军斌瑞晨子航峰安志东海林",
        "婷雪丽静敏娜芳欣怡悦琳萱涵颖雅佳琪瑶晴慧诗梦雨婧嘉兰月玉洁美"};
    static final int[] LUCKY = {1, 3, 5, 6, 7, 8, 11, 13, 15, 16, 17, 18, 21, 23, 24, 25, 29, 31, 32, 33, 35, 37,
        39, 41, 45, 47, 48, 52, 57, 61, 63, 65, 67, 68, 81};
    static final int[] LEVEL = {90, 80, 70};
    static final String CYCLE = "木火土金水";
    static final String TRAITS = "仁厚温和，富有同情心|热情积极，行动果敢|稳重诚信，踏实可靠|刚毅果断，重义守信|聪慧灵活，善于变通";
    private static Map<Integer, Integer> strokes;
    private static Map<Integer, Integer> traditional;

    final String xing;
    final String ming;
    final int tian, ren, di, wai, zong, score;

    XingMing(String xing, String ming) {
        this.xing = xing;
        this.ming = ming;
        int[] s = xing.codePoints().map(XingMing::strokes).toArray();
        int[] g = ming.codePoints().map(XingMing::strokes).toArray();
        tian = s.length == 1 ? s[0] + 1 : s[0] + s[1];
        ren = s[s.length - 1] + g[0];
        di = g.length == 1 ? g[0] + 1 : g[0] + g[1];
        zong = Arrays.stream(s).sum() + Arrays.stream(g).sum();
        wai = tian + di - ren;
        score = 50 + (lucky(ren) ? 12 : 0) + (lucky(di) ? 10 : 0) + (lucky(zong) ? 10 : 0) + (lucky(wai) ? 8 : 0)
                + bond(element(tian), element(ren)) + bond(element(ren), element(di));
    }

    static XingMing analyse(String xing, String ming) {
        return new XingMing(xing, ming);
    }

    Map<String, String> answer() {
        char t = element(tian), r = element(ren), d = element(di);
        int fights = (bond(t, r) < 0 ? 1 : 0) + (bond(r, d) < 0 ? 1 : 0);
        StringBuilder ziyi = new StringBuilder();
        (xing + ming).codePoints().forEach(c -> ziyi.append(element(strokes(c))));
        Map<String, String> m = new LinkedHashMap<>();
        m.put("jianti", xing + ming);
        m.put("xmdf", String.valueOf(score));
        m.put("ziyiwuxing", ziyi.toString());
        m.put("wuge", "天格" + tian + " 人格" + ren + " 地格" + di + " 外格" + wai + " 总格" + zong);
        m.put("sancai", "" + t + r + d);
        m.put("tiangeInfo", grid("天格", tian));
        m.put("rengeInfo", grid("人格", ren));
        m.put("digeInfo", grid("地格", di));
        m.put("waigeInfo", grid("外格", wai));
        m.put("zonggeInfo", grid("总格", zong));
        m.put("sancaiWuxing", "天格属" + t + "，人格属" + r + "，地格属" + d);
        m.put("scyy", "天格与人格" + relation(t, r) + "，人格与地格" + relation(r, d));
        m.put("sancaicontent", "三才配置" + t + r + d + "，" + new String[] {"吉", "半吉", "凶"}[fights]);
        m.put("jcy", "基础运：人格与地格" + relation(r, d) + (bond(r, d) < 0 ? "，根基不稳" : "，根基稳固"));
        m.put("cgy", "成功运：人格与天格" + relation(r, t) + (bond(r, t) < 0 ? "，成功多阻" : "，易于成功"));
        m.put("rjgx", "人际关系：人格与外格" + relation(r, element(wai))
                + (bond(r, element(wai)) < 0 ? "，人际多阻" : "，人缘和顺"));
        m.put("xg", "人格属" + r + "，" + TRAITS.split("\\|")[CYCLE.indexOf(r)]);
        return m;
    }

    /** Names for the surname that fit the form, the fixed character, the elements and the plan level. */
    static Map<String, String> names(String xing, int gender, int type, int place, String fixed,
            int wuxing1, int wuxing2, int level) {
        List<XingMing> found = new ArrayList<>();
        for (String a : pick(GIVEN[gender], type == 0 && place == 0 ? fixed : "", wuxing1)) {
            for (String b : type == 1 ? List.of("") : pick(GIVEN[gender], place == 1 ? fixed : "", wuxing2)) {
                XingMing name = new XingMing(xing, a + b);
                if (!a.equals(b) && name.score >= LEVEL[level]) {
                    found.add(name);
                }
            }
        }
        found.sort((x, y) -> y.score - x.score);
        Map<String, String> m = new LinkedHashMap<>();
        for (XingMing name : found.subList(0, Math.min(30, found.size()))) {
            m.put(String.valueOf(m.size() + 1), name.xing + name.ming);
        }
        return m;
    }

    /** The fixed character, or else the pool's, that have the wanted element (index into 金木水火土, 5 = any). */
    static List<String> pick(String pool, String fixed, int wuxing) {
        List<String> out = new ArrayList<>();
        for (String c : (fixed.isEmpty() ? pool : fixed).split("")) {
            if (wuxing == 5 || element(strokes(c.codePointAt(0))) == BaZi.WUXING.charAt(wuxing)) {
                out.add(c);
            }
        }
        return out;
    }

    static String grid(String name, int n) {
        return name + n + "画，五行属" + element(n) + "，" + (lucky(n) ? "吉" : "凶") + "数";
    }

    /** A number's element by its last digit: 1,2 木; 3,4 火; 5,6 土; 7,8 金; 9,0 水. */
    static char element(int n) {
        return "水木木火火土土金金水".charAt(n % 10);
    }

    static boolean lucky(int n) {
        while (n > 81) {
            n -= 80;
        }
        return Arrays.binarySearch(LUCKY, n) >= 0;
    }

    /** Steps from a to b round 木火土金水: 0 the same, 1 a feeds b, 4 b feeds a, 2 a fights b, 3 b fights a. */
    static int step(char a, char b) {
        return (CYCLE.indexOf(b) - CYCLE.indexOf(a) + 5) % 5;
    }

    /** 5 where one element feeds the other, 3 where they are the same, -5 where one fights the other. */
    static int bond(char a, char b) {
        return new int[] {3, 5, -5, -5, 5}[step(a, b)];
    }

    static String relation(char a, char b) {
        return new String[] {"同属" + a, a + "生" + b, a + "克" + b, b + "克" + a, b + "生" + a}[step(a, b)];
    }

    /** Total strokes of the character's traditional form, from Unihan. */
    static synchronized int strokes(int c) {
        if (strokes == null) {
            strokes = new HashMap<>();
            traditional = new HashMap<>();
            read("Unihan_IRGSources.txt.bz2", "kTotalStrokes", strokes);
            read("Unihan_Variants.txt.bz2", "kTraditionalVariant", traditional);
        }
        return strokes.getOrDefault(traditional.getOrDefault(c, c), 0);
    }

    /** Reads the first value of a field for each character: a number, or a U+ code point. */
    static void read(String file, String field, Map<Integer, Integer> into) {
        String path = System.getProperty("stub.unihan", "/usr/share/unicode") + "/" + file;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                new BZip2CompressorInputStream(new FileInputStream(path)), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\t");
                if (f.length == 3 && f[1].equals(field)) {
                    String v = f[2].split(" ")[0];
                    into.put(Integer.parseInt(f[0].substring(2), 16),
                            v.startsWith("U+") ? Integer.parseInt(v.substring(2), 16) : Integer.parseInt(v));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
