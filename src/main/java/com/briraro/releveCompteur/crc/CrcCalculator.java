/*
 * Computes CRCs bit by bit from a parameter set: width, polynomial, initial value, input and
 * output reflection, and final XOR. forName upper-cases the requested name to match the single
 * CRC-16/EN-13757 preset and returns null otherwise.
 */
package com.briraro.releveCompteur.crc;

public class CrcCalculator {

	private static	CrcParams[]  presets = {
		new CrcParams(16, 0x003D65L, 0L, false, false, 0x0000000000FFFFL, 0x0000000000C2B7L, "CRC-16/EN-13757"),
	};

	private final String tag = "TraceReleve";

	public CrcCalculator(CrcParams init_params) {
		params = init_params;
		// Width 16 gives a mask of 0xFFFF and a top_bit of 0x8000.
		mask = ((1 << (params.width - 1)) - 1) << 1 | 1;
		top_bit = (1 << (params.width - 1));
	}

	public static CrcCalculator forName(String name) {
		for (CrcParams preset: presets) {
			if (preset.name.contentEquals(name.toUpperCase())) {
				return new CrcCalculator(preset);
			}
		}
		return null;
	}

	public static Long reverseBits(Long value, int width) {
		Long result = 0L;
		Long	bit = 1L;
		Long current = (long) (1 << (width - 1));

		while (current != 0) {
			if ((value & current)!=0) result |= bit;
			bit <<= 1;
			current >>= 1;
		}
		return result;
	}

	private Long compute(byte[] bytes, int size) {
		Long value = params.init;
		for(int i = 0; i < size; ++i) {
			Long item = (long) bytes[i];
			if (params.reflectIn)
				item = reverseBits(item, 8);

			Long current = 1L << 7;
			// Bits enter most significant first. Only the low eight bits of item are tested, so a
			// negative byte's sign extension does not matter.
			while (current > 0) {
				Long bit = value & top_bit;
				value <<= 1;
				if ((item & current) > 0)
					bit ^= top_bit;
				if (bit > 0)
					value ^= params.poly;
				current >>= 1;
			}
		}

		if (params.reflectOut)
			value = reverseBits(value, params.width);
		value ^= params.xorOut;
		// value is never masked inside the loop; bits pushed above the width cannot reach the
		// lower bits and are dropped here.
		value &= mask;

		return value;
	}

	public Long checksum(byte[] bytes, int size) {
		return compute( bytes, size);
	}

	private CrcParams params;
	private int mask;
	private int top_bit;
}
