/*
 * Converts between byte arrays and BitSets with little-endian bit order, so bit i lives in byte
 * i/8 at position i%8. API 19 and up uses the library methods; older devices use a manual loop
 * with the same layout.
 */
package app.fullscreen;

import android.os.Build;

import java.util.BitSet;

public class BitSets {
    public static BitSet toBitSet(byte[] arr) {
        if (Build.VERSION.SDK_INT >= 19) {
            return BitSet.valueOf(arr);
        } else {
            BitSet bits = new BitSet();
            // Example: the array {0x05} sets bits 0 and 2.
            for (int i = 0; i < arr.length * 8; i++) {
                if ((arr[i / 8] & (1 << (i % 8))) != 0) {
                    bits.set(i);
                }
            }
            return bits;
        }
    }

    public static byte[] toByteArray(BitSet bitSet) {
        if (Build.VERSION.SDK_INT >= 19) {
            return bitSet.toByteArray();
        } else {
            // Rounds up: a highest set bit of 9 gives length 10 and two bytes; an empty set gives
            // an empty array.
            byte[] bytes = new byte[(bitSet.length() + 7) / 8];
            for (int i = 0; i < bitSet.length(); i++) {
                if (bitSet.get(i)) {
                    bytes[i / 8] |= 1 << (i % 8);
                }
            }
            return bytes;
        }
    }
}
