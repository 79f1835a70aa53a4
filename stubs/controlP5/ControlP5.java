/*
 * A stand-in for the ControlP5 library, which no registry reached here serves: knobs, toggles,
 * sliders and bangs, each tied by its name to the sketch's field or method, drawn and worked with
 * the mouse. It holds only what the sketch calls.
 */
package controlP5;

import java.lang.reflect.Field;
import java.util.ArrayList;

import processing.core.PApplet;
import processing.event.MouseEvent;

public class ControlP5 {

	static final int KNOB = 0, TOGGLE = 1, SLIDER = 2, BANG = 3;

	class Control {
		int kind, x, y, w, h;
		String name;
		float min, max, value;

		//- keeps the value within min..max and sets the sketch's field of this name to it
		void set(float v) {
			value = PApplet.constrain(v, min, max);
			try {
				// A control whose name matches no field declared in the sketch's class throws
				// here, unlike ControlP5, where a controller needs no matching field.
				Field field = app.getClass().getDeclaredField(name);
				field.setAccessible(true);
				if (field.getType() == boolean.class) field.setBoolean(app, value > 0);
				else if (field.getType() == int.class) field.setInt(app, (int) (value = Math.round(value)));
				else field.setFloat(app, value);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}

		boolean contains(int mx, int my) {
			return mx >= x && mx <= x + w && my >= y && my <= y + h;
		}
	}

	PApplet app;
	ArrayList<Control> controls = new ArrayList<Control>();
	Control active;

	public ControlP5(PApplet app) {
		this.app = app;
		app.registerMethod("mouseEvent", this);
		app.registerMethod("draw", this);
	}

	void add(int kind, String name, float min, float max, float value, int x, int y, int w, int h) {
		Control c = new Control();
		c.kind = kind; c.name = name; c.min = min; c.max = max;
		c.x = x; c.y = y; c.w = w; c.h = h;
		if (kind != BANG) c.set(value);
		controls.add(c);
	}

	/**
	 * Returns nothing in this stub, unlike ControlP5, whose add methods return the new controller.
	 */
	public void addKnob(String name, float min, float max, float value, int x, int y, int diameter) {
		add(KNOB, name, min, max, value, x, y, diameter, diameter);
	}

	public void addToggle(String name, boolean value, float x, float y, int width, int height) {
		add(TOGGLE, name, 0, 1, value ? 1 : 0, (int) x, (int) y, width, height);
	}

	public void addSlider(String name, float min, float max, float value, int x, int y, int width, int height) {
		add(SLIDER, name, min, max, value, x, y, width, height);
	}

	public void addBang(String name, int x, int y, int width, int height) {
		add(BANG, name, 0, 0, 0, x, y, width, height);
	}

	public void setAutoDraw(boolean autoDraw) {
		if (autoDraw) app.registerMethod("draw", this);
		else app.unregisterMethod("draw", this);
	}

	public void draw() {
		app.pushStyle();
		for (Control c : controls) {
			float part = c.kind == BANG ? 0 : (c.value - c.min) / (c.max - c.min);
			app.stroke(200);
			app.fill(40);
			if (c.kind == KNOB) {
				float r = c.w / 2f, angle = part * PApplet.TWO_PI;
				app.ellipse(c.x + r, c.y + r, c.w, c.w);
				app.line(c.x + r, c.y + r, c.x + r + r * PApplet.cos(angle), c.y + r + r * PApplet.sin(angle));
			} else {
				app.rect(c.x, c.y, c.w, c.h);
				app.fill(0, 170, 255);
				if (c.kind == SLIDER) app.rect(c.x, c.y, c.w * part, c.h);
				if (c.kind == TOGGLE && c.value > 0) app.rect(c.x + 2, c.y + 2, c.w - 4, c.h - 4);
			}
			app.fill(255);
			if (c.kind == SLIDER) app.text(c.name + " " + PApplet.nf(c.value), c.x + c.w + 4, c.y + c.h);
			else app.text(c.name + (c.kind == KNOB ? " " + PApplet.nf(c.value) : ""), c.x, c.y + c.h + 12);
		}
		app.popStyle();
	}

	public void mouseEvent(MouseEvent e) {
		int mx = e.getX(), my = e.getY();
		if (e.getAction() == MouseEvent.RELEASE) active = null;
		if (e.getAction() == MouseEvent.PRESS) {
			active = null;
			for (Control c : controls) if (c.contains(mx, my)) active = c;
			if (active == null) return;
			if (active.kind == TOGGLE) active.set(1 - active.value);
			if (active.kind == BANG) {
				try {
					app.getClass().getMethod(active.name).invoke(app);
				} catch (ReflectiveOperationException ex) {
					throw new RuntimeException(ex);
				}
			}
		}
		if (active == null || (e.getAction() != MouseEvent.PRESS && e.getAction() != MouseEvent.DRAG)) return;
		if (active.kind == SLIDER) active.set(active.min + (active.max - active.min) * (mx - active.x) / active.w);
		if (active.kind == KNOB) {
			float r = active.w / 2f, angle = PApplet.atan2(my - active.y - r, mx - active.x - r);
			active.set(active.min + (active.max - active.min) * (angle < 0 ? angle + PApplet.TWO_PI : angle) / PApplet.TWO_PI);
		}
	}
}
