/*
 * Applies pixel effects to ARGB buffers held in CWAImageARGB. Buffers come from an Image or a
 * sprite frame through getImageARGB and getFrameImg, which turn opaque pure white and black into
 * the transparent key 0x00ffffff so later filters can skip that background. Every buffer method
 * works on the object passed in and returns that same object, so calls can be chained; reSize,
 * scale and rotate swap in a new array through init. The Image overloads read pixels with
 * CWATools.getPixels, run a buffer filter and build a new Image with CWATools.drawPixels.
 */
package MIDENIA.cwaEX;

import MIDENIA.CWATools;
import MIDENIA.cwabase2d.CWASprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CWAImageUtil {

	/**
	 * Mode values that texture2D compares its mode against; any other value leaves the source
	 * pixels unchanged.
	 */
	public static byte TEXTURE_MIX = 0; // 混合
	public static byte TEXTURE_BLEND = 1; // 叠加
	public static byte TEXTURE_REPLACE = 2; // 替换

	/**
	 * @param src 原图像
	 * @param param 接受的数据空间
	 * @return
	 */
	public static CWAImageARGB getImageARGB(Image src, CWAImageARGB param) { // 获取图片argb[]
		// Reads the whole image into a w*h array, then turns opaque white and opaque black into
		// the transparent key, stores the result into param and returns param.
		int w = src.getWidth();
		int h = src.getHeight();
		int[] temp = new int[w * h];
		src.getRGB(temp, 0, w, 0, 0, w, h);
		for (int i = 0; i < temp.length; i++) {
			if (temp[i] == 0xffffffff || temp[i] == 0xff000000) {
				temp[i] = 0x00ffffff;
			}
		}
		param.init(temp, w, h);
		return param;
	}
	/**
	 * @param sp 接受获取 frame 的精灵
	 * @param frame 序号
	 * @param wh 宽高x,y,w,h
	 * @param trans 动作镜像编号
	 * @return
	 */
	public static CWAImageARGB getFrameImg(CWASprite sp, int frame, int[] wh, byte trans, CWAImageARGB imgARGB) {// 从精灵中获取一帧图片
		// The mutable image is filled black first; getImageARGB later turns that opaque black,
		// along with any pure black or white pixels of the frame, into the transparent key, so
		// only drawn pixels stay visible.
		Image imgsrc = Image.createImage(wh[2], wh[3]);
		imgsrc.getGraphics().setColor(0); // 填充背景0
		imgsrc.getGraphics().fillRect(0, 0, wh[2], wh[3]);
		try {
			// Drawing at (-wh[0], -wh[1]) shifts the region starting at (wh[0], wh[1]) to the
			// origin, so the image holds just that wh[2] by wh[3] window. If drawing throws, the
			// black fill is kept and the buffer comes out fully transparent.
			sp.drawFrame(imgsrc.getGraphics(), frame, -wh[0], -wh[1], trans, Graphics.TOP|Graphics.LEFT);
		} catch (Exception e) {

		}
		// The window origin is kept as the buffer offset so it travels with the pixels; reSize and
		// scale rescale it.
		imgARGB.x = wh[0];
		imgARGB.y = wh[1];
		return getImageARGB(imgsrc, imgARGB);
	}

	public static CWAImageARGB reSize(CWAImageARGB imgARGB, int w, int h) {
		int[] newMap = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Nearest-neighbour sampling with truncation: shrinking a width of 4 to 2 reads
				// source columns 0 and 2, and growing 2 to 4 reads columns 0, 0, 1, 1.
				int x1 = imgARGB.w * x / w;
				int y1 = imgARGB.h * y / h;
				newMap[y * w + x] = imgARGB.argb[imgARGB.w * y1 + x1];
			}
		}
		// The offset scales with the size, so it is worked out before init replaces w and h.
		imgARGB.x = imgARGB.x * w / imgARGB.w;
		// A y offset of 6 with height 3 stretched to 6 becomes 12.
		imgARGB.y = imgARGB.y * h / imgARGB.h;
		imgARGB.init(newMap, w, h);
		return imgARGB;
	}

	public static CWAImageARGB scale(CWAImageARGB imgARGB, int tenths) {
		// tenths is the scale in tenths. For example, tenths 15 turns a 20x10 image into 30x15, and
		// tenths 10 keeps the size. tenths 0 gives an empty buffer.
		int w = imgARGB.w * tenths / 10;
		int h = imgARGB.h * tenths / 10;
		int[] newMap = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Same nearest-neighbour lookup as reSize. The offsets are multiplied by the same
				// tenths after init, so their order does not matter here; 15 tenths moves an
				// offset of 4 to 6.
				int x1 = imgARGB.w * x / w;
				int y1 = imgARGB.h * y / h;
				newMap[y * w + x] = imgARGB.argb[imgARGB.w * y1 + x1];
			}
		}
		imgARGB.init(newMap, w, h);
		imgARGB.x = imgARGB.x * tenths / 10;
		imgARGB.y = imgARGB.y * tenths / 10;
		return imgARGB;
	}

	public static CWAImageARGB reLightContrast(CWAImageARGB imgARGB, int c, int l) {
		for (int y = 0; y < imgARGB.h; y++) {
			for (int x = 0; x < imgARGB.w; x++) {
				int argb = imgARGB.argb[imgARGB.w * y + x];
				// Each colour channel becomes channel*c + l, clamped to 0..255. Alpha is kept,
				// because shifting it back by 24 drops the sign bits the arithmetic right shift
				// added. For c 1 and l 50, a red of 100 becomes 150 and 220 clamps to 255.
				int a = (argb & 0xff000000) >> 24;
				int r = (argb & 0x00ff0000) >> 16;
				int g = (argb & 0x0000ff00) >> 8;
				int b = argb & 0x000000ff;
				r = r * c + l;
				g = g * c + l;
				b = b * c + l;
				if (r > 0xff) {
					r = 0xff;
				} else if (r<0) {
					r = 0;
				}
				if (g > 0xff) {
					g = 0xff;
				} else if (g<0) {
					g = 0;
				}
				if (b > 0xff) {
					b = 0xff;
				} else if (b<0) {
					b = 0;
				}

				imgARGB.argb[imgARGB.w * y + x] = a << 24 | r << 16 | g << 8 | b;
			}
		}
		return imgARGB;
	}

	public static CWAImageARGB negative(CWAImageARGB imgARGB) {
		for (int y = 0; y < imgARGB.h; y++) {
			for (int x = 0; x < imgARGB.w; x++) {
				int argb = imgARGB.argb[imgARGB.w * y + x];
				int a = (argb & 0xff000000) >> 24;
				// Each channel is subtracted from 255, so 0x40 becomes 0xBF; alpha is kept.
				int r = 0xff - ((argb & 0x00ff0000) >> 16);
				int g = 0xff - ((argb & 0x0000ff00) >> 8);
				int b = 0xff - (argb & 0x000000ff);

				imgARGB.argb[imgARGB.w * y + x] = a << 24 | r << 16 | g << 8 | b;
			}
		}
		return imgARGB;
	}

	public static CWAImageARGB transparent(CWAImageARGB imgARGB, int alpha) {
		// An alpha outside 0..255 leaves the buffer unchanged.
		if (alpha >= 0 && (alpha <= 255)) {
			for (int i = 0; i < imgARGB.length; i++) {
				// Transparent pixels are left alone, opaque black becomes 0, and every other pixel
				// gets that alpha.
				if (imgARGB.argb[i] == 0x00ffffff || imgARGB.argb[i] == 0x00000000) {

				} else if (imgARGB.argb[i] == 0xff000000) {
					imgARGB.argb[i] = imgARGB.argb[i] & 0x00000000;
				} else {
					imgARGB.argb[i] = alpha << 24 | (imgARGB.argb[i] & 0x00ffffff);
				}
			}
		}
		return imgARGB;
	}
	public static Image transparent(Image imgsrc, int alpha) {
		CWAImageARGB imgARGB = new CWAImageARGB();

		int w = imgsrc.getWidth();
		int h = imgsrc.getHeight();
		// The source is drawn over an opaque black fill, so its transparent pixels become opaque
		// black, which the buffer version of transparent then clears to 0.
		Image ima = Image.createImage(w, h);
		ima.getGraphics().setColor(0); // 填充背景0
		ima.getGraphics().fillRect(0, 0, w, h);
		ima.getGraphics().drawImage(imgsrc, 0, 0, Graphics.TOP|Graphics.LEFT);
		imgARGB.init(CWATools.getPixels(ima), w, h);
		transparent(imgARGB, alpha);
		// The pixel array is released only after drawPixels has built the new image from it.
		Image img = CWATools.drawPixels(imgARGB.argb, imgARGB.w, imgARGB.h, true);
		imgARGB.release();
		return img;
	}
	public static CWAImageARGB changeColor(CWAImageARGB imgARGB, int a, int r, int g, int b) {
		for (int i = 0; i < imgARGB.argb.length; i++) {
			// Only the two transparent keys are skipped; every other pixel is replaced by one flat
			// colour. An a outside 0..255 writes that colour with alpha bits 0.
			if (imgARGB.argb[i] == 0x00ffffff || imgARGB.argb[i] == 0x00000000) {//透明色
			} else if (a >= 0 && (a <= 255)) {
				imgARGB.argb[i] = a << 24 | r << 16 | g << 8 | b;
			} else {
				imgARGB.argb[i] = r << 16 | g << 8 | b;
			}
		}
		return imgARGB;
	}

	public static Image changeColor(Image imgsrc, int a, int r, int g, int b) {
		CWAImageARGB imgARGB = new CWAImageARGB();
		imgARGB.init(CWATools.getPixels(imgsrc), imgsrc.getWidth(), imgsrc.getHeight());
		CWAImageUtil.changeColor(imgARGB, a, r, g, b);
		// After recolouring, every channel is raised by 50 at contrast 1, so a chosen red of 100
		// ends at 150 and values above 205 clip at 255.
		CWAImageUtil.reLightContrast(imgARGB, 1, 50);
		return CWATools.drawPixels(imgARGB.argb, imgARGB.w, imgARGB.h, true);
	}

	/**
	 *@param src
	 *@param tex
	 *@param mode mode代表贴图方式  0混合 1 叠加  2代表替换
	 *@return
	 */
	public static CWAImageARGB texture2D(CWAImageARGB src, CWAImageARGB tex, byte mode) {
		int tx = 0;
		int ty = 0;
		if (mode == TEXTURE_MIX) {//如果是混合
			// Contrast 5 with light 5 saturates the source first: any channel of 50 or more
			// reaches 255 and 0 becomes 5, so the AND below passes the texture through in those
			// bright channels.
			src = reLightContrast(src, 5, 5);
		}
		for (int y = 0; y < src.h; y++) {
			for (int x = 0; x < src.w; x++) {
				int c1 = src.argb[src.w * y + x];
				int c2 = tex.argb[tex.w * ty + tx];
				// Only pixels whose alpha byte is 0 are skipped; the arithmetic shift gives a
				// nonzero, possibly negative, value for any other alpha. MIX ANDs, BLEND ORs and
				// REPLACE copies the texture pixel.
				if (c1 >> 24 != 0x00) {
					if (mode == TEXTURE_MIX) {
						src.argb[src.w * y + x] = c1 & c2;
					} else if (mode == TEXTURE_BLEND) {
						src.argb[src.w * y + x] = c1 | c2;
					} else if (mode == TEXTURE_REPLACE) {
						src.argb[src.w * y + x] = c2;
					}
				}
				// The texture is tiled from the top-left corner: tx wraps after tex.w - 1 and is
				// reset at each row end, and ty wraps after tex.h - 1, so a 3-wide texture is read
				// at columns 0, 1, 2, 0, 1, ...
				if (tx < tex.w - 1) {
					tx++;
				} else {
					tx = 0;
				}
			}
			if (ty < tex.h - 1) {
				ty++;
			} else {
				ty = 0;
			}
			tx = 0;
		}

		return src;
	}

	public static CWAImageARGB blackWhite(CWAImageARGB imgARGB) {
		for (int y = 0; y < imgARGB.h; y++) {
			for (int x = 0; x < imgARGB.w; x++) {
				int argb = imgARGB.argb[imgARGB.w * y + x];
				int a = (argb & 0xff000000) >> 24;
				int r = (argb & 0x00ff0000) >> 16;
				int g = (argb & 0x0000ff00) >> 8;
				int b = argb & 0x000000ff;
				// Weighted luminance, truncated to an int: pure red 255 gives grey 76, pure green
				// 149 and pure blue 29.
				int grey = (int) (0.299 * r + 0.587 * g + 0.114 * b);
				r = grey;
				g = grey;
				b = grey;

				imgARGB.argb[imgARGB.w * y + x] = a << 24 | r << 16 | g << 8 | b;
			}
		}
		return imgARGB;
	}
	public static Image blackWhite(Image imgsrc) {
		CWAImageARGB imgARGB = new CWAImageARGB();
		// Same grey conversion as the buffer version, run on the pixels from CWATools.getPixels;
		// the array is released after drawPixels has built the result.
		imgARGB.init(CWATools.getPixels(imgsrc), imgsrc.getWidth(), imgsrc.getHeight());
		for (int y = 0; y < imgARGB.h; y++) {
			for (int x = 0; x < imgARGB.w; x++) {
				int argb = imgARGB.argb[imgARGB.w * y + x];
				int a = (argb & 0xff000000) >> 24;
				int r = (argb & 0x00ff0000) >> 16;
				int g = (argb & 0x0000ff00) >> 8;
				int b = argb & 0x000000ff;
				int grey = (int) (0.299 * r + 0.587 * g + 0.114 * b);
				r = grey;
				g = grey;
				b = grey;

				imgARGB.argb[imgARGB.w * y + x] = a << 24 | r << 16 | g << 8 | b;
			}
		}
		Image img = CWATools.drawPixels(imgARGB.argb, imgARGB.w, imgARGB.h, true);
		imgARGB.release();
		return img;
	}

	public static CWAImageARGB crayon(CWAImageARGB imgARGB) {// 蜡笔画
		for (int y = 0; y < imgARGB.h; y++) {
			for (int x = 0; x < imgARGB.w; x++) {
				int argb = imgARGB.argb[imgARGB.w * y + x];
				int a = (argb & 0xff000000) >> 24;
				int r = (argb & 0x00ff0000) >> 16;
				int g = (argb & 0x0000ff00) >> 8;
				int b = argb & 0x000000ff;
				int r1, g1, b1;
				// Edge strength per channel against the pixel below and the pixel to the right,
				// with the squared vertical difference counted twice. Past the last row or column
				// the neighbour is taken as 0, so bright border pixels get a large difference.
				if (y + 1 == imgARGB.h) {//越界，直接使用0，0，0
					r1 = 0;
					g1 = 0;
					b1 = 0;
				} else {
					int argb8 = imgARGB.argb[imgARGB.w * (y + 1) + x];
					r1 = (argb8 & 0x00ff0000) >> 16;
					g1 = (argb8 & 0x0000ff00) >> 8;
					b1 = argb8 & 0x000000ff;
				}
				int r2, g2, b2;
				if (x + 1 == imgARGB.w) {//越界，直接使用0，0，0
					r2 = 0;
					g2 = 0;
					b2 = 0;
				} else {
					int argb5 = imgARGB.argb[imgARGB.w * y + (x + 1)];
					r2 = (argb5 & 0x00ff0000) >> 16;
					g2 = (argb5 & 0x0000ff00) >> 8;
					b2 = (argb5 & 0x000000ff);
				}
				// Working in place row by row still reads original neighbours, because the pixels
				// below and to the right are written later. Example: r 100 with r1 100 and r2 40
				// gives sqrt(3600) = 60, inverted to 195; capping at 255 before inversion turns
				// strong edges black and flat areas white.
				r = Math.min(0xff, (int) Math.sqrt((r - r1) * 2 * (r - r1) + (r - r2) * (r - r2)));
				g = Math.min(0xff, (int) Math.sqrt((g - g1) * 2 * (g - g1) + (g - g2) * (g - g2)));
				b = Math.min(0xff, (int) Math.sqrt((b - b1) * 2 * (b - b1) + (b - b2) * (b - b2)));
				r = 0xff - r;
				g = 0xff - g;
				b = 0xff - b;

				imgARGB.argb[imgARGB.w * y + x] = a << 24 | r << 16 | g << 8 | b;
			}
		}
		return imgARGB;
	}

	public static CWAImageARGB photo(CWAImageARGB imgARGB) {// 摄影

		for (int y = 0; y < imgARGB.h; y++) {
			for (int x = 0; x < imgARGB.w; x++) {
				int argb = imgARGB.argb[imgARGB.w * y + x];
				int a = (argb & 0xff000000) >> 24;
				int r = (argb & 0x00ff0000) >> 16;
				int g = (argb & 0x0000ff00) >> 8;
				int b = argb & 0x000000ff;
				// Each channel is scaled by its luminance weight but not summed into grey, so
				// white becomes (76, 149, 29); alpha is kept.
				r = (int) (r * 0.299);
				g = (int) (g * 0.587);
				b = (int) (b * 0.114);

				imgARGB.argb[imgARGB.w * y + x] = a << 24 | r << 16 | g << 8 | b;
			}
		}
		return imgARGB;
	}

	public static CWAImageARGB neonLight(CWAImageARGB imgARGB) { //霓虹灯
		for (int y = 0; y < imgARGB.h; y++) {
			for (int x = 0; x < imgARGB.w; x++) {
				int argb = imgARGB.argb[imgARGB.w * y + x];
				int a = (argb & 0xff000000) >> 24;
				int r = (argb & 0x00ff0000) >> 16;
				int g = (argb & 0x0000ff00) >> 8;
				int b = argb & 0x000000ff;
				int r1, g1, b1;
				if (y + 1 == imgARGB.h) {//越界，直接使用0，0，0
					r1 = 0;
					g1 = 0;
					b1 = 0;
				} else {
					int argb8 = imgARGB.argb[imgARGB.w * (y + 1) + x];
					r1 = (argb8 & 0x00ff0000) >> 16;
					g1 = (argb8 & 0x0000ff00) >> 8;
					b1 = argb8 & 0x000000ff;
				}
				int r2, g2, b2;
				if (x + 1 == imgARGB.w) {//越界，直接使用0，0，0
					r2 = 0;
					g2 = 0;
					b2 = 0;
				} else {
					int argb5 = imgARGB.argb[imgARGB.w * y + (x + 1)];
					r2 = (argb5 & 0x00ff0000) >> 16;
					g2 = (argb5 & 0x0000ff00) >> 8;
					b2 = (argb5 & 0x000000ff);
				}
				// Same edge magnitude as crayon but not inverted, so flat areas go black and edges
				// bright; r 100 with r1 100 and r2 40 becomes 60.
				r = Math.min(0xff, (int) Math.sqrt((r - r1) * 2 * (r - r1) + (r - r2) * (r - r2)));
				g = Math.min(0xff, (int) Math.sqrt((g - g1) * 2 * (g - g1) + (g - g2) * (g - g2)));
				b = Math.min(0xff, (int) Math.sqrt((b - b1) * 2 * (b - b1) + (b - b2) * (b - b2)));

				imgARGB.argb[imgARGB.w * y + x] = a << 24 | r << 16 | g << 8 | b;
			}
		}
		return imgARGB;
	}
	public static CWAImageARGB rotate(CWAImageARGB img, int x, int y, double angle) {
		// An angle whose remainder by 360 lies strictly between -1 and 1, such as 0.5 or 720.5,
		// returns the buffer untouched.
		if (Math.abs(angle % 360) < 1) { //角度为0 则直接返回
			return img;
		}
		int d1 = img.w;
		int d2 = img.h;
		int xx = 0;
		int yy = 0;

		// d1 and d2 are the distances from the pivot (x, y) to the farther edge on each axis, and
		// d is that diagonal, so a square of side 2d+1 with the pivot at (d, d) is sized to hold
		// the rotated image. For a 10 by 6 image with pivot (2, 3): d1 8, d2 3, d about 8.54, side
		// 18.
		if (x > img.w / 2) {
			d1 = x;
		} else {
			d1 = img.w - x;
		}

		if (y > img.h / 2) {
			d2 = y;
		} else {
			d2 = img.h - y;
		}

		double d = Math.sqrt(d1 * d1 + d2 * d2);

		int maxWidth = (int) (2 * d + 1);
		int maxHeight = (int) (2 * d + 1);
		int[] temp = new int[maxWidth * maxHeight];
		double a = angle * Math.PI / 180;

		for (int i = 0; i < img.w; i++) {
			for (int j = 0; j < img.h; j++) {
				xx = 0;
				yy = 0;
				// Pixels with alpha byte 0 are skipped. Each other source pixel is mapped forward
				// to one cell around (d, d), and cells nothing maps to stay 0. At 90 degrees the
				// pixel just right of the pivot lands one row above it.
				if (img.argb[j * img.w + i] >> 24 != 0x0000) // 如果是透明就算了
				{
					xx = (int) (d + (i - x) * Math.cos(a) + (j - y) * Math.sin(a));
					yy = (int) (d + (j - y) * Math.cos(a) - (i - x) * Math.sin(a));
					temp[yy * maxWidth + xx] = img.argb[j * img.w + i];
				}
			}
		}
		// The buffer becomes the square canvas; the x and y offsets are left as they were.
		img.init(temp, maxWidth, maxHeight);
		return img;
	}

}
