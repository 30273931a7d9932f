/*
 * Generates and checks 18-character ID numbers made of a 6-digit area code, an 8-digit yyyyMMdd
 * birth date, a 3-digit sequence whose parity marks gender, and a check character. The check
 * character is vy at (sum of each of the first 17 digits times its vx weight) mod 11. genID18
 * keeps each valid part of its input and fills missing or out-of-range parts at random, printing a
 * warning for malformed ones.
 */
package org.renbetix.common.fan.datagen;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.renbetix.common.lang.StringUtils;

public class IDGen implements RandomGen {
	// 加權因子
	public static int[] vx = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	// 驗證碼
	public static String[] vy = { "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };

	public static boolean validateID18(String id) {
		boolean flag = false;
		// A non-digit before the last character makes Integer.valueOf throw NumberFormatException.
		if (id.length() < 18) {
			return flag;
		}
		int sum = 0;
		for (int i = 0; i < id.length() - 1; i++) {
			sum += Integer.valueOf(new StringBuilder().append(id.charAt(i)).toString())
					* vx[i];
		}
		if (vy[sum % 11].equals(new StringBuilder()
				.append(id.charAt(id.length() - 1)).toString())) {
			flag = true;
		}
		return flag;
	}

	// gender male/female
	// areacode 地区，如：北京市是110000
	// birthday 生日，如：20021030，或者只有部分，如：20021，或者为空
	public static String genID18(String gender, String areacode, String birthday) {
		boolean isMale = false;
		if (gender == null) {
			isMale = random.nextBoolean();
		} else {
			if (gender.equalsIgnoreCase("male") || gender.equalsIgnoreCase("m")
					|| gender.indexOf("男") >= 0 || gender.equalsIgnoreCase("Y")
					|| gender.equalsIgnoreCase("true")) {
				isMale = true;
			} else {
				isMale = false;
			}
		}
		String areaid;
		// An empty area code, a non-numeric one, a 6-digit code not in DistrictGen.areaCodes, or a
		// prefix that matches no code each gives a random known code. A numeric code of another
		// length picks among the codes that start with it.
		if (!StringUtils.isEmpty(areacode)) {
			areacode = areacode.trim();
			if (areacode.matches("\\d+")) {
				List<String> userfulAreas = new ArrayList<String>();
				if (areacode.length() == 6) {
					boolean exsit = false;
					for (int i = 0; i < DistrictGen.areaCodes.length; i++) {
						if (DistrictGen.areaCodes[i].equals(areacode)) {
							exsit = true;
							break;
						}
					}
					if (exsit) {
						areaid = areacode;
					} else {
						areaid = DistrictGen.areaCodes[random.nextInt(DistrictGen.areaCodes.length)];
					}
				} else {
					for (int i = 0; i < DistrictGen.areaCodes.length; i++) {
						if (DistrictGen.areaCodes[i].startsWith(areacode)) {
							userfulAreas.add(DistrictGen.areaCodes[i]);
						}
					}
					if (userfulAreas.size() == 0) {
						areaid = DistrictGen.areaCodes[random.nextInt(DistrictGen.areaCodes.length)];
					} else {
						areaid = userfulAreas.get(random.nextInt(userfulAreas.size()));
					}
				}
			} else {
				System.out.println("[WARN]地区格式异常:" + areacode);
				areaid = DistrictGen.areaCodes[random.nextInt(DistrictGen.areaCodes.length)];
			}
		} else {
			areaid = DistrictGen.areaCodes[random.nextInt(DistrictGen.areaCodes.length)];
		}
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		int yearspan = currentYear - 1900;
		int birthyear = -1;
		int birthmonth = -1;
		int birthday_ = -1;
		if (!StringUtils.isEmpty(birthday)) {
			birthday = birthday.trim().replaceAll("-", "");
			if (birthday.matches("\\d+")) {
				// Fewer than four digits get a random number below 10^(4 - length) appended: "19"
				// plus 57 gives "1957". A drawn value under 10 adds only one digit, leaving three,
				// so the year is then drawn at random.
				if (birthday.length() < 4) {
					birthday = birthday
							+ (random.nextInt(Integer.valueOf("1"
									+ StringUtils.getRepeatStrs("0", 4 - birthday.length()))));
				}
				if (birthday.length() >= 4) {
					birthyear = Integer.valueOf(birthday.substring(0, 4));
					if (birthyear > currentYear || birthyear < 1900) {
						System.out.println("[WARN]出生年份超出正常值范围:" + birthday);
						// nextInt(yearspan) + 1900 ranges from 1900 to the year before the current
						// one.
						birthyear = (random.nextInt(yearspan)) + 1900;
					}
					if (birthday.length() >= 6) {
						birthmonth = Integer.valueOf(birthday.substring(4, 6));
						if (birthmonth <= 0 || birthmonth > 12) {
							System.out.println("[WARN]月份超出正常值范围:" + birthday);
							birthmonth = random.nextInt(12) + 1;
						}
						if (birthday.length() >= 8) {
							birthday_ = Integer.valueOf(birthday.substring(6, 8));
							// Days are checked against the length of that month.
							if (birthday_ <= 0 || birthday_ > YearMonth.of(birthyear, birthmonth).lengthOfMonth()) {
								System.err.println("day:" + birthday_);
								System.out.println("[WARN]日超出正常值范围:" + birthday);
								birthday_ = random.nextInt(YearMonth.of(birthyear, birthmonth).lengthOfMonth()) + 1;
							}
						}
					}

				}
				// Parts the input did not give are filled here. The day is drawn after the year
				// and month so that it fits that month.
				if (birthyear == -1) {
					birthyear = (random.nextInt(yearspan)) + 1900;
				}
				if (birthmonth == -1) {
					birthmonth = random.nextInt(12) + 1;
				}
				if (birthday_ == -1) {
					birthday_ = random.nextInt(YearMonth.of(birthyear, birthmonth).lengthOfMonth()) + 1;
				}
			} else {
				System.out.println("[WARN]出生日期格式异常:" + birthday);
				birthyear = (random.nextInt(yearspan)) + 1900;
				birthmonth = random.nextInt(12) + 1;
				birthday_ = random.nextInt(YearMonth.of(birthyear, birthmonth).lengthOfMonth()) + 1;
			}
		} else {
			birthyear = (random.nextInt(yearspan)) + 1900;
			birthmonth = random.nextInt(12) + 1;
			birthday_ = random.nextInt(YearMonth.of(birthyear, birthmonth).lengthOfMonth()) + 1;
		}
		String birthtime = birthyear
				+ (birthmonth < 10 ? "0" + birthmonth : birthmonth + "")
				+ (birthday_ < 10 ? "0" + birthday_ : birthday_ + "");
		// num is 0..998 and the parity step adds at most 1, so the sequence stays within three
		// digits; for example 42 for a male becomes 43, padded to "043".
		int num = random.nextInt(999);
		// odd sequence number for male, even for female
		String temp = "000" + (isMale ? (num % 2 == 1 ? num : num + 1) : (num % 2 == 0 ? num : num + 1));
		String s3 = temp.substring(temp.length() - 3, temp.length());
		String all = areaid + birthtime + s3;
		int s = 0;
		for (int j = 0; j < all.length(); j++) {
			// The weights apply to the 17 digits of area, birth date and sequence.
			s += Integer.valueOf(String.valueOf(all.charAt(j))) * vx[j];
		}
		String cc = vy[s % 11];
		return areaid + birthtime + s3 + cc;
	}
}
