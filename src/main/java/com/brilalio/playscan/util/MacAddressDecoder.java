/*
 * Turns an encoded MAC address of 12 hex digits, optionally with colons, into 12 uppercase hex
 * digits without separators. It reorders the six bytes, then runs four rounds of a two-place
 * rotation followed by a fixed XOR mask, then XORs some positions together. A wrong length or
 * unparseable digits give null rather than an exception.
 */
package com.brilalio.playscan.util;

public class MacAddressDecoder {

    /**
     * Takes in input an encoded MAC address and returns the decoded MAC address.
     *
     * @param input - 12 hexadecimal characters, or 17 characters with ":" separators
     * @return decoded mac address - string, or null if the input is invalid
     */
    public static String decodeMacAddress(String input) {
        String decodedMacAddress = null;

        // Valider que le paramètre d'entrée est OK
        if ((input == null) || (input.length() != 17 && input.length() != 12)) {
            return decodedMacAddress;
        }

        // Enlever les ":" si nécessaire
        if (input.length() == 17) {
            input = input.replace(":", "");
        }

        try {
            // Convert the encoded mac address into integers, reordering the bytes
            int[] intArray = new int[6];
            // Pair p is characters 2p and 2p+1; positions 0 to 5 take pairs 1, 5, 0, 3, 4, 2, so
            // "001122334455" starts as [0x11, 0x55, 0x00, 0x33, 0x44, 0x22].
            intArray[0] = Integer.parseInt(input.substring(2, 4), 16);
            intArray[1] = Integer.parseInt(input.substring(10, 12), 16);
            intArray[2] = Integer.parseInt(input.substring(0, 2), 16);
            intArray[3] = Integer.parseInt(input.substring(6, 8), 16);
            intArray[4] = Integer.parseInt(input.substring(8, 10), 16);
            intArray[5] = Integer.parseInt(input.substring(4, 6), 16);

            // Repeat the following to shuffle/mask the array
            for (int i = 0; i < 4; i++) {
                // Rotate 2 positions
                rotateArray(intArray, 2);

                // Apply mask
                applyMask(intArray);
            }

            // Combine some values with others by XOR
            intArray[0] = intArray[0] ^ intArray[3];
            intArray[2] = intArray[2] ^ intArray[5];
            // This runs after position 0 was combined, so position 0 used the value of position 3
            // from before this step.
            intArray[3] = intArray[3] ^ intArray[1];

            StringBuilder decodedMacAddressBuilder = new StringBuilder();

            for (int i = 0; i < 6; i++) {
                // With parsed values in 0 to 255 and byte-sized masks, each value stays in that
                // range, so %02X gives two digits each, 12 in all.
                String hexString = String.format("%02X", new Integer(intArray[i]));
                decodedMacAddressBuilder.append(hexString);
            }

            decodedMacAddress = decodedMacAddressBuilder.toString();

        } catch (Exception e) {
            // A remplacer par un logger si nécessaire
        }

        // Still null when parsing threw, because the catch leaves the initial value.
        return decodedMacAddress;
    }

    /**
     * Changes positions 0, 1, 3 and 4 only; positions 2 and 5 go through each round unmasked.
     */
    private static void applyMask(int[] intArray) {
        int[] mask = {0xe0, 0x54, 0x0, 0xa6, 0x18};

        intArray[0] = intArray[0] ^ mask[0];
        intArray[1] = intArray[1] ^ mask[1];
        intArray[3] = intArray[3] ^ mask[3];
        intArray[4] = intArray[4] ^ mask[4];
    }

    /**
     * Shifts left by one, num times, moving the first element to the end: with num 2,
     * [a,b,c,d,e,f] becomes [c,d,e,f,a,b].
     */
    private static void rotateArray(int[] intArray, int num) {
        for (int i = 0; i < num; i++) {

            int init = intArray[0];

            for (int j = 0; j < intArray.length - 1; j++) {
                intArray[j] = intArray[j + 1];
            }

            intArray[intArray.length - 1] = init;
        }
    }
}
