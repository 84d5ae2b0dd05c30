package com.sj.catalogviewer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn -B test -Dtest=AppStart): starts the content-server replacement
 * and the launcher activity from the manifest, runs to the first screen after the welcome page,
 * prints each screen's visible texts and writes a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity welcome = AppRun.launch();
		show(welcome);
		Activity first = AppRun.follow(welcome, 120000);
		AppRun.settle(3000);
		show(first);
	}

	private static void show(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		System.out.println("== " + name + ": " + AppRun.visibleTexts(activity));
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screen written to target/screens/" + name + ".png");
	}
}
