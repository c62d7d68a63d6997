/*
 * Selects up to maxSize text shingles from a token array. Each run of windowSize consecutive
 * tokens is hashed with a polynomial rolling hash modulo 1073807359 over the per-token
 * TokenHasher.hash values, joined with spaces, and offered to a priority queue that the caller
 * supplies. When the queue grows past maxSize, offerCandidate removes its head, so the queue's
 * ordering decides which candidates are kept.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzgy;

import java.util.PriorityQueue;

import javax.annotation.ParametersAreNonnullByDefault;

@KeepAlive
@ParametersAreNonnullByDefault
public final class RollingHashSelector
    
{

    private static long modPow(long base, int exponent)
    {
        // Square-and-multiply power modulo 1073807359: for exponent 5 it recurses on base squared
        // with exponent 2, then multiplies by base once more for the odd bit.
        return exponent == 0 ? 1L : exponent != 1 ? exponent % 2 != 0 ? modPow(base * base % 1073807359L, exponent / 2) % 1073807359L * base % 1073807359L : modPow(base * base % 1073807359L, exponent / 2) % 1073807359L : base;
    }

    private static long hashTokens(String tokens[], int count)
    {
        // Adding 2147483647 moves each int hash into the range -1 to 4294967294 before the
        // modulus.
        long hash = ((long)TokenHasher.hash(tokens[0]) + 2147483647L) % 1073807359L;
        for (int j = 1; j < count; j++)
            hash = ((long)TokenHasher.hash(tokens[j]) + 2147483647L + hash * 16785407L) % 1073807359L;

        return hash;
    }

    private static String joinTokens(String tokens[], int start, int count)
    {
        String s;
        int k;
        int last;
        // A window that reaches past the end of the array yields an empty string.
        if (tokens.length < start + count)
        {
            s = "";
        } else
        {
            StringBuilder stringbuilder = new StringBuilder();
            k = start;
            last = start + count - 1;
            for (; k < last; k++)
            {
                stringbuilder.append(tokens[k]);
                stringbuilder.append(' ');
            }

            s = stringbuilder.append(tokens[start + count - 1]).toString();
        }
        return s;
    }

    private static void offerCandidate(int maxSize, long hash, String text, int length, PriorityQueue<zzgy> priorityqueue)
    {
        zzgy candidate = new zzgy(hash, text, length);
        // A full queue accepts a candidate only when both its zzajg and its value are at least
        // those of the head; a candidate equal to one already queued is never added.
        if ((priorityqueue.size() != maxSize || priorityqueue.peek().zzajg <= candidate.zzajg && priorityqueue.peek().value <= candidate.value) && !priorityqueue.contains(candidate))
        {
            priorityqueue.add(candidate);
            if (priorityqueue.size() > maxSize)
                priorityqueue.poll();
        }
    }

    public static void selectTopFingerprints(String tokens[], int maxSize, int windowSize, PriorityQueue<zzgy> priorityqueue)
    {
        // With fewer tokens than the window, the whole array becomes one candidate whose length is
        // tokens.length.
        if (tokens.length < windowSize)
        {
            offerCandidate(maxSize, hashTokens(tokens, tokens.length), joinTokens(tokens, 0, tokens.length), tokens.length, priorityqueue);
        } else
        {
            long windowHash = hashTokens(tokens, windowSize);
            offerCandidate(maxSize, windowHash, joinTokens(tokens, 0, windowSize), windowSize, priorityqueue);
            // The weight of the token that leaves the window, 16785407^(windowSize-1), is computed
            // once before the loop.
            long oldestTokenWeight = modPow(16785407L, windowSize - 1);
            // k is the window start; with 5 tokens and windowSize 3, k takes 1 and 2 after the
            // first window at 0.
            for (int k = 1; k < tokens.length - windowSize + 1; k++)
            {
                // Subtracts the weighted term of the outgoing token, adding the modulus first to
                // keep the value non-negative, then multiplies by the base and adds the incoming
                // token, which gives the same result hashTokens would compute for tokens k to k +
                // windowSize - 1.
                windowHash = ((windowHash + 1073807359L - ((long)TokenHasher.hash(tokens[k - 1]) + 2147483647L) * oldestTokenWeight % 1073807359L) % 1073807359L * 16785407L + ((long)TokenHasher.hash(tokens[(k + windowSize) - 1]) + 2147483647L)) % 1073807359L;
                offerCandidate(maxSize, windowHash, joinTokens(tokens, k, windowSize), windowSize, priorityqueue);
            }

        }
    }
}
