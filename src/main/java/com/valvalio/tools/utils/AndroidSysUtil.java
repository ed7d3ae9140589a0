/*
 * Password format check.
 */
package com.valvalio.tools.utils;

/**
 * 系统相关校验
 */
public class AndroidSysUtil {

	/**
	 * 密码长度为8-16个字符，必须同时包含字母、数字及特殊字符(~!@#$%&*)
	 */
	public static boolean checkPwdRegex(String pwd) {
		// The first pattern limits both length and allowed characters; each of the other three
		// requires at least one letter, digit or symbol. For example, "abc12345" fails but
		// "abc123#x" passes.
		return pwd.matches("^[A-Za-z0-9~!@#$%&*]{8,16}$")
				&& pwd.matches(".*[A-Za-z].*")
				&& pwd.matches(".*[0-9].*")
				&& pwd.matches(".*[~!@#$%&*].*");
	}

}
