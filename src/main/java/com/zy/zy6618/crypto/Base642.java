/*
 * Converts between bytes and the standard Base64 alphabet ("+" and "/", "=" padding). Static
 * blocks build an index-to-character table for encode and an ASCII-to-index table for decode.
 * encode walks full 3-byte groups and then pads the tail; decode strips whitespace, rejects
 * lengths not divisible by four and validates every quartet, checking the final one's padding
 * rules before sizing the output.
 */
package com.zy.zy6618.crypto;

/**
 * Base64编码
 */
public final class Base642 {

	/**
	 * Indexed by ASCII code; -1 marks a character outside the alphabet.
	 */
	private final static byte[] DECODE_TABLE = new byte[128];;
	private final static char[] ENCODE_TABLE = new char[64];;

	static {
		//decode table
		for(int i=0; i<DECODE_TABLE.length; i++) {
			DECODE_TABLE[i] = -1;
		}
		for(int i='Z'; i>='A'; i--) DECODE_TABLE[i] = (byte)(i-'A');
		for(int i='z'; i>='a'; i--) DECODE_TABLE[i] = (byte)(i-'a' + 26);
		for(int i='9'; i>='0'; i--) DECODE_TABLE[i] = (byte)(i-'0' + 52);
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		//encode table
		for(int i=0; i<=25; i++) ENCODE_TABLE[i] = (char)('A'+i);
		for(int i=26, j=0; i<=51; i++, j++) ENCODE_TABLE[i] = (char)('a'+j);
		for(int i=52, j=0; i<=61; i++, j++) ENCODE_TABLE[i] = (char)('0'+j);
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';

	}
	
	/**
	 * 
	 * @param c
	 * @return true or false
	 * @functional 检查是否为空白符
	 */
	private static boolean isWhitespace(char c)
	{
		return c == ' ' || c == '\r' || c == '\n' || c == '\t';
	}

	/**
	 * 
	 * @param c
	 * @return true or false
	 * @functional 检查是否为等号(=)
	 */
	private static boolean isPadding(char c)
	{
		return c == '=';
	}
	
	/**
	 * 
	 * @param c
	 * @return true or false
	 * @functional 检查是否为有效的字符
	 */
	private static boolean isBase64Char(char c){
		// The range test comes first, so characters 128 and above are rejected before they could
		// index past the table.
		return c < 128 && DECODE_TABLE[c] != -1;
	}

	/**
	 * 
	 * @param data
	 * @return encoded string
	 * @functional Base64 bytes[] -> string 
	 */
	public static String encode(byte data[])
	{
		if(data == null){
			return null;
		}
		// Length is kept in bits, so the remainder mod 24 is 0, 8 or 16: 0, 1 or 2 leftover bytes.
		int len = data.length * 8;
		if(len == 0){
			return "";
		}
		// Example: 4 bytes give 32 bits, mode 8 and mcount 1, so dcount 2 and 8 output characters.
		int mode = len % 24;
		int mcount = len / 24;
		int dcount = mode != 0 ? mcount + 1 : mcount;
		char[] base64 = new char[dcount * 4];
		
		int d;
		int m;
		int s;
		int tempint;
		int i = 0;
		int j = 0;
		
		while (i < mcount) {	
			tempint = 3 * i;
			d = data[tempint++];
			m = data[tempint++];
			s = data[tempint++];
			byte b1 = (byte) (m & 15);
			byte b2 = (byte) (d & 3);
			// Java bytes are signed, so shifting a negative byte copies the sign bit; the XOR with
			// 192 (and 240, 252 below) clears those copied high bits. Example: byte -1 becomes 63.
			byte b3 = (d & -128) == 0 ? (byte) (d >> 2) : (byte) (d >> 2 ^ 192);
			byte b4 = (m & -128) == 0 ? (byte) (m >> 4) : (byte) (m >> 4 ^ 240);
			byte b5 = (s & -128) == 0 ? (byte) (s >> 6) : (byte) (s >> 6 ^ 252);
			// Example "Man" (77, 97, 110): 77>>2 = 19 gives T; (1<<4)|6 = 22 gives W; (1<<2)|1 = 5
			// gives F; 110&63 = 46 gives u, so "TWFu".
			base64[j++] = ENCODE_TABLE[b3];
			base64[j++] = ENCODE_TABLE[b4 | b2 << 4];
			base64[j++] = ENCODE_TABLE[b5 | b1 << 2];
			base64[j++] = ENCODE_TABLE[s & 63];
			i++;
		}

		tempint = 3 * i;
		// One leftover byte makes two characters and "=="; two leftover bytes make three
		// characters and "=".
		switch (mode) {
		case 8:
			d = data[tempint];
			byte b6 = (byte) (d & 3);
			byte b7 = (d & -128) == 0 ? (byte) (d >> 2) : (byte) (d >> 2 ^ 192);
			base64[j++] = ENCODE_TABLE[b7];
			base64[j++] = ENCODE_TABLE[b6 << 4];
			base64[j++] = '=';
			base64[j++] = '=';
			break;

		case 16:
			d = data[tempint];
			m = data[tempint + 1];
			byte b8 = (byte) (m & 15);
			byte b9 = (byte) (d & 3);
			byte b10 = (d & -128) == 0 ? (byte) (d >> 2) : (byte) (d >> 2 ^ 192);
			byte b11 = (m & -128) == 0 ? (byte) (m >> 4) : (byte) (m >> 4 ^ 240);
			base64[j++] = ENCODE_TABLE[b10];
			base64[j++] = ENCODE_TABLE[b11 | b9 << 4];
			base64[j++] = ENCODE_TABLE[b8 << 2];
			base64[j++] = '=';
			break;
		}
		return new String(base64);
	}

	/**
	 * 
	 * @param s
	 * @return byte[]
	 * @functional Base64 字符串 -> bytes[]
	 */
	public static byte[] decode(String s)
	{
		if(s == null){
			return null;
		}

		char[] data = s.toCharArray();
		// Compacts the array in place; only the first len characters are used afterwards.
		int len = stripWhitespace(data);

		// Null signals malformed input, and an empty or all-whitespace string returns an empty
		// array.
		if(len % 4 != 0){
			return null;
		}
		int tmp = len / 4;

		if(tmp == 0){
			return new byte[0];
		}

		// Sized for a full last quartet; when the last quartet has padding, a shorter copy is
		// returned instead.
		byte[] decodedData = new byte[tmp *3];

		int i2 = 0;
		int i3 = 0;
		// Every quartet but the last must be four alphabet characters, so "=" in the middle
		// returns null.
		for(int i = 0; i < tmp - 1; i++) {
			char d, e, f, g;
			if(!isBase64Char(d = data[i2++]) || !isBase64Char(e = data[i2++]) || !isBase64Char(f = data[i2++]) || !isBase64Char(g = data[i2++])){
				return null;
			}
			byte b0 = DECODE_TABLE[d];
			byte b1 = DECODE_TABLE[e];
			byte b2 = DECODE_TABLE[f];
			byte b3 = DECODE_TABLE[g];

			decodedData[i3++] = (byte)((b0 << 2) | (b1 >> 4));

			decodedData[i3++] = (byte)(((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f));

			decodedData[i3++] = (byte)((b2 << 6) | b3);
		}

		char d, e;
		if(!isBase64Char(d = data[i2++]) || !isBase64Char(e = data[i2++])){
			return null;
		}

		byte b0 = DECODE_TABLE[d];
		byte b1 = DECODE_TABLE[e];

		char f = data[i2++];
		char g = data[i2++];
		if(!isBase64Char(f) || !isBase64Char(g)) {
			// "==" is accepted only after two alphabet characters; "=" alone is accepted only as
			// the fourth character. Any other mix returns null.
			if(!isPadding(f) || !isPadding(g)) {
				if(isPadding(f) || !isPadding(g) || !isBase64Char(f)) {
					return null;
				}
				byte b2 = DECODE_TABLE[f];
				// A single-pad quartet encodes 16 bits, so the two spare low bits of the third
				// character must be zero.
				if((b2 & 3) != 0){
					return null;
				}

				byte[] out = new byte[(tmp - 1) * 3 + 2];
				System.arraycopy(decodedData, 0, out, 0, (tmp - 1) * 3);
				out[i3++] = (byte)((b0 << 2) | (b1 >> 4));
				out[i3++] = (byte)(((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f));
				return out;
			}
			// With "==" only 8 bits are encoded, so the second character's low four bits must be
			// zero.
			if((b1 & 0x0f) != 0){
				return null;
			}

			byte[] out = new byte[(tmp - 1) * 3 + 1];
			System.arraycopy(decodedData, 0, out, 0, (tmp - 1) * 3);
			out[i3++] = (byte)((b0 << 2) | (b1 >> 4));
			return out;
		} else {
			byte b2 = DECODE_TABLE[f];
			byte b3 = DECODE_TABLE[g];
			decodedData[i3++] = (byte)((b0 << 2) | (b1 >> 4));
			decodedData[i3++] = (byte)(((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f));
			decodedData[i3++] = (byte)((b2 << 6) | b3);
			return decodedData;
		}
	}

	/**
	 * Moves every non-whitespace character toward the front and returns the count kept; characters
	 * after that count are stale.
	 */
	private static int stripWhitespace(char[] data){
		int removed = 0;
		if(data != null) {
			int l = data.length;
			for(int index = 0; index < l; index++) {
				if(!isWhitespace(data[index])){
					data[removed++] = data[index];
				}
			}
		}

		return removed;
	}

}
