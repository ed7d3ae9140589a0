/*
 * Converts a string to toneless lowercase pinyin one character at a time, using a single shared
 * pinyin4j output format. When a character has several readings, the first one is taken.
 * Characters with no reading are copied unchanged, so "A王" becomes "Awang".
 */
package com.valvalio.data.flowplatform;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转小写拼音(pinyin4j)，非汉字原样保留，如 "王" -> "wang"
 */
public class PinYin2Abbreviation {

	/**
	 * Built once and shared by every call, so cn2py itself allocates no format.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes the ü vowel as the letter v.
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static String cn2py(String chinese) {
		StringBuilder sb = new StringBuilder();
		// A null argument throws a NullPointerException here; an empty string returns "".
		for (char c : chinese.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// If the format combination is rejected, pinyins stays null and the character is
				// appended unchanged.
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				// Only the first reading of a character with several readings is used.
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
