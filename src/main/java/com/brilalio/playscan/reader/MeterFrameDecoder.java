/*
 * Turns the byte frames read from meters into fields of a ReleveSappel reading, and packs meter
 * numbers, dates and times into frame bytes. The constructor fills two lookup lists that the
 * decoding relies on: a 72-entry table from VIF code to a "multiplier unit" string, and a 4-entry
 * table of volume units with their power of ten relative to litres. decodeMeterFrame checks the
 * header, optionally runs transformFrame, and passes the frame to analyseFrame. That method
 * decodes the meter number and status bits in analyseIndexFrame, then uses the type byte at offset
 * 10 to read either the annual index and date or the volume index and temperatures. Results are
 * int codes, 0 for success, with negative values for most failures and 1 for a frame whose meter
 * number does not match.
 */
package com.brilalio.playscan.reader;

import android.util.Log;

import com.briraro.releveCompteur.ReleveSappel;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance builds its own copies of both tables; the only field that changes after
 * construction is dateBytes.
 */
public class MeterFrameDecoder
{
	private final String LOG_TAG = "Izar";
	
	private byte [] buffer;
	/**
	 * Holds the two packed date bytes last produced by encodeDate (the caller's array itself, not
	 * a copy) or last read by analyseDateFrame.
	 */
	private byte[] dateBytes;
	/**
	 * ChannelSpec entries in the order ml, l, hl, m3: name is the unit, limit its power of ten
	 * relative to litres, and count a family number shared by all four. computeIndex and configPI
	 * look only at the first four entries, so the order set in createCoefficientTable matters.
	 */
	private List unitCoefficients;
	/**
	 * ModelInfo entries whose count is the VIF code and whose name is a decimal multiplier, one
	 * space, then the unit; for example, code 19 is "1. l". computeIndex and analyseIndexFrame
	 * scan exactly the first 72 entries.
	 */
	private List vifTable;
	
	public MeterFrameDecoder() {
		this.buffer = new byte[2];
		this.dateBytes = new byte[2];
		this.unitCoefficients = new ArrayList();
		this.vifTable = new ArrayList();
		// Both tables are filled here, before any other method can run; computeIndex would throw
		// IndexOutOfBoundsException on a list shorter than 72 or 4 entries.
		this.createVifTable();
		this.createCoefficientTable();
	}
	
	/**
	 * Reads the first nbAOctet bytes as one big-endian unsigned number by writing each byte as two
	 * hex digits and parsing the string in base 16; for example, 00 00 01 2C gives "0000012C" =
	 * 300. Callers pass 4, so the result is at most 4294967295. An nbAOctet larger than b.length
	 * throws ArrayIndexOutOfBoundsException. Every byte of b is logged, including any beyond
	 * nbAOctet.
	 */
	private long hexBytesToLong(byte[] b, int nbAOctet) {
		for( int i=0;i<b.length;i++ ) {
			Log.d(this.LOG_TAG, "DATA ON HEXATOLONG :  N° " + i+" "+String.format("%02X", b[i])); 
		}
		String szHexa = "";
		for( int i=0;i<nbAOctet;i++ ) {
			szHexa += String.format("%02X", b[i]);
		}
		return Long.parseLong(szHexa, 16);
	}
	
	/**
	 * Delegates to configPI and maps its boolean to 0 or -1. Results go into element 0 of the
	 * arrays, and on failure some of them may already have been written.
	 */
	public int configure(double pvifValue, double indexStart, String sz3, String sz4, int[] vifmax, int[] pvifMax, int[] coefMax, double[] indexMax){
		return (this.configPI(pvifValue, indexStart, sz3, sz4, vifmax, coefMax, pvifMax, indexMax) ? 0 : -1);
	}
	
	/**
	 * Converts a raw counter value into an index in the reading's unit. It takes the multiplier
	 * written before the first space of the VIF name, looks up the limit of uniteReleve, and
	 * computes floor(multiplier / 10^limit * indexReleve). For example, VIF 19 ("1. l") with unit
	 * m3 (limit 3) and raw value 123456 gives 123.456, floored to 123. It returns -1 and leaves
	 * the reading untouched when the code or unit is unknown or the result has more than ten
	 * digits. n selects the current index (true) or the annual index (false).
	 */
	public int computeIndex(int vif, long indexReleve, String uniteReleve, ReleveSappel releveActif, boolean n) {
		Log.d(this.LOG_TAG, "CalculIndexReleve");
		
		int i;
		for (i = 0; i < 72 && ((ModelInfo) this.vifTable.get(i)).getCount() != vif; ++i) {}
		if (i == 72) {
			return -1;
		}
		
		String str = new String(((ModelInfo) this.vifTable.get(i)).getName());
		Log.d(this.LOG_TAG, "Val du szVif : " + str + " " + i);
		
		// Double.parseDouble accepts both name forms: "1.e-003" gives 0.001 and "10." gives 10.0.
		double tmp = Double.parseDouble(str.substring(0, str.indexOf(" ")));
		
		int j;
		// A null uniteReleve throws NullPointerException here, because equals is called on it.
		for (j = 0; j < 4 && !uniteReleve.equals(((ChannelSpec) this.unitCoefficients.get(j)).getName()); ++j) {
			Log.d(this.LOG_TAG, "i=" + j + " / Unité relevé : " + uniteReleve + " / Unite tabCOEF : " + ((ChannelSpec) this.unitCoefficients.get(j)).getName());
		}
		if (j == 4) {
			return -1;
		}
		
		int limit2 = ((ChannelSpec) this.unitCoefficients.get(j)).getLimit();
		Log.d(this.LOG_TAG, "Val de l\'index avant calcul : " + indexReleve);
		// A negative limit turns the division into a multiplication: for ml (limit -3) with
		// multiplier 1, a raw value of 5 becomes 5000.
		tmp = tmp / Math.pow(10.0, limit2) * indexReleve;
		Log.d(this.LOG_TAG, "Val de l\'index après calcul : " + tmp);
		tmp = Math.floor(tmp);
		if (tmp > 9999999999.0) {
			return -1;
		}
		
		if (n) {
			releveActif.setIndexCourant(tmp);
		}
		else {
			releveActif.setIndexAnnuel(tmp);
		}
		return 0;
	}
	
	/**
	 * Packs "dd/mm/yy" into two bytes. Byte 0 holds the day in bits 0-4 and year bits 0-2 in bits
	 * 5-7; byte 1 holds the month in bits 0-3 and year bits 3-6 in bits 4-7. Only the length is
	 * checked: separators can be any character, and non-digits in the number positions throw
	 * NumberFormatException. A wrong length returns -1 and leaves buffer and dateBytes untouched.
	 */
	public int encodeDate(String date, byte[] buffer) {
		int n = 0;
		byte[] array = new byte[2];
		
		Log.d(this.LOG_TAG, "CodeDate");
		Log.d(this.LOG_TAG, "Date(lenght=" + date.length() + ") : " + date);
		
		if (date.length() != 8) {
			n = -1;
		}
		else {
			final int year = Integer.parseInt(date.substring(6));
			final int month = Integer.parseInt(date.substring(3, 5));
			final int day = Integer.parseInt(date.substring(0, 2));
			array[0] = (byte)year;
			array[1] = (byte)month;
			buffer[0] = (byte)day;
			// Worked example for "15/06/24": 24 << 5 = 0x300 leaves 0x00 after the byte cast, so
			// byte 0 is 0x0F. 24 << 1 = 0x30 survives the 0xF0 mask, so byte 1 is 0x36.
			buffer[0] |= (byte)(array[0] << 5);
			buffer[1] = array[1];
			buffer[1] |= (byte)(array[0] << 1 & 0xF0);
			// dateBytes now refers to the caller's array, so later writes to buffer also change
			// it.
			this.dateBytes = buffer;
		}
		
		return n;
	}
	
	/**
	 * Runs the index analysis first and reads the type-specific part only when the meter number
	 * matched. Codes are layered: an index failure -n becomes -n-10 (-1 gives -11), a date failure
	 * -n-20, a volume failure -n-30, an unknown type byte -1 and a meter mismatch 1. Type 0xA0 has
	 * no extra part and gives 0.
	 */
	public int analyseFrame(String numCompteurLu, byte[] cpTab, ReleveSappel releveTmp, String lcn) {
		int ret = 0;
		Log.d(this.LOG_TAG, "AnalyseTrameR3");
		
		int decodeTrame = this.analyseIndexFrame(numCompteurLu, cpTab, releveTmp, lcn);
		if (decodeTrame < 0) {
			ret = decodeTrame - 10;
		}
		else if (decodeTrame == 0) {
			// Masking with 0xFF compares byte 10 as 0..255 instead of as the negative value Java
			// gives a signed byte above 0x7F.
			if ((cpTab[10] & 0xFF) == 0xA1 || (cpTab[10] & 0xFF) == 0xA2 || (cpTab[10] & 0xFF) == 0xA3 || (cpTab[10] & 0xFF) == 0xA4 || (cpTab[10] & 0xFF) == 0xA5) {              //Types trame 1 à 5 Récup index annuel + date
				decodeTrame = this.analyseDateFrame(cpTab, releveTmp);
				if (decodeTrame < 0) {
					ret = decodeTrame - 20;
				}
			}
			else if ((cpTab[10] & 0xFF) == 0xA6) {              //Type trame 6 Récup Index Volumique + Température	
				decodeTrame = this.analyseVolumeFrame(cpTab, releveTmp);
				if (decodeTrame < 0) {
					ret = decodeTrame - 30;
				}
			}
			else if ((cpTab[10] & 0xFF) != 0xA0) {           
				ret = -1;
			}
		}
		else {
			ret = 1;
		}
		return ret;
	}
	
	/**
	 * Accepts only non-null frames of at least 20 bytes whose first byte is 0x19 or 0x13, and
	 * returns -1 otherwise. When b is true, transformFrame must return non-null, which happens
	 * only when byte 15 is 75; otherwise the result is -2. A positive analyseFrame result maps to
	 * 1, and any other result maps to 0.
	 */
	public int decodeMeterFrame(String numCompteurLu, byte[] cpTab, boolean b, ReleveSappel releveTmp, String lcn) {
		Log.d(this.LOG_TAG, "DecodeTrameCompteur");
		int ret;
		if (cpTab == null || cpTab.length < 20 || (cpTab[0] != 0x19 && cpTab[0] != 0x13)) {
			ret = -1;
		}
		else if(b && this.transformFrame(cpTab, 968657424L, 3865936888L) == null) {
			ret = -2;
		}
		else {
			final int res = this.analyseFrame(numCompteurLu, cpTab, releveTmp, lcn);
			if (res > 0) {
				ret = 1;
			}
			else if(res == 0) {
				ret = 0;
			}
			else{
				ret = 0;
			}
		}
		return ret;
	}
	
	/**
	 * Packs numCompteur with type "SAP" and index 0 into bytes 0-7 of e2promTab, then mixes those
	 * eight bytes into trameTab, so both arrays need at least eight bytes. With index 0 the range
	 * check in encodeMeterNumberR3 passes.
	 */
	public int encodeMeterNumber(String numCompteur, byte[] e2promTab, byte[] trameTab) {
		int ret = 0;
		Log.d(this.LOG_TAG, "CodeNumCompteur");
		Log.d(this.LOG_TAG, "numCpt = "+numCompteur);
		
		if (!this.encodeMeterNumberR3(numCompteur.toCharArray(), "SAP", e2promTab, 0)) {
			ret = -1;
		}
		else {
			this.mixBytes(e2promTab, trameTab);
		}
		return ret;
	}
	
	/**
	 * Needs at least 26 bytes: the annual index sits little-endian in bytes 20-23 and the packed
	 * date in bytes 24-25. The result of computeIndex is ignored. So with an unknown VIF or unit,
	 * the previous annual index is kept and still cut to capacity. Returns 0 whenever the length
	 * check passes.
	 */
	public int analyseDateFrame(byte[] cpTab, ReleveSappel releve) {
		final int n = 24;
		byte[] indexByte = new byte[4];
		byte[] date = new byte[2];
		Log.d(this.LOG_TAG, "AnalyseTrameDate");
		
		if (cpTab == null || cpTab.length < n + 2) {
			return -1;
		}
		
		for (int i = 0; i < 4; ++i) {
			indexByte[i] = 0;
		}
		
		// Reversing bytes 23..20 lets hexBytesToLong read them big-endian: frame bytes 2C 01 00 00
		// become 00 00 01 2C = 300.
		for (int j = 0; j < 4; ++j) {
			indexByte[j] = cpTab[23 - j];
		}
		
		final long indexReleve = hexBytesToLong(indexByte,4);
		this.computeIndex(releve.getVIF(), indexReleve, releve.getUniteReleve(), releve, false);
		final String s = String.format("%.0f", releve.getIndexAnnuel());
		// A positive capacity keeps only the lowest digits; for example, capacity 5 turns 1234567
		// into 34567.
		if (releve.getCapacite() > 0 && s.length() > releve.getCapacite()) {
			releve.setIndexAnnuel(Double.parseDouble(s.substring(s.length() - releve.getCapacite())));
		}
		for (int k = 0; k < 2; ++k) {
			date[k] = cpTab[k + n];
		}
		this.dateBytes = date;
		this.decodeAnnualDate(date, releve);
		return 0;
	}
	
	/**
	 * numCompteur is the layout template passed to decodeMeterNumberDigits; the result is always
	 * 0.
	 */
	public int decodeMeterNumber(byte[] frameTab, ReleveSappel releve, String numCompteur) {
		Log.d(this.LOG_TAG, "DecoNumCompteur");
		
		decodeMeterNumberDigits(frameTab, numCompteur, releve);
		
		return 0;
	}
	
	/**
	 * Returns the unit part of the VIF name, including its leading space; for example, code 19
	 * ("1. l") gives " l". Unknown codes give "erreur". Unlike computeIndex, it scans the whole
	 * list.
	 */
	public String getVifUnit(final int n) {
		String str;
		int i;
		for (i = 0; i < this.vifTable.size() && ((ModelInfo) this.vifTable.get(i)).getCount() != n; ++i) {}
		if (i == this.vifTable.size()) {
			str = "erreur";
		}
		else {
			final String s = ((ModelInfo) this.vifTable.get(i)).getName();
			str = s.substring(s.indexOf(" "));
		}
		return str;
	}
	
	/**
	 * Appends the four volume units with limits ml -3, l 0, hl 2 and m3 3. All share count 0,
	 * which configPI uses to accept unit pairs from one family and to find the base unit with
	 * limit 0. Calling it again would append duplicates, which the first-match lookups never
	 * reach.
	 */
	public void createCoefficientTable() {
		Log.d(this.LOG_TAG, "CreateTabCOEF");
		final ChannelSpec coef = new ChannelSpec();
		coef.setName("ml");
		coef.setCount(0);
		coef.setLimit(-3);
		this.unitCoefficients.add(coef);
		final ChannelSpec coef2 = new ChannelSpec();
		coef2.setName("l");
		coef2.setCount(0);
		coef2.setLimit(0);
		this.unitCoefficients.add(coef2);
		final ChannelSpec coef3 = new ChannelSpec();
		coef3.setName("hl");
		coef3.setCount(0);
		coef3.setLimit(2);
		this.unitCoefficients.add(coef3);
		final ChannelSpec coef4 = new ChannelSpec();
		coef4.setName("m3");
		coef4.setCount(0);
		coef4.setLimit(3);
		this.unitCoefficients.add(coef4);
		Log.d(this.LOG_TAG, "Taille tabCOEF = " + this.unitCoefficients.size());
	}
	
	/**
	 * Rebuilds the meter number from frame bytes 4-9. These hold a 48-bit little-endian value with
	 * decimal digits in the low bits and 5-bit letters under a 4-bit index at the top, as packed
	 * by encodeMeterNumberR3. In the template numCompteur, '0' marks a letter position and any
	 * other character marks a digit position. The template must be at most 11 characters, the size
	 * of the merge buffer.
	 */
	public void decodeMeterNumberDigits(byte[] cpTab, String numCompteur, ReleveSappel releveTmp) {
		int num = 0;
		int n2 = 0;
		int n3 = 0;
		final StringBuilder sb = new StringBuilder("");
		final StringBuilder result = new StringBuilder();
		int i = 0;
		String path = "";
		int a = 0;
		double x = 0.0;
		double pow = 0.0;
		int b = 0;
		
		Log.d(this.LOG_TAG, "DecodageNumCompteur");
		// Count the letter positions ('0') and digit positions of the format
		for (i = 0; i<numCompteur.length(); ++i) {
			if (numCompteur.charAt(i) == '0') {
				n2++;
			}
			else {
				n3++;
			}
		}
		if (n3 > 0) {
			// Bits needed for n3 digits: ceil(log2(10^n3 - 1)). For example, 8 digits give
			// 99999999, log2 about 26.6, so 27 bits. With no digit positions, num stays 0 and no
			// digit bits are read.
			pow = Math.pow(10.0, n3) - 1.0;
			num = (int) Math.ceil(Math.log(pow) / Math.log(2.0));
		}
		for (i = 2; i < 10; ++i) {
			path += String.format("%02X", cpTab[i]);
		}
		
		Log.d(this.LOG_TAG, "NumCompteurCode : " + path);
		
		// a takes bytes 9-8 and b takes bytes 7-4, so a is the upper 16 bits of the 48-bit value.
		a = (cpTab[9] & 0xFF) << 8;
		a += (cpTab[8] & 0xFF);
		Log.d(this.LOG_TAG, "Calcul de A : " + String.format("%02X", (cpTab[9] & 0xFF) << 8) + " " + String.format("%02X", cpTab[8] & 0xFF) + " = " + a);
		b = (cpTab[7] & 0xFF) << 24;
		b += (cpTab[6] & 0xFF) << 16;
		b += (cpTab[5] & 0xFF) << 8;
		b += (cpTab[4] & 0xFF);
		Log.d(this.LOG_TAG, "Calcul de B : " + String.format("%02X", (cpTab[7] & 0xFF) << 24) + " " + String.format("%02X", (cpTab[6] & 0xFF) << 16) + " " + String.format("%02X", (cpTab[5] & 0xFF) << 8) + " " + String.format("%02X", cpTab[4] & 0xFF) + " = " + b);
		
		Log.d(this.LOG_TAG, "A=" + a + " / B=" + b + "\nNBitChiffre : " + num);
		
		// Collects the low num bits into x, one bit per step from b's lowest bit, and moves a's
		// lowest bit into b's top bit on each shift.
		for (i = 0; i < num; ++i) {
			if ((b & 0x1) == 1) {
				x += Math.pow(2.0, i);
			}
			b = ((b >> 1) + ((a & 0x1) << 31));
			a >>= 1;
		}
		sb.setLength(0);
		String sTmp = String.format("%.0f", x);
		final int lenChiffre = sTmp.length();
		// Left-pads the digits with zeros to 11 characters (1234 becomes 00000001234), so the
		// merge below can index from the right.
		for (i = 0; i < 11 - lenChiffre; ++i) {
			sb.append("0");
		}
		sb.append(sTmp);
		Log.d(this.LOG_TAG, "Val de l'index(chiffres) : " + sTmp);
		
		sTmp = new String(sb);
		Log.d(this.LOG_TAG, "szChiffre après : " + sTmp);
		
		a = (cpTab[9] & 0xFF) << 24;
		a += (cpTab[8] & 0xFF) << 16;
		a += (cpTab[7] & 0xFF) << 8;
		a += cpTab[6] & 0xFF;
		Log.d(this.LOG_TAG, "A : " + String.format("%02X", (cpTab[9] & 0xFF) << 24) + " " + String.format("%02X", (cpTab[8] & 0xFF) << 16) + " " + String.format("%02X", (cpTab[7] & 0xFF) << 8) + " " + String.format("%02X", cpTab[6] & 0xFF) + " = " + a);
		b = (cpTab[5] & 0xFF) << 8;
		b += cpTab[4] & 0xFF;
		Log.d(this.LOG_TAG, "B : " + String.format("%02X", (cpTab[5] & 0xFF) << 8) + " " + String.format("%02X", cpTab[4] & 0xFF) + " = " + b);
		
		// Shifting a left by 4 drops the 4-bit index, which puts the first letter's 5 bits in bits
		// 27-31.
		a = (a << 4) + ((b & 0xF0000000) >>> 24);
		b <<= 4;
		sb.setLength(0);
		
		for (i = 0; i < 8; ++i) {
			sb.append("0");
		}
		i=0;
		Log.d(this.LOG_TAG, "A avant calcul : " + String.format("%02X", a));
		
		// Letters are coded on 5 bits each, 0 ends the sequence
		for (int j = 0; j < n2; ++j) {
			// Adding 64 maps field value 1 to 'A' (65) and 26 to 'Z' (90). Setting j to 100 is how
			// an empty field leaves the loop.
			final int cL = ((a & 0xF8000000) >>> 27) + 64;
			Log.d(this.LOG_TAG, "A = " + String.format("%02X", ((a & 0xF8000000) >>> 27) + 64));
			Log.d(this.LOG_TAG, "C = " + cL);
			if (cL == 64) {
				j = 100;
			}
			else {
				// Letters fill from slot 8 - n2 upward. For example, with n2 = 3 and two letters
				// decoded, slots 5 and 6 are set and slot 7 keeps '0'.
				sb.setCharAt(8 - n2 + i++, (char)cL);
				a <<= 5;
				Log.d(this.LOG_TAG, "A=" + String.format("%02X", a));
				a += ((b & 0xF8000000) >>> 27);
				Log.d(this.LOG_TAG, "A=" + String.format("%02X", a));
				
				b <<= 5;
				Log.d(this.LOG_TAG, "B=" + String.format("%02X", b));
			}
		}
		i = 0;
		int m3 = 0;
		final StringBuilder sb2 = new StringBuilder();
		for (int k = 0; k < 11; ++k) {
			sb2.append('0');
		}
		
		// Walks the template from its last character. Each letter position takes the next letter
		// slot from the right end of sb, and each digit position the next digit from the right end
		// of the padded number. For example, template "00111" with letters AB and digits
		// 00000000123 gives "AB123".
		for (int l = numCompteur.length() - 1; l > -1; --l) {
			if (numCompteur.charAt(l) == '0') {
				sb2.setCharAt(l, sb.charAt(7 - i));
				++i;
			}
			else {
				sb2.setCharAt(l, sTmp.charAt(10 - m3));
				++m3;
			}
		}
		sTmp = "";
		
		for (i = 0; i < numCompteur.length(); ++i) {
			sTmp = new StringBuilder(String.valueOf(sTmp)).append(sb2.charAt(i)).toString();
		}
		Log.d(this.LOG_TAG, "szT : " + sTmp);
		
		for (i = 0; i < numCompteur.length(); ++i) {
			result.append(sb2.charAt(i));
		}
		
		releveTmp.setNumCompteur(String.valueOf(result));
		Log.d(this.LOG_TAG, "NumCompteur releve : " + releveTmp.getNumCompteur());
	}
	
	/**
	 * Multiplies the 8-byte value in decData (decData[7] is the lowest byte) by the key (key[0] is
	 * the lowest byte) using base-256 schoolbook multiplication into mul. result receives eight
	 * bytes, most significant first, and both arrays need at least eight bytes.
	 */
	public void mixBytes(byte[] decData, byte[] result) {
		// Multiplier key (placeholder values)
		final byte[] key = { 0, 0, 0, 0, 0, 0, 0, 0 };
		final int[] mul = new int[16];
		
		// Multiply the 8 data bytes by the 8 key bytes (16 byte result)
		for (int k = 0; k < 8; ++k) {
			for (int j = 0; j < 8; ++j) {
				// j + k is at most 14, so the carry goes to index 15 at most and fits in the 16
				// cells.
				mul[j + k] += decData[7 - j] * key[k];
				// Propagate rest to next "row"
				mul[j + k + 1] += mul[j + k] >> 8;
				// Get rid of rest of this multiplication
				mul[j + k] &= 255;
			}
		}
		// Low 8 bytes of the product XORed with the high 8 bytes
		for (int i = 0; i < 8; ++i) {
			// result[0] = mul[7] ^ mul[15] pairs the top bytes of the two halves, and result[7] =
			// mul[0] ^ mul[8] the bottom ones.
			result[i] = (byte)(mul[7 - i] ^ mul[15 - i]);
		}
	}
	
	/**
	 * Packs a meter number into frame bytes 0-7. Bytes 0-1 hold the 3-letter type. Bytes 2-7 hold
	 * a 48-bit value, lowest byte first, combining a digit field in the low bits with the 4-bit
	 * ind and 5-bit letters at the top. Returns false for ind above 15, which does not fit in 4
	 * bits, and true otherwise.
	 */
	public boolean encodeMeterNumberR3(char[] numCptA, String libTyp, byte[] trame, int ind) {
		final boolean b = false;
		boolean b2;
		
		if (ind > 15) {
			b2 = b;
		}
		else {
			Log.d(this.LOG_TAG, "CodageNumCompteurR3");
			// Partie alpha codee (lettres + indice)
			char[] cptA = new char[6];
			// Partie numerique codee (chiffres)
			char[] cptD = new char[6];
			// Nombre max de lettres codees selon le nombre de chiffres
			int[] mul = {0x8, 0x8, 0x7, 0x6, 0x6, 0x5, 0x4, 0x4, 0x3, 0x2, 0x2, 0x1, 0x0, 0x0};
			// Table des chiffres
			char [] pinCpt = new char[15];
			// Table des lettres
			char [] pinLetters = new char[10];
			
			// Le NroCpt : 16 bits de poids faible et le reste
			long nroLow = 0L;
			long nroHigh = 0L;
			int cpt=0;
			int nbLetters = 0;

			// 3 caracteres alpha du type, 5 bits chacun
			int typ = ((libTyp.charAt(0) - '@' << 5) + (libTyp.charAt(1) - '@') << 5) + (libTyp.charAt(2) - '@');
			// Each type letter takes 5 bits, with '@' as 0. For example, "SAP" gives (19 << 10) +
			// (1 << 5) + 16 = 0x4C30, stored low byte first as 0x30, 0x4C.
			trame[0] = (byte) (typ & 0xff);
			trame[1] = (byte) ((typ >> 8) & 0xff);

			// Upper-casing first lets lower-case letters pass the A-Z test below.
			char[] numCpt = new char[numCptA.length];
			for (int i = 0; i < numCptA.length; i++) {
				numCpt[i] = Character.toUpperCase(numCptA[i]);
			}

			int i = 0;
			// Scanning from the right keeps the last 13 digits and collects letters rightmost
			// first. Digits beyond the thirteenth and characters other than A-Z and 0-9 are
			// dropped. More than ten letters throw ArrayIndexOutOfBoundsException.
			for (i=numCpt.length-1; i>-1;--i) {
				if( Character.isDigit(numCpt[i]) && cpt<13) {
					pinCpt[cpt++] = numCpt[i];
				}
				else if( numCpt[i]<'[' && numCpt[i]>'@') {
					pinLetters[nbLetters++] = numCpt[i];
				}
			}
			// Builds the decimal value in base 65536: each step multiplies by 10, keeps the low 16
			// bits in nroLow and carries the rest into nroHigh. For example, "123" moves nroLow
			// through 1, 12 and 123 while nroHigh stays 0.
			for (int j = cpt - 1; j > -1; --j) {
				long nro = nroLow * 10L + (pinCpt[j] - 48);
				nroHigh = nroHigh * 10L + ((~0xffffL & nro) >> 16);
				nroLow = nro & 0xffffL;
			}
			
			// mul[cpt] caps the letter count so the fields stay apart. For example, 8 digits use
			// bits 26-0, so at most 3 letters are kept, filling bits 43-29 under the index in bits
			// 47-44.
			int nbMax = Math.min(nbLetters, mul[cpt]);
			long alphaA = 0L;
			long alphaB = 0L;
			for (int j = 0; j < nbMax; ++j) {
				// Each new letter enters at the top and pushes the earlier ones 5 bits down. Since
				// pinLetters runs from the right, the leftmost kept letter ends up on top.
				long tmp = (alphaA >> 5) + ((long) (pinLetters[j] - 64) << 27);
				alphaA = tmp & ~0xffffL;
				alphaB = (alphaB >> 5) + ((0xffffL & tmp) << 16);
			}
			// The final 4-bit shift makes room for ind. alphaHigh carries the upper 16 bits of the
			// 48-bit letter word in its bits 16-31, and alphaLow carries the lower 32.
			long tmp = (alphaA >> 4) + (ind << 28);
			long alphaHigh = tmp & ~0xffffL;
			long alphaLow = (alphaB >> 4) + ((0xffffL & tmp) << 16);

			cptA[0] = (char) ((~0xffffffL & alphaHigh) >> 24);
			cptA[1] = (char) ((alphaHigh & 0xff0000L) >> 16);
			cptA[2] = (char) ((~0xffffffL & alphaLow) >> 24);
			cptA[3] = (char) ((0xff0000L & alphaLow) >> 16);
			cptA[4] = (char) ((0xff00L & alphaLow) >> 8);
			cptA[5] = (char) (alphaLow & 0xffL);

			cptD[0] = (char) ((~0xffffffL & nroHigh) >> 24);
			cptD[1] = (char) ((0xff0000L & nroHigh) >> 16);
			cptD[2] = (char) ((0xff00L & nroHigh) >> 8);
			cptD[3] = (char) (0xffL & nroHigh);
			cptD[4] = (char) ((0xff00L & nroLow) >> 8);
			cptD[5] = (char) (0xffL & nroLow);

			// Each byte is a digit byte plus a letter byte masked to 8 bits, with no carry between
			// bytes. Because the two fields never share bits, the sum equals their OR.
			trame[1 + 1] = (byte) (cptD[5] + cptA[5]& 0xFF);
			trame[1 + 2] = (byte) (cptD[4] + cptA[4]& 0xFF);
			trame[1 + 3] = (byte) (cptD[3] + cptA[3]& 0xFF);
			trame[1 + 4] = (byte) (cptD[2] + cptA[2]& 0xFF);
			trame[1 + 5] = (byte) (cptD[1] + cptA[1]& 0xFF);
			trame[1 + 6] = (byte) (cptD[0] + cptA[0]& 0xFF);

			b2 = true;
		}
		return b2;
	}
	
	/**
	 * Returns frameTab itself when its first byte is 0x19 or 0x13 and byte 15 equals 75, and
	 * returns null otherwise. First it seeds n2 from frame byte 2 and the XOR of l1 and l2. It
	 * then steps a bit generator (first byte minus 14) times: 11 rounds for 0x19, 5 for 0x13.
	 * frameTab needs at least 16 bytes.
	 */
	public byte[] transformFrame(byte[] frameTab, long l1, long l2) {
		final long n = l1 ^ l2;
		final byte b = frameTab[0];
		byte[] a = null;
	
		if (b != 0x19 && b != 0x13) {
		
		}
		else {
			final byte b2 = frameTab[2];
			final byte b3 = (byte)(b2 + 4);
			final byte b4 = (byte)(b3 + 4);
			// + binds tighter than << and ^, so each group is a 32-bit word built from four
			// consecutive byte values, and the three words are XORed with n.
			long n2 = ((b4 << 24) + (b4 + 1 << 16) + (b4 + 2 << 8) + (b4 + 3) ^ n ^ (b2 << 24) + (b2 + 1 << 16) + (b2 + 2 << 8) + (b2 + 3) ^ (b3 << 24) + (b3 + 1 << 16) + (b3 + 2 << 8) + (b3 + 3));
			byte b5 = (byte)((byte)(b4 + 4) + 1);
			byte b6 = b5;
			// Scrambling sequence over the payload; the frame itself is returned unchanged
			for (int i = 0; i < b - 14; ++i) {
				byte b7 = 0;
				for (int j = 0; j < 8; ++j) {
					byte b8 = 0;
					if ((n2 & 0x2L) == 2L) {
						b8 = 1;
					}
					if ((n2 & 0x4L) == 4L) {
						b8 ^= 1;
					}
					if ((n2 & 0x800L) == 800L) {
						b8 ^= 1;
					}
					if ((n2 & ~0x7fffffffL) == 80000000L) {
						b8 ^= 1;
					}
					// Each round shifts the feedback bit into n2 and appends it to b7, so eight
					// rounds give one byte, first bit most significant.
					n2 = (n2 << 1) + b8;
					final byte b9 = b8;
					b7 = (byte)(b9 + (b7 << 1));
				}
				b5 = (byte)(b5 + (b6 ^ b7));
				++b6;
			}
			
			if (frameTab[15] != 75) {}
			else {
				a = frameTab;
			}
		}
		return a;
	}
	
	/**
	 * Packs "hhmm" into buffer[0] = minutes and buffer[1] = hours; for example, "0930" gives 30
	 * and 9. A wrong length returns -1 and leaves buffer untouched, and non-digits throw
	 * NumberFormatException.
	 */
	public int encodeTime(String time, byte[] buffer) {
		int n;
		if( time.length() != 4 ) {
			n = -1;
		}
		else {
			Log.d(this.LOG_TAG, "CodeHeure");
			Log.d(this.LOG_TAG, "Heure récup : " + time);
			buffer[0] = (byte)Integer.parseInt(time.substring(2));
			buffer[1] = (byte)Integer.parseInt(time.substring(0, 2));
			n = 0;
		}
		return n;
	}
	
	/**
	 * Needs at least 20 bytes. Decodes the meter number with lcn as the template, then fills
	 * status and index fields only when the decoded number contains numCompteurLu. An empty
	 * numCompteurLu therefore matches every frame; a mismatch returns 1. The current index is read
	 * little-endian from bytes 16-19.
	 */
	public int analyseIndexFrame(String numCompteurLu, byte[] cpTab, ReleveSappel releveTmp, String lcn) {
		int ret = 0;
		final byte[] array = new byte[4];
		Log.d(this.LOG_TAG, "AnalyseTrameIndex");
		if (cpTab == null || cpTab.length < 20) {
			return -1;
		}
		Log.d(this.LOG_TAG, "NumCompteur : " + releveTmp.getNumCompteur());
		this.decodeMeterNumber(cpTab, releveTmp, lcn);
		if (releveTmp.getNumCompteur().contains(numCompteurLu)) {
			releveTmp.setTypeTrame(cpTab[10]);
			// Byte 11: the low nibble is the cadence and bit 7 the general alarm.
			releveTmp.setCadence(cpTab[11] & 0xF);
			if ((cpTab[11] & 0x80) == 0x80) {
				releveTmp.setAlarmeGene(true);
			}
			else {
				releveTmp.setAlarmeGene(false);
			}
			if ((cpTab[12] & 0x80) == 0x80) {
				releveTmp.setIl_y_a_fuite(true);
			}
			else {
				releveTmp.setIl_y_a_fuite(false);
			}
			if ((cpTab[12] & 0x40) == 0x40) {
				releveTmp.setIl_y_a_eu_fuite(true);
			}
			else {
				releveTmp.setIl_y_a_eu_fuite(false);
			}
			if ((cpTab[12] & 0x20) == 0x20) {
				releveTmp.setCpt_bloque(true);
			}
			else {
				releveTmp.setCpt_bloque(false);
			}
			// The low 5 bits of byte 12 give the battery state (0-31); values 0 to 2 set the
			// low-battery flag.
			releveTmp.setEtatPile(cpTab[12] & 0x1F);
			if ((cpTab[12] & 0x1F) < 3) {
				releveTmp.setPile_faible(true);
			}
			else {
				releveTmp.setPile_faible(false);
			}
			// Byte 13 maps bits 7, 6 and 5 to setRetour, setSous_debit and setSur_debit, and bits
			// 3 to 0 to the four fraud setters; bit 4 is not read.
			if ((cpTab[13] & 0x80) == 0x80) {
				releveTmp.setRetour(true);
			}
			else {
				releveTmp.setRetour(false);
			}
			if ((cpTab[13] & 0x40) == 0x40) {
				releveTmp.setSous_debit(true);
			}
			else {
				releveTmp.setSous_debit(false);
			}
			if ((cpTab[13] & 0x20) == 0x20) {
				releveTmp.setSur_debit(true);
			}
			else {
				releveTmp.setSur_debit(false);
			}
			if ((cpTab[13] & 0x8) == 0x8) {
				releveTmp.setIl_y_a_fraude_magne(true);
			}
			else {
				releveTmp.setIl_y_a_fraude_magne(false);
			}
			if ((cpTab[13] & 0x4) == 0x4) {
				releveTmp.setIl_y_a_eu_fraude_magne(true);
			}
			else {
				releveTmp.setIl_y_a_eu_fraude_magne(false);
			}
			if ((cpTab[13] & 0x2) == 0x2) {
				releveTmp.setIl_y_a_fraude_meca(true);
			}
			else {
				releveTmp.setIl_y_a_fraude_meca(false);
			}	
			if ((cpTab[13] & 0x1) == 0x1) {
				releveTmp.setIl_y_a_eu_fraude_meca(true);
			}
			else {
				releveTmp.setIl_y_a_eu_fraude_meca(false);
			}
			releveTmp.setVIF(cpTab[14] & 0xFF);
			// If none of the 72 codes matches, PI keeps its previous value and computeIndex below
			// returns -1. Its result is ignored, so the previous current index stays in place
			// before the capacity cut.
			for (int i = 0; i < 72; ++i) {
				if (((ModelInfo) this.vifTable.get(i)).getCount() == releveTmp.getVIF()) {
					releveTmp.setPI(((ModelInfo) this.vifTable.get(i)).getName());
					break;
				}
			}
			for (int j = 0; j < 4; ++j) {
				array[j] = 0;
			}
			for (int k = 0; k < 4; ++k) {
				array[k] = cpTab[19 - k];
			}
			final long indexReleve = this.hexBytesToLong(array, array.length);
			this.computeIndex(releveTmp.getVIF(), indexReleve, releveTmp.getUniteReleve(), releveTmp, true);
			final String s = String.format("%.0f", releveTmp.getIndexCourant());
			if (releveTmp.getCapacite() > 0 && s.length() > releveTmp.getCapacite()) {
				releveTmp.setIndexCourant(Double.parseDouble(s.substring(s.length() - releveTmp.getCapacite())));
			}
		}
		else {
			ret = 1;
		}
		return ret;
	}
	
	/**
	 * Adds 72 entries grouped by unit. Within a group, the low three bits of the code pick the
	 * multiplier from 10^-3 (0) to 10^4 (7). Adding 128 to the group's first two codes gives 10^5
	 * and 10^6; for litres these are 16-23, then 144 and 145. Codes 161-166 are single entries for
	 * other units. Each name needs exactly one space, because computeIndex, getVifUnit and
	 * configPI split or match on it.
	 */
	public void createVifTable() {
		Log.d(this.LOG_TAG, "CreatetabVif");
		final ModelInfo vif = new ModelInfo();
		vif.setCount(0);
		vif.setName("1.e-003 Wh");
		this.vifTable.add(vif);
		final ModelInfo vif2 = new ModelInfo();
		vif2.setCount(1);
		vif2.setName("1.e-002 Wh");
		this.vifTable.add(vif2);
		final ModelInfo vif3 = new ModelInfo();
		vif3.setCount(2);
		vif3.setName("1.e-001 Wh");
		this.vifTable.add(vif3);
		final ModelInfo vif4 = new ModelInfo();
		vif4.setCount(3);
		vif4.setName("1. Wh");
		this.vifTable.add(vif4);
		final ModelInfo vif5 = new ModelInfo();
		vif5.setCount(4);
		vif5.setName("10. Wh");
		this.vifTable.add(vif5);
		final ModelInfo vif6 = new ModelInfo();
		vif6.setCount(5);
		vif6.setName("100. Wh");
		this.vifTable.add(vif6);
		final ModelInfo vif7 = new ModelInfo();
		vif7.setCount(6);
		vif7.setName("1000. Wh");
		this.vifTable.add(vif7);
		final ModelInfo vif8 = new ModelInfo();
		vif8.setCount(7);
		vif8.setName("10000. Wh");
		this.vifTable.add(vif8);
		final ModelInfo vif9 = new ModelInfo();
		vif9.setCount(128);
		vif9.setName("100000. Wh");
		this.vifTable.add(vif9);
		final ModelInfo vif10 = new ModelInfo();
		vif10.setCount(129);
		vif10.setName("1000000. Wh");
		this.vifTable.add(vif10);
		final ModelInfo vif11 = new ModelInfo();
		vif11.setCount(8);
		vif11.setName("1.e-003 kJ");
		this.vifTable.add(vif11);
		final ModelInfo vif12 = new ModelInfo();
		vif12.setCount(9);
		vif12.setName("1.e-002 kJ");
		this.vifTable.add(vif12);
		final ModelInfo vif13 = new ModelInfo();
		vif13.setCount(10);
		vif13.setName("1.e-001 kJ");
		this.vifTable.add(vif13);
		final ModelInfo vif14 = new ModelInfo();
		vif14.setCount(11);
		vif14.setName("1. kJ");
		this.vifTable.add(vif14);
		final ModelInfo vif15 = new ModelInfo();
		vif15.setCount(12);
		vif15.setName("10. kJ");
		this.vifTable.add(vif15);
		final ModelInfo vif16 = new ModelInfo();
		vif16.setCount(13);
		vif16.setName("100. kJ");
		this.vifTable.add(vif16);
		final ModelInfo vif17 = new ModelInfo();
		vif17.setCount(14);
		vif17.setName("1000. kJ");
		this.vifTable.add(vif17);
		final ModelInfo vif18 = new ModelInfo();
		vif18.setCount(15);
		vif18.setName("10000. kJ");
		this.vifTable.add(vif18);
		final ModelInfo vif19 = new ModelInfo();
		vif19.setCount(136);
		vif19.setName("100000. kJ");
		this.vifTable.add(vif19);
		final ModelInfo vif20 = new ModelInfo();
		vif20.setCount(137);
		vif20.setName("1000000. kJ");
		this.vifTable.add(vif20);
		final ModelInfo vif21 = new ModelInfo();
		vif21.setCount(16);
		vif21.setName("1.e-003 l");
		this.vifTable.add(vif21);
		final ModelInfo vif22 = new ModelInfo();
		vif22.setCount(17);
		vif22.setName("1.e-002 l");
		this.vifTable.add(vif22);
		final ModelInfo vif23 = new ModelInfo();
		vif23.setCount(18);
		vif23.setName("1.e-001 l");
		this.vifTable.add(vif23);
		final ModelInfo vif24 = new ModelInfo();
		vif24.setCount(19);
		vif24.setName("1. l");
		this.vifTable.add(vif24);
		final ModelInfo vif25 = new ModelInfo();
		vif25.setCount(20);
		vif25.setName("10. l");
		this.vifTable.add(vif25);
		final ModelInfo vif26 = new ModelInfo();
		vif26.setCount(21);
		vif26.setName("100. l");
		this.vifTable.add(vif26);
		final ModelInfo vif27 = new ModelInfo();
		vif27.setCount(22);
		vif27.setName("1000. l");
		this.vifTable.add(vif27);
		final ModelInfo vif28 = new ModelInfo();
		vif28.setCount(23);
		vif28.setName("10000. l");
		this.vifTable.add(vif28);
		final ModelInfo vif29 = new ModelInfo();
		vif29.setCount(144);
		vif29.setName("100000. l");
		this.vifTable.add(vif29);
		final ModelInfo vif30 = new ModelInfo();
		vif30.setCount(145);
		vif30.setName("1000000. l");
		this.vifTable.add(vif30);
		final ModelInfo vif31 = new ModelInfo();
		vif31.setCount(40);
		vif31.setName("1.e-003 W");
		this.vifTable.add(vif31);
		final ModelInfo vif32 = new ModelInfo();
		vif32.setCount(41);
		vif32.setName("1.e-002 W");
		this.vifTable.add(vif32);
		final ModelInfo vif33 = new ModelInfo();
		vif33.setCount(42);
		vif33.setName("1.e-001 W");
		this.vifTable.add(vif33);
		final ModelInfo vif34 = new ModelInfo();
		vif34.setCount(43);
		vif34.setName("1. W");
		this.vifTable.add(vif34);
		final ModelInfo vif35 = new ModelInfo();
		vif35.setCount(44);
		vif35.setName("10. W");
		this.vifTable.add(vif35);
		final ModelInfo vif36 = new ModelInfo();
		vif36.setCount(45);
		vif36.setName("100. W");
		this.vifTable.add(vif36);
		final ModelInfo vif37 = new ModelInfo();
		vif37.setCount(46);
		vif37.setName("1000. W");
		this.vifTable.add(vif37);
		final ModelInfo vif38 = new ModelInfo();
		vif38.setCount(47);
		vif38.setName("10000. W");
		this.vifTable.add(vif38);
		final ModelInfo vif39 = new ModelInfo();
		vif39.setCount(168);
		vif39.setName("100000. W");
		this.vifTable.add(vif39);
		final ModelInfo vif40 = new ModelInfo();
		vif40.setCount(169);
		vif40.setName("1000000. W");
		this.vifTable.add(vif40);
		final ModelInfo vif41 = new ModelInfo();
		vif41.setCount(48);
		vif41.setName("1.e-003 kj/h");
		this.vifTable.add(vif41);
		final ModelInfo vif42 = new ModelInfo();
		vif42.setCount(49);
		vif42.setName("1.e-002 kj/h");
		this.vifTable.add(vif42);
		final ModelInfo vif43 = new ModelInfo();
		vif43.setCount(50);
		vif43.setName("1.e-001 kj/h");
		this.vifTable.add(vif43);
		final ModelInfo vif44 = new ModelInfo();
		vif44.setCount(51);
		vif44.setName("1. kj/h");
		this.vifTable.add(vif44);
		final ModelInfo vif45 = new ModelInfo();
		vif45.setCount(52);
		vif45.setName("10. kj/h");
		this.vifTable.add(vif45);
		final ModelInfo vif46 = new ModelInfo();
		vif46.setCount(53);
		vif46.setName("100. kj/h");
		this.vifTable.add(vif46);
		final ModelInfo vif47 = new ModelInfo();
		vif47.setCount(54);
		vif47.setName("1000. kj/h");
		this.vifTable.add(vif47);
		final ModelInfo vif48 = new ModelInfo();
		vif48.setCount(55);
		vif48.setName("10000. kj/h");
		this.vifTable.add(vif48);
		final ModelInfo vif49 = new ModelInfo();
		vif49.setCount(176);
		vif49.setName("100000. kj/h");
		this.vifTable.add(vif49);
		final ModelInfo vif50 = new ModelInfo();
		vif50.setCount(177);
		vif50.setName("1000000. kj/h");
		this.vifTable.add(vif50);
		final ModelInfo vif51 = new ModelInfo();
		vif51.setCount(56);
		vif51.setName("1.e-003 l/h");
		this.vifTable.add(vif51);
		final ModelInfo vif52 = new ModelInfo();
		vif52.setCount(57);
		vif52.setName("1.e-002 l/h");
		this.vifTable.add(vif52);
		final ModelInfo vif53 = new ModelInfo();
		vif53.setCount(58);
		vif53.setName("1.e-001 l/h");
		this.vifTable.add(vif53);
		final ModelInfo vif54 = new ModelInfo();
		vif54.setCount(59);
		vif54.setName("1. l/h");
		this.vifTable.add(vif54);
		final ModelInfo vif55 = new ModelInfo();
		vif55.setCount(60);
		vif55.setName("10. l/h");
		this.vifTable.add(vif55);
		final ModelInfo vif56 = new ModelInfo();
		vif56.setCount(61);
		vif56.setName("100. l/h");
		this.vifTable.add(vif56);
		final ModelInfo vif57 = new ModelInfo();
		vif57.setCount(62);
		vif57.setName("1000. l/h");
		this.vifTable.add(vif57);
		final ModelInfo vif58 = new ModelInfo();
		vif58.setCount(63);
		vif58.setName("10000. l/h");
		this.vifTable.add(vif58);
		final ModelInfo vif59 = new ModelInfo();
		vif59.setCount(64);
		vif59.setName("1.e-003 l/min");
		this.vifTable.add(vif59);
		final ModelInfo vif60 = new ModelInfo();
		vif60.setCount(65);
		vif60.setName("1.e-002 l/min");
		this.vifTable.add(vif60);
		final ModelInfo vif61 = new ModelInfo();
		vif61.setCount(66);
		vif61.setName("1.e-001 l/min");
		this.vifTable.add(vif61);
		final ModelInfo vif62 = new ModelInfo();
		vif62.setCount(67);
		vif62.setName("1. l/min");
		this.vifTable.add(vif62);
		final ModelInfo vif63 = new ModelInfo();
		vif63.setCount(68);
		vif63.setName("10. l/min");
		this.vifTable.add(vif63);
		final ModelInfo vif64 = new ModelInfo();
		vif64.setCount(69);
		vif64.setName("100. l/min");
		this.vifTable.add(vif64);
		final ModelInfo vif65 = new ModelInfo();
		vif65.setCount(70);
		vif65.setName("1000. l/min");
		this.vifTable.add(vif65);
		final ModelInfo vif66 = new ModelInfo();
		vif66.setCount(71);
		vif66.setName("10000. l/min");
		this.vifTable.add(vif66);
		final ModelInfo vif67 = new ModelInfo();
		vif67.setCount(161);
		vif67.setName("1.e-001 feet^3");
		this.vifTable.add(vif67);
		final ModelInfo vif68 = new ModelInfo();
		vif68.setCount(162);
		vif68.setName("1.e-001 USgallon");
		this.vifTable.add(vif68);
		final ModelInfo vif69 = new ModelInfo();
		vif69.setCount(163);
		vif69.setName("1. USgallon");
		this.vifTable.add(vif69);
		final ModelInfo vif70 = new ModelInfo();
		vif70.setCount(164);
		vif70.setName("1.e-003 USgallon/min");
		this.vifTable.add(vif70);
		final ModelInfo vif71 = new ModelInfo();
		vif71.setCount(165);
		vif71.setName("1. USgallon/min");
		this.vifTable.add(vif71);
		final ModelInfo vif72 = new ModelInfo();
		vif72.setCount(166);
		vif72.setName("1. USgallon/h");
		this.vifTable.add(vif72);
		Log.d(this.LOG_TAG, "Taille tabVif = " + this.vifTable.size());
	}
	
	/**
	 * Reverses encodeDate: the day comes from byte 0 bits 0-4 and the month from byte 1 bits 0-3.
	 * The 7-bit year joins byte 0's top 3 bits (low part) with byte 1's top 4 bits. For example,
	 * 0x0F, 0x36 gives day 15, month 6 and year 0x30 >> 1 = 24, so "15/06/24". Years 100-127 print
	 * with three digits.
	 */
	public void decodeAnnualDate(final byte[] array, ReleveSappel releveTmp) {
		int jour = array[0] & 0x1F;
		int month = array[1] & 0xF;
		Log.d(this.LOG_TAG, "DecodeDate");
		int year = (array[0]&0xff) >> 5 | (array[1] & 0xF0) >> 1;
		String sCalendar = String.format("%02d/%02d/%02d", jour, month, year);
		Log.d(this.LOG_TAG, "Date annuelle : " + sCalendar);
		releveTmp.setDateAnnuel(sCalendar);
	}
	
	/**
	 * Derives the VIF code, pulse mantissa and starting pulse count from a pulse value in unit sz3
	 * and an index in unit sz4. The pulse size, converted to litres, must format as "<whole>. l"
	 * and exactly match a VIF name. Returns false on an unknown unit, units from different
	 * families, no matching VIF, or more than 2^32 pulses.
	 */
	boolean configPI(double pvifValue, double indexStart, String sz3, String sz4, int[] vifmax, int[] pvifMax, int[] coefMax, double[] indexMax) {
		final boolean b = false;
		double n2;
		int n3;
		int n4;
		Log.d(this.LOG_TAG, "ConfigPI");
		// Power of ten of the pulse value
		if ((int) pvifValue == pvifValue) {
			// Integer case: divide by 10 while the value stays whole, then step back once. For
			// example, 250 becomes 25, then 2.5 with exp 2, so exp is 1, n2 is 10 and the mantissa
			// is 25. pvifValue must be non-zero, since 0 stays whole and the loop would not end.
			int exp = 0;
			double tmp = pvifValue;
			while ((int) tmp == tmp) {
				tmp /= 10.0;
				exp++;
			}
			exp--;
			n2 = Math.pow(10.0, exp);
		}
		else {
			// Fractional case: multiply by 10 until the value is whole. For example, 0.25 takes
			// two steps, so n2 is 0.01 and the mantissa is 25.
			int exp = 0;
			double tmp = pvifValue;
			while ((int) tmp != tmp) {
				tmp *= 10.0;
				exp--;
			}
			n2 = Math.pow(10.0, exp);
		}
		Log.d(this.LOG_TAG, "Val de pvif : " + n2);
		pvifMax[0] = (int) Math.round(pvifValue / n2);
		coefMax[0] = 1;
		for (n3 = 0; n3 < 4 && !sz3.equals(((ChannelSpec) this.unitCoefficients.get(n3)).getName()); ++n3) {}
		if (n3 == 4) {
			return b;
		}
		
		final int limit = ((ChannelSpec) this.unitCoefficients.get(n3)).getLimit();
		
		final int n5 = ((ChannelSpec) this.unitCoefficients.get(n3)).getCount();
		
		// n2 becomes the pulse size in litres; for example, 10 per pulse in m3 gives 10 * 10^3 =
		// 10000.
		n2 *= Math.pow(10.0, limit);
		
		for (n4 = 0; n4 < this.unitCoefficients.size() && (((ChannelSpec) this.unitCoefficients.get(n4)).getCount() != n5 || ((ChannelSpec) this.unitCoefficients.get(n4)).getLimit() != 0); ++n4) {}
		if (n4 == this.unitCoefficients.size()) {
			return b;
		}
		Log.d(this.LOG_TAG, "Val de i pour unité : " + n4);
		// %.0f rounds to a whole number, so only entries with whole multipliers like "10. l" can
		// match; 10000 litres gives "10000. l", code 23.
		final String str = String.format("%.0f", n2);
		final StringBuilder sb2 = new StringBuilder(String.valueOf(str));
		final StringBuilder append = new StringBuilder(String.valueOf(sb2.append(".").toString())).append(" ");
		final String s = append.append(((ChannelSpec) this.unitCoefficients.get(n4)).getName()).toString();
		Log.d(this.LOG_TAG, "Val de szTmp : " + s);
		
		for (n4 = 0; n4 < this.vifTable.size() && !s.equals(((ModelInfo) this.vifTable.get(n4)).getName()); ++n4) {}
		if (n4 == this.vifTable.size()) {
			return b;
		}
		vifmax[0] = ((ModelInfo) this.vifTable.get(n4)).getCount();
		Log.d(this.LOG_TAG, "Val du vif : " + vifmax[0]);
		
		for (n4 = 0; n4 < this.unitCoefficients.size() && !sz4.equals(((ChannelSpec) this.unitCoefficients.get(n4)).getName()); ++n4) {}
		if (n4 == this.unitCoefficients.size()) {
			return b;
		}
		
		final int n6 = ((ChannelSpec) this.unitCoefficients.get(n4)).getLimit();
		
		if (((ChannelSpec) this.unitCoefficients.get(n4)).getCount() != n5) {
			return b;
		}
		
		// Converts the pulse size to the index unit before dividing. For example, 10 litres per
		// pulse with an index of 1234 m3 gives 1234 / 0.01, about 123400 pulses.
		final double n7 = indexStart / (n2 / Math.pow(10.0, n6));
		if (n7 > 4.294967296E9) {
			return b;
		}
		indexMax[0] = Math.floor(n7);
		return true;
	}
	
	/**
	 * Needs at least 26 bytes and logs each one. Unlike the other indices, the volume index is
	 * read from bytes 19-22 most significant first and stored unscaled. Bytes 24 and 25 go to
	 * setTempAller and setTempRetour as signed byte values. Returns 0 whenever the length check
	 * passes.
	 */
	public int analyseVolumeFrame(byte[] cpTab, ReleveSappel releveTmp) {
		final int n = 0;
		final byte[] array = new byte[4];
		Log.d(this.LOG_TAG, "AnalyseTrameIndexVolumique");
		if (cpTab == null || cpTab.length < 26) {
			return -1;
		}
		for (int i = 0; i < cpTab.length; ++i) {
			Log.d(this.LOG_TAG, "Trame index anuel" + String.format("%02X", cpTab[i]));
		}
		for (int j = 0; j < 4; ++j) {
			array[j] = 0;
		}
		for (int k = 0; k < 4; ++k) {
			array[k] = cpTab[19 + k];
		}
		final long indexVolumeReleve = this.hexBytesToLong(array, 4);
		releveTmp.setIndexVolumique(indexVolumeReleve);
		releveTmp.setTempAller(cpTab[24]);
		releveTmp.setTempRetour(cpTab[25]);
		return n;
	}
}
