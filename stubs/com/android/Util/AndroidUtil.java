// Resources and the device's music volume for the port (the platform helper its code calls).
package com.android.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.media.AudioManager;

import javax.microedition.lcdui.CwaActivity;

public class AndroidUtil {

	/** The whole classpath resource (e.g. "/data/...") in memory, or null when it is missing. */
	public static InputStream getResourceAsStream(String name) {
		InputStream in = AndroidUtil.class.getResourceAsStream(name);
		if (in == null) return null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			in.close();
			return new ByteArrayInputStream(out.toByteArray());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The device's music stream volume (callers pass 0; the argument is not used). */
	public static int getCurrentMusic(int unused) {
		AudioManager am = (AudioManager) CwaActivity.getInstance().getSystemService(Context.AUDIO_SERVICE);
		return am.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
}
