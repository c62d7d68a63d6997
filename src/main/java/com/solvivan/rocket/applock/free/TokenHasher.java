/*
 * Text utilities for shingle hashing. hash turns a string's UTF-8 bytes into a 32-bit value, and
 * RollingHashSelector uses it for each token. tokenize splits text into word tokens and emits each
 * CJK, kana, Hangul or Bopomofo letter as a token of its own.
 */
package com.solvivan.rocket.applock.free;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

@KeepAlive
@ParametersAreNonnullByDefault
public final class TokenHasher
{

    // 32-bit MurmurHash3 (seed 0) of the UTF-8 bytes of the string
    public static int hash(String s)
    {
        byte bytes[];
        int length;
        int h;
        int offset;
        int end;
        int b0;
        int b1;
        int b2;
        int mixed;
        int word;
        int tail;
        try
        {
            // Java guarantees UTF-8 support, so the fallback to the platform charset is not
            // expected to run.
            bytes = s.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            bytes = s.getBytes();
        }
        length = bytes.length;
        h = 0;
        offset = 0;
        // end rounds the length down to a multiple of 4; for example, 7 bytes give end 4, so there
        // is one block and then a 3-byte tail.
        for (end = length & 0xfffffffc; offset < end; offset += 4)
        {
            b0 = bytes[offset] & 0xff;
            b1 = (bytes[offset + 1] & 0xff) << 8;
            b2 = (bytes[offset + 2] & 0xff) << 16;
            // The bytes are assembled little-endian; the top byte needs no mask, because shifting
            // left by 24 discards its sign-extension bits.
            word = (b0 | (b1 | b2)) + (bytes[offset + 3] << 24);
            mixed = word * 0xcc9e2d51;
            // Each block is multiplied, rotated left by 15 and multiplied again, then xored into
            // h; after that h is rotated by 13 and set to h * 5 + 0xe6546b64.
            h = (mixed << 15 | mixed >>> 17) * 0x1b873593 ^ h;
            h = 0xe6546b64 + (h << 13 | h >>> 19) * 5;
        }

        tail = 0;
        // The cases fall through on purpose, so a 3-byte tail gathers all three bytes before a
        // single mixing step; a tail of length 0 skips mixing.
        switch (length & 3)
        {
        case 3: // '\003'
            tail = (bytes[end + 2] & 0xff) << 16;
        case 2: // '\002'
            tail |= (bytes[end + 1] & 0xff) << 8;
        case 1: // '\001'
            mixed = ((bytes[end] & 0xff) | tail) * 0xcc9e2d51;
            h = (mixed << 15 | mixed >>> 17) * 0x1b873593 ^ h;
            break;
        }
        // Finalization folds in the byte length and spreads the bits with xor-shifts and two
        // multiplications.
        mixed = h ^ length;
        mixed = (mixed ^ mixed >>> 16) * 0x85ebca6b;
        mixed = (mixed ^ mixed >>> 13) * 0xc2b2ae35;
        return mixed ^ mixed >>> 16;
    }

    /**
     * Returns null for null input, and an empty array when no letter, digit or mark is found.
     */
    public static String[] tokenize(String s, boolean keepApostrophes)
    {
        String result[];
        Object tokens;
        char chars[];
        int length;
        int wordStart;
        int inWord;
        int index;
        int codePoint;
        int charCount;
        int isCjk;
        if (s == null)
        {
            result = null;
        } else
        {
            tokens = new ArrayList();
            chars = s.toCharArray();
            length = s.length();
            wordStart = 0;
            inWord = 0;
            // Walks the text by code point, so a surrogate pair counts as one character and
            // charCount advances the index by 1 or 2.
            for (index = 0; index < length; index += charCount)
            {
                codePoint = Character.codePointAt(chars, index);
                charCount = Character.charCount(codePoint);
                if (Character.isLetter(codePoint))
                {
                    Character.UnicodeBlock unicodeblock = Character.UnicodeBlock.of(codePoint);
                    // Letters in the listed Hangul, CJK, kana, Bopomofo and enclosed-CJK blocks,
                    // plus two extra code point ranges, count as single-character tokens.
                    if (unicodeblock == Character.UnicodeBlock.HANGUL_SYLLABLES || unicodeblock == Character.UnicodeBlock.HANGUL_JAMO || unicodeblock == Character.UnicodeBlock.CJK_COMPATIBILITY || unicodeblock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || unicodeblock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || unicodeblock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT || unicodeblock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || unicodeblock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || unicodeblock == Character.UnicodeBlock.HIRAGANA || unicodeblock == Character.UnicodeBlock.KATAKANA || unicodeblock == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS || unicodeblock == Character.UnicodeBlock.BOPOMOFO || unicodeblock == Character.UnicodeBlock.BOPOMOFO_EXTENDED || unicodeblock == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS || codePoint >= 65382 && codePoint <= 65437 || codePoint >= 65441 && codePoint <= 65500)
                    {
                        isCjk = 1;
                    } else
                    {
                        isCjk = 0;
                    }
                } else
                {
                    isCjk = 0;
                }
                // A CJK letter first closes any open word and then becomes its own token; for
                // example, "ab漢c" yields "ab", "漢" and "c".
                if (isCjk != 0)
                {
                    if (inWord != 0)
                    {
                        ((List) (tokens)).add(new String(chars, wordStart, index - wordStart));
                    }
                    ((List) (tokens)).add(new String(chars, index, charCount));
                    inWord = 0;
                } else
                if (Character.isLetterOrDigit(codePoint) || Character.getType(codePoint) == 6 || Character.getType(codePoint) == 8)
                {
                    if (inWord == 0)
                    {
                        wordStart = index;
                    }
                    inWord = 1;
                } else
                if (keepApostrophes && Character.charCount(codePoint) == 1 && Character.toChars(codePoint)[0] == '\'')
                {
                    if (inWord == 0)
                    {
                        wordStart = index;
                    }
                    inWord = 1;
                } else
                if (inWord != 0)
                {
                    ((List) (tokens)).add(new String(chars, wordStart, index - wordStart));
                    // Any other character ends an open word; runs of separators add nothing.
                    inWord = 0;
                }
            }

            // A word still open at the end of the input is flushed here, at which point index
            // equals the text length.
            if (inWord != 0)
            {
                ((List) (tokens)).add(new String(chars, wordStart, index - wordStart));
            }
            tokens = (String[])((List) (tokens)).toArray(new String[((List) (tokens)).size()]);
            result = ((String []) (tokens));
        }
        return result;
    }
}
