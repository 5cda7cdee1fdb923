/*
 * Stand-in for the device camera of the QR scanner (not rebuilt here; no camera under Robolectric).
 * A preview frame is the picture in front of the lens, read from a setting: the file named by the
 * string resource capture_frame_file in the app's files dir, a binary PGM (P5) grey picture = the
 * Y plane a camera gives. No file: no frame yet (null), like a camera that sees nothing.
 */
package com.gallavik.ynt.capture.camera;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class CameraManager {
	/** One grey frame: width*height bytes, row by row. */
	public static final class Frame {
		public final byte[] data;
		public final int width, height;

		Frame(byte[] data, int width, int height) {
			this.data = data;
			this.width = width;
			this.height = height;
		}
	}

	private final File file;

	public CameraManager(Context context) {
		int id = context.getResources().getIdentifier("capture_frame_file", "string", context.getPackageName());
		file = new File(context.getFilesDir(), id == 0 ? "camera_frame.pgm" : context.getString(id));
	}

	public Frame requestPreviewFrame() {
		if (!file.isFile()) return null;
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			if (!"P5".equals(token(in))) return null;
			int w = Integer.parseInt(token(in)), h = Integer.parseInt(token(in));
			token(in); // max grey value
			byte[] y = new byte[w * h];
			in.readFully(y);
			return new Frame(y, w, h);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	private static String token(DataInputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			if (Character.isWhitespace(c)) {
				if (sb.length() > 0) break;
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
