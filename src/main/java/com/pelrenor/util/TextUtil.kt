/*
 * Small stateless helpers on a companion object: picking one of fourteen caller-supplied
 * translations by the device language, reading a stream into text, MD5 digests as hex, random
 * tokens and date strings. The helpers share no state. md5 passes its digest bytes to
 * printHexBinary, and getText reads the locale through App.instance rather than through a passed
 * context.
 */
package com.pelrenor.util

import com.pelrenor.App
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date

class TextUtil {
    companion object {

        /**
         * Returns the first non-empty translation whose language matches. ENText serves both as
         * the "en" choice and as the final fallback, and it is returned even when empty. Example:
         * with locale zh_TW, an empty twText and an empty zhText, no later branch matches a zh
         * language, so ENText is returned.
         */
        fun getText(zhText: String? ,
                    ENText: String,
                    jpText: String? ,
                    arText: String? ,
                    thText: String? ,
                    ruText: String? ,
                    frText: String? ,
                    esText: String? ,
                    deText: String? ,
                    itText: String? ,
                    koText: String? ,
                    twText: String? ,
                    ptText: String? ,
                    inText: String?): String {

            val context = App.instance.applicationContext
            val locale = context.resources.configuration.locale




            // Chinese in the Traditional Chinese regions TW/HK/MO gets twText before the language
            // checks. If twText is null or empty, zhText is used.
            val twLocales = setOf("TW", "HK", "MO")


            if (locale.language.lowercase().startsWith("zh") && locale.country.uppercase() in twLocales && twText != null && twText.isNotEmpty()) {
                return twText
            }

            // From here on only the lowercased language code is compared by prefix and the country
            // is ignored, so zh_CN and zh_SG both take zhText.
            val currentLocale = locale.language.lowercase()
            if (currentLocale.startsWith("zh") && zhText != null && zhText.isNotEmpty()) {
                return zhText
            } else if (currentLocale.startsWith("en") && ENText.isNotEmpty()) {
                return ENText
            } else if (currentLocale.startsWith("ja") && jpText != null && jpText.isNotEmpty()) {
                return jpText
            } else if (currentLocale.startsWith("ar") && arText != null && arText.isNotEmpty()) {
                return arText
            } else if (currentLocale.startsWith("th") && thText != null && thText.isNotEmpty()) {
                return thText
            } else if (currentLocale.startsWith("ru") && ruText != null && ruText.isNotEmpty()) {
                return ruText
            } else if (currentLocale.startsWith("fr") && frText != null && frText.isNotEmpty()) {
                return frText
            } else if (currentLocale.startsWith("es") && esText != null && esText.isNotEmpty()) {
                return esText
            } else if (currentLocale.startsWith("de") && deText != null && deText.isNotEmpty()) {
                return deText
            } else if (currentLocale.startsWith("it") && itText != null && itText.isNotEmpty()) {
                return itText
            } else if (currentLocale.startsWith("ko") && koText != null && koText.isNotEmpty()) {
                return koText
            } else if (currentLocale.startsWith("pt") && ptText != null && ptText.isNotEmpty()) {
                return ptText
            } else if (currentLocale.startsWith("in") && inText != null && inText.isNotEmpty()) {
                return inText
            }





            // Reached when no language matched, or when the matching translation was null or
            // empty.
            return ENText

        }

        /**
         * 以UTF-8从输入流中逐行读取文本
         */
        fun getString(inputStream: InputStream): String {

            var reader:InputStreamReader?=null
            var bufferedReader: BufferedReader?=null

            try {
                reader=InputStreamReader(inputStream, "utf-8")

            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            // UTF-8 is a standard charset that every Java platform must support, so reader is
            // already set when this cast runs.
            bufferedReader= BufferedReader(reader as Reader)

            val stringBuilder= StringBuilder("")
            var readString:String?=null
            try {
                // readLine strips \n, \r or \r\n, and each line is re-terminated with a single \n.
                // So "a\r\nb" becomes "a\nb\n", and an empty stream gives an empty string.
                while ((bufferedReader.readLine().also { readString = it }) != null) {
                    stringBuilder.append(readString)
                    stringBuilder.append("\n")
                }
            } catch (e: IOException) {
                // A read failure keeps the lines already appended and returns them. The stream is
                // not closed here in either case.
                e.printStackTrace()
            }
            return stringBuilder.toString()


        }
        /**
         * 对字符串做MD5摘要(大写十六进制)
         */
        @Throws(NoSuchAlgorithmException::class)
        fun md5(input: String): String {
            // toByteArray encodes the input as UTF-8, and the 16-byte digest becomes 32 hex
            // characters.
            val bytes=MessageDigest.getInstance("MD5").digest(input.toByteArray())
            return printHexBinary(bytes)
        }


        private val HEX_CHARS = "0123456789ABCDEF".toCharArray()
        /**
         * Writes two characters per byte, high nibble first.
         */
        fun printHexBinary(data: ByteArray): String {
            val r = StringBuilder(data.size * 2)

            data.forEach { b ->
                val i = b.toInt()
                // toInt sign-extends, so the mask keeps only the four bits left after the shift.
                // Byte 0xAB is -85; -85 shr 4 is -6, and -6 and 0xF is 10, giving A. Then -85 and
                // 0xF is 11, giving B.
                r.append(HEX_CHARS[i shr 4 and 0xF])
                r.append(HEX_CHARS[i and 0xF])
            }
            return r.toString()
        }


        fun getRandomText(): String {
            val array: ArrayList<Char> = arrayListOf()
            val string = "123456789zxcvbnmasdfghjklqwertyuiop"
            for (char in string) array.add(char)
            val stringBuilder = StringBuilder()
            // The length is drawn from 10 to 30 inclusive. Each character is drawn independently
            // from the 35 in the string above, and repeats are allowed.
            var count: Int = (10..30).random()
            while (count != 0) {
                stringBuilder.append(array.random())
                count--
            }
            return stringBuilder.toString()
        }
        fun getTimeText(time: Long): String {

            // Formats epoch milliseconds in the default time zone and locale. Time 0 gives
            // 1970-01-01 in UTC but 1969-12-31 in zones behind UTC.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val timeString: String = simpleDateFormat.format(Date(time))
            return timeString
        }


    }
}
