/*
 * Gathers static helpers for a MIDP-style game: big-endian number packing, readers for
 * length-prefixed tables from resources or byte arrays, integer square roots, random numbers,
 * rectangle overlap tests, PNG rebuilding, and color-tagged text layout, scrolling and paging. The
 * byte-array readers share a cursor passed as a one-element int array, so consecutive calls read
 * consecutive fields. readPngToByte fills the static pngChunks table and then patches the CRC of
 * each chunk listed there. getText fills lineArray and resets the page counters. PageLine must set
 * pageLine before getPageStr or maxPage page through lineArray.
 */
package MIDENIA;

import MIDENIA.cwaEX.CWADebug;

import RENBEVO.RENBEVOContainer;
import RENBEVO.RENBEVOFonts;
import RENBEVO.CWAUIIBase;

import com.android.Util.AndroidUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CWATools
{
	/**
	 * Step between the square roots stored in search; together with num_max it fixes the table at
	 * 300 / 5 + 1 = 61 entries.
	 */
	private static int cyc_times = 5;
	private static int num_max = 300;
	/**
	 * Built on first use by sqrt(int, int): search[j] holds (5j)², so search[60] is 300² = 90000.
	 */
	private static int[] search = null;
	/**
	 * Colors for the text codes #1 to #7 in drawString; #0 selects the caller's own color.
	 */
	public static int[] color = new int[]{0x1C6C91, 0xEF290C, 0xB82200, 0xB260F9, 0xF9A02F, 0xFF0000, 0x0000FF};
	
	/**
	 * Reads the first four bytes as a big-endian int; masking with 0xFF stops sign extension, so
	 * {1, 2, 3, 4} gives 0x01020304, and int2byte reverses it.
	 */
	public static int byte2int(byte[] buf)
	{
		return (buf[3] & 0xFF) | (buf[2] & 0xFF) << 8 | (buf[1] & 0xFF) << 16 | (buf[0] & 0xFF) << 24;
	}

	public static byte[] int2byte(int value)
	{
		byte[] b = new byte[4];

		b[0] = (byte)(value >> 24);
		b[1] = (byte)(value >> 16);
		b[2] = (byte)(value >> 8);
		b[3] = (byte)value;

		return b;
	}
	
	/**
	 * Big-endian like byte2int, using only buf[0] and buf[1].
	 */
	public static short byte2short(byte[] buf)
	{
		return (short)((buf[1] & 0xFF) | (buf[0] & 0xFF) << 8);
	}

	public static byte[] short2byte(short value)
	{
		byte[] b = new byte[2];
		b[0] = (byte)(value >> 8);
		b[1] = (byte)value;

		return b;
	}
	
	
	/**
	 * Sums count[start] through count[start + length - 1]; a zero or negative length gives 0.
	 */
	public static int getSub(int[] count, int start, int length)
	{
		int temp = 0;
		for (int i = 0; i < length; i++)
			temp += count[start + i];
		return temp;
	}
	
	/**
	 * A null src is treated as empty, so the result is a new array holding src's elements followed
	 * by add's.
	 */
	public static short[] arrayAppend(short[] src, short[] add)	
	{
		int pos = 0;
		if (src != null)
			pos = src.length;
		short[] temp = new short[pos + add.length];
		if (src != null)
			System.arraycopy(src, 0, temp, 0, src.length);
		System.arraycopy(add, 0, temp, pos, add.length);
		return temp;
	}

	/**
	 * Skips skip bytes of the resource, then reads up to obj.length bytes into obj; an error only
	 * prints a message and leaves obj as filled so far.
	 */
	public static void getStream(byte[] obj, String name, int skip)
	{
		try
		{
			InputStream input = AndroidUtil.getResourceAsStream(name);
			DataInputStream dinput = new DataInputStream(input);
			dinput.skip(skip);
			dinput.read(obj, 0, obj.length);
			dinput.close();
		} catch (Exception e)
		{
			System.out.println("GameInf err at getStream()  :  " + e);
		}
	}
		
	/**
	 * Reads a header of two big-endian shorts at the shared cursor, a count and a per-item width,
	 * then count × width shorts. With count 0 it returns null, but the four header bytes are still
	 * consumed. For example, header 2, 3 reads 6 shorts and moves position[0] forward by 4 + 12
	 * bytes.
	 */
	public static short[] loadInfShort(byte[] inf, short[] des, int[] position)
	{
		short length1 = loadInfShort(inf, position);
		short singleDataLength = loadInfShort(inf, position);
		short[] ss = null;
		if (length1 != 0)
		{
			ss = new short[length1 * singleDataLength];
			for (int i = 0; i < ss.length; i++)
			{
				byte high = inf[position[0]];
				position[0]++;
				byte low = inf[position[0]];
				position[0]++;
				// Only the low byte is masked; the high byte's sign lands in the top bits, which
				// the short cast drops.
				ss[i] = (short)((high << 8) | (low & 0x00ff));
			}
			return ss;
		}
		else
		{
			return null;	
		}
	}
	
	/**
	 * Same header as the one-dimensional reader, but each of the count rows has its own length
	 * short, and row i holds that length times the width.
	 */
	public static short[][] loadInfShort(byte[] inf, short[][] des, int[] position)
	{
		short length1 = loadInfShort(inf, position);
		short length2 = 0;
		short singleDataLength = loadInfShort(inf, position);
		short[][] ss = null;
		if (length1 != 0)
		{
			ss = new short[length1][];
			for (int i = 0; i < length1; i++)
			{
				length2 = loadInfShort(inf, position);
				ss[i] = new short[length2 * singleDataLength];
				for (int j = 0; j < ss[i].length; j++)
				{
					byte high = inf[position[0]];
					position[0]++;
					byte low = inf[position[0]];
					position[0]++;
					ss[i][j] = (short)((high << 8) | (low & 0x00ff));
				}
			}
		}
		return ss;
	}
	
	/**
	 * Reads one big-endian short and moves the cursor two bytes; the post-increments run left to
	 * right, so the high byte comes first.
	 */
	public static short loadInfShort(byte[] inf, int[] position)
	{
		return (short)(((inf[position[0]++] & 0x00ff) << 8) |(inf[position[0]++] & 0x00ff));
	}
	
	/**
	 * Returns null rather than throwing when the lookup fails.
	 */
	public static InputStream getInputStream(String fileName)
	{
		InputStream is = null;
		try
		{
			is = AndroidUtil.getResourceAsStream(fileName);
		} catch (Exception e)
		{}
		return is;

	}

	/**
	 * Expects a short row count, then for each row a short length and that many ints. Any
	 * exception is swallowed, so a short stream returns the rows read so far with later rows null,
	 * and a negative count returns null.
	 */
	public static int[][] getInt2DArray(InputStream is)
	{
		int[][] rtn = null;
		if (is == null)
			return rtn;
		try
		{
			DataInputStream dis = new DataInputStream(is);
			int t = dis.readShort();
			if (t >= 0)
				rtn = new int[t][];
			for (int i = 0; i < rtn.length; i++)
			{
				rtn[i] = new int[dis.readShort()];
				for (int j = 0; j < rtn[i].length; j++)
				{
					rtn[i][j] = dis.readInt();
				}
			}
		} catch (Exception e)
		{}
		return rtn;
	}

	/**
	 * Same layout as getInt2DArray, with short values.
	 */
	public static short[][] getShort2DArray(InputStream is)
	{
		short[][] rtn = null;
		if (is == null)
			return rtn;

		try
		{
			DataInputStream dis = new DataInputStream(is);
			int t = dis.readShort();
			if (t >= 0)
				rtn = new short[t][];
			for (int i = 0; i < rtn.length; i++)
			{
				rtn[i] = new short[dis.readShort()];
				for (int j = 0; j < rtn[i].length; j++)
				{
					rtn[i][j] = dis.readShort();
				}
			}
		} catch (Exception e)
		{}
		return rtn;
	}

	/**
	 * Same layout as getInt2DArray, with byte values.
	 */
	public static byte[][] getByte2DArray(InputStream is)
	{
		byte[][] rtn = null;
		if (is == null)
			return rtn;

		try
		{
			DataInputStream dis = new DataInputStream(is);
			int t = dis.readShort();
			if (t >= 0)
				rtn = new byte[t][];
			for (int i = 0; i < rtn.length; i++)
			{
				rtn[i] = new byte[dis.readShort()];
				for (int j = 0; j < rtn[i].length; j++)
				{
					rtn[i][j] = dis.readByte();
				}
			}
		} catch (Exception e)
		{}
		return rtn;
	}

	/**
	 * Each string is a signed-byte character count followed by that many 16-bit char codes. A zero
	 * row count returns null, and an exception prints its trace and returns what was built.
	 */
	public static String[][] get2DStrings(InputStream is)
	{
		String[][] rtn = null;
		StringBuffer strb = new StringBuffer();
		try
		{
			DataInputStream dis = new DataInputStream(is);
			int t = dis.readShort();

			if (t == 0)
			{
				return null;
			}
			if (t > 0)
				rtn = new String[t][];
			int m, j, num, k;
			for (m = 0; m < rtn.length; m++)
			{
				rtn[m] = new String[dis.readShort()];
				for (j = 0; j < rtn[m].length; j++)
				{
					num = dis.readByte();
					for (k = 0; k < num; k++)
					{
						strb.append((char)dis.readShort());
					}
					rtn[m][j] = strb.toString();
					// A fresh buffer for each string keeps one string's chars out of the next.
					strb = new StringBuffer();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return rtn;
	}

	public static int Abs(int tmp)
	{
		return (tmp < 0 ? -tmp : tmp);
	}


	/**
	 * Digit-by-digit integer square root of the squared distance, two bits per step from 2^30
	 * down, giving the floor: (0,0) to (3,4) gives 25 and then 5. The squared sum must fit in an
	 * int.
	 */
	public static int distance(int x1, int y1, int x2, int y2)
	{
		int x = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
		int y = 0;
		int b;
		for (b = 1 << 30; b > 0; b >>= 2)
		{
			if (x >= y + b)
			{
				x -= (y + b);
				y = (y >> 1) + b;
			}
			else
			{
				y >>= 1;
			}
		}

		return y;
	}

	/**
	 * Same bitwise root as distance, applied to dis_x² + dis_y².
	 */
	public static int hypotenuse(int dis_x, int dis_y)
	{
		int x = dis_x * dis_x + dis_y * dis_y;
		int y = 0;
		int b;
		for (b = 1 << 30; b > 0; b >>= 2)
		{
			if (x >= y + b)
			{
				x -= (y + b);
				y = (y >> 1) + b;
			}
			else
			{
				y >>= 1;
			}
		}

		return y;
	}

	public static int min(int a, int b)
	{
		return (a <= b) ? a : b;
	}

	public static int max(int a, int b)
	{
		return (a >= b) ? a : b;
	}

	/**
	 * Newton iteration starting from 2; it stops once a new guess is not below the previous one,
	 * or after 25 steps. For 10: the guess becomes (5 + 2) / 2 = 3, then (3 + 3) / 2 = 3, which is
	 * not below 3, so 3 is returned.
	 */
	public static int sqrt(int x)
	{
		if (x <= 0) return 0;
		int guess = 2;
		int prev = 0;
		int i = 0;
		while (i < 25)
		{
			guess = (x / guess + guess) / 2;
			if (prev <= guess && i != 0) break;
			prev = guess;
			i++;
		}
		return guess;
	}

	// Looks up a coarse table of squares (step cyc_times), then refines within that step
	public static int sqrt(int n, int type)
	{
		int i;
		int j;
		int loc;
		// The table is static and built once; search[j] = j² × 25.
		if (search == null)
		{
			search = new int[num_max / cyc_times + 1];
			loc = cyc_times * cyc_times;
			for (j = search.length - 1; j > -1; j--)
			{
				search[j] = j * j * loc;
			}
		}
		if (n < 0)
		{
			return -1;
		}
		else
		{
			// Three levels of comparisons pick a block of five table entries. The inner loop then
			// finds the first j in that block with n ≤ search[j], so 5j is the first multiple of 5
			// whose square reaches n.
			if (n <= search[30])
			{
				if (n <= search[15])
				{
					if (n <= search[5])
					{
						loc = 5;
						for (j = loc - 4; j <= loc; j++)
						{
							if (n <= search[j]) break;
						}
					}
					else
					{
						if (n <= search[10])
						{
							loc = 10;
							for (j = loc - 4; j <= loc; j++)
							{
								if (n <= search[j]) break;
							}
						}
						else
						{
							loc = 15;
							for (j = loc - 4; j <= loc; j++)
							{
								if (n <= search[j]) break;
							}
						}
					}
				}
				else
				{
					if (n <= search[20])
					{
						loc = 20;
						for (j = loc - 4; j <= loc; j++)
						{
							if (n <= search[j]) break;
						}
					}
					else
					{
						if (n <= search[25])
						{
							loc = 25;
							for (j = loc - 4; j <= loc; j++)
							{
								if (n <= search[j]) break;
							}
						}
						else
						{
							loc = 30;
							for (j = loc - 4; j <= loc; j++)
							{
								if (n <= search[j]) break;
							}
						}
					}
				}
			}
			else
			{
				if (n <= search[45])
				{
					if (n <= search[35])
					{
						loc = 35;
						for (j = loc - 4; j <= loc; j++)
						{
							if (n <= search[j]) break;
						}
					}
					else
					{

						if (n <= search[40])
						{
							loc = 40;
							for (j = loc - 4; j <= loc; j++)
							{
								if (n <= search[j]) break;
							}
						}
						else
						{
							loc = 45;
							for (j = loc - 4; j <= loc; j++)
							{
								if (n <= search[j]) break;
							}
						}
					}
				}
				else
				{

					if (n <= search[50])
					{
						loc = 50;
						for (j = loc - 4; j <= loc; j++)
						{
							if (n <= search[j]) break;
						}
					}
					else
					{

						if (n <= search[55])
						{
							loc = 55;
							for (j = loc - 4; j <= loc; j++)
							{
								if (n <= search[j]) break;
							}
						}
						else
						{

							loc = 60;
							for (j = loc - 4; j <= loc; j++)
							{
								if (n <= search[j]) break;
							}
						}
					}
				}
			}
		}
		// Tests the five integers just below and at 5j. For n = 50, search[2] = 100 is the first
		// entry ≥ 50, so i runs 6..10: 6² = 36 and 7² = 49 are below 50 and 8² = 64 is not, so
		// type 0 returns 8 and type 1 returns 7. Any other type value falls through to -1.
		loc = j * cyc_times;
		for (i = loc - cyc_times + 1; i <= loc; i++)
		{
			if (i * i >= n)
			{
				if (type == 0)
				{
					return i;
				}
				else if (type == 1)
				{
					return i - 1;
				}
			}
		}
		return -1;
	}

	/**
	 * Ceiling division for positive values: 7 and 2 give 3 + 1 = 4, while 6 and 2 give 3.
	 */
	public static int getInt4Float(int numerator, int denominator)
	{
		if (numerator < 1 || denominator < 1) throw new IllegalArgumentException();
		return (numerator / denominator) + ((numerator % denominator == 0) ? 0 : 1);
	}

	public static long getTime()
	{
		return System.currentTimeMillis();
	}

	/**
	 * Shared by the three random methods and seeded with the clock on first use.
	 */
	private static Random rd = null;


	public static int getRandom(int n)
	{
		if (rd == null) rd = new Random(getTime());
		return rd.nextInt(n);
	}

	/**
	 * Returns a value in [-n, n - 1]; n = 3 gives -3 to 2.
	 */
	public static int getSignedRandom(int n)
	{
		if (rd == null) rd = new Random(getTime());
		return -n + rd.nextInt(n * 2);
	}

	/**
	 * The unsigned shift clears the sign bit, so the remainder is never negative. With min 2 and
	 * max 5 the result is value % 4 + 2, a number from 2 to 5.
	 */
	public static int getRandom(int min, int max)
	{
		if (rd == null) rd = new Random(getTime());
		return ((rd.nextInt()) >>> 1) % (max - min + 1) + min;
	}

	/**
	 * Returns the first index whose threshold is not above randNum, or array.length if randNum is
	 * below them all. With {80, 50, 10} and 60: 60 < 80 moves on, 60 < 50 fails, so 1 is returned.
	 */
	public static int getRandomIndex(int[] array, int randNum)
	{
		int i = 0;
		while (i < array.length && randNum < array[i])
		{
			i++;
		}
		return i;
	}

	
	/**
	 * An odd trans swaps the first box's width and height before the test. Touching edges count as
	 * overlap on x (>=) but not on y (>).
	 */
	public static boolean isCollide(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2, int trans)
	{
		if (trans % 2 != 0)
		{
			int tmp = w1;
			w1 = h1;
			h1 = tmp;
		}
		
		if (x1 + w1 >= x2 && x2 + w2 >= x1 && y1 + h1 > y2 && y2 + h2 > y1) return true;

		return false;
	}


	/**
	 * Tests whether point (x1, y1) lies in the box at (x2, y2), edges included.
	 */
	public static boolean isCollides(int x1, int y1, int x2, int y2, int w, int h)
	{
		if (x1 >= x2 && x1 <= x2 + w && y1 >= y2 && y1 <= y2 + h) return true;
		return false;
	}

	/**
	 * Each coll array is {x offset, y offset, width, height} relative to its actor's position. The
	 * boxes overlap when they meet on both axes, touching edges included.
	 */
	public static boolean isCollides(int actorX1, int actorY1, int actorX2, int actorY2, short[] coll1, short[] coll2)
	{
		if (coll1[0] + actorX1 + coll1[2] >= coll2[0] + actorX2 && coll1[0] + actorX1 <= coll2[0] + actorX2 + coll2[2]
				&& coll1[1] + actorY1 <= coll2[1] + actorY2 + coll2[3]
				&& coll1[1] + actorY1 + coll1[3] >= coll2[1] + actorY2) return true;
		return false;
	}


	/**
	 * Same test, with a plain box in world coordinates on the first side.
	 */
	public static boolean isCollides(int x1, int y1, int w1, int h1, int x2, int y2, short[] coll2)
	{
		if (x1 + w1 >= coll2[0] + x2 && x1 <= coll2[0] + x2 + coll2[2] && y1 <= coll2[1] + y2 + coll2[3]
				&& y1 + h1 >= coll2[1] + y2) return true;
		return false;
	}


	/**
	 * Point-in-box test against an offset collision box, edges included.
	 */
	public static boolean isCollides(int x1, int y1, int x2, int y2, short[] coll2)
	{
		if (x1 >= coll2[0] + x2 && x1 <= coll2[0] + x2 + coll2[2] && y1 <= coll2[1] + y2 + coll2[3]
				&& y1 >= coll2[1] + y2) return true;
		return false;
	}


	/**
	 * Loads folder + name + ".png" directly; on failure it reports to CWADebug and returns null.
	 */
	public static Image loadNormalImg(String folder, String name)
	{
		Image rImg = null;
		try
		{
			rImg = Image.createImage(folder + name + ".png");

		} catch (Exception e)
		{
			CWADebug.setErrorMsg(e, folder + name + ".png error!!");
		}
		return rImg;
	}

	/**
	 * Reads the compact ".mid" form and rebuilds it into PNG bytes before decoding; a failed read
	 * gives null.
	 */
	public static Image createImage(String folder, String name)
	{
		return readPngData(folder + name + ".mid");
	}

	private static Image readPngData(String strName)
	{
		byte[] pngData = readPngToByte(strName);
		if (pngData == null) return null;
		return Image.createImage(pngData, 0, pngData.length);
	}

	// Rebuilds a standard PNG byte stream (signature, chunk headers, CRCs) from the stripped resource format
	public static byte[] readPngToByte(String strName)
	{
		// The resource holds width, height, bit depth and color type; for indexed color, a palette
		// and an optional tRNS tag follow; then come the IDAT length and data. Every CRC is
		// written as zero and patched at the end, and i tracks the offset where the next chunk's
		// length field starts.
		byte[] pngBuffer = null;
		try
		{
			int length = 0;
			int i = 0;
			int num = 0;
			InputStream is = AndroidUtil.getResourceAsStream(strName);
			DataInputStream dis = new DataInputStream(is);
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			out.write(getBytes(0x89504e47, 4));
			
			out.write(getBytes(0x0D0A1A0A, 4));
			
			// The PNG signature is 8 bytes, so IHDR's length field starts at offset 8.
			i = i + 8;
			
			out.write(getBytes(0x0000000D, 4));
			
			out.write(getBytes(0x49484452, 4));
			
			out.write(getBytes(dis.readInt(), 4));
			
			out.write(getBytes(dis.readInt(), 4));

			out.write(dis.readByte());
			
			int pic = dis.readByte();
			
			pngChunks = new int[20][2];
			out.write(pic);
			// Compression, filter and interlace are written as zero bytes, followed by a zero CRC
			// placeholder.
			out.write(getBytes(0, 3));
			out.write(getBytes(0, 4));
			pngChunks[num][0] = i;
			pngChunks[num][1] = 13;
			// Next offset = 13 data bytes + 12 for length, type and CRC + the 8-byte signature =
			// 33.
			i = pngChunks[num][1] + 12 + 8;
			num++;
			byte[] buf;
			// Color type 3 is palette-indexed and carries a PLTE chunk.
			if (pic == 3)
			{
				length = dis.readInt();
				out.write(getBytes(length, 4));
				
				out.write(getBytes(0x504c5445, 4));
				buf = new byte[length];
				for (int j = 0; j < buf.length; j++)
				{
					buf[j] = (byte)(dis.read() & 0xff);
				}
				
				out.write(buf);
				
				out.write(getBytes(0, 4));

				// Fills the first free slot. A zero offset marks a slot as free, which works
				// because the first chunk sits at offset 8.
				for (int j = 0; j < pngChunks.length; j++)
				{
					if (pngChunks[j][0] != 0)
					{
					}
					else
					{
						pngChunks[j][0] = i;
						pngChunks[j][1] = length;
						i = i + pngChunks[j][1] + 12;
						num++;
						break;
					}
				}
				
				// This int is either the tRNS tag or, when there is no tag, the IDAT length.
				length = dis.readInt();
				if (length == 0x74524E53)
				{
					// A stored count of 0 stands for 256 palette entries.
					length = dis.read();
					if (length == 0)
						length = 256;
					out.write(getBytes(length, 4));
					out.write(getBytes(0x74524E53, 4));
					// Only the palette index read here becomes fully transparent; every other
					// entry gets alpha 255.
					int max = dis.read();
					for (int j = 0; j < length; j++)
					{
						if (j == max)
						{
							out.write(0);
						}
						else
						{
							out.write(255);
						}
					}
					out.write(getBytes(0, 4));

					for (int j = 0; j < pngChunks.length; j++)
					{
						if (pngChunks[j][0] != 0)
						{

						}
						else
						{
							pngChunks[j][0] = i;
							pngChunks[j][1] = length;
							i = i + pngChunks[j][1] + 12;
							num++;
							break;
						}
					}
					
					// The IDAT length follows the tRNS data.
					length = dis.readInt();
				}
				else
				{
					// The int just read is the IDAT length. Its slot takes the current offset,
					// which the IDAT step below records again with the same length, so both CRC
					// passes write the same bytes.
					for (int j = 0; j < pngChunks.length; j++)
					{
						if (pngChunks[j][0] != 0)
						{

						}
						else
						{
							pngChunks[j][0] = i;
							pngChunks[j][1] = length;
							num++;
							break;
						}
					}
				}

			}
			else if (pic == 6)
			{
				
				// Color type 6 has no palette, so the IDAT length comes next.
				length = dis.readInt();
			}
			
			out.write(getBytes(length, 4));
			out.write(getBytes(0x49444154, 4));
			buf = new byte[length];
			for (int j = 0; j < buf.length; j++)
			{
				buf[j] = (byte)(dis.read() & 0xff);
			}
			out.write(buf);
			out.write(getBytes(0, 4));

			for (int j = 0; j < pngChunks.length; j++)
			{
				if (pngChunks[j][0] != 0)
				{

				}
				else
				{
					pngChunks[j][0] = i;
					pngChunks[j][1] = length;
					i = i + pngChunks[j][1] + 12;
					num++;
					break;
				}
			}
			
			// IEND has no data, so its CRC is the fixed value written here and it needs no entry
			// in pngChunks.
			out.write(getBytes(0, 4));
			out.write(getBytes(0x49454E44, 4));
			out.write(getBytes(0xAE426082L, 4));
			
			pngBuffer = out.toByteArray();

			is.close();
			out.close();

			// The CRCs can only be computed once the whole buffer exists.
			for (int j = 0; j < num; j++)
			{
				CRCChecksum(pngBuffer, pngChunks[j][0], pngChunks[j][1]);
			}
			return pngBuffer;
		} catch (Exception e)
		{
			CWADebug.setErrorMsg(e, strName + " error!!");
		}
		return pngBuffer;
	}
	
	/**
	 * Writes the low len bytes of num, big-endian: getBytes(0x0D, 4) gives 00 00 00 0D.
	 */
	public static byte[] getBytes(long num, int len)
	{
		byte[] rtn = new byte[len];
		int j = 0;
		for (int i = len - 1; i >= 0; i--)
		{
			rtn[j++] = (byte)((num >> (i * 8)) & 0xff);
		}
		return rtn;
	}

	/**
	 * Built once by make_crc_table and reused by every CRC.
	 */
	private static int[] crc_table = null;

	/**
	 * PNG's CRC covers the 4-byte type and the data, so it starts 4 bytes past the length field
	 * and covers chunkLen + 4 bytes. The result goes right after the data, big-endian.
	 */
	private static void CRCChecksum(byte[] imgData, int chunkOffset, int chunkLen)
	{
		int checksum = checksum(imgData, chunkOffset + 4, chunkLen + 4);
		imgData[chunkOffset + 8 + chunkLen] = (byte)((checksum >> 24) & 0xff);
		imgData[chunkOffset + 8 + chunkLen + 1] = (byte)((checksum >> 16) & 0xff);
		imgData[chunkOffset + 8 + chunkLen + 2] = (byte)((checksum >> 8) & 0xff);
		imgData[chunkOffset + 8 + chunkLen + 3] = (byte)(checksum & 0xff);
	}

	private static int checksum(byte[] buf, int off, int len)
	{
		return ~update_crc(buf, off, len);
	}

	/**
	 * Starts from all one bits, and checksum inverts the result: the standard CRC-32 framing used
	 * by PNG.
	 */
	private static int update_crc(byte[] buf, int off, int len)
	{
		int c = 0xFFFFFFFF;
		int n;
		if (crc_table == null)
		{
			make_crc_table();
		}
		for (n = off; n < len + off; n++)
		{
			c = crc_table[(c ^ buf[n]) & 0xff] ^ (c >>> 8);
		}
		return c;
	}

	/**
	 * Standard reflected CRC-32 table with polynomial 0xEDB88320, one entry per byte value.
	 */
	private static void make_crc_table()
	{
		int c;
		int n, k;

		crc_table = new int[256];

		for (n = 0; n < 256; n++)
		{
			c = n;
			for (k = 0; k < 8; k++)
			{
				if ((c & 1) == 1)
				{
					c = 0xEDB88320 ^ (c >>> 1);
				}
				else
				{
					c = c >>> 1;
				}
			}
			crc_table[n] = c;
		}

	}

	/**
	 * The ".bin" resource packs images back to back, each a 4-byte big-endian length followed by
	 * encoded image data, and they fill imgArr in order. On an error the message names the index
	 * reached, and entries already decoded stay in imgArr.
	 */
	public static boolean loadImage(String folder, String name, Image[] imgArr)
	{
		InputStream is = AndroidUtil.getResourceAsStream(folder + name + ".bin");
		int i = 0;
		try
		{
			for (; i < imgArr.length; i++)
			{
				int len = (is.read() & 0xff) << 24;
				len |= ((is.read() & 0xff) << 16);
				len |= ((is.read() & 0xff) << 8);
				len |= is.read() & 0xff;
				byte[] buffer = new byte[len];
				is.read(buffer, 0, buffer.length);
				imgArr[i] = Image.createImage(buffer, 0, buffer.length);
			}
			is.close();
			System.gc();
			return true;
		} catch (OutOfMemoryError e)
		{
			CWADebug.setErrorMsg(e, folder + name + ".png OutOfMemoryError at index " + i);
		} catch (Exception e)
		{
			CWADebug.setErrorMsg(e, folder + name + ".png error at index " + i);
		}
		return true;
	}

	public static Image createImage(byte[] res, int start, int length)
	{
		return Image.createImage(res, start, length);
	}

	/**
	 * Reads ARGB pixels row by row with scan length w.
	 */
	public static int[] getPixels(Image src)
	{
		int w = src.getWidth();
		int h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getRGB(pixels, 0, w, 0, 0, w, h);
		return pixels;
	}

	/**
	 * With alpha false, the alpha bytes are ignored and the image is opaque.
	 */
	public static Image drawPixels(int[] pixels, int w, int h, boolean alpha)
	{
		Image img = Image.createRGBImage(pixels, w, h, alpha);
		pixels = null;
		return img;
	}

	/**
	 * Reports an emulator when any of these holds: a total heap of at least 8,000,000 bytes, both
	 * probe classes loading, or the microedition.platform property containing wtk, javasdk or j2me
	 * in any letter case.
	 */
	public static boolean checkIsSimulate()
	{
		boolean result = false;

		boolean bigMemory;
		boolean emulatorClass = true;
		boolean wtk;
		boolean javaSdk;
		boolean j2me;

		if (Runtime.getRuntime().totalMemory() >= 8000000)
		{
			bigMemory = true;
		}
		else
		{
			bigMemory = false;
		}

		try
		{
			// The second lookup runs only if the first succeeds, so emulatorClass stays true only
			// when both classes load.
			Class.forName("emulator.Emulator");
			Class.forName("com.sprintpcs.util.System");
		} catch (Exception e)
		{
			emulatorClass = false;
		}

		String platForm = System.getProperty("microedition.platform");
		if (platForm.toLowerCase().indexOf("wtk") != -1)
		{
			wtk = true;
		}
		else
		{
			wtk = false;
		}
		if (platForm.toLowerCase().indexOf("javasdk") != -1)
		{
			javaSdk = true;
		}
		else
		{
			javaSdk = false;
		}
		if (platForm.toLowerCase().indexOf("j2me") != -1)
		{
			j2me = true;
		}
		else
		{
			j2me = false;
		}

		if (bigMemory || emulatorClass || wtk || javaSdk || j2me) result = true;
		return result;
	}
	
	/**
	 * Returns the index of the first -1 marker; an array with no -1 also gives 0.
	 */
	public static int GetArrayRealLength(int[] src)
	{
		int realLength = 0;
		for (int i = 0; i < src.length; i++)
		{
			if (src[i] == -1)
			{
				realLength = i;
				break;
			}
		}
		return realLength; 
	}

	/**
	 * Depth-first search of the UI tree for id, checking bc itself first. Type 0 children are
	 * containers and are searched recursively; other children are compared by id. A null child
	 * ends the scan of that list, and null is returned when nothing matches.
	 */
	public static CWAUIIBase GetRefFromId(CWAUIIBase bc, int id)
	{
		if (bc.GetId() != id)
		{
			for (int i = 0; i < bc.GetChildUI().length; i++)
			{
				if (bc.GetChildUI()[i] == null) break;
				if (bc.GetChildUI()[i].GetType() == 0)
				{
					CWAUIIBase tmpb = GetRefFromId(((RENBEVOContainer)bc.GetChildUI()[i]), id);
					if (tmpb != null)
					{
						bc = tmpb;
						return bc;
					}
				}
				else
				{

					if (bc.GetChildUI()[i].GetId() == id)
					{
						bc = bc.GetChildUI()[i];
						return bc;
					}
				}
			}
			bc = null;
		}
		return bc;
	}
	
	
	/**
	 * Returns a new array of length -1 markers, the empty value used by GetArrayRealLength and
	 * InsertArray.
	 */
	public static int[] InitArray(int[] src, int length)
	{
		int[] is = new int[length];
		for (int i = 0; i < length; i++)
		{
			is[i] = -1;
		}
		return is;
	}
	
	/**
	 * Shifts the run from insertIndex up to the first -1 one place right and writes num at
	 * insertIndex. With {5, 7, -1, -1} and 9 at index 1, realLength is 2 and 7 moves to index 2,
	 * giving {5, 9, 7, -1}. If no -1 follows insertIndex, realLength stays 0, nothing shifts, and
	 * num replaces the old value.
	 */
	public static void InsertArray(int[] src, int insertIndex, int num)
	{
		if (insertIndex >= src.length || insertIndex < 0) return;
		int realLength = 0;
		for (int j = insertIndex; j < src.length; j++)
		{
			if (src[j] == -1)
			{
				realLength = j;
				break;
			}
		}
		for (int i = realLength - 1; i >= insertIndex; i--)
		{
			// A value shifted off the last slot is dropped.
			if (i + 1 < src.length)
			{
				src[i + 1] = src[i];
			}
		}
		src[insertIndex] = num;
	}
	
	public static void GetStreamToByteArray(byte[] obj, String name, int skip)
	{
		try
		{
			int index = 0;
			// Skips leading slashes so the path gets exactly one: "//a/b" becomes "/a/b".
			for (int i = 0; i < name.length(); i++)
			{
				if (name.charAt(i) != '/')
				{
					index = i;
					break;
				}
			}
			String fileName = "/" + name.substring(index);
			InputStream input = AndroidUtil.getResourceAsStream(fileName);
			DataInputStream dinput = new DataInputStream(input);
			dinput.skip(skip);
			dinput.read(obj, 0, obj.length);
			dinput.close();
		} catch (Exception e)
		{
			System.out.println("GameInf err at getStream()  :  " + e);
		}
	}
	
	/**
	 * These three readers move the shared cursor by 1, 2 and 4 bytes, reading big-endian.
	 */
	public static byte LoadByteFromByteArray(byte[] inf, int[] position)
	{
		return (byte)(inf[position[0]++] & 0x00ff);	
	}
	
	public static short LoadShortFromByteArray(byte[] inf, int[] position)
	{
		return (short)(((inf[position[0]++] & 0x00ff) << 8) |(inf[position[0]++] & 0x00ff));
	}
	
	public static int LoadIntFromByteArray(byte[] inf, int[] position)
	{
		return (((inf[position[0]++] & 0x000000ff) << 24)
				| ((inf[position[0]++] & 0x000000ff) << 16)
				| ((inf[position[0]++] & 0x000000ff) << 8)
				| (inf[position[0]++] & 0x000000ff));
	}
	
	/**
	 * Decodes big-endian 16-bit char pairs, so b must have an even length: {0x00, 0x41} gives "A".
	 */
	public static String bytesToString(byte[] b)
	{
		char[] c = new char[b.length >> 1];
		for (int i = 0; i < b.length; i += 2)
		{
			c[i >> 1] = (char)((b[i + 0] << 8) | (b[i + 1] & 0x00FF));
		}
		return new String(c);
	}
	
	/**
	 * Moves ui by (dx, dy). For a container (type 0) it also moves each child recursively, up to
	 * the first null slot; type 1 stops at the element itself.
	 */
	public static void BaseUIMove(CWAUIIBase ui, int dx, int dy, CWAUIIBase root)
	{
		ui.SetX(ui.GetX() + dx, root);
		ui.SetY(ui.GetY() + dy, root);
		if (ui.GetType() == 1)
		{
			return;
		}
		else if (ui.GetType() == 0)
		{
			for (int i = 0; i < ui.GetChildUI().length; i++)
			{
				if (ui.GetChildUI()[i] == null) break;
				BaseUIMove(ui.GetChildUI()[i], dx, dy, root);
			}
		}
	}
	
	/**
	 * Lays out str into colored segments with divideString, advances the scroll state in scrollPos
	 * and isEnd, then draws each segment clipped to the area. scrollPos[0] is the horizontal
	 * offset for single-line text and scrollPos[1] the vertical offset for multiline text.
	 */
	public static void drawString(Graphics g, String str, int color, int x, int y, int fontH, int areaW, int areaH, Font font, boolean multiLine, int align, int[] scrollPos, int ScrollSpeed, byte fontLibrary, RENBEVOFonts fonts, byte fontFramePattern, boolean[] isEnd)
	{
	    if (fontLibrary != -1 && fonts != null)
        {
            fontH = fonts.stringHeight();
        }
		// brush[0] is the caller's color and brush[1..7] the static palette, matching the #0 to #7
		// codes.
		int[] brush = new int[CWATools.color.length + 1];
		brush[0] = color;
		int i = 0;
		for (i = 1; i < brush.length; i++)
		{
			brush[i] = CWATools.color[i - 1];
		}
		DrawStringInfo info = divideString(str, fontH, areaW, multiLine, font, fontLibrary, fonts, 1);
		int fontWidth = 0;
		if (info.pos > 0)
		{
			if (multiLine)
			{
				// Text taller than the area scrolls up by ScrollSpeed on each call until the
				// offset passes the bottom of the last line. It then restarts at -areaH so the
				// text re-enters from below, and isEnd[1] is set.
				if (info.colorData[info.pos - 1][3] + fontH > areaH)
				{
					isEnd[0] = true;
					if (info.colorData[info.pos - 1][3] + fontH > scrollPos[1])
					{
						scrollPos[1] = scrollPos[1] + ScrollSpeed;
					}
					else
					{
						scrollPos[1] = -areaH;
						isEnd[1] = true;
					}	
				}
				else
				{
					isEnd[1] = true;
					isEnd[0] = true;
					scrollPos[1] = 0;
				}
			}
			else
			{
				fontWidth = font.stringWidth(str);
				if (fontLibrary != -1 && fonts != null)
	            {
	                fontWidth = fonts.stringLength(str);
	            }
				// Text wider than the area scrolls left, and isEnd[0] is set once the right end is
				// in view. After the whole width has passed, the offset resets to -areaW so the
				// text re-enters from the right.
				if (fontWidth > areaW)
				{
					isEnd[1] = true;
					if (fontWidth > scrollPos[0])
					{
						scrollPos[0] = scrollPos[0] + ScrollSpeed;
						if (scrollPos[0] >= fontWidth - areaW)
						{
							isEnd[0] = true;
						}
					}
					else
					{
						scrollPos[0] = -areaW;
					}
				}
				else
				{
					isEnd[0] = true;
					isEnd[1] = true;
					scrollPos[0] = 0;
				}
			}
		}
		// The clip is saved so each segment's clipRect narrows only the caller's clip, which is
		// restored afterwards.
		int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
		for (i = 0; i < info.pos; i++)
		{
			if (multiLine)
			{
				g.clipRect(x, y, areaW, areaH);
				drawString(g, str.substring(info.colorData[i][0], info.colorData[i][1]), brush[info.colorData[i][4]], x + info.colorData[i][2], info.colorData[i][3] + y - scrollPos[1],
						Graphics.TOP | Graphics.LEFT, fontLibrary, fonts, fontFramePattern);
            	g.setClip(clipX, clipY, clipW, clipH);
			}
			else
			{
				int drawX = 0;
				int drawY = 0;
				// align is a 3×3 grid: align % 3 chooses left, center or right, and align / 3
				// chooses top, middle or bottom. totalWidth + charW is the full text width, so
				// with areaW 100 and 60-pixel text, centering adds 20. Cases 4 and 7 fall back to
				// left when the text is wider than the area.
				switch (align)
				{
					case 0:
						drawX = x;
						drawY = y;
						break;
					case 1:
						drawX = x + (areaW - (info.totalWidth + info.charW)) / 2;
						drawY = y;
						break;
					case 2:
						drawX = x + (areaW - (info.totalWidth + info.charW));
						drawY = y;
						break;
					case 3:
						drawX = x;
						drawY = y + (areaH - fontH) / 2;
						break;
					case 4:
						if (fontWidth > areaW){
							drawX = x;
						} else {
							drawX = x + (areaW - (info.totalWidth + info.charW)) / 2;
						}
						drawY = y + (areaH - fontH) / 2;
						break;
					case 5:
						drawX = x + (areaW - (info.totalWidth + info.charW));
						drawY = y + (areaH - fontH) / 2;
						break;
					case 6:
						drawX = x;
						drawY = y + (areaH - fontH);
						break;
					case 7:
						if (fontWidth > areaW){
							drawX = x;
						} else {
							drawX = x + (areaW - (info.totalWidth + info.charW)) / 2;
						}
						drawY = y + (areaH - fontH);
						break;
					case 8:
						drawX = x + (areaW - (info.totalWidth + info.charW));
						drawY = y + (areaH - fontH);
						break;
				}
				g.clipRect(x, y, areaW, areaH);
				drawString(g, str.substring(info.colorData[i][0], info.colorData[i][1]), brush[info.colorData[i][4]], info.colorData[i][2] + drawX - scrollPos[0], drawY + info.colorData[i][3],
						Graphics.TOP | Graphics.LEFT, fontLibrary, fonts, fontFramePattern);
            	g.setClip(clipX, clipY, clipW, clipH);
			}
		}
	}

	/**
	 * Splits str into segments {start, end, x offset, y offset, color index}. "#n" starts a new
	 * line and "#0" to "#7" change the color; the two marker characters appear in no segment. When
	 * multiLine is set, a segment whose width reaches areaW is closed, and the character that
	 * overflowed starts the next line.
	 */
	private static DrawStringInfo divideString(String str, int fontH, int areaW, boolean multiLine, Font font,
											   byte fontLibrary, RENBEVOFonts fonts, int where)
	{
		DrawStringInfo info = new DrawStringInfo();
		// At most one segment ends at each character, and one more at the end.
		info.colorData = new int[str.length() + 1][];
		int countBegin = 0;
		int countW = 0;
		int countH = 0;
		int colorI = 0;
		for (int i = 0; i < str.length(); i++)
		{
			if (str.charAt(i) == '#' && i != str.length() - 1)
			{
				if (str.charAt(i + 1) == 'n')
				{
					info.colorData[info.pos++] = new int[]{countBegin, i, countW, countH, colorI};
					countW = 0;
					// Lines are fontH + 1 pixels apart.
					countH += fontH + 1;
					countBegin = i + 2;
				}
				else if (str.charAt(i + 1) >= '0' && str.charAt(i + 1) <= '7')
				{
					// charW holds the width of the segment just closed, so totalWidth sums all
					// earlier segments and totalWidth + charW is the whole single-line width.
					info.totalWidth += info.charW;
					info.colorData[info.pos++] = new int[]{countBegin, i, countW, countH, colorI};
					int w = font.charsWidth(str.substring(countBegin, i).toCharArray(), 0, i - countBegin);
					if (fontLibrary != -1 && fonts != null)
					{
						w = fonts.substringWidth(str.substring(countBegin, i), 0, i - countBegin);
					}
					countW += w;
					colorI = str.charAt(i + 1) - 48;
					countBegin = i + 2;
				}
			}
			else
			{
				if (i - countBegin >= 0)
				{
					// Width of the segment so far, from countBegin through i.
					int w = font.charsWidth(str.substring(countBegin, i + 1).toCharArray(), 0, i - countBegin + 1);
					if (fontLibrary != -1 && fonts != null)
					{
						w = fonts.substringWidth(str.substring(countBegin, i + 1), 0, i - countBegin + 1);
					}
					info.charW = w;
					if (multiLine && info.charW + countW >= areaW)
					{
						info.colorData[info.pos++] = new int[]{countBegin, i, countW, countH, colorI};
						countW = 0;
						countH += fontH + 1;
						countBegin = i;
					}
				}
			}
			if (i == str.length() - 1)
			{
				// When the last character alone starts a new segment and is one of splitChar, it
				// joins the previous segment, so closing punctuation is not left on a line by
				// itself.
				if (i == countBegin && info.pos > 0)
				{
					int j = 0;
					for (; j < splitChar.length; j++)
					{
						if (str.charAt(i) == splitChar[j])
						{
							info.colorData[info.pos - 1][1] = i + 1;
							break;
						}
					}
					if (j >= splitChar.length)
					{
						info.colorData[info.pos++] = new int[]{countBegin, i + 1, countW, countH, colorI};
					}
				}
				else
				{
					if (i + 1 - countBegin > 0)
					{
						info.colorData[info.pos++] = new int[]{countBegin, i + 1, countW, countH, colorI};
					}
				}
			}
		}
		return info;
	}
	
	
	/**
	 * Holds, per chunk, {offset of its length field, data length}; readPngToByte replaces the
	 * table on each call and fills it for its CRC pass.
	 */
	public static int[][] pngChunks = new int[20][2];
	/**
	 * Full-width comma, full stop, question mark, exclamation mark, colon and semicolon, the
	 * closing quotes, and the enumeration comma.
	 */
	static char[] splitChar = new char[]{'\uff0c', '\u3002', '\uff1f', '\uff01', '\uff1a', '\uff1b', '\u2019', '\u201d', '\u3001'};


	/**
	 * Lines from the last getText call, read by totalLine, getPageStr and maxPage.
	 */
	public static String[] lineArray;

	/**
	 * Segments with the same y offset form one line. A line runs from its first segment's start to
	 * the next line's start, so the markers between them stay in the text. At most 50 lines are
	 * kept, and strP and the page counters are reset.
	 */
	public static String[] getLineString(String str, int[][] colorData, int length)
	{
		strP = str;
		curPage = 1;
		prePage = 0;
		String[] lineStrings = new String[50];
		int numOfLines = 0;
		int height = colorData[0][3];
		int begin = 0;
		for (int i = 0; i < length && numOfLines < lineStrings.length; i++)
		{
			if (height != colorData[i][3])
			{
				height = colorData[i][3];
				lineStrings[numOfLines++] = str.substring(begin, colorData[i][0]);
				begin = colorData[i][0];
			}
			if (i == length - 1 && numOfLines < lineStrings.length)
			{
				lineStrings[numOfLines++] = str.substring(begin, colorData[i][1]);
			}
		}

		String[] result = new String[numOfLines];
		System.arraycopy(lineStrings, 0, result, 0, result.length);
		return result;
	}

	/**
	 * With a font library the text is drawn 2 pixels higher; both paths draw through g in the
	 * given color.
	 */
	public static void drawString(Graphics g, String str, int color, int x, int y, int align, int fontLibrary, RENBEVOFonts fonts,
								  int fontFramePattern)
	{
		if (fontLibrary != -1 && fonts != null)
		{
				g.setColor(color);
				g.drawString(str, x, y - 2, align);
		}
		else
		{
			g.setColor(color);
			g.drawString(str, x, y, align);
		}
	}
	
	/**
	 * Draws a one-pixel outline in 0x835639: pattern 0 draws left and right, 1 above and below,
	 * and 2 all four sides; other values draw none. The main text is then drawn through g on top.
	 */
	public static void drawStringBorder(Graphics g, String str, int color, int x, int y, int align, int fontLibrary,
			RENBEVOFonts fonts, int fontFramePattern)
	{
		switch (fontFramePattern)
		{
		case 0:
			if (fontLibrary != -1 && fonts != null)
			{
				fonts.drawString(str, x - 1, y, align, 0x835639, g);
				fonts.drawString(str, x + 1, y, align, 0x835639, g);
			}
			else
			{
				g.setColor(0x835639);
				g.drawString(str, x - 1, y, align);
				g.drawString(str, x + 1, y, align);
			}
			break;
		case 1:
			if (fontLibrary != -1 && fonts != null)
			{
				fonts.drawString(str, x, y - 1, align, 0x835639, g);
				fonts.drawString(str, x, y + 1, align, 0x835639, g);
			}
			else
			{
				g.setColor(0x835639);
				g.drawString(str, x, y - 1, align);
				g.drawString(str, x, y + 1, align);
			}
			break;
		case 2:
			if (fontLibrary != -1 && fonts != null)
			{
				fonts.drawString(str, x, y - 1, align, 0x835639, g);
				fonts.drawString(str, x, y + 1, align, 0x835639, g);
				fonts.drawString(str, x - 1, y, align, 0x835639, g);
				fonts.drawString(str, x + 1, y, align, 0x835639, g);
			}
			else
			{
				g.setColor(0x835639);
				g.drawString(str, x, y - 1, align);
				g.drawString(str, x, y + 1, align);
				g.drawString(str, x - 1, y, align);
				g.drawString(str, x + 1, y, align);
			}
			break;
		}
		g.setColor(color);
		g.drawString(str, x, y, align);
	}


	/**
	 * Last text passed to getLineString.
	 */
	public static String strP = null;

	/**
	 * Uses the font library's height when one is given, and stores the resulting lines in
	 * lineArray.
	 */
	public static void getText(String strp, int fontH, int areaW, Font font, boolean multiLine, byte fontLibrary,
							   RENBEVOFonts fonts)
	{
		DrawStringInfo info;

		info = divideString(strp, (fontLibrary != -1 && fonts != null) ? (fonts.stringHeight()) : fontH, areaW, multiLine, font, fontLibrary, fonts, 2);
		for (int i = 0; i < info.pos; i++)
		{
			if (info.colorData[i] == null) break;
		}
		lineArray = getLineString(strp, info.colorData, info.pos);
	}

	public static int totalLine = 0;

	/**
	 * Needs getText first, since it reads lineArray.
	 */
	public static void totalLine()
	{
		totalLine = lineArray.length;
	}

	public static int pageLine = 0;
	/**
	 * Extra pixels between lines, counted in PageLine.
	 */
	public static int heGap = 0;

	/**
	 * Lines per page: height 200 with font height 18 and heGap 2 gives 10.
	 */
	public static void PageLine(int height)
	{
		pageLine = height / (CWACommon.getFontHeight() + heGap);
	}

	public static String getPageStr(int page)
	{
		StringBuffer sb = new StringBuffer();
		// Concatenates lines from (page - 1) * pageLine up to page * pageLine, clamped to the line
		// count.
		for (int i = pageLine * (page - 1); i < ((pageLine * page) > lineArray.length ? lineArray.length : pageLine * page); i++)
		{
			sb.append(lineArray[i]);
		}
		prePage = page;
		return sb.toString();
	}

	/**
	 * Ceiling of lines over pageLine, so 23 lines at 10 a page give 3; pageLine must be above
	 * zero.
	 */
	public static int maxPage()
	{
		return (lineArray.length % pageLine == 0) ? ((lineArray.length / pageLine)) : (lineArray.length / pageLine + 1);
	}

	/**
	 * Reset to 1 by getLineString; prePage holds the last page passed to getPageStr.
	 */
	public static int curPage = 1;
	public static int prePage = 0;

	/**
	 * curPage is not clamped here.
	 */
	public static void addPage()
	{
		curPage++;
	}

	public static void reducePage()
	{
		curPage--;
	}

	/**
	 * Splits the trimmed str at every sp, keeping empty pieces and the text after the last
	 * separator, without trimming the pieces: "1,,2" gives {"1", "", "2"}.
	 */
	public static String[] split(String str, char sp)
	{
		Vector vector = new Vector();
		int n = 0;
		int len = 0;
		String tempStr;
		while (n != -1)
		{
			n = str.trim().indexOf(sp, len);
			if (n == -1) break;
			tempStr = str.trim().substring(len, n);
			len = n + 1;
			vector.addElement(tempStr);
		}
		vector.addElement((str.trim().substring(len)));
		String[] s = new String[vector.size()];
		vector.copyInto(s);
		return s;
	}

	public static int getInteger(String num)
	{
		return Integer.parseInt(num);
	}

	public static short getShort(String num)
	{
		return Short.parseShort(num);
	}

	public static byte getByte(String num)
	{
		return Byte.parseByte(num);
	}


	/**
	 * Parses each comma-separated piece as a byte, so "1,2,-3" gives {1, 2, -3}; a bad piece
	 * throws NumberFormatException.
	 */
	public static byte[] getByteArray(String num)
	{
		String[] str = split(num, ',');
		byte[] byteArray = new byte[str.length];
		for (int i = 0; i < byteArray.length; i++)
		{
			byteArray[i] = getByte(str[i]);
		}
		return byteArray;
	}

	/**
	 * Each field is a total, not a remainder: 3,725,000 ms gives {1, 62, 3725}.
	 */
	public static long[] getTime(long time)
	{
		long[] rtn = new long[3];
		rtn[0] = time / 1000 / 60 / 60;
		rtn[1] = time / 1000 / 60;
		rtn[2] = time / 1000;
		return rtn;
	}

}
