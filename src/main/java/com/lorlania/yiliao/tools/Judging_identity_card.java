/*
 * Checks the form of a resident ID number. A 15-digit number only needs a valid yyMMdd birth date,
 * read as 19yy. An 18-character number needs a valid yyyyMMdd date and a last character that
 * matches the weighted check.
 */
package com.lorlania.yiliao.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Judging_identity_card {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK = "10X98765432";

	public boolean verify(String id) {
		if (id == null)
			return false;
		if (id.matches("\\d{15}"))
			return isDate("19" + id.substring(6, 12));
		if (!id.matches("\\d{17}[\\dXx]") || !isDate(id.substring(6, 14)))
			return false;
		int sum = 0;
		// For 11010519491231002X the weighted sum is 167, and 167 % 11 = 2; CHECK.charAt(2) is
		// 'X', so the number passes. A lower-case x is accepted too.
		for (int i = 0; i < 17; i++)
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		return Character.toUpperCase(id.charAt(17)) == CHECK.charAt(sum % 11);
	}

	private boolean isDate(String yyyyMMdd) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects impossible dates, such as a 30th of February, instead of
		// rolling them into the next month.
		f.setLenient(false);
		try {
			f.parse(yyyyMMdd);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
