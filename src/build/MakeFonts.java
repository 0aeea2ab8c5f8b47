/*
 * Renders a TrueType font into one bitmap page and the text description that jME's bitmap font
 * loader reads. main first gathers the code points, then measures each glyph's pixel bounds and
 * packs them left to right in rows no wider than PAGE_W. It then draws every glyph at its packed
 * spot while writing that glyph's char line. Last, it writes the PNG and writes the same
 * description text under every name from the fourth argument on. The measuring pass must come
 * before the page is made, because the page height depends on where the last row ends.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Build step (process-resources): turns a TrueType font into jME's bitmap font format, one PNG page
 * of white glyphs on a transparent ground and a .fnt file under each name given, all pointing at
 * that page. Glyphs: printable ASCII, Latin-1, and the Russian letters.
 * Usage: java MakeFonts.java font.ttf outDir page.png name.fnt...
 */
public class MakeFonts
{
	/**
	 * SIZE is the point size the font is derived to and the size written into the info line; PAD
	 * is the gap around and between packed glyphs, also written as the spacing.
	 */
	static final int SIZE = 32, PAGE_W = 1024, PAD = 2;

	public static void main(String[] args) throws Exception
	{
		// Set before any AWT graphics object is made, so the build runs without a display.
		System.setProperty("java.awt.headless", "true");
		Font font = Font.createFont(Font.TRUETYPE_FONT, new File(args[0])).deriveFont((float) SIZE);
		List<Integer> ids = new ArrayList<>();
		// Skips 127..159, the DEL and C1 control codes, which have no glyph to draw.
		for (int c = 32; c < 256; c++) if (c < 127 || c >= 160) ids.add(c);
		// 0x401 and 0x451 lie outside the 0x410..0x44F block, so they are added on their own.
		ids.add(0x401);
		for (int c = 0x410; c < 0x450; c++) ids.add(c);
		ids.add(0x451);

		// A 1x1 image serves only to get metrics and a render context with the same hints as the
		// real page, so the measured bounds match what is drawn later.
		Graphics2D probe = hints(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics(), font);
		FontMetrics fm = probe.getFontMetrics();
		FontRenderContext frc = probe.getFontRenderContext();
		Rectangle[] bounds = new Rectangle[ids.size()];
		int[] px = new int[ids.size()], py = new int[ids.size()];
		int x = PAD, y = PAD, rowH = 0;
		for (int i = 0; i < ids.size(); i++)
		{
			// Bounds are relative to the glyph's baseline origin, so b.y is negative for ink above
			// the baseline.
			bounds[i] = font.createGlyphVector(frc, Character.toChars(ids.get(i))).getPixelBounds(frc, 0, 0);
			// Grows one pixel on each side so antialiased edges are not clipped; a space's empty
			// bounds stay empty and take no room on the page.
			if (!bounds[i].isEmpty()) bounds[i].grow(1, 1);
			// Wraps to a new row when the glyph plus its trailing pad would pass the page edge;
			// the new row starts below the tallest glyph of the row just closed.
			if (x + bounds[i].width + PAD > PAGE_W)
			{
				x = PAD;
				y += rowH + PAD;
				rowH = 0;
			}
			px[i] = x;
			py[i] = y;
			x += bounds[i].width + PAD;
			rowH = Math.max(rowH, bounds[i].height);
		}
		// Rounds the used height up to a power of two: a used height of 700 gives
		// highestOneBit(699) = 512, times 2 = 1024, while exactly 512 gives 256 * 2 = 512.
		int pageH = Integer.highestOneBit(y + rowH + PAD - 1) * 2;

		BufferedImage page = new BufferedImage(PAGE_W, pageH, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = hints(page.createGraphics(), font);
		g.setColor(Color.WHITE);
		StringBuilder fnt = new StringBuilder();
		fnt.append(String.format("info face=\"%s\" size=%d bold=0 italic=0 charset=\"\" unicode=1 stretchH=100 smooth=1 aa=1 padding=0,0,0,0 spacing=%d,%d%n",
				font.getFontName().replace(" ", ""), SIZE, PAD, PAD));
		fnt.append(String.format("common lineHeight=%d base=%d scaleW=%d scaleH=%d pages=1 packed=0%n", fm.getHeight(), fm.getAscent(), PAGE_W, pageH));
		fnt.append(String.format("page id=0 file=\"%s\"%nchars count=%d%n", args[2], ids.size()));
		for (int i = 0; i < ids.size(); i++)
		{
			Rectangle b = bounds[i];
			// Drawing at px - b.x, py - b.y puts the top left corner of the glyph's bounds on its
			// packed cell.
			g.drawString(new String(Character.toChars(ids.get(i))), px[i] - b.x, py[i] - b.y);
			// yoffset is the cell top measured down from the line top, ascent plus b.y: ascent 30
			// and b.y -24 give 6. xadvance is the font's own advance, not the cell width.
			fnt.append(String.format("char id=%d x=%d y=%d width=%d height=%d xoffset=%d yoffset=%d xadvance=%d page=0 chnl=0%n",
					ids.get(i), px[i], py[i], b.width, b.height, b.x, fm.getAscent() + b.y, fm.charWidth(ids.get(i))));
		}
		fnt.append("kernings count=0\n");

		Path out = Files.createDirectories(Path.of(args[1]));
		ImageIO.write(page, "png", out.resolve(args[2]).toFile());
		// Every name gets the identical text, which names args[2] as page 0, so all the .fnt files
		// point at the one PNG.
		for (int i = 3; i < args.length; i++) Files.writeString(out.resolve(args[i]), fnt, StandardCharsets.UTF_8);
	}

	private static Graphics2D hints(Graphics2D g, Font font)
	{
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(font);
		return g;
	}
}
