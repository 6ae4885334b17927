/*
 * Converts text to pinyin character by character through one shared, pre-configured pinyin4j
 * format. ContactAdapter's filter uses it to match names by the start of their pinyin.
 */
package com.lorlania.yiliao.activity.sort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转换成拼音（小写，无声调），其他字符保留
 */
public class CharacterParser {

	private static CharacterParser instance = new CharacterParser();
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// Lowercase, without tone marks, and with ü written as v, so the output is plain ASCII
		// letters.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	/**
	 * Takes the first reading of a character that has several. Characters with no reading, such as
	 * letters, digits and punctuation, are copied unchanged, so "王a" gives "wanga". A null
	 * argument throws.
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A conversion error leaves py null, so the original character is kept.
			if (py != null && py.length > 0) {
				buffer.append(py[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
