/*
 * Returns the first run of four consecutive digits anywhere in a string, or null if there is none;
 * "ab123456" gives "1234".
 */
package se.tormevik.washington.numberregistration

import java.util.regex.Pattern

private const val digitCount = 4

private val digitPattern = Pattern.compile("[\\d]{$digitCount}")

fun String.extract(): String?
{
	return findFourDigits(this)
}

private fun findFourDigits(text: String): String?
{
	val matcher = digitPattern.matcher(text)
	return if (matcher.find())
		matcher.group()
	else
		null
}
