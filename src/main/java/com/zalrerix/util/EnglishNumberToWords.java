/*
 * Writes a long in English words by splitting it into groups of three digits, lowest first.
 * convertBelowThousand names each group, its scale word is appended, and the groups are joined
 * highest first.
 */
package com.zalrerix.util;

/**
 * 
 * @Description : It writes an amount in English words, e.g. 12345 gives "twelve thousand three
 *              hundred forty five".
 * 
 */
public class EnglishNumberToWords {

	private static final String[] UNITS = { "zero", "one", "two", "three", "four", "five", "six",
			"seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen",
			"sixteen", "seventeen", "eighteen", "nineteen" };

	private static final String[] TENS = { "", "", "twenty", "thirty", "forty", "fifty", "sixty",
			"seventy", "eighty", "ninety" };

	private static final String[] SCALES = { "", " thousand", " million", " billion",
			" trillion", " quadrillion", " quintillion" };

	public static String convert(long number) {
		if (number == 0) {
			return UNITS[0];
		}

		// Each group of three digits is written with its scale, from the lowest up; empty groups
		// are left out, so 1000005 gives "one million five".
		String words = "";
		int scale = 0;
		// A negative number never enters the loop, so it comes back as an empty string.
		while (number > 0) {
			int group = (int) (number % 1000);
			if (group != 0) {
				// Long.MAX_VALUE has seven groups, so scale reaches at most 6, and SCALES is never
				// indexed past its last entry.
				String groupWords = convertBelowThousand(group) + SCALES[scale];
				words = words.length() == 0 ? groupWords : groupWords + " " + words;
			}
			number /= 1000;
			scale++;
		}
		return words;
	}

	private static String convertBelowThousand(int number) {
		String words = "";
		if (number >= 100) {
			words = UNITS[number / 100] + " hundred";
			number %= 100;
			if (number == 0) {
				return words;
			}
			words += " ";
		}
		// Below twenty the word is looked up whole, so 15 is "fifteen". From twenty on, it is a
		// tens word plus an optional unit: 40 is "forty" and 47 is "forty seven".
		if (number < 20) {
			return words + UNITS[number];
		}
		words += TENS[number / 10];
		if (number % 10 != 0) {
			words += " " + UNITS[number % 10];
		}
		return words;
	}
}
