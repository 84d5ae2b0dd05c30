package catalogserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The files the server makes up: pictures drawn at the size asked for, video files of
 * deterministic bytes, and catalogue zips for the offline player.
 */
final class Media {

	static final int MAX_SIDE = 2048;
	static final int VIDEO_SIZE = 200 * 1024;

	/** A JPEG of w x h (each kept within 1..MAX_SIDE): a colour taken from the name, and the name. */
	static byte[] picture(int w, int h, String name) throws IOException {
		w = Math.max(1, Math.min(w, MAX_SIDE));
		h = Math.max(1, Math.min(h, MAX_SIDE));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Color colour = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f);
		g.setColor(colour);
		g.fillRect(0, 0, w, h);
		g.setColor(colour.darker());
		g.fillOval(w / 4, h / 4, w / 2, h / 2);
		g.setColor(Color.WHITE);
		g.setStroke(new BasicStroke(Math.max(1, Math.min(w, h) / 50)));
		g.drawRect(0, 0, w - 1, h - 1);
		try {
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(8, Math.min(w / (name.length() + 2), h / 4))));
			FontMetrics fm = g.getFontMetrics();
			g.drawString(name, (w - fm.stringWidth(name)) / 2, (h + fm.getAscent() - fm.getDescent()) / 2);
		} catch (Throwable noFonts) {
			// Without usable fonts the picture keeps its colour and shapes only.
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	/** VIDEO_SIZE bytes that depend only on the name. */
	static byte[] video(String name) {
		byte[] bytes = new byte[VIDEO_SIZE];
		new Random(name.hashCode()).nextBytes(bytes);
		return bytes;
	}

	/**
	 * A zip for the offline player: offlineplayer/<fud>/<id>.xml and the pages it names,
	 * offlineplayer/<fud>/<id>/p1.jpg ..., plus v1.mp4 when a page has a video. The pages are read
	 * from data/catalogues.txt ("id pages videoPage"); a catalogue not listed gets 2 pages.
	 */
	static byte[] catalogueZip(File dataDir, String fud, String id, String title) throws IOException {
		int pages = 2;
		int videoPage = 0;
		for (String line : Files.readAllLines(new File(dataDir, "catalogues.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (f.length == 3 && f[0].equals(id)) {
				pages = Integer.parseInt(f[1]);
				videoPage = Integer.parseInt(f[2]);
			}
		}
		String dir = fud + "/" + id + "/";
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<catalog id=\"").append(escape(id)).append("\" title=\"").append(escape(title)).append("\">\n");
		for (int p = 1; p <= pages; p++) {
			xml.append("  <page img=\"").append(dir).append("p").append(p).append(".jpg\"");
			if (p == videoPage) {
				xml.append(" video=\"../offlineplayer/").append(dir).append("v1.mp4\"");
			}
			xml.append("/>\n");
		}
		xml.append("</catalog>\n");

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		put(zip, "offlineplayer/" + fud + "/" + id + ".xml", xml.toString().getBytes(StandardCharsets.UTF_8));
		for (int p = 1; p <= pages; p++) {
			put(zip, "offlineplayer/" + dir + "p" + p + ".jpg", picture(768, 1024, id + " p" + p));
		}
		if (videoPage > 0) {
			put(zip, "offlineplayer/" + dir + "v1.mp4", video(id + "-v1"));
		}
		zip.close();
		return out.toByteArray();
	}

	private static void put(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(bytes);
		zip.closeEntry();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
