/*
 * Drives a live Wave_Generators sketch from the JUnit thread by queuing Runnables that a
 * registered pre() hook runs one per frame on the animation thread, while the test blocks on each
 * step's FutureTask. The sketch path is a temporary folder, so files that save() writes can be
 * read back there. Points.txt is checked against a reference wave: amplitude times
 * sin(2π·frequency/832·d), where d is each point's distance from a source placed "distance" px
 * from the origin along "direction" degrees. A last test calls distToPoint directly on an
 * unstarted sketch.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import processing.core.PApplet;
import processing.core.PImage;

class Wave_GeneratorsTest {

	@TempDir
	static Path folder;
	static Wave_Generators sketch = new Wave_Generators();
	/**
	 * Shared by the JUnit thread, which adds steps, and the animation thread, which polls them, so
	 * it must be a thread-safe queue.
	 */
	static LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();

	//- runs one of the test's steps a frame on the animation thread, before draw()
	public static class Steps {
		public void pre() {
			Runnable step = tasks.poll();
			// poll() returns null when no step is waiting, so frames without work pass untouched.
			if (step != null) step.run();
		}
	}

	static void onFrame(Runnable step) throws Exception {
		FutureTask<Void> task = new FutureTask<Void>(step, null);
		tasks.add(task);
		// Blocks until the step has run on the animation thread, and rethrows a failing step's
		// exception. The timeout turns a stalled sketch into a failure instead of a hang.
		task.get(60, TimeUnit.SECONDS);
	}

	static List<String> save(String file) throws Exception {
		onFrame(sketch::save);
		onFrame(() -> {});//- the draw() between the two steps writes the files
		return Files.readAllLines(folder.resolve(file));
	}

	@BeforeAll
	static void start() throws Exception {
		// Points the sketch path at the temporary folder, so relative file names such as
		// Points.txt resolve there.
		PApplet.runSketch(new String[] { "--sketch-path=" + folder, "Wave_Generators" }, sketch);
		while (sketch.cam == null) Thread.sleep(100);
		// Registered only once cam is set, which the loop above waits for.
		sketch.registerMethod("pre", new Steps());
	}

	static double wave(float amplitude, float frequency, int direction, int distance, double x, double y) {
		double angle = Math.toRadians(direction);
		// For example, direction 90 and distance 300 put the source at (0, 300).
		double d = Math.hypot(x - distance * Math.cos(angle), y - distance * Math.sin(angle));
		return amplitude * Math.sin(2 * Math.PI * frequency / 832 * d);
	}

	static void assertSum(List<String> lines, boolean wave2) {
		// One line per grid point, 416 × 112 = 46592.
		assertEquals(416 * 112, lines.size());
		for (String line : lines) {
			String[] p = line.split(" ");
			double x = Double.parseDouble(p[0]), y = Double.parseDouble(p[1]);
			double z = wave(20, 3, 0, 500, x, y) + (wave2 ? wave(10, 2, 90, 300, x, y) : 0);
			// A tolerance of 0.05 leaves room for float rounding in the written value.
			assertEquals(z, Double.parseDouble(p[2]), 0.05, line);
		}
	}

	@Test
	void saveWritesTheSumOfTheWavesThatAreOn() throws Exception {
		onFrame(() -> {
			sketch.Wave1 = sketch.Wave2 = true;
			sketch.amp1 = 20; sketch.frq1 = 3; sketch.distance1 = 500; sketch.direction1 = 0;
			sketch.amp2 = 10; sketch.frq2 = 2; sketch.distance2 = 300; sketch.direction2 = 90;
		});
		assertSum(save("Points.txt"), true);
		// The same save also writes a non-empty Waves.png.
		assertTrue(Files.size(folder.resolve("Waves.png")) > 0);
		// With Wave2 off, the file must hold Wave1 alone.
		onFrame(() -> sketch.Wave2 = false);
		assertSum(save("Points.txt"), false);
	}

	@Test
	void floorLiesUnderTheSurfaceByTheGradientsDepth() throws Exception {
		PImage gradient = new PImage(1000, 300);//- wider than the canvas, black for x < 500
		for (int i = 0; i < gradient.pixels.length; i++) gradient.pixels[i] = i % 1000 < 500 ? 0xff000000 : 0xffffffff;
		gradient.save(folder.resolve("gradient.png").toString());
		onFrame(() -> {
			sketch.Wave1 = sketch.Wave2 = false;
			sketch.thicknessMultiplier = 20; sketch.minThickness = 10; sketch.floor = true;
			sketch.fileSelected(folder.resolve("gradient.png").toFile());
		});
		List<String> floor = save("PointsFloor.txt");
		assertEquals(416 * 112, floor.size());
		assertTrue(floor.contains("400 100 -30.0"));//- floorDepth 255: 255/255 * 20 + 10 under
		assertTrue(floor.contains("600 100 -10.0"));//- floorDepth 0: 10 under
	}

	@Test
	void waveIsCutOffAfterAgeWavelengthsAndFlatAtFrequencyZero() {
		Wave_Generators waves = new Wave_Generators();
		waves.distToPoint(0, 0, 400, 0, 10, 2, 1);//- one wavelength is 832 / 2 = 416 px
		assertEquals(wave(10, 2, 0, 0, 400, 0), waves.z, 0.01);
		// 420 px is past the 416 px of one wavelength, so with an age of 1 the wave is cut off to
		// 0.
		waves.distToPoint(0, 0, 420, 0, 10, 2, 1);
		assertEquals(0, waves.z);
		// With frequency 0 the sine term is 0 at every distance, so z stays 0 even with an age of
		// 1000.
		waves.distToPoint(0, 0, 420, 0, 10, 0, 1000);
		assertEquals(0, waves.z);
	}
}
